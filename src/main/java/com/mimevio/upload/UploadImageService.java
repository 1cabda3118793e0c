/*
 * Uploads a local file to a fixed OSS bucket and turns the SDK's asynchronous callback into a
 * blocking call. The constructor fixes the bucket, host and public-read access. doPutUploadImage
 * starts a resumable background upload under the file's name, waits until one callback counts the
 * latch down, then returns the built URL or throws.
 */
package com.mimevio.upload;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.aliyun.mbaas.oss.storage.OSSFile;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * 上传图片到OSS，返回图片的访问地址
 */
public class UploadImageService {

	private OSSBucket sampleBucket;

	public UploadImageService() {
		sampleBucket = new OSSBucket("bpf2015");
		sampleBucket.setBucketHostId("oss-cn-hangzhou.aliyuncs.com");
		sampleBucket.setBucketACL(AccessControlList.PUBLIC_READ);
	}

	/**
	 * 同步上传，成功返回 http://bucket.host/key，失败抛出异常
	 */
	public String doPutUploadImage(File file) throws IOException, InterruptedException {
		// The one-element array lets the callback, which runs on another thread, hand the URL
		// back. A null left there after the wait means onFailure ran.
		final String[] result = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		OSSFile ossFile = new OSSFile(sampleBucket, file.getName());
		ossFile.setUploadFilePath(file.getPath(), "image/jpg");
		ossFile.ResumableUploadInBackground(new SaveCallback() {
			@Override
			public void onSuccess(String key) {
				result[0] = "http://" + sampleBucket.getBucketName() + "." + sampleBucket.getBucketHostId() + "/" + key;
				done.countDown();
			}

			@Override
			public void onProgress(String key, int current, int total) {
			}

			@Override
			public void onFailure(String key, OSSException ossException) {
				done.countDown();
			}
		});
		// The wait has no timeout; it ends only when onSuccess or onFailure counts the latch down.
		done.await();
		if (result[0] == null) {
			throw new IOException("上传图片失败: " + file);
		}
		return result[0];
	}
}
