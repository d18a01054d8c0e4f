/*
 * Wraps a device socket SDK (CSSUtil) in one shared instance. createCssSocket starts the SDK with
 * a callback whose events go through HmHandler to the caller's OnCssSocketRunningListener on the
 * main thread. When the module is not yet active, activation first fetches hosts and an otp value
 * over HTTP. Uploads pack a LoadBean on a worker thread and pass the bytes to the SDK, and the
 * SDK's upload callback reports the outcome. Downloads build RxJava chains that list a member's
 * files per day, trade that list for tokens, download the files and parse them into LoadBean
 * lists. createCssSocket must run before activation checks or uploads, and setMember supplies the
 * member that uploads and the short download overloads read.
 */
package lib.linktop.sev;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zendatro.API.CSSApi;
import com.zendatro.API.CSSResult;
import com.zendatro_dev.API.Interface.DevCssHealthyCB;
import com.zendatro_dev.CSSUtil.CSSUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lib.linktop.common.CssSubscriber;
import lib.linktop.common.DataPackParseUtils;
import lib.linktop.common.DataPair;
import lib.linktop.common.HttpUtils;
import lib.linktop.common.LoadBeanParseFunc1;
import lib.linktop.common.LogU;
import lib.linktop.common.MultiFileUtil;
import lib.linktop.common.ResultPair;
import lib.linktop.common.SPUtil;
import lib.linktop.common.TimeFormat;
import lib.linktop.intf.OnCssSocketRunningListener;
import lib.linktop.obj.DataFile;
import lib.linktop.obj.LoadBean;
import lib.linktop.obj.Member;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One shared instance holds the current device id, member and handler, and every public method
 * acts on that state, so a second createCssSocket replaces the device and listener of the first.
 */
@SuppressWarnings("WeakerAccess")
public class HmLoadDataTool {
    /**
     * Created lazily by getInstance; the private constructor makes this the only instance.
     */
    private static HmLoadDataTool mHmLoadDataTool;
    /**
     * Set when the SDK first reports activation in progress and cleared on activation success, so
     * repeated in-progress callbacks yield a single WHAT_ACTING message.
     */
    private boolean isDoActive;
    /**
     * isSocketRunning is set by createCssSocket and cleared by destroyCssSocket, and both
     * uploadData overloads return early while it is false. isHMUploadData is raised when an upload
     * starts and lowered by the first success or failure, so the SDK's upload callbacks reach the
     * listener only while an upload from this class is pending.
     */
    private boolean isSocketRunning,
            isHMUploadData;


    /**
     * The unlocked test skips locking once the instance exists. The second test inside the lock
     * stops two threads that both saw null from building two instances.
     */
    public static HmLoadDataTool getInstance() {
        if (mHmLoadDataTool == null) {
            synchronized (HmLoadDataTool.class) {
                if (mHmLoadDataTool == null) {
                    mHmLoadDataTool = new HmLoadDataTool();
                }
            }
        }
        return mHmLoadDataTool;
    }

    /**
     * Replaced on every createCssSocket and null before the first one, so methods that post
     * messages depend on that call having happened.
     */
    private HmHandler mHandler;
    /**
     * Empty after destroyCssSocket, which turns off the device check in setMember.
     */
    private String mDevId;
    private Member mMember;

    private HmLoadDataTool() {
    }

    public void setMember(Member member) {
        // The member is stored even when its devId differs from the socket's device; the mismatch
        // is only logged. When no socket is set up (mDevId empty or null), no check is made.
        if (!TextUtils.isEmpty(mDevId) && !mDevId.equals(member.devId)) {
            LogU.e(getClass(), "setMember - This member param just set does not belong " +
                    "to the device that had create a CssSocket.");
        }
        mMember = member;
    }

    public Member getMember() {
        return mMember;
    }

    public boolean hasMember() {
        return mMember != null;
    }

