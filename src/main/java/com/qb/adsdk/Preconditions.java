/*
 * Argument guards: assertTrue throws AssertionError with the message when the condition is false;
 * requireNonNull throws IllegalArgumentException naming the argument, otherwise it returns the
 * argument.
 */
package com.qb.adsdk;

public class Preconditions {
    public static void assertTrue(boolean condition, String msg) {
        if (!condition) {
            throw new AssertionError(msg);
        }
    }

    public static <T> T requireNonNull(T obj, String name) {
        if (obj == null) {
            throw new IllegalArgumentException(name + " should not be null!");
        }
        return obj;
    }
}
