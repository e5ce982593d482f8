/*
 * Sets up app-wide services at startup: value storage, the shared image loader and log output, in
 * that order. It then keeps a static reference to the running instance so other code can reach it
 * through getApp.
 */
package com.baidu.publicsentiment.base;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import utils.LogOutUtil;
import utils.ValueStorage;

/**
 * Description: 自定义Application
 */
public class AppApplication extends Application {

	/**
	 * Set only at the end of onCreate, so getApp returns null before then.
	 */
	private static AppApplication mAppApplication;

	@Override
	public void onCreate() {
		super.onCreate();
		ValueStorage.init(this);
		initImageLoader(getApplicationContext());
		LogOutUtil.init(getApplicationContext());
		mAppApplication = this;
	}
	public static AppApplication getApp(){
		return mAppApplication;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * 初始化ImageLoader并设置缓存文件的地址
	 * 
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		// The cache directory is named by the relative path "topnews/Cache". Images go to an
		// unlimited disk cache there under MD5-hashed file names. They are loaded by three threads
		// at priority NORM_PRIORITY - 2 (5 - 2 = 3), newest requests first (LIFO).
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "topnews/Cache");// 获取到缓存的目录地址
		// 创建配置ImageLoader，设置为全局的配置参数
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				// 线程池内加载的数量
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.writeDebugLogs()
				.build();
		// 初始化ImageLoader
		ImageLoader.getInstance().init(config);
	}
}
