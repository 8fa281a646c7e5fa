// Stand-in for KJFrame (org.kymjs.kjframe) in this project: the shared form POST that KJHttp, andbase AbHttpUtil and xUtils HttpUtils hand on to.
package org.kymjs.kjframe.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 在后台线程发出表单 POST（有 File 参数时用 multipart/form-data），在主线程回调。
 */
public final class FormPost {

	/** 主线程回调 */
	public interface Result {
		void onSuccess(int status, String body);

		void onFailure(int status, String body, Throwable error);
	}

	private FormPost() {
	}

	/**
	 * @param params  值为 String/数字（按文字发送）或 File（上传）
	 * @param timeout 连接与读取超时（毫秒），0 为不限
	 */
	public static void post(final String url, final Map<String, Object> params, final int timeout,
			final Result result) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = -1;
				String body = null;
				Throwable error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					byte[] data = encode(conn, params);
					conn.setFixedLengthStreamingMode(data.length);
					conn.getOutputStream().write(data);
					conn.getOutputStream().close();
					status = conn.getResponseCode();
					InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
					body = in == null ? null : read(in);
					conn.disconnect();
					if (status / 100 != 2) {
						error = new IOException("HTTP " + status);
					}
				} catch (IOException e) {
					error = e;
				}
				final int s = status;
				final String b = body;
				final Throwable e = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (e == null) {
							result.onSuccess(s, b);
						} else {
							result.onFailure(s, b, e);
						}
					}
				});
			}
		}, "FormPost").start();
	}

	private static byte[] encode(HttpURLConnection conn, Map<String, Object> params) throws IOException {
		boolean multipart = false;
		for (Object v : params.values()) {
			if (v instanceof File) {
				multipart = true;
			}
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		if (!multipart) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Object> en : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(en.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(en.getValue()), "UTF-8"));
			}
			buf.write(sb.toString().getBytes("UTF-8"));
			return buf.toByteArray();
		}
		String boundary = "----FormBoundary" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		ByteArrayOutputStream out = buf;
		for (Map.Entry<String, Object> en : params.entrySet()) {
			out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
			Object v = en.getValue();
			if (v instanceof File) {
				File f = (File) v;
				out.write(("Content-Disposition: form-data; name=\"" + en.getKey() + "\"; filename=\"" + f.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				FileInputStream in = new FileInputStream(f);
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) > 0;) {
					out.write(b, 0, n);
				}
				in.close();
			} else {
				out.write(("Content-Disposition: form-data; name=\"" + en.getKey() + "\"\r\n\r\n" + v)
						.getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return buf.toByteArray();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
