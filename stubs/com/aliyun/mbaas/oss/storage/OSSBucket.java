// Stand-in for the Aliyun OSS object-storage SDK (com.aliyun.mbaas.oss): a small working replacement
// that PUTs files to http://<bucket>.<host id>/<key>, where the JVM's HTTP proxy setting leads to the
// backend stand-in, which keeps them and serves them back at the same address.
package com.aliyun.mbaas.oss.storage;

import com.aliyun.mbaas.oss.model.AccessControlList;

public class OSSBucket {

	private final String bucketName;
	private String bucketHostId;
	private AccessControlList bucketACL;

	public OSSBucket(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getBucketName() {
		return bucketName;
	}

	public String getBucketHostId() {
		return bucketHostId;
	}

	public void setBucketHostId(String bucketHostId) {
		this.bucketHostId = bucketHostId;
	}

	public void setBucketACL(AccessControlList bucketACL) {
		this.bucketACL = bucketACL;
	}
}
