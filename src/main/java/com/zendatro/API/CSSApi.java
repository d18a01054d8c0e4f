/*
 * Client for a remote HTTP service. It obtains access tokens and sends signed GET or POST requests
 * for resources, controls, devices, accounts and payments. It also moves files with per-file
 * tokens, runs delta-based repository sync, and drives a TCP long connection through
 * TransmitCmdService. Every signed call passes through runEngine, which gets a token from
 * getToken, signs the parameters in packSignature and sends them with request; on failure codes it
 * retries with a renewed token or lets SwichedHost step to another port or stored host. Host and
 * port selection is static state shared by all instances: the static block seeds HOST, DOWNHOST
 * and GET_TOKEN_HOST from native getters, checkHostports can replace them from a route server or
 * from HostPorts entries cached in preferences, and setHosts rebuilds every URL from the current
 * entry. A constructor must run before any signed call, because it opens the preference files that
 * the token issuers, setWhichHost and SwichedHost read and write.
 */
package com.zendatro.API;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendatro.JsonObj.Direct_push;
import com.zendatro.JsonObj.HostPorts;
import com.zendatro.LongConn.SOCKETSTATE;
import com.zendatro.LongConn.TransmitCmdService;
import com.zendatro.LongConn.interfaces.FileSocketReadyCallback;
import com.zendatro.LongConn.process.ManageLongConnIp;
import com.zendatro.infs.OnChatListener;
import com.zendatro.infs.OnTcpInitListener;
import com.zendatro.moudles.ChatPakg;
import com.zendatro.moudles.MaskBean;
import com.zendatro.oauth.MiscUtil;
import com.zendatro.oauth.OAuthUtil;
import com.zendatro.oauth.RsyncUtils;
import com.zendatro.oauth.TokenIssuer;
import com.zendatro.oauth.TokenIssuerOfSocal;
import com.zendatro.requestParam.DownloadParam;
import com.zendatro.requestParam.FileEnum;
import com.zendatro.requestParam.UploadParam;
import com.zendatro.util.Rc4Utils_i;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CSSApi {

    /**
     * URL templates whose first %s is filled with DOWNHOST, or with HOST for ctrl and res; ctrl
     * and res also take device type, device id and operation, in that order.
     */
    private static final String downUrl = "http://%s/down";
    private static final String downMultiUrl = "http://%s/down_multi";
    private static final String upUrl = "http://%s/up";
    private static final String logUpUrl = "http://%s/logup";
    private static final String ctrlUrl = "http://%s/ctrl/%s/%s/%s";
    private static final String resUrl = "http://%s/res/%s/%s/%s";

    /**
     * Passed unchanged to both token issuers in getToken.
     */
    private static String AUTHORIZE_URL;
    private static String ACCESS_TOKEN_ENDPOINT;
    private static String LOGIN_URL;
    private static String GEN_3RD_TK;
    private static String GEN_TK;
    private static String SOCIAL_TK;
    /**
     * HOST, DOWNHOST and GET_TOKEN_HOST hold "host:port" text without a scheme; setHosts
     * overwrites all three whenever the current HostPorts entry or port index changes.
     */
    private static String HOST;
    private static String DOWNHOST;
    /**
     * In the social constructor apiKey holds the app id and apiSecret holds the app token; both
     * also key the parameter signature and the social_reg body.
     */
    private String apiKey;
    private String apiSecret;
    private String username;
    private String password;
    private Context context;
    /**
     * True for the username/password constructor; runEngine then requires username and password,
     * otherwise it requires soc_cid and soc_uid.
     */
    private boolean needUserName;

    private boolean is3rd;
    private HttpAsyncCallBack asyncInterface;

    private static String GET_TOKEN_HOST;
    private static String PAYMENT_HOST = "";
    /**
     * Static, so the preference file opened by the most recently constructed instance serves every
     * instance and the static helpers.
     */
    protected static SharedPreferences mSharedPreferences;
    /**
     * Created only by the two initLongConnection methods, or by runEngine when a long-connection
     * callback is registered; methods that use it without a null check need one of those calls to
     * have succeeded first.
     */
    private TransmitCmdService transmitCmdService;
    private FileSocketReadyCallback fileSocketReadyCallback;
    private String soc_cid;
    private String platName;
    private String soc_uid;
    private boolean Is_SOCIAL = false;
    /**
     * Cached account mask for social login; getToken fetches it through getAccMask only while it
     * is empty.
     */
    private String lt_acc_mask;
    private static SharedPreferences sharedPrefHost;
    private static final String HOST_SP_TITLE = "HostPorts";
    private static final String OAUTH_SP_TITLE = "oauth";

    /**
     * Seconds a cached route list stays valid; storeDataToLocalSP saves it and checkHostports
     * compares it with the age of lastReqTimeSec.
     */
    private static int expireDuration;
    /**
     * Epoch seconds of the last successful route fetch, persisted by setWhichHost.
     */
    private static long lastReqTimeSec;
    /**
     * Key of the current HostPorts entry in the "HostPorts" preferences, stored under "0", "1" and
     * so on.
     */
    private static int hostIndex;
    private static ArrayList<HostPorts> hostPort;
    /**
     * Index into the api, sso and file port lists of the current entry; setHosts clamps it to the
     * api port count.
     */
    private static int portsIndex;
    private static HostPorts currentHostPorts;
    /**
     * Number of api ports of the current entry; SwichedHost moves to the next host when its port
     * counter reaches this value.
     */
    private static int portSize;

    /**
     * Social-login constructor: runEngine will check soc_cid and soc_uid instead of a username and
     * password, and getToken will use TokenIssuerOfSocal.
     */
    public CSSApi(Context context, String appId, String token, String soc_cid, String soc_uid,
            String platName) {
        needUserName = false;
        Is_SOCIAL = true;
        this.context = context;
        apiKey = appId;
        apiSecret = token;
        this.soc_cid = soc_cid;
        this.soc_uid = soc_uid;
        this.platName = platName;
        initCrashHandler();
    }

    /**
     * Account constructor: thirdParty selects GEN_3RD_TK instead of GEN_TK as the token endpoint.
     */
    public CSSApi(Context context, String apiKey, String apiSecret, boolean thirdParty, String username,
            String password) {
        this.context = context;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.username = username;
        this.password = password;
        needUserName = true;
        Is_SOCIAL = false;
        is3rd = thirdParty;
        initCrashHandler();
    }

    static {
        // Must load before the three native getters below are called.
        System.loadLibrary("csssdk_general");
        HOST = getHost();
        DOWNHOST = getDownloadHost();
        GET_TOKEN_HOST = getGenTkHost();
        // Builds the token URLs from the native default; checkHostports and SwichedHost may
        // rebuild them later through setHosts.
        initAddress();
    }

    /**
     * Rebuilds the three token endpoints from GET_TOKEN_HOST; setHosts calls it after every host
     * change so the token URLs follow the selected sso port.
     */
    private static void initAddress() {
        GEN_TK = (new StringBuilder("https://")).append(GET_TOKEN_HOST).append("/gen_tk")
                .toString();
        GEN_3RD_TK = (new StringBuilder("https://")).append(GET_TOKEN_HOST).append("/shanxi_tk")
                .toString();
        SOCIAL_TK = (new StringBuilder("https://")).append(GET_TOKEN_HOST).append("/social_tk")
                .toString();
    }

    private void initCrashHandler() {
        // The oauth file is opened from the given context, the host file from the application
        // context; both are static fields, so a later instance replaces them for all.
        mSharedPreferences = context.getSharedPreferences(OAUTH_SP_TITLE, Context.MODE_PRIVATE);
        sharedPrefHost = context.getApplicationContext().getSharedPreferences(HOST_SP_TITLE, Context.MODE_PRIVATE);
    }

    /**
     * Returns the host number last saved by setWhichHost, or 1 before anything was saved;
     * runEngine passes it to SwichedHost, which writes it back.
     */
    private int gethostNumber() {
        return mSharedPreferences.getInt("whichHost", 1);
    }

    /**
     * Credentials are rechecked on every pass, so a request with missing credentials returns
     * "1011" before any network call.
     */
    private String[] runEngine(String httpMethod, String requestUrl, HashMap<String, String> map) {
        int savedHostNumber = gethostNumber();
        int i = 0;
        while (true) {
            if (needUserName && ((username == null) || (password == null))) {
                return new String[]{
                        "1011", "username or password cannot be NULL"
                };
            }
            if (!needUserName && (TextUtils.isEmpty(soc_cid) || TextUtils.isEmpty(soc_uid))) {
                return new String[]{
                        "1011", "soc_cid or soc_uid cannot be NULL"
                };
            }
            // Token request: a pass with i greater than 0 asks the issuer to renew rather than
            // reuse the stored token.
            String[] tokenResult = new String[0];
            try {
                tokenResult = getToken(i);
            } catch (IOException e) {
                e.printStackTrace();
                return new String[]{
                        "-1", e.getMessage()
                };
            }
            // packSignature writes _sign and _tk into the caller's map, so they are removed here
            // before the next signature is computed over the plain parameters; after runEngine
            // returns, the caller's map still holds the last pair.
            removeSignTk(map);
            // Up to three token attempts: i goes 1 and 2 with a renewed token each time, and the
            // third 401 is returned as is.
            if (tokenResult[0].equals("401")) {
                if (++i < 3) {
                    continue;
                }
                return tokenResult;
            }
            // With a callback registered, every fresh token replaces the long-connection service
            // so it uses the same token as the HTTP call.
            if (fileSocketReadyCallback != null) {
                TransmitCmdService.nullCmdTransmitService();
                TransmitCmdService.newInstance(tokenResult[1], fileSocketReadyCallback);
            }
            CSSLog.e("token  ", (new StringBuilder(String.valueOf(tokenResult[0]))).append(" ").toString());
            // The token status also drives host switching: any code other than 200, 400 or 500
            // moves to the next port or host, and the token is fetched again there.
            SwichedHost switchedhost = new SwichedHost(requestUrl, savedHostNumber, tokenResult[0]).invoke();
            if (switchedhost.isLoopDone()) {
                return tokenResult;
            }
            if (switchedhost.isSwiching()) {
                requestUrl = switchedhost.getPath();
                continue;
            }
            // packSignature returns the possibly new map, which is kept so the next pass's
            // removeSignTk cleans the same object.
            map = packSignature(httpMethod, requestUrl, map, tokenResult);
            String[] response = request(httpMethod, requestUrl, map);
            CSSLog.e("CSSAPi  ", (new StringBuilder(String.valueOf(response[0]))).append(" ").toString());
            // The ++i runs only for a 401, so each 401 response costs one retry and makes the next
            // getToken renew. Once three are used, the 401 falls through and is treated by
            // SwichedHost like any other switching code.
            if (response[0].equals("401") && ++i < 3) {
                continue;
            }
            // Example: with two api ports and a 503 on the first, the URL is rewritten to the
            // second port and the loop repeats; a 200, 400 or 500 saves the host choice and
            // returns.
            SwichedHost switchedhost1 = new SwichedHost(requestUrl, savedHostNumber, response[0]).invoke();
            if (switchedhost1.isLoopDone()) {
                return response;
            }
            if (!switchedhost1.isSwiching()) {
                return response;
            }
            requestUrl = switchedhost1.getPath();
        }
    }

    /**
     * Any method other than "GET" is sent as POST; the numeric status becomes element 0 as text
     * and the body becomes element 1.
     */
    private String[] request(String httpMethod, String requestUrl, HashMap<String, String> map) {
        String response[];
        if (httpMethod.equals("GET")) {
            HttpResponse httpresponse = CSSHttpUtil.httpGet(requestUrl, map, null, null);
            response = (new String[]{
                    (new StringBuilder(String.valueOf(httpresponse.getCode()))).toString(),
                    httpresponse.getContent()
            });
        } else {
            HttpResponse httpresponse1 = CSSHttpUtil.httpPost(requestUrl, map, null, null);
            response = (new String[]{
                    (new StringBuilder(String.valueOf(httpresponse1.getCode()))).toString(),
                    httpresponse1.getContent()
            });
        }
        return response;
    }

    /**
     * The callback is handed to every TransmitCmdService that runEngine or the initLongConnection
     * methods create from then on.
     */
    public void registerLongConnectionCallback(FileSocketReadyCallback filesocketreadycallback) {
        fileSocketReadyCallback = filesocketreadycallback;
    }

    public void unregisterLongConnectionCallback() {
        fileSocketReadyCallback = null;
    }

    /**
     * Uses the stored token (getToken(0)) without renewing and makes a single attempt; any
     * failure, including a 401, ends in onListener.OnError(1).
     */
    public void initLongConnectionSyn(final OnTcpInitListener onListener) {
        // Drops any existing service first, so a failed attempt leaves no usable long connection
        // behind.
        TransmitCmdService.nullCmdTransmitService();
        String tokenResult[];
        try {
            tokenResult = getToken(0);
        } catch (IOException e) {
            e.printStackTrace();
            onListener.OnError(1);
            return;
        }
        if ("200".equals(tokenResult[0])) {
            transmitCmdService = TransmitCmdService.newInstance(tokenResult[1], fileSocketReadyCallback,
                    onListener);
            transmitCmdService.initializeCmdLongConn();
            return;
        }
        // A 401 clears the service again and reports through the listener only; other statuses
        // also notify the long-connection callback.
        if ("401".equals(tokenResult[0])) {
            TransmitCmdService.nullCmdTransmitService();
            onListener.OnError(1);
            return;
        } else {
            if (fileSocketReadyCallback != null)
                fileSocketReadyCallback.onGetOauthTokenFailed();
            onListener.OnError(1);
            return;
        }
    }

    /**
     * Called with 0, it tries the stored token and, on a 401, recurses once with 1 to renew, so at
     * most two token requests are made; i above 0 also discards the current service first.
     */
    public boolean initLongConnection(int i) throws IOException {
        if (i > 0)
            TransmitCmdService.nullCmdTransmitService();
        String tokenResult[] = getToken(i);
        CSSLog.e("fileSocketReadyCallback is ok ? ",
                (new StringBuilder()).append(fileSocketReadyCallback == null).toString());
        if ("200".equals(tokenResult[0])) {
            transmitCmdService = TransmitCmdService.newInstance(tokenResult[1], fileSocketReadyCallback);
            // Returns whatever initializeCmdLongConn reports once the service exists.
            return transmitCmdService.initializeCmdLongConn();
        } else if (i == 0 && "401".equals(tokenResult[0]))
            return initLongConnection(1);
        else {
            if (fileSocketReadyCallback != null)
                fileSocketReadyCallback.onGetOauthTokenFailed();
            return false;
        }
    }

    /**
     * The only close method here that tolerates a missing service.
     */
    public void closeLongConnection() throws IOException {
        if (transmitCmdService != null)
            transmitCmdService.closeSocket4Out();
    }

    public void closeCmdSocket() {
        transmitCmdService.closeCommandSocket();
    }

    public void closeFileSocket() {
        transmitCmdService.closeFileSocket();
    }

    /**
     * Reports closed when no service was ever created; otherwise the command socket state comes
     * from the service.
     */
    public SOCKETSTATE isSocketClosed() {
        if (transmitCmdService == null)
            return SOCKETSTATE.socket_closed;
        else
            return transmitCmdService.isCmdSocketClosed();
    }

    /**
     * beginFileUpload, writeFile, getHeartRealResult, getHeartHistory and endFileUpload pass
     * straight to the service and require a prior successful initLongConnection.
     */
    public void beginFileUpload(UploadParam uploadparam) {
        transmitCmdService.beginFileUpload(uploadparam);
    }

    public void writeFile(byte fileData[]) {
        transmitCmdService.fileUpload(fileData);
    }

    public void getHeartRealResult(String st, String authorizeKey, int nLocation, int nTotal) throws IOException {
        transmitCmdService.getHeartRealResult(st, authorizeKey, nLocation, nTotal);
    }

    public void getHeartHistory(String pid, int startTime, int endTime, boolean isSeconds) throws IOException {
        transmitCmdService.getHeartHistory(pid, startTime, endTime, isSeconds);
    }

    public void endFileUpload() {
        transmitCmdService.endFileUpload();
    }

    /**
     * Returns the issuer's array, read by callers as status code at index 0 and token at index 1;
     * i above 0 requests renewal. The social branch may first make a social_reg request to fill
     * lt_acc_mask.
     */
    private String[] getToken(int i) throws IOException {
        boolean retrying = true;
        String tokenResult[];
        if (Is_SOCIAL) {
            CSSLog.w("lqm", (new StringBuilder("lt_acc_mask = ")).append(lt_acc_mask).toString());
            // The mask is fetched once and then reused from the field; if getAccMask returns null
            // the next call tries again.
            if (TextUtils.isEmpty(lt_acc_mask)) {
                lt_acc_mask = getAccMask(platName, soc_cid, soc_uid);
            }
            String socialAppId = apiKey;
            String socialAppToken = apiSecret;
            String socialAccountMask = lt_acc_mask;
            String socialUserId = soc_uid;
            android.content.SharedPreferences sharedpreferences = mSharedPreferences;
            boolean renew;
            if (i > 0)
                renew = retrying;
            else
                renew = false;
            tokenResult = (new TokenIssuerOfSocal(socialAppId, socialAppToken, socialAccountMask, socialUserId, sharedpreferences)).getToken(renew,
                    SOCIAL_TK, AUTHORIZE_URL, ACCESS_TOKEN_ENDPOINT, LOGIN_URL, null);
            CSSLog.w("lqm", (new StringBuilder("token status = "))
                    .append(tokenResult != null && tokenResult.length > 0 ? tokenResult[0] : null).toString());
        } else {
            String key = apiKey;
            String secret = apiSecret;
            String user = username;
            String passwd = password;
            android.content.SharedPreferences sharedpreferences1 = mSharedPreferences;
            boolean renew;
            String tokenUrl;
            if (i <= 0)
                retrying = false;
            renew = retrying;
            // is3rd, fixed at construction, picks the third-party endpoint.
            if (is3rd)
                tokenUrl = GEN_3RD_TK;
            else
                tokenUrl = GEN_TK;
            tokenResult = (new TokenIssuer(key, secret, user, passwd, sharedpreferences1)).getToken(renew, tokenUrl,
                    AUTHORIZE_URL, ACCESS_TOKEN_ENDPOINT, LOGIN_URL, null);
        }

        return tokenResult;
    }

    /**
     * Records the social identity in the fields getToken uses, then registers it at social_reg and
     * returns the lt_acc_mask from a 200 response, or null for any other status.
     */
    public String getAccMask(String plat, String soc_cid, String soc_uid) {
        platName = plat;
        this.soc_cid = soc_cid;
        this.soc_uid = soc_uid;

        String url = "http://" + GET_TOKEN_HOST + "/social_reg";
        // A TreeMap keeps the keys sorted (plat, soc_cid, soc_uid), so Rc4Utils_i.doRc4 always
        // receives them in the same order.
        TreeMap<String, String> paramsMap = new TreeMap<String, String>();
        paramsMap.put("plat", platName);
        paramsMap.put("soc_cid", soc_cid);
        paramsMap.put("soc_uid", soc_uid);

        CSSLog.w(String.valueOf(platName), "soc_cid =" + soc_cid);
        CSSLog.w(String.valueOf(platName), "soc_uid = " + soc_uid);

        String encryptedParams = Rc4Utils_i.doRc4(apiKey, apiSecret, paramsMap);
        byte[] params = encryptedParams.getBytes();
        CSSLog.w("s1", "s1 = " + encryptedParams);
        HttpResponse httpResponse = CSSHttpUtil.httpPost(url, params);

        String[] response = new String[2];
        response[0] = String.valueOf(httpResponse.getCode());
        response[1] = httpResponse.getContent();
        if (response[0].equals("200")) {
            String content = response[1];
            MaskBean bean = new Gson().fromJson(content, MaskBean.class);
            return bean.getLt_acc_mask();
        }
        return null;
    }

    /**
     * Like getAccMask, but it also stores a non-empty mask and immediately requests an account
     * token through account("token"). That call goes through runEngine and getToken, which now
     * skip the mask lookup.
     */
    public MaskBean getAccMaskOut(String plat, String soc_cid, String soc_uid) throws IOException {
        platName = plat;
        this.soc_cid = soc_cid;
        this.soc_uid = soc_uid;

        String url = "http://" + GET_TOKEN_HOST + "/social_reg";
        TreeMap<String, String> paramsMap = new TreeMap<String, String>();
        paramsMap.put("plat", platName);
        paramsMap.put("soc_cid", soc_cid);
        paramsMap.put("soc_uid", soc_uid);

        CSSLog.w(String.valueOf(platName), "soc_cid =" + soc_cid);
        CSSLog.w(String.valueOf(platName), "soc_uid =" + soc_uid);

        String encryptedParams = Rc4Utils_i.doRc4(apiKey, apiSecret, paramsMap);
        byte[] params = encryptedParams.getBytes();
        CSSLog.w("s1", "s1 = " + encryptedParams);
        // mHttpPost already returns the status text and body as a two-element array.
        String[] httpResponse = CSSHttpUtil.mHttpPost(url, params);
        CSSLog.w("wtf", "resp = " + Arrays.toString(httpResponse));
        String[] response = httpResponse;
        if (response[0].equals("200")) {
            String content = response[1];
            Gson gson = new Gson();
            MaskBean bean = gson.fromJson(content, MaskBean.class);
            // Gson yields null for an empty body; that null is returned as is, while a 200 with a
            // usable mask also carries the account token when the token call returns 200.
            if (bean != null) {
                String lt_acc_mask = bean.getLt_acc_mask();
                if (!TextUtils.isEmpty(lt_acc_mask)) {
                    this.lt_acc_mask = lt_acc_mask;
                    CSSResult<Integer, String> account = account("token", null, true);
                    if (account.getStatus() == 200) {
                        String accToken = account.getResp();
                        bean.setAccToken(accToken);
                    }

                }

            }
            return bean;
        }
        return null;
    }

    /**
     * Accepts null and leaves other keys untouched.
     */
    private void removeSignTk(HashMap<String, String> hash_data) {
        if (hash_data != null) {
            if (hash_data.containsKey("_sign")) {
                hash_data.remove("_sign");
            }
            if (hash_data.containsKey("_tk")) {
                hash_data.remove("_tk");
            }
        }

    }

    /**
     * Signs the URL, method and current parameters with apiKey and apiSecret, then adds _sign and
     * the token as _tk. It writes into the given map, or into a new one when map is null, because
     * the signature must be taken before those two keys exist.
     */
    private HashMap<String, String> packSignature(String httpMethod, String requestUrl,
            HashMap<String, String> map, String tokenResult[]) {
        CSSLog.w("gz", (new StringBuilder("verb = ")).append(httpMethod).toString());
        CSSLog.w("gz", (new StringBuilder("path = ")).append(requestUrl).toString());
        if (map != null)
            CSSLog.w("gz", (new StringBuilder("dict = ")).append(map.toString()).toString());
        String requestSignature = OAuthUtil.getSignature(requestUrl, map, httpMethod, apiKey, apiSecret);
        CSSLog.w("gz", (new StringBuilder("signature = ")).append(requestSignature).toString());
        if (map != null) {
            map.put("_sign", requestSignature);
            map.put("_tk", tokenResult[1]);
        } else {
            map = new HashMap<String, String>();
            map.put("_sign", requestSignature);
            map.put("_tk", tokenResult[1]);

        }
        return map;

    }

    /**
     * Queues a runEngine call on HttpAsyncManager whose result reaches the registered
     * HttpAsyncCallBack together with operation; without a callback nothing is sent and only a
     * stack trace is printed.
     */
    private void runAsync(String operation, String httpMethod, String requestUrl, HashMap<String, String> map) {
        if (asyncInterface != null) {
            HttpAsyncManager httpasyncmanager = HttpAsyncManager.getInstance();
            HttpAsyncRunnable httpasyncrunnable = new HttpAsyncRunnable();
            httpasyncrunnable.setParams(operation, httpMethod, requestUrl, map);
            httpasyncmanager.excuteAsyncAction(httpasyncrunnable);
        } else {
            try {
                Exception exception = new Exception("HttpAsyncCallBack is not registered");
                throw exception;
            } catch (Exception exception1) {
                exception1.printStackTrace();
            }
        }

    }

    /**
     * Needed before any call with sync false, and by syncToServer and syncFromServer in async
     * mode.
     */
    public void registerCallback(HttpAsyncCallBack httpasynccallback) {
        asyncInterface = httpasynccallback;
    }

    /**
     * Without a long connection the listener is told at once through OnError.
     */
    public void sendTcpPak_file(ChatPakg pakg, OnChatListener onChatListener) {
        if (transmitCmdService == null) {
            onChatListener.OnError();
            return;
        }
        transmitCmdService.writeChatPakg(pakg, onChatListener);

    }

    /**
     * Without a long connection the call returns silently.
     */
    public void sendTcpPak_fileOfhIST(String account, String from, int currentPage)
            throws IOException {
        if (transmitCmdService == null)
            return;
        transmitCmdService.writeChatHisPakg(account, from, currentPage);
    }

    private void uploadExceptions() {
        mSharedPreferences.getString("exceptions", "").equals("");
    }

    public CSSResult<Integer, String> resource(String deviceType, String deviceId, String operation,
            HashMap<String, String> map, boolean sync) {
        CSSResult<Integer, String> cssresult = new CSSResult<Integer, String>();
        if (!MiscUtil.checkOperation(operation)) {
            cssresult.set(400, null);
            return cssresult;

        }
        if (deviceId == null) {
            cssresult.set(400, null);
            return cssresult;
        }
        String requestUrl = String.format(resUrl, new Object[] {
                HOST, deviceType, deviceId, operation
        });
        CSSLog.w("xc", (new StringBuilder("url =")).append(requestUrl).toString());
        // Synchronous calls return the engine's status and body; asynchronous ones return status 0
        // at once and deliver the real result to the callback.
        if (sync) {
            String response[] = runEngine("GET", requestUrl, map);
            cssresult.set(Integer.valueOf(response[0]), response[1]);
            return cssresult;
        } else {
            runAsync(operation, "GET", requestUrl, map);
            cssresult.set(Integer.valueOf(0), "using async function");
            return cssresult;
        }
    }

    /**
     * Same checks and layout as resource, but sends a signed POST to the ctrl path; the
     * asynchronous result carries status 0 and a null body.
     */
    public CSSResult<Integer, String> control(String deviceType, String deviceId, String operation,
            HashMap<String, String> map, boolean sync) {
        CSSResult<Integer, String> cssresult = new CSSResult<Integer, String>();
        if (!MiscUtil.checkOperation(operation)) {
            cssresult.set(400, null);
            return cssresult;
        }
        if (deviceId == null) {
            cssresult.set(400, null);
            return cssresult;
        }
        String requestUrl = String.format(ctrlUrl, new Object[] {
                HOST, deviceType, deviceId, operation
        });
        if (sync) {
            String response[] = runEngine("POST", requestUrl, map);
            if (response == null) {
                return null;
            }
            cssresult.set(Integer.valueOf(response[0]), response[1]);
            return cssresult;
        } else {
            runAsync(operation, "POST", requestUrl, map);
            cssresult.set(Integer.valueOf(0), null);
            return cssresult;
        }
    }

    public CSSResult<Integer, String> dev(String operation, HashMap<String, String> map, boolean sync) {
        CSSResult<Integer, String> cssresult = new CSSResult<Integer, String>();
        if (!MiscUtil.checkOperation(operation)) {
            cssresult.set(400, null);
            return cssresult;
        }
        String requestUrl = (new StringBuilder("http://")).append(HOST).append("/dev/").append(operation)
                .toString();
        if (sync) {
            String response[] = runEngine("POST", requestUrl, map);
            cssresult.set(Integer.valueOf(response[0]), response[1]);
            return cssresult;
        } else {
            runAsync(operation, "POST", requestUrl, map);
            cssresult.set(Integer.valueOf(0), "using async function");
            return cssresult;
        }
    }

    public CSSResult<Integer, String> account(String operation, HashMap<String, String> map, boolean sync) {
        CSSResult<Integer, String> cssresult = new CSSResult<Integer, String>();
        if (!MiscUtil.checkOperation(operation)) {
            cssresult.set(400, null);
            return cssresult;
        }
        String requestUrl = (new StringBuilder("http://")).append(HOST).append("/account/").append(operation)
                .toString();
        if (sync) {
            String response[] = runEngine("GET", requestUrl, map);
            CSSLog.e("lqm", (new StringBuilder()).append(Arrays.toString(response)).toString());
            cssresult.set(Integer.valueOf(response[0]), response[1]);
            return cssresult;
        } else {
            runAsync(operation, "GET", requestUrl, map);
            cssresult.set(Integer.valueOf(0), "using async function");
            return cssresult;
        }
    }

    /**
     * Signed GET against the payment host instead of HOST; always synchronous.
     */
    public CSSResult<Integer, String> generalHttpGet(String operation, HashMap<String, String> map) {
        CSSResult<Integer, String> cssresult = new CSSResult<Integer, String>();
        if (!MiscUtil.checkOperation(operation)) {
            cssresult.set(400, null);
            return cssresult;
        }
        // Prepending and storing the scheme means later calls, and downloadPaymentInfo, see a host
        // that already starts with "http".
        if (!PAYMENT_HOST.startsWith("http"))
            PAYMENT_HOST = (new StringBuilder("http://")).append(PAYMENT_HOST).toString();
        String requestUrl = (new StringBuilder(String.valueOf(PAYMENT_HOST))).append("/").append(operation)
                .toString();
        String response[] = runEngine("GET", requestUrl, map);
        cssresult.set(Integer.valueOf(response[0]), response[1]);
        return cssresult;
    }

    /**
     * POST counterpart of generalHttpGet with the same scheme handling.
     */
    public CSSResult<Integer, String> generalHttpPost(String operation, HashMap<String, String> map) {
        CSSResult<Integer, String> cssresult = new CSSResult<Integer, String>();
        if (!MiscUtil.checkOperation(operation)) {
            cssresult.set(400, null);
            return cssresult;
        }
        if (!PAYMENT_HOST.startsWith("http"))
            PAYMENT_HOST = (new StringBuilder("http://")).append(PAYMENT_HOST).toString();
        String response[] = runEngine("POST",
                (new StringBuilder(String.valueOf(PAYMENT_HOST))).append("/").append(operation).toString(),
                map);
        cssresult.set(Integer.valueOf(response[0]), response[1]);
        return cssresult;
    }

    /**
     * Two-step upload sync: syncto_req returns a token plus the parameters the delta needs, then
     * syncToDone sends the delta from fileData. A null fileAlias gives 404, and an empty repoId
     * gives 400 in synchronous mode.
     */
    public CSSResult<Integer, Boolean> syncToServer(String deviceType, String deviceId, String repoId, String fileAlias,
            byte fileData[], int shareMode, boolean sync) {
        CSSResult<Integer, Boolean> cssresult = new CSSResult<Integer, Boolean>();
        Boolean failed = Boolean.valueOf(false);
        if (fileAlias == null) {
            cssresult.set(Integer.valueOf(404), failed);
            return cssresult;
        }
        // The asynchronous branch hands only repoId, fileData and shareMode to
        // RunSyncMethodRunnable and returns status 0 with false.
        if (!sync) {
            cssresult.set(Integer.valueOf(0), failed);
            if (asyncInterface != null)
                HttpAsyncManager.getInstance().excuteAsyncAction(
                        (new com.zendatro.API.RunSyncMethodRunnable.Builder(this, asyncInterface,
                                "syncTo")).fileId(repoId).rawFile(fileData).share(shareMode).build());
            else
                try {
                    Exception exception = new Exception("HttpAsyncCallBack is not registered");
                    throw exception;
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }
            return cssresult;
        }
        // Starts empty and is filled by afterSyncReq with bs, r and md5 from the syncto_req reply
        // before syncToDone uses it.
        HashMap<String, String> map = new HashMap<String, String>();
        if (repoId == null || repoId.equals("")) {
            cssresult.set(Integer.valueOf(400), failed);
            return cssresult;
        }
        HashMap<String, String> syncParams = new HashMap<String, String>();
        syncParams.put("repo", repoId);
        syncParams.put("share", String.valueOf(shareMode));
        String response[] = runEngine("POST", String.format(
                ctrlUrl, new Object[] {
                        HOST, deviceType, deviceId, "syncto_req"
                }), syncParams);
        CSSLog.e((new StringBuilder("syncto  ")).append(response[0]).toString(),
                (new StringBuilder()).append(response[1]).toString());
        afterSyncReq(deviceType, deviceId, repoId, fileData, cssresult, map, response, fileAlias, shareMode);
        return cssresult;
    }

    /**
     * Any status except 200 ends the sync with that status; otherwise the reply must carry a
     * non-empty "tk" or the result is 400.
     */
    private void afterSyncReq(String deviceType, String deviceId, String repoId, byte fileData[],
            CSSResult<Integer, Boolean> cssresult, HashMap<String, String> map, String response[],
            String fileAlias, int shareMode) {
        Boolean failed = Boolean.valueOf(false);
        if (!response[0].equals("200")) {
            cssresult.set(Integer.valueOf(response[0]), failed);
            return;
        }
        String syncToken = null;
        if (response[1] != null)
            try {
                JSONObject jsonobject = new JSONObject(response[1]);
                // Keys are read in order; if "tk" is present but a later key is missing, the token
                // is kept and map lacks the keys after the failure.
                syncToken = jsonobject.getString("tk");
                CSSLog.e(
                        "jsonObject.getString(bs",
                        (new StringBuilder(String.valueOf(jsonobject.getString("bs")))).toString());
                map.put("bs", jsonobject.getString("bs"));
                map.put("r", jsonobject.getString("r"));
                map.put("md5", jsonobject.getString("md5"));
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        if (syncToken != null && !syncToken.equals("")) {
            String doneStatus = syncToDone(deviceType, deviceId, repoId, fileAlias, fileData, map, syncToken, shareMode);
            // Success is reported as 200 with true only when syncto_done itself returns 200;
            // otherwise its numeric status with false.
            if (doneStatus.equals("200"))
                cssresult.set(Integer.valueOf(200), Boolean.valueOf(true));
            else
                cssresult.set(Integer.valueOf(doneStatus), failed);
        } else {
            cssresult.set(Integer.valueOf(400), failed);
        }
    }

    /**
     * Builds the syncto_done request, where fs is the Base64 form of RsyncUtils.produce_asm over
     * fileData and the reply parameters, or an empty string when fileData is null. Returns the
     * status text.
     */
    private String syncToDone(String deviceType, String deviceId, String repoId, String fileAlias, byte fileData[],
            HashMap<String, String> map, String syncToken, int shareMode) {
        String encodedDelta;
        HashMap<String, String> syncParams = new HashMap<String, String>();
        syncParams.put("repo", repoId);
        syncParams.put("token", syncToken);
        if (fileData != null) {
            byte delta[] = RsyncUtils.produce_asm(fileData, map);
            encodedDelta = MiscUtil.encodeBase64(delta);
        } else {
            encodedDelta = "";
        }
        syncParams.put("fs", encodedDelta);
        syncParams.put("alias", fileAlias);
        syncParams.put("share", String.valueOf(shareMode));
        String response[] = runEngine("POST", String.format(
                ctrlUrl, new Object[] {
                        HOST, deviceType, deviceId, "syncto_done"
                }), syncParams);
        if (response[1] != null)
            try {
                // A "ts" in the reply is saved under "timeStamp" plus repoId, for example
                // "timeStampr7" for repo r7; this happens whatever the status, and a body without
                // "ts" only prints a stack trace.
                String syncTime = (new JSONObject(response[1])).getString("ts");
                mSharedPreferences.edit().putString((new StringBuilder("timeStamp")).append(repoId).toString(), syncTime)
                        .commit();
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        return response[0];
    }

    /**
     * Download sync: sends a hash description of the local copy with syncfrom_req and rebuilds the
     * file from the returned Base64 delta. An empty repoId gives 404 in synchronous mode.
     */
    public CSSResult<Integer, byte[]> syncFromServer(String deviceType, String deviceId, String repoId, byte fileData[],
            int shareMode, boolean sync) {
        CSSResult<Integer, byte[]> cssresult = new CSSResult<Integer, byte[]>();

        if (!sync) {
            cssresult.set(Integer.valueOf(0), null);
            if (asyncInterface != null)
                HttpAsyncManager.getInstance().excuteAsyncAction(
                        (new com.zendatro.API.RunSyncMethodRunnable.Builder(this, asyncInterface,
                                "syncFrom")).fileId(repoId).rawFile(fileData).share(shareMode).build());
            else
                try {
                    Exception exception = new Exception("HttpAsyncCallBack is not registered");
                    throw exception;
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }
            return cssresult;
        }
        if (repoId == null || repoId.equals("")) {
            cssresult.set(Integer.valueOf(404), null);
            return cssresult;
        }
        // A missing local copy is treated as empty, so its block size below is 0.
        byte localFile[] = fileData;
        if (fileData == null)
            localFile = new byte[0];
        // The block size is a third of the local length, for example 300 bytes gives 100;
        // generateNewFile must use the same value so the delta lines up.
        HashMap<String, String> hashmap = RsyncUtils.gen_hashmap(repoId, localFile, localFile.length / 3, shareMode);
        String response[] = runEngine("POST", String.format(ctrlUrl, new Object[] {
                HOST, deviceType, deviceId, "syncfrom_req"
        }), hashmap);
        if (!response[0].equals("200")) {
            cssresult.set(Integer.valueOf(response[0]), null);
            return cssresult;
        }
        CSSLog.e((new StringBuilder("syncFromServer  ")).append(response[0]).toString(),
                (new StringBuilder()).append(response[1]).toString());
        String receivedDelta;
        String encodedDelta;
        try {
            JSONObject jsonobject = new JSONObject(response[1]);
            // The value of "repo" is discarded, but reading it makes a reply without "repo" fail
            // with 400.
            jsonobject.getString("repo");
            encodedDelta = jsonobject.getString("fs");
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            cssresult.set(Integer.valueOf(400), null);
            return cssresult;
        }
        receivedDelta = encodedDelta;
        if (receivedDelta == null) {
            cssresult.set(Integer.valueOf(400), null);
            return cssresult;
        } else {
            cssresult.set(Integer.valueOf(response[0]), RsyncUtils.generateNewFile(localFile,
                    MiscUtil.decodeBase64(receivedDelta), localFile.length / 3));
            return cssresult;
        }
    }

    /**
     * Requests a per-file token through the signed file_tk resource call and returns the raw JSON
     * body on 200, or null otherwise.
     */
    private String getFileToken(String deviceType, String deviceId, HashMap<String, String> map) {
        CSSResult<Integer, String> cssresult = resource(deviceType, deviceId, "file_tk", map, true);
        CSSLog.e("msg ", (new StringBuilder()).append(cssresult.getStatus()).toString());
        if (cssresult.getStatus() == 200)
            return cssresult.getResp();
        else
            return null;
    }

    public String[] uploadFile(String deviceType, String deviceId, String fileName, String shareMode, byte fileData[]) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fn", fileName);
        map.put("share", shareMode);
        map.put("m", "0");
        String uploadToken = getFileToken(deviceType, deviceId, map);
        if (uploadToken == null)
            return null;
        try {
            // If the reply is not JSON with "tk", uploadToken keeps the whole reply text.
            uploadToken = (new JSONObject(uploadToken)).getString("tk");
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        CSSLog.e("fileToken ", uploadToken);
        if (uploadToken != null) {
            String uploadUrl = String.format(upUrl, DOWNHOST);
            HttpResponse httpresponse = CSSHttpUtil
                    .httpPost((new StringBuilder(String.valueOf(uploadUrl))).append("?tk=").append(uploadToken)
                            .toString(), fileData);
            String response[] = new String[2];
            response[0] = (new StringBuilder()).append(httpresponse.getCode()).toString();
            response[1] = httpresponse.getContent();
            if (response[0] != null && response[0].equals(String.valueOf(200)))
                return response;
            else
                return response;
        } else {
            return null;
        }
    }

    /**
     * Synchronized on the instance, so two uploads through this overload on the same CSSApi run
     * one after another. It also passes the token reply's "by" together with fileSource and
     * fileUsage in the query.
     */
    public synchronized String[] uploadFile(String deviceType, String deviceId, String fileName, String shareMode,
            byte fileData[], String fileSource, String fileUsage) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fn", fileName);
        map.put("share", shareMode);
        map.put("m", "0");
        String uploadBy = "";
        String uploadToken = getFileToken(deviceType, deviceId, map);
        if (uploadToken == null)
            return null;
        try {
            JSONObject jsonObject = new JSONObject(uploadToken);
            uploadToken = jsonObject.getString("tk");
            // If "tk" parses but "by" is missing, uploadBy stays empty.
            uploadBy = jsonObject.getString("by");
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        CSSLog.e("fileToken ", uploadToken);
        if (uploadToken != null) {
            String uploadUrl = String.format(upUrl, DOWNHOST);
            String requestUrl = (new StringBuilder(String.valueOf(uploadUrl))).append("?tk=").append(uploadToken)
                    .append("&src=").append(fileSource).append("&usage=").append(fileUsage).append("&by=")
                    .append(uploadBy).toString();
            if (CSSLog.DEBUG)
                System.out.print((new StringBuilder("path = ")).append(requestUrl).toString());
            HttpResponse httpresponse = CSSHttpUtil.httpPost(requestUrl, fileData);
            String response[] = new String[2];
            response[0] = (new StringBuilder()).append(httpresponse.getCode()).toString();
            response[1] = httpresponse.getContent();
            if (response[0] != null && response[0].equals(String.valueOf(200)))
                return response;
            else
                return response;
        } else {
            return null;
        }
    }

    /**
     * Returns the parsed file-token reply, or null when the token call fails or the reply is not
     * JSON. transferMode fills m, which is "0" for uploads and "1" for downloads in this class. A
     * null timePeriod leaves r out.
     */
    public JSONObject getFileTK(String deviceType, String deviceId, String fileName, String transferMode, String timePeriod, String shareMode) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fn", fileName);
        map.put("share", shareMode);
        map.put("m", transferMode);
        if (timePeriod != null)
            map.put("r", timePeriod);
        String fileTokenJson = getFileToken(deviceType, deviceId, map);
        if (fileTokenJson == null)
            return null;
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject(fileTokenJson);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        return jsonobject;

    }

    /**
     * Uploads with parameters taken from UploadParam; a failed token call returns {"-1", null}
     * instead of sending anything.
     */
    public String[] upload(UploadParam uploadparam, byte fileData[]) {
        String shareMode;
        String uploadUrl;
        String response[];
        HttpResponse httpresponse;
        String uploadToken;
        String s6;

        if (uploadparam.share == FileEnum.SHAREDFILE)
            shareMode = "1";
        else
            shareMode = "0";

        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = getFileTK(uploadparam.devType, uploadparam.deviId, uploadparam.fn,
                "0", null, shareMode);
        if (jsonobject == null) {
            response = new String[2];
            response[0] = "-1";
            return response;
        }
        // optString gives an empty string for a missing key, so tk and by are always added,
        // possibly empty.
        uploadToken = jsonobject.optString("tk");
        s6 = jsonobject.optString("by");
        uploadUrl = String.format(upUrl, DOWNHOST);

        if (uploadToken != null)
            map.put("tk", uploadToken);
        if (s6 != null)
            map.put("by", s6);
        if (uploadparam.usage != null)
            map.put("usage", uploadparam.usage);
        if (uploadparam.src != null)
            map.put("src", uploadparam.src);
        // s6 is reused: it now holds the query built from map instead of the "by" value.
        s6 = MiscUtil.joinString(map, false);
        httpresponse = CSSHttpUtil
                .httpPost((new StringBuilder(String.valueOf(uploadUrl))).append("?").append(s6).toString(),
                        fileData);
        response = (new String[] {
                (new StringBuilder()).append(httpresponse.getCode()).toString(),
                httpresponse.getContent()
        });
        return response;

    }

    /**
     * Identical to upload except that the bytes go to the logup path.
     */
    public String[] logUpload(UploadParam uploadparam, byte fileData[]) {
        String shareMode;
        String uploadUrl;
        String response[];
        HttpResponse httpresponse;
        String uploadToken;
        String s6;

        if (uploadparam.share == FileEnum.SHAREDFILE)
            shareMode = "1";
        else
            shareMode = "0";

        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = getFileTK(uploadparam.devType, uploadparam.deviId, uploadparam.fn,
                "0", null, shareMode);

        if (jsonobject == null) {
            response = new String[2];
            response[0] = "-1";
            return response;
        }
        uploadToken = jsonobject.optString("tk");
        s6 = jsonobject.optString("by");
        uploadUrl = String.format(logUpUrl, DOWNHOST);

        if (uploadToken != null)
            map.put("tk", uploadToken);
        if (s6 != null)
            map.put("by", s6);
        if (uploadparam.usage != null)
            map.put("usage", uploadparam.usage);
        if (uploadparam.src != null)
            map.put("src", uploadparam.src);
        s6 = MiscUtil.joinString(map, false);
        httpresponse = CSSHttpUtil
                .httpPost((new StringBuilder(String.valueOf(uploadUrl))).append("?").append(s6).toString(),
                        fileData);

        response = (new String[] {
                (new StringBuilder()).append(httpresponse.getCode()).toString(),
                httpresponse.getContent()
        });

        return response;

    }

    public byte[] downloadFile(String deviceType, String deviceId, String timePeriod, String fileName, String shareMode) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fn", fileName);
        map.put("share", shareMode);
        map.put("m", "1");
        map.put("r", timePeriod);
        String downloadToken = getFileToken(deviceType, deviceId, map);
        if (downloadToken == null)
            return null;
        try {
            downloadToken = (new JSONObject(downloadToken)).getString("tk");
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        CSSLog.e("fileToken ", downloadToken);
        if (downloadToken != null) {
            String downloadUrl = String.format(downUrl, DOWNHOST);
            String requestUrl = (new StringBuilder(String.valueOf(downloadUrl))).append("?tk=").append(downloadToken)
                    .append("&r=").append(timePeriod).toString();
            return CSSHttpUtil.httpGet(requestUrl).getFile();
        } else {
            return null;
        }
    }

    /**
     * Like the five-argument downloadFile, but it also sends src=0 and the token's "by"; if
     * parsing fails after "tk", by is sent empty.
     */
    public byte[] downloadFile(String deviceType, String deviceId, String timePeriod, String fileName, String shareMode, boolean flag) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fn", fileName);
        map.put("share", shareMode);
        map.put("m", "1");
        map.put("r", timePeriod);
        String downloadToken = getFileToken(deviceType, deviceId, map);
        if (downloadToken == null)
            return null;
        String downloadBy;
        try {
            JSONObject jsonObject = new JSONObject(downloadToken);
            downloadToken = jsonObject.getString("tk");
            downloadBy = jsonObject.getString("by");
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            downloadBy = "";
        }
        CSSLog.e("fileToken ", downloadToken);
        if (downloadToken != null) {
            String downloadUrl = String.format(downUrl, DOWNHOST);
            String requestUrl = (new StringBuilder(String.valueOf(downloadUrl))).append("?tk=").append(downloadToken)
                    .append("&r=").append(timePeriod).append("&src=").append(0).append("&by=").append(downloadBy)
                    .toString();
            return CSSHttpUtil.httpGet(requestUrl).getFile();
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null parameter or when no token reply was obtained; r is put into the
     * query map even when it is null.
     */
    public byte[] download(DownloadParam downloadparam) {
        if (downloadparam == null)
            return null;
        String shareMode;
        String downloadUrl;
        HashMap<String, String> map = new HashMap<String, String>();
        if (downloadparam.share == FileEnum.SHAREDFILE)
            shareMode = "1";
        else
            shareMode = "0";
        String downloadBy = null;
        JSONObject jsonobject = getFileTK(downloadparam.devType, downloadparam.deviId,
                downloadparam.fn, "1", downloadparam.r, shareMode);
        if (jsonobject == null)
            return null;

        String downloadToken;
        downloadToken = jsonobject.optString("tk");
        downloadBy = jsonobject.optString("by");
        downloadUrl = String.format(downUrl, DOWNHOST);
        if (downloadToken != null)
            map.put("tk", downloadToken);
        if (downloadBy != null)
            map.put("by", downloadBy);
        if (downloadparam.src != null)
            map.put("src", downloadparam.src);
        map.put("r", downloadparam.r);
        String query = MiscUtil.joinString(map, false);
        return CSSHttpUtil.httpGet((new StringBuilder(String.valueOf(downloadUrl))).append("?")
                .append(query).toString()).getFile();

    }

    /**
     * Multi-file variant of getFileToken using the filetk_multi resource.
     */
    private String getFileTokenMulti(String deviceType, String deviceId, HashMap<String, String> map) {
        CSSResult<Integer, String> cssresult = resource(deviceType, deviceId, "filetk_multi", map, true);
        CSSLog.e("msg ", (new StringBuilder()).append(cssresult.getStatus()).toString());
        if (cssresult.getStatus() == 200)
            return cssresult.getResp();
        else
            return null;
    }

    /**
     * Requests tokens for several downloads at once; an empty list gives null, and every file is
     * requested under the first entry's device type and id.
     */
    public JSONObject downloadMultiFileTK(List<DownloadParam> list) {
        if (list.size() == 0)
            return null;
        String shareMode = "";
        int i = 0;
        StringBuilder stringbuilder = new StringBuilder();
        String deviceType = list.get(0).devType;
        String deviceId = list.get(0).deviId;
        int j = list.size();
        // Each entry becomes "fn,share,1,r" and entries are joined by "|". For example, a.txt
        // shared with r 5 and b.bin private with r 6 give "a.txt,1,1,5|b.bin,0,1,6".
        for (DownloadParam downloadparam : list) {
            if (downloadparam.share == FileEnum.SHAREDFILE)
                shareMode = "1";
            else
                shareMode = "0";
            i++;
            stringbuilder.append(downloadparam.fn);
            stringbuilder.append(",");
            stringbuilder.append(shareMode);
            stringbuilder.append(",");
            stringbuilder.append("1");
            stringbuilder.append(",");
            stringbuilder.append(downloadparam.r);

            // Comparing the running count with the list size keeps a "|" off the last entry.
            if (i != j)
                stringbuilder.append("|");
        }

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("params", stringbuilder.toString());

        String tokensJson = getFileTokenMulti(deviceType, deviceId, map);
        if (tokensJson == null)
            return null;

        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject(tokensJson);

        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        return jsonObject;

    }

    public byte[] downloadMultiFile(HashMap<String, String> map) {
        String downloadUrl = String.format(downMultiUrl, DOWNHOST);
        String query = MiscUtil.joinString(map, false);
        return CSSHttpUtil.httpGet((new StringBuilder(String.valueOf(downloadUrl))).append("?")
                .append(query).toString()).getFile();
    }

    /**
     * Handles a payment host with or without scheme, without changing PAYMENT_HOST.
     */
    public byte[] downloadPaymentInfo(String paymentRef) {
        String downloadUrl = PAYMENT_HOST.startsWith("http") ? PAYMENT_HOST + "/down"
                : String.format("http://%s/down", PAYMENT_HOST);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ref", paymentRef);
        String query = MiscUtil.joinString(map, false);
        return CSSHttpUtil.httpGet((new StringBuilder(String.valueOf(downloadUrl))).append("?")
                .append(query).toString()).getFile();
    }

    /**
     * Writing null through SharedPreferences.Editor removes the key, so the next getToken has no
     * stored "token" in the oauth file.
     */
    public static void clearCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences(OAUTH_SP_TITLE, Context.MODE_PRIVATE);
        sp.edit().putString("token", null).commit();
    }

    /**
     * True only if the entry stored under the current hostIndex parses and has a pay section. A
     * missing entry reads as "", Gson turns that into null, and the resulting NullPointerException
     * is mapped to false.
     */
    public static boolean checkPayHost(SharedPreferences sharedPrefHost) {
        String hostFromSp = sharedPrefHost.getString(String.valueOf(hostIndex), "");
        Gson gson = new Gson();
        HostPorts hostport = gson.fromJson(hostFromSp, HostPorts.class);
        try {
            hostport.getPay().getHost();
        } catch (NullPointerException e) {
            return false;
        }
        return true;

    }

    /**
     * Chooses the hosts before a long connection: flag true installs a fixed direct-push target
     * and skips route handling. Otherwise it reuses the cached HostPorts while they are fresh, or
     * fetches new routes, and passes the chosen direct-push host to ManageLongConnIp. Returns
     * false only when both fail.
     */
    public static boolean checkHostports(Context context, boolean flag) {
        if (flag) {

            ArrayList<Integer> intList = new ArrayList<Integer>();
            intList.add(25712);
            Direct_push push = new Direct_push();
            push.setHost("203.0.113.10");
            push.setPorts(intList);
            push.setTtl(88640);
            ManageLongConnIp.getInstance().initDirect_push(context, push);
            return true;
        }

        // Resets hostIndex to 0, so checkPayHost below inspects the entry stored under "0".
        initHostPortIndex();

        long nowTimeSec = System.currentTimeMillis() / 1000;

        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences(
                OAUTH_SP_TITLE, 0);

        SharedPreferences sharedPrefHost = context.getApplicationContext().getSharedPreferences(
                HOST_SP_TITLE, 0);
        expireDuration = sharedPrefHost.getInt("expireDuration", 0);
        lastReqTimeSec = sharedPref.getLong("lastReqTimeSec", 0);
        // Freshness test in seconds: with lastReqTimeSec 1000 and expireDuration 600, a time of
        // 1500 (age 500) reuses the cache and 1700 (age 700) fetches routes. With nothing saved,
        // both are 0 and any current time forces a fetch.
        if ((nowTimeSec - lastReqTimeSec) <= expireDuration && checkPayHost(sharedPrefHost)) {
            // Resumes the host and port indices last saved by setWhichHost before setHosts is
            // applied to that entry.
            hostIndex = sharedPref.getInt("hostIndex", 0);
            portsIndex = sharedPref.getInt("portsIndex", 0);
            String hostFromLocalSrc;
            hostFromLocalSrc = sharedPrefHost.getString(String.valueOf(hostIndex), "");
            HostPorts hosts = getHostFromLocalSrc(hostFromLocalSrc);
            Direct_push direct_push = hosts.getDirect_push();
            // A direct-push section without a host falls back to the api host.
            if (direct_push.getHost() == null) {
                hosts.getDirect_push().setHost(hosts.getApi().getHost());
            }
            ManageLongConnIp.getInstance().initDirect_push(context, direct_push);
            return true;
        } else if (getHostsFromRoutes(context)) {
            if (currentHostPorts.getDirect_push().getHost() == null) {
                currentHostPorts.getDirect_push().setHost(currentHostPorts.getApi().getHost());
            }
            ManageLongConnIp.getInstance().initDirect_push(context,
                    currentHostPorts.getDirect_push());
            return true;
        }
        return false;
    }

    private static void initHostPortIndex() {
        hostIndex = 0;
        portsIndex = 0;
        expireDuration = 0;
        lastReqTimeSec = 0;
        portSize = 0;
    }

    /**
     * Fetches the route list and, when it is non-empty, saves it to preferences, records the fetch
     * time in memory and selects the entry at hostIndex. Lookup failure, a JSON error or an empty
     * list returns false and leaves the current hosts unchanged.
     */
    public static boolean getHostsFromRoutes(Context context) {
        ArrayList ipAddress = null;
        try {
            ipAddress = ServerHostHanlder.getIpAddressFromServer();
            CSSLog.e("getHostsFromRoutes_FromServer", (new StringBuilder()).append(ipAddress)
                    .toString());
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        if (ipAddress == null)
            return false;
        try {
            hostPort = ServerHostHanlder.getHostPort(ipAddress);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        if (hostPort.size() == 0) {
            return false;
        }
        long nowTimeSec = System.currentTimeMillis() / 1000;
        lastReqTimeSec = nowTimeSec;
        storeDataToLocalSP(context);
        intRoutesHost();
        return true;
    }

    /**
     * Writes each entry as JSON under its list position ("0", "1", …) for SwichedHost and
     * checkHostports to read back. expireDuration is overwritten on every pass, so the last
     * entry's api ttl wins; with ttls 300, 600 and 900 it becomes 900.
     */
    private static void storeDataToLocalSP(Context context) {
        SharedPreferences sharedPrefHost;
        sharedPrefHost = context.getApplicationContext().getSharedPreferences(HOST_SP_TITLE, 0);
        Gson gson = new Gson();
        for (int i = 0; i < hostPort.size(); i++) {
            String writeHostPorts = gson.toJson(hostPort.get(i));
            CSSLog.e("storeDataToLocalSp", writeHostPorts);
            sharedPrefHost.edit().putString(String.valueOf(i), writeHostPorts).commit();
            sharedPrefHost.edit().putInt("expireDuration", hostPort.get(i).getApi().getTtl())
                    .commit();
        }

    }

    private static void intRoutesHost() {
        currentHostPorts = hostPort.get(hostIndex);
        setHosts(currentHostPorts);
    }

    /**
     * Parses one stored entry, makes it current and applies it through setHosts; the text must be
     * valid non-empty JSON, since a null result reaches setHosts.
     */
    public static HostPorts getHostFromLocalSrc(String hostFromLocalSrc) {
        Gson gson = new Gson();
        currentHostPorts = gson.fromJson(hostFromLocalSrc, HostPorts.class);
        setHosts(currentHostPorts);
        return currentHostPorts;
    }

    /**
     * All three hosts use the api section's host and differ only in port: api, sso and file ports
     * are read at the same portsIndex, so the sso and file lists need an entry at that index.
     * Static synchronized, so concurrent host changes are serialized on the class.
     */
    private static synchronized void setHosts(HostPorts portObj) {
        String hostShared = portObj.getApi().getHost();
        PAYMENT_HOST = portObj.getPay().getHost();
        portSize = portObj.getApi().getPorts().size();
        // Clamps an index left over from a longer list, for example a saved index 3 with two ports
        // becomes 1.
        if (portsIndex >= portSize) {
            portsIndex = portSize - 1;
        }

        HOST = hostShared + ":" + portObj.getApi().getPorts().get(portsIndex);
        GET_TOKEN_HOST = hostShared + ":" + portObj.getSso().getPorts().get(portsIndex);
        DOWNHOST = hostShared + ":" + portObj.getFile().getPorts().get(portsIndex);

        // Must run after GET_TOKEN_HOST changes so the token endpoints follow it.
        initAddress();
        portSize = portObj.getApi().getPorts().size();
        CSSLog.e("", "HOST:----" + HOST + "  GET_TOKEN_HOST  " + GET_TOKEN_HOST);

    }

    public static String getGetTokenHost() {
        return GET_TOKEN_HOST;
    }

    public static String getApiHost() {
        return HOST;
    }

    public static String getHostForPayment() {
        return PAYMENT_HOST;
    }

    /**
     * Persists the host number and the current hostIndex, portsIndex and lastReqTimeSec so
     * checkHostports can resume them; it requires mSharedPreferences, opened by a constructor or
     * SwichedHost.setContext.
     */
    private static void setWhichHost(int i) {
        mSharedPreferences.edit().putInt("whichHost", i).commit();
        mSharedPreferences.edit().putInt("hostIndex", hostIndex).commit();
        mSharedPreferences.edit().putInt("portsIndex", portsIndex).commit();
        mSharedPreferences.edit().putLong("lastReqTimeSec", lastReqTimeSec).commit();

    }

    /**
     * The three native getters supply the hosts the static block uses before any route data is
     * applied.
     */
    private static native String getHost();

    private static native String getDownloadHost();

    private static native String getGenTkHost();

    /**
     * Single-use helper for runEngine: constructed with a URL, the saved host number and a status
     * code, then invoke decides whether the request must move to another port or host and rewrites
     * the URL if so.
     */
    public static class SwichedHost {
        private String path;
        private int hostNumber;
        private boolean myResult;
        private String responseCode;
        /**
         * Set when the stored entries run out, which tells runEngine to stop and return the last
         * result.
         */
        private boolean loopDone;
        /**
         * Snapshot of the static portsIndex taken at construction; invoke advances this copy and
         * then writes it back.
         */
        private int portIndexInner;

        public SwichedHost(String path, int hostNumber, String code) {
            this.path = path;
            this.hostNumber = hostNumber;
            this.responseCode = code;
            portIndexInner = portsIndex;
        }

        public boolean isSwiching() {
            return myResult;
        }

        public String getPath() {
            return path;
        }

        public boolean isLoopDone() {
            return loopDone;
        }

        /**
         * Opens the same two preference files as the outer constructors, for callers that have no
         * CSSApi instance.
         */
        public void setContext(Context context) {
            mSharedPreferences = context.getApplicationContext().getSharedPreferences(OAUTH_SP_TITLE,
                    Context.MODE_PRIVATE);

            sharedPrefHost = context.getApplicationContext().getSharedPreferences(HOST_SP_TITLE, Context.MODE_PRIVATE);
        }

        // Moves to the next port, then to the next stored host once the ports are used up
        public SwichedHost invoke() {

            // These three codes count as answers from a reachable server, so the current choice is
            // saved and no switch happens.
            if (responseCode.equals("200") || responseCode.equals("400") || responseCode.equals("500")) {
                setWhichHost(hostNumber);
                myResult = false;
            } else {
                CSSLog.e("", "SwichedHost:----" + portsIndex);
                // Example: with two api ports and portsIndex 0, the counter becomes 1 and stays on
                // the same host; at portsIndex 1 it reaches 2, equal to portSize, and moves to the
                // next stored entry.
                portIndexInner++;
                if (portIndexInner == portSize) {
                    hostIndex++;
                    portsIndex = 0;
                    portIndexInner = 0;
                    String hostFromLocalSrc = sharedPrefHost.getString(String.valueOf(hostIndex),
                            null);
                    // No entry under the next key means every stored host was tried; hostIndex
                    // wraps to 0 and runEngine is told to stop.
                    if (hostFromLocalSrc == null) {
                        hostIndex = 0;
                        loopDone = true;
                        setWhichHost(hostNumber);
                        return this;
                    }
                    // Makes the next stored entry current with port index 0.
                    getHostFromLocalSrc(hostFromLocalSrc);
                }
                portsIndex = portIndexInner;
                String previousHost = HOST;

                // Without any loaded HostPorts, for example before checkHostports, no switch is
                // made and myResult stays false, so runEngine treats the code as final.
                if (null == currentHostPorts)
                    return this;

                setHosts(currentHostPorts);

                // Within one host this moves the URL to the new port, for example from h:a to h:b
                // when portsIndex goes from 0 to 1.
                path = path.replaceAll(previousHost, HOST);

                myResult = true;
            }

            return this;
        }
    }

    /**
     * Inner class so it can call the outer runEngine and hand the status and body, under the
     * operation name it was given, to the registered callback on HttpAsyncManager's thread.
     */
    private class HttpAsyncRunnable implements Runnable {
        String verb;
        String path;
        String op;
        HashMap<String, String> queryParam;

        @Override
        public void run() {
            String as[] = runEngine(verb, path, queryParam);
            CSSResult<Integer, String> cssresult = new CSSResult<Integer, String>();
            CSSLog.e("async Result", (new StringBuilder(String.valueOf(as[0]))).append(" ")
                    .toString());
            cssresult.set(Integer.valueOf(as[0]), as[1]);
            asyncInterface.onGetResult(op, cssresult);
        }

        /**
         * Stores the values run will use; the map is kept, not copied, so runEngine adds _sign and
         * _tk to the caller's map on the async thread.
         */
        public void setParams(String op, String verb, String path,
                HashMap<String, String> queryParam) {
            this.op = op;
            this.verb = verb;
            this.path = path;
            this.queryParam = queryParam;
        }

    }
}
