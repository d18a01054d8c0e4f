/*
 * Stand-in for the Linktop/zendatro SDK's ServerHostHanlder (com.zendatro.API): finds the cloud's
 * route servers and asks them for the host/port table. The only route server is this machine's
 * backend stand-in (see CloudSetting); the table comes from GET <base>linktop/routes as a JSON
 * array of HostPorts objects.
 */
package com.zendatro.API;

import com.google.gson.Gson;
import com.zendatro.JsonObj.HostPorts;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class ServerHostHanlder {

    public static ArrayList<String> getIpAddressFromServer() throws UnknownHostException {
        ArrayList<String> addresses = new ArrayList<>();
        addresses.add(CloudSetting.hostAndPort());
        return addresses;
    }

    /** The routes of the first route server that answers; empty when none does. */
    public static ArrayList<HostPorts> getHostPort(ArrayList<String> ips) throws JSONException {
        ArrayList<HostPorts> hostPorts = new ArrayList<>();
        if (ips == null) return hostPorts;
        Gson gson = new Gson();
        for (String ip : ips) {
            String body = get("http://" + ip + "/linktop/routes");
            if (body == null) continue;
            JSONArray array = new JSONArray(body);
            for (int i = 0; i < array.length(); i++) {
                hostPorts.add(gson.fromJson(array.getJSONObject(i).toString(), HostPorts.class));
            }
            break;
        }
        return hostPorts;
    }

    private static String get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) return null;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            return null;
        }
    }
}
