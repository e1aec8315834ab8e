/*
 * Serializable record of one media file, with public fields and the size kept as a String. equals
 * and hashCode depend only on mFileId and mFilePath. Two items with the same id and path therefore
 * count as the same entry in a set or map, even if their name, size or type differ.
 */
package com.melnetec.superclean.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

public class FileItem implements Serializable {
    public String mMimeType; //媒体类型 如视频，音频，APK等
    public String mFileSize; //文件大小
    public int mFileId; //文件Id
    public String mFileName; //文件名称
    public String mFilePath; //文件路径

    /**
     * 判断两个对象是否相同
     * @param obj 被比较的对象
     * @return 相同或不同的标识
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && FileItem.class == obj.getClass()) {
            FileItem file = (FileItem) obj;
            // The exact getClass comparison means an instance of a subclass never equals a plain
            // FileItem.
            return this.mFileId == file.mFileId && Objects.equals(this.mFilePath, file.mFilePath);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal items always get the same hash.
        return Objects.hash(mFileId, mFilePath);
    }

    @NonNull
    @Override
    public String toString() {
        return "FileItem{" +
                "mimeType='" + mMimeType + '\'' +
                ", fileSize='" + mFileSize + '\'' +
                ", fileId=" + mFileId +
                ", fileName='" + mFileName + '\'' +
                ", filePath='" + mFilePath + '\'' +
                '}';
    }
}
