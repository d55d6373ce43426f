package com.ixsavo.exception;

/**
 * Some sort of failure occurred during a remote API call. 
 */
public class RemoteException extends Exception {

	/**
	 * Public String constructor lets unpackAndThrow rebuild this class from "exception_message".
	 */
	public RemoteException(String message) {
		super(message);
	}

	public RemoteException(String message, Throwable cause) {
		super(message, cause);
	}

	public RemoteException(Throwable cause) {
		super(cause);
	}
	
   
}
