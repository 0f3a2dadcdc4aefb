/*
 * Stand-in for the Huawei micro-kernel SDK's JSON helpers: a stream read as a JSON object, and
 * typed values of a manifest map.
 */
package com.huawei.deviceCloud.microKernel.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    /** The stream's JSON object (the stream is closed); null when it cannot be read. */
    public static JSONObject inputStream2Json(InputStream in) throws JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException e) {
            EXLogger.getInstance().e("Fail to read json stream", e);
            return null;
        }
    }

    public static String getAsString(Map map, String key, String def) {
        Object value = map.get(key);
        return value == null ? def : value.toString();
    }

    public static String getAsString(Map map, String key) {
        return getAsString(map, key, "");
    }

    public static int getAsInt(Map map, String key, int def) {
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? def : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
