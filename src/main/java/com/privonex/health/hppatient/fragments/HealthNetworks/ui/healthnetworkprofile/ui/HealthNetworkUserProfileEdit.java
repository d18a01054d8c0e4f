/*
 * Lets a user edit a health network profile (nickname, picture, date of birth, gender and a set of
 * health condition tokens) and posts it to the save-avatar endpoint. onCreate builds the action
 * bar, binds views, wires clicks, starts the health condition fetch and prefills fields from
 * intent extras, in that order. The order matters because later steps use the views and the
 * progress view that earlier steps set up. A new picture comes from the camera or a file chooser
 * through onActivityResult; it is size-checked, decoded and uploaded, and the returned image URL
 * replaces profileIcon. The save icon runs validate, which posts the form and closes with
 * RESULT_OK when a live response reports success.
 */
package com.privonex.health.hppatient.fragments.HealthNetworks.ui.healthnetworkprofile.ui;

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
 * Acts as the token listener of the health condition field, so every added or removed token is
 * mirrored in healthCondition, which is the list that gets saved.
 */
public class HealthNetworkUserProfileEdit extends BaseActivity implements TokenCompleteTextView.TokenListener

{


    CachedCircularImageView imageViewProfieImage;
    MediumTextView textViewChanegImageButton;
    FloatingEditText editTextNickName, editTextDob;
    DropDownView editTextGender;
    ContactsCompletionView searchViewHealthCondition;
    RelativeLayout editTextDobTopRel;
    /**
     * Holds the capture target from the moment the camera is started until onActivityResult reads
     * it back; the camera branch there depends on it still being set.
     */
    private File cameraFile;
    /**
     * profileIcon starts as the AVATARICON extra and is replaced by a successful upload, so
     * without a new upload the current image is posted as avatarIcon.
     */
    String attachmentId = "", profileIcon = "";
    View progressViewLayout;
    /**
     * Holds the code half of the chosen gender entry, not its label; "1" is what gets posted if
     * neither the extras nor a dropdown pick changes it.
     */
    String gender = "1";
    ListView listViewAutoSuggestion;
    PopupWindowManager popupWindowManager;
    boolean autoCompletePopup = false;

    @Override
    protected int getLayoutResourceId()
    {
        return R.layout.activity_health_network_profile_edit;
    }

    @Override
    protected String getActivityId()
    {
        return "HealthNetworkUserProfileEdit";
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setUpActionBar runs first so the progress view is registered before getHealthCondition
        // asks the base class for it; init must precede setAction and getExtras, which both use
        // the views it binds.
        setUpActionBar();
        init();
        setAction();
        getHealthCondition();
        getExtras(getIntent());

    }

    private void getExtras(Intent intent)
    {
        // With no extras at all every prefill is skipped, leaving the fields blank and gender at
        // its default code.
        if (intent.getExtras() != null)
        {
            if (intent.getExtras().getString("AVATARNAME") != null && intent.getExtras().getString("AVATARNAME").length() != 0)
            {
                editTextNickName.setText(intent.getExtras().getString("AVATARNAME"));
            }

            // A non-empty icon URL is both shown and kept, so the preview matches what a save
            // without a new upload would post.
            if (intent.getExtras().getString("AVATARICON") != null && intent.getExtras().getString("AVATARICON").length() != 0)
            {
                profileIcon = intent.getExtras().getString("AVATARICON");
                imageViewProfieImage.loadImageFromUrl(intent.getExtras().getString("AVATARICON"), 2);
            } else
            {
                imageViewProfieImage.loadImageFromUrl("", 2);
            }
            if (intent.getExtras().getString("DOB") != null && intent.getExtras().getString("DOB").length() != 0)
            {
                // The DOB extra arrives as dd-MM-yyyy and is shown as dd/MM/yyyy, so 05-03-1990 is
                // displayed as 05/03/1990.
                editTextDob.setText(Utils.formatDate(intent.getExtras().getString("DOB"), "dd-MM-yyyy", "dd/MM/yyyy"));
            }

            if (intent.getExtras().getString("GENDER") != null && intent.getExtras().getString("GENDER").length() != 0)
            {
                // The extra is compared with the label half of each gender entry, ignoring case;
                // see setGenderDropdown for how a match is applied.
                setGenderDropdown(editTextGender, intent.getExtras().getString("GENDER"));
            }
            else
            {
                setGenderDropdown(editTextGender, "1");
            }

        }
    }

