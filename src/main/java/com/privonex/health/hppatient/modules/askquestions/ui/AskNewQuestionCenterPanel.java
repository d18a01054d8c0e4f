/*
 * An Android screen where a patient writes a question and sends it: the question text, whether it
 * is for themselves or someone else, gender and age, a specialization picked from a
 * server-supplied list, and any number of image attachments. Images from the camera or a picker
 * are uploaded one at a time. A placeholder shows in the image strip until the server returns an
 * attachment id, and later picks wait in a queue. Two counters, UPLOAD_IMAGE_COUNT_TRY and
 * UPLOAD_IMAGE_COUNT_COMPLETED, block submit and make back ask first while an upload is open. On
 * submit the fields are checked and posted, and a successful reply ends the screen with a refresh
 * result. The unsent question text is kept in preferences between visits.
 */
package com.privonex.health.hppatient.modules.askquestions.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.adapters.attachimageadapter.AttachImageAdapter;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditText;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.dialog.ChooseCameraOrGalleryDialog;
import com.privonex.health.hppatient.dialog.DoctorsSpecializationDialog;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.internet.FileUploadManager;
import com.privonex.health.hppatient.managers.popup.PopupWindowManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.ImageUploadModel;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters: onCreate runs init, then setUpActionBar, then setAction, then
 * setDropDown. setDropDown passes progressViewLayout, which only exists after setUpActionBar.
 */
public class AskNewQuestionCenterPanel extends BaseActivity {

    FloatingEditText editTextAskQuestionFormAge;
    SquareEditText editTextResonAskQuestion;
    RipplesButton submitAddQuestion;
    RelativeLayout
            relativeLayout16,
            relativeLayout14;
    RadioButtonCustom
            radioButtonSelf,
            radioButtonSomeOne,
            radioButtonMale,
            radioButtonFemale;
    DropDownView spinnerDrSpecialization;
    LinkTypeText textViewAskQuestionFAQ;
    /**
     * TITLE_LENGTH is the most characters of the question sent as its title.
     * START_ACTIVITY_ON_RESULT_CODE holds 1983, the same value as the first case in
     * onActivityResult, although that switch uses the literal.
     */
    int
            TITLE_LENGTH = 15,
            START_ACTIVITY_ON_RESULT_CODE = 1983;
    /**
     * selfOrOthers is "self" or "others", and gender is "1" (male button) or "2" (female button).
     * Both are set by the radio listeners and posted as they are. The defaults match the buttons
     * checked in init.
     */
    String
            selfOrOthers = "self",
            gender = "1"
            ;
    /**
     * Filled by the parser in setDropDown. The specialization field only opens its dialog once
     * this map has entries, and the dialog receives the map itself.
     */
    Map<String,String> doctorsSpecialization = new HashMap<String, String>();
    /**
     * The action bar's progress view, handed to every network helper. It is null until
     * setUpActionBar runs.
     */
    View progressViewLayout;
    /**
     * Posted as organizationId. It keeps this starting value until the specialization dialog's
     * positive callback replaces it with the id it reports.
     */
    String
            ORGANIZATIONID = "202";

