/*
 * Stand-in for the Linktop SDK's HttpUtils (lib.linktop.common): the monitor's cloud calls. The
 * Linktop cloud can't be had; every call goes to this machine's backend stand-in at the base URL
 * of com.zendatro.API.CloudSetting (system property "linktop.cloud.url", default
 * http://127.0.0.1:18080/), never to an outside host. Endpoints (query parameters URL-encoded):
 *   GET  linktop/active_review?dev_id=        -> {"host":[...],"otp":"..."}
 *   POST linktop/dev_active?dev_id=&otp=&key=&hosts=
 *   POST linktop/health_upload?dev_id=&member_id=&usage=&type=   (body: the packed reading)
 *   GET  linktop/range_file?dev_id=&acc=&begin=&end=&usage=       -> [{"fn":"...","r":"..."}]
 *   GET  linktop/multi_tk?dev_id=&q=                             -> {"<fn>":{"tk":"..."}}
 *   GET  linktop/down_multi?q=                                   -> MultiFileUtil layout
 *   GET  linktop/file?dev_id=&fn=&mode=                          -> the file's bytes
 *   POST linktop/file?dev_id=&fn=&mobile=&mode=                  (body: the file's bytes)
 * A call that gets no answer has status -1.
 */
package lib.linktop.common;

import com.zendatro.API.CSSResult;
import com.zendatro.API.CloudSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

    private static HttpUtils instance;

    public static synchronized HttpUtils getInstance() {
        if (instance == null) instance = new HttpUtils();
        return instance;
    }

    public CSSResult<Integer, String> getActiveReview(String devId) {
        return text(request("GET", "linktop/active_review", null, "dev_id", devId));
    }

    public CSSResult<Integer, String> getMultiToken(String devId, String query) {
        return text(request("GET", "linktop/multi_tk", null, "dev_id", devId, "q", query));
    }

    public CSSResult<Integer, String> rangeBigFile(String devId, String account, String begin, String end,
                                                   String usage) {
        return text(request("GET", "linktop/range_file", null, "dev_id", devId, "acc", account,
                "begin", begin, "end", end, "usage", usage));
    }

    /** The files of the query in MultiFileUtil's layout, or null when none came. */
    public byte[] downloadMultiFile(String query) {
        CSSResult<Integer, byte[]> result = request("GET", "linktop/down_multi", null, "q", query);
        return result.getStatus() == 200 ? result.getResp() : null;
    }

    public CSSResult<Integer, byte[]> syncFromServer(String devId, String fileId, String mobile, int mode) {
        return request("GET", "linktop/file", null, "dev_id", devId, "fn", fileId, "mode", String.valueOf(mode));
    }

    public CSSResult<Integer, Boolean> syncToServer(String devId, String fileId, String mobile, byte[] data,
                                                    int mode) {
        CSSResult<Integer, byte[]> sent = request("POST", "linktop/file", data, "dev_id", devId, "fn", fileId,
                "mobile", mobile, "mode", String.valueOf(mode));
        CSSResult<Integer, Boolean> result = new CSSResult<>();
        result.set(sent.getStatus(), sent.getStatus() == 200);
        return result;
    }

    /** One call to the backend stand-in; params are name/value pairs (null values left out). */
    public CSSResult<Integer, byte[]> request(String method, String path, byte[] body, String... params) {
        CSSResult<Integer, byte[]> result = new CSSResult<>();
        try {
            StringBuilder url = new StringBuilder(CloudSetting.baseUrl()).append(path);
            char sep = '?';
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (params[i + 1] == null) continue;
                url.append(sep).append(params[i]).append('=').append(encode(params[i + 1]));
                sep = '&';
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] bytes = new byte[0];
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = stream.read(buf)) > 0; ) out.write(buf, 0, n);
                    bytes = out.toByteArray();
                }
            }
            result.set(code, bytes);
        } catch (IOException e) {
            LogU.e("HttpUtils", method + " " + path + " failed: " + e.getMessage());
            result.set(-1, null);
        }
        return result;
    }

    private static CSSResult<Integer, String> text(CSSResult<Integer, byte[]> raw) {
        CSSResult<Integer, String> result = new CSSResult<>();
        result.set(raw.getStatus(), raw.getResp() == null ? null : new String(raw.getResp(), StandardCharsets.UTF_8));
        return result;
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
