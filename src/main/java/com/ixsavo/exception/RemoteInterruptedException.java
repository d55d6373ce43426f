/*
 * A RemoteException whose protected constructor leaves the message null.
 */
package com.ixsavo.exception;

public class RemoteInterruptedException extends RemoteException{

	protected RemoteInterruptedException(){
		super((String)null);
	}
}
