/*
 * Small HTTP client on HttpURLConnection. Every request goes through open, which can rewrite the
 * scheme, host and port, percent-encodes non-ASCII characters and spaces, and sets timeouts. read
 * then drains the response as UTF-8 text. httGet is a plain GET. uploadFile posts one file as a
 * multipart part named uploadFile before reading the reply.
 */
package com.jalvatro.financal.common.uitls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP请求。系统属性 financal.server（如 http://127.0.0.1:8080）替换所有地址的协议、主机和端口。
 */
public class HTTPRequestUtil {
	public static final String SERVER = "financal.server";

	/**
	 * GET请求，返回UTF-8文本
	 */
	public static String httGet(String url) throws IOException {
		return read(open(url));
	}

	/**
	 * 以multipart/form-data上传文件
	 */
	public static String uploadFile(String url, String fileName, File file) throws IOException {
		// The boundary changes with each call because it includes the current time in
		// milliseconds.
		String boundary = "----financal" + System.currentTimeMillis();
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		// Part header: the boundary line, a disposition naming the field uploadFile with the given
		// file name, a fixed image/jpeg type, then a blank line before the raw bytes.
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadFile\"; filename=\""
				+ fileName + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		byte[] buf = new byte[4096];
		// Copies in 4 KB chunks; read returns -1 at end of file, which stops the loop.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		// The closing delimiter is the boundary followed by "--". Closing out completes the body
		// before the reply is read.
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/**
	 * Package-private so that LoadImageUtil reuses the same rewriting and encoding.
	 */
	static HttpURLConnection open(String url) throws IOException {
		String server = System.getProperty(SERVER);
		if (server != null && !"".equals(server)) {
			url = url.replaceFirst("^https?://[^/]+", server);
		}
		StringBuilder sb = new StringBuilder();
		// Steps by code point, so a character outside the BMP is encoded once as a whole, not as
		// two surrogate halves.
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			int c = url.codePointAt(i);
			// Only non-ASCII code points and spaces are encoded; '%', '&' and '#' pass through, so
			// already-encoded values stay as they are. A space becomes %20 and 张 becomes
			// %E5%BC%A0.
			if (c > 0x7f || c == ' ') {
				for (byte b : new String(Character.toChars(c)).getBytes("UTF-8")) {
					// b & 0xff turns the signed byte into 0–255, so %02X prints exactly two hex
					// digits.
					sb.append(String.format("%%%02X", b & 0xff));
				}
			} else {
				sb.append((char) c);
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
		// 10 s to connect and 20 s per read. Exceeding either throws an IOException to the caller.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// getInputStream throws for an HTTP error status, so an error body is never returned as
		// text.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		// The bytes are collected before decoding, so multi-byte UTF-8 characters split across
		// chunks still decode correctly.
		return out.toString("UTF-8");
	}
}
