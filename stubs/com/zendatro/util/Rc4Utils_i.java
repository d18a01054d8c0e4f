/*
 * Stand-in for the Linktop/zendatro SDK's Rc4Utils_i (com.zendatro.util): RC4-encrypts the joined
 * request parameters with the key "apiKey:apiSecret" and returns them as hex, so the server
 * stand-in can decrypt them with the same key.
 */
package com.zendatro.util;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.TreeMap;

import com.zendatro.oauth.MiscUtil;

public class Rc4Utils_i {

    public static String doRc4(String apiKey, String apiSecret, TreeMap<String, String> params) {
        byte[] key = (apiKey + ":" + apiSecret).getBytes(StandardCharsets.UTF_8);
        byte[] data = MiscUtil.joinString(new HashMap<>(params), true).getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) s[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        StringBuilder hex = new StringBuilder();
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            hex.append(String.format("%02x", (data[n] ^ s[(s[i] + s[j]) & 0xff]) & 0xff));
        }
        return hex.toString();
    }
}
