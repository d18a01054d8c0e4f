/*
 * Uploads and downloads temperature records (ThermBean) to and from a server, keyed by a device id
 * held in a lazily created singleton. The server keeps a "headfile" whose body is a
 * comma-separated list of data-file names, and each data file holds a JSON array of readings.
 * Download fetches the head file on a new thread, fills the shared headFileList, then fetches each
 * listed file in order and merges the readings. Upload runs the data upload and the head-file
 * fetch together, then appends the new file name, keeping at most 10, and uploads the list again.
 * setDevId must be called first, because every server call passes mDevId.
 */
package lib.linktop.sev;

import android.text.TextUtils;

import com.zendatro.API.CSSResult;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.linktop.common.DataPackParseUtils;
import lib.linktop.common.HttpUtils;
import lib.linktop.common.LogU;
import lib.linktop.common.ResultPair;
import lib.linktop.common.SPUtil;
import lib.linktop.obj.ThermBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 云端上传下载 ThermBean（temps）
 */
public class ThermLoadDataTool {

    /**
     * 链表文件名，内容为以逗号分隔的数据文件名
     */
    private static final String HEAD_FILE = "headfile";

    /**
     * Device id used as the first argument of every HttpUtils call. It is null until setDevId is
     * called, and hasDevId reports whether it is non-empty.
     */
    private String mDevId;

    private static ThermLoadDataTool mThermLoadDataTool;

    private ThermLoadDataTool() {

    }

    /**
     * Synchronized so that concurrent first calls still create only one instance, which shares
     * mDevId and headFileList.
     */
    public static synchronized ThermLoadDataTool getInstance(){
        if(mThermLoadDataTool == null){
            mThermLoadDataTool = new ThermLoadDataTool();
        }
        return mThermLoadDataTool;
    }

    public void setDevId(String devId){
        mDevId = devId;
    }

    public boolean hasDevId(){
        return !TextUtils.isEmpty(mDevId);
    }

    public String getDevId(){
        return mDevId;
    }

    /**
     * 历史数据链表文件名称集合
     */
    private final List<String> headFileList = new CopyOnWriteArrayList<>();

