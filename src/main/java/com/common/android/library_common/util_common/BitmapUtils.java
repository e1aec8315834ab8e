/*
 * Static helpers that turn views into bitmaps and shrink image files on disk. compressImageFile
 * decodes a file subsampled by width, then hands the bitmap to compressAndSave, which writes PNG
 * first and rewrites the file as JPEG at falling quality until it fits 200 KB. compressAndSave
 * recycles whatever bitmap it is given, so callers must not use that bitmap afterwards. The two
 * capture methods return bitmaps and save nothing themselves.
 */
package com.common.android.library_common.util_common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;

import com.common.android.library_common.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * 获取View的绘制缓存
	 * @param view
	 * @return
	 */
	public static Bitmap getViewDrawingCache(View view){
	    // The drawing cache stays enabled after this call, and the result is the view's own
	    // drawing cache bitmap.
	    view.setDrawingCacheEnabled(true);
	    view.buildDrawingCache();  
	    return view.getDrawingCache();
	}
	
	/**
	 * 对scrollview scrollview 截图
	 * @param scrollView
	 * @return
	 */
	public static Bitmap captureScrollView(ScrollView scrollView) {
		int h = 0;
		Bitmap bitmap = null;
		// 累计子View的实际高度
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			// Height is the sum of the child heights, which for a ScrollView's single content
			// child is its full height rather than the visible part; a width or total height of 0
			// makes createBitmap throw.
			h += scrollView.getChildAt(i).getHeight();
			// Each child's background is set to white and left that way, so transparent areas are
			// drawn as white into the RGB_565 bitmap, which has no alpha channel.
			scrollView.getChildAt(i).setBackgroundColor(
					Color.parseColor("#ffffff"));
		}
		// 创建对应大小的bitmap
		bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
				Bitmap.Config.RGB_565);
		final Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		return bitmap;
	}
	
	/**
	 * 先以PNG保存bitmap，文件超过200KB时逐步降低JPEG质量重新保存，最后回收bitmap
	 * @param bitmap
	 * @param filePath
	 */
	public static void compressAndSave(Bitmap bitmap , String filePath) {
		LogUtil.logDebug("compressPicture ???  Width?"+bitmap.getWidth() + "; Height?" + bitmap.getHeight());
		File file = new File(filePath);
		File pictureDirPath = file.getParentFile();
		// Parent directories are created first so FileOutputStream can open the path.
		if(!pictureDirPath.exists()){
			pictureDirPath.mkdirs();
		}
		try {
			int options = 100;
			try {
				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless and ignores the quality argument; this first pass is kept only
				// if it already fits within 200 KB.
				bitmap.compress(Bitmap.CompressFormat.PNG, options, out);
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			LogUtil.logDebug("compressPicture ????? Size?"
					+ (file.length() / 1024) + "KB");
			
			// Each pass overwrites the file as JPEG 5 points lower, 95, 90, down to 10, so at most
			// 18 rewrites; if quality 10 still exceeds 200 KB, that last attempt stays on disk.
			while (file.length() > 200 * 1024 && options > 10) {
				options -= 5;
				try {
					FileOutputStream out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				LogUtil.logInfo("compressPicture ??? Size ?" + (file.length() / 1024) + "KB");
			}
		} finally {
			// The finally block recycles the bitmap even when writing failed, so the caller's
			// bitmap is unusable after any call.
			if (bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
				bitmap = null;
				System.gc();
			}
		}
	}
	
	public static void compressImageFile(String filePath , String compressPath){
		try{
			BitmapFactory.Options opts=new BitmapFactory.Options();
			// With inJustDecodeBounds set, this decode returns null and only fills outWidth and
			// outHeight.
			opts.inJustDecodeBounds = true;
			Bitmap pic = BitmapFactory.decodeFile(filePath, opts);
			
			int size = 0;
			float ww = 480;// 目标宽度480
			//缩放比。由于是固定比例缩放，只用宽进行计算即可  
			int be = 1;//be=1表示不缩放  
			if (opts.outWidth > ww) {//如果宽度大的话根据宽度固定大小缩放  
				// The ratio truncates: a 1500-pixel-wide image gives 1500 / 480 = 3.125, so
				// inSampleSize 3, which the decoder may round down to a power of two; widths of
				// 480 or less keep 1.
				be = (int) (opts.outWidth / ww);  
			}
			if (be <= 0) {
				be = 1;
			}
			LogUtil.logDebug("????? Width:"+opts.outWidth + "; Height:" + opts.outHeight);
			opts.inSampleSize = be;//设置缩放比例  
			LogUtil.logDebug("inSampleSize :" + opts.inSampleSize);
			// Must be reset to false, otherwise the second decode would again return only the
			// bounds.
			opts.inJustDecodeBounds = false;
			
			// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了  
			pic = BitmapFactory.decodeFile(filePath, opts);
			
			 //压缩好比例大小后再进行质量压缩  
			size = pic.getRowBytes() * pic.getHeight() / 1024;
			LogUtil.logInfo("????? Width:"+pic.getWidth() + "; Height:" + pic.getHeight()+";  Size:" + size);
			BitmapUtils.compressAndSave(pic, compressPath);
		}
		catch(Exception ex){
			// Any exception is printed and swallowed; the method returns normally either way.
			ex.printStackTrace();
		}
	}
}
