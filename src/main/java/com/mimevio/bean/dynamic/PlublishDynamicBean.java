// Placeholder: filled by the issue "Publishing, part 2: compose a post, choose circles, upload photos, publish".
package com.mimevio.bean.dynamic;

public class PlublishDynamicBean {
	public void setAddress(String address) {
	}

	public void setSubject(String subject) {
	}
}
