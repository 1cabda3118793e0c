package com.mimevio.adapter.dynamic;

/**
 * 系统消息列表的适配器（主界面只声明了它的字段）
 */
public class SystemNewsAdapter {
}
