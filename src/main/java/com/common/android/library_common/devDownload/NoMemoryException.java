/*
 * Checked exception that carries only a message describing the shortage.
 */
package com.common.android.library_common.devDownload;

/**
 * @Description 内存不足异常
 */
public class NoMemoryException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoMemoryException(String pString) {
        super(pString);
    }
}
