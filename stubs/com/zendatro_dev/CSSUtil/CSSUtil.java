/*
 * Stand-in for the Linktop device SDK's CSSUtil (com.zendatro_dev.CSSUtil): the monitor's cloud
 * module. The module's own socket to the cloud is not rebuilt: init succeeds at once for a
 * device id (and fails without one); activation and uploads are HTTP calls to this machine's
 * backend stand-in through lib.linktop.common.HttpUtils (linktop/dev_active,
 * linktop/health_upload), reported through the DevCssHealthyCB.
 */
package com.zendatro_dev.CSSUtil;

import android.app.Application;
import android.text.TextUtils;

import com.zendatro.API.CSSResult;
import com.zendatro_dev.API.Interface.DevCssHealthyCB;

import lib.linktop.common.HttpUtils;
import lib.linktop.common.SPUtil;

public class CSSUtil {

    private static CSSUtil instance;

    private String devId;
    private String key;
    private DevCssHealthyCB callback = new DevCssHealthyCB() {
    };
    private volatile boolean active;

    /** The module, made on first use and kept until destroy. */
    public static synchronized CSSUtil newInstance() {
        if (instance == null) instance = new CSSUtil();
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null && instance.devId != null) instance.callback.onDev_Socket_Disconnect();
        instance = null;
    }

    public void init(Application app, String devId, String key, String host, int port, boolean debug,
                     DevCssHealthyCB cb) {
        SPUtil.init(app);
        this.devId = devId;
        this.key = key;
        if (cb != null) callback = cb;
        if (TextUtils.isEmpty(devId)) {
            callback.onDev_Initialize_Fail("device id is empty", "1011");
        } else {
            callback.onDev_Initialize_Success();
        }
    }

    /** Activates the module with the one-time password from the activation review. */
    public boolean activeDev(String hosts, String otp, String loginKey) {
        callback.onDev_Active_Doing();
        CSSResult<Integer, byte[]> result = HttpUtils.getInstance().request("POST", "linktop/dev_active",
                new byte[0], "dev_id", devId, "otp", otp, "key", loginKey, "hosts", hosts);
        active = result.getStatus() == 200;
        return active;
    }

    public boolean getDevActiveState() {
        return active;
    }

    /** Uploads one packed reading of the member; the outcome goes to the callback. */
    public void dev_startUploadHealthyData(int type, String memberId, String usage, byte[] data) {
        CSSResult<Integer, byte[]> result = HttpUtils.getInstance().request("POST", "linktop/health_upload",
                data, "dev_id", devId, "member_id", memberId, "usage", usage, "type", String.valueOf(type));
        if (result.getStatus() == 200) callback.onDev_Healthy_UploadSuccess();
        else callback.onDev_Healthy_UploadFail();
    }
}
