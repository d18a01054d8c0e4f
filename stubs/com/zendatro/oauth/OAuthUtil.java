/*
 * Stand-in for the Linktop/zendatro SDK's OAuthUtil (com.zendatro.oauth): an OAuth 1.0 style
 * HMAC-SHA1 signature of a request (method, URL and sorted, encoded parameters), keyed with
 * "apiSecret&apiKey".
 */
package com.zendatro.oauth;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OAuthUtil {

    public static String getSignature(String method, HashMap<String, String> params, String url,
                                      String apiKey, String apiSecret) {
        try {
            String base = method.toUpperCase() + "&" + URLEncoder.encode(url, "UTF-8") + "&"
                    + URLEncoder.encode(MiscUtil.joinString(params, true), "UTF-8");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((apiSecret + "&" + apiKey).getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("signature failed", e);
        }
    }
}
