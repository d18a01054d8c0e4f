/*
 * Lets the user pick attachments from the camera or gallery, shows them in a horizontal strip and
 * uploads each one to the server. A tap on the touch area opens a chooser dialog, and the host
 * activity passes the picker result to onActivityResultToView, which resolves a file path, checks
 * its size and hands it to checkImageUploadQueue. That method appends a loading placeholder keyed
 * by a millisecond id, then starts loadImageFromPath at once or queues the pick if an upload is
 * still pending, as tracked by the two upload counters. Upload callbacks swap the placeholder for
 * a thumbnail or drop it, then start the next queued pick, so uploads normally run one at a time
 * in pick order.
 */
package com.privonex.health.hppatient.customview.fileuploadview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.adapters.attachimageadapter.AttachImageAdapter;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.AppConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.ChooseCameraOrGalleryDialog;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.FileUploadManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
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

public class FileUploadView extends RelativeLayout implements AppConstant {
    /**
     * touchArea is the tappable region that opens the chooser; refreshChatList hides it once the
     * list reaches maxFiles.
     */
    private View touchArea, inflatedLayout;
    private TextViewBase hint, label, lblTitle;

    private ImageView icnUploadIcon;
    /**
     * Read from the uploadMaxFiles attribute with a default of 1; init rejects values below 1, and
     * the limit counts loading placeholders as well as finished attachments.
     */
    private int maxFiles = 1;

    private Context context;
    private HorizontalListView horizontalImageListView;

    /**
     * Shared by reference with the adapter, so every change empties and refills this same list
     * object instead of assigning a new one. Entries whose attachmentId is a temporary millisecond
     * id are placeholders for picks still being uploaded.
     */
    private List<AttachImageModel> attachImageModels;

    public AttachImageAdapter attachImageAdapter;
    /**
     * TRY is raised when an upload starts and lowered if it fails, while COMPLETED is raised when
     * it succeeds, so equal values mean nothing is in flight. Example: both 0, pick A starts and
     * TRY becomes 1; pick B is queued; A succeeds, COMPLETED becomes 1 and B starts, making TRY 2.
     */
    public int UPLOAD_IMAGE_COUNT_TRY = 0;
    public int UPLOAD_IMAGE_COUNT_COMPLETED = 0;
    /**
     * Picks made while an upload was pending, waiting in the order they were made.
     */
    private List<ImageUploadModel> imageUploadModels = new ArrayList<>();
    /**
     * Static, so one flag is shared by every instance; it is false while an upload is running and
     * reset to true in uploadQueuedImage.
     */
    static boolean canSubmit = true;
    /**
     * Created in selectCamera before the camera starts, and read back when the camera result
     * arrives.
     */
    private File cameraFile;
    private ImageModelListner mImageModelListner;
     /**
      * Once true, refreshChatList keeps the touch area hidden even below the file limit.
      */
     boolean hideExceptImageList = false;

    public FileUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FileUploadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * A null drawable hides the icon rather than leaving the previous image in place.
     */
    public void setIcon(Drawable iconDrawable) {
        if (iconDrawable == null) {
            icnUploadIcon.setVisibility(GONE);
        } else {
            icnUploadIcon.setVisibility(VISIBLE);
            icnUploadIcon.setImageDrawable(iconDrawable);
        }
    }

    public void setTitle(String title) {
        setText(lblTitle, title);
    }

    public void setLabel(String labelText) {
        setText(label, labelText);
    }

    public void setHint(String hintText) {
        setText(hint, hintText);
    }

