package com.mimevio.download;

/**
 * 异步图片加载器。列表里只声明、创建了它，图片实际由 Universal Image Loader 加载，
 * 因此这里没有成员。
 */
public class AsynImageLoader {
}
