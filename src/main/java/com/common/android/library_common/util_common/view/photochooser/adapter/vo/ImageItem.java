/*
 * Serializable value holder for one media-store image: its media id, name, file path and the id of
 * the album that contains it.
 */
package com.common.android.library_common.util_common.view.photochooser.adapter.vo;

import java.io.Serializable;

/**
 * 图片对象
 * 
 */

public class ImageItem implements Serializable {

	private static final long	serialVersionUID	= -2478604939232822986L;
	/**
	 * 图片所在媒体库的id
	 */
	public int					id;
	/**
	 * 图片所在媒体库的名称
	 */
	public String				name;
	/**
	 * 图片所在的具体路径
	 */
	public String				realPath;
	/**
	 * 图片所在专辑的id
	 */
	public int					albumId;

}
