/*
 * Adds a placeholder row for an image to a shared attachment list, decodes the image file and
 * sends the file to a server through FileUploadManager. On success it swaps the placeholder for a
 * thumbnail carrying the server's attachment id; on failure it drops the row. A Builder gathers
 * the activity, file path, source type, list, adapter, progress view and upload URL, and the
 * constructor resolves defaults for the size limit, error text and placeholder image. uploadImage
 * is the entry point; two counters and a queue keep an instance to one upload at a time, and the
 * response callback starts the next queued one. A camera-sourced file is deleted after a failed
 * upload or after a response whose status is true.
 */
package com.privonex.health.hppatient.managers.image_uploader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.adapters.attachimageadapter.AttachImageAdapter;
import com.privonex.health.hppatient.appconstant.AppConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FileUploadManager;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.ImageUploadModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link ImageUploader} uploads an image file and shows it in the attachment list.
 * <p/>
 * It accepts the 'file path' and 'uri' of a file.
 * <p/>
 * Process the file and return the response of the server using {@link FileUploadManager.ResponseListener} success
 * and failure callbacks
 */
public class ImageUploader implements AppConstant {

    /**
     * These are the only two values setType accepts; CAMERA also marks the file at the path for
     * deletion once its upload ends.
     */
    public static final String GALLERY = "GALLERY";
    public static final String CAMERA = "CAMERA";
    /**
     * Placeholder bitmap shown in the list while the upload runs; the Builder decodes it once,
     * when the uploader is built.
     */
    private Bitmap tempImage;
    private View progressViewLayout;
    /**
     * Upper bound compared against Utils.getFileSize(path) in uploadImage; it is 5000 unless the
     * Builder sets another value.
     */
    private int maxSize;
    private String TAG = "ImageUploader";
    private String path;
    private String type;
    private String errorMessage;
    /**
     * Current time in milliseconds as text, taken at construction. It is the attachment id of the
     * placeholder row and the key used to find that row again when the response arrives.
     */
    private String tempId;
    private String uploadURL;
    private List<AttachImageModel> attachImageModels;
    private BaseActivity activity;
    private AttachImageAdapter attachImageAdapter;
    /**
     * First-in, first-out queue of uploads requested while another upload is in flight;
     * uploadQueuedImage drains it one entry per response.
     */
    private List<ImageUploadModel> imageUploadModels;
    /**
     * Counts uploads started, minus failed ones; comparing it with UPLOAD_IMAGE_COUNT_COMPLETED
     * tells whether an upload is in flight. Example: after one start TRY=1 and COMPLETED=0, so a
     * new request is queued; on success COMPLETED becomes 1 and the counts match again, and on
     * failure TRY drops back to 0.
     */
    private int UPLOAD_IMAGE_COUNT_TRY = 0;
    private int UPLOAD_IMAGE_COUNT_COMPLETED = 0;
    /**
     * Optional outside listener; it hears each result after this class has updated the list and
     * started any queued upload.
     */
    private FileUploadManager.ResponseListener fileUploadListener;

    /**
     * The Builder getters run here, so the placeholder bitmap is decoded and the error text is
     * resolved at build time, not at upload time.
     */
    private ImageUploader(Builder builder) {
        maxSize = builder.getMaxSize();
        this.path = builder.path;
        this.type = builder.type;
        this.tempId = "" + Utils.getCurrentDateInMilis();
        this.activity = builder.activity;
        this.uploadURL = builder.uploadURL;
        this.tempImage = builder.getTempImage();
        this.errorMessage = builder.getErrorMessage();
        this.attachImageModels = builder.attachImageModels;
        this.attachImageAdapter = builder.attachImageAdapter;
        this.progressViewLayout = builder.progressViewLayout;
        this.fileUploadListener = builder.fileUploadListener;
        this.imageUploadModels = new ArrayList<>();
    }

