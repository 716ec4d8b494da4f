/*
 * Loads images into ImageView widgets, either by handing a URL to Universal Image Loader or
 * through a hand-built disk and memory cache. The hand-built path looks for key.png in a directory
 * made from a stored preference plus a string resource. On a hit it decodes the file and posts it
 * to the main thread. On a miss a background thread downloads the URL, and saveImage2SdCache
 * decodes it, optionally scales it, then displays it and writes it back as PNG. All instances
 * share static state: the first non-null Context, a map of soft references and the last-built
 * display options.
 */
package com.welravia.quarterhour.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qz118114.bestso.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class BitMapCache {

	/**
	 * Set only by the first getInstance call that passes a context, and later contexts are
	 * ignored. getBitmapFromSdCard and saveImage2SdCache read it to resolve the cache directory
	 * resource, so getInstance must run first.
	 */
	private static Context mContext = null;
	/**
	 * Memory cache keyed by file key. Soft references let the garbage collector reclaim bitmaps
	 * under memory pressure, after which get() on the entry returns null.
	 */
	private static Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private static BitMapCache instance = null;
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Overwritten by every setImageViewSrc call just before it is passed to the loader.
	 */
	private static DisplayImageOptions options;
	private boolean isAppDebug = true;

	private BitMapCache() {}

	/**
	 * Creates the singleton lazily without locking, and stores the context only if none is held
	 * yet.
	 */
	public static BitMapCache getInstance(Context cont) {

		if(instance == null){
			instance = new BitMapCache();
		}
		if(mContext == null){
			mContext = cont;
		}
		return instance;
	}

	/**
	 * Looks only on disk. url2path turns the URL into a name, and the first file in the cache
	 * directory named exactly name + ".png" is decoded. Returns null when no such file exists or
	 * it cannot be decoded. A missing directory is created first, so that call simply returns
	 * null.
	 */
	public static Bitmap getBitmapFromSdCard(String url){

		File rootPath = new File(AppPreference.getString("CACHEROOTDIR", "") + (mContext.getResources().getString(R.string.img_cache_rootPath)));

		String name = url2path(url);

		// 判断缓存目录是否存在
		if(!rootPath.exists()) {
			rootPath.mkdirs();
		}
		// 文件名字
		final String fileName = name + ".png";
		// 把符合条件的文件名字作为数组保存
		String[] imgFiles = rootPath.list(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				// 和设定的文件名称相比较
				return filename.equals(fileName);
			}
		});


		if(imgFiles!= null && imgFiles.length > 0){
			// 获得图片的全路径地址
			String imageFilePath = rootPath.getAbsolutePath() + File.separatorChar + imgFiles[0];
			// 读取图片
			return readImageFromSdCard(imageFilePath);
		} else {
			return null;
		}

	}

	/**
	 * flag picks the loading and empty-URL placeholder: 0 uses ic_app_wait, 5 uses ic_wait_transp,
	 * and any other value uses ic_ad_wait. Only exceptions thrown while starting the load are
	 * caught, and they clear the loader's memory cache.
	 */
	public void setImageViewSrc(ImageView iv, String url, int flag){
		AppLog.showLog(isAppDebug, false, "url: " + url);
		try {
			if(flag == 0){
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.ic_app_wait)
						.showImageForEmptyUri(R.drawable.ic_app_wait)
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.build();
			} else if(flag == 5) {
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.ic_wait_transp)
						.showImageForEmptyUri(R.drawable.ic_wait_transp)
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.build();
			} else {
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.ic_ad_wait)
						.showImageForEmptyUri(R.drawable.ic_ad_wait)
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.build();
			}

			imageLoader.displayImage(url, iv, options);
		} catch (Exception e) {
			imageLoader.clearMemoryCache();
		}
	}

	public void setImageViewSrc(final ImageView iv, final Context mContext, final String appId, final String url, final boolean isCut){
		AppLog.showLog(isAppDebug, false, "url: " + url);
		try {
			// Same flow as the flag variant, but without placeholder images.
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.build();

			imageLoader.displayImage(url, iv, options);
		} catch (Exception e) {
			imageLoader.clearMemoryCache();
		}
	}

	/**
	 * Returns the shared static map itself, not a copy.
	 */
	public synchronized Map<String, SoftReference<Bitmap>> getCache(){

		return cache;
	}

	public synchronized void put(String key, Bitmap bm){
		AppLog.showLog(isAppDebug, true, "放置 " + key);
		cache.put(key, new SoftReference<Bitmap>(bm));
	}

	/**
	 * On a disk hit it queues the bitmap for display, caches it and returns it at once. On a miss
	 * it returns null immediately, and the image appears later when the download thread reaches
	 * saveImage2SdCache.
	 */
	private Bitmap checkIsInSdCache(final ImageView iv, final String key, Context mContext, final String url, final boolean isCut){
		// 缓存目录
		File rootPath = new File(AppPreference.getString("CACHEROOTDIR", "") + (mContext.getResources().getString(R.string.img_cache_rootPath)));

		// 判断缓存目录是否存在
		if(!rootPath.exists()) {
			AppLog.showLog(isAppDebug, true, "SD卡缓存目录不存在");
			rootPath.mkdirs();
			AppLog.showLog(isAppDebug, true, "创建SD卡缓存目录成功");
		}
		AppLog.showLog(isAppDebug, true, "=========111111==========");
		// 文件名字
		final String imageFile = key + ".png";
		// 把符合条件的文件名字作为数组保存
		String[] imgFiles = rootPath.list(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				if(filename.equals(imageFile)){
					AppLog.showLog(isAppDebug, true, "SD卡缓存存在 " + imageFile);
					return true;
				}
				return false;
			}
		});

		AppLog.showLog(isAppDebug, true, "=========22222222==========");
		if(imgFiles!= null && imgFiles.length > 0){
			// 获得图片的全路径地址
			String imageFilePath = rootPath.getAbsolutePath() + File.separatorChar + imgFiles[0];
			// 读取图片并放入缓存中
			final Bitmap bm = readImageFromSdCard(imageFilePath);
			Handler uiThread = new Handler(mContext.getMainLooper());
			// ImageView must be updated on the main thread, so the update is posted there at the
			// front of the queue.
			uiThread.postAtFrontOfQueue(new Runnable() {
				public void run() {
					// do anything with the ui in here
					AppLog.showLog(isAppDebug, true, "从SD卡把图片显示出来");
					iv.setImageBitmap(bm);
					iv.setAdjustViewBounds(true);
					iv.postInvalidate();
				}
			});

			AppLog.showLog(isAppDebug, true, "=========33333333333==========");
			cache.put(key, new SoftReference<Bitmap>(bm));
			AppLog.showLog(isAppDebug, true, "从本地缓存中获取到图片了，正在将这张图片放到内存缓存    " + key);
			return bm;
		} else {
			//缓存里没有就从网络获取图片
			new Thread(new Runnable() {

				@Override
				public void run() {
					AppLog.showLog(isAppDebug, true, "=========444444444==========");
					InputStream inStream = null;
					try {
						AppLog.showLog(isAppDebug, true, "=========55555555==========" + "url: " + url);
						// Runs off the calling thread. Any failure, including a malformed URL, is
						// only printed and leaves the view unchanged.
						inStream = new URL(url).openStream();
						AppLog.showLog(isAppDebug, true, "=========%%%%%%%%%%%%5==========");
						saveImage2SdCache(mContext, inStream, key, iv, isCut);
					} catch (Exception e) {
						AppLog.showLog(isAppDebug, true, "=========6666666==========");
						e.printStackTrace();
					} finally {
						if (inStream != null) {
							try {
								inStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}).start();
			return null;
		}

	}

	/**
	 * Does nothing if key.png already exists. The file path comes from the static Context, while
	 * the context argument only supplies the main looper. After decoding, the main-thread task
	 * caches and shows the image while a separate thread writes it as PNG, so display does not
	 * wait for the disk.
	 */
	private void saveImage2SdCache(final Context context, InputStream in, final String key, final ImageView iv, final boolean isCut){
		// 保存到本地的路径和文件名
		final File file = new File(AppPreference.getString("CACHEROOTDIR", "") + (mContext.getResources().getString(R.string.img_cache_rootPath)) + "/" + key + ".png");
		AppLog.showLog(isAppDebug, true, "=========777777777==========");
		AppLog.showLog(isAppDebug, true, "图片缓存路径： " + file.getAbsolutePath());
		if(!file.exists()) {
			AppLog.showLog(isAppDebug, true, "=========888888888==========");
			Bitmap bm = null;
			Bitmap b = null;
			try {
				try {
					AppLog.showLog(isAppDebug, true, "图片流: " + in.available());
					byte[] pic = readStream(in);
					bm = BitmapFactory.decodeByteArray(pic, 0, pic.length);
					// If the bytes are not a decodable image, bm is null, so this call throws. The
					// NullPointerException handler then logs it, and nothing is shown or saved.
					AppLog.showLog(isAppDebug, true, "从流中解码图片成功" + bm.getHeight() + ", " + bm.getWidth());
					if(isCut){
						if(bm != null) {
							b = formatImageSize(bm);
							AppLog.showLog(isAppDebug, true, "图片裁剪成功");
							Handler uiThread = new Handler(context.getMainLooper());
							final Bitmap newBitmap = b;
							uiThread.postAtFrontOfQueue(new Runnable() {
								public void run() {
									// do anything with the ui in here
									cache.put(key, new SoftReference<Bitmap>(newBitmap));
									// Read back right after storing. newBitmap still holds the
									// bitmap strongly, so get() returns it.
									SoftReference<Bitmap> tempBitmap = cache.get(key);
									iv.setImageBitmap(tempBitmap.get());
									iv.setAdjustViewBounds(true);
									iv.postInvalidate();
									AppLog.showLog(isAppDebug, true, "图片设置成功");
								}
							});
							final Bitmap finalBitmap = b;
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										FileOutputStream out = new FileOutputStream(file);

										// PNG is lossless, so the quality value 100 has no effect
										// on the output.
										finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
										out.close();
										AppLog.showLog(isAppDebug, true, "图片保存到缓存成功,裁剪保存");
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
					} else if(bm != null) { //没有裁剪
						Handler uiThread = new Handler(context.getMainLooper());
						final Bitmap newBitmap = bm;
						uiThread.postAtFrontOfQueue(new Runnable() {
							public void run() {
								// do anything with the ui in here
								cache.put(key, new SoftReference<Bitmap>(newBitmap));
								SoftReference<Bitmap> tempBitmap = cache.get(key);
								iv.setImageBitmap(tempBitmap.get());
								iv.setAdjustViewBounds(true);
								iv.postInvalidate();
								AppLog.showLog(isAppDebug, true, "图片设置成功");
							}
						});
						final Bitmap finalBitmap = bm;
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									FileOutputStream out = new FileOutputStream(file);

									finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
									out.close();
									AppLog.showLog(isAppDebug, true, "图片保存到缓存成功，原图保存");
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				} catch (NullPointerException npe){
					npe.printStackTrace();
					AppLog.showLog(isAppDebug, true, "图片设置出错");
				} catch (Exception e) {
					AppLog.showLog(isAppDebug, true, "图片流出错");
				}
				AppLog.showLog(isAppDebug, true, "从网络获取到图片了，正在保存到本地");
			} finally {
				//关闭流
				if(in != null){
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 从SD卡读取图片
	 */
	public static Bitmap readImageFromSdCard(String path){
		// Returns null when the file is missing or decodeStream cannot decode it. The finally
		// block closes the stream even after the early return.
		Bitmap bitmap = null;
		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(path);
			bitmap = BitmapFactory.decodeStream(inStream);
			return bitmap;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private static String url2path(String url){
		String name = "icon";
		try {
			String[] arr = url.substring(0, url.lastIndexOf(".")).split("/");
			int len = arr.length;
			StringBuffer sb = new StringBuffer();
			if(arr != null && len > 3){
				sb.append(arr[len - 3]).append("_").append(arr[len - 2]).append("_").append(arr[len - 1]);
				return sb.toString();
			}
		}catch (RuntimeException e){
		}
		return name;
	}

	/**
	 * 图片尺寸处理
	 */
	public Bitmap formatImageSize(Bitmap bitmap){
		// Scales each axis independently to exactly 118 by 122, so the aspect ratio is not kept.
		// For example, 236x244 gives factors 0.5 and 0.5, while 236x122 gives 0.5 and 1.0.
		float w = 118;
		float h = 122;
		Matrix matrix = new Matrix();
		float percent = w / bitmap.getWidth();
		float percent2 = h / bitmap.getHeight();
		matrix.postScale(percent, percent2);
		//按新的大小产生图片
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams. The
	 * whole image ends up held in memory.
	 */
	private  byte[] readStream(InputStream inStream) throws Exception{
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while( (len=inStream.read(buffer)) != -1){
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		byte[] data = outStream.toByteArray();

		AppLog.showLog(isAppDebug, true, "转换图片流： " + data.length);
		return data;
	}
}
