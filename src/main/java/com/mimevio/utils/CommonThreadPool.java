/*
 * A single-thread executor writes each object into one shared map under a random UUID key and then
 * wakes all waiters. getTransferedObject waits on the same map's monitor until its key appears or
 * its deadline passes.
 */
package com.mimevio.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在界面之间传递对象：发送方把对象交给线程池登记并立即拿到一个键（放进 Intent），
 * 接收方凭键取回对象，对象尚未登记时最多等待给定的毫秒数。
 * 对象不经过序列化，接收方拿到的是同一个实例。
 */
public class CommonThreadPool {

	private static final ExecutorService POOL = Executors.newSingleThreadExecutor();
	private static final Map<String, Object> TRANSFERS = new HashMap<String, Object>();

	/**
	 * 登记要传递的对象
	 * 
	 * @return 取回对象用的键
	 */
	public static String asyncTransferObject(final Object object) {
		final String key = UUID.randomUUID().toString();
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (TRANSFERS) {
					TRANSFERS.put(key, object);
					TRANSFERS.notifyAll();
				}
			}
		});
		return key;
	}

	/**
	 * 取回登记的对象。同一个键可以多次取（界面重建时再读一次）。
	 * 
	 * @param timeout
	 *            对象尚未登记时最多等待的毫秒数
	 * @return 对象；键为 null、未知或超时时返回 null
	 */
	public static Object getTransferedObject(String key, long timeout) {
		if (key == null) {
			return null;
		}
		// The deadline is fixed once, so a wakeup caused by another key's put only shortens the
		// remaining wait. Example: with a timeout of 500 ms, a wakeup after 300 ms leaves 200 ms
		// of waiting.
		long end = System.currentTimeMillis() + timeout;
		synchronized (TRANSFERS) {
			while (!TRANSFERS.containsKey(key)) {
				long wait = end - System.currentTimeMillis();
				// This check also keeps wait() from being called with 0, which would wait with no
				// limit; a timeout of 0 or less returns null at once if the key is not there yet.
				if (wait <= 0) {
					return null;
				}
				try {
					TRANSFERS.wait(wait);
				} catch (InterruptedException e) {
					return null;
				}
			}
			return TRANSFERS.get(key);
		}
	}
}