    /**
     * 第一步需要调用的api
     */
    public void createCssSocket(final Application app,
                                String devId,
                                String key,
                                OnCssSocketRunningListener listener) {
        // The flag and device id are set before the SDK init, so from here on uploads are accepted
        // and the callbacks work with this device.
        isSocketRunning = true;
        mDevId = devId;
        // Built before the SDK starts, so callbacks that arrive during init already find a handler
        // for this listener.
        initHandler(app, listener);

        String apiHost = CSSApi.getApiHost();
        // Keeps the part of the API host before its first colon, dropping its port; the socket
        // port is chosen on the next line instead.
        String host = apiHost.substring(0, apiHost.indexOf(":"));
        int port = host.startsWith("218") ? 8331 : 8034;

        CSSUtil.newInstance()
                .init(app,
                        mDevId,
                        key,
                        host, port,
                        LogU.DEBUG,
                        new DevCssHealthyCB() {
                            // 上传健康数据成功
                            @Override
                            public void onDev_Healthy_UploadSuccess() {
                                // The flag is checked and cleared together, so one upload produces
                                // one result message; callbacks that arrive when no upload is
                                // pending are ignored.
                                if (isHMUploadData) {
                                    isHMUploadData = false;
                                    mHandler.sendEmptyMessage(HmHandler.WHAT_UPLOAD_SUC);
                                }
                            }

                            // 上传健康数据失败
                            @Override
                            public void onDev_Healthy_UploadFail() {
                                if (isHMUploadData) {
                                    isHMUploadData = false;
                                    mHandler.sendEmptyMessage(HmHandler.WHAT_UPLOAD_FAI);
                                }
                            }

                            // 开始激活模块
                            @Override
                            public void onDev_Active_Doing() {
                                if (isDoActive) return;
                                isDoActive = true;
                                mHandler.sendEmptyMessage(HmHandler.WHAT_ACTING);
                            }

                            // 模块激活成功
                            @Override
                            public void onDev_Active_Success() {
                                isDoActive = false;
                                mHandler.sendEmptyMessage(HmHandler.WHAT_ACT_SUC);
                            }

                            // 模块激活失败
                            @Override
                            public void onDev_Active_Fail(String errReason, String errCode) {
                                // The listener's onActiveFail receives text of the form
                                // "errorCode:<code>, reason:<reason>". The socket is then torn
                                // down, so a new createCssSocket is needed before further uploads.
                                mHandler.sendMsg(HmHandler.WHAT_ACT_FAI,
                                        "errorCode:" + errCode + ", reason:" + errReason);
                                destroyCssSocket();
                            }

                            // 模块激活取消
                            @Override
                            public void onDev_Active_Cancel() {
                                // A cancelled activation reaches the listener as onFreeze and,
                                // like the failure callbacks, destroys the socket.
                                mHandler.sendEmptyMessage(HmHandler.WHAT_FRE);
                                destroyCssSocket();
                            }

                            // 模块初始化成功
                            @Override
                            public void onDev_Initialize_Success() {
                                mHandler.sendEmptyMessage(HmHandler.WHAT_INIT_SUC);
                            }

                            // 模块初始化失败
                            @Override
                            public void onDev_Initialize_Fail(String errReason, String errCode) {
                                mHandler.sendMsg(HmHandler.WHAT_INIT_FAI,
                                        "errorCode:" + errCode + ", reason:" + errReason);
                                destroyCssSocket();
                            }

                            // 模块断开连接
                            @Override
                            public void onDev_Socket_Disconnect() {
                                // A disconnect only notifies the listener; unlike the failure
                                // callbacks, it leaves the running flag and device id unchanged.
                                mHandler.sendEmptyMessage(HmHandler.WHAT_DISC);
                            }
                        });
    }

    /**
     * 检查 Socket模块是否已经激活
     * 该方法可用于，当选择已配对模块时，检查模块是否已经激活，可不再进行激活操作
     */
    public synchronized void checkSocketActive() {
        // Asks the SDK for its stored activation state. If the module is already active, the
        // listener gets the success event at once; otherwise getActiveReview runs the HTTP review
        // and SDK activation. createCssSocket must come first, because both branches post through
        // mHandler and the review uses mDevId.
        boolean active = CSSUtil.newInstance().getDevActiveState();
        LogU.e(getClass(), "checkSocketActive：" + (active ? "模块已激活" : "模块未激活，开始激活"));
        if (active) mHandler.sendEmptyMessage(HmHandler.WHAT_ACT_SUC);
        else getActiveReview();
    }

    public synchronized void destroyCssSocket() {
        // Besides stopping the SDK, clearing mDevId and the running flag makes later uploads
        // return early and disables setMember's device check. The handler and listener are kept,
        // so messages already queued are still delivered.
        CSSUtil.destroy();
        mDevId = "";
        isSocketRunning = false;
    }

