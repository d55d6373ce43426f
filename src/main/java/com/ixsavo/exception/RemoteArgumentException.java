package com.ixsavo.exception;

/**
 * Remote indication the given argument was in error.
 */
public class RemoteArgumentException extends RemoteException {
    /**
     * Public String constructor lets unpackAndThrow rebuild it from a packed message.
     */
    public RemoteArgumentException(String message) {
        super(message);
    }

    public RemoteArgumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
