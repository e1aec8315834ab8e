/*
 * Builds log text by replacing each `{}` in a pattern, left to right, with the next argument. Each
 * argument is rendered by its type. Null becomes "null", and primitive and object arrays become
 * bracketed, comma-separated lists, with nested arrays handled recursively. Anything else goes
 * through toString, with a marker if toString throws. A map of the arrays currently being printed
 * stops self-referencing arrays from recursing forever, and the isEmpty helpers are also what
 * LogFactory uses to decide whether formatting is needed at all.
 */
package com.qb.report.base.logging;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志
 *
 */
public class MessageFormatter {

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    /**
     * For example, ("a {} b {}", 1, 2) gives "a 1 b 2". Extra arguments beyond the placeholders
     * are dropped, while unused placeholders stay literal, so ("x {} {}", 1) gives "x 1 {}". There
     * is no escape for writing a literal "{}".
     */
    public static String format(final String format, final Object... argArray) {
        if (isEmpty(argArray)) {
            return format;
        }
        final int formatLength = format.length();
        // The 50 extra characters are only an initial capacity guess, and the builder grows as
        // needed.
        StringBuilder sb = new StringBuilder(formatLength + 50);
        int i = 0;
        int len = 0;
        for (Object anArgArray : argArray) {
            // len is the index just past the previous placeholder, so each search starts after
            // text that has already been copied.
            i = format.indexOf("{}", len);
            if (i == -1) {
                // When the pattern has no placeholder at all, it is returned unchanged without any
                // copying.
                if (len == 0) {
                    return format;
                } else {
                    // More arguments than placeholders: the tail after the last placeholder is
                    // copied and the remaining arguments are ignored.
                    sb.append(format, len, formatLength);
                    return sb.toString();
                }
            }

            sb.append(format, len, i);
            // A fresh map is created for each argument, so cycle detection only covers the nesting
            // inside that one argument.
            appendValue(sb, anArgArray, new HashMap<Object[], Object>());
            len = i + 2;
        }

        // 追加剩余部分，完整性
        sb.append(format, len, formatLength);
        return sb.toString();
    }

    private static void appendValue(StringBuilder stringBuilder, Object obj,
                                    Map<Object[], Object> seenMap) {
        if (obj == null) {
            stringBuilder.append("null");
            return;
        }

        if (!obj.getClass().isArray()) {
            appendObject(stringBuilder, obj);
        } else if (obj instanceof boolean[]) {
            appendBooleans(stringBuilder, (boolean[]) obj);
        } else if (obj instanceof byte[]) {
            appendBytes(stringBuilder, (byte[]) obj);
        } else if (obj instanceof char[]) {
            appendChars(stringBuilder, (char[]) obj);
        } else if (obj instanceof short[]) {
            appendShorts(stringBuilder, (short[]) obj);
        } else if (obj instanceof int[]) {
            appendInts(stringBuilder, (int[]) obj);
        } else if (obj instanceof long[]) {
            appendLongs(stringBuilder, (long[]) obj);
        } else if (obj instanceof float[]) {
            appendFloats(stringBuilder, (float[]) obj);
        } else if (obj instanceof double[]) {
            appendDoubles(stringBuilder, (double[]) obj);
        } else {
            // Any array that is not one of the eight primitive types is an Object array, including
            // arrays of arrays or of boxed values, and it is printed element by element.
            appendArray(stringBuilder, (Object[]) obj, seenMap);
        }
    }

    private static void appendObject(StringBuilder stringBuilder, Object obj) {
        try {
            String body = obj.toString();
            stringBuilder.append(body);
        } catch (Throwable t) {
            String intro = "SLF4J: Failed toString() invocation on an object of type [";
            Log.e("", intro + obj.getClass().getName() + "]", t);
            stringBuilder.append("[FAILED toString()]");
        }
    }

    /**
     * The primitive array printers all share this shape: {true, false} gives "[true, false]", and
     * an empty array gives "[]".
     */
    private static void appendBooleans(StringBuilder stringBuilder, boolean[] booleans) {
        stringBuilder.append('[');
        final int len = booleans.length;
        for (int i = 0; i < len; i++) {
            stringBuilder.append(booleans[i]);
            if (i != len - 1) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append(']');
    }

    private static void appendBytes(StringBuilder stringBuilder, byte[] bytes) {
        stringBuilder.append('[');
        final int len = bytes.length;
        for (int i = 0; i < len; i++) {
            stringBuilder.append(bytes[i]);
            if (i != len - 1) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append(']');
    }

    /**
     * chars are appended as characters rather than numbers, so {'a', 'b'} gives "[a, b]".
     */
    private static void appendChars(StringBuilder stringBuilder, char[] chars) {
        stringBuilder.append('[');
        final int len = chars.length;
        for (int i = 0; i < len; i++) {
            stringBuilder.append(chars[i]);
            if (i != len - 1) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append(']');
    }

    private static void appendShorts(StringBuilder stringBuilder, short[] shorts) {
        stringBuilder.append('[');
        final int len = shorts.length;
        for (int i = 0; i < len; i++) {
            stringBuilder.append(shorts[i]);
            if (i != len - 1) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append(']');
    }

    private static void appendInts(StringBuilder stringBuilder, int[] ints) {
        stringBuilder.append('[');
        final int len = ints.length;
        for (int i = 0; i < len; i++) {
            stringBuilder.append(ints[i]);
            if (i != len - 1) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append(']');
    }

    private static void appendLongs(StringBuilder stringBuilder, long[] longs) {
        stringBuilder.append('[');
        final int len = longs.length;
        for (int i = 0; i < len; i++) {
            stringBuilder.append(longs[i]);
            if (i != len - 1) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append(']');
    }

    private static void appendFloats(StringBuilder stringBuilder, float[] floats) {
        stringBuilder.append('[');
        final int len = floats.length;
        for (int i = 0; i < len; i++) {
            stringBuilder.append(floats[i]);
            if (i != len - 1) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append(']');
    }

    private static void appendDoubles(StringBuilder stringBuilder, double[] doubles) {
        stringBuilder.append('[');
        final int len = doubles.length;
        for (int i = 0; i < len; i++) {
            stringBuilder.append(doubles[i]);
            if (i != len - 1) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append(']');
    }

    /**
     * Arrays do not override equals or hashCode, so the HashMap keys compare by identity. An array
     * is marked while its elements print and unmarked afterwards, so only a cycle prints "...". An
     * array whose elements are 1 and the array itself prints "[1, [...]]", while the same array
     * appearing twice side by side prints in full both times.
     */
    private static void appendArray(StringBuilder stringBuilder, Object[] objectArray,
                                    Map<Object[], Object> seenMap) {
        stringBuilder.append('[');
        if (!seenMap.containsKey(objectArray)) {
            seenMap.put(objectArray, null);
            final int len = objectArray.length;
            for (int i = 0; i < len; i++) {
                appendValue(stringBuilder, objectArray[i], seenMap);
                if (i != len - 1) {
                    stringBuilder.append(", ");
                }
            }
            seenMap.remove(objectArray);
        } else {
            stringBuilder.append("...");
        }
        stringBuilder.append(']');
    }
}