    /**
     *
     * 下载所有体温数据
     *
     */
    public Observable<ResultPair<List<ThermBean>>> download(){

        /**
         * 先下载链表文件，再依次下载其中列出的数据文件
         */
        headFileList.clear();

        // The list was cleared just above, so downloadHeadFile always fetches a fresh copy here.
        // Results are delivered on the Android main thread.
        return downloadHeadFile()
                .flatMap(new Func1<Boolean, Observable<ResultPair<List<ThermBean>>>>() {
                    @Override
                    public Observable<ResultPair<List<ThermBean>>> call(Boolean success) {
                        // The inner observable is subscribed when downloadHeadFile emits, so the
                        // data-file requests run on that same new thread, after headFileList is
                        // filled.
                        return Observable.unsafeCreate(downloadDataFiles(success));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 整合下载ThermBean list
     */
    private Observable.OnSubscribe<ResultPair<List<ThermBean>>> downloadDataFiles(final Boolean success){
        return new Observable.OnSubscribe<ResultPair<List<ThermBean>>>() {
            @Override
            public void call(Subscriber<? super ResultPair<List<ThermBean>>> subscriber) {
                // success is false only when the head file could not be fetched. A head file that
                // exists but is empty still gives success, and the code then emits 200 with an
                // empty list.
                if(success) {
                    byte[] fileBytes;
                    JSONArray jsonArray;
                    JSONObject thermJson;
                    List<ThermBean> thermList = new ArrayList<>();
                    for (String fileId : headFileList) {
                        CSSResult result = HttpUtils.getInstance().syncFromServer(mDevId, fileId, null, 0);
                        // A data file that does not return 200 is skipped silently. The readings
                        // from the other files are still collected.
                        if (((Integer) result.getStatus()) == 200) {
                            //读取直接为body
                            fileBytes = (byte[]) result.getResp();
                            try {
                                String jsonStr = new String(fileBytes, Charset.forName("UTF-8")).trim();
                                jsonArray = new JSONArray(jsonStr);
                                int dataNum = jsonArray.length();
                                LogU.e("downloadThermData", "**fileId:" + fileId
                                        + ", has num of data " + dataNum + ", for below:");
                                for (int k = 0; k < dataNum; k++) {
                                    thermJson = jsonArray.getJSONObject(k);

                                    String time = thermJson.optString("date");
                                    //毫秒单位，防止被截取成秒单位
                                    int len = time.length();
                                    // The date is normalised to a 13-digit string. For example,
                                    // "1234567890" becomes "1234567890000", and "1234567890123"
                                    // keeps its first 10 digits and becomes "1234567890000". Any
                                    // other length is passed to Long.valueOf unchanged.
                                    if (len == 10) {
                                        time += "000";
                                    } else if (len == 13) {
                                        time = time.substring(0, 10) + "000";
                                    }
                                    long ts = Long.valueOf(time);

                                    double temperate = thermJson.optDouble("temp");
                                    ThermBean thermBean = new ThermBean(ts, temperate);

                                    LogU.e("downloadThermData", thermBean.toString());
                                    thermList.add(thermBean);
                                }
                            } catch (JSONException e) {
                                subscriber.onError(e);
                                subscriber.onCompleted();
                                return;
                            }
                        }
                    }
                    // The readings from every file are concatenated in headFileList order, oldest
                    // listed file first, and emitted as a single result.
                    subscriber.onNext(ResultPair.create(200, thermList));
                }else {
                    // Status 400 with a null list tells the caller that the head file was
                    // unavailable.
                    subscriber.onNext(ResultPair.<List<ThermBean>>create(400, null));
                }
                subscriber.onCompleted();
            }
        };
    }

    /**
     *
     * 上传体温数据到云端，并更新链表文件
     *
     */
    public Observable<Integer> upload(List<ThermBean> thermList){

        // The mobile value is read from preferences under "mobile_" and defaults to an empty
        // string. It is passed with both the data upload and the head-file upload.
        final String mobile = SPUtil.getString("mobile_", "");

        /**
         * 上传修改的ThermBean到云端
         * 并在其之后更新head file
         */
        return Observable.zip(uploadData(thermList, mobile), downloadHeadFile(),
                new Func2<ResultPair<String>, Boolean, Integer>() {
                    @Override
                    public Integer call(ResultPair<String> pair, Boolean success) {
                        // If the upload failed, or the head file was unavailable, the upload
                        // status is returned unchanged and the head file is not rewritten. So a
                        // successful upload paired with a failed head fetch still returns 200.
                        int status = pair.first;
                        if(status == 200 && success) {
                            //package data of head file
                            String fileName = pair.second;
                            byte[] fileData = packageFileData(fileName);
                            //upload head file
                            HttpUtils httpUtils = HttpUtils.getInstance();
                            // The head file is overwritten with the whole updated list. The
                            // returned value is the status of this second upload.
                            CSSResult result = httpUtils.syncToServer(mDevId, HEAD_FILE, mobile, fileData, 0);
                            status = (Integer) result.getStatus();
                        }
                        return status;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *
     * 下载链表文件
     *
     */
    private Observable<Boolean> downloadHeadFile(){
        // headFileList acts as a cache. Only when it is empty is the server queried, so upload
        // reuses whatever an earlier download loaded.
        return Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                byte[] headFileBytes;
                //链表已加载时直接视为可用
                boolean exist = true;

                if (headFileList.isEmpty()) {
                    //下载最新的文件
                    HttpUtils httpUtils = HttpUtils.getInstance();
                    // A non-200 status sets exist to false and leaves the list empty.
                    CSSResult result = httpUtils.syncFromServer(mDevId, HEAD_FILE, null, 0);
                    //exist, download it
                    if (((Integer) result.getStatus()) == 200) {
                        //直接为body
                        headFileBytes = (byte[]) result.getResp();
                    } else {
                        headFileBytes = null;
                    }
                    if (headFileBytes != null) {
                        String oldFile = new String(headFileBytes).trim();
                        LogU.e("downloadThermData", "oldFile:" + (TextUtils.isEmpty(oldFile) ? "empty" : oldFile));
                        // Empty pieces are dropped, so a body such as "a,,b," yields only "a" and
                        // "b".
                        for (String s : oldFile.split(",")) {
                            if (!TextUtils.isEmpty(s)) {
                                headFileList.add(s);
                            }
                        }
                    } else {
                        exist = false;
                    }
                }

                subscriber.onNext(exist);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.newThread());
    }

    /**
     *
     * 数据转成二进制组包
     *
     */
    private byte[] packageFileData(String fileName){
        //更新链表文件
        headFileList.add(fileName);
        // The list is capped at the 10 most recent names. For example, 10 names plus a new one
        // gives 11, and index 0, the oldest, is removed.
        if(headFileList.size() > 10){
            headFileList.remove(0);
        }

        StringBuilder fileList = new StringBuilder();
        for (String item : headFileList) {
            fileList.append(item).append(",");
        }
        String newFile = fileList.toString();
        // The trailing comma is stripped, so ["a","b"] is serialised as "a,b". An empty list
        // cannot reach this point, because a name was just added.
        newFile = newFile.endsWith(",")? newFile.substring(0, newFile.length() - 1) : newFile;
        return DataPackParseUtils.getBytes(newFile);
    }

    /**
     *
     * 上传 thermBeans file 到服务器
     */
    private Observable<ResultPair<String>> uploadData(final List<ThermBean> thermList, final String mobile){

        return Observable.unsafeCreate(new Observable.OnSubscribe<ResultPair<String>>() {
            @Override
            public void call(Subscriber<? super ResultPair<String>> subscriber) {

                int tempPoints = thermList.size();

                // Empty lists and lists with more than 100 readings are rejected with onError
                // before any network call is made.
                if(tempPoints == 0){
                    subscriber.onError(new Throwable("*ThermBean* list is empty."));
                    subscriber.onCompleted();
                    return;
                }
                if(tempPoints > 100){
                    subscriber.onError(new Throwable("Max size of upload list is 100, but now is " + tempPoints));
                    subscriber.onCompleted();
                    return;
                }

                //文件名是第一个体温数据的时间戳（秒）
                String fileId = String.valueOf(thermList.get(0).getTs());
                fileId = fileId.length() > 10? fileId.substring(0, 10) : fileId;

                try {
                    JSONObject thermsJson = DataPackParseUtils.packData(thermList);
                    byte[] verData = DataPackParseUtils.getBytes(thermsJson.toString());
                    CSSResult result = HttpUtils.getInstance().syncToServer(mDevId, fileId, mobile, verData, 0);

                    // The server status and the file name are emitted together, so the zip in
                    // upload can record the name in the head file.
                    subscriber.onNext(ResultPair.create((Integer) result.getStatus(), fileId));
                } catch (JSONException e) {
                    subscriber.onError(e);
                }

                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.newThread());

    }

    /**
     * receive remote view data
     */
    private void receiveRemoteViewData(){

        // This reads the fixed "realTimeTemperature" entry. The response is discarded.
        HttpUtils.getInstance().syncFromServer(mDevId, "realTimeTemperature", null, 1);
    }

    /**
     * send remote view data (push mode)
     */
    private void sendRemoteViewData(ThermBean bean){

        // A single reading is packed and written to the fixed "realTimeTemperature" entry, so each
        // call replaces the previous reading rather than adding to the head-file list.
        String mobile = SPUtil.getString("mobile_", "");
        //组包
        try {
            byte[] activeData;
            activeData = DataPackParseUtils.getBytes(DataPackParseUtils.packData(bean).toString());
            //最新的仅仅为一个文件
            HttpUtils.getInstance().syncToServer(mDevId, "realTimeTemperature", mobile, activeData, 1);
        } catch (JSONException e) {
            // A packing failure is only printed, and no upload is attempted.
            e.printStackTrace();
        }
    }

}
