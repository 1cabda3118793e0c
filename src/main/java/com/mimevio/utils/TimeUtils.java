/*
 * Turns millisecond timestamps into display strings. Relative times use localized resource
 * templates, and absolute ones use China-locale date patterns. Each call builds a new
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.mimevio.utils;

import android.content.Context;

import com.mimevio.dese.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化：动态的发布时间（刚刚、n分钟前……）和评论时间
 */
public class TimeUtils {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	/**
	 * 动态的发布时间。一分钟内“刚刚”，一小时内“n分钟前”，今天“n小时前”，
	 * 昨天“昨天 HH:mm”，今年“MM-dd HH:mm”，更早“yyyy-MM-dd”
	 * 
	 * @param time
	 *            毫秒
	 */
	public static String newFormatMsgTime(long time, Context context) {
		long now = System.currentTimeMillis();
		long diff = now - time;
		// 比本机时间晚的也算作刚刚
		if (diff < MINUTE) {
			return context.getString(R.string.time_utils_just_now);
		}
		if (diff < HOUR) {
			return context.getString(R.string.time_utils_minutes_ago, (int) (diff / MINUTE));
		}
		// This is midnight of today in the device's time zone. Ages from one hour up to that
		// midnight show as "hours ago". Example: at 10:30, a post from 01:00 is 9.5 h old and
		// shows 9 hours ago, while one from 23:00 the day before shows as yesterday 23:00.
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(now);
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long startOfToday = today.getTimeInMillis();
		if (time >= startOfToday) {
			return context.getString(R.string.time_utils_hours_ago, (int) (diff / HOUR));
		}
		if (time >= startOfToday - 24 * HOUR) {
			return context.getString(R.string.time_utils_yesterday, format("HH:mm", time));
		}
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			return format("MM-dd HH:mm", time);
		}
		return format("yyyy-MM-dd", time);
	}

	/**
	 * 评论时间：MM-dd HH:mm
	 * 
	 * @param time
	 *            毫秒
	 */
	public static String getActionTimer(long time) {
		return format("MM-dd HH:mm", time);
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
