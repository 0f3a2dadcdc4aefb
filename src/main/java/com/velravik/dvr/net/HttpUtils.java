/*
 * Static HTTP helpers plus a lookup of the current Wi-Fi DHCP info, read through the App
 * singleton. The GET helpers build a fresh Apache client per call whose connection manager has
 * "https" on port 443 served by TlsSocketFactory; that manager is shut down when the call ends.
 * The POST helper uses HttpURLConnection from Android 4.0 (Ice Cream Sandwich) on and a plain
 * Apache client below it. Every request uses 8-second connect and read timeouts, and any status
 * other than 200 is logged and thrown as a CloudException carrying that status.
 */
package com.velravik.dvr.net;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.velravik.dvr.App;
import com.velravik.dvr.error.CloudException;
import com.velravik.dvr.util.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	/**
	 * Log tag shared by every method in this class.
	 */
	public final static String tag = HttpUtils.class.getSimpleName();

	/**
	 * Needs App.getInstance() to be set, because the WifiManager comes from the application
	 * context.
	 */
	public static DhcpInfo getDhcpInfo() {
		WifiManager manager = (WifiManager) App.getInstance()
				.getSystemService(Context.WIFI_SERVICE);
		return manager.getDhcpInfo();
	}

	/**
	 * Follows redirects and returns the body as text. EntityUtils picks the charset from the
	 * entity's Content-Type, or the library default when none is given. The result stays null if
	 * the SDK check fails.
	 */
	public static String httpGet(String address) throws CloudException, IOException {
		Logger.debug(tag, "address:" + address);
		String response = null;
		if (Build.VERSION.SDK_INT < 100000) {
			HttpGet request = new HttpGet(address);
			HttpParams params = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(params, 8000);
			HttpConnectionParams.setSoTimeout(params, 8000);
			HttpClientParams.setRedirecting(params, true);

			// This registry holds only the "https" scheme, so the manager knows no other scheme.
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("https", new TlsSocketFactory(),
					443));
			ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(
					params, schemeRegistry);

			// The manager serves this call alone, so it is shut down however the call ends.
			try {
				HttpResponse httpResponse = new DefaultHttpClient(conMgr, params)
						.execute(request);
				int httpStatusCode = httpResponse.getStatusLine().getStatusCode();
				// Any status but 200 fails the call, including other 2xx codes and redirects the
				// client did not follow; for example a 404 becomes CloudException(404).
				if (httpStatusCode != HttpStatus.SC_OK) {
					Logger.error(tag, "HttpStatus:" + httpStatusCode);
					throw new CloudException(httpStatusCode);
				}

				HttpEntity httpEntity = httpResponse.getEntity();
				response = EntityUtils.toString(httpEntity);
			} finally {
				conMgr.shutdown();
			}
		}
		Logger.debug(tag, "response:" + response);
		return response;
	}

	/**
	 * Note the argument order: the XML body comes first and the URL second. The body is always
	 * sent as UTF-8 XML.
	 */
	public static String httpPost(String request, String address)
			throws CloudException, IOException {
		Logger.debug(tag, "request:" + request);
		String response = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {// 4.0以后直接使用HttpURLConnection
			// The byte count, not the string length, must feed the fixed-length mode; "中" is one
			// char but three UTF-8 bytes, so a length taken from the String would come up short.
			byte[] data = request.getBytes("utf-8");
			URL url = new URL(address);
			HttpURLConnection huc = (HttpURLConnection) url.openConnection();
			// The connection is closed however the call ends.
			try {
				huc.setRequestProperty("Content-type",
						"application/xml;charset=utf-8");
				huc.setRequestProperty("Accept-Encoding", "identity");
				huc.setRequestProperty("Accept-Charset",
						"utf-8;gbk;gb2313;iso8859-1;*");
				// Asks for no keep-alive, so each call uses its own connection.
				huc.setRequestProperty("Connection", "close");
				huc.setConnectTimeout(8000);
				huc.setReadTimeout(8000);
				// Must be set before getOutputStream; the body is streamed with a Content-Length
				// of exactly data.length instead of being buffered.
				huc.setFixedLengthStreamingMode(data.length);
				huc.setUseCaches(false);
				huc.setDoInput(true);
				huc.setDoOutput(true);
				OutputStream outStream = huc.getOutputStream();
				outStream.write(data);
				outStream.flush();
				outStream.close();

				// Called only after the body is written and closed, since it sends the request and
				// reads the status line.
				int httpStatusCode = huc.getResponseCode();
				if (httpStatusCode != HttpURLConnection.HTTP_OK) {
					Logger.error(tag, "HttpStatus:" + httpStatusCode);
					throw new CloudException(httpStatusCode);
				}

				// Take the response charset from the Content-Type header, falling back to gbk
				String rsCharset = "gbk";
				// Example: "text/xml; charset=UTF-8" splits to " charset=UTF-8", then "UTF-8",
				// giving "utf-8". With no charset part gbk stays. A null content type or a bare
				// "charset" with no "=" throws inside this try and falls back to gbk.
				try {
					String contentType = huc.getContentType();
					String[] params = contentType.split(";");
					for (int i = 0; i < params.length; i++) {
						if (params[i].toLowerCase().contains("charset")) {
							rsCharset = params[i].split("=")[1].trim().toLowerCase();
							if (!Charset.isSupported(rsCharset)) {
								rsCharset = "gbk";
							}
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					rsCharset = "gbk";
				}

				BufferedInputStream bis = new BufferedInputStream(
						huc.getInputStream());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len;
				byte[] buffer = new byte[4096];
				// The whole body is collected in memory before decoding.
				while ((len = bis.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				baos.flush();
				// Decoding only after all bytes are read keeps multi-byte characters from being
				// split across 4096-byte reads.
				response = new String(baos.toByteArray(), rsCharset);
				bis.close();
				baos.close();
			} finally {
				huc.disconnect();
			}
		} else {
			// Path for releases before 4.0: a DefaultHttpClient with its own default schemes and
			// no redirect setting.
			HttpPost httpPost = new HttpPost(address);
			httpPost.addHeader("Content-Type",
					"application/xml;charset=utf-8");
			httpPost.setEntity(new StringEntity(request, "utf-8"));

			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 8000);
			HttpConnectionParams.setSoTimeout(params, 8000);

			HttpResponse httpResponse = new DefaultHttpClient(params)
					.execute(httpPost);
			int httpStatusCode = httpResponse.getStatusLine().getStatusCode();
			if (httpStatusCode != HttpStatus.SC_OK) {
				Logger.error(tag, "HttpStatus:" + httpStatusCode);
				throw new CloudException(httpStatusCode);
			}

			HttpEntity httpEntity = httpResponse.getEntity();
			response = EntityUtils.toString(httpEntity);
		}

		Logger.debug(tag, "response:" + response);
		return response;
	}

	/**
	 * Same flow as httpGet, but the body comes back as raw bytes, for example image data.
	 */
	public static byte[] httpGetBytes(String address) throws CloudException, IOException {
		Logger.debug(tag, "address:" + address);
		byte[] response = null;
		if (Build.VERSION.SDK_INT < 100000) {
			HttpGet request = new HttpGet(address);
			HttpParams params = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(params, 8000);
			HttpConnectionParams.setSoTimeout(params, 8000);
			HttpClientParams.setRedirecting(params, true);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("https", new TlsSocketFactory(),
					443));
			ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(
					params, schemeRegistry);

			// The manager serves this call alone, so it is shut down however the call ends.
			try {
				HttpResponse httpResponse = new DefaultHttpClient(conMgr, params)
						.execute(request);
				int httpStatusCode = httpResponse.getStatusLine().getStatusCode();
				if (httpStatusCode != HttpStatus.SC_OK) {
					Logger.error(tag, "HttpStatus:" + httpStatusCode);
					throw new CloudException(httpStatusCode);
				}

				HttpEntity httpEntity = httpResponse.getEntity();
				response = EntityUtils.toByteArray(httpEntity);
			} finally {
				conMgr.shutdown();
			}
		}
		Logger.debug(tag, "response:" + response);
		return response;
	}
}
