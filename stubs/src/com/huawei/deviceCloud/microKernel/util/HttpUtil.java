/*
 * Stand-in for the Huawei micro-kernel SDK's HTTP helpers: a GET through the caller's client and
 * a POST of a text body, null when the request fails or is not answered with 200.
 */
package com.huawei.deviceCloud.microKernel.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpUtil {
    private static final EXLogger logger = EXLogger.getInstance();

    public static HttpResponse exec(Context context, DefaultHttpClient client, HttpGet request, Map headers,
            HttpParams params) {
        try {
            if (headers != null) {
                for (Object key : headers.keySet()) {
                    request.setHeader(key.toString(), String.valueOf(headers.get(key)));
                }
            }
            if (params != null) {
                request.setParams(params);
            }
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() != 200) {
                logger.w("HTTP ", response.getStatusLine(), " from ", request.getURI());
                clearResponse(response);
                return null;
            }
            return response;
        } catch (Exception e) {
            logger.e("Fail to get ", request.getURI(), e);
            return null;
        }
    }

    public static String post(Context context, String url, String body, Map headers) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            if (headers != null) {
                for (Object key : headers.keySet()) {
                    connection.setRequestProperty(key.toString(), String.valueOf(headers.get(key)));
                }
            }
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != 200) {
                logger.w("HTTP ", connection.getResponseCode(), " from ", url);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                received.write(buffer, 0, n);
            }
            in.close();
            return received.toString("UTF-8");
        } catch (Exception e) {
            logger.e("Fail to post to ", url, e);
            return null;
        }
    }

    public static void clearResponse(HttpResponse response) {
        try {
            if (response != null) {
                EntityUtils.consume(response.getEntity());
            }
        } catch (Exception e) {
            logger.w("Fail to clear response", e);
        }
    }

    public static void closeRequest(HttpGet request) {
        if (request != null) {
            request.abort();
        }
    }

    public static void closeClient(DefaultHttpClient client) {
        if (client != null) {
            client.getConnectionManager().shutdown();
        }
    }
}
