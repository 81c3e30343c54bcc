/*
 * Runs each request over HTTP POST on a new background thread and hands the reply text back to the
 * request's own parseProtocol. The reply is null on any non-200 status or exception. send delays
 * starting the thread by going through the main looper. post does the blocking connect, write and
 * read work.
 */
package com.example.zbxkidwatchteacher_andriod;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程中POST请求，并把返回的文本交给usecase解析
 */
public class Network {

	/**
	 * Callers add their listener right after send(), so the request starts only once the main
	 * thread has finished what it is doing; a fast reply then always finds the listener.
	 */
	public void send(final UrlBaseUsecase usecase, int type) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// getUrl and packageProtocol also run on the background thread, so they
						// must not touch views; parseProtocol receives null whenever post fails.
						usecase.parseProtocol(post(usecase.getUrl(), usecase.packageProtocol()));
					}
				}, "Network").start();
			}
		});
	}

	private String post(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 yields null, the same value an exception produces, so
			// parseProtocol cannot tell the two apart.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
