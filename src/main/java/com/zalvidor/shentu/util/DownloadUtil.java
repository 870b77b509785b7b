/*
 * Downloads over HTTP with one shared OkHttpClient, writing either the raw response body or a
 * URL-decoded field from a JSON body to a file. Each public method runs checkUrl first and then
 * enqueues an asynchronous call. Outcomes reach the caller only through OnDownloadListener.
 * checkUrl failures are reported on the caller's thread; everything else arrives on OkHttp's
 * background threads. The client is static but is built only when the single instance is created.
 * If building it throws, the client stays null and every later download fails inside checkUrl.
 */
package com.zalvidor.shentu.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DownloadUtil {
	private static OkHttpClient okHttpClient;
	private static DownloadUtil instance;

	/**
	 * Creates the instance, and with it the shared client, on the first call; later calls return
	 * that same object.
	 */
	public static DownloadUtil getInstance() {
		if (null == instance) {
			instance = new DownloadUtil();
		}
		return instance;
	}

	private DownloadUtil() {
		try {
			// Uses a 5-second connect timeout and a 30-second read timeout. The TLS socket
			// factory, trust manager and hostname verifier all come from SSLSocketClient.
			okHttpClient = new OkHttpClient.Builder()
					.connectTimeout(5, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS)
					.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager())
					.hostnameVerifier(SSLSocketClient.getHostnameVerifier()).build();
		} catch (Exception e) {
			Tools.printExceptionInfo(e);
		}
	}

	/**
	 * Reports the reason to the listener and returns false when the client is null or the URL is
	 * null or empty. Callers return at once on false, so no request is built.
	 */
	private boolean checkUrl(final String url,
			final OnDownloadListener onDownloadListener) {
		if (null == okHttpClient) {
            onDownloadListener.onFailed(url, "okHttpClient is null;");
            return false;
		}
		if (null == url) {
            onDownloadListener.onFailed(url, "链接为空对象");
            return false;
		} else {
			if (url.isEmpty()) {
                onDownloadListener.onFailed(url, "链接为空字符串");
                return false;
			}
		}
        return true;
	}

	// 下载文件
	public void download(final String url, final File file,
			final OnDownloadListener onDownloadListener) {
		if (!checkUrl(url, onDownloadListener)) {
			return;
		}
		try {
			Request request = new Request.Builder().url(url).build();
			// enqueue returns immediately, and the callbacks below run later on an OkHttp worker
			// thread, so download itself never blocks.
			okHttpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					Tools.log("download failure");
					onDownloadListener.onFailed(url, e.getMessage());
				}

				@Override
				public void onResponse(Call call, Response response)
						throws IOException {
					// Any status other than 200, including other 2xx codes, is treated as a
					// failure. The response is closed before the failure is reported.
					int status = response.code();
					if (status != 200) {
						Tools.log("http status = " + status);
						response.close();
						onDownloadListener.onFailed(url, "Http状态码:"
								+ status);
					} else {
						InputStream inputStream = null;
						FileOutputStream fos = null;
						long total = 0;
						byte[] buffer = new byte[2048];
						int len = 0;
						long sum = 0;

						try {
							// contentLength is -1 when the server sends no length, so onProcess
							// may receive max = -1 while sum still counts the real bytes.
							total = response.body().contentLength();
							inputStream = response.body().byteStream();
							fos = new FileOutputStream(file);
							// Copies in chunks of up to 2048 bytes and calls onProcess after each
							// write. For a 5000-byte body read in full chunks, onProcess gets
							// 2048, 4096 and finally 5000.
							while ((len = inputStream.read(buffer)) != -1) {
								fos.write(buffer, 0, len);
								sum += len;
								onDownloadListener.onProcess(sum, total);
							}
							Tools.log("total = " + String.valueOf(total)
									+ " sum = " + sum);
							inputStream.close();
							fos.flush();
							fos.close();
							onDownloadListener.onSuccess(sum);

						} catch (Exception e) {
							Tools.log("download exception = " + url);
							Tools.printExceptionInfo(e);
							onDownloadListener.onFailed(url, e.getMessage());
						} finally {
							// Runs on both the success and failure paths. Closing a
							// FileOutputStream that was already closed has no effect.
							response.close();
							if (fos != null)
								fos.close();
						}
					}
				}
			});
		} catch (Exception e) {
			// Catches exceptions thrown while building or enqueuing the request, such as an
			// unparseable URL rejected by Request.Builder.
			Tools.log("download exception = " + url);
			Tools.printExceptionInfo(e);
			onDownloadListener.onFailed(url, e.getMessage());
		}
	}

	// 取得json中的data字段，URL解码后写入文件
	public void download(final String url, final File file, final boolean isEncode,
			final OnDownloadListener onDownloadListener) {
		// Expects a JSON object body whose data field holds URL-encoded text. For example,
		// {"data":"a%20b"} writes the three bytes of a b to the file.
		if (!checkUrl(url, onDownloadListener)) {
			return;
		}
		try {
			Request request = new Request.Builder().url(url).build();
			okHttpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					Tools.log("download failure");
					onDownloadListener.onFailed(url, e.getMessage());
				}

				@Override
				public void onResponse(Call call, Response response)
						throws IOException {
					try {
						int status = response.code();
						if (status != 200) {
							Tools.log("http status = " + status);
							response.close();
							onDownloadListener.onFailed(url, "Http状态码:"
									+ status);
						} else {
							// string() reads the whole body into memory and closes it, so this
							// branch needs no explicit close.
							String str = response.body().string();
							JSONTokener jsonParser = new JSONTokener(str);  
							// The cast throws if the body is a JSON array or a plain value, and
							// getString throws if data is missing. The outer catch turns both into
							// onFailed.
							JSONObject json = (JSONObject) jsonParser.nextValue();  
							String decodeStr = json.getString("data");
							if (null == decodeStr || decodeStr.isEmpty()) {
								onDownloadListener.onFailed(url, "json内容为空");
							} else {
								try {
									// Decodes %XX sequences as UTF-8 bytes and + as a space, so
									// "a%2Bb+c" becomes "a+b c".
									decodeStr = URLDecoder.decode(decodeStr, "UTF-8");
									if (null != decodeStr && !decodeStr.isEmpty()) {
										// getBytes uses the platform default charset, which is
										// UTF-8 on Android. onSuccess then receives 0 rather than
										// a byte count.
										byte[] fileBuf = decodeStr.getBytes();
										FileOutputStream fos = new FileOutputStream(file);
										try {
											fos.write(fileBuf, 0, fileBuf.length);
											fos.close();
											onDownloadListener.onSuccess(0);
										} catch (IOException e) {
											e.printStackTrace();
											onDownloadListener.onFailed(url, e.getMessage());
										}
									} else {
										onDownloadListener.onFailed(url, "解析为utf8出错");
									}
								} catch (Exception e) {
									Tools.printExceptionInfo(e);
									onDownloadListener.onFailed(url, e.getMessage());
								}
								
							}
							
						}
					} catch (Exception e) {
						Tools.printExceptionInfo(e);
						onDownloadListener.onFailed(url, e.getMessage());
					}
				}
			});
		} catch (Exception e) {
			Tools.printExceptionInfo(e);
			onDownloadListener.onFailed(url, e.getMessage());
		}
	}
	
	/**
	 * 下载服务器列表oem文件
	 * @param url
	 * @param file
	 * @param isEncode
	 * @param flag
	 * @param onDownloadListener
	 */
	public void downloadOEMServerList(final String url, final File file, final boolean isEncode,
			final String flag,
			final OnDownloadListener onDownloadListener) {
		if (!checkUrl(url, onDownloadListener)) {
			return;
		}
		try {
			Tools.log("url = " + url + " header = " + flag);
			// Follows the same streaming flow as the three-argument download, but sends the
			// caller's flag in an STFlag header along with a fixed User-Agent.
			Request request = new Request.Builder().url(url)
					.header("STFlag", flag)
					.header("User-Agent", "Mozilla/4.0.0")
					.build();
			okHttpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					Tools.log("download failure");
					onDownloadListener.onFailed(url, e.getMessage());
				}

				@Override
				public void onResponse(Call call, Response response)
						throws IOException {
					int status = response.code();
					if (status != 200) {
						Tools.log("http status = " + status);
						response.close();
						onDownloadListener.onFailed(url, "Http状态码:"
								+ status);
					} else {
						InputStream inputStream = null;
						FileOutputStream fos = null;
						long total = 0;
						byte[] buffer = new byte[2048];
						int len = 0;
						long sum = 0;

						try {
							total = response.body().contentLength();
							inputStream = response.body().byteStream();
							fos = new FileOutputStream(file);
							while ((len = inputStream.read(buffer)) != -1) {
								fos.write(buffer, 0, len);
								sum += len;
								onDownloadListener.onProcess(sum, total);
							}
							Tools.log("total = " + String.valueOf(total)
									+ " sum = " + sum);
							inputStream.close();
							fos.flush();
							fos.close();
							onDownloadListener.onSuccess(sum);

						} catch (Exception e) {
							Tools.log("download exception = " + url);
							Tools.printExceptionInfo(e);
							onDownloadListener.onFailed(url, e.getMessage());
						} finally {
							response.close();
							if (fos != null)
								fos.close();
						}
					}
				}
			});
		} catch (Exception e) {
			Tools.log("download exception = " + url);
			Tools.printExceptionInfo(e);
			onDownloadListener.onFailed(url, e.getMessage());
		}
	}

	/**
	 * Callbacks from enqueued requests arrive on OkHttp worker threads, so any UI work must be
	 * posted to the main thread. onSuccess gets the byte count from the streaming methods and 0
	 * from the JSON method.
	 */
	public interface OnDownloadListener {
		/**
		 * 下载成功
		 */
		void onSuccess(long fileSize);

		/**
		 * 下载进度
		 */
		void onProcess(long current, long max);

		/**
		 * 下载失败
		 */
		void onFailed(String url, String errorinfo);
	}
}
