// Stand-in for the Aliyun OSS object-storage SDK (com.aliyun.mbaas.oss): a small working replacement
// that PUTs files to http://<bucket>.<host id>/<key>, where the JVM's HTTP proxy setting leads to the
// backend stand-in, which keeps them and serves them back at the same address.
package com.aliyun.mbaas.oss;

import android.content.Context;

import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.TokenGenerator;

public class OSSClient {

	private static Context applicationContext;
	private static TokenGenerator tokenGenerator;
	private static AccessControlList defaultAcl;

	public static void setApplicationContext(Context context) {
		applicationContext = context;
	}

	public static void setGlobalDefaultTokenGenerator(TokenGenerator generator) {
		tokenGenerator = generator;
	}

	public static void setGlobalDefaultACL(AccessControlList acl) {
		defaultAcl = acl;
	}

	public static TokenGenerator getGlobalDefaultTokenGenerator() {
		return tokenGenerator;
	}
}
