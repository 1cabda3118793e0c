// Stand-in for the Aliyun OSS object-storage SDK (com.aliyun.mbaas.oss): a small working replacement
// that PUTs files to http://<bucket>.<host id>/<key>, where the JVM's HTTP proxy setting leads to the
// backend stand-in, which keeps them and serves them back at the same address.
package com.aliyun.mbaas.oss.model;

public enum AccessControlList {
	PUBLIC_READ
}
