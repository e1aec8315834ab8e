/*
 * Parcelable record of one audio file: path, name, size, creation time and a selection flag.
 * writeToParcel, the Parcel constructor and readFromParcel all use one field order: path, name,
 * size, check as a single byte, then createTime. All three must change together, or reads will
 * take bytes from the wrong fields. CREATOR rebuilds instances through the protected Parcel
 * constructor.
 */
package com.melnetec.superclean.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioFileBean implements Parcelable {

    private String path; // 音频路径
    private String name; // 文件名
    private long size; // 文件大小
    /**
     * The public constructor does not set it, so it starts false; in a Parcel it travels as byte 1
     * or 0.
     */
    private boolean check; // 是否选中
    private long createTime; // 创建时间

    public AudioFileBean(String path, String name, long size, long createTime) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Overwrites this object's fields in place from a Parcel, reading in the same order
     * writeToParcel writes.
     */
    public void readFromParcel(Parcel source) {
        path = source.readString();
        name = source.readString();
        size = source.readLong();
        check = source.readByte() != 0;
        createTime = source.readLong();
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setName(String name) {
        this.name = name;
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
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
        dest.writeLong(this.createTime);
    }

    protected AudioFileBean(Parcel in) {
        this.path = in.readString();
        this.name = in.readString();
        this.size = in.readLong();
        this.check = in.readByte() != 0;
        this.createTime = in.readLong();
    }

    public static final Parcelable.Creator<AudioFileBean> CREATOR = new Parcelable.Creator<AudioFileBean>() {
        @Override
        public AudioFileBean createFromParcel(Parcel source) {
            return new AudioFileBean(source);
        }

        @Override
        public AudioFileBean[] newArray(int size) {
            return new AudioFileBean[size];
        }
    };
}
