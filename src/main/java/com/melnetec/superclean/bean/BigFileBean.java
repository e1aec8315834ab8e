/*
 * Parcelable record of one file: name, size, path, an int type and a selection flag. The Parcel
 * order is fileName, fileSize, selected as one byte, filePath, then type. writeToParcel, the
 * Parcel constructor and readFromParcel must keep that order. The fields are declared at scattered
 * points between the accessors, but only that read and write order affects parcelling.
 */
package com.melnetec.superclean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件清理扫描到的大文件
 */
public class BigFileBean implements Parcelable {

    private String fileName;//文件名称
    private long fileSize;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * The constructor does not set it, so every new instance starts unselected.
     */
    private boolean selected;
    private String filePath;

    public long getFileSize() {
        return fileSize;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public BigFileBean(String fileName, long fileSize, String filePath, int type) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.filePath = filePath;
        this.type = type;
    }

    /**
     * Refills this object in place, reading in the order writeToParcel writes, with type last.
     */
    public void readFromParcel(Parcel source) {
        fileName = source.readString();
        fileSize = source.readLong();
        selected = source.readByte() != 0;
        filePath = source.readString();
        this.type = source.readInt();
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Set by the constructor and setType, then written to the Parcel as a plain int after
     * filePath.
     */
    private int type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(filePath);
        dest.writeInt(type);
    }


    protected BigFileBean(Parcel in) {
        this.fileName = in.readString();
        this.fileSize = in.readLong();
        this.selected = in.readByte() != 0;
        this.filePath = in.readString();
        this.type = in.readInt();
    }

    public static final Creator<BigFileBean> CREATOR = new Creator<BigFileBean>() {
        @Override
        public BigFileBean createFromParcel(Parcel source) {
            return new BigFileBean(source);
        }

        @Override
        public BigFileBean[] newArray(int size) {
            return new BigFileBean[size];
        }
    };
}