    /**
     * Null, empty or whitespace-only text hides the view, so title, label and hint each take up no
     * space when unset.
     */
    private void setText(TextViewBase view, String text) {
        if (text == null || text.trim().isEmpty()) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            view.setText(text);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater li = LayoutInflater.from(context);
        // Reads the custom attributes from the layout; the TypedArray is recycled in the finally
        // block even if a read throws.
        TypedArray styleArgs = context.obtainStyledAttributes(attrs, R.styleable.FileUploadView);
        Drawable iconDrawable = null;
        String labelText = null;
        String hintText = null;
        String titleText = null;

        try {
            iconDrawable = styleArgs.getDrawable(R.styleable.FileUploadView_uploadIcon);
            titleText = styleArgs.getString(R.styleable.FileUploadView_uploadTitle);
            labelText = styleArgs.getString(R.styleable.FileUploadView_uploadLabel);
            maxFiles = styleArgs.getInteger(R.styleable.FileUploadView_uploadMaxFiles, 1);
            hintText = styleArgs.getString(R.styleable.FileUploadView_uploadHint);
        } finally {
            styleArgs.recycle();

        }

        // Falls back to the built-in upload icon when the layout gives none.
        if (iconDrawable == null) {
            iconDrawable = getResources().getDrawable(R.drawable.upload_attachment_icon);
        }
        // Inflating with this as the root attaches the layout to this view, so the views that
        // initViews looks up belong to it.
        inflatedLayout = li.inflate(R.layout.custom_file_upload_view, this);
        initViews(inflatedLayout);
        setDefaultTitle(maxFiles);

        // This check runs after inflation, so a value below 1 still inflates the layout before the
        // constructor throws.
        if (maxFiles < 1) {
            throw new IllegalArgumentException("Max files cannot be less than 1");
        }

        // Without a label attribute, the default wording depends on whether one file or several
        // are allowed.
        if (labelText == null || labelText.trim().isEmpty()) {
            labelText = getResources().getString(maxFiles == 1 ? R.string.file_upload_label_single : R.string.file_upload_label_multiple);
        }
        // The context is cast to BaseActivity here and in later methods, so the view only works
        // inside a BaseActivity; any other context throws ClassCastException.
        setFileUploadLayout((BaseActivity) context);
        // setFileUploadLayout and setAction both use views found by initViews, so they must run
        // after it.
        setAction();
        setIcon(iconDrawable);
        setTitle(titleText);
        setLabel(labelText);
        setHint(hintText);
    }

    private void setDefaultTitle(int maxFiles) {
    }


    /**
     * Looks up each child of the inflated layout by id; every other method relies on these fields
     * being set.
     */
    private void initViews(View view) {
        touchArea = view.findViewById(R.id.touchArea);
        hint = (TextViewBase) view.findViewById(R.id.hint);
        label = (TextViewBase) view.findViewById(R.id.label);
        lblTitle = (TextViewBase) view.findViewById(R.id.lblTitle);
        icnUploadIcon = (ImageView) view.findViewById(R.id.icnUploadIcon);
        horizontalImageListView = (HorizontalListView) view.findViewById(R.id.horizontalImageListView);
    }

