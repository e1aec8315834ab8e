package com.common.android.library_common.devDownload;

/**
 * 下载监听接口
 * 
 */
public interface DownloadListener {

	/**
	 * 下载错误回调
	 * 
	 * @param task
	 *            任务
	 * @param errorCode
	 *            错误码
	 * @param errorInfo
	 *            错误信息描述
	 */
	public void onError(DownloadTask task, int errorCode, String errorInfo);

	/**
	 * 正常暂停的回调
	 * 
	 * @param task
	 *            任务
	 */
	public void onPause(DownloadTask task);

	/**
	 * 下载开始
	 * 
	 * @param task
	 *            任务
	 */
	public void onStart(DownloadTask task);

	/**
	 * 下载完成回调
	 * 
	 * @param task
	 *            任务
	 */
	public void onComplete(DownloadTask task);

	/**
	 * 下载进度（已下百分比）变化
	 * 
	 * @param task
	 *            任务
	 */
	public void onProgress(DownloadTask task);

	}
