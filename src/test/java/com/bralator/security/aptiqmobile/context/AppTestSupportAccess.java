package com.bralator.security.aptiqmobile.context;

/** AppTestSupport for tests in other packages. */
public abstract class AppTestSupportAccess extends AppTestSupport {
	protected static void idle() {
		AppTestSupport.idle();
	}
}
