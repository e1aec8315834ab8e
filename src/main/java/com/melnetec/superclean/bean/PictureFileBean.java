/*
 * Parcelable record of one picture file: path, size, a selection flag and an int type. The Parcel
 * order is path, size, check as one byte, then type, shared by writeToParcel, the Parcel
 * constructor and readFromParcel. The public constructor sets only path and size, so check starts
 * false and type starts at 0.
 */
package com.melnetec.superclean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件清理扫描到的大图片
 */
public class PictureFileBean implements Parcelable {
    private String path; // 图片路径

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    private long size; // 文件大小
    private boolean check; // 是否选中
    /**
     * Written to and read from the Parcel last, after check.
     */
    private int type; // 类型

    public boolean isCheck() {
        return check;
    }

    public PictureFileBean(String path, long size) {
        this.path = path;
        this.size = size;
    }

    /**
     * Overwrites this object's fields in place from a Parcel, using the same order writeToParcel
     * writes.
     */
    public void readFromParcel(Parcel source) {
        this.path = source.readString();
        this.size = source.readLong();
        this.check = source.readByte() != 0;
        this.type = source.readInt();
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
    }

    protected PictureFileBean(Parcel in) {
        this.path = in.readString();
        this.size = in.readLong();
        this.check = in.readByte() != 0;
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<PictureFileBean> CREATOR = new Parcelable.Creator<PictureFileBean>() {
        @Override
        public PictureFileBean createFromParcel(Parcel source) {
            return new PictureFileBean(source);
        }

        @Override
        public PictureFileBean[] newArray(int size) {
            return new PictureFileBean[size];
        }
    };
}
