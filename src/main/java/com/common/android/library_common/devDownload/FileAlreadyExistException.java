/*
 * Checked exception that carries only a message, for a file that already exists.
 */
package com.common.android.library_common.devDownload;

/**
 * @Description 文件存在异常
 */
public class FileAlreadyExistException extends Exception {
    private static final long serialVersionUID = 1L;

    public FileAlreadyExistException(String pString) {
        super(pString);
    }
}
