/*
 * Describes one file to download and carries its progress: the source url, save location,
 * identifying package name, checksum, display names, sizes and a state code from the STATE_
 * constants. It implements Parcelable so it can travel inside an Intent; DownloadService reads it
 * from the appInfo extra. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order, because Parcel values are read back by position.
 */
package com.common.android.library_common.devDownload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 具体 需要下载文件的内容
 */

public class DLFileInfo implements Parcelable {
    private final String tag = DLFileInfo.class.getSimpleName();
    /**
     * 空闲
     */
    public static final int STATE_IDLE = 0;
    /**
     * 等待
     */
    public static final int STATE_WAITING = 1;
    /**
     * 下载中
     */
    public static final int STATE_DOWNLOADING = 2;
    /**
     * 暂停
     */
    public static final int STATE_PAUSED = 3;
    /**
     * 完成
     */
    public static final int STATE_FINISHED = 4;


    /**
     * 应用id
     */
    private int id;
    /**
     * 文件路径
     */
    private String url;
    /**
     * 文件包名
     */
    private String packageName;
    /**
     * 保存路径
     */
    private String savePath;
    /**
     * md5
     */
    private String md5;
    /**
     * 应用名字
     */
    private String name;
    /**
     * 应用名字 for notification，区分于上面的（可以为null）
     */
    private String title;

    /**
     * File name stored separately from savePath; it is written and read as the last of the string
     * fields in the parcel.
     */
    private String fileName;

    /**
     * 总长度
     */
    private int totalSize;

    /**
     * 已下长度
     */
    private int downloadedSize = 0;
    /**
     * 下载状态
     */
    private int state = STATE_IDLE;
    /***
     * 标识这个FileInfo是不是自动安装的
     */
    private boolean autoInstall;

    /**
     * The no-arg constructor leaves state at STATE_IDLE, downloadedSize at 0, autoInstall false
     * and every String null.
     */
    public DLFileInfo() {

    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getMd5() {
        return md5;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFileName(){
        return fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }
    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    /**
     * Sizes are int, so a file's byte counts must stay within the int range of 2,147,483,647
     * bytes, about 2 GiB.
     */
    public void setDownloadedSize(int downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Accepts any int; nothing here checks that the value is one of the STATE_ constants.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public int getState() {
        return state;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(packageName);
        dest.writeString(savePath);
        dest.writeString(md5);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(fileName);
        dest.writeInt(totalSize);
        dest.writeInt(downloadedSize);
        dest.writeInt(state);
        // The flag is sent as one byte, 1 for true and 0 for false; the Parcel constructor treats
        // any non-zero byte as true.
        dest.writeByte((byte) (autoInstall ? 1 : 0));
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel; it
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<DLFileInfo> CREATOR = new Parcelable.Creator<DLFileInfo>(){
        @Override
        public DLFileInfo createFromParcel(Parcel source) {
            return new DLFileInfo(source);
        }

        @Override
        public DLFileInfo[] newArray(int size) {
            return new DLFileInfo[size];
        }
    };


    /**
     * Reads fields in exactly the order writeToParcel wrote them: id, then seven strings, then
     * three ints, then the flag byte. A new field must be added to both methods at the same
     * position.
     */
    public DLFileInfo(Parcel in) {
        id = in.readInt();
        url = in.readString();
        packageName = in.readString();
        savePath = in.readString();
        md5 = in.readString();
        name = in.readString();
        title = in.readString();
        fileName = in.readString();
        totalSize = in.readInt();
        downloadedSize = in.readInt();
        state = in.readInt();
        autoInstall = in.readByte() != 0;
    }

}
