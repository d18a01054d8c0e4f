/*
 * Stand-in for the Linktop/zendatro SDK's TokenIssuer (com.zendatro.oauth): gets an access token
 * for an account (api key, secret, user name, password) from the token URL, by a form POST, and
 * keeps it in the given preferences ("access_token"). getToken answers {status, token or error}.
 */
package com.zendatro.oauth;

import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class TokenIssuer {

    private static final String TOKEN_KEY = "access_token";

    private final HashMap<String, String> form = new HashMap<>();
    private final SharedPreferences preferences;

    public TokenIssuer(String apiKey, String apiSecret, String username, String password,
                       SharedPreferences preferences) {
        this(preferences);
        form.put("api_key", apiKey);
        form.put("api_secret", apiSecret);
        form.put("username", username);
        form.put("password", password);
    }

    TokenIssuer(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    void putForm(String key, String value) {
        form.put(key, value);
    }

    /** The kept token unless renew is set, else a new one from tokenUrl. */
    public String[] getToken(boolean renew, String tokenUrl, String authorizeUrl,
                             String accessTokenEndpoint, String loginUrl, String scope) throws IOException {
        String kept = preferences.getString(TOKEN_KEY, null);
        if (!renew && kept != null) return new String[]{"200", kept};
        if (scope != null) form.put("scope", scope);
        HttpURLConnection connection = (HttpURLConnection) new URL(tokenUrl).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(MiscUtil.joinString(form, true).getBytes("UTF-8"));
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        String body = "";
        if (in != null) {
            try (InputStream stream = in) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                for (int n; (n = stream.read(buf)) > 0; ) bytes.write(buf, 0, n);
                body = bytes.toString("UTF-8").trim();
            }
        }
        if (code == 200) preferences.edit().putString(TOKEN_KEY, body).apply();
        return new String[]{String.valueOf(code), body};
    }
}
