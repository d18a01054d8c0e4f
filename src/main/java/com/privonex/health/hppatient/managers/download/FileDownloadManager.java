/*
 * Queues a file download through Android's system DownloadManager into the app's external
 * Downloads folder, and reports the local URI to a listener when the system broadcasts completion.
 * The host activity must call activityOnResume to register the completion receiver and
 * activityOnPause to unregister it. While the receiver is registered, downLoadFie checks storage
 * permissions, stores the listener, enqueues the request and saves the returned id in default
 * shared preferences. On each completion broadcast the receiver looks up that broadcast's id and
 * calls the listener only for a successful download that has a local URI.
 */
package com.privonex.health.hppatient.managers.download;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.io.File;
import java.util.Calendar;

public class FileDownloadManager {

    Activity activity;
    SharedPreferences preferenceManager;
    /**
     * Key under which the id of the latest enqueued download is saved; each new download
     * overwrites it.
     */
    final String strPref_Download_ID = "PREF_DOWNLOAD_ID";
    DownloadManager downloadManager;
    /**
     * Only one listener is held, so a second downLoadFie call replaces the first and later
     * completion callbacks go to the newer listener.
     */
    FileDawnloadListiner fileDawnloadListiner;
    /**
     * Set on each downLoadFie call to either the URL's last path segment or a millisecond
     * timestamp string, and used as the fallback file name and title.
     */
    String fileNameFromLoadFile = "";

    public interface FileDawnloadListiner {
        void downLoadCompleted(String path);
    }

    public FileDownloadManager(Activity activity) {
        this.activity = activity;
        preferenceManager = PreferenceManager.getDefaultSharedPreferences(activity);
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Receives every DownloadManager completion broadcast the activity gets while registered, and
     * queries the system for the broadcast's own download id.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // Falls back to 0 when the broadcast carries no id extra.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = manager.query(query);
                // If the system no longer knows the id, the cursor is empty and nothing is
                // reported.
                if (c.moveToFirst()) {
                    int fileType = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    String url = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // Despite the variable name, this reads the media type column, which is only
                    // logged.
                    String fileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                    // Failed or still-pending downloads, downloads without a local URI, or a
                    // missing listener all end here with no callback.
                    if (fileDawnloadListiner != null && fileType == DownloadManager.STATUS_SUCCESSFUL && url != null)
                    {
                        Log.e("URI",url+"   "+fileName);
                        fileDawnloadListiner.downLoadCompleted(url);
                    }
                }
                c.close();
            }
        }
    };

    /**
     * Register before calling downLoadFie, otherwise the completion broadcast is missed; any
     * exception from registering is printed and swallowed.
     */
    public void activityOnResume() {
        try {
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            activity.registerReceiver(downloadReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
     * catching it makes a pause without a matching resume harmless.
     */
    public void activityOnPause() {
        try {
            activity.unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently without enqueuing if either storage permission check fails; the activity
     * must be a BaseActivity or the cast throws ClassCastException.
     */
    public void downLoadFie(String path, FileDawnloadListiner fileDawnloadListiner) {
        if (!((BaseActivity) activity).checkManifestPermition(Manifest.permission.WRITE_EXTERNAL_STORAGE)) return;
        if (!((BaseActivity) activity).checkManifestPermition(Manifest.permission.READ_EXTERNAL_STORAGE)) return;

        this.fileDawnloadListiner = fileDawnloadListiner;

        Uri Download_Uri = Uri.parse(path);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);


        File originalFile = new File(path);

        String mimeType = Utils.getMimeType(path);
        // Falls back to application/pdf when Utils.getMimeType cannot determine a type.
        request.setMimeType(mimeType == null ? "application/pdf" : mimeType);
        // A name with an extension, as reported by Utils.getFileExtension, is kept as is;
        // otherwise the current time in milliseconds becomes the name.
        fileNameFromLoadFile = Utils.getFileExtension(originalFile.getName()).length() != 0 ? originalFile.getName() : "" + Calendar.getInstance().getTimeInMillis();
        request.setDescription(activity.getString(R.string.downloading_info_text));
        Log.e("PATH", path);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        Utils.showToast(activity,activity.getResources().getString(R.string.downloading_info_text));
        try {
            // Names that do not end in one of the listed document extensions are saved as PDF. For
            // example "view?id=5&token=xyz" splits to "view?id=5&", and after removing ? and & it
            // becomes "viewid=5.pdf".
            if (!originalFile.getName().endsWith(".pdf") && !originalFile.getName().endsWith(".txt") && !originalFile.getName().endsWith(".html") &&
                    !originalFile.getName().endsWith(".doc") && !originalFile.getName().endsWith(".docx") && !originalFile.getName().endsWith(".xls")
                    && !originalFile.getName().endsWith(".xlsx") && !originalFile.getName().endsWith(".ppt") && !originalFile.getName().endsWith(".pptx")) {
                String[] token = originalFile.getName().split("token");
                request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, token[0].replace("?","").replace("&","") + ".pdf");
                request.setTitle(token[0].replace("?","").replace("&","") + ".pdf");
            } else {
                request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileNameFromLoadFile);
                request.setTitle(fileNameFromLoadFile);
            }
        } catch (Exception e) {
            request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileNameFromLoadFile);
            request.setTitle(fileNameFromLoadFile);
        }
        // The returned id is the one the completion broadcast later carries in EXTRA_DOWNLOAD_ID.
        long download_id = downloadManager.enqueue(request);
        SharedPreferences.Editor PrefEdit = preferenceManager.edit();
        PrefEdit.putLong(strPref_Download_ID, download_id);
        // commit writes synchronously on the calling thread.
        PrefEdit.commit();
    }

}
