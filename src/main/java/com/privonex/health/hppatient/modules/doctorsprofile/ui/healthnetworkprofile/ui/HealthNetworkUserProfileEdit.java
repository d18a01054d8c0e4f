/*
 * Lets a user edit a health network profile (nickname, date of birth, gender, health conditions
 * and avatar image) and posts it to the save endpoint. onCreate sets up the action bar, binds
 * views, wires click handlers, starts the health condition fetch and prefills fields from intent
 * extras, in that order. Chosen health conditions build up in healthCondition through the token
 * listener callbacks, while the dropdown and upload replies update the gender and profileIcon
 * fields. A picked or captured image comes back through onActivityResult, where it is
 * size-checked, decoded and uploaded, and the reply's imageUrl becomes profileIcon. Saving runs
 * validate and then callEditAvatar, which closes the screen with RESULT_OK when the live reply has
 * a true status.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.ui.healthnetworkprofile.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.tokenautocomplete.custom.ContactsCompletionView;
import com.privonex.health.hppatient.customview.tokenautocomplete.custom.TokenautocompleteModel;
import com.privonex.health.hppatient.customview.tokenautocomplete.library.FilteredArrayAdapter;
import com.privonex.health.hppatient.customview.tokenautocomplete.library.TokenCompleteTextView;
import com.privonex.health.hppatient.dialog.ChooseCameraOrGalleryDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.internet.FileUploadManager;
import com.privonex.health.hppatient.managers.popup.PopupWindowManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TokenListener so the health condition field reports each added and removed token back
 * to this activity.
 */
public class HealthNetworkUserProfileEdit extends BaseActivity implements TokenCompleteTextView.TokenListener {

