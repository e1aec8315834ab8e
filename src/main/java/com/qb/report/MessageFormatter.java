/*
 * Builds log text by putting arguments into "{}" placeholders from left to right, and can render
 * nulls, plain objects, primitive arrays and object arrays. format walks the message once and
 * passes each argument to appendValue, which picks an append helper by runtime type. Object arrays
 * recurse back into appendValue and share a per-argument map of the arrays being printed, so an
 * array that contains itself stops instead of looping. When toString fails on any value, the
 * failure is logged and a marker is written instead of throwing.
 */
package com.qb.report;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MessageFormatter {
    public MessageFormatter() {
    }

    /**
     * True for null or zero-length arrays; format relies on this so a call with no arguments
     * returns the message untouched, even when the message is null.
     */
    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    /**
     * Each pass finds the next "{}" at or after l, copies the text before it, renders the argument
     * and moves l past the placeholder. Extra arguments are dropped and extra placeholders stay
     * literal: format("x{}", 1, 2) gives "x1", and format("a{}b{}", 1) gives "a1b{}". The message
     * must be non-null whenever arguments are passed, because its length is read first.
     */
    public static String format(String message, Object... argArray) {
        if (isEmpty(argArray)) {
            return message;
        } else {
            int msgLen = message.length();
            StringBuilder sbuf = new StringBuilder(msgLen + 50);
            int l = 0;
            Object[] args = argArray;
            int argCount = argArray.length;

            for (int argIndex = 0; argIndex < argCount; ++argIndex) {
                Object arg = args[argIndex];
                int j = message.indexOf("{}", l);
                if (j == -1) {
                    // With no placeholder at all nothing has been appended yet, so the original
                    // string is returned as is.
                    if (l == 0) {
                        return message;
                    }

                    sbuf.append(message, l, msgLen);
                    return sbuf.toString();
                }

                sbuf.append(message, l, j);
                // A fresh map for each argument keeps self-reference tracking separate per
                // top-level value.
                appendValue(sbuf, arg, new HashMap());
                l = j + 2;
            }

            // Copies whatever follows the last consumed placeholder, including any "{}" markers
            // left unused.
            sbuf.append(message, l, msgLen);
            return sbuf.toString();
        }
    }

    private static void appendValue(StringBuilder sbuf, Object o, Map<Object[], Object> seenMap) {
        if (o == null) {
            sbuf.append("null");
        } else {
            // Arrays are tested against each primitive element type before the Object[] case,
            // which is the only one that recurses.
            if (!o.getClass().isArray()) {
                appendObject(sbuf, o);
            } else if (o instanceof boolean[]) {
                appendBooleanArray(sbuf, (boolean[]) o);
            } else if (o instanceof byte[]) {
                appendByteArray(sbuf, (byte[]) o);
            } else if (o instanceof char[]) {
                appendCharArray(sbuf, (char[]) o);
            } else if (o instanceof short[]) {
                appendShortArray(sbuf, (short[]) o);
            } else if (o instanceof int[]) {
                appendIntArray(sbuf, (int[]) o);
            } else if (o instanceof long[]) {
                appendLongArray(sbuf, (long[]) o);
            } else if (o instanceof float[]) {
                appendFloatArray(sbuf, (float[]) o);
            } else {
                if (!(o instanceof double[])) {
                    appendObjectArray(sbuf, (Object[]) o, seenMap);
                    return;
                }

                appendDoubleArray(sbuf, (double[]) o);
            }

        }
    }

    private static void appendObject(StringBuilder sbuf, Object o) {
        try {
            String oAsString = o.toString();
            sbuf.append(oAsString);
        } catch (Throwable t) {
            // An exception or error from toString is logged under an empty tag and swallowed, so
            // one bad argument cannot abort the whole message.
            Log.e("", "SLF4J: Failed toString() invocation on an object of type [" + o.getClass().getName() + "]", t);
            sbuf.append("[FAILED toString()]");
        }

    }

    // Arrays already being printed are tracked to stop on self-references
    private static void appendObjectArray(StringBuilder sbuf, Object[] array, Map<Object[], Object> seenMap) {
        sbuf.append('[');
        // HashMap keys that are arrays compare by identity, so only the same array instance is
        // caught. An array holding itself prints as "[[...]]". The entry is removed afterwards, so
        // the same array appearing twice side by side prints in full both times.
        if (!seenMap.containsKey(array)) {
            seenMap.put(array, null);
            int len = array.length;

            for (int i = 0; i < len; ++i) {
                appendValue(sbuf, array[i], seenMap);
                if (i != len - 1) {
                    sbuf.append(", ");
                }
            }

            seenMap.remove(array);
        } else {
            sbuf.append("...");
        }

        sbuf.append(']');
    }

    /**
     * Each primitive helper writes "[a, b, c]" with the separator only between elements, so an
     * empty array gives "[]"; char arrays show raw characters without quotes.
     */
    private static void appendBooleanArray(StringBuilder sbuf, boolean[] array) {
        sbuf.append('[');
        int len = array.length;

        for (int i = 0; i < len; ++i) {
            sbuf.append(array[i]);
            if (i != len - 1) {
                sbuf.append(", ");
            }
        }

        sbuf.append(']');
    }

    private static void appendByteArray(StringBuilder sbuf, byte[] array) {
        sbuf.append('[');
        int len = array.length;

        for (int i = 0; i < len; ++i) {
            sbuf.append(array[i]);
            if (i != len - 1) {
                sbuf.append(", ");
            }
        }

        sbuf.append(']');
    }

    private static void appendCharArray(StringBuilder sbuf, char[] array) {
        sbuf.append('[');
        int len = array.length;

        for (int i = 0; i < len; ++i) {
            sbuf.append(array[i]);
            if (i != len - 1) {
                sbuf.append(", ");
            }
        }

        sbuf.append(']');
    }

    private static void appendShortArray(StringBuilder sbuf, short[] array) {
        sbuf.append('[');
        int len = array.length;

        for (int i = 0; i < len; ++i) {
            sbuf.append(array[i]);
            if (i != len - 1) {
                sbuf.append(", ");
            }
        }

        sbuf.append(']');
    }

    private static void appendIntArray(StringBuilder sbuf, int[] array) {
        sbuf.append('[');
        int len = array.length;

        for (int i = 0; i < len; ++i) {
            sbuf.append(array[i]);
            if (i != len - 1) {
                sbuf.append(", ");
            }
        }

        sbuf.append(']');
    }

    private static void appendLongArray(StringBuilder sbuf, long[] array) {
        sbuf.append('[');
        int len = array.length;

        for (int i = 0; i < len; ++i) {
            sbuf.append(array[i]);
            if (i != len - 1) {
                sbuf.append(", ");
            }
        }

        sbuf.append(']');
    }

    private static void appendFloatArray(StringBuilder sbuf, float[] array) {
        sbuf.append('[');
        int len = array.length;

        for (int i = 0; i < len; ++i) {
            sbuf.append(array[i]);
            if (i != len - 1) {
                sbuf.append(", ");
            }
        }

        sbuf.append(']');
    }

    private static void appendDoubleArray(StringBuilder sbuf, double[] array) {
        sbuf.append('[');
        int len = array.length;

        for (int i = 0; i < len; ++i) {
            sbuf.append(array[i]);
            if (i != len - 1) {
                sbuf.append(", ");
            }
        }

        sbuf.append(']');
    }
}
