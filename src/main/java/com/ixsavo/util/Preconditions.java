package com.ixsavo.util;

public class Preconditions {

    /**
     * Throws an IllegalStateException with the given message if the expression is false.
     */
    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    /**
     * Treats null and "" alike, for example for absent bundle keys.
     */
    static public boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
