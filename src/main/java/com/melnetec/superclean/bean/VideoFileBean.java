/*
 * Carries one video file's path, a size held in a long, a thumbnail string and a selection flag,
 * and lets Android pass it between components through a Parcel. writeToParcel writes the four
 * fields in a fixed order, and both the Parcel constructor and readFromParcel read them back in
 * that same order, so all three must be changed together.
 */
package com.melnetec.superclean.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoFileBean implements Parcelable {
    /**
     * Android calls this creator to rebuild instances from a Parcel and to allocate typed arrays
     * of them.
     */
    public static final Creator<VideoFileBean> CREATOR = new Creator<VideoFileBean>() {
        @Override
        public VideoFileBean createFromParcel(Parcel source) {
            return new VideoFileBean(source);
        }

        @Override
        public VideoFileBean[] newArray(int size) {
            return new VideoFileBean[size];
        }
    };
    private String path;
    private long size;
    private String thumbnailData;
    private boolean check;

    public VideoFileBean(String path, long size, String thumbnailData) {
        this.path = path;
        this.size = size;
        this.thumbnailData = thumbnailData;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getThumbnailData() {
        return thumbnailData;
    }

    public boolean isCheck() {
        return check;
    }

    public void readFromParcel(Parcel source) {
        this.path = source.readString();
        this.size = source.readLong();
        this.thumbnailData = source.readString();
        // check travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        this.check = source.readByte() != 0;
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

    public void setThumbnailData(String thumbnailData) {
        this.thumbnailData = thumbnailData;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeString(this.thumbnailData);
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
    }

    protected VideoFileBean(Parcel in) {
        this.path = in.readString();
        this.size = in.readLong();
        this.thumbnailData = in.readString();
        this.check = in.readByte() != 0;
    }
}
