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

    private static final String downUrl = "http://%s/down";
    private static final String downMultiUrl = "http://%s/down_multi";
    private static final String upUrl = "http://%s/up";
    private static final String logUpUrl = "http://%s/logup";
    private static final String ctrlUrl = "http://%s/ctrl/%s/%s/%s";
    private static final String resUrl = "http://%s/res/%s/%s/%s";

    private static String AUTHORIZE_URL;
    private static String ACCESS_TOKEN_ENDPOINT;
    private static String LOGIN_URL;
    private static String GEN_3RD_TK;
    private static String GEN_TK;
    private static String SOCIAL_TK;
    private static String HOST;
    private static String DOWNHOST;
    private String apiKey;
    private String apiSecret;
    private String username;
    private String password;
    private Context context;
    private boolean needUserName;

    private boolean is3rd;
    private HttpAsyncCallBack asyncInterface;

    private static String GET_TOKEN_HOST;
    private static String PAYMENT_HOST = "";
    protected static SharedPreferences mSharedPreferences;
    private TransmitCmdService transmitCmdService;
    private FileSocketReadyCallback fileSocketReadyCallback;
    private String soc_cid;
    private String platName;
    private String soc_uid;
    private boolean Is_SOCIAL = false;
    private String lt_acc_mask;
    private static SharedPreferences sharedPrefHost;
    private static final String HOST_SP_TITLE = "HostPorts";
    private static final String OAUTH_SP_TITLE = "oauth";

    private static int expireDuration;
    private static long lastReqTimeSec;
    private static int hostIndex;
    private static ArrayList<HostPorts> hostPort;
    private static int portsIndex;
    private static HostPorts currentHostPorts;
    private static int portSize;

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

    public CSSApi(Context context, String apiKey, String apiSecret, boolean flag, String username,
            String password) {
        this.context = context;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.username = username;
        this.password = password;
        needUserName = true;
        Is_SOCIAL = false;
        is3rd = flag;
        initCrashHandler();
    }

    static {
        System.loadLibrary("csssdk_general");
        HOST = getHost();
        DOWNHOST = getDownloadHost();
        GET_TOKEN_HOST = getGenTkHost();
        initAddress();
    }

    private static void initAddress() {
        GEN_TK = (new StringBuilder("http://")).append(GET_TOKEN_HOST).append("/gen_tk")
                .toString();
        GEN_3RD_TK = (new StringBuilder("http://")).append(GET_TOKEN_HOST).append("/shanxi_tk")
                .toString();
        SOCIAL_TK = (new StringBuilder("http://")).append(GET_TOKEN_HOST).append("/social_tk")
                .toString();
    }

    private void initCrashHandler() {
        mSharedPreferences = context.getSharedPreferences("oauth", 0);
        sharedPrefHost = context.getApplicationContext().getSharedPreferences(HOST_SP_TITLE, 0);
    }

    private int gethostNumber() {
        return mSharedPreferences.getInt("whichHost", 1);
    }

    private String[] runEngine(String s, String s1, HashMap<String, String> map) {
        int j = gethostNumber();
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
            String[] as1 = new String[0];
            try {
                as1 = getToken(i);
            } catch (IOException e) {
                e.printStackTrace();
                return new String[]{
                        "-1", e.getMessage()
                };
            }
            removeSignTk(map);
            if (as1[0].equals("401")) {
                if (++i < 3) {
                    continue;
                }
                return as1;
            }
            if (fileSocketReadyCallback != null) {
                TransmitCmdService.nullCmdTransmitService();
                TransmitCmdService.newInstance(as1[1], fileSocketReadyCallback);
            }
            CSSLog.e("token  ", (new StringBuilder(String.valueOf(as1[0]))).append(" ").toString());
            SwichedHost switchedhost = new SwichedHost(s1, j, as1[0]).invoke();
            if (switchedhost.isLoopDone()) {
                return as1;
            }
            if (switchedhost.isSwiching()) {
                s1 = switchedhost.getPath();
                continue;
            }
            map = packSignature(s, s1, map, as1);
            String[] as2 = request(s, s1, map);
            CSSLog.e("CSSAPi  ", (new StringBuilder(String.valueOf(as2[0]))).append(" ").toString());
            if (as2[0].equals("401") && ++i < 3) {
                continue;
            }
            SwichedHost switchedhost1 = new SwichedHost(s1, j, as2[0]).invoke();
            if (switchedhost1.isLoopDone()) {
                return as2;
            }
            if (!switchedhost1.isSwiching()) {
                return as2;
            }
            s1 = switchedhost1.getPath();
        }
    }

    private String[] request(String s, String s1, HashMap<String, String> map) {
        String as[];
        if (s.equals("GET")) {
            HttpResponse httpresponse = CSSHttpUtil.httpGet(s1, map, null, null);
            as = (new String[]{
                    (new StringBuilder(String.valueOf(httpresponse.getCode()))).toString(),
                    httpresponse.getContent()
            });
        } else {
            HttpResponse httpresponse1 = CSSHttpUtil.httpPost(s1, map, null, null);
            as = (new String[]{
                    (new StringBuilder(String.valueOf(httpresponse1.getCode()))).toString(),
                    httpresponse1.getContent()
            });
        }
        return as;
    }

    public void registerLongConnectionCallback(FileSocketReadyCallback filesocketreadycallback) {
        fileSocketReadyCallback = filesocketreadycallback;
    }

    public void unregisterLongConnectionCallback() {
        fileSocketReadyCallback = null;
    }

    public void initLongConnectionSyn(final OnTcpInitListener onListener) {
        TransmitCmdService.nullCmdTransmitService();
        String as[];
        try {
            as = getToken(0);
        } catch (IOException e) {
            e.printStackTrace();
            onListener.OnError(1);
            return;
        }
        if ("200".equals(as[0])) {
            transmitCmdService = TransmitCmdService.newInstance(as[1], fileSocketReadyCallback,
                    onListener);
            transmitCmdService.initializeCmdLongConn();
            return;
        }
        if ("401".equals(as[0])) {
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

    public boolean initLongConnection(int i) throws IOException {
        if (i > 0)
            TransmitCmdService.nullCmdTransmitService();
        String as[] = getToken(i);
        CSSLog.e("fileSocketReadyCallback is ok ? ",
                (new StringBuilder()).append(fileSocketReadyCallback == null).toString());
        if ("200".equals(as[0])) {
            transmitCmdService = TransmitCmdService.newInstance(as[1], fileSocketReadyCallback);
            return transmitCmdService.initializeCmdLongConn();
        } else if (i == 0 && "401".equals(as[0]))
            return initLongConnection(1);
        else {
            if (fileSocketReadyCallback != null)
                fileSocketReadyCallback.onGetOauthTokenFailed();
            return false;
        }
    }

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

    public SOCKETSTATE isSocketClosed() {
        if (transmitCmdService == null)
            return SOCKETSTATE.socket_closed;
        else
            return transmitCmdService.isCmdSocketClosed();
    }

    public void beginFileUpload(UploadParam uploadparam) {
        transmitCmdService.beginFileUpload(uploadparam);
    }

    public void writeFile(byte abyte0[]) {
        transmitCmdService.fileUpload(abyte0);
    }

    public void getHeartRealResult(String s, String s1, int i, int j) throws IOException {
        transmitCmdService.getHeartRealResult(s, s1, i, j);
    }

    public void getHeartHistory(String s, int i, int j, boolean flag) throws IOException {
        transmitCmdService.getHeartHistory(s, i, j, flag);
    }

    public void endFileUpload() {
        transmitCmdService.endFileUpload();
    }

    private String[] getToken(int i) throws IOException {
        boolean flag = true;
        String as[];
        if (Is_SOCIAL) {
            CSSLog.w("lqm", (new StringBuilder("lt_acc_mask = ")).append(lt_acc_mask).toString());
            if (TextUtils.isEmpty(lt_acc_mask)) {
                lt_acc_mask = getAccMask(platName, soc_cid, soc_uid);
            }
            String s = apiKey;
            String s1 = apiSecret;
            String s2 = lt_acc_mask;
            String s3 = soc_uid;
            android.content.SharedPreferences sharedpreferences = mSharedPreferences;
            boolean flag1;
            if (i > 0)
                flag1 = flag;
            else
                flag1 = false;
            as = (new TokenIssuerOfSocal(s, s1, s2, s3, sharedpreferences)).getToken(flag1,
                    SOCIAL_TK, AUTHORIZE_URL, ACCESS_TOKEN_ENDPOINT, LOGIN_URL, null);
            CSSLog.w("lqm", (new StringBuilder("token status = "))
                    .append(as != null && as.length > 0 ? as[0] : null).toString());
        } else {
            String s5 = apiKey;
            String s6 = apiSecret;
            String s7 = username;
            String s8 = password;
            android.content.SharedPreferences sharedpreferences1 = mSharedPreferences;
            boolean flag2;
            String s9;
            if (i <= 0)
                flag = false;
            flag2 = flag;
            if (is3rd)
                s9 = GEN_3RD_TK;
            else
                s9 = GEN_TK;
            as = (new TokenIssuer(s5, s6, s7, s8, sharedpreferences1)).getToken(flag2, s9,
                    AUTHORIZE_URL, ACCESS_TOKEN_ENDPOINT, LOGIN_URL, null);
        }

        return as;
    }

    public String getAccMask(String plat, String soc_cid, String soc_uid) {
        platName = plat;
        this.soc_cid = soc_cid;
        this.soc_uid = soc_uid;

        String url = "http://" + GET_TOKEN_HOST + "/social_reg";
        TreeMap<String, String> paramsMap = new TreeMap<String, String>();
        paramsMap.put("plat", platName);
        paramsMap.put("soc_cid", soc_cid);
        paramsMap.put("soc_uid", soc_uid);

        CSSLog.w(String.valueOf(platName), "soc_cid =" + soc_cid);
        CSSLog.w(String.valueOf(platName), "soc_uid = " + soc_uid);

        String s1 = Rc4Utils_i.doRc4(apiKey, apiSecret, paramsMap);
        byte[] params = s1.getBytes();
        CSSLog.w("s1", "s1 = " + s1);
        HttpResponse httpResponse = CSSHttpUtil.httpPost(url, params);

        String[] s2 = new String[2];
        s2[0] = String.valueOf(httpResponse.getCode());
        s2[1] = httpResponse.getContent();
        if (s2[0].equals("200")) {
            String content = s2[1];
            MaskBean bean = new Gson().fromJson(content, MaskBean.class);
            return bean.getLt_acc_mask();
        }
        return null;
    }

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

        String s1 = Rc4Utils_i.doRc4(apiKey, apiSecret, paramsMap);
        byte[] params = s1.getBytes();
        CSSLog.w("s1", "s1 = " + s1);
        String[] httpResponse = CSSHttpUtil.mHttpPost(url, params);
        CSSLog.w("wtf", "resp = " + Arrays.toString(httpResponse));
        String[] s2 = httpResponse;
        if (s2[0].equals("200")) {
            String content = s2[1];
            Gson gson = new Gson();
            MaskBean bean = gson.fromJson(content, MaskBean.class);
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

    private HashMap<String, String> packSignature(String s, String s1,
            HashMap<String, String> map, String as[]) {
        CSSLog.w("gz", (new StringBuilder("verb = ")).append(s).toString());
        CSSLog.w("gz", (new StringBuilder("path = ")).append(s1).toString());
        if (map != null)
            CSSLog.w("gz", (new StringBuilder("dict = ")).append(map.toString()).toString());
        String s2 = OAuthUtil.getSignature(s1, map, s, apiKey, apiSecret);
        CSSLog.w("gz", (new StringBuilder("signature = ")).append(s2).toString());
        if (map != null) {
            map.put("_sign", s2);
            map.put("_tk", as[1]);
        } else {
            map = new HashMap<String, String>();
            map.put("_sign", s2);
            map.put("_tk", as[1]);

        }
        return map;

    }

    private void runAsync(String s, String s1, String s2, HashMap<String, String> map) {
        if (asyncInterface != null) {
            HttpAsyncManager httpasyncmanager = HttpAsyncManager.getInstance();
            HttpAsyncRunnable httpasyncrunnable = new HttpAsyncRunnable();
            httpasyncrunnable.setParams(s, s1, s2, map);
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

    public void registerCallback(HttpAsyncCallBack httpasynccallback) {
        asyncInterface = httpasynccallback;
    }

    public void sendTcpPak_file(ChatPakg pakg, OnChatListener onChatListener) {
        if (transmitCmdService == null) {
            onChatListener.OnError();
            return;
        }
        transmitCmdService.writeChatPakg(pakg, onChatListener);

    }

    public void sendTcpPak_fileOfhIST(String account, String from, int currentPage)
            throws IOException {
        if (transmitCmdService == null)
            return;
        transmitCmdService.writeChatHisPakg(account, from, currentPage);
    }

    private void uploadExceptions() {
        mSharedPreferences.getString("exceptions", "").equals("");
    }

    public CSSResult<Integer, String> resource(String s, String s1, String s2,
            HashMap<String, String> map, boolean flag) {
        CSSResult<Integer, String> cssresult = new CSSResult<Integer, String>();
        if (!MiscUtil.checkOperation(s2)) {
            cssresult.set(400, null);
            return cssresult;

        }
        if (s1 == null) {
            cssresult.set(400, null);
            return cssresult;
        }
        String s3 = String.format("http://%s/res/%s/%s/%s", new Object[] {
                HOST, s, s1, s2
        });
        CSSLog.w("xc", (new StringBuilder("url =")).append(s3).toString());
        if (flag) {
            String as[] = runEngine("GET", s3, map);
            cssresult.set(Integer.valueOf(as[0]), as[1]);
            return cssresult;
        } else {
            runAsync(s2, "GET", s3, map);
            cssresult.set(Integer.valueOf(0), "using async function");
            return cssresult;
        }
    }

    public CSSResult<Integer, String> control(String s, String s1, String s2,
            HashMap<String, String> map, boolean flag) {
        CSSResult<Integer, String> cssresult = new CSSResult<Integer, String>();
        if (!MiscUtil.checkOperation(s2)) {
            cssresult.set(400, null);
            return cssresult;
        }
        if (s1 == null) {
            cssresult.set(400, null);
            return cssresult;
        }
        String s3 = String.format("http://%s/ctrl/%s/%s/%s", new Object[] {
                HOST, s, s1, s2
        });
        if (flag) {
            String as[] = runEngine("POST", s3, map);
            if (as == null) {
                return null;
            }
            cssresult.set(Integer.valueOf(as[0]), as[1]);
            return cssresult;
        } else {
            runAsync(s2, "POST", s3, map);
            cssresult.set(Integer.valueOf(0), null);
            return cssresult;
        }
    }

    public CSSResult<Integer, String> dev(String s, HashMap<String, String> map, boolean flag) {
        CSSResult<Integer, String> cssresult = new CSSResult<Integer, String>();
        if (!MiscUtil.checkOperation(s)) {
            cssresult.set(400, null);
            return cssresult;
        }
        String s1 = (new StringBuilder("http://")).append(HOST).append("/dev/").append(s)
                .toString();
        if (flag) {
            String as[] = runEngine("POST", s1, map);
            cssresult.set(Integer.valueOf(as[0]), as[1]);
            return cssresult;
        } else {
            runAsync(s, "POST", s1, map);
            cssresult.set(Integer.valueOf(0), "using async function");
            return cssresult;
        }
    }

    public CSSResult<Integer, String> account(String s, HashMap<String, String> map, boolean flag) {
        CSSResult<Integer, String> cssresult = new CSSResult<Integer, String>();
        if (!MiscUtil.checkOperation(s)) {
            cssresult.set(400, null);
            return cssresult;
        }
        String s1 = (new StringBuilder("http://")).append(HOST).append("/account/").append(s)
                .toString();
        if (flag) {
            String as[] = runEngine("GET", s1, map);
            CSSLog.e("lqm", (new StringBuilder()).append(Arrays.toString(as)).toString());
            cssresult.set(Integer.valueOf(as[0]), as[1]);
            return cssresult;
        } else {
            runAsync(s, "GET", s1, map);
            cssresult.set(Integer.valueOf(0), "using async function");
            return cssresult;
        }
    }

    public CSSResult<Integer, String> generalHttpGet(String s, HashMap<String, String> map) {
        CSSResult<Integer, String> cssresult = new CSSResult<Integer, String>();
        if (!MiscUtil.checkOperation(s)) {
            cssresult.set(400, null);
            return cssresult;
        }
        if (!PAYMENT_HOST.startsWith("http"))
            PAYMENT_HOST = (new StringBuilder("http://")).append(PAYMENT_HOST).toString();
        String s1 = (new StringBuilder(String.valueOf(PAYMENT_HOST))).append("/").append(s)
                .toString();
        String as[] = runEngine("GET", s1, map);
        cssresult.set(Integer.valueOf(as[0]), as[1]);
        return cssresult;
    }

    public CSSResult<Integer, String> generalHttpPost(String s, HashMap<String, String> map) {
        CSSResult<Integer, String> cssresult = new CSSResult<Integer, String>();
        if (!MiscUtil.checkOperation(s)) {
            cssresult.set(400, null);
            return cssresult;
        }
        if (!PAYMENT_HOST.startsWith("http"))
            PAYMENT_HOST = (new StringBuilder("http://")).append(PAYMENT_HOST).toString();
        String as[] = runEngine("POST",
                (new StringBuilder(String.valueOf(PAYMENT_HOST))).append("/").append(s).toString(),
                map);
        cssresult.set(Integer.valueOf(as[0]), as[1]);
        return cssresult;
    }

    public CSSResult<Integer, Boolean> syncToServer(String s, String s1, String s2, String s3,
            byte abyte0[], int i, boolean flag) {
        CSSResult<Integer, Boolean> cssresult = new CSSResult<Integer, Boolean>();
        Boolean boolean1 = Boolean.valueOf(false);
        if (s3 == null) {
            cssresult.set(Integer.valueOf(404), boolean1);
            return cssresult;
        }
        if (!flag) {
            cssresult.set(Integer.valueOf(0), boolean1);
            if (asyncInterface != null)
                HttpAsyncManager.getInstance().excuteAsyncAction(
                        (new com.zendatro.API.RunSyncMethodRunnable.Builder(this, asyncInterface,
                                "syncTo")).fileId(s2).rawFile(abyte0).share(i).build());
            else
                try {
                    Exception exception = new Exception("HttpAsyncCallBack is not registered");
                    throw exception;
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }
            return cssresult;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        if (s2 == null || s2.equals("")) {
            cssresult.set(Integer.valueOf(400), boolean1);
            return cssresult;
        }
        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("repo", s2);
        map1.put("share", String.valueOf(i));
        String as1[] = runEngine("POST", String.format(
                "http://%s/ctrl/%s/%s/%s", new Object[] {
                        HOST, s, s1, "syncto_req"
                }), map1);
        CSSLog.e((new StringBuilder("syncto  ")).append(as1[0]).toString(),
                (new StringBuilder()).append(as1[1]).toString());
        afterSyncReq(s, s1, s2, abyte0, cssresult, map, as1, s3, i);
        return cssresult;
    }

    private void afterSyncReq(String s, String s1, String s2, byte abyte0[],
            CSSResult<Integer, Boolean> cssresult, HashMap<String, String> map, String as[],
            String s3, int i) {
        Boolean boolean1 = Boolean.valueOf(false);
        if (!as[0].equals("200")) {
            cssresult.set(Integer.valueOf(as[0]), boolean1);
            return;
        }
        String s4 = null;
        if (as[1] != null)
            try {
                JSONObject jsonobject = new JSONObject(as[1]);
                s4 = jsonobject.getString("tk");
                CSSLog.e(
                        "jsonObject.getString(bs",
                        (new StringBuilder(String.valueOf(jsonobject.getString("bs")))).toString());
                map.put("bs", jsonobject.getString("bs"));
                map.put("r", jsonobject.getString("r"));
                map.put("md5", jsonobject.getString("md5"));
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        if (s4 != null && !s4.equals("")) {
            String s5 = syncToDone(s, s1, s2, s3, abyte0, map, s4, i);
            if (s5.equals("200"))
                cssresult.set(Integer.valueOf(200), Boolean.valueOf(true));
            else
                cssresult.set(Integer.valueOf(s5), boolean1);
        } else {
            cssresult.set(Integer.valueOf(400), boolean1);
        }
    }

    private String syncToDone(String s, String s1, String s2, String s3, byte abyte0[],
            HashMap<String, String> map, String s4, int i) {
        String s6;
        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("repo", s2);
        map1.put("token", s4);
        if (abyte0 != null) {
            byte abyte1[] = RsyncUtils.produce_asm(abyte0, map);
            s6 = MiscUtil.encodeBase64(abyte1);
        } else {
            s6 = "";
        }
        map1.put("fs", s6);
        map1.put("alias", s3);
        map1.put("share", String.valueOf(i));
        String as[] = runEngine("POST", String.format(
                "http://%s/ctrl/%s/%s/%s", new Object[] {
                        HOST, s, s1, "syncto_done"
                }), map1);
        if (as[1] != null)
            try {
                String s5 = (new JSONObject(as[1])).getString("ts");
                mSharedPreferences.edit().putString((new StringBuilder("timeStamp")).append(s2).toString(), s5)
                        .commit();
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        return as[0];
    }

    public CSSResult<Integer, byte[]> syncFromServer(String s, String s1, String s2, byte abyte0[],
            int i, boolean flag) {
        CSSResult<Integer, byte[]> cssresult = new CSSResult<Integer, byte[]>();

        if (!flag) {
            cssresult.set(Integer.valueOf(0), null);
            if (asyncInterface != null)
                HttpAsyncManager.getInstance().excuteAsyncAction(
                        (new com.zendatro.API.RunSyncMethodRunnable.Builder(this, asyncInterface,
                                "syncFrom")).fileId(s2).rawFile(abyte0).share(i).build());
            else
                try {
                    Exception exception = new Exception("HttpAsyncCallBack is not registered");
                    throw exception;
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }
            return cssresult;
        }
        if (s2 == null || s2.equals("")) {
            cssresult.set(Integer.valueOf(404), null);
            return cssresult;
        }
        byte abyte1[] = abyte0;
        if (abyte0 == null)
            abyte1 = new byte[0];
        HashMap<String, String> hashmap = RsyncUtils.gen_hashmap(s2, abyte1, abyte1.length / 3, i);
        String as[] = runEngine("POST", String.format("http://%s/ctrl/%s/%s/%s", new Object[] {
                HOST, s, s1, "syncfrom_req"
        }), hashmap);
        if (!as[0].equals("200")) {
            cssresult.set(Integer.valueOf(as[0]), null);
            return cssresult;
        }
        CSSLog.e((new StringBuilder("syncFromServer  ")).append(as[0]).toString(),
                (new StringBuilder()).append(as[1]).toString());
        String s3;
        String s4;
        try {
            JSONObject jsonobject = new JSONObject(as[1]);
            jsonobject.getString("repo");
            s4 = jsonobject.getString("fs");
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            cssresult.set(Integer.valueOf(400), null);
            return cssresult;
        }
        s3 = s4;
        if (s3 == null) {
            cssresult.set(Integer.valueOf(400), null);
            return cssresult;
        } else {
            cssresult.set(Integer.valueOf(as[0]), RsyncUtils.generateNewFile(abyte1,
                    MiscUtil.decodeBase64(s3), abyte1.length / 3));
            return cssresult;
        }
    }

    private String getFileToken(String s, String s1, HashMap<String, String> map) {
        CSSResult<Integer, String> cssresult = resource(s, s1, "file_tk", map, true);
        CSSLog.e("msg ", (new StringBuilder()).append(cssresult.getStatus()).toString());
        if (cssresult.getStatus() == 200)
            return cssresult.getResp();
        else
            return null;
    }

    public String[] uploadFile(String s, String s1, String s2, String s3, byte abyte0[]) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fn", s2);
        map.put("share", s3);
        map.put("m", "0");
        String s7 = getFileToken(s, s1, map);
        if (s7 == null)
            return null;
        try {
            s7 = (new JSONObject(s7)).getString("tk");
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        CSSLog.e("fileToken ", s7);
        if (s7 != null) {
            String s8 = String.format("http://%s/up", DOWNHOST);
            HttpResponse httpresponse = CSSHttpUtil
                    .httpPost((new StringBuilder(String.valueOf(s8))).append("?tk=").append(s7)
                            .toString(), abyte0);
            String as[] = new String[2];
            as[0] = (new StringBuilder()).append(httpresponse.getCode()).toString();
            as[1] = httpresponse.getContent();
            if (as[0] != null && as[0].equals(String.valueOf(200)))
                return as;
            else
                return as;
        } else {
            return null;
        }
    }

    public synchronized String[] uploadFile(String s, String s1, String s2, String s3,
            byte abyte0[], String s4, String s5) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fn", s2);
        map.put("share", s3);
        map.put("m", "0");
        String byy = "";
        String s11 = getFileToken(s, s1, map);
        if (s11 == null)
            return null;
        try {
            JSONObject jsonObject = new JSONObject(s11);
            s11 = jsonObject.getString("tk");
            byy = jsonObject.getString("by");
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        CSSLog.e("fileToken ", s11);
        if (s11 != null) {
            String s12 = String.format("http://%s/up", DOWNHOST);
            String s13 = (new StringBuilder(String.valueOf(s12))).append("?tk=").append(s11)
                    .append("&src=").append(s4).append("&usage=").append(s5).append("&by=")
                    .append(byy).toString();
            if (CSSLog.DEBUG)
                System.out.print((new StringBuilder("path = ")).append(s13).toString());
            HttpResponse httpresponse = CSSHttpUtil.httpPost(s13, abyte0);
            String as[] = new String[2];
            as[0] = (new StringBuilder()).append(httpresponse.getCode()).toString();
            as[1] = httpresponse.getContent();
            if (as[0] != null && as[0].equals(String.valueOf(200)))
                return as;
            else
                return as;
        } else {
            return null;
        }
    }

    public JSONObject getFileTK(String s, String s1, String s2, String s3, String s4, String s5) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fn", s2);
        map.put("share", s5);
        map.put("m", s3);
        if (s4 != null)
            map.put("r", s4);
        String s6 = getFileToken(s, s1, map);
        if (s6 == null)
            return null;
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject(s6);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        return jsonobject;

    }

    public String[] upload(UploadParam uploadparam, byte abyte0[]) {
        String s;
        String s1;
        String as[];
        HttpResponse httpresponse;
        String s5;
        String s6;

        if (uploadparam.share == FileEnum.SHAREDFILE)
            s = "1";
        else
            s = "0";

        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = getFileTK(uploadparam.devType, uploadparam.deviId, uploadparam.fn,
                "0", null, s);
        if (jsonobject == null) {
            as = new String[2];
            as[0] = "-1";
            return as;
        }
        s5 = jsonobject.optString("tk");
        s6 = jsonobject.optString("by");
        s1 = String.format("http://%s/up", DOWNHOST);

        if (s5 != null)
            map.put("tk", s5);
        if (s6 != null)
            map.put("by", s6);
        if (uploadparam.usage != null)
            map.put("usage", uploadparam.usage);
        if (uploadparam.src != null)
            map.put("src", uploadparam.src);
        s6 = MiscUtil.joinString(map, false);
        httpresponse = CSSHttpUtil
                .httpPost((new StringBuilder(String.valueOf(s1))).append("?").append(s6).toString(),
                        abyte0);
        as = (new String[] {
                (new StringBuilder()).append(httpresponse.getCode()).toString(),
                httpresponse.getContent()
        });
        return as;

    }

    public String[] logUpload(UploadParam uploadparam, byte abyte0[]) {
        String s;
        String s1;
        String as[];
        HttpResponse httpresponse;
        String s5;
        String s6;

        if (uploadparam.share == FileEnum.SHAREDFILE)
            s = "1";
        else
            s = "0";

        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = getFileTK(uploadparam.devType, uploadparam.deviId, uploadparam.fn,
                "0", null, s);

        if (jsonobject == null) {
            as = new String[2];
            as[0] = "-1";
            return as;
        }
        s5 = jsonobject.optString("tk");
        s6 = jsonobject.optString("by");
        s1 = String.format("http://%s/logup", DOWNHOST);

        if (s5 != null)
            map.put("tk", s5);
        if (s6 != null)
            map.put("by", s6);
        if (uploadparam.usage != null)
            map.put("usage", uploadparam.usage);
        if (uploadparam.src != null)
            map.put("src", uploadparam.src);
        s6 = MiscUtil.joinString(map, false);
        httpresponse = CSSHttpUtil
                .httpPost((new StringBuilder(String.valueOf(s1))).append("?").append(s6).toString(),
                        abyte0);

        as = (new String[] {
                (new StringBuilder()).append(httpresponse.getCode()).toString(),
                httpresponse.getContent()
        });

        return as;

    }

    public byte[] downloadFile(String s, String s1, String s2, String s3, String s4) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fn", s3);
        map.put("share", s4);
        map.put("m", "1");
        map.put("r", s2);
        String s7 = getFileToken(s, s1, map);
        if (s7 == null)
            return null;
        try {
            s7 = (new JSONObject(s7)).getString("tk");
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        CSSLog.e("fileToken ", s7);
        if (s7 != null) {
            String s8 = String.format("http://%s/down", DOWNHOST);
            String s9 = (new StringBuilder(String.valueOf(s8))).append("?tk=").append(s7)
                    .append("&r=").append(s2).toString();
            byte abyte0[] = CSSHttpUtil.httpGet(s9).getFile();
            return abyte0;
        } else {
            return null;
        }
    }

    public byte[] downloadFile(String s, String s1, String s2, String s3, String s4, boolean flag) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fn", s3);
        map.put("share", s4);
        map.put("m", "1");
        map.put("r", s2);
        String s7 = getFileToken(s, s1, map);
        if (s7 == null)
            return null;
        String byy;
        try {
            JSONObject jsonObject = new JSONObject(s7);
            s7 = jsonObject.getString("tk");
            byy = jsonObject.getString("by");
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            byy = "";
        }
        CSSLog.e("fileToken ", s7);
        if (s7 != null) {
            String s10 = String.format("http://%s/down", DOWNHOST);
            String s12 = (new StringBuilder(String.valueOf(s10))).append("?tk=").append(s7)
                    .append("&r=").append(s2).append("&src=").append(0).append("&by=").append(byy)
                    .toString();
            byte abyte0[] = CSSHttpUtil.httpGet(s12).getFile();
            return abyte0;
        } else {
            return null;
        }
    }

    public byte[] download(DownloadParam downloadparam) {
        if (downloadparam == null)
            return null;
        String s;
        String s1;
        HashMap<String, String> map = new HashMap<String, String>();
        if (downloadparam.share == FileEnum.SHAREDFILE)
            s = "1";
        else
            s = "0";
        String s2 = null;
        JSONObject jsonobject = getFileTK(downloadparam.devType, downloadparam.deviId,
                downloadparam.fn, "1", downloadparam.r, s);
        if (jsonobject == null)
            return null;

        String s6;
        s6 = jsonobject.optString("tk");
        s2 = jsonobject.optString("by");
        s1 = String.format("http://%s/down", DOWNHOST);
        if (s6 != null)
            map.put("tk", s6);
        if (s2 != null)
            map.put("by", s2);
        if (downloadparam.src != null)
            map.put("src", downloadparam.src);
        map.put("r", downloadparam.r);
        String s7 = MiscUtil.joinString(map, false);
        byte abyte0[] = CSSHttpUtil.httpGet((new StringBuilder(String.valueOf(s1))).append("?")
                .append(s7).toString()).getFile();
        return abyte0;

    }

    private String getFileTokenMulti(String s, String s1, HashMap<String, String> map) {
        CSSResult<Integer, String> cssresult = resource(s, s1, "filetk_multi", map, true);
        CSSLog.e("msg ", (new StringBuilder()).append(cssresult.getStatus()).toString());
        if (cssresult.getStatus() == 200)
            return cssresult.getResp();
        else
            return null;
    }

    public JSONObject downloadMultiFileTK(List<DownloadParam> list) {
        if (list.size() == 0)
            return null;
        String s = "";
        int i = 0;
        StringBuilder stringbuilder = new StringBuilder();
        String s2 = list.get(0).devType;
        String s3 = list.get(0).deviId;
        int j = list.size();
        for (DownloadParam downloadparam : list) {
            if (downloadparam.share == FileEnum.SHAREDFILE)
                s = "1";
            else
                s = "0";
            i++;
            stringbuilder.append(downloadparam.fn);
            stringbuilder.append(",");
            stringbuilder.append(s);
            stringbuilder.append(",");
            stringbuilder.append("1");
            stringbuilder.append(",");
            stringbuilder.append(downloadparam.r);

            if (i != j)
                stringbuilder.append("|");
        }

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("params", stringbuilder.toString());

        String s4 = getFileTokenMulti(s2, s3, map);
        if (s4 == null)
            return null;

        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject(s4);

        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        return jsonObject;

    }

    public byte[] downloadMultiFile(HashMap<String, String> map) {
        String s1 = String.format("http://%s/down_multi", DOWNHOST);
        String s2 = MiscUtil.joinString(map, false);
        byte abyte0[] = CSSHttpUtil.httpGet((new StringBuilder(String.valueOf(s1))).append("?")
                .append(s2).toString()).getFile();
        return abyte0;
    }

    public byte[] downloadPaymentInfo(String s) {
        String s1 = PAYMENT_HOST.startsWith("http") ? PAYMENT_HOST + "/down"
                : String.format("http://%s/down", PAYMENT_HOST);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ref", s);
        String s2 = MiscUtil.joinString(map, false);
        byte abyte0[] = CSSHttpUtil.httpGet((new StringBuilder(String.valueOf(s1))).append("?")
                .append(s2).toString()).getFile();
        return abyte0;
    }

    public static void clearCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences("oauth", 0);
        sp.edit().putString("token", null).commit();
    }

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

        initHostPortIndex();

        long nowTimeSec = System.currentTimeMillis() / 1000;

        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences(
                OAUTH_SP_TITLE, 0);

        SharedPreferences sharedPrefHost = context.getApplicationContext().getSharedPreferences(
                HOST_SP_TITLE, 0);
        expireDuration = sharedPrefHost.getInt("expireDuration", 0);
        lastReqTimeSec = sharedPref.getLong("lastReqTimeSec", 0);
        if ((nowTimeSec - lastReqTimeSec) <= expireDuration && checkPayHost(sharedPrefHost)) {
            hostIndex = sharedPref.getInt("hostIndex", 0);
            portsIndex = sharedPref.getInt("portsIndex", 0);
            String hostFromLocalSrc;
            hostFromLocalSrc = sharedPrefHost.getString(String.valueOf(hostIndex), "");
            HostPorts hosts = getHostFromLocalSrc(hostFromLocalSrc);
            Direct_push direct_push = hosts.getDirect_push();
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

    public static HostPorts getHostFromLocalSrc(String hostFromLocalSrc) {
        Gson gson = new Gson();
        currentHostPorts = gson.fromJson(hostFromLocalSrc, HostPorts.class);
        setHosts(currentHostPorts);
        return currentHostPorts;
    }

    private static synchronized void setHosts(HostPorts portObj) {
        String hostShared = portObj.getApi().getHost();
        PAYMENT_HOST = portObj.getPay().getHost();
        portSize = portObj.getApi().getPorts().size();
        if (portsIndex >= portSize) {
            portsIndex = portSize - 1;
        }

        HOST = hostShared + ":" + portObj.getApi().getPorts().get(portsIndex);
        GET_TOKEN_HOST = hostShared + ":" + portObj.getSso().getPorts().get(portsIndex);
        DOWNHOST = hostShared + ":" + portObj.getFile().getPorts().get(portsIndex);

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

    private static void setWhichHost(int i) {
        mSharedPreferences.edit().putInt("whichHost", i).commit();
        mSharedPreferences.edit().putInt("hostIndex", hostIndex).commit();
        mSharedPreferences.edit().putInt("portsIndex", portsIndex).commit();
        mSharedPreferences.edit().putLong("lastReqTimeSec", lastReqTimeSec).commit();

    }

    private static native String getHost();

    private static native String getDownloadHost();

    private static native String getGenTkHost();

    public static class SwichedHost {
        private String path;
        private int hostNumber;
        private boolean myResult;
        private String responseCode;
        private boolean loopDone;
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

        public void setContext(Context context) {
            mSharedPreferences = context.getApplicationContext().getSharedPreferences(OAUTH_SP_TITLE,
                    0);

            sharedPrefHost = context.getApplicationContext().getSharedPreferences(HOST_SP_TITLE, 0);
        }

        // Moves to the next port, then to the next stored host once the ports are used up
        public SwichedHost invoke() {

            if (responseCode.equals("200") || responseCode.equals("400") || responseCode.equals("500")) {
                setWhichHost(hostNumber);
                myResult = false;
            } else {
                CSSLog.e("", "SwichedHost:----" + portsIndex);
                portIndexInner++;
                if (portIndexInner == portSize) {
                    hostIndex++;
                    portsIndex = 0;
                    portIndexInner = 0;
                    String hostFromLocalSrc = sharedPrefHost.getString(String.valueOf(hostIndex),
                            null);
                    if (hostFromLocalSrc == null) {
                        hostIndex = 0;
                        loopDone = true;
                        setWhichHost(hostNumber);
                        return this;
                    }
                    getHostFromLocalSrc(hostFromLocalSrc);
                }
                portsIndex = portIndexInner;
                String temp = HOST;

                if (null == currentHostPorts)
                    return this;

                setHosts(currentHostPorts);

                path = path.replaceAll(temp, HOST);

                myResult = true;
            }

            return this;
        }
    }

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

        public void setParams(String op, String verb, String path,
                HashMap<String, String> queryParam) {
            this.op = op;
            this.verb = verb;
            this.path = path;
            this.queryParam = queryParam;
        }

    }
}
