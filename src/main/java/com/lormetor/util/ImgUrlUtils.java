/*
 * Provides null and blank checks for strings and collections, chained so each isNotEmpty negates
 * isEmpty, which builds on isNull. parseImgUrl uses them to normalise image URLs, and finalBitmap
 * loads an image asynchronously into a view with a placeholder.
 */
package com.lormetor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.example.zbxkidwatchteacher_andriod.R;

import java.util.Collection;

import net.tsz.afinal.FinalBitmap;

public class ImgUrlUtils {

	public static String parseImgUrl(String imgUrl) {
		// A whitespace-only URL such as "  " also maps to "", while a non-blank URL is returned
		// untrimmed.
		if (isNotEmpty(imgUrl)) {
			return imgUrl;
		} else {
			return "";
		}
	}

	/**
	 * 判断对象是否非空
	 */
	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 判断对象是否Empty(null或空字符串)<br>
	 * 是,返回True,否则返回False
	 */
	public static boolean isEmpty(String str) {
		// isNull runs first, so trim is never called on null; a string of only spaces counts as
		// empty.
		return isNull(str) || str.trim().length() < 1;
	}

	/**
	 * 判断对象是否为NULL<br>
	 * 是,返回True,否则返回False
	 */
	public static boolean isNull(Object obj) {
		return obj == null;
	}

	/**
	 * 判断对象是否非空
	 */
	public static boolean isNotEmpty(Collection<?> list) {
		return !isEmpty(list);
	}

	/**
	 * 判断对象是否Empty(null或空字符集合)<br>
	 */
	public static boolean isEmpty(Collection<?> list) {
		return isNull(list) || list.size() < 1;
	}
	
	/**
	 * finalBitmap异步加载图片
	 */
	public static void finalBitmap(Context mContext, ImageView imageview, String url){
		// The same placeholder drawable is decoded into both bitmaps, which are passed as the last
		// two bitmap arguments of display.
		Bitmap bm1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_head);
		Bitmap bm2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_head);
		
		
		// The view's current width and height are read here, so they are 0 if the view has not
		// been laid out yet.
		FinalBitmap
				.create(mContext)
				.display(imageview, url,    
						imageview.getWidth(), imageview.getHeight(),bm1,bm2);  // 存在缓存，缓存一般以URLweb地址的文件名保存
	}
}
