/*
 * Replaces each "{}" in a template with the next argument, working left to right. Null prints as
 * "null", primitive and object arrays as bracketed comma lists, and anything else by toString.
 * format walks the template once, appendValue dispatches on the runtime type, and
 * appendObjectArray recurses into nested arrays. It tracks the arrays on the current path, so an
 * array that contains itself prints "..." instead of looping. Arguments beyond the markers are
 * dropped, and markers beyond the arguments stay literal.
 */
package com.qb.adsdk.filter;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MessageFormatter {

    public static <T> boolean isEmptyArray(T[] array) {
        return (array == null || array.length == 0);
    }

    public static boolean isEmptyString(String string) {
        return (string == null || string.length() == 0);
    }

    /**
     * Substitute template "{}" with parameters.
     */
    public static String format(String template, Object... objects) {
        // With no arguments, the template is returned unchanged and any "{}" stays literal. When
        // arguments are given, the template must be non-null because its length is read.
        if (isEmptyArray(objects)) {
            return template;
        }

        int len = template.length();
        int pos = 0;
        int argsIndex = 0;
        // The capacity is the template length plus 50, leaving room for substituted values.
        StringBuilder sb = new StringBuilder(len + 50);
        for (Object arg : objects) {
            int markerPos = template.indexOf("{}", pos);
            // No marker is left. If none was ever found, the template is returned as is; otherwise
            // the unread tail is appended and the remaining arguments are ignored. For example,
            // ("a{}b", 1, 2) gives "a1b".
            if (markerPos == -1) {
                if (pos == 0) {
                    return template;
                } else {
                    sb.append(template, pos, len);
                    return sb.toString();
                }
            }
            sb.append(template, pos, markerPos);
            // A fresh map is made per argument, so cycle tracking never carries over from one
            // argument to the next.
            appendValue(sb, objects[argsIndex], new HashMap<Object[], Object>());
            // Skips the two marker characters.
            pos = markerPos + 2;
            argsIndex++;
        }
        // Appends the text after the last used marker. For example, "x={} y={}" with the single
        // argument 5 gives "x=5 y={}".
        sb.append(template, pos, len);
        return sb.toString();
    }

    private static void appendValue(StringBuilder sb, Object obj, Map<Object[], Object> objSet) {
        if (obj == null) {
            sb.append("null");
            return;
        }
        // Non-arrays go to toString. Arrays are matched by primitive element type first; anything
        // else, including nested arrays, falls through to the Object[] case.
        if (!obj.getClass().isArray()) {
            appendObject(sb, obj);
        } else if (obj instanceof boolean[]) {
            appendBooleanArray(sb, (boolean[]) obj);
        } else if (obj instanceof byte[]) {
            appendByteArray(sb, (byte[]) obj);
        } else if (obj instanceof char[]) {
            appendCharArray(sb, (char[]) obj);
        } else if (obj instanceof short[]) {
            appendShortArray(sb, (short[]) obj);
        } else if (obj instanceof int[]) {
            appendIntArray(sb, (int[]) obj);
        } else if (obj instanceof long[]) {
            appendLongArray(sb, (long[]) obj);
        } else if (obj instanceof float[]) {
            appendFloatArray(sb, (float[]) obj);
        } else if (obj instanceof double[]) {
            appendDoubleArray(sb, (double[]) obj);
        } else {
            appendObjectArray(sb, (Object[]) obj, objSet);
        }
    }

    private static void appendObject(StringBuilder sb, Object obj) {
        // toString may throw. The error is logged and a placeholder is appended, so one bad
        // argument does not abort the whole message.
        try {
            String toString = obj.toString();
            sb.append(toString);
        } catch (Throwable error) {
            Log.e("", "SLF4J: Failed toString() invocation on an object of type ["
                    + obj.getClass().getName() + "]", error);
            sb.append("[FAILED toString()]");
        }
    }

    private static void appendBooleanArray(StringBuilder sb, boolean[] array) {
        sb.append('[');
        int len = array.length;
        for (int i = 0; i < len; i++) {
            sb.append(array[i]);
            // The separator goes only between elements: an empty array prints "[]" and {1, 2}
            // prints "[1, 2]".
            if (i != len - 1) {
                sb.append(", ");
            }
        }
        sb.append(']');
    }

    private static void appendByteArray(StringBuilder sb, byte[] array) {
        sb.append('[');
        int len = array.length;
        for (int i = 0; i < len; i++) {
            sb.append(array[i]);
            if (i != len - 1) {
                sb.append(", ");
            }
        }
        sb.append(']');
    }

    private static void appendCharArray(StringBuilder sb, char[] array) {
        sb.append('[');
        int len = array.length;
        for (int i = 0; i < len; i++) {
            // Characters are appended as themselves, so {'a', 'b'} prints "[a, b]".
            sb.append(array[i]);
            if (i != len - 1) {
                sb.append(", ");
            }
        }
        sb.append(']');
    }

    private static void appendShortArray(StringBuilder sb, short[] array) {
        sb.append('[');
        int len = array.length;
        for (int i = 0; i < len; i++) {
            sb.append(array[i]);
            if (i != len - 1) {
                sb.append(", ");
            }
        }
        sb.append(']');
    }

    private static void appendIntArray(StringBuilder sb, int[] array) {
        sb.append('[');
        int len = array.length;
        for (int i = 0; i < len; i++) {
            sb.append(array[i]);
            if (i != len - 1) {
                sb.append(", ");
            }
        }
        sb.append(']');
    }

    private static void appendLongArray(StringBuilder sb, long[] array) {
        sb.append('[');
        int len = array.length;
        for (int i = 0; i < len; i++) {
            sb.append(array[i]);
            if (i != len - 1) {
                sb.append(", ");
            }
        }
        sb.append(']');
    }

    private static void appendFloatArray(StringBuilder sb, float[] array) {
        sb.append('[');
        int len = array.length;
        for (int i = 0; i < len; i++) {
            sb.append(array[i]);
            if (i != len - 1) {
                sb.append(", ");
            }
        }
        sb.append(']');
    }

    private static void appendDoubleArray(StringBuilder sb, double[] array) {
        sb.append('[');
        int len = array.length;
        for (int i = 0; i < len; i++) {
            sb.append(array[i]);
            if (i != len - 1) {
                sb.append(", ");
            }
        }
        sb.append(']');
    }

    /**
     * objSet holds the arrays currently being printed on this path. Arrays keep Object's
     * identity-based equals and hashCode, so the keys match only the same instance.
     */
    private static void appendObjectArray(StringBuilder sb, Object[] array, Map<Object[], Object> objSet) {
        sb.append('[');
        // The array is added before its elements are visited, so a nested reference back to it is
        // caught.
        if (!objSet.containsKey(array)) {
            objSet.put(array, null);
            int len = array.length;
            for (int i = 0; i < len; i++) {
                appendValue(sb, array[i], objSet);
                if (i != len - 1) {
                    sb.append(", ");
                }
            }
            // The array is removed afterwards, so the same array appearing twice side by side (not
            // nested) prints in full both times.
            objSet.remove(array);
        } else {
            // The array is already on the path, meaning it contains itself. An array holding only
            // itself prints "[[...]]".
            sb.append("...");
        }
        sb.append(']');
    }

}
