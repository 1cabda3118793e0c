// Stand-in for the Aliyun OSS object-storage SDK (com.aliyun.mbaas.oss): a small working replacement
// that PUTs files to http://<bucket>.<host id>/<key>, where the JVM's HTTP proxy setting leads to the
// backend stand-in, which keeps them and serves them back at the same address.
package com.aliyun.mbaas.oss.util;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OSSToolKit {

	/** "OSS <key>:<base64 of the HMAC-SHA1 of content under secret>". */
	public static String generateToken(String accessKey, String secretKey, String content) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1"));
			byte[] sign = mac.doFinal(content.getBytes("UTF-8"));
			return "OSS " + accessKey + ":" + Base64.encodeToString(sign, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
