/*
 * A RemoteException whose protected constructor leaves the message null.
 */
package com.ixsavo.exception;

/**
 * Problemas de securidad 
 */
public class RemoteSecurityException extends RemoteException {
	
	protected RemoteSecurityException(){
		super((String)null);
	}

}