    /**
     * Each tap goes through showImageChooseDialog, which checks connectivity before showing
     * anything.
     */
    private void setAction() {
        touchArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageChooseDialog(((BaseActivity) context));
            }
        });

    }

    // set the imagelist
    private void setFileUploadLayout(BaseActivity context) {
        attachImageModels = new ArrayList<>();
        // The adapter receives this view and the shared list, so edits to attachImageModels show
        // up after adapter.refreshChatList.
        attachImageAdapter = new AttachImageAdapter(context, horizontalImageListView, attachImageModels, FileUploadView.this);
        horizontalImageListView.setAdapter(attachImageAdapter);
    }

    // show the dialog to choose the image
    public void showImageChooseDialog(final BaseActivity baseActivity) {
        // Without a connection only a toast is shown, and no picker can be started.
        if (!Utils.isConnectingToInternet(context)) {
            Utils.showToast((BaseActivity) context, AppController.getAppContext().getString(R.string.please_check_internet));
        } else {
            final ChooseCameraOrGalleryDialog dialog = new ChooseCameraOrGalleryDialog(baseActivity, new ChooseCameraOrGalleryDialog.OnBttonClickListener() {

                @Override
                public void selectCamera() {
                    // The file is created before the camera starts so the capture is written to it
                    // and the result handler can find it in cameraFile.
                    cameraFile = Utils.createCameraFile(getContext());
                    Utils.startCameraIntent(baseActivity, cameraFile);
                }

                @Override
                public void selectGalery() {
                    // The chosen file comes back as a result to the host activity, which must pass
                    // it to onActivityResultToView.
                    Utils.showFileChooser(baseActivity);
                }

                @Override
                public void negativeClicked() {

                }
            });
            // A transparent window background lets the dialog's own layout shape show instead of
            // the default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }
    }

    /**
     * Hides the touch area at the limit; example: with maxFiles 3 and three entries, placeholders
     * included, it is hidden, and with two it returns unless hideExceptImageList was called.
     */
    public void refreshChatList() {
        Log.v("LOG", "02Apr2018  refreshChatList ");
        if (attachImageModels.size() >= maxFiles) {
            touchArea.setVisibility(GONE);
        } else {
            touchArea.setVisibility(hideExceptImageList ? GONE : VISIBLE);
        }
        // The listener gets the live list object, not a copy, so changes it makes affect what this
        // view shows.
        if (mImageModelListner != null) {
            mImageModelListner.onModelChanged(attachImageModels);
        }
    }

    /**
     * Returns the internal list itself, placeholders included, so callers see later changes and
     * their edits reach the adapter.
     */
    public List<AttachImageModel> getAttachImages() {
        return attachImageModels;
    }

    /**
     * A null argument leaves the list empty; otherwise its entries replace the current ones in the
     * same list object.
     */
    public void setAttachments(ArrayList<AttachImageModel> attachImageModel) {
        attachImageModels.clear();
        if (attachImageModel != null)
            attachImageModels.addAll(attachImageModel);
        attachImageAdapter.refreshChatList();
    }


    /**
     * True while an upload has started but not yet succeeded or failed, since the counters differ
     * only then.
     */
    public boolean isImageUploading() {
        if (UPLOAD_IMAGE_COUNT_TRY != UPLOAD_IMAGE_COUNT_COMPLETED) {
            return true;
        }
        return false;
    }

    /**
     * Handles the result of the gallery (1983) or camera (1984) picker
     * forwarded from the hosting screen.
     */
    public void onActivityResultToView(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // For a gallery pick, four Utils path resolvers are tried in turn; each runs only if
            // every earlier one left the path null, and any exception is logged so the next one
            // can still run.
            case 1983:
                if (resultCode == Activity.RESULT_OK) {
                    // Get the Uri of the selected file
                    Uri originalUri = data.getData();

                    Log.d("Log", "File Uri: " + originalUri.toString());
                    // Get the path
                    String path = null;
                    try {
                        path = Utils.getPath(context, originalUri);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("Log", "10Jul2015 URISyntaxException ");
                    }
                    Log.d("Log", "10Jul2015 File Path: " + path);

                    if (path == null) {
                        try {
                            path = Utils.getPath2(context, originalUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("Log", "10Jul2015 URISyntaxException ");
                        }
                    }

                    if (path == null) {
                        Log.d("Log", "10Jul2015 path == null ");
                        try {
                            path = Utils.getFilePathForN(context, originalUri);
                            System.out.println(path + " 17092019");
                            Log.d("Log", "10Jul2015 File Path 3: " + path);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("Log", "10Jul2015 URI Syntax Exception 3 ");
                        }
                    }

                    // path 4
                    if (path == null) {
                        Log.d("Log", "10Jul2015 path == null ");
                        try {
                            path = Utils.getFilePathFromUri(context, originalUri);
                            System.out.println(path + " 17092019");
                            Log.d("Log", "10Jul2015 File Path 4: " + path);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("Log", "10Jul2015 URI Syntax Exception 4 ");
                        }
                    }
                    Log.d("Log", "10Jul2015 File 4 Path: " + path);
                    // When no resolver yields a path, the pick is dropped with a toast and no
                    // placeholder is added.
                    if (path == null) {
                        Utils.showToastWithDelay(context, getResources().getString(R.string.error_image_path_missing_));
                        return;
                    }

                    Log.d("Log", "27Nov2017 File size " + Utils.getFileSize(path));

                    // Files whose size from Utils.getFileSize is above 5000 are refused before any
                    // placeholder is added.
                    if (Utils.getFileSize(path) > 5000L) {
                        Utils.showToastWithDelay(context, getResources().getString(R.string.attachment_should_not_exceed_size));
                        return;
                    }

                    // The current time in milliseconds, as a string, becomes the temporary id that
                    // links the placeholder to its upload.
                    checkImageUploadQueue(path, "GALLERY", Utils.getCurrentDateInMilis() + "");
                }
                break;
            case 1984:
                if (resultCode == Activity.RESULT_OK) {
                    // If no camera file was created, the result is ignored.
                    if (cameraFile == null)
                        return;

                    if (Utils.getFileSize(cameraFile.toString()) > 5000L) {
                        Utils.showToastWithDelay(context, getResources().getString(R.string.attachment_should_not_exceed_size));
                        return;
                    }

                    // Concatenating cameraFile with an empty string turns the File into its path
                    // string.
                    checkImageUploadQueue(cameraFile + "", "CAMERA", Utils.getCurrentDateInMilis() + "");

                }
                break;
        }
    }


    /**
     * The split must yield exactly two parts; index 1 is later compared against the supported
     * extensions.
     */
    private void checkImageUploadQueue(String path, String from, String id) {
        String[] extentioinsName = Utils.getFileExtensionAndName(path);

        if (extentioinsName.length != 2) {
            Utils.showToastWithDelay(context, getResources().getString(R.string.File_format_not_identified));
            return;
        }

        Log.v("LOG", "02Apr2018  checkImageUploadQueue");
        // The loading placeholder goes in before any upload or queueing, so the strip shows every
        // pick at once and counts it toward maxFiles.
        setTempImageOnList(BitmapFactory.decodeResource(getResources(),
                R.drawable.loading), id);

        // Starts right away only when no upload is pending; otherwise the pick joins the queue and
        // is started by uploadQueuedImage later.
        if (UPLOAD_IMAGE_COUNT_TRY == UPLOAD_IMAGE_COUNT_COMPLETED) {
            loadImageFromPath(path, from, id);
        } else {
            ImageUploadModel imageUploadModel = new ImageUploadModel();
            imageUploadModel.setPath(path);
            imageUploadModel.setFrom(from);
            imageUploadModel.setId(id);
            imageUploadModels.add(imageUploadModel);
        }

    }

    /**
     * Builds the preview bitmap: JPG, JPEG and PNG files are decoded, PDF files get a fixed icon,
     * and any other extension leaves the bitmap null.
     */
    private void loadImageFromPath(String path, final String from, final String id) {
        Bitmap bitmap = null;
        try {
            String[] extentioinsName = Utils.getFileExtensionAndName(path);
            Log.v("LOG", "08Nov2017  " + extentioinsName[0]);
            Log.v("LOG", "08Nov2017  " + extentioinsName[1]);

            if (extentioinsName[1].equalsIgnoreCase("jpg")
                    || extentioinsName[1].equalsIgnoreCase("jpeg")
                    || extentioinsName[1].equalsIgnoreCase("png")) {
                bitmap = BitmapFactory.decodeFile(path);
            } else if ("pdf".equalsIgnoreCase(extentioinsName[1])) {
                bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.pdf_icon);
            }

        } catch (OutOfMemoryError er) {
            // An out-of-memory error leaves the bitmap null, so the null branch below removes the
            // placeholder and moves on to the next queued pick.
            System.gc();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e1) {
                er.printStackTrace();
            }
            er.printStackTrace();
        }
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

            // The stored identification value picks the endpoint: 1 uses the identifier URL, 2 the
            // signup identifier URL, and any other value the question attachment upload.
            if (AppPreference.getIdentification(context) == 1) {
                canSubmit = false;
                uploadIdentificationFile(path, bitmap, from, id, ApiConstant.GET_ATTACHEMENT_IDETIFIER);
            } else if (AppPreference.getIdentification(context) == 2) {
                canSubmit = false;
                uploadIdentificationFile(path, bitmap, from, id, ApiConstant.GET_ATTACHEMENT_SIGNUP_IDETIFIER);
            } else {
                canSubmit = false;
                uploadFile(path, bitmap, from, id);
            }
        } else {
            // A null bitmap means an unsupported extension, a failed decode or an out-of-memory
            // error. The placeholder with this temporary id is dropped, a toast is shown and the
            // next queued pick is started.
            List<AttachImageModel> tempList = new ArrayList<>();
            for (AttachImageModel audioModel : attachImageModels) {
                if (!id.equalsIgnoreCase(audioModel.getAttachmentId())) {
                    tempList.add(audioModel);
                }
            }
            attachImageModels.clear();
            attachImageModels.addAll(tempList);
            attachImageAdapter.refreshChatList();
            Utils.showToastWithDelay(context, getResources().getString(R.string.error_image_bytes_empty));
            uploadQueuedImage();
        }

    }

    /**
     * Reads the static flag, so it reflects uploads started by any instance of this view.
     */
    public static Boolean getcanSubmit() {
        return canSubmit;
    }

    /**
     * Each upload raises TRY before the request starts, so isImageUploading is true until a
     * callback arrives.
     */
    private void uploadFile(String path, final Bitmap bitmap, final String from,
                            final String id) {

        UPLOAD_IMAGE_COUNT_TRY = UPLOAD_IMAGE_COUNT_TRY + 1;

        FileUploadManager fileUploadManager = new FileUploadManager(((BaseActivity) context), path,
                ApiConstant.ASK_QUESTION_UPLOAD_ATTACHMENT,
                ((BaseActivity) context).getProgressViewLayout());
        fileUploadManager.onFileUploadListener(new FileUploadManager.ResponseListener() {

            @Override
            public void responseSuccess(String response) {
                Log.v("UPLOAD", "13Jul2015 responseSuccess " + response);
                // The response is parsed before COMPLETED is raised, so the placeholder is swapped
                // or removed before the next queued pick starts.
                parseResponse(response, bitmap, from, path, id);

                UPLOAD_IMAGE_COUNT_COMPLETED = UPLOAD_IMAGE_COUNT_COMPLETED + 1;
                uploadQueuedImage();

            }

            @Override
            public void responseFailure(Exception failureException) {
                Log.v("UPLOAD", "13Jul2015 responseFailure " + failureException.toString());
                // On failure the placeholder is removed and TRY is lowered, so the counters match
                // again and the next queued pick can start.
                removeTempImageFromList(id);
                UPLOAD_IMAGE_COUNT_TRY = UPLOAD_IMAGE_COUNT_TRY - 1;
                uploadQueuedImage();
            }
        });
    }

    /**
     * Same flow as uploadFile; only the endpoint differs, passed in as url.
     */
    private void uploadIdentificationFile(String path, final Bitmap bitmap, final String from,
                                          final String id, String url) {

        UPLOAD_IMAGE_COUNT_TRY = UPLOAD_IMAGE_COUNT_TRY + 1;
        FileUploadManager fileUploadManager = new FileUploadManager(((BaseActivity) context), path,
                url,
                ((BaseActivity) context).getProgressViewLayout());
        fileUploadManager.onFileUploadListener(new FileUploadManager.ResponseListener() {

            @Override
            public void responseSuccess(String response) {
                Log.v("UPLOAD", "13Jul2015 responseSuccess " + response);
                parseResponse(response, bitmap, from, path, id);

                UPLOAD_IMAGE_COUNT_COMPLETED = UPLOAD_IMAGE_COUNT_COMPLETED + 1;
                uploadQueuedImage();

            }

            @Override
            public void responseFailure(Exception failureException) {
                Log.v("UPLOAD", "13Jul2015 responseFailure " + failureException.toString());
                removeTempImageFromList(id);
                UPLOAD_IMAGE_COUNT_TRY = UPLOAD_IMAGE_COUNT_TRY - 1;
                uploadQueuedImage();
            }
        });
    }

    private void uploadQueuedImage() {
        // Reset on every success, failure or failed decode; if a queued pick then starts an
        // upload, loadImageFromPath sets the flag false again.
        canSubmit = true;
        if (imageUploadModels.size() > 0) {
            // The head of the queue is removed first and then started, so the queue stays in
            // FIFO order.
            ImageUploadModel next = imageUploadModels.remove(0);
            // The head of the queue is removed and then started.
            loadImageFromPath(next.getPath(), next.getFrom(), next.getId());
        }
    }

    /**
     * The placed flag makes sure the placeholder is removed in every case where no thumbnail
     * replaced it, including a response that is not valid JSON.
     */
    private void parseResponse(String response, Bitmap bitmap, String from, String path, String id) {
        boolean placed = false;
        try {
            JSONObject jsonObject = new JSONObject(response);

            // Unless "status" is true and "attachmentId" is present, the placeholder is removed.
            // "imageUrl" is optional and defaults to an empty string.
            if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                if (jsonObject.has("attachmentId")) {
                    String downloadURL = "";
                    if (jsonObject.has("imageUrl"))
                        downloadURL = jsonObject.optString("imageUrl");
                    setImageOnList(bitmap, jsonObject.optString("attachmentId"), id, downloadURL);
                    placed = true;
                }
                // Only camera captures are deleted after a successful status; gallery files are
                // left on disk.
                if (from.equalsIgnoreCase("CAMERA")) {
                    File file = new File(path);
                    file.delete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!placed) {
            removeTempImageFromList(id);
        }
    }

    /**
     * Replaces the placeholder whose attachmentId equals the temporary id with the uploaded entry
     * at the same position in the list.
     */
    private void setImageOnList(Bitmap bitmap, String attachmentId, String id, String downloadURL) {
        AttachImageModel imageUploadModel = new AttachImageModel();

        // The thumbnail is a 120 by 120 scaled copy; the full bitmap is recycled right after, so
        // it must not be used again.
        imageUploadModel.setBitmap(Bitmap.createScaledBitmap(bitmap, 120, 120, false));
        bitmap.recycle();

        imageUploadModel.setAttachmentId(attachmentId);
        imageUploadModel.setDownloadURL(downloadURL);
        imageUploadModel.setTYPE("ON_ATTACHMENTS");
        imageUploadModel.setIsTempImage(false);

        // Rebuilds the list entry by entry so order is kept; the match ignores case, and if no
        // entry matches, nothing is added.
        List<AttachImageModel> tempList = new ArrayList<>();
        for (AttachImageModel audioModel : attachImageModels) {
            if (id.equalsIgnoreCase(audioModel.getAttachmentId())) {
                tempList.add(imageUploadModel);
            } else {
                tempList.add(audioModel);
            }
        }

        attachImageModels.clear();
        attachImageModels.addAll(tempList);
        attachImageAdapter.refreshChatList();
    }


    /**
     * The placeholder stores the temporary id in attachmentId, which lets setImageOnList and
     * removeTempImageFromList find it later.
     */
    private void setTempImageOnList(Bitmap bitmap, String id) {
        Log.v("LOG", "02Apr2018  setTempImageOnList 1");

        AttachImageModel imageUploadModel = new AttachImageModel();
        imageUploadModel.setBitmap(bitmap);

        imageUploadModel.setAttachmentId(id);
        imageUploadModel.setTYPE("ON_ATTACHMENTS");

        // Appended at the end, so placeholders keep the order in which picks were made.
        attachImageModels.add(imageUploadModel);
        attachImageAdapter.refreshChatList();
        Log.v("LOG", "02Apr2018  setTempImageOnList 2");
    }

    /**
     * Drops every entry whose attachmentId matches the id, ignoring case, keeping the order of the
     * rest.
     */
    private void removeTempImageFromList(String id) {
        List<AttachImageModel> tempList = new ArrayList<>();
        for (AttachImageModel model : attachImageModels) {
            if (!id.equalsIgnoreCase(model.getAttachmentId())) {
                tempList.add(model);
            }
        }
        attachImageModels.clear();
        attachImageModels.addAll(tempList);
        attachImageAdapter.refreshChatList();
    }

    /**
     * Shows a four-text dialog with title, detail, cancel and OK wording, and forwards its two
     * button callbacks to the caller's listener.
     */
    public void showDialog(Activity activity, final OnBttonClickListener onBttonClickListener) {
        String[] dialogStrings = {
                getResources().getString(R.string.question_image_upload_dialog_title),
                getResources().getString(R.string.question_images_dialog_title_det),
                getResources().getString(R.string.question_image_dialog_title_buton_cancel),
                getResources().getString(R.string.health_networks_dialog_sorry_title_buton_ok)};
        // One color per string, in the same order as dialogStrings.
        int[] colors = {
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color_secondary),
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color)
        };

        FourViewCustomDialog dialog = new FourViewCustomDialog(activity, dialogStrings, colors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                onBttonClickListener.positiveClicked();
            }

            @Override
            public void negativeClicked() {
                onBttonClickListener.negativeClicked();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Leaves only the image strip visible; the flag keeps refreshChatList from showing the touch
     * area again.
     */
    public void hideExceptImageList() {
        hideExceptImageList = true;
        touchArea.setVisibility(GONE);
        hint.setVisibility(GONE);
        label.setVisibility(GONE);
        lblTitle.setVisibility(GONE);
        icnUploadIcon.setVisibility(GONE);
    }

    /**
     * Passing null stops the change callbacks, since refreshChatList checks for null.
     */
    public void setOnImageModelListner(ImageModelListner imageModelListner) {
        mImageModelListner = imageModelListner;
    }


    /**
     * Callbacks for the two buttons of the dialog built in showDialog.
     */
    public interface OnBttonClickListener {
        void positiveClicked();

        void negativeClicked();
    }

    /**
     * Called from refreshChatList with the current attachment list.
     */
    public interface ImageModelListner {
        void onModelChanged(List<AttachImageModel> imageModels);
    }

}