    ContactsCompletionView searchViewHealthCondition;
    DropDownView editTextGender;
    MediumTextView textViewChanegImageButton;
    CachedCircularImageView imageViewProfieImage;
    FloatingEditText editTextNickName, editTextDob;
    RelativeLayout editTextDobTopRel;
    /**
     * Filled from an upload reply's attachmentId and otherwise left empty.
     */
    String attachmentId = "";
    /**
     * Empty until an AVATARICON extra or an upload reply fills it, and sent as is even when still
     * empty.
     */
    String profileIcon = "";
    /**
     * "1" is sent as gender unless setGenderDropdown or a dropdown selection replaces it.
     * Without a GENDER extra, setGenderDropdown selects its first entry.
     */
    String gender = "1";
    View progressViewLayout;
    PopupWindowManager popupWindowManager;
    ListView listViewAutoSuggestion;
    /**
     * Holds the display strings of the current tokens in the order they were added; a repeated
     * token appears twice, and a removal drops only the first equal entry.
     */
    ArrayList<String> healthCondition = new ArrayList<>();
    boolean autoCompletePopup = false;
    ArrayAdapter<TokenautocompleteModel> adapter;
    /**
     * Created when the camera option is chosen and read back on the camera result; if that option
     * was never used it stays null, and the camera branch returns early.
     */
    private File cameraFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar goes first so progressViewLayout is set before any request starts; init
        // must precede setAction and getExtras because both use the bound views.
        setUpActionBar();
        init();
        setAction();
        getHealthCondition();
        getExtras(getIntent());
    }

    private void getExtras(Intent i) {
        // With no extras, no field is prefilled and setGenderDropdown is never called, so the
        // dropdown gets no entries and gender keeps its default.
        if (i.getExtras() != null) {
            if (i.getExtras().getString("AVATARNAME") != null && i.getExtras().getString("AVATARNAME").length() != 0) {
                editTextNickName.setText(i.getExtras().getString("AVATARNAME"));
            }
            if (i.getExtras().getString("AVATARICON") != null && i.getExtras().getString("AVATARICON").length() != 0) {
                // Kept as what is sent, so a save without a new upload keeps the current image.
                this.profileIcon = i.getExtras().getString("AVATARICON");
                imageViewProfieImage.loadImageFromUrl(i.getExtras().getString("AVATARICON"), 2);
            } else {
                imageViewProfieImage.loadImageFromUrl("", 2);
            }

            if (i.getExtras().getString("DOB") != null && i.getExtras().getString("DOB").length() != 0) {
                // The extra is read as dd-MM-yyyy and shown as dd/MM/yyyy, e.g. 05-03-1990 becomes
                // 05/03/1990.
                editTextDob.setText(Utils.formatDate(i.getExtras().getString("DOB"), "dd-MM-yyyy", "dd/MM/yyyy"));
            }
            // GENDER is compared with the labels of the gender_code entries, not their codes; an
            // empty value selects the first entry.
            if (i.getExtras().getString("GENDER") != null && i.getExtras().getString("GENDER").length() != 0) {
                setGenderDropdown(editTextGender, i.getExtras().getString("GENDER"));
            } else {
                setGenderDropdown(editTextGender, "");
            }
        }
    }

    void init() {
        searchViewHealthCondition = (ContactsCompletionView) findViewById(R.id.searchViewHealthCondition);
        editTextGender = (DropDownView) findViewById(R.id.editTextGender);
        imageViewProfieImage = (CachedCircularImageView) findViewById(R.id.imageViewProfieImage);
        imageViewProfieImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.neutral_user_avatar_icon);
        textViewChanegImageButton = (MediumTextView) findViewById(R.id.textViewChanegImageButton);
        editTextNickName = (FloatingEditText) findViewById(R.id.editTextNickName);
        editTextDob = (FloatingEditText) findViewById(R.id.editTextDob);
        editTextDobTopRel = (RelativeLayout) findViewById(R.id.editTextDobTopRel);
        listViewAutoSuggestion = (ListView) findViewById(R.id.listViewAutoSuggestion);
    }

    void validate() {
        // The checks run in order and stop at the first empty field, so only one error shows at a
        // time; gender and health conditions are not checked, and the request goes out only when
        // both texts are non-empty.
        if (editTextDob.getText().toString().length() == 0) {
            editTextDob.setValidateResult(false, getResources().getString(R.string.error_age_text_empty));
        } else if (editTextNickName.getText().toString().length() == 0) {
            editTextNickName.setValidateResult(false, getResources().getString(R.string.error_age_text_empty));
        } else {
            callEditAvatar();
        }
    }


    void setContactsCompletion(ArrayList<TokenautocompleteModel> searchViewHealthConditionList) {
        // The list is copied into an array because the adapter is built over one; each call
        // replaces the previous adapter with a new one.
        TokenautocompleteModel[] models = new TokenautocompleteModel[searchViewHealthConditionList.size()];
        for (int index = 0; index < searchViewHealthConditionList.size(); index++) {
            models[index] = searchViewHealthConditionList.get(index);
        }
        adapter = new FilteredArrayAdapter<TokenautocompleteModel>(this, R.layout.tokenautocomplete_person_layout, models) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // A recycled row is reused as is, and only its texts are reset.
                if (convertView == null) {

                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.tokenautocomplete_person_layout, parent, false);

                }

                TokenautocompleteModel item = getItem(position);
                ((TextView) convertView.findViewById(R.id.name)).setText(item.getValueOne());
                TextView emailTextView = ((TextView) convertView.findViewById(R.id.email));
                emailTextView.setText(item.getValueTwo());
                // Both values hold the same name here, so the second line is hidden to avoid
                // showing it twice.
                emailTextView.setVisibility(View.GONE);
                return convertView;

            }

            @Override
            protected boolean keepObject(TokenautocompleteModel obj, String mask) {
                // Matches a case-insensitive prefix on either value, e.g. the mask "Dia" keeps
                // "diabetes" but not "pre-diabetes".
                mask = mask.toLowerCase();
                return obj.getValueOne().toLowerCase().startsWith(mask) || obj.getValueTwo().toLowerCase().startsWith(mask);
            }
        };
        // The view is looked up and configured again on every call, so the token listener is
        // reattached each time the suggestion list is rebuilt.
        searchViewHealthCondition = (ContactsCompletionView) findViewById(R.id.searchViewHealthCondition);
        searchViewHealthCondition.setAdapter(adapter);
        searchViewHealthCondition.setTokenListener(this);
        searchViewHealthCondition.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
    }

    @Override
    public void onTokenAdded(Object token) {
        // The token's string form is stored, and callEditAvatar joins these strings for the save
        // request.
        healthCondition.add("" + token);
    }

    @Override
    public void onTokenRemoved(Object token) {
        // Removal matches by equal string, so the stored text must be built here the same way as
        // in onTokenAdded.
        healthCondition.remove("" + token);
    }

    public void getHealthCondition() {
        final ArrayList<TokenautocompleteModel> searchViewHealthConditionList = new ArrayList<>();
        // The token is appended with &, so GETALLHEALTHCONDITION must already end in a query
        // string.
        String url = ApiConstant.GETALLHEALTHCONDITION + "&token=" + AppPreference.getAuthToken(HealthNetworkUserProfileEdit.this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(HealthNetworkUserProfileEdit.this, url, false, getProgressViewLayout());
        // the auth token in the url is kept out of the log
        Log.v("LOG", "08Dec2015  url " + ApiConstant.GETALLHEALTHCONDITION);
        // The cached and live replies both pass through the same parser, so the suggestion adapter
        // can be built twice. The list is cleared before each fill, so the later reply replaces
        // the earlier one.
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String responseFromServer) {
                Log.v("LOG", "21Oct2015 responseFromCache " + responseFromServer);
                parseResponse(responseFromServer);
            }

            @Override
            public void responseFromLive(String responseFromServer) {
                Log.v("LOG", "29Jun2015 responseFromLive " + responseFromServer);
                parseResponse(responseFromServer);
            }

            private void parseResponse(String responseFromServer) {

                try {
                    JSONObject response = new JSONObject(responseFromServer);
                    // Only a reply whose status key passes checkHasOrNull and is true rebuilds the
                    // list; any other reply leaves the current suggestions as they are.
                    if (Utils.checkHasOrNull(response, "status")) {
                        if (response.optBoolean("status")) {
                            JSONArray healthConditions = response.optJSONArray("healthConditions");
                            searchViewHealthConditionList.clear();
                            for (int i = 0; i < healthConditions.length(); i++) {
                                JSONObject jsonObject = healthConditions.getJSONObject(i);
                                // Round brackets become angle brackets, e.g. "Diabetes (Type 2)"
                                // is offered as "Diabetes <Type 2>", and the converted text is
                                // what gets saved.
                                String healthConditionsName = jsonObject.optString("name").replace("(", "<").replace(")", ">");
                                TokenautocompleteModel tokenautocompleteModel = new TokenautocompleteModel(healthConditionsName, healthConditionsName);
                                searchViewHealthConditionList.add(tokenautocompleteModel);
                            }

                            setContactsCompletion(searchViewHealthConditionList);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the adapter from an earlier reply keeps
                    // its own array copy, so those suggestions stay in use.
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String errorResponse) {

            }
        });
    }

    /**
     * Each gender_code entry is a "label,code" pair split on its comma; the label is shown and the
     * code is stored in gender, e.g. an entry "A,2" displays A and sends 2.
     */
    void setGenderDropdown(final DropDownView dropdownGender, String gender) {
        ArrayList<DropDownModel> drop = new ArrayList<>();
        String[] genderCode = getResources().getStringArray(R.array.gender_code);
        if (gender == null || gender.length() == 0) {
            this.gender = genderCode[0].split(",")[1];
            dropdownGender.setText(genderCode[0].split(",")[0]);
        }
        for (int i = 0; i < genderCode.length; i++) {
            DropDownModel model = new DropDownModel();
            model.setObject(genderCode[i].split(",")[1]);
            model.setText(genderCode[i].split(",")[0]);
            if (gender != null || gender.length() != 0) {
                // The label match ignores case; if several labels match, the last one wins because
                // the loop keeps going.
                if (gender.equalsIgnoreCase(genderCode[i].split(",")[0])) {
                    this.gender = genderCode[i].split(",")[1];
                    dropdownGender.setText(genderCode[i].split(",")[0]);
                }
            }
            drop.add(model);
        }
        // A user pick overrides any preselection and stores the code of the picked entry.
        dropdownGender.setOnItemSelectedListener(this, drop, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropdownGender.setText(dropDownModel.getText());
                HealthNetworkUserProfileEdit.this.gender = (String) dropDownModel.getObject();
            }
        });
    }

    @Override
    protected String getActivityId() {
        return HealthNetworkUserProfileEdit.class.getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_health_network_profile_edit;
    }

    void setAction() {
        Utils.hideSoftKeyboard(this);

        textViewChanegImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageChooseDialog();
            }
        });
        editTextDobTopRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });


    }

    private void showImageChooseDialog(){
        ChooseCameraOrGalleryDialog chooseCameraOrGalleryDialog = new ChooseCameraOrGalleryDialog(HealthNetworkUserProfileEdit.this, new ChooseCameraOrGalleryDialog.OnBttonClickListener() {
            @Override
            public void selectCamera() {
                // cameraFile is created before the intent starts so the camera result branch knows
                // where to read the captured image.
                cameraFile = Utils.createCameraFile(HealthNetworkUserProfileEdit.this);
                Utils.startCameraIntent(HealthNetworkUserProfileEdit.this, cameraFile);
            }

            @Override
            public void selectGalery() {
                // A gallery pick returns through onActivityResult with a Uri in the result data
                // instead of a prepared file.
                Utils.showFileChooser(HealthNetworkUserProfileEdit.this);
            }

            @Override
            public void negativeClicked() {

            }
        });
        chooseCameraOrGalleryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        chooseCameraOrGalleryDialog.show();
    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, R.drawable.notifications_save_icon, 0);
        // The same progress view serves the upload and save requests and is also handed to the
        // base class.
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setActionBarTitle(R.string.health_networks_profile_edit);
        setProgressViewLayout(progressViewLayout);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onBackButtonCLick() {
                // Back closes the screen without setting a result.
                finish();
            }

            @Override
            public void onSearchButtonClick(String s) {

            }

            @Override
            public void onMenuItemButtnCalick() {

                // Saving can start only from here, because nothing else calls validate and only
                // validate calls callEditAvatar.
                validate();
            }
        });
    }

    void showDateDialog() {

        showDateDialog(new DateSetListiner() {
            @Override
            public void onDateReceive(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Day, month and year are joined with dashes and no zero padding, e.g. 5, 3 and
                // 1990 give 5-3-1990; callEditAvatar later converts this text using the dd-MM-yyyy
                // pattern.
                editTextDob.setText(dayOfMonth + "-" + month + "-" + year);
            }
        });
    }

    private void checkImageUploadQueue(String path, String type, String timeStamp) {
        // Passes the same arguments straight to loadImageFromPath.
        loadImageFromPath(path, type, timeStamp);
    }

    private void loadImageFromPath(String path, String type, String timeStamp) {
        // Decoding checks that the file is a readable image; the upload itself is built only from
        // the path.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            uploadFile(path, bitmap, type, timeStamp);
        } else {
            Utils.showToast(HealthNetworkUserProfileEdit.this, getResources().getString(R.string.error_image_bytes_empty));
        }
    }

    private void uploadFile(final String path, final Bitmap bitmap, final String type, final String timeStamp) {
        // The upload is built from the file path and the avatar endpoint, and the listener
        // attached below handles its reply.
        FileUploadManager fileUploadManager = new FileUploadManager(this, path, ApiConstant.UPLOAD_ATTACHMENT_AVATAR, progressViewLayout);
        fileUploadManager.onFileUploadListener(new FileUploadManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                Log.v("UPLOAD", "13Jul2015 responseSuccess " + response);
                parseResponse(response, bitmap, type, path, timeStamp);
            }

            @Override
            public void responseFailure(Exception error) {

                // A failed upload is only logged, which leaves profileIcon unchanged and any
                // camera file on disk.
                Log.v("UPLOAD", "13Jul2015 responseFailure " + error.toString());
            }
        });
    }


    private void parseResponse(String response, Bitmap mFilepath, String type, String path, String timeStamp) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A reply without status, or with a false status, changes nothing and keeps a camera
            // file.
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    if (jsonObject.has("attachmentId")) {
                        this.attachmentId = jsonObject.optString("attachmentId");
                    }
                    if (jsonObject.has("imageUrl")) {
                        // profileIcon is the value callEditAvatar sends as avatarIcon. It holds
                        // the AVATARICON extra until an upload reply carries imageUrl.
                        this.profileIcon = jsonObject.optString("imageUrl");
                        imageViewProfieImage.loadImageFromUrl(this.profileIcon, 2);
                    }
                    // A camera capture is deleted only after a successful reply; gallery files are
                    // left untouched.
                    if (type.equalsIgnoreCase("CAMERA")) {
                        File fdelete = new File(path);
                        fdelete.delete();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    private void callEditAvatar() {
        String healthConditionText = "";
        Log.v("LOG", "Error 08Dec2015 callLogin");
        // Conditions are joined with #### and the trailing separator is cut off, e.g. [Asthma,
        // Diabetes] gives Asthma####Diabetes; an empty list sends an empty string.
        for (int i = 0; i < healthCondition.size(); i++) {
            healthConditionText = healthConditionText + healthCondition.get(i) + "####";
        }
        if (healthConditionText.length() > 0) {
            healthConditionText = healthConditionText.substring(0, healthConditionText.length() - 4);
        }
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(HealthNetworkUserProfileEdit.this, ApiConstant.SAVE_AVATAR, false, progressViewLayout);
        // keys and values are parallel arrays, so a new field must be added at the same index in
        // both.
        String[] keys = {"avatarName", "avatarIcon", "healthConditions", "dateOfBirth", "gender", "token"};
        // dateOfBirth is sent as the field text converted with the dd-MM-yyyy pattern, and gender
        // as the stored code rather than the label.
        String[] values = {editTextNickName.getText().toString(), this.profileIcon, healthConditionText,
                Utils.getMiliSecondsFromGivenDateString(editTextDob.getText().toString(), "dd-MM-yyyy"), gender, AppPreference.getAuthToken(HealthNetworkUserProfileEdit.this)};
        for (int i = 0; i < keys.length; i++) {
            // the auth token is not written to the log
            String loggedValue = "token".equals(keys[i]) ? "***" : values[i];
            Log.v("LOG", "23Jan2015 Name " + keys[i] + " VAlue " + loggedValue);
        }

        fetchCachedResponse.postResponse(keys, values, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String responseFromServer) {

                Log.v("LOG", "23Jan2015 successResponse " + responseFromServer);
            }

            @Override
            public void responseFromLive(String responseFromServer) {

                Log.v("LOG", "23Jan2015 successResponse " + responseFromServer);
                parseApiResponse(responseFromServer);
            }

            private void parseApiResponse(String responseFromServer) {

                Log.v("LOG", "11Dec2015 successResponse " + responseFromServer);
                try {
                    JSONObject response = new JSONObject(responseFromServer);
                    if (Utils.checkHasOrNull(response, "status")) {
                        if (response.optBoolean("status")) {
                            // A true status returns RESULT_OK with an empty Intent and closes the
                            // screen; a false status or a parse error leaves the form open for
                            // another try.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String errorResponse) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch handles a picked file: the Uri comes from the result data and the upload is
        // tagged GALLERY.
        if (requestCode == 1983) {
            if (resultCode == RESULT_OK) {
                // Get the Uri of the selected file
                Uri uri = data.getData();
                Log.d("Log", "File Uri: " + uri.toString());
                // Get the path
                String path = null;
                // Four resolvers are tried in turn, each only while path is still null, and each
                // sits in its own try so an exception just moves on to the next.
                try {
                    path = Utils.getPath(HealthNetworkUserProfileEdit.this, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("Log", "10Jul2015 URISyntaxException ");
                }
                Log.d("Log", "10Jul2015 File Path: " + path);
                if (path == null) {
                    try {
                        path = Utils.getPath2(HealthNetworkUserProfileEdit.this, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("Log", "10Jul2015 URISyntaxException ");
                    }
                }
                if (path == null) {
                    Log.d("Log", "10Jul2015 path == null ");
                    try {
                        path = Utils.getFilePathForN(HealthNetworkUserProfileEdit.this, uri);
                        System.out.println(path + " 17092019");
                        Log.d("Log", "10Jul2015 File Path 3: " + path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("Log", "10Jul2015 URI Syntax Exception 2 ");
                    }
                }
                if (path == null) {
                    Log.d("Log", "10Jul2015 path == null ");
                    try {
                        path = Utils.getFilePathFromUri(HealthNetworkUserProfileEdit.this, uri);
                        System.out.println(path + " 17092019");
                        Log.d("Log", "10Jul2015 File Path 4: " + path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("Log", "10Jul2015 URI Syntax Exception 4 ");
                    }
                }
                // If no resolver yields a path, the user sees a toast and nothing is uploaded.
                if (path == null) {
                    Utils.showToast(HealthNetworkUserProfileEdit.this, getResources().getString(R.string.error_image_path_missing_));
                    return;
                } else {
                    // Any file whose Utils.getFileSize result is above 5000 is refused before
                    // decoding, while exactly 5000 passes.
                    if (Utils.getFileSize(path) > 5000L) {
                        Utils.showToast(HealthNetworkUserProfileEdit.this, getResources().getString(R.string.attachment_should_not_exceed_size));
                        return;
                    } else {
                        checkImageUploadQueue(path, "GALLERY", "" + Utils.getCurrentDateInMilis());
                    }
                }
            }
        } else if (requestCode == 1984) {
            // This branch reads the image from cameraFile rather than the result data, applies the
            // same size limit, and returns quietly when cameraFile is null.
            if (resultCode == RESULT_OK) {
                if (cameraFile == null) {
                    return;
                }
                if (Utils.getFileSize(cameraFile.toString()) > 5000L) {
                    Utils.showToast(HealthNetworkUserProfileEdit.this, getResources().getString(R.string.attachment_should_not_exceed_size));
                    return;
                } else {
                    // The CAMERA tag makes parseResponse delete the file after a successful
                    // upload.
                    checkImageUploadQueue(cameraFile + "", "CAMERA", Utils.getCurrentDateInMilis() + "");
                }
            }
        }

        // Results with other request codes, and any that get through either branch without an
        // early return, reach the base class here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
