/*
 * Stand-in for the Linktop/zendatro SDK's MiscUtil (com.zendatro.oauth): operation-name check,
 * Base64, and query-string joining.
 */
package com.zendatro.oauth;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MiscUtil {

    /** An operation name is a non-empty run of letters, digits and underscores. */
    public static boolean checkOperation(String op) {
        return op != null && op.matches("[A-Za-z0-9_]+");
    }

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /** "k1=v1&k2=v2", keys in sorted order, values URL-encoded when encode is set; "" for null. */
    public static String joinString(HashMap<String, String> params, boolean encode) {
        if (params == null) return "";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            String value = e.getValue() == null ? "" : e.getValue();
            if (encode) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                }
            }
            sb.append(e.getKey()).append('=').append(value);
        }
        return sb.toString();
    }
}
