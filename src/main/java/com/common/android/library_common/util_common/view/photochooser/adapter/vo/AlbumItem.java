package com.common.android.library_common.util_common.view.photochooser.adapter.vo;

/**
 * 专辑对象
 * 
 */
public class AlbumItem {

	/**
	 * 专辑记录id
	 */
	public int		albumId;
	/**
	 * 专辑名称
	 */
	public String	name;
	/**
	 * 专辑下图片数量
	 */
	public int		imageCount;
	/**
	 * 专辑中封面图
	 */
	public String	coverPath;
	/**
	 * 专辑封面图所在媒体库的id
	 */
	public int		coverImageId;
}