    void init()
    {
        searchViewHealthCondition = findViewById(R.id.searchViewHealthCondition);
        editTextGender = findViewById(R.id.editTextGender);
        imageViewProfieImage = findViewById(R.id.imageViewProfieImage);
        // Loading and error drawables are set here, before getExtras asks the view to load the
        // first image.
        imageViewProfieImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.neutral_user_avatar_icon);
        textViewChanegImageButton = findViewById(R.id.textViewChanegImageButton);
        editTextNickName = findViewById(R.id.editTextNickName);
        editTextDob = findViewById(R.id.editTextDob);
        editTextDobTopRel = findViewById(R.id.editTextDobTopRel);
        listViewAutoSuggestion = findViewById(R.id.listViewAutoSuggestion);
    }

    void validate()
    {


        // Checks stop at the first empty field, so one error is shown per tap and nothing is
        // posted until both date of birth and nickname hold text.
        if (editTextDob.getText().toString().length() == 0)
        {
            editTextDob.setValidateResult(false, getResources().getString(R.string.error_age_text_empty));
        } else if (editTextNickName.getText().toString().length() == 0)
        {
            editTextNickName.setValidateResult(false, getResources().getString(R.string.error_age_text_empty));
        } else
        {
            callEditAvatar();
        }
    }

    /**
     * Rebuilt every time a health condition response is parsed, so a list from the cache is
     * replaced once the live list arrives.
     */
    ArrayAdapter<TokenautocompleteModel> adapter;

    void setContactsCompletion(ArrayList<TokenautocompleteModel> autoCompleteModels)
    {

        // The list is copied into an array because that is the form the filtered adapter is
        // constructed from here.
        TokenautocompleteModel[] autoCompleteModelArray = new TokenautocompleteModel[autoCompleteModels.size()];

        for (int i = 0; i < autoCompleteModels.size(); i++)
        {
            autoCompleteModelArray[i] = autoCompleteModels.get(i);
        }


        adapter = new FilteredArrayAdapter<TokenautocompleteModel>(this, R.layout.tokenautocomplete_person_layout, autoCompleteModelArray)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // A row view is inflated only when no recycled one is offered; its text is rebound
                // on every call, so recycled rows never show stale names.
                if (convertView == null)
                {
                    LayoutInflater l = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    convertView = l.inflate(R.layout.tokenautocomplete_person_layout, parent, false);
                }

                TokenautocompleteModel p = getItem(position);
                ((TextView) convertView.findViewById(R.id.name)).setText(p.getValueOne());

                TextView textViewEmail = convertView.findViewById(R.id.email);
                textViewEmail.setText(p.getValueTwo());

                // Both values carry the same condition name in this screen, so the second text
                // line is hidden to avoid showing it twice.
                textViewEmail.setVisibility(View.GONE);

                return convertView;
            }

            @Override
            protected boolean keepObject(TokenautocompleteModel obj, String mask)
            {
                // Filtering is a case-insensitive prefix match on either value: typing "ast" keeps
                // "Asthma" but drops "Fast recovery", since neither of its values starts with the
                // mask.
                mask = mask.toLowerCase();
                return obj.getValueOne().toLowerCase().startsWith(mask) || obj.getValueTwo().toLowerCase().startsWith(mask);
            }
        };

        // Looks up the same view init already bound, then attaches the fresh adapter and this
        // activity as the token listener.
        searchViewHealthCondition = (ContactsCompletionView) findViewById(R.id.searchViewHealthCondition);
        searchViewHealthCondition.setAdapter(adapter);
        searchViewHealthCondition.setTokenListener(this);
        searchViewHealthCondition.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
    }

    @Override
    public void onTokenAdded(Object token)
    {
        // Tokens are stored by their string form; ArrayList.remove drops only the first equal
        // entry, so a condition added twice keeps one copy after a single removal.
        healthCondition.add("" + token);
    }

    @Override
    public void onTokenRemoved(Object token)
    {
        healthCondition.remove("" + token);
    }

    /**
     * Ordered names of the chosen conditions; callEditAvatar joins them into the healthConditions
     * form value.
     */
    ArrayList<String> healthCondition = new ArrayList<>();

    public void getHealthCondition()
    {
        // Shared by both response callbacks and cleared at the start of each parse, so a cached
        // answer followed by a live one yields a single list rather than a doubled one.
        final ArrayList<TokenautocompleteModel> autoCompleteModels = new ArrayList<>();

        final String url = ApiConstant.GETALLHEALTHCONDITION + "&token=" + AppPreference.getAuthToken(this);

        // Uses the progress view that setUpActionBar registered with the base class.
        final FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, getProgressViewLayout());

        // the url carries the auth token, so only the endpoint is logged
        Log.v("LOG", "08Dec2015  url " + ApiConstant.GETALLHEALTHCONDITION);

        // Cached and live bodies go through the same parser, so whichever arrives later decides
        // the suggestions; a live error leaves whatever list the cache produced.
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse()
        {
            @Override
            public void responseFromCache(String response)
            {
                Log.v("LOG", "21Oct2015 responseFromCache " + response);

                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response)
            {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);

                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String error)
            {

            }

            private void parseResponse(String response)
            {
                JSONObject jsonObject = null;
                try
                {
                    jsonObject = new JSONObject(response);

                    // Only a present and true status rebuilds the suggestions; a false status or
                    // malformed JSON leaves the previous adapter in place.
                    if (Utils.checkHasOrNull(jsonObject, "status") && jsonObject.optBoolean("status"))
                    {
                        JSONArray jsonArray = jsonObject.optJSONArray("healthConditions");

                        autoCompleteModels.clear();

                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            // Round brackets in each name become angle brackets, so "Flu (Type A)"
                            // is offered, and later saved, as "Flu <Type A>".
                            String name = jsonArray.getJSONObject(i).optString("name").replace("(", "<").replace(")", ">");

                            TokenautocompleteModel autoCompleteModel = new TokenautocompleteModel(name, name);
                            autoCompleteModels.add(autoCompleteModel);
                        }

                        setContactsCompletion(autoCompleteModels);
                    }


                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each gender_code entry is split on its comma into a label (index 0), which the dropdown
     * shows, and a code (index 1), which goes into gender and is posted.
     */
    void setGenderDropdown(final DropDownView dropdownGender, String gen)
    {

        ArrayList<DropDownModel> dropDownModelArrayList = new ArrayList<>();

        String[] genders = getResources().getStringArray(R.array.gender_code);

        // With a null or empty value the first entry is preselected, for both the shown label and
        // the stored code.
        if (gen == null || gen.length() == 0)
        {
            gender = genders[0].split(",")[1];
            dropdownGender.setText(genders[0].split(",")[0]);
        }

        for (int i = 0; i < genders.length; i++)
        {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject(genders[i].split(",")[1]);
            dropDownModel.setText(genders[i].split(",")[0]);

            if (gen != null || gen.length() != 0)
            {

                // When the value equals an entry's label ignoring case, that entry is shown and
                // its code stored; a value matching no label leaves the dropdown text and gender
                // as they were.
                if (gen.equalsIgnoreCase(genders[i].split(",")[0]))
                {

                    gender = genders[i].split(",")[1];
                    dropdownGender.setText(genders[i].split(",")[0]);
                }
            }

            dropDownModelArrayList.add(dropDownModel);
        }

        // Later picks from the dropdown overwrite both the shown label and the stored code.
        dropdownGender.setOnItemSelectedListener(this, dropDownModelArrayList, new DropDownView.OnItemSelectedListener()
        {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel)
            {


                dropdownGender.setText(dropDownModel.getText());
                gender = (String) dropDownModel.getObject();
            }
        });
    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }

    void setAction()
    {
        // Keeps the soft keyboard closed on entry, since the screen opens with editable fields.
        Utils.hideSoftKeyboard(this);

        textViewChanegImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showImageChooseDialog();
            }
        });

        // The whole date-of-birth row opens the picker, so the date reaches the field through the
        // dialog rather than by typing.
        editTextDobTopRel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDateDialog();
            }
        });
    }


    private void showImageChooseDialog()
    {


        ChooseCameraOrGalleryDialog chooseCameraOrGalleryDialog = new ChooseCameraOrGalleryDialog(this, new ChooseCameraOrGalleryDialog.OnBttonClickListener()
        {
            @Override
            public void selectCamera()
            {

                // The target file is created and remembered before the camera starts, because the
                // camera branch of onActivityResult reads the captured image from that file.
                cameraFile = Utils.createCameraFile(HealthNetworkUserProfileEdit.this);
                Utils.startCameraIntent(HealthNetworkUserProfileEdit.this, cameraFile);
            }

            @Override
            public void selectGalery()
            {
                Utils.showFileChooser(HealthNetworkUserProfileEdit.this);
            }

            @Override
            public void negativeClicked()
            {

            }
        });

        // A transparent window background means only the dialog layout's own drawing is visible.
        chooseCameraOrGalleryDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        chooseCameraOrGalleryDialog.show();

    }


    private void setUpActionBar()
    {
        CustomActionBar actionBar = new CustomActionBar(this);
        // The third icon is the save button; its click arrives as onMenuItemButtnCalick and runs
        // validate.
        actionBar.setIcons(R.drawable.logo_back, 0, R.drawable.notifications_save_icon, 0);
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setActionBarTitle(R.string.health_networks_profile_edit);
        // Registering the progress view with the base class is what lets getHealthCondition fetch
        // it through getProgressViewLayout.
        setProgressViewLayout(progressViewLayout);


        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener()
        {
            @Override
            public void onBackButtonCLick()
            {
                finish();
            }

            @Override
            public void onSearchButtonClick(String newText)
            {

            }

            @Override
            public void onMenuItemButtnCalick()
            {
                validate();
            }

            @Override
            public void onMenuMainButtonClick()
            {

            }
        });
    }

    void showDateDialog()
    {
        showDateDialog(new DateSetListiner()
        {
            @Override
            public void onDateReceive(DatePicker datePicker, int year, int month, int day)
            {
                // The text is built from the picker values as day-month-year without zero padding,
                // so day 5, month 3, year 1990 gives "5-3-1990"; the month is written exactly as
                // the picker passes it.
                editTextDob.setText(day + "-" + month + "-" + year);
            }
        });
    }

    /**
     * Passes straight through to loadImageFromPath; nId is carried along unchanged with the path
     * and type.
     */
    private void checkImageUploadQueue(String imagePathString, String type, String nId)
    {

        loadImageFromPath(imagePathString, type, nId);
    }


    private void loadImageFromPath(String imagePathString, String type, String nId)
    {

        // Decoding the whole file serves as the check that the path holds a readable image; a null
        // bitmap stops the upload and shows a toast instead.
        Bitmap bitmapImage = BitmapFactory.decodeFile(imagePathString);

        if (bitmapImage != null)
        {
            uploadFile(imagePathString, bitmapImage, type, nId);
        } else
        {
            Utils.showToast(HealthNetworkUserProfileEdit.this, getResources().getString(R.string.error_image_bytes_empty));
        }
    }

    private void uploadFile(final String stringPath, final Bitmap bitmapImage, final String type, final String nId)
    {

        // Sends the file at stringPath to the avatar attachment endpoint, with the action bar
        // progress view as the busy indicator.
        FileUploadManager fileUploadManager = new FileUploadManager(HealthNetworkUserProfileEdit.this, stringPath, ApiConstant.UPLOAD_ATTACHMENT_AVATAR, progressViewLayout);
        fileUploadManager.onFileUploadListener(new FileUploadManager.ResponseListener()
        {
            @Override
            public void responseSuccess(String responseString)
            {
                Log.v("UPLOAD", "13Jul2015 responseSuccess " + responseString);
                parseResponse(responseString, bitmapImage, type, stringPath, nId);
            }

            @Override
            public void responseFailure(Exception e)
            {
                // A failed upload is only logged; profileIcon and the shown image keep their
                // previous values.
                Log.v("UPLOAD", "13Jul2015 responseFailure " + e.toString());

            }
        });
    }

    private void parseResponse(String responseString, Bitmap bitmapImage, String type, String stringPath, String nId)
    {

        try
        {
            JSONObject jsonObject = new JSONObject(responseString);
            // A missing or false status changes nothing, so the earlier icon stays the one that
            // will be saved.
            if (jsonObject.has("status"))
            {

                boolean status = jsonObject.optBoolean("status");
                if (status)
                {

                    if (jsonObject.has("attachmentId"))
                    {
                        attachmentId = jsonObject.optString("attachmentId");
                    }

                    if (jsonObject.has("imageUrl"))
                    {

                        profileIcon = jsonObject.optString("imageUrl");
                        imageViewProfieImage.loadImageFromUrl(profileIcon, 2);

                    }

                    // Only camera captures are deleted after a successful upload; files picked
                    // from the gallery are left where they are.
                    if (type.equalsIgnoreCase("CAMERA"))
                    {
                        File file = new File(stringPath);
                        file.delete();
                    }
                }
            }


        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void callEditAvatar()
    {

        Log.v("LOG", "Error 08Dec2015 callLogin");


        String hCondition = "";

        // Appends the separator after every name, so the tail must be trimmed below.
        for (int i = 0; i < healthCondition.size(); i++)
        {

            hCondition += healthCondition.get(i) + "####";
        }

        // Strips the trailing separator: ["Asthma", "Diabetes"] builds "Asthma####Diabetes####"
        // and becomes "Asthma####Diabetes", while an empty list stays "".
        if (hCondition.length() > 0)
            hCondition = hCondition.substring(0, hCondition.length() - 4);

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.SAVE_AVATAR, false, progressViewLayout);


        // key and values are parallel by index, so a new form field must be added at the same
        // position in both arrays.
        String[] key = {"avatarName", "avatarIcon", "healthConditions", "dateOfBirth", "gender", "token"};
        // The date-of-birth text is converted to milliseconds using the dd-MM-yyyy pattern, the
        // day-month-year layout the date picker writes.
        String[] values = {editTextNickName.getText().toString(), profileIcon, hCondition, Utils.getMiliSecondsFromGivenDateString(editTextDob.getText().toString(), "dd-MM-yyyy"), gender, AppPreference.getAuthToken(HealthNetworkUserProfileEdit.this)};

        for (int i = 0; i < key.length; i++)
        {
            // the auth token is masked in the log
            Log.v("LOG", "23Jan2015 Name " + key[i] + " VAlue " + ("token".equals(key[i]) ? "****" : values[i]));
        }


        fetchCachedResponse.postResponse(key, values, new FetchCachedResponse.FindCachedResponse()
        {
            @Override
            public void responseFromCache(String response)
            {
                Log.v("LOG", "23Jan2015 successResponse " + response);
            }

            @Override
            public void responseFromLive(String response)
            {
                Log.v("LOG", "23Jan2015 successResponse " + response);
                parseApiResponse(response);
            }

            private void parseApiResponse(String response)
            {
                Log.v("LOG", "11Dec2015 successResponse " + response);
                JSONObject jsonObject = null;
                try
                {
                    jsonObject = new JSONObject(response);

                    // A true status returns RESULT_OK with an empty intent and closes; a false
                    // status or bad JSON keeps the screen open with its fields intact.
                    if (Utils.checkHasOrNull(jsonObject, "status") && jsonObject.optBoolean("status"))
                    {
                        Utils.hideSoftKeyboard(HealthNetworkUserProfileEdit.this);
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String error)
            {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // Gallery pick: the URI is turned into a file path, size-checked and handed to the
            // upload chain.
            case Utils.REQUEST_FILE_CHOOSER:
                if (resultCode == RESULT_OK)
                {

                    Uri uri = data.getData();
                    Log.d("Log", "File Uri: " + uri.toString());
                    // Get the path
                    String path = null;
                    try
                    {
                        // Four path helpers are tried in turn, each only while path is still null;
                        // each helper's exception is caught so the next one still gets its chance.
                        path = Utils.getPath(HealthNetworkUserProfileEdit.this, uri);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        Log.d("Log", "10Jul2015 URISyntaxException ");

                    }

                    Log.d("Log", "10Jul2015 File Path: " + path);

                    if (path == null)
                    {

                        try
                        {
                            path = Utils.getPath2(HealthNetworkUserProfileEdit.this, uri);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            Log.d("Log", "10Jul2015 URISyntaxException ");
                        }
                    }

                    if (path == null)
                    {
                        Log.d("Log", "10Jul2015 path == null ");

                        try
                        {
                            path = Utils.getFilePathForN(HealthNetworkUserProfileEdit.this, uri);
                            System.out.println(path + " 17092019");
                            Log.d("Log", "10Jul2015 File Path 3: " + path);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            Log.d("Log", "10Jul2015 URI Syntax Exception 2 ");
                        }
                    }


                    if (path == null)
                    {
                        Log.d("Log", "10Jul2015 path == null ");

                        try
                        {
                            path = Utils.getFilePathFromUri(HealthNetworkUserProfileEdit.this, uri);
                            System.out.println(path + " 17092019");
                            Log.d("Log", "10Jul2015 File Path 4: " + path);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            Log.d("Log", "10Jul2015 URI Syntax Exception 4 ");
                        }
                    }

                    // If no helper produced a path, a toast is shown and nothing is uploaded.
                    if (path == null)
                    {
                        Utils.showToast(HealthNetworkUserProfileEdit.this, getResources().getString(R.string.error_image_path_missing_));
                        return;
                    }

                    long totalFileSize = Utils.getFileSize(path);

                    // Files whose size, as reported by Utils.getFileSize, exceeds 5000 are refused
                    // before any decoding or upload.
                    if (totalFileSize > 5000L)
                    {
                        Utils.showToast(HealthNetworkUserProfileEdit.this, getResources().getString(R.string.attachment_should_not_exceed_size));
                        return;
                    }

                    // The "GALLERY" type keeps the picked file after upload; the current time is
                    // passed as nId.
                    checkImageUploadQueue(path, "GALLERY", "" + Utils.getCurrentDateInMilis());
                }
                // end of Choose file
                break;

            case Utils.REQUEST_CAMERA:
                // capture image result..

                if (resultCode == RESULT_OK)
                {
                    // Without a remembered capture file there is nothing to read, so the result is
                    // dropped.
                    if (cameraFile == null)
                    {
                        return;
                    }

                    // The file's toString form is used as its path for both the size check and the
                    // upload.
                    long totalFileSize = Utils.getFileSize("" + cameraFile);

                    if (totalFileSize > 5000L)
                    {
                        Utils.showToast(HealthNetworkUserProfileEdit.this, getResources().getString(R.string.attachment_should_not_exceed_size));
                        return;
                    }

                    // The "CAMERA" type makes parseResponse delete this file once the upload
                    // succeeds.
                    checkImageUploadQueue("" + cameraFile, "CAMERA", "" + Utils.getCurrentDateInMilis());
                }


        }

        // Unhandled request codes, and handled ones that finished without an early return, reach
        // the base class here.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