    private void initHandler(Application context, OnCssSocketRunningListener listener) {
        if (mHandler != null) {
            // Pending messages of the previous handler are removed, so events from an earlier
            // socket are not delivered to the new listener.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // The handler runs on the application's main looper, so every listener method is called on
        // the main thread, whatever thread the SDK callback used.
        mHandler = new HmHandler(context);
        mHandler.setCssSocketRunningListener(listener);
    }

    private void getActiveReview() {
        // The HTTP request runs on a new thread. A 200 reply's host array and otp become a
        // two-element array; any other status passes a null array on with that status.
        Observable<ResultPair<String[]>> observable =
                observableCreate1(new Observable.OnSubscribe<ResultPair<String[]>>() {
                    @Override
                    public void call(Subscriber<? super ResultPair<String[]>> subscriber) {
                        CSSResult<Integer, String> result =
                                HttpUtils.getInstance().getActiveReview(mDevId);

                        int status = result.getStatus();
                        if (status == 200) {
                            String json = result.getResp();
                            LogU.w("getActiveReview", "json:" + json);
                            try {
                                JSONObject reviewJson = new JSONObject(json);
                                JSONArray hostArray = reviewJson.optJSONArray("host");
                                StringBuilder hosts = new StringBuilder();
                                // Hosts are joined with ':' and the trailing one is removed; for
                                // example, ["h1","h2"] gives "h1:h2:" and then "h1:h2".
                                for (int i = 0; i < hostArray.length(); i++) {
                                    hosts.append(hostArray.optString(i)).append(":");
                                }
                                int len = hosts.length();
                                String theHosts = hosts.delete(len - 1, len).toString();

                                String otp = reviewJson.optString("otp");
                                LogU.w("getActiveReview", "host:" + theHosts + ", otp:" + otp);

                                String[] hostsAndOtp = new String[]{theHosts, otp};
                                subscriber.onNext(ResultPair.create(status, hostsAndOtp));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that does not parse becomes an error, which onError
                                // below reports as an activation failure.
                                subscriber.onError(new Throwable("parse error"));
                            }
                        } else {
                            subscriber.onNext(ResultPair.create(status, (String[]) null));
                        }
                        subscriber.onCompleted();
                    }
                });

        // The map runs on the same worker thread as the request, so the blocking SDK activation
        // stays off the main thread. A null array from a non-200 reply skips activation and yields
        // false with the original status.
        observable.map(new Func1<ResultPair<String[]>, ResultPair<Boolean>>() {
            @Override
            public ResultPair<Boolean> call(ResultPair<String[]> pair) {
                String[] hostsAndOtp = pair.second;
                boolean active = false;
                if (hostsAndOtp != null) {
                    String hosts = hostsAndOtp[0];
                    String otp = hostsAndOtp[1];
                    // The login token stored under "login_tk" is passed to the SDK as the
                    // activation key.
                    String key = SPUtil.getString("login_tk", "");
                    active = CSSUtil.newInstance().activeDev(hosts, otp, key);
                }
                return ResultPair.create(pair.first, active);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CssSubscriber<Boolean>() {
                    // Only result delivery moves to the main thread. Each kind of failure
                    // (activation returning false, a failed request status, or an error) is
                    // reported as WHAT_ACT_FAI with its own text.
                    @Override
                    public void onNextRequestSuccess(Boolean second) {
                        if (second) {
                            mHandler.sendEmptyMessage(HmHandler.WHAT_ACT_SUC);
                        } else {
                            mHandler.sendMsg(HmHandler.WHAT_ACT_FAI, "Socket module active fail");
                        }
                    }

                    @Override
                    public void onNextRequestFailed(int status) {
                        mHandler.sendMsg(HmHandler.WHAT_ACT_FAI,
                                "Request active review fail, status:" + status);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mHandler.sendMsg(HmHandler.WHAT_ACT_FAI,
                                "Request active review error:" + e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }


    /**
     * 上传数据
     *
     * @param dataFile 数据模型
     * @param loadBean 数据类
     */
    public final synchronized void uploadData(final DataFile dataFile,
                                              final LoadBean loadBean) {
        // Both overloads check isSocketRunning before uploading.
        if (!isSocketRunning) {
            LogU.e(getClass(), "uploadData - CssSocket is not running ,you can not upload any data.");
            return;
        }
        // Raised before packing starts, so the SDK's upload callbacks for this upload reach the
        // listener.
        isHMUploadData = true;
        // The bean is kept in the handler so onDataUploadSuccess can hand back the same object
        // once the SDK confirms.
        mHandler.setUploadData(loadBean);
        // Packing and the SDK call both run on a new thread, because there is no observeOn. A
        // packing error clears the upload flag and is reported as an upload failure.
        observableCreate1(new Observable.OnSubscribe<byte[]>() {
            @Override
            public void call(Subscriber<? super byte[]> subscriber) {
                byte[] bytes = DataPackParseUtils.packData(dataFile, loadBean);
                subscriber.onNext(bytes);
                subscriber.onCompleted();
            }
        }).subscribe(new Subscriber<byte[]>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                isHMUploadData = false;
                mHandler.sendEmptyMessage(HmHandler.WHAT_UPLOAD_FAI);
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void onNext(byte[] bytes) {
                // With no member set, only a log line is written: no SDK upload starts, and the
                // listener gets no upload event for this call.
                if (mMember == null) {
                    LogU.e("HmLoadDataTool", "uploadData - You forget to set member.Please do *setMember()*");
                } else {
                    CSSUtil.newInstance()
                            .dev_startUploadHealthyData(1,
                                    mMember.memberId,
                                    dataFile.usage,
                                    bytes);
                }
            }
        });
    }

    /**
     * 按类型上传数据，其中包含一些单传感器的数据
     */
    @SafeVarargs
    public final synchronized void uploadData(final DataFile dataFile,
                                              final LoadBean loadBean, final DataPair<String, String>... pushElements) {
        if (!isSocketRunning) {
            LogU.e(getClass(), "uploadData - CssSocket is not running ,you can not upload any data.");
            return;
        }
        isHMUploadData = true;
        mHandler.setUploadData(loadBean);
        observableCreate1(new Observable.OnSubscribe<byte[]>() {
            @Override
            public void call(Subscriber<? super byte[]> subscriber) {
                // This is the only difference from the two-argument overload: the extra key/value
                // pairs, possibly none, are given to packData along with the bean.
                byte[] bytes = DataPackParseUtils.packData(dataFile, loadBean, pushElements);
                subscriber.onNext(bytes);
                subscriber.onCompleted();
            }
        }).subscribe(new Subscriber<byte[]>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                isHMUploadData = false;
                mHandler.sendEmptyMessage(HmHandler.WHAT_UPLOAD_FAI);
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void onNext(byte[] bytes) {
                if (mMember == null) {
                    LogU.e("HmLoadDataTool", "uploadData - You forget to set member.Please do *setMember()*");
                } else {
                    CSSUtil.newInstance()
                            .dev_startUploadHealthyData(1,
                                    mMember.memberId,
                                    dataFile.usage,
                                    bytes);
                }
            }
        });
    }


    /**
     * 下载数据
     *
     * @param dataFile  下载的数据类型
     * @param ts        截止时间戳
     * @param rangeDays 从截止时间戳处，向前下载多少天的数据
     * @return 返回下载的数据对象
     * @see #downloadData1(DataFile, Class, Member, long, int)
     */
    public final synchronized Observable<ResultPair<List<LoadBean>>> downloadData1(
            final DataFile dataFile, // downloadData2 相同
            final Class<? extends LoadBean> loadBeanClazz,
            final long ts, // downloadData2 相同
            final int rangeDays) // downloadData2 相同
    {
        // Uses the member last given to setMember.
        return downloadData1(dataFile, loadBeanClazz, mMember, ts, rangeDays);
    }

    /**
     * 下载数据
     *
     * @param dataFile  下载的数据类型
     * @param ts        截止时间戳
     * @param rangeDays 从截止时间戳处，向前下载多少天的数据
     * @return 返回下载的数据对象
     */
    public final synchronized Observable<ResultPair<List<LoadBean>>> downloadData1(
            final DataFile dataFile, // downloadData2 相同
            final Class<? extends LoadBean> loadBeanClazz,
            final Member member,
            final long ts, // downloadData2 相同
            final int rangeDays) // downloadData2 相同
    {
        String theUsage = dataFile.usage;
        LogU.w("HmLoadDataTool", "Type usage:" + theUsage + ", devId:" + member.devId + ", acc:" + member.account);

        // One request chain per day is built and merged. Each chain runs on its own new thread, so
        // results arrive in finish order rather than day order, and the stream emits one parsed
        // list per day. Merge passes on the first error from any day and ends the stream there.
        Observable<ResultPair<String>> observable =
                Observable.merge(getMultiDaysData(theUsage, member, ts, rangeDays));

        return downloadData(observable, dataFile, loadBeanClazz, member.devId);
    }

    /**
     * 另一种方式下载data
     *
     * @see #downloadData2(DataFile, Class, Member, long, int)
     */
    public final synchronized Observable<ResultPair<List<LoadBean>>> downloadData2(
            final DataFile dataFile, // downloadData1 相同
            final Class<? extends LoadBean> loadBeanClazz,
            final long ts, // downloadData1 相同
            final int rangeDays) // downloadData1 相同
    {
        // Uses the member last given to setMember.
        return downloadData2(dataFile, loadBeanClazz, mMember, ts, rangeDays);
    }

    /**
     * 另一种方式下载data
     *
     * @see #downloadData1(DataFile, Class, long, int)
     */
    public final synchronized Observable<ResultPair<List<LoadBean>>> downloadData2(
            final DataFile dataFile, // downloadData1 相同
            final Class<? extends LoadBean> loadBeanClazz,
            final Member member,
            final long ts, // downloadData1 相同
            final int rangeDays) // downloadData1 相同
    {
        String theUsage = dataFile.usage;
        LogU.w("HmLoadDataTool", "Type usage:" + theUsage + ", devId:" + member.devId + ", acc:" + member.account);

        // A single chain steps back one day at a time until a day has files, so the returned
        // stream emits at most one list.
        Observable<ResultPair<String>> observable =
                observableCreate1(getRangeBigFile(theUsage, member, ts, rangeDays));

        return downloadData(observable, dataFile, loadBeanClazz, member.devId);
    }

    private Observable<ResultPair<List<LoadBean>>> downloadData(
            Observable<ResultPair<String>> observable,
            final DataFile dataFile,
            final Class<? extends LoadBean> loadBeanClazz,
            final String devId) {
        try {
            // Nothing runs until the caller subscribes. The stages then run on the upstream worker
            // threads, and no main-thread observeOn is added, so results are delivered off the
            // main thread.
            Observable<ResultPair<List<LoadBean>>> retObservable = observable
                    .flatMap(new Func1<ResultPair<String>, Observable<ResultPair<String>>>() {
                        @Override
                        public Observable<ResultPair<String>> call(ResultPair<String> pair) {
                            String formatStr = pair.second;
                            //noinspection ConstantConditions
                            if (pair.first == 200 && !TextUtils.isEmpty(formatStr)) {
                                // Only a 200 reply with a non-empty file list goes on to the token
                                // request, which runs synchronously on the current thread.
                                // Anything else passes through unchanged; for example, (200, "")
                                // for a day without files.
                                return Observable.unsafeCreate(getMultiTk(devId, formatStr));
                            }
                            return Observable.just(pair);
                        }
                    })
                    .flatMap(new Func1<ResultPair<String>, Observable<ResultPair<List<String>>>>() {
                        @Override
                        public Observable<ResultPair<List<String>>> call(ResultPair<String> pair) {
                            Integer status = pair.first;
                            String queryStr = pair.second;
                            //noinspection ConstantConditions
                            if (pair.first == 200 && !TextUtils.isEmpty(queryStr)) {
                                // A 200 reply with a non-empty token string starts the file
                                // download. Otherwise the status is kept with a null list; for
                                // example, (200, "") becomes (200, null) and (404, "") becomes
                                // (404, null).
                                return Observable.unsafeCreate(getMultiFile(queryStr));
                            }
                            // 为了不走下游的OnError，统一返回 null 列表
                            List<String> tempList = null;
                            return Observable.just(ResultPair.create(status, tempList));
                        }
                    })
                    .map(new LoadBeanParseFunc1(dataFile, loadBeanClazz.newInstance()));
            return retObservable;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 下载数据，通过递归调用{@link HttpUtils#rangeBigFile(String, String, String, String, String)}
     * 逐天向前查找，直到某天有数据
     *
     * @see #getMultiDaysData(String, Member, long, int)
     */
    private Observable.OnSubscribe<ResultPair<String>> getRangeBigFile(
            final String theUsage,
            final Member member,
            final long ts,
            final int rangeDays) {
        return new Observable.OnSubscribe<ResultPair<String>>() {
            // Kept as a field so each recursive call reads the day offset the previous one left.
            // The offset is the number of days before ts being queried.
            private int index = 0;

            @Override
            public void call(Subscriber<? super ResultPair<String>> subscriber) {
                // The check is on the member argument that the request uses. When it is null, this
                // returns without emitting or completing.
                if (member == null) {
                    LogU.e("HmLoadDataTool", "downloadData2 - You forget to set member.Please do *setMember()*");
                    return;
                }
                // A 10-digit ts is seconds and is converted to milliseconds, as in getMultiDaysData.
                // E.g. index 2 steps back 2 × 86400000 = 172800000 ms.
                final long msTs = Long.toString(ts).length() == 10 ? ts * 1000L : ts;
                final long formatTs = msTs - index * 86400000L;
                String aDate = TimeFormat.format(formatTs, TimeFormat.sdf_only_date);
                LogU.w("API", "getMultiDaysData----formatTs:" + formatTs + " ,date:" + aDate);

                String rangeBegin = aDate + "T00:00:00";
                String rangeEnd = aDate + "T23:59:59";

                CSSResult<Integer, String> result = HttpUtils.getInstance().rangeBigFile(
                        member.devId,
                        member.account,
                        rangeBegin,
                        rangeEnd,
                        theUsage
                );
                Integer status = result.getStatus();
                if (status == 200) {
                    String resp = result.getResp();
                    try {
                        JSONArray jsonArray = new JSONArray(resp);
                        String formatData = parseDownloadDataJsonArray(jsonArray);
                        boolean empty = TextUtils.isEmpty(formatData);
                        // 如果当前天数没有数据，递归下载前一天的数据
                        if (empty && index < rangeDays) {
                            index++;
                            call(subscriber);
                            return;
                        } else {
                            subscriber.onNext(ResultPair.create((int) status, formatData));
                        }
                    } catch (JSONException e) {
                        subscriber.onError(e);
                    }
                } else {
                    // A non-200 reply ends the search at once with an empty string; downloadData
                    // then turns it into a null list with the same status.
                    subscriber.onNext(ResultPair.create((int) status, ""));
                }
                subscriber.onCompleted();
            }
        };
    }

    /**
     * 下载多天的数据
     *
     * @param theUsage 数据类型
     * @param ts       截止时间戳
     * @param nDays    向前追溯天数
     * @return 每天一个 Observable
     */
    private List<Observable<ResultPair<String>>> getMultiDaysData(
            final String theUsage,
            final Member member,
            long ts,
            final int nDays) {
        // Builds the requests but does not start them; each day's Observable runs only when the
        // merged stream is subscribed.
        List<Observable<ResultPair<String>>> obList = new ArrayList<>();

        String strTs = Long.toString(ts);
        int length = strTs.length();
        // 10 位时间戳为秒，转换为毫秒
        if (length == 10) {
            ts = ts * 1000L;
        }
        // nDays counts days including the one holding ts: nDays 3 covers offsets 0, 1 and 2. nDays
        // 0 returns an empty list, and the merged stream then completes with no results.
        for (int i = 0; i < nDays; i++) {
            // The long literal makes i * 86400000L a long product, so large offsets do not
            // overflow int. A fresh final formatTs per iteration lets each inner class keep its
            // own day.
            final long formatTs = ts - i * 86400000L;
            LogU.w("API", "getMultiDaysData------ts > i = " + i + ", formatTs:" + formatTs);
            obList.add(observableCreate1(new Observable.OnSubscribe<ResultPair<String>>() {
                @Override
                public void call(Subscriber<? super ResultPair<String>> subscriber) {
                    // Same check as getRangeBigFile: with no member this returns without emitting
                    // or completing.
                    if (member == null) {
                        LogU.e("HmLoadDataTool", "downloadData1 - You forget to set member.Please do *setMember()*");
                        return;
                    }

                    String aDate = TimeFormat.format(formatTs, TimeFormat.sdf_only_date);
                    LogU.w("API", "getMultiDaysData----formatTs:" + formatTs + " ,date:" + aDate);

                    String rangeBegin = aDate + "T00:00:00";
                    String rangeEnd = aDate + "T23:59:59";

                    CSSResult<Integer, String> result = HttpUtils.getInstance().rangeBigFile(
                            member.devId,
                            member.account,
                            rangeBegin,
                            rangeEnd,
                            theUsage
                    );
                    int status = result.getStatus();
                    LogU.w("API", "getMultiDaysData------day:begin" + rangeBegin +
                            " , end:" + rangeEnd +
                            ",  status:" + status + " , resp:" + result.getResp());
                    if (status == 200) {
                        String resp = result.getResp();
                        try {
                            JSONArray jsonArray = new JSONArray(resp);
                            String formatData = parseDownloadDataJsonArray(jsonArray);
                            // Unlike getRangeBigFile, an empty day is emitted as (200, "") instead
                            // of moving on, so every day yields one result.
                            subscriber.onNext(ResultPair.create(status, formatData));
                        } catch (JSONException e) {
                            subscriber.onError(e);
                        }
                    } else {
                        subscriber.onNext(ResultPair.create(status, ""));
                    }
                    subscriber.onCompleted();
                }
            }));
        }

        return obList;
    }

    /**
     * 按格式 fn,0,1,r|fn,0,1,r 拼接
     *
     * @see #downloadData1(DataFile, Class, long, int)
     */
    private String parseDownloadDataJsonArray(JSONArray filesJson) throws JSONException {
        StringBuilder sbQuery = new StringBuilder();
        String fsuid_fn;
        String timePeriod;
        int length = filesJson.length();
        // An empty file array gives "" at once, which downloadData treats as no data.
        if (length == 0) return "";
        for (int i = 0; i < length; i++) {
            // getJSONObject throws for an element that is not an object; both callers turn that
            // into onError.
            JSONObject fileJson = filesJson.getJSONObject(i);
            timePeriod = fileJson.optString("r");
            fsuid_fn = fileJson.optString("fn");//fsuid/filename
            // Entries lacking a non-empty "fn" or "r" are skipped; for example,
            // [{"fn":"u/a","r":"p"},{"fn":"","r":"q"}] yields "u/a,0,1,p". If every entry is
            // skipped, the result is "", as for an empty array.
            if (!TextUtils.isEmpty(fsuid_fn) && !TextUtils.isEmpty(timePeriod)) {
                sbQuery.append(fsuid_fn)
                        .append(",")
                        .append(0)
                        .append(",")
                        .append(1)
                        .append(",")
                        .append(timePeriod)
                        .append("|");
            }
        }
        String format = sbQuery.toString();
        if (format.isEmpty()) return format;
        // Drops the separator after the last entry.
        return format.substring(0, format.length() - 1);
    }

    /**
     * @param queryStr 按格式 fn,0,1,r|fn,0,1,r
     * @see #downloadData1(DataFile, Class, long, int)
     */
    private Observable.OnSubscribe<ResultPair<String>> getMultiTk(
            final String devId,
            final String queryStr) {
        return new Observable.OnSubscribe<ResultPair<String>>() {
            @Override
            public void call(Subscriber<? super ResultPair<String>> subscriber) {
                CSSResult<Integer, String> result =
                        HttpUtils.getInstance().getMultiToken(devId, queryStr);
                int status = result.getStatus();
                LogU.w("API", "getMultiTk------status:" + status + " , resp:" + result.getResp());
                if (status == 200) {
                    String resp = result.getResp();
                    try {
                        JSONObject tokensJson = new JSONObject(resp);
                        String retStr = parseJsonObj(tokensJson);
                        subscriber.onNext(ResultPair.create(status, retStr));
                    } catch (JSONException e) {
                        subscriber.onError(e);
                    }
                } else {
                    subscriber.onNext(ResultPair.create(status, ""));
                }
                subscriber.onCompleted();
            }

            // Each key whose value is an object adds tk,key,4; for example, {"u/a":{"tk":"t1"}}
            // gives "t1,u/a,4". Values that are not objects are skipped, and a missing tk leaves
            // an empty first field. As in parseDownloadDataJsonArray, the final '|' is dropped.
            private String parseJsonObj(JSONObject tokensJson) throws JSONException {
                StringBuilder sbQuery = new StringBuilder();
                for (Iterator<String> it = tokensJson.keys(); it.hasNext(); ) {
                    String aKey = it.next();
                    JSONObject tokenEntry = tokensJson.optJSONObject(aKey);
                    if (tokenEntry != null) {
                        String tk = tokenEntry.optString("tk");
                        sbQuery.append(tk)
                                .append(",")
                                .append(aKey)
                                .append(",")
                                .append(4)
                                .append("|");
                    }
                }
                String format = sbQuery.toString();
                if (format.isEmpty()) return format;
                return format.substring(0, format.length() - 1);
            }
        };
    }

    /**
     * @see #downloadData1(DataFile, Class, long, int)
     */
    private Observable.OnSubscribe<ResultPair<List<String>>> getMultiFile(
            final String queryStr) {
        return new Observable.OnSubscribe<ResultPair<List<String>>>() {
            @Override
            public void call(Subscriber<? super ResultPair<List<String>>> subscriber) {
                // The reply is one byte array holding all the requested files; MultiFileUtil
                // splits it into one string per file.
                byte[] datas = HttpUtils.getInstance().downloadMultiFile(queryStr);
                // Null or empty data, and data whose getFilesLength is null, are reported as
                // errors rather than as an empty list, so they end the download stream.
                if (datas != null && datas.length != 0) {
                    MultiFileUtil multiFile = MultiFileUtil.build(datas);
                    if (multiFile.getFilesLength() == null) {
                        subscriber.onError(new Throwable("file download empty - 2"));
                    } else {
                        try {
                            List<String> strList = multiFile.parse();
                            // Reported with status 200, since downloadData reaches this step only
                            // after a 200 token reply.
                            subscriber.onNext(ResultPair.create(200, strList));
                        } catch (UnsupportedEncodingException e) {
                            subscriber.onError(e);
                        }
                    }
                } else {
                    subscriber.onError(new Throwable("data download empty -1"));
                }
                subscriber.onCompleted();
            }
        };
    }

    private static <T> Observable<T> observableCreate(final Observable.OnSubscribe<T> onSubscribe) {
        return Observable.unsafeCreate(onSubscribe)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subscribes on a fresh thread for each subscription and never switches back, so both the work
     * and the subscriber's callbacks run off the main thread.
     */
    private static <T> Observable<T> observableCreate1(final Observable.OnSubscribe<T> onSubscribe) {
        return Observable.unsafeCreate(onSubscribe)
                .subscribeOn(Schedulers.newThread());
    }


    /**
     * Moves SDK and worker-thread events to the main thread and turns each message code into one
     * listener call. It also holds the bean of the pending upload.
     */
    private class HmHandler extends Handler {
        private static final int WHAT_UPLOAD_SUC = 0,
                WHAT_UPLOAD_FAI = 1,
                WHAT_ACTING = 2,
                WHAT_ACT_SUC = 3,
                WHAT_ACT_FAI = 4,
                WHAT_FRE = 5,
                WHAT_INIT_SUC = 6,
                WHAT_INIT_FAI = 7,
                WHAT_DISC = 8;

        /**
         * Set by uploadData before packing, handed to onDataUploadSuccess on success, and cleared
         * on upload failure.
         */
        private LoadBean loadBean;
        private OnCssSocketRunningListener mListener;

        private HmHandler(Context context) {
            //noinspection ConstantConditions
            super(context.getMainLooper());
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are dropped when no listener was given.
            if (mListener != null) {
                switch (msg.what) {
                    case WHAT_ACTING://开始激活模块
                        mListener.onActivating();
                        break;
                    case WHAT_ACT_SUC://模块激活成功
                        mListener.onActiveSuccess();
                        break;
                    case WHAT_ACT_FAI://模块激活失败
                        // ACT_FAI and INIT_FAI carry their error text in msg.obj, put there by
                        // sendMsg; the other codes carry nothing.
                        mListener.onActiveFail((String) msg.obj);
                        break;
                    case WHAT_INIT_SUC://模块初始化成功
                        mListener.onInitializeSuccess();
                        break;
                    case WHAT_INIT_FAI://模块初始化失败
                        mListener.onInitializeFail((String) msg.obj);
                        break;
                    case WHAT_UPLOAD_SUC://数据上传成功
                        mListener.onDataUploadSuccess(loadBean);
                        break;
                    case WHAT_UPLOAD_FAI://数据上传失败
                        loadBean = null;
                        mListener.onDataUploadFail();
                        break;
                    case WHAT_DISC://模块断开连接
                        mListener.onSocketDisconnect();
                        break;
                    case WHAT_FRE://模块激活取消
                        mListener.onFreeze();
                        break;
                }
            }
        }

        private void setUploadData(LoadBean loadBean) {
            this.loadBean = loadBean;
        }

        private void setCssSocketRunningListener(OnCssSocketRunningListener listener) {
            this.mListener = listener;
        }

        private void sendMsg(int index, String errorMsg) {
            // Used for the two failure codes whose listener methods take a text argument.
            Message msg = new Message();
            msg.what = index;
            msg.obj = errorMsg;
            sendMessage(msg);
        }
    }
}
