/*
 * Posts one local file as multipart form data and reports the outcome to a ResponseListener.
 * onFileUploadListener first works on the caller's thread: it shows the progress view, checks the
 * file, and builds the URL with token, sourceType and agent. It must therefore be called on the
 * main thread, since it touches views. The network call then runs on a new thread. Success and
 * failure are both posted back to the main looper, where the progress view is hidden before the
 * listener is called. All instances share one lazily built OkHttpClient.
 */
package com.privonex.health.hppatient.managers.internet;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one file as a multipart POST ("file" part plus the auth token) to an upload endpoint
 * such as ApiConstant.ASK_QUESTION_UPLOAD_ATTACHMENT, showing the progress view meanwhile. The
 * body of the answer (status, attachmentId, imageUrl) goes to the listener on the main thread.
 */
public class FileUploadManager {
    private static final String TAG = "FileUploadManager";
    /**
     * Shared by every upload and created on first use in getClient.
     */
    private static OkHttpClient client;

    private final Activity activity;
    private final String filePath;
    private final String uploadUrl;
    private final View progressViewLayout;

    public interface ResponseListener {
        void responseSuccess(String response);

        void responseFailure(Exception error);
    }

    public FileUploadManager(Activity activity, String filePath, String uploadUrl, View progressViewLayout) {
        this.activity = activity;
        this.filePath = filePath;
        this.uploadUrl = uploadUrl;
        this.progressViewLayout = progressViewLayout;
    }

    /**
     * Starts the upload; the listener hears the server's answer or the failure.
     */
    public void onFileUploadListener(final ResponseListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        setProgress(true);
        // A null path or a missing file fails at once, on the caller's thread and before any
        // thread starts, so the listener is called synchronously in that case.
        final File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.exists()) {
            setProgress(false);
            listener.responseFailure(new IOException("File not found: " + filePath));
            return;
        }
        final String token = AppPreference.getAuthToken(activity);
        final String agent = Utils.getAgent(activity);
        // Chooses how to append the query. "…/upload?id=7" gets "&", "…/upload" gets "?", and a
        // URL already ending in "?" or "&" gets nothing.
        String separator = uploadUrl.endsWith("?") || uploadUrl.endsWith("&") ? "" : (uploadUrl.contains("?") ? "&" : "?");
        final String url = uploadUrl + separator + "token=" + token + "&sourceType=5&User-agent=" + agent;
        String mime = Utils.getMimeType(file.getName());
        // An empty MIME type from Utils.getMimeType falls back to the generic binary type.
        final MediaType mediaType = MediaType.parse(mime.isEmpty() ? "application/octet-stream" : mime);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The token also goes in the body as a form field, alongside the query parameter
                // and, when non-empty, the Bearer header.
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("token", token)
                        .addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file))
                        .build();
                Request.Builder request = new Request.Builder().url(url).post(body).header("User-agent", agent);
                if (token != null && !token.isEmpty()) {
                    request.header("Authorization", "Bearer " + token);
                }
                // try-with-resources closes the response and frees its connection. The body is
                // therefore read here on the worker thread, since it cannot be read after close.
                try (Response response = getClient().newCall(request.build()).execute()) {
                    final String text = response.body() == null ? "" : response.body().string();
                    // A non-2xx answer still has its body read, but it reaches responseFailure
                    // with only its code: a 413 becomes "Upload failed with HTTP 413".
                    final boolean ok = response.isSuccessful();
                    final int code = response.code();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            setProgress(false);
                            if (ok) {
                                listener.responseSuccess(text);
                            } else {
                                listener.responseFailure(new IOException("Upload failed with HTTP " + code));
                            }
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    Log.v(TAG, "upload failed " + e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            setProgress(false);
                            listener.responseFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private void setProgress(boolean visible) {
        if (progressViewLayout != null) {
            progressViewLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * synchronized makes the null check and the creation one step, so concurrent first uploads
     * build a single client. It allows 60 s to connect and 120 s for each read and write.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS).build();
        }
        return client;
    }
}