    /**
     * Rejects an oversized file with a toast before touching the list, so nothing is added in that
     * case. Otherwise it adds a placeholder row with uploadStatus false, refreshes the adapter,
     * and then either uploads at once or queues the request.
     */
    public void uploadImage() {
        //check size is greater than max size
        if (Utils.getFileSize(path) > maxSize) {
            Utils.showToast(activity, activity.getResources().getString(R.string.attachment_should_not_exceed_size));
            return;
        }
        AttachImageModel model = new AttachImageModel();
        model.setBitmap(tempImage);
        model.setAttachmentId(tempId);
        model.setTYPE("ON_ATTACHMENTS");
        model.setUploadStatus(false);
        attachImageModels.add(model);
        attachImageAdapter.refreshChatList();

        // upload right away when nothing is in progress, otherwise queue it
        if (UPLOAD_IMAGE_COUNT_TRY == UPLOAD_IMAGE_COUNT_COMPLETED) {
            loadImageFromPath(path, type, tempId);
        } else {
            // The queued entry carries the same path, type and tempId, so when it is finally sent
            // its result finds the placeholder row added above.
            ImageUploadModel imageUploadModel = new ImageUploadModel();
            imageUploadModel.setPath(path);
            imageUploadModel.setFrom(type);
            imageUploadModel.setId(tempId);
            imageUploadModels.add(imageUploadModel);
        }
    }

