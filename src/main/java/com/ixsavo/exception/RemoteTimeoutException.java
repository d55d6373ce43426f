/*
 * A RemoteException whose protected constructor leaves the message null.
 */
package com.ixsavo.exception;

public class RemoteTimeoutException extends RemoteException {

	protected RemoteTimeoutException(){
		super((String)null);
	}
}
