/*
 * Static helpers that make blocking HTTP GET and POST calls through OkHttp and report the result.
 * Some helpers use its Call API directly; others use HttpURLConnection objects opened by
 * OkUrlFactory. The map-based overloads build a new client for each call and set default
 * content-type and User-Agent headers, then add any caller headers. They pass the request text to
 * an optional HttpUrlCallback and fill an HttpResponse with the status code, plus the body string
 * only on a 200 reply. The byte-array overloads send raw bytes as the request body and read the
 * reply either as bytes or as text with line breaks removed. The mHttp variants return a
 * two-element String array and let IOExceptions reach the caller.
 */
package com.zendatro.API;

import com.zendatro.Test.HttpUrlCallback;
import com.zendatro.oauth.MiscUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP请求工具
 *
 */
public class CSSHttpUtil {


    // Tag
    private static final String TAG = "CSSHttpUtil";

    // Control
    protected static final String CONTROL_FAIL = "fail";
    /**
     * Paired with CONTROL_FAIL, which httpPost stores as placeholder content until a 200 reply
     * replaces it.
     */
    protected static final String CONTROL_SUCCESS = "success";

    /**
     * HTTP  Get请求
     * @param urlAddress
     * @param params
     * @param headers
     * @param callback
     * @return
     */
    public static HttpResponse httpGet(String urlAddress, HashMap<String, String> params, TreeMap<String, String> headers, HttpUrlCallback callback) {
        // No placeholder code or content is set first, unlike httpPost, so a non-200 reply leaves
        // the content at whatever HttpResponse starts with.
        HttpResponse res = new HttpResponse();

        // init client
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(80000, TimeUnit.MILLISECONDS)
                .writeTimeout(20000, TimeUnit.MILLISECONDS)
                .build();

        // get url and params 获取并拼接url和params
        String queryParam = MiscUtil.joinString(params, true);
        // A null or empty joined string leaves the URL as given; otherwise the joined text follows
        // a single '?'.
        if (queryParam != null && !queryParam.equals("")) {
            urlAddress += ("?" + queryParam);
        }
        CSSLog.w("xc", "url = " + urlAddress);

        Request.Builder requestBuilder = new Request.Builder();

        // The defaults are set before the caller's headers because header() replaces any existing
        // value with the same name, so a caller entry for either name overrides it.
        requestBuilder.header("content-type", "text/html");
        requestBuilder.header("User-Agent", "OkHttp");

        if (headers != null) {
            // Entries are added in the TreeMap's sorted key order; OkHttp's header() rejects a
            // null value, so every entry needs one.
            for (String key : headers.keySet()) {
                requestBuilder.header(key, headers.get(key));
            }
        }

        // url() parses the address here, so a malformed URL throws IllegalArgumentException out of
        // this method instead of reaching the IOException catch below.
        Request request = requestBuilder.url(urlAddress).build();

        // callback
        if (callback != null) {
            // The callback only receives the request's text form, before the call runs, and cannot
            // change the request.
            callback.mothGetCall(request.toString());
        }

        Call call = client.newCall(request);
        try {
            // execute() blocks the calling thread until a reply arrives or a timeout fires: 20 s
            // to connect, 80 s to read.
            Response response = call.execute();
            res.setCode(response.code());
            if (response.code() == HttpURLConnection.HTTP_OK) {
                // string() reads the whole body into memory and can itself throw IOException,
                // which lands in the catch below; a 404, for example, sets only the code.
                res.setContent(response.body().string());
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
            // If execute() itself threw, no code was set, so the result holds only an empty
            // content string.
            res.setContent("");
        }

        return res;
    }

    /**
     * HTTP Post请求
     *
     * @param urlAddress
     * @param params
     * @param headers
     * @param callback
     * @return
     */
    public static HttpResponse httpPost(String urlAddress, HashMap<String, String> params, TreeMap<String, String> headers, HttpUrlCallback callback) {
        CSSLog.e(TAG,urlAddress + " " + params);
        // Starts at code -1 with content "fail", so a request that never got a reply can be told
        // apart from a real HTTP status.
        HttpResponse res = new HttpResponse();
        // init code
        res.setCode(-1);
        res.setContent(CONTROL_FAIL);

        // init client
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .writeTimeout(20000, TimeUnit.MILLISECONDS)
                .build();

        // get params 获取请求体
        RequestBody body = okHttpPostBody(params);

        // builder 创建Request.Builder
        Request.Builder requestBuilder = new Request.Builder();

        requestBuilder.header("content-type", "text/html");
        requestBuilder.header("User-Agent", "OkHttp");

        if (headers != null) {
            for (String key : headers.keySet()) {
                requestBuilder.header(key, headers.get(key));
            }
        }

        // post(body) makes this a POST whose body is always a form, empty when params is null.
        Request request = requestBuilder.url(urlAddress).post(body).build();
        CSSLog.w("gc", "request= " + request.toString());
        //Callback
        if (callback != null) {
            // As in httpGet, the callback only sees the request's text form before it runs.
            callback.mothPostCall(request.toString());
        }
        Call call = client.newCall(request);
        try {
            // A 200 reply replaces "fail" with the body; any other status keeps "fail" next to the
            // real code, e.g. 500 with "fail".
            Response response = call.execute();
            res.setCode(response.code());
            if (response.code() == HttpURLConnection.HTTP_OK) {
                res.setContent(response.body().string());
            }
            response.close();
        } catch (IOException e) {
            // The result keeps what was last set: -1 and "fail" if no reply arrived, or the real
            // code with "fail" if reading the body failed.
            e.printStackTrace();
        }

        return res;
    }


    /**
     * HTTP Get 请求(参数在Url中)
     *
     * @param urlAddress
     * @return
     */
    public static HttpResponse httpGet(String urlAddress) {
        // Printed to standard output instead of through CSSLog, but only while the debug flag is
        // on.
        if (CSSLog.DEBUG) {
            System.out.println(urlAddress);
        }
        HttpResponse res = new HttpResponse();

        try {
            // A bad address throws MalformedURLException, which is caught below and returns a
            // result with nothing set.
            URL url = new URL(urlAddress);
            OkHttpClient client = new OkHttpClient();
            // OkUrlFactory exposes the OkHttp client through the standard HttpURLConnection API,
            // so timeouts are set on the connection instead of on a builder.
            HttpURLConnection urlConnection = new OkUrlFactory(client).open(url);
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();

            res.setCode(responseCode);
            // Any non-200 status returns at once with just the code: no content and no file bytes.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                urlConnection.disconnect();
                return res;
            }

            InputStream is = urlConnection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The body is copied in reads of up to 1024 bytes until read() returns -1; a 2500-byte
            // body could arrive as 1024, 1024 and 452.
            byte[] buffer = new byte[1024];
            int len = -1;
            try {
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
            } finally {
                is.close();
                urlConnection.disconnect();
            }
            baos.close();

            byte[] result = baos.toByteArray();

            // The reply is stored as raw bytes in the file field, not in content, so callers that
            // want text must decode it themselves.
            res.setFile(result);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return res;
    }


    /**
     * HTTP Post请求，将字节数组放在http body中发送
     * @param urlAddress 请求的路径
     * @param data 放在http body中的文件字节数组
     * @return
     */
    public static HttpResponse httpPost(String urlAddress, byte[] data) {
        // In debug mode the whole payload is printed as a list of byte values.
        if (CSSLog.DEBUG) {
            System.out.print(urlAddress);
            System.out.print("file = " + Arrays.toString(data));
        }
        HttpResponse res = new HttpResponse();

        try {
            URL url = new URL(urlAddress);
            OkHttpClient client = new OkHttpClient();
            HttpURLConnection urlConnection = new OkUrlFactory(client).open(url);
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // Content-Length comes from data.length, so data must not be null; a null array throws
            // NullPointerException, which neither catch handles.
            urlConnection.setRequestProperty("Content-Length",String.valueOf(data.length));
            urlConnection.connect();

            BufferedReader reader;

            // The body is written and its stream closed before getResponseCode(), which waits for
            // the reply to that body.
            OutputStream os = urlConnection.getOutputStream();
            os.write(data,0,data.length);
            os.flush();
            os.close();
            int responseCode = urlConnection.getResponseCode();

            res.setCode(responseCode);
            // A non-200 status returns with only the code and no content.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                urlConnection.disconnect();
                return res;
            }

            InputStream is = urlConnection.getInputStream();
            CSSLog.e("responseCode ",responseCode + "  responseCode");
            if (responseCode == HttpURLConnection.HTTP_OK){
                reader = new BufferedReader(new InputStreamReader(is));
            }else
                reader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));

