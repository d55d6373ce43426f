package com.ixsavo.util;

import android.os.Bundle;

import com.ixsavo.exception.RemoteException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * Helper utility class to unpack exceptions sent across process boundaries
 * inside a {@link Bundle}.
 */

public class RemoteExceptions {

    /**
     * Throw the given exception if present.
     *
     * @throws RemoteException
     */
    public static void throwIfRemoteError(Bundle extras) throws RemoteException {
        // Delegates to the same check used for byte responses, so any non-RemoteException class
        // named in the bundle also surfaces as a RemoteException.
        checkRemoteError(extras);
    }

    /**
     * Rebuilds the exception described in the bundle and throws it if it is of the given class.
     *
     * @throws RemoteException for any rebuilding problem.
     */
    public static void unpackAndThrow(Class error, Bundle extras) {
        // Everything below, including the rebuilt exception itself, is rethrown unchecked through
        // sneakyThrow, so callers can receive checked exceptions this signature does not declare.
        try {
            final String errorClassName = extras.getString("exception_class");
            // A missing or empty "exception_class" means no error was sent, and the method returns
            // normally.
            if (!Preconditions.isNullOrEmpty(errorClassName)) {
                final Class<?> errorClass;
                try {
                    errorClass = Class.forName(errorClassName);
                } catch (ClassNotFoundException e) {
                    throw new RemoteException(String.format("Unrecognized remote exception: %s", errorClassName));
                }

                // Exceptions of other classes are left alone here and the method returns without
                // throwing.
                if (error.isAssignableFrom(errorClass)) {
                    final Class<? extends Exception> realClass;
                    try {
                        realClass = errorClass.asSubclass(error);
                    } catch (ClassCastException e) {
                        throw new RemoteException("Error building exception", e);
                    }

                    Exception realError;
                    Exception cause = null;
                    try {
                        // The message constructor is used only when the key is present, even if
                        // its value is null; otherwise a public no-arg constructor must exist.
                        if (extras.containsKey("exception_message")) {
                            final String realMessage = extras.getString("exception_message");
                            // getConstructor finds only public constructors, so classes with
                            // protected constructors end up as "Error unpacking exception".
                            final Constructor realCtor = realClass.getConstructor(String.class);
                            realError = (Exception) realCtor.newInstance(realMessage);
                        } else {
                            final Constructor realCtor = realClass.getConstructor();
                            realError = (Exception) realCtor.newInstance();
                        }
                    } catch (IllegalArgumentException | InstantiationException | IllegalAccessException
                            | InvocationTargetException | NoSuchMethodException e) {
                        cause = e;
                        realError = null;
                    }

                    if (realError == null) {
                        throw new RemoteException(String.format("Error unpacking exception: %s", cause), cause);
                    }

                    // Restore stack trace if available.
                    if (extras.containsKey("exception_trace")) {
                        // Each frame bundle supplies "cls", "method", "file" and "line"; missing
                        // ints read as 0.
                        final StackTraceElement[] stackTrace = toStackTrace(extras.<Bundle>getParcelableArrayList("exception_trace"));
                        if (stackTrace != null) {
                            realError.setStackTrace(stackTrace);
                        }
                    }

                    throw realError;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Produces one frame per bundle, in list order, so the frame order the sender used is kept.
     */
    static private StackTraceElement[] toStackTrace(ArrayList<Bundle> trace) {
        final StackTraceElement[] frames = new StackTraceElement[trace.size()];
        int i = 0;
        for (Bundle frame : trace) {
            frames[i++] = new StackTraceElement(frame.getString("cls"),
                    frame.getString("method"),
                    frame.getString("file"),
                    frame.getInt("line"));
        }

        return frames;
    }

    /**
     * Cuando no hay exception.
     *
     * @return el byte[] del response si no trae ninguna exception.
     * @throws RemoteException
     */
    public static byte[] getRemoteByteArray(Bundle response) throws RemoteException {
        // Throws before reading, so the "byte[]" value is returned only when no exception was
        // packed; it may be null if absent.
        checkRemoteError(response);
        return response.getByteArray("byte[]");
    }


    /**
     * Check if a {@link RemoteException} is embedded it, and
     * rethrow as a real {@link RemoteException} if needed.
     */
    private static void checkRemoteError(Bundle extras) throws RemoteException {
        // Throws the embedded exception if it is a RemoteException
        unpackAndThrow(RemoteException.class, extras);
        // Any other remote exception is unexpected
        final String errorClassName = extras.getString("exception_class");
        // Reached only when unpackAndThrow returned, meaning the named class is not a
        // RemoteException subtype.
        if (!Preconditions.isNullOrEmpty(errorClassName)) {
            throw new RemoteException(
                    String.format("Unexpected remote exception: %s", errorClassName));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so any Throwable escapes unwrapped; the return
        // type lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
