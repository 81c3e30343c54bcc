/*
 * Stand-in for afinal's FinalBitmap (afinal is served by no registry): loads an image from a URL
 * into an ImageView, handing the work on to Universal Image Loader.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FinalBitmap {
	private final Context context;

	private FinalBitmap(Context context) {
		this.context = context;
	}

	/**
	 * Gives a new object on each call, where afinal keeps one shared instance.
	 */
	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/**
	 * Shows the loading bitmap, then the image at the URL, or the failed bitmap when it can't be had;
	 * the loader sizes the image to the view itself.
	 */
	public void display(ImageView imageView, String uri, int imageWidth, int imageHeight, Bitmap loadingBitmap,
			Bitmap loadfailBitmap) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(new BitmapDrawable(context.getResources(), loadingBitmap))
				.showImageOnFail(new BitmapDrawable(context.getResources(), loadfailBitmap)).cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
}
