/*
 * Decodes local image files into downscaled bitmaps on a fixed thread pool and keeps them in a
 * memory cache keyed by path. loadImage tags the view with the path and answers from the cache
 * when it can. Otherwise it queues a decode task and submits one pool job, which runs a queued
 * task. The result is posted to the main thread. Only the first getInstance call creates the
 * shared instance.
 */
package com.mimevio.images.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片的异步加载：按小图解码，解码过的留在内存里。排队的图片按 Type 先进先出或后进先出
 * （后进先出时，列表滚动后新露出的格子先出图）。
 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	/** 小图的最大边长（像素） */
	private static final int THUMB_SIZE = 200;

	private static ImageLoader instance;

	private ExecutorService pool;
	private Type type;
	private LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	/**
	 * The capacity is one eighth of the VM's maximum heap in bytes, and sizeOf counts each bitmap
	 * by its byte count, so the limit is in bytes, not entries.
	 */
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, Type type) {
		pool = Executors.newFixedThreadPool(threadCount);
		this.type = type;
	}

	/**
	 * 第一次调用时按给定的线程数和顺序创建，之后返回同一个
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	/**
	 * 把 path 的图片显示到 imageView；imageView 之后又用来显示别的图片时，这张不再显示
	 */
	public void loadImage(final String path, final ImageView imageView) {
		imageView.setTag(path);
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		synchronized (tasks) {
			tasks.add(new Runnable() {
				@Override
				public void run() {
					final Bitmap decoded = decode(path);
					if (decoded == null) {
						return;
					}
					cache.put(path, decoded);
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							// While the decode ran, the view may have been reused for another
							// path. The bitmap is applied only if the tag still matches, but it
							// has already been cached either way.
							if (path.equals(imageView.getTag())) {
								imageView.setImageBitmap(decoded);
							}
						}
					});
				}
			});
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable task;
				synchronized (tasks) {
					// A job takes the newest task (LIFO) or the oldest (FIFO) at the moment it
					// runs, not the task queued with it. Each task is still taken once, because
					// every queued task has one job submitted for it.
					task = type == Type.LIFO ? tasks.pollLast() : tasks.pollFirst();
				}
				if (task != null) {
					task.run();
				}
			}
		});
	}

	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Example: a 1000x600 file gives 1000/200 = 5, so decoding requests a fifth of each side;
		// a file under 400 px on its longer side gets 1 and is decoded at full size.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB_SIZE);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