            // readLine drops line breaks, so a multi-line body is joined into one string: "a\nb"
            // becomes "ab".
            StringBuffer stringBuffer = new StringBuffer();
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line);
                }
            } finally {
                reader.close();
                urlConnection.disconnect();
            }
            // Content is set only once the whole body has been read; an IOException during reading
            // leaves the code set but no content.
            res.setContent(stringBuffer.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return res;
    }


    /**
     * 构建post请求主体
     *
     * @param params
     * @return RequestBody
     */
    private static RequestBody okHttpPostBody(HashMap<String, String> params) {
        // Each entry becomes a URL-encoded form field in HashMap iteration order. A null map gives
        // an empty form rather than null, and a null key or value makes add() throw.
        FormBody.Builder formBody = new FormBody.Builder();

        if (params != null) {
            Set<Map.Entry<String, String>> entrys = params.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                formBody.add(entry.getKey(), entry.getValue());
            }
        }
        return formBody.build();
    }

    /**
     * Sends raw bytes with 8 s timeouts and returns the status code and body text; every
     * IOException, including a bad URL, reaches the caller.
     */
    public static String[] mHttpPost(String urlPath, byte[] data) throws IOException{
        StringBuffer buffer = new StringBuffer();
        String[] result;
        // 设置请求参数
        URL url = new URL(urlPath);
        CSSLog.w("lqm", "urlPath =" + url);

        OkHttpClient client = new OkHttpClient();
        HttpURLConnection urlConnection = new OkUrlFactory(client).open(url);
        urlConnection.setConnectTimeout(8000);
        urlConnection.setReadTimeout(8000);
        urlConnection.setRequestMethod("POST");
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        urlConnection.setRequestProperty("Content-Length",String.valueOf(data.length));

        urlConnection.connect();

        OutputStream outputStream = urlConnection.getOutputStream();
        outputStream.write(data);
        outputStream.close();

        // 获取响应状态码
        BufferedReader  reader;
        InputStream inputStream;
        // If the input stream cannot be opened, the connection is disconnected before the
        // exception is rethrown, so no result array is returned.
        try {
            inputStream = urlConnection.getInputStream();
        } catch (IOException e) {
            urlConnection.disconnect();
            throw e;
        }
        // The status is read after getInputStream, once the reply has already arrived.
        int responseCode = urlConnection.getResponseCode();

        CSSLog.w("HttpNetWork", "responseCode = " + responseCode);
        if (HttpURLConnection.HTTP_OK == responseCode) {
            reader = new BufferedReader(new InputStreamReader(inputStream));
        }else
            reader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));

        String line;
        while ((line = reader.readLine()) != null){
            buffer.append(line);
        }
        urlConnection.disconnect();
        String postResp = buffer.toString();
        // Index 0 holds the status as decimal text, e.g. "200"; index 1 holds the body with line
        // breaks removed.
        result = new String[2];
        result[0] = "" + responseCode;
        result[1] = postResp;
        return result;
    }

    /**
     * Same flow as mHttpPost, but with the request method set to GET while data is still written
     * as the request body with a Content-Length header.
     */
    public static String[] mHttpGet(String urlPath, byte[] data) throws IOException{
        StringBuffer buffer = new StringBuffer();
        String[] result;
        // 设置请求参数
        URL url = new URL(urlPath);
        CSSLog.w("lqm", "urlPath =" + url);

        OkHttpClient client = new OkHttpClient();
        HttpURLConnection urlConnection = new OkUrlFactory(client).open(url);
        urlConnection.setConnectTimeout(8000);
        urlConnection.setReadTimeout(8000);
        urlConnection.setRequestMethod("GET");
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        urlConnection.setRequestProperty("Content-Length",String.valueOf(data.length));
        urlConnection.connect();

        OutputStream outputStream = urlConnection.getOutputStream();
        outputStream.write(data);
        outputStream.close();

        // 获取响应状态码
        BufferedReader  reader;
        InputStream inputStream;
        try {
            inputStream = urlConnection.getInputStream();
        } catch (IOException e) {
            urlConnection.disconnect();
            throw e;
        }
        int responseCode = urlConnection.getResponseCode();

        CSSLog.w("HttpNetWork", "responseCode = " + responseCode);
        if (HttpURLConnection.HTTP_OK == responseCode) {
            reader = new BufferedReader(new InputStreamReader(inputStream));
        }else
            reader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));

        String line;
        while ((line = reader.readLine()) != null){
            buffer.append(line);
        }
        urlConnection.disconnect();
        String postResp = buffer.toString();
        // Same layout as mHttpPost: status text first, joined body second.
        result = new String[2];
        result[0] = "" + responseCode;
        result[1] = postResp;
        return result;
    }

    /**
     * Uses the same client settings as the map-based httpGet, but takes the query as bytes and
     * sends only the two default headers.
     */
    public static HttpResponse httpGet(String urlAddress, byte[] queryParam, HttpUrlCallback callback) {
        HttpResponse res = new HttpResponse();

        // init client
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(80000, TimeUnit.MILLISECONDS)
                .writeTimeout(20000, TimeUnit.MILLISECONDS)
                .build();

        // get url and params 获取并拼接url和params
      String queryParams = new String(queryParam);
        // The bytes are decoded with the platform default charset and appended without encoding,
        // so they must already form a query string; an empty array leaves the URL unchanged.
        if (!queryParams.equals("")) {
            urlAddress += ("?" + queryParams);
        }
        CSSLog.w("ccl", "queryParam = " + queryParams);
        Request.Builder requestBuilder = new Request.Builder();

        requestBuilder.header("content-type", "text/html");
        requestBuilder.header("User-Agent", "OkHttp");

        Request request = requestBuilder.url(urlAddress).build();

        // callback
        if (callback != null) {
            callback.mothGetCall(request.toString());
        }

        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            res.setCode(response.code());
            if (response.code() == HttpURLConnection.HTTP_OK) {
                res.setContent(response.body().string());
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
            // As in the other httpGet, a failure before a reply leaves no code set and only empty
            // content.
            res.setContent("");
        }

        return res;
    }


}
