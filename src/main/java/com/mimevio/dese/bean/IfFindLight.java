/*
 * A read-only reply holder filled by deserialization, where both ints read 0 when the reply leaves
 * them out.
 */
package com.mimevio.dese.bean;

/**
 * 评论成功后的返回：新评论的 id，以及这条评论是否找到了亮点（isLighted 为 1）
 */
public class IfFindLight {

	private int dynamicCommentId;
	private int isLighted;

	public int getDynamicCommentId() {
		return dynamicCommentId;
	}

	public int getIsLighted() {
		return isLighted;
	}
}
