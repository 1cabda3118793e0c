/*
 * Sends one JSON POST over HttpURLConnection with the shared timeout, reads the whole body as
 * UTF-8 when the status is 200, and disconnects in every case.
 */
package com.mimevio.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向服务器发送请求
 */
public class RequestService {

	/**
	 * 以POST方式发送JSON，返回服务器应答的内容；应答不是200时返回null
	 */
	public static String doPostRequest(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(ConstURLLable.TIMER_OUT);
			conn.setReadTimeout(ConstURLLable.TIMER_OUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, gives null rather than an
			// exception. Connection and read failures still surface as IOException.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			return result.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
