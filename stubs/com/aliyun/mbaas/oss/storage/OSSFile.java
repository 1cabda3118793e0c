// Stand-in for the Aliyun OSS object-storage SDK (com.aliyun.mbaas.oss): a small working replacement
// that PUTs files to http://<bucket>.<host id>/<key>, where the JVM's HTTP proxy setting leads to the
// backend stand-in, which keeps them and serves them back at the same address.
package com.aliyun.mbaas.oss.storage;

import com.aliyun.mbaas.oss.OSSClient;
import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.model.TokenGenerator;
import com.aliyun.mbaas.oss.util.OSSLog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public class OSSFile {

	private final OSSBucket bucket;
	private final String key;
	private String uploadFilePath;
	private String contentType;

	public OSSFile(OSSBucket bucket, String key) {
		this.bucket = bucket;
		this.key = key;
	}

	public void setUploadFilePath(String path, String contentType) {
		this.uploadFilePath = path;
		this.contentType = contentType;
	}

	/** Uploads on a background thread; the callback runs there too. */
	public void ResumableUploadInBackground(final SaveCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = Files.readAllBytes(new File(uploadFilePath).toPath());
					String url = "http://" + bucket.getBucketName() + "." + bucket.getBucketHostId() + "/" + key;
					OSSLog.log("PUT " + url);
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("PUT");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", contentType);
					TokenGenerator generator = OSSClient.getGlobalDefaultTokenGenerator();
					if (generator != null) {
						String date = new java.util.Date().toString();
						conn.setRequestProperty("Date", date);
						conn.setRequestProperty("Authorization", generator.generateToken("PUT", "", contentType, date, "",
								"/" + bucket.getBucketName() + "/" + key));
					}
					OutputStream out = conn.getOutputStream();
					out.write(data);
					out.close();
					int status = conn.getResponseCode();
					conn.disconnect();
					if (status != HttpURLConnection.HTTP_OK) {
						throw new java.io.IOException("HTTP " + status);
					}
					callback.onProgress(key, data.length, data.length);
					callback.onSuccess(key);
				} catch (Exception e) {
					callback.onFailure(key, new OSSException(e.getMessage(), e));
				}
			}
		}).start();
	}
}
