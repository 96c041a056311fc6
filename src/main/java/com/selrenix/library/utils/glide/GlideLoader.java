/*
 * Static helpers that build a Glide RequestOptions for a particular display style, covering
 * placeholder and error images, disk caching, centre crop, animation and a circular crop, then
 * load the given model into an ImageView. Every public method ends in one of the two private
 * display methods, which run Glide.with(context).load(model).apply(options).into(view). Models are
 * passed through untouched, so any type Glide accepts (URL string, file path, resource id, Bitmap)
 * can be used.
 */
package com.selrenix.library.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selrenix.library.R;

/**
 *  Glide管理类-使用方法:GlideLoader.displayImage(context, imageUrl, imageView);
 */
public class GlideLoader {

	/**
	 * 占位图不缓存
	 * @param context
	 * @param obj 地址
	 * @param view 控件
	 */
	public static void displayImage(Context context, Object obj, final ImageView view) {
		// Delegates to the four-argument overload, so the default image is used as both
		// placeholder and error image and the disk cache is turned off.
		displayImage(context, obj, view, R.mipmap.photos_default);
	}

	/**
	 * 不设置占位图
	 * @param context
	 * @param obj 地址
	 * @param view 控件
	 * @param errorResId 错误图
	 */
	public static void displayImageWithoutPlaceholder(Context context, Object obj, final ImageView view, int errorResId) {
		// Only the error image is set here, and disk caching is left at Glide's default.
		RequestOptions options = new RequestOptions()
				.error(errorResId)
				.dontAnimate();
		display(context, view, obj, options);
	}

	/**
	 * When centerCrop is false, no transformation is added and only the priority is set.
	 */
	public static void displayCenterCrop(Context context, Object obj, final ImageView view, boolean centerCrop) {
		RequestOptions options = new RequestOptions()
				.priority(Priority.NORMAL);
		if (centerCrop) {
			// RequestOptions changes itself in place here, so the returned value does not need to
			// be reassigned.
			options.centerCrop();
		}
		display(context, view, obj, options);
	}

	/**
	 * 占位图缓存
	 * @param context
	 * @param obj 地址
	 * @param view 控件
	 * @param errorResId 错误图
	 */
	public static void displayImageWithPlaceholder(Context context, Object obj, final ImageView view, int errorResId) {
		// The same resource serves as placeholder and error image, and the disk cache stays at
		// Glide's default.
		RequestOptions options = new RequestOptions()
				.error(errorResId)
				.placeholder(errorResId)
				.dontAnimate();

		display(context, view, obj, options);
	}

	/**
	 * 设置占位图及错误图, 不使用磁盘缓存
	 *
	 * @param errorResId 初始图及错误图
	 */
	public static void displayImage(Context context, Object obj, final ImageView view, int errorResId) {
		// With DiskCacheStrategy.NONE, every load goes back to the source instead of reading a
		// cached copy from disk.
		RequestOptions options = new RequestOptions()
				.error(errorResId)
				.placeholder(errorResId)
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.NONE);

		display(context, view, obj, options);
	}

	public static void displayImage(Context context, int resId, final ImageView view) {
		// resId is boxed to Integer and sent through the Object overload, which Glide loads as a
		// resource id.
		displayImage(context, resId, view, R.mipmap.photos_default);
	}

	/**
	 * 在占位图缓存的基础上,强制流程直接请求。不缓存原图不缓存裁剪图
	 */
	public static void displayImageWithoutCache(Context context, String url, final ImageView view, int errorResId) {
		RequestOptions options = new RequestOptions()
				.error(errorResId)
				.placeholder(errorResId)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.dontAnimate();

		display(context, view, url, options);
	}

	/**
	 * 不使用磁盘缓存显示图片
	 * @param filePath 图片地址
	 */
	public static void displayImageInContrast(Context context, Object filePath, final ImageView view) {
		// No placeholder or error image is set, so a failed load shows nothing in their place.
		RequestOptions options = new RequestOptions()
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.NONE);
		display(context, view, filePath, options);
	}

	/**
	 * 不使用磁盘缓存显示Bitmap
	 * @param filePath 图片
	 */
	public static void displayImageInContrast(Context context, Bitmap filePath, final ImageView view) {
		// A Bitmap argument resolves to the Bitmap display overload, which calls Glide's
		// load(Bitmap).
		RequestOptions options = new RequestOptions()
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.NONE);
		display(context, view, filePath, options);
	}

	public static void displayImageInCenterCrop(Context context, Object filePath, final ImageView view) {
		RequestOptions options = new RequestOptions()
				.centerCrop()
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.NONE);
		display(context, view, filePath, options);
	}

	/**
	 * 展示圆形图
	 * @param path 图片路径
	 */
	public static void displayCircleImage(Context context, String path, final ImageView view) {
		// The circle crop is stored with DiskCacheStrategy.ALL, so both the source and the
		// transformed result can be served from the disk cache.
		RequestOptions options = new RequestOptions()
				.error(R.mipmap.photos_default)
				.placeholder(R.mipmap.photos_default)
				.transform(new CropCircleTransformation(context))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.dontAnimate();
		display(context, view, path, options);
	}

	/**
	 * Chosen at compile time for Bitmap arguments; otherwise it does the same work as the Object
	 * version.
	 */
	private static void display(Context context, ImageView view, Bitmap obj, RequestOptions options) {
		Glide.with(context)
				.load(obj)
				.apply(options)
				.into(view);
	}

	private static void display(Context context, ImageView view, Object obj, RequestOptions options) {
		Glide.with(context)
				.load(obj)
				.apply(options)
				.into(view);
	}
}