    /**
     * Decodes the whole file into memory. If decoding returns null or runs out of memory, the
     * error text is shown and no upload starts, so the counters stay unchanged and the placeholder
     * row stays in the list.
     */
    private void loadImageFromPath(String imagePath, String from, String tempId) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(imagePath);
        } catch (OutOfMemoryError oom) {
            // After an OutOfMemoryError the bitmap is still null, so the null branch below handles
            // this case.
            System.gc();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                oom.printStackTrace();
            }
            oom.printStackTrace();
        }
        if (bitmap != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // FileUploadManager sends the file at imagePath; the decoded bitmap is kept only to
            // build the list thumbnail after a success.
            uploadFile(imagePath, bitmap, from, tempId);
        } else {
            Utils.showToast(activity, errorMessage);
        }
    }

    private void uploadFile(final String path, final Bitmap bitmap, final String from, final String tempId) {
        // TRY rises before the request goes out, so a call to uploadImage during the request sees
        // an upload in flight and queues.
        UPLOAD_IMAGE_COUNT_TRY++;
        FileUploadManager fileUploadManager = new FileUploadManager(activity, path, uploadURL, progressViewLayout);
        fileUploadManager.onFileUploadListener(new FileUploadManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                Log.v(ImageUploader.this.TAG, "Image Upload Success " + successResponse);
                // The list is updated before COMPLETED rises and before the next queued upload
                // starts, so the counters stay in step when that upload increments TRY.
                parseResponse(successResponse, bitmap, from, path, tempId);
                UPLOAD_IMAGE_COUNT_COMPLETED++;
                uploadQueuedImage();
                if (fileUploadListener != null)
                    fileUploadListener.responseSuccess(successResponse);
            }

            @Override
            public void responseFailure(Exception error) {
                Log.v("UPLOAD", "13Jul2015 responseFailure " + error.toString());
                // On failure the placeholder row is removed from the list.
                updateImageOnList(from, path, tempId);
                // Undoing the increment from uploadFile, instead of counting a completion, makes
                // TRY equal COMPLETED again once nothing is in flight.
                UPLOAD_IMAGE_COUNT_TRY--;
                uploadQueuedImage();
                if (fileUploadListener != null)
                    fileUploadListener.responseFailure(error);
            }
        });
    }

    /**
     * Matches rows by tempId ignoring case and removes only the first match. The adapter is
     * refreshed even when no row matches.
     */
    private void updateImageOnList(String from, String filePath, String tempId) {
        AttachImageModel editModel = null;
        for (AttachImageModel model : attachImageModels) {
            if (model.getAttachmentId().equalsIgnoreCase(tempId)) {
                editModel = model;
                break;
            }
        }
        if (editModel != null) {
            attachImageModels.remove(editModel);
        }
        attachImageAdapter.refreshChatList();
        // The camera file is deleted from disk whether or not a matching row was found.
        if (CAMERA.equals(from)) {
            File file = new File(filePath);
            file.delete();
        }
    }

    /**
     * Acts only when status is true. Then the placeholder is replaced only if attachmentId is also
     * present, and a camera file is deleted either way. A false or absent status, or text that is
     * not JSON, leaves the placeholder row in place with uploadStatus false.
     */
    private void parseResponse(String response, Bitmap bitmap, String from, String filePath, String tempId) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                if (jsonObject.has("attachmentId"))
                    setImageOnList(bitmap, jsonObject.optString("attachmentId"), tempId);
                if (CAMERA.equals(from)) {
                    File file = new File(filePath);
                    file.delete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Takes the head of the queue, starts it, then removes it. Both response callbacks call this,
     * so each finished upload releases at most one queued upload.
     */
    private void uploadQueuedImage() {
        if (imageUploadModels.size() > 0) {
            loadImageFromPath(imageUploadModels.get(0).getPath(),
                    imageUploadModels.get(0).getFrom(),
                    imageUploadModels.get(0).getId());
            imageUploadModels.remove(0);
        }
    }

    /**
     * Removes the placeholder found by tempId and appends a new row at the end of the list. The
     * new row holds a 120x120 thumbnail, the server's attachment id and uploadStatus true.
     */
    private void setImageOnList(Bitmap bitmap, String attachmentId, String tempId) {
        AttachImageModel editModel = null;
        for (AttachImageModel model : attachImageModels) {
            if (model.getAttachmentId().equalsIgnoreCase(tempId)) {
                editModel = model;
                break;
            }
        }
        if (editModel != null)
            attachImageModels.remove(editModel);

        AttachImageModel newModel = new AttachImageModel();
        newModel.setBitmap(Bitmap.createScaledBitmap(bitmap, 120, 120, false));
        // The full-size bitmap is recycled once it has been scaled, so no caller may use it
        // afterwards.
        bitmap.recycle();
        newModel.setAttachmentId(attachmentId);
        newModel.setTYPE("ON_ATTACHMENTS");
        newModel.setIsTempImage(false);
        newModel.setUploadStatus(true);
        attachImageModels.add(newModel);
        attachImageAdapter.refreshChatList();

    }

    /**
     * Collects the settings for one upload; build checks the required ones and passes the Builder
     * to the private constructor.
     */
    public static final class Builder {
        private final String TAG = "ImageUploader.Builder";
        private BaseActivity activity;
        private String path;
        private String uploadURL;
        private String type;
        private String errorMessage;
        private Integer maxSize, tempImageID;
        private View progressViewLayout;
        private List<AttachImageModel> attachImageModels;
        private AttachImageAdapter attachImageAdapter;
        private FileUploadManager.ResponseListener fileUploadListener;

        public Builder(BaseActivity activity) {
            this.activity = activity;
        }

        private int getMaxSize() {
            return maxSize == null ? 5000 : maxSize;
        }

        private String getErrorMessage() {
            // Falls back to a string resource when no message was set; this text becomes the toast
            // shown when the image cannot be decoded.
            return errorMessage == null ? activity.getResources().getString(R.string.error_image_bytes_empty) : errorMessage;
        }

        /**
         * Decodes the default loading drawable unless setLoadingImage supplied another resource
         * id.
         */
        private Bitmap getTempImage() {
            return tempImageID == null ? BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.loading) : BitmapFactory.decodeResource(
                    activity.getResources(), tempImageID);
        }

        private Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /**
         * Resolves the Uri to a file path at once. The path becomes null when no resolver
         * succeeds, and build then throws.
         */
        public Builder setImagePath(Uri uri) {
            path = parseURI(uri); //it returns path
            return this;
        }

        public Builder setImagePath(String path) {
            this.path = path;
            return this;
        }

        public Builder setLoadingImage(Integer resourceID) {
            this.tempImageID = resourceID;
            return this;
        }

        public Builder setType(String type) {
            // Any value other than GALLERY or CAMERA throws IllegalArgumentException; a null
            // argument throws NullPointerException from the equals call.
            if (!type.equals(GALLERY) && !type.equals(CAMERA))
                throw new IllegalArgumentException("Invalid type");
            this.type = type;
            return this;
        }

        public Builder setAttachedImageList(List<AttachImageModel> attachImageModels) {
            // The uploader adds and removes rows directly in this same list and then calls
            // refreshChatList on the adapter.
            this.attachImageModels = attachImageModels;
            return this;
        }

        public Builder setImageBaseAdapter(AttachImageAdapter attachImageAdapter) {
            this.attachImageAdapter = attachImageAdapter;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder setProgressViewLayout(View progressViewLayout) {
            this.progressViewLayout = progressViewLayout;
            return this;
        }

        public Builder setUploadURL(String uploadURL) {
            this.uploadURL = uploadURL;
            return this;
        }

        public Builder setFileUploadListener(FileUploadManager.ResponseListener fileUploadListener) {
            this.fileUploadListener = fileUploadListener;
            return this;
        }

        /**
         * Path, type, list, adapter, progress view and upload URL are required; error message,
         * loading image, size limit and listener are optional.
         */
        public ImageUploader build() {
            isNullObject(path);
            isNullObject(type);
            isNullObject(attachImageModels);
            isNullObject(attachImageAdapter);
            isNullObject(progressViewLayout);
            isNullObject(uploadURL);
            return new ImageUploader(this);
        }

        private void isNullObject(Object obj) {
            // Every missing setting throws this same message, so the exception does not say which
            // one is absent.
            if (obj == null)
                throw new IllegalArgumentException("More argumets are required to build the ImageUploader Object");
        }

        /**
         * Tries four Utils path resolvers in turn, each only while the path is still null and each
         * with its exceptions caught, so a failing resolver falls through to the next.
         */
        private String parseURI(Uri originalUri) {
            Log.d(TAG, "File Uri: " + originalUri.toString());
            String file_path = null;
            try {
                file_path = Utils.getPath(activity.getBaseContext(), originalUri);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (file_path == null) {
                try {
                    file_path = Utils.getPath2(activity, originalUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (file_path == null) {
                Log.d("Log", "10Jul2015 path == null ");
                try {
                    file_path = Utils.getFilePathForN(activity, originalUri);
                    System.out.println(file_path + " 17092019");
                    Log.d("Log", "10Jul2015 " + "File Path 3: " + file_path);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("Log", "10Jul2015 URI Syntax Exception 2 ");
                }
            }

            if (file_path == null) {
                Log.d("Log", "10Jul2015 path == null ");
                try {
                    file_path = Utils.getFilePathFromUri(activity, originalUri);
                    System.out.println(file_path + " 17092019");
                    Log.d("Log", "10Jul2015 " + "File Path 4: " + file_path);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("Log", "10Jul2015 URI Syntax Exception 4 ");
                }
            }

            if (file_path == null) {
                // Every resolver failed, so the user is told here and null is returned.
                Utils.showToast(activity, activity.getResources().getString(R.string.error_image_path_missing_));
            }

            Log.d("Log", "27Nov2017 " + "File size " + Utils.getFileSize(file_path));
            // A size over 5000 only triggers a delayed toast here; the upload itself is refused by
            // the check in uploadImage, which compares against maxSize.
            if (Utils.getFileSize(file_path) > 5000) {
                Utils.showToastWithDelay(activity, activity.getResources().getString(R.string.attachment_should_not_exceed_size));
            }

            Log.d(TAG, "File Path: " + file_path);
            return file_path;
        }
    }

}