     /*Image selection*/
    ImageView imageViewAttach;
    /**
     * Replaced each time the camera is chosen and read in the 1984 result case, which stops if it
     * is null.
     */
    private File cameraFile;
    /**
     * Backs the image strip. While an image uploads it holds a placeholder whose id is the time
     * string. After success that entry is swapped for one carrying the server's attachment id.
     * Every id in the list is joined into the attachments parameter on submit.
     */
    ArrayList<AttachImageModel> attachImageModels;
    HorizontalListView horizontalImageListView;
    AttachImageAdapter attachImageAdapter;
    /**
     * TRY counts uploads started, less those that failed, and COMPLETED counts successful upload
     * responses. Submit and back
     * compare the two, and they are equal only when no upload has started without a successful
     * response.
     */
    int   START_ACTIVITY_ON_RESULT_CODE_ASKNEWQUESTION_CENTERPANEL = 1985,
    /*Upload multiple images handler*/
            UPLOAD_IMAGE_COUNT_TRY = 0,
            UPLOAD_IMAGE_COUNT_COMPLETED = 0
            ;
    /**
     * Images picked while an upload is open, in order. The head is taken after each upload
     * response.
     */
    ArrayList<ImageUploadModel> imageUploadModels = new ArrayList<ImageUploadModel>();
    /**
     * False from a passed validation until the question request fails or is rejected, so a second
     * tap cannot post the question twice.
     */
    boolean canSubmit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setUpActionBar();
        setAction();
        setDropDown();
    }


    @Override
    protected String getActivityId() {
        return "AskNewQuestion";
    }
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_ask_new_question_center_panel;
    }

    /**
     * Finds the views and sets defaults: the cached draft text, "self" and male checked,
     * relativeLayout16 hidden, and age "0". It also binds the adapter to attachImageModels. The
     * adapter shares that list, so every change to it is followed by refreshChatList.
     */
    void init() {
        relativeLayout14 = (RelativeLayout)findViewById(R.id.relativeLayout14);
        spinnerDrSpecialization = (DropDownView)findViewById(R.id.spinnerDrSpecialization);
        editTextAskQuestionFormAge = (FloatingEditText) findViewById(R.id.editTextAskQuestionFormAge);
        editTextResonAskQuestion = (SquareEditText)findViewById(R.id.editTextResonAskQuestion);
        /*
        Set cache question text
         */
        editTextResonAskQuestion.setText(AppPreference.getAskCenterQuestionTextCache(this));
        submitAddQuestion = (RipplesButton) findViewById(R.id.submitAddQuestion);
        relativeLayout16 = (RelativeLayout)findViewById(R.id.relativeLayout16);
        radioButtonSelf = (RadioButtonCustom) findViewById(R.id.radioButtonSelf);
        radioButtonSomeOne = (RadioButtonCustom) findViewById(R.id.radioButtonSomeOne);
        radioButtonMale = (RadioButtonCustom) findViewById(R.id.radioButtonMale);
        radioButtonFemale = (RadioButtonCustom) findViewById(R.id.radioButtonFemale);
        radioButtonSelf.setChecked(true);
        radioButtonMale.setChecked(true);
        relativeLayout16.setVisibility(View.GONE);
        // With "self" chosen the age is not checked and this "0" is posted. With "someone else"
        // chosen, validation rejects 0, so the user must enter a real age.
        editTextAskQuestionFormAge.setText("0");

          /*Attachment image */
        imageViewAttach = (ImageView) findViewById(R.id.imageViewAttach);
        attachImageModels = new ArrayList<>();
        horizontalImageListView = (HorizontalListView) findViewById(R.id.horizontalImageListView);
        attachImageAdapter = new AttachImageAdapter(this,horizontalImageListView,attachImageModels);
        horizontalImageListView.setAdapter(attachImageAdapter);

        textViewAskQuestionFAQ = (LinkTypeText)findViewById(R.id.textViewAskQuestionFAQ);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves whatever text is in the question field, and init restores it next time. A
        // successful submit clears the field before finishing, so a sent question is not restored.
        AppPreference.setAskCenterQuestionTextCache(editTextResonAskQuestion.getText().toString(), this);
    }

    private void setDropDown() {
        // Requests the specialization list with the live/cache helper. Only a live response is
        // used, and a cached response or an error leaves the map empty, so the field cannot open
        // its dialog.
        FetchCachedResponse HealthDateLibrary = new FetchCachedResponse(this,ApiConstant.GET_DOCTORS_JSON_IN_CENTRAL_QA_PANEL,false,progressViewLayout);
        HealthDateLibrary.getCachedResponse(false,new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }
            // Parses the body by hand rather than as JSON. It strips whitespace, drops the first
            // character and the last two, splits on commas, then splits each pair on colons and
            // removes quotes. For {"x":"7","y":"9"} the trimmed text is "x":"7","y":"9, which
            // gives the pairs x→7 and y→9. Keys and values must hold no comma, colon or
            // whitespace.
            private void parseApiResponse(String response) {
                Log.v("LOG", "22Jul2015 responseFromLive " + response);
                String strWithoutSpaces = Utils.removeWhitespace(response);
                String pairsText = strWithoutSpaces.substring(1, strWithoutSpaces.length() - 2);
                String [] spceialization = pairsText.split(",");
                for(int i=0; i<spceialization.length; i++) {
                    String [] keyValue = spceialization[i].split(":");
                    doctorsSpecialization.put(keyValue[0].replaceAll("\"",""),keyValue[1].replaceAll("\"",""));
                }
            }

            @Override
            public void responseFromLiveError(String response) {
            }
        });

    }

    private void showDoctorsSpecializationDialog() {
        // Shows the list from doctorsSpecialization. A positive choice writes the name into the
        // field, which validation later requires to be non-empty, and stores the returned id for
        // the post.
        DoctorsSpecializationDialog saveCameraOrGalleryFileDialog = new DoctorsSpecializationDialog(this,doctorsSpecialization,new DoctorsSpecializationDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked(String specializationName, String organizationId) {
                spinnerDrSpecialization.setText(specializationName);
                ORGANIZATIONID = organizationId;
            }

            @Override
            public void negativeClicked() {

            }
        } );
        // A transparent window background lets the dialog's own layout supply its visible shape.
        saveCameraOrGalleryFileDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        saveCameraOrGalleryFileDialog.show();
    }
    /**
     * File Browse and capture by camera response
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1983 handles a picked file, tagged "GALLERY", and 1984 handles a camera shot
        // into cameraFile, tagged "CAMERA". Each accepted image gets the current time in
        // milliseconds as its temporary id before going to checkImageUploadQueue. Any other result
        // code is ignored.
        switch (requestCode) {
            case 1983:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    String path = null;
                    Log.d("Log", "10Jul2015 File Uri: " + uri.toString());
                    try {
                        // Four Utils resolvers are tried in turn. Each later one runs only while
                        // path is still null, and exceptions are logged and swallowed, so path may
                        // stay null after all four.
                        path = Utils.getPath(this, uri);
                    } catch (URISyntaxException e1) {
                        e1.printStackTrace();
                        Log.d("Log", "10Jul2015 URISyntaxException ");
                    }
                    Log.d("Log", "10Jul2015 File Path: " + path);
                    if (path == null) {
                        try {
                            path = Utils.getPath2(this, uri);
                        } catch (URISyntaxException e1) {
                            e1.printStackTrace();
                            Log.d("Log", "10Jul2015 URISyntaxException ");
                        }
                    }
                    if (path == null) {
                        Log.d("Log", "10Jul2015 path == null ");
                        try {
                            path = Utils.getFilePathForN(this, uri);
                            System.out.println(path + " 17092019");
                            Log.d("Log", "10Jul2015 File Path 3: " + path);

                        } catch (Exception e1) {
                            e1.printStackTrace();
                            Log.d("Log", "10Jul2015 URI Syntax Exception 2 ");
                        }
                    }
                    if (path == null) {
                        Log.d("Log", "10Jul2015 path == null ");
                        try {
                            path = Utils.getFilePathFromUri(this,uri);
                            System.out.println(path + " 17092019");
                            Log.d("Log", "10Jul2015 File Path 4: " + path);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            Log.d("Log", "10Jul2015 URI Syntax Exception 4 ");
                        }
                    }

                    // Files whose Utils.getFileSize value is above 5000 are refused with a toast,
                    // and nothing is queued or shown for them. A null path past this check reaches
                    // checkImageUploadQueue, which reports it with a toast.
                    if (Utils.getFileSize(path) > 5000) {
                        Utils.showToast(this, getResources().getString(R.string.attachment_should_not_exceed_size));
                        return;
                    } else {
                        checkImageUploadQueue(path, "GALLERY", Utils.getCurrentDateInMilis() + "");
                    }
                }
                break;
            case 1984://Image from camera

                if (resultCode == RESULT_OK) {

                    // A null cameraFile means there is no target file to read, so the result is
                    // dropped.
                    if(cameraFile == null ) {
                        return;
                    }

                    if (Utils.getFileSize(cameraFile + "") > 5000) {
                        Utils.showToast(this, getResources().getString(R.string.attachment_should_not_exceed_size));
                        return;
                    } else {
                        checkImageUploadQueue(cameraFile + "", "CAMERA", Utils.getCurrentDateInMilis() + "");
                    }
                }
                break;
        }
        // The early returns above skip this call.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Decodes the whole file into a bitmap. On OutOfMemoryError it asks for garbage collection and
     * pauses for a millisecond, but does not retry, so the bitmap stays null. A null bitmap only
     * shows a toast. No upload starts and the counters do not change.
     */
    private void loadImageFromPath(String path,String from, String time) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                Thread.sleep(1);// Give garbage collector chance to do it's job
            } catch (InterruptedException iE) {
                e.printStackTrace();
            }
            e.printStackTrace();
        }
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            uploadFile(path, bitmap, from, time);
        } else {
            Utils.showToast(this, getResources().getString(R.string.error_image_bytes_empty));
        }
    }

    /**
     * Adds a loading placeholder keyed by time to the strip first. The image is then uploaded at
     * once if the counters are equal, meaning no upload is open, or queued otherwise. Trace: first
     * image at TRY=0, COMPLETED=0 uploads and TRY becomes 1. A second image at 1≠0 is queued. When
     * the first succeeds COMPLETED becomes 1, and the queue handler then uploads the second,
     * making TRY 2.
     */
    private void checkImageUploadQueue(String path,String from, String time) {
        if(path != null ) {
           setTempImageOnList(BitmapFactory.decodeResource(getResources(),R.drawable.loading),time);
            if(UPLOAD_IMAGE_COUNT_TRY == UPLOAD_IMAGE_COUNT_COMPLETED) {//Upload the image immediately
                loadImageFromPath(path, from, time);
            } else {//Add to image upload queue
                ImageUploadModel imageUploadModel = new ImageUploadModel();
                imageUploadModel.setPath(path);
                imageUploadModel.setFrom(from);
                imageUploadModel.setId(time);
                imageUploadModels.add(imageUploadModel);
            }
        } else {
            Utils.showToast(this, getResources().getString(R.string.error_image_bytes_empty));
        }
    }


        /**
         * Starts the oldest waiting image and removes it from the queue. Called after every upload
         * response, success or failure, so queued images go up one after another.
         */
        private void uploadQueuedImage() {
        if(imageUploadModels.size() > 0 ) {
            loadImageFromPath(imageUploadModels.get(0).getPath(), imageUploadModels.get(0).getFrom(), imageUploadModels.get(0).getId());
            imageUploadModels.remove(0);
        }
    }

    private void removeTempImageOnError() {
        imageUploadModels.remove(UPLOAD_IMAGE_COUNT_TRY);//On first added image count is 1 on first Upload completed increase count then remove count position;
        attachImageAdapter.refreshChatList();
    }

    /**
     * Removes the first entry whose id matches the time string. The break is needed because
     * removing inside a for-each and then continuing the loop throws
     * ConcurrentModificationException.
     */
    private void removeTempImage(String time) {
        for(AttachImageModel attachImageModel : attachImageModels) {
            if(attachImageModel.getAttachmentId().equalsIgnoreCase(time)) {
                attachImageModels.remove(attachImageModel);
                break;
            }
        }
        attachImageAdapter.refreshChatList();
    }

    /**
     * Posts the file to the attachment endpoint. TRY goes up before the request starts, so the
     * counters differ for as long as it is open.
     */
    private void uploadFile(final String filePath, final Bitmap bitmap, final String from, final String time) {
        ++UPLOAD_IMAGE_COUNT_TRY;
        FileUploadManager fileUploadManager = new FileUploadManager(this, filePath, ApiConstant.ASK_QUESTION_UPLOAD_ATTACHMENT, progressViewLayout );
        fileUploadManager.onFileUploadListener(new FileUploadManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                Log.v("UPLOAD", "13Jul2015 responseSuccess "+response);
                // parseResponse settles the counters and the placeholder before the next queued
                // image is started.
                parseResponse(response, bitmap, from, filePath, time);
                uploadQueuedImage();
            }

            @Override
            public void responseFailure(Exception e) {
                Log.v("UPLOAD", "13Jul2015 responseFailure "+e.toString());
                // A transport failure undoes the TRY increment and drops the placeholder, so the
                // counters match again and submit is allowed.
                --UPLOAD_IMAGE_COUNT_TRY;
                removeTempImage(time);
                uploadQueuedImage();
            }
        });
    }

    /**
     * Counts the upload as done only if "status" is true and "attachmentId" is present. Then
     * COMPLETED goes up and the placeholder is replaced. Any other reply, including unparseable
     * JSON, lowers TRY and removes the placeholder. A camera file is deleted whenever status is
     * true, even without an attachment id.
     */
    private void parseResponse(String response,Bitmap bitmap, String from, String filePath, String time) {
        boolean uploaded = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.has("status")) {
                boolean success =  jsonObject.optBoolean("status");
                if(success) {
                    if(jsonObject.has("attachmentId")) {
                        setImageOnList(bitmap,jsonObject.optString("attachmentId"),time);
                        uploaded = true;
                    }
                    if(from.equalsIgnoreCase("CAMERA")) {
                        new File(filePath).delete();
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(uploaded) {
            ++UPLOAD_IMAGE_COUNT_COMPLETED;
        } else {
            --UPLOAD_IMAGE_COUNT_TRY;
            removeTempImage(time);
        }
    }

    /**
     * The placeholder is marked "ON_ATTACHMENTS" and carries the time string as its id until the
     * upload resolves.
     */
    private void setTempImageOnList(Bitmap bitmap,String time){
        AttachImageModel postEventDetailModel = new AttachImageModel();
        postEventDetailModel.setBitmap(bitmap);
        postEventDetailModel.setAttachmentId(time);
        postEventDetailModel.setTYPE("ON_ATTACHMENTS");
        attachImageModels.add(postEventDetailModel);
        attachImageAdapter.refreshChatList();
    }

    /**
     * Finds the placeholder by time and removes it, then appends a new entry with the server id.
     * The finished image moves to the end of the strip rather than keeping its place.
     */
    private void setImageOnList(Bitmap bitmap,String attId,String time){
        AttachImageModel removeModel = null;
        for(AttachImageModel attachImageModel  : attachImageModels  ) {
            if(attachImageModel.getAttachmentId().equalsIgnoreCase(time)) {
                removeModel = attachImageModel;
                break;
            }
        }
        if(removeModel != null ){
            attachImageModels.remove(removeModel);
        }
        AttachImageModel postEventDetailModel = new AttachImageModel();
        // The strip keeps a 120×120 copy, and the full-size bitmap is recycled at once, so nothing
        // may draw it after this point.
        postEventDetailModel.setBitmap(Bitmap.createScaledBitmap(bitmap, 120, 120, false));
        bitmap.recycle();
        postEventDetailModel.setAttachmentId(attId);
        postEventDetailModel.setTYPE("ON_ATTACHMENTS");
        postEventDetailModel.setIsTempImage(false);
        attachImageModels.add(postEventDetailModel);
        attachImageAdapter.refreshChatList();
    }





    /**
     * The flag is inverted: false shows relativeLayout16 and true hides it. The "someone else"
     * button passes false when checked.
     */
    private void showrelativeLayout16(boolean enable) {
        if(!enable) {
            relativeLayout16.setVisibility(View.VISIBLE);
        } else {
            relativeLayout16.setVisibility(View.GONE);
        }
        Log.v("LOG", "15Jul2015 relativeLayout16Height "+relativeLayout16.getLayoutParams().height);
    }


    private void setAction(){
        spinnerDrSpecialization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(doctorsSpecialization.size()>0) {
                    showDoctorsSpecializationDialog();
                }
            }
        });
        // Each button in a pair sets its partner to the opposite state, so the pair acts as one
        // two-way choice. Checking "self" hides relativeLayout16, and unchecking it shows the
        // layout. selfOrOthers only changes when a button becomes checked.
        radioButtonSelf.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                radioButtonSomeOne.setChecked(!checked);
                if(checked) {
                    selfOrOthers = "self";
                    showrelativeLayout16(true);
                } else {
                    showrelativeLayout16(false);
                }
            }
        });
        radioButtonSomeOne.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                radioButtonSelf.setChecked(!checked);
                if(checked) {
                    selfOrOthers = "others";
                    showrelativeLayout16(false);
                } else {
                    showrelativeLayout16(true);
                }
            }
        });
        // Checking either gender button sets gender, and unchecking one sets the other value, so
        // gender always follows the male button.
        radioButtonMale.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                radioButtonFemale.setChecked(!checked);
                if(checked) {
                    gender = "1";
                } else {
                    gender = "2";
                }
            }
        });
        radioButtonFemale.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                radioButtonMale.setChecked(!checked);
                if(checked) {
                    gender = "2";
                } else {
                    gender = "1";
                }
            }
        });

        submitAddQuestion.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit runs only when the counters are equal and canSubmit is true. While an
                // upload is open, a popup at the image strip explains why.
                if(UPLOAD_IMAGE_COUNT_TRY == UPLOAD_IMAGE_COUNT_COMPLETED) {//No upload pending, validate and submit
                    if(canSubmit) {
                        dofieldValidation();
                    }
                } else {//Images are still uploading
                    showSingleTextPopup(getResources().getString(R.string.ask_image_upload_not_complleted), PopupWindowManager.POP_UP_POSITION.TOP_LEFT, horizontalImageListView);
                }
            }
        });
        // Tapping relativeLayout14 opens the camera-or-picker dialog.
        relativeLayout14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageChooseDialog();
            }
        });

        textViewAskQuestionFAQ.setOnClickListener(new LinkTypeText.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "FROM" extra tells FaqAndGuidelines which screen opened it.
                Intent startIntent = new Intent(AskNewQuestionCenterPanel.this, FaqAndGuidelines.class);
                startIntent.putExtra("FROM", "ASK_NEW_QUESTION_CENTER_PANEL");
                startActivity(startIntent);
            }
        });
    }

    private void showImageChooseDialog() {
        ChooseCameraOrGalleryDialog saveCameraOrGalleryFileDialog = new ChooseCameraOrGalleryDialog(this, new ChooseCameraOrGalleryDialog.OnBttonClickListener() {
            @Override
            public void selectCamera() {
                // A new camera file is made for every camera choice, replacing the one before, and
                // the 1984 result reads this latest file.
                cameraFile = Utils.createCameraFile(AskNewQuestionCenterPanel.this);
                Utils.startCameraIntent(AskNewQuestionCenterPanel.this, cameraFile);
            }

            @Override
            public void selectGalery() {
                Utils.showFileChooser(AskNewQuestionCenterPanel.this);
            }

            @Override
            public void negativeClicked() {
            }
        } );
        saveCameraOrGalleryFileDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        saveCameraOrGalleryFileDialog.show();
    }


    /**
     * Validation whole question and call add question API
     * */
    private void dofieldValidation() {

        // Checks run in order and stop at the first failure: question at least 10 characters, then
        // age only when "self" is unchecked, then a chosen specialization.
        if(editTextResonAskQuestion.getText().toString().length() < 10) {
            editTextResonAskQuestion.setError(getResources().getString(R.string.error_ask_question_question_field_empty));
            return;
        }

        if(!radioButtonSelf.getChecked()) {
            if(Utils.textIsEmpty(editTextAskQuestionFormAge)) {
                editTextAskQuestionFormAge.setError(getResources().getString(R.string.error_age_text_empty));
                return;
            }

            if(!Utils.isOnlyNumerics(editTextAskQuestionFormAge.getText().toString())) {
                editTextAskQuestionFormAge.setError(getResources().getString(R.string.error_age_only_numerics));
                return;
            }
            // A value that passes the digits check but overflows int parses as 0 here. Valid ages
            // are 1 to 150, so "0", "151" and an overflow all get the same error, while "42"
            // passes.
            int age;
            try {
                age = Integer.parseInt(editTextAskQuestionFormAge.getText().toString());
            } catch (NumberFormatException e) {
                age = 0;
            }
            if(age > 150 ||  age <= 0) {
                Log.v("LOG","22Jul2015 AGE "+age);
                editTextAskQuestionFormAge.setError(getResources().getString(R.string.error_age_lessthan_150));
                return;
            }
        }
        if(spinnerDrSpecialization.getText().length() == 0 ) {
            Utils.showToast(AskNewQuestionCenterPanel.this, getResources().getString(R.string.error_empty_specialization));
            return;
        }
        // Blocks further taps until a response arrives. It is set back to true on a live error,
        // on status false, or on a reply without a readable status.
        canSubmit = false;
        addNewQuestion();
    }

    private void addNewQuestion() {
        setMixPanelEntry(new String[][]{new String[]{"type", getResources().getString(R.string.Clicked_Submit_button_from_Central_Q_A_Form)}});
        // Joins every id in the strip with commas and drops the trailing comma. Ids "a1" and "b2"
        // give "a1," then "a1,b2," then "a1,b2". An empty strip gives "".
        String attachments = "";
        for(AttachImageModel attachImageModel : attachImageModels) {
            attachments = attachments+attachImageModel.getAttachmentId()+",";
        }
        if(attachments.length() > 0) {
            attachments = attachments.substring(0, attachments.length() - 1);
        }

        String title = editTextResonAskQuestion.getText().toString();
        // The title is the question cut to TITLE_LENGTH characters. "My head hurts every morning"
        // is sent as "My head hurts e", while the full text goes as "question".
        if(title.length() > TITLE_LENGTH) {
            title = title.substring(0,TITLE_LENGTH);
        }
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this,ApiConstant.ASK_QUESTION_ADD_CENTRAL_SITE_QUESTION,false,progressViewLayout);
        // Names and values are matched by index, 12 of each, so any added parameter needs an entry
        // at the same position in both arrays.
        String[] paramsName = {"token", "organizationId", "askFor", "question", "title", "gender", "age", "attachments", "isAgreedToTerms", "deviceType", "productCodeSKU", "timezoneOffset"};
        String[] paramsValue = {AppPreference.getAuthToken(this), ORGANIZATIONID,
                selfOrOthers, editTextResonAskQuestion.getText().toString(), title,
                gender,
                editTextAskQuestionFormAge.getText().toString(), attachments,"true", ApiConstant.DEVICE_TYPE,"ns_qa_p0004",Utils.getTimeZoneMin()};
        for(int i=0;i<paramsValue.length;i++) {
            // The auth token is not written to the log
            Log.v("LOG", "23Jan2015 Name "+paramsName[i]+" VAlue "+("token".equals(paramsName[i]) ? "***" : paramsValue[i]));
        }
        fetchCachedResponse.postResponse(paramsName, paramsValue, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "23Jan2015 successResponse " + response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "23Jan2015 successResponse " + response);
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                canSubmit = true;
            }

            // On status true it returns a result with REFRESH=true under code 1985 and clears the
            // field so onDestroy caches an empty draft, then closes. Every other outcome turns
            // canSubmit back on so the user can retry.
            private void parseApiResponse(String apiResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(apiResponse);
                    if (jsonObject.has("status")) {
                        boolean success = jsonObject.optBoolean("status");
                        if (success) {
                            Intent intent = new Intent();
                            intent.putExtra("REFRESH", true);
                            setResult(START_ACTIVITY_ON_RESULT_CODE_ASKNEWQUESTION_CENTERPANEL, intent);
                            editTextResonAskQuestion.setText("");
                            finish();
                        } else {
                            canSubmit=true;
                        }
                    } else {
                        canSubmit = true;
                    }

                } catch (JSONException e) {
                    canSubmit = true;
                    e.printStackTrace();
                }
            }
        });
    }

    private void validateText() {
    }



    @Override
    public void onBackPressed() {
        chechIsImageUploading();
    }
    /**
     * Shared by the hardware back key and the action bar's back button. It closes at once only
     * when the counters match, and otherwise asks first.
     */
    private void chechIsImageUploading() {
        if(UPLOAD_IMAGE_COUNT_TRY == UPLOAD_IMAGE_COUNT_COMPLETED) {
            finish();
        } else {
            showDialog();
        }
    }

    /**
     * Four strings and four colours fill the dialog in order. Its positive action closes the
     * screen despite the open upload, and the negative action keeps it open.
     */
    private void showDialog() {
        String [] _text = {
                getResources().getString(R.string.question_image_upload_dialog_title),
                getResources().getString(R.string.question_images_dialog_title_det),
                getResources().getString(R.string.question_image_dialog_title_buton_cancel),
                getResources().getString(R.string.health_networks_dialog_sorry_title_buton_ok)
        };
        int[] color ={
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color_secondary),
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color),
        };
        FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(this, _text,color, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                AskNewQuestionCenterPanel.this.finish();
            }

            @Override
            public void negativeClicked() {

            }
        });
        fourViewCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fourViewCustomDialog.show();
    }

    /**
     * Builds an AskQuestionModel from the "question" object inside the argument and returns null
     * if that key is absent. Each field is set only when its key exists, and "organization"
     * supplies the logo, organization id and name.
     */
    private AskQuestionModel getQuestionsFromArray(JSONObject questionObject) {
        Log.v("LOG", "16Jul2015  getQuestionsFromArray");
        if(questionObject.has("question")) {
            JSONObject question = questionObject.optJSONObject("question");
            AskQuestionModel askQuestionModel = new AskQuestionModel();
            if(question.has("id")) {
                askQuestionModel.setId(question.optString("id"));
            }
            if(question.has("title")) {
                askQuestionModel.setTitle(question.optString("title"));
            }
            if(question.has("questionStatus")) {
                askQuestionModel.setStatus(question.optString("questionStatus"));
            }
            if(question.has("questionStatusName")) {
                askQuestionModel.setQuestionStatusName(question.optString("questionStatusName"));
            }
            if(question.has("questionStatusPatientDisplay")) {
                askQuestionModel.setQuestionStatusPatientDisplay(question.optString("questionStatusPatientDisplay"));
            }

            Log.v("LOG", "16Jul2015  before if");
            if(question.has("organization")) {
                Log.v("LOG","16Jul2015  has organization");
                JSONObject organization = null;
                try {
                    organization = question.getJSONObject("organization");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                askQuestionModel.setLogoUrl(organization.optString("logo"));
                askQuestionModel.setOrganizationId(organization.optString("id"));
                askQuestionModel.setDrName(organization.optString("name"));
                Log.v("LOG","16Jul2015  askQuestionModels.add(askQuestionModel)");
            }
            return askQuestionModel;
        } else {
            return  null;
        }
    }
    /**
     * Action Bar Related Functions
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.ask_question_ask_a_doctor);
        // Set here and passed to every later network helper. setDropDown runs after this in
        // onCreate for that reason.
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
               chechIsImageUploading();
            }

            @Override
            public void onSearchButtonClick(String tex) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });
    }
}
