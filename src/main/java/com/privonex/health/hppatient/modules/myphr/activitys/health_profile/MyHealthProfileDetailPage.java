/*
 * Shows a patient's health profile, parsed from a JSON string passed in the USER extra, and
 * manages the patient's insurance entries on the same screen. onCreate reads the extra, builds the
 * action bar, binds views, wires the insurance buttons, fills the profile through setExtra, and
 * then fetches the insurance list. The action bar edit icon and the tappable prompt texts open the
 * edit page. Its result replaces user, saveExtra refills the views, and both back paths return
 * user to the caller. The insurance area switches between a list of inflated rows and a two-field
 * form: add or edit opens the form, validate and callAddInsurance post it, and a successful post
 * reloads the list. The shared state is the user text, a model list kept index-aligned with
 * listView's children, and the insurnceId chosen by the most recently clicked save.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.health_profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewTertiary;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.askquestions.doaction.DialogActions;
import com.privonex.health.hppatient.modules.insurance.adapter.InsuranceMainListAdapter;
import com.privonex.health.hppatient.modules.insurance.doaction.DoActionInsurance;
import com.privonex.health.hppatient.modules.insurance.model.InsuranceModel;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the current profile JSON in user, which every refill, the edit page launch and the result
 * returned on back all read; the insurance section reuses this screen, switching between a list
 * and a two-field form.
 */
public class MyHealthProfileDetailPage extends BaseActivity {
    /**
     * Holds this activity as a BaseActivity so anonymous listeners can pass it to DialogActions
     * and Utils.startPdfViewer; it is assigned first in onCreate, before any listener can fire.
     */
    BaseActivity mActivity;
    /**
     * Blurred header image, main avatar and identification attachment thumbnail; all three load
     * through loadImageFromUrl with a second argument of 2.
     */
    CachedImageView imageViewProfileBlur, imageViewMainImage,
            imageViewIdentifierattch;
    CustomActionBar actionBar;
    /**
     * Progress view taken from the action bar; callAddInsurance hands it to FetchCachedResponse
     * for the insurance post.
     */
    View progressViewLayout;

    /**
     * The code switches these as a group: opening a form hides addNew and shows cancel and save,
     * and returning to the list does the reverse.
     */
    ImageViewBase addNew, imgCancel, imgSave;
    /**
     * reladdView is the add/edit form and listView the container of inflated insurance rows; each
     * mode switch shows one and hides the other.
     */
    LinearLayout reladdView, listView;
    /**
     * Scrolled to its bottom after the form opens or a save starts, so the form below the profile
     * comes into view.
     */
    ScrollView scrollView;
    /**
     * Provider and policy inputs; validate requires both to be non-empty and callAddInsurance
     * posts their text.
     */
    FloatingMultiLineEditTextExt editProvider, editPolicy;

    InsuranceMainListAdapter insuranceMainListAdapter;
    /**
     * Models of the rows currently in listView, in the same order as its child views; delete
     * relies on this to remove the view at the model's index. Cleared and refilled on every
     * successful list response.
     */
    ArrayList<InsuranceModel> insuranceModelArrayList;


    @Override
    protected String getActivityId() {
        return "MyHealthProfileDetailPage";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_health_profile_detail_page;
    }

    /**
     * Profile JSON text from the USER extra, later replaced by the edit page's result; it is what
     * goToEdit sends and what back returns.
     */
    String user;

    /**
     * Order matters: the extra must be read before setExtra parses it, and init must bind views
     * before setAction and setExtra touch them; the insurance fetch comes last so its rows land in
     * views that already exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        getExtras();
        setUpActionBar();
        init();
        setAction();
        setExtra(user);
        getInsuranceList();
        Log.v("LOG","29Jan2015 "+user);
    }

    /**
     * Wires the insurance mode buttons. It runs again after each successful save; setting a click
     * listener replaces the previous one, so the repeat call does not stack handlers.
     */
    private void setAction() {
        addNew.setVisibility(View.VISIBLE);
        addNew.setBackground(getResources().getDrawable(R.drawable.in_plus));

        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                AddInsuranceValue();
            }
        });

        // Cancel only switches back to list mode; the form fields keep their text until the next
        // add or edit overwrites them.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {


                reladdView.setVisibility(View.GONE);

                listView.setVisibility(View.VISIBLE);

                imgCancel.setVisibility(View.GONE);

                imgSave.setVisibility(View.GONE);

                addNew.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Binds every view by id and sets image placeholders; it must run before anything that reads
     * these fields, as they are null until assigned here.
     */
    void init() {

        textViewcontactAddress = (SmallTextView) findViewById(R.id.textViewcontactAddress);
        textViewphoneNum = (SmallTextView) findViewById(R.id.textViewphoneNum);
        // The name view is bound to the layout id textViewTitle2, not an id named after the field.
        textViewName = (TextViewTertiary) findViewById(R.id.textViewTitle2);

        textViewAgeGender = (TextViewTertiary) findViewById(R.id.textViewAgeGender);
        textViewBMI = (TextViewTertiary) findViewById(R.id.textViewBMI);
        textViewBloodGrop = (SmallTextView) findViewById(R.id.textViewBloodGrop);


        textViewheight = (SmallTextView) findViewById(R.id.textViewheight);
        textViewWeight = (SmallTextView) findViewById(R.id.textViewWeight);
        textViewOccupation = (SmallTextView) findViewById(R.id.textViewOccupation);

        imageViewProfileBlur = (CachedImageView) findViewById(R.id.imageViewProfileBlur);
        imageViewMainImage = (CachedImageView) findViewById(R.id.imageViewMainImage);
        textViewIdentifier = (SmallTextView) findViewById(R.id.textViewIdentifier);
        imageViewIdentifierattch = (CachedImageView) findViewById(R.id.imageViewIdentifierfile);
        textViewView = (LinkTypeText) findViewById(R.id.textViewView);
        attachmentBase = (RelativeLayout) findViewById(R.id.attachmentBase);
        textViewJoiningDate = (SmallTextView) findViewById(R.id.textViewJoiningDate);
        textViewPatientID = (SmallTextView) findViewById(R.id.textViewPatientID);

        // Placeholder drawables for the avatar and the blurred header while their images load or
        // fail.
        imageViewMainImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.neutral_user_avatar_sq_icon);
        imageViewProfileBlur.setLoadingAndErrorImage(R.drawable.sharp_square_white_color, R.drawable.splash);
        // Center-crop on both inner ImageViews fills the frame and trims overflow instead of
        // letterboxing.
        imageViewProfileBlur.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViewMainImage.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);


        addNew = (ImageViewBase) findViewById(R.id.addNew);
        imgCancel = (ImageViewBase) findViewById(R.id.imgCancel);
        imgSave = (ImageViewBase) findViewById(R.id.imgSave);
        listView = (LinearLayout) findViewById(R.id.listView);
        reladdView = (LinearLayout) findViewById(R.id.reladdView);
        // A fresh empty list each time init runs; parseResponse clears it again before refilling.
        insuranceModelArrayList = new ArrayList<>();
        editProvider = (FloatingMultiLineEditTextExt) findViewById(R.id.editProvider);
        editPolicy = (FloatingMultiLineEditTextExt) findViewById(R.id.editPolicy);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    /**
     * Profile text views filled by setExtra and saveExtra; each keeps its layout text when the
     * matching JSON key is absent.
     */
    TextViewTertiary textViewName, textViewAgeGender, textViewBMI;
    SmallTextView textViewBloodGrop, textViewheight, textViewWeight, textViewOccupation;
    SmallTextView textViewIdentifier, textViewcontactAddress;
    SmallTextView textViewphoneNum, textViewJoiningDate, textViewPatientID;
    /**
     * Container of the identification attachment; hidden when identificationImage is empty.
     */
    RelativeLayout attachmentBase;
    LinkTypeText textViewView;
    /**
     * Request code for the edit page; onActivityResult only accepts results carrying this code.
     */
    int REQUEST_CODE = 1988;

    /**
     * Reads the profile JSON the caller passed under the USER key.
     */
    void getExtras() {
        user = getIntent().getExtras().getString("USER");
    }

    /**
     * Refills the profile views from the edited user JSON returned by the edit page. It runs the
     * same per-field steps as setExtra but does not read the stored patient info, so the joining
     * date keeps its earlier text and the patient ID comes only from the user JSON. Any
     * JSONException stops the remaining fields, which keep what they showed before.
     */
    void saveExtra(String user) {
        try {
            // If the user text does not parse, control jumps straight to the catch and no view is
            // touched.
            JSONObject jsonObject = new JSONObject(user);
            if (Utils.checkHasOrNull(jsonObject, "fullName"))
                textViewName.setText(jsonObject.optString("fullName"));
            // Without a profileIcon both header images still get a load call with an empty URL, so
            // neither keeps an earlier picture.
            if (Utils.checkHasOrNull(jsonObject, "profileIcon")) {
                imageViewProfileBlur.loadImageFromUrl(jsonObject.optString("profileIcon"), 2);
                imageViewMainImage.loadImageFromUrl(jsonObject.optString("profileIcon"), 2);
            } else {
                imageViewProfileBlur.loadImageFromUrl("", 2);
                imageViewMainImage.loadImageFromUrl("", 2);
            }
            if (Utils.checkHasOrNull(jsonObject, "identificationNumber"))
                textViewIdentifier.setText(jsonObject.optString("identificationNumber"));
            // optString yields an empty string when the key is missing, which takes the else
            // branch and hides the attachment block; a JSON null yields the text 'null', which
            // passes this test and is left to checkHasOrNull.
            final String fileName = jsonObject.optString("identificationImage");
            if (!fileName.equals("")) {
                if (Utils.checkHasOrNull(jsonObject, "identificationImage")) {
                    imageViewIdentifierattch.setVisibility(View.VISIBLE);
                    textViewView.setVisibility(View.VISIBLE);
                    attachmentBase.setVisibility(View.VISIBLE);
                    // The click handler captures fileName, so it acts on the file set when this
                    // method ran; a later refill sets a new listener.
                    textViewView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (fileName != null && fileName.length() != 0) {

                                // Any name containing .jpg, .jpeg or .png anywhere in its text
                                // opens the in-app image dialog. Other names open the PDF viewer
                                // only when they have an extension: splitting at the last dot
                                // gives 2 parts for 'scan.pdf' but 1 for 'scan' or 'scan.', which
                                // then do nothing.
                                if (fileName.contains(".jpg") ||
                                        fileName.contains(".jpeg") || fileName.contains(".png")) {
                                    Log.v("LOG", "12Aug2015 IN jpeg block " + fileName);

                                    DialogActions da = new DialogActions(mActivity);
                                    da.showImageDialog(fileName);
                                } else if (fileName.split("\\.(?=[^\\.]+$)").length == 2) {
                                    Utils.startPdfViewer(fileName, mActivity);
                                }
                            }
                        }
                    });
                    // The thumbnail loads from the same value that fileName holds.
                    imageViewIdentifierattch.loadImageFromUrl(jsonObject.optString("identificationImage"), 2);
                }
            } else {
                attachmentBase.setVisibility(View.GONE);
            }
            if (Utils.checkHasOrNull(jsonObject, "occupation"))
                textViewOccupation.setText(jsonObject.optString("occupation"));
            // Builds one line per contact entry whose number is non-blank after trimming, as
            // calling code followed by number. For [{phoneCallingCode:'+1', number:'555'},
            // {number:' '}] the loop gives '+1555\n'; the trailing newline is then cut, leaving
            // '+1555'.
            if (Utils.checkHasOrNull(jsonObject, "contactNumbers")) {
                String newNumber = "";
                JSONArray jsonArray = jsonObject.optJSONArray("contactNumbers");
                for (int count = 0; count < jsonArray.length(); count++) {
                    newNumber = newNumber
                            + (jsonArray
                            .optJSONObject(count).optString("number")
                            .trim().length() == 0 ? "" : jsonArray
                            .optJSONObject(count).optString(
                                            "phoneCallingCode")
                            + jsonArray.optJSONObject(count).optString(
                            "number") + "\n");

                }
                if(newNumber.length() != 0){
                    newNumber = newNumber.substring(0, newNumber.length() - 1);
                }
                // Removes every 'null' substring, which clears calling codes that were JSON null:
                // optString gives 'null', so 'null555' becomes '555'.
                textViewphoneNum.setText(newNumber.replace("null", ""));
            }
            // Joins address, city, street, stateName, countryName and zip in that order, one per
            // line, skipping any that are blank or the text 'null'. With city 'Springfield', zip
            // '12345' and the rest missing, the text is 'Springfield\n12345\n' before the last
            // newline is cut.
            if (Utils.checkHasOrNull(jsonObject, "userLocation")) {
                String placi = "";
                JSONObject jsonAddress = jsonObject
                        .optJSONObject("userLocation");
                placi = placi
                        + ((!jsonAddress.optString("address")
                        .equalsIgnoreCase("null"))
                        && (!jsonAddress.optString("address")
                        .trim().isEmpty()) ? jsonAddress
                        .optString("address")
                        + "\n" : "");
                placi = placi
                        + ((!jsonAddress.optString("city")
                        .equalsIgnoreCase("null"))
                        && (!jsonAddress.optString("city").trim()
                        .isEmpty()) ? jsonAddress
                        .optString("city") + "\n" : "");
                placi = placi
                        + ((!jsonAddress.optString("street")
                        .equalsIgnoreCase("null"))
                        && (!jsonAddress.optString("street").trim()
                        .isEmpty()) ? jsonAddress
                        .optString("street") + "\n" : "");
                placi = placi
                        + ((!jsonAddress.optString("stateName")
                        .equalsIgnoreCase("null"))
                        && (!jsonAddress.optString("stateName")
                        .trim().isEmpty()) ? jsonAddress
                        .optString("stateName") + "\n" : "");
                placi = placi
                        + ((!jsonAddress.optString("countryName")
                        .equalsIgnoreCase("null"))
                        && (!jsonAddress.optString("countryName")
                        .trim().isEmpty()) ? jsonAddress
                        .optString("countryName") + "\n" : "");
                placi = placi
                        + ((!jsonAddress.optString("zip")
                        .equalsIgnoreCase("null"))
                        && (!jsonAddress.optString("zip")
                        .trim().isEmpty()) ? jsonAddress
                        .optString("zip") + "\n" : "");
                // Drops only the final newline; the length check keeps substring from running on
                // an empty string, where length - 1 would be -1.
                if (placi.length() != 0) {
                    placi = placi.substring(0, placi.length() - 1);
                }

                textViewcontactAddress.setText(placi);
            }
            // Age and gender, BMI, height, weight and blood group all come from the nested
            // personalHealthRecord object; when it is absent, none of these views changes.
            if (Utils.checkHasOrNull(jsonObject, "personalHealthRecord")) {
                JSONObject jsonObjectPhr = jsonObject.optJSONObject("personalHealthRecord");
                String age = "";
                // The dateOfBirth text is shown as given, with no age computed from it.
                if (Utils.checkHasOrNull(jsonObjectPhr, "dateOfBirth")) {
                    age = jsonObjectPhr.optString("dateOfBirth");
                    textViewAgeGender.setText(age);
                    textViewAgeGender.setVisibility(View.VISIBLE);
                }
                if (Utils.checkHasOrNull(jsonObjectPhr, "gender")) {
                    String gender = Utils.getGender(this, jsonObjectPhr.optString("gender"));
                    // The gender from getGender is added after ', ' only when a birth-date text is
                    // already there, so gender on its own shows without a leading comma.
                    if (!gender.equals("")) {
                        age = age + (age.trim().isEmpty() ? "" : ", ") + gender;
                        textViewAgeGender.setText(age);
                        textViewAgeGender.setVisibility(View.VISIBLE);
                    }
                }

                // BMI is hidden when it is missing or its text is exactly '0'; otherwise it is
                // prefixed with the BMI label and passed through stringFromLocale.
                if (Utils.checkHasOrNull(jsonObjectPhr, "BMI") && !jsonObjectPhr.optString("BMI").equalsIgnoreCase("0")) {
                    textViewBMI.setText(getResources().getString(R.string.BMI) + " " + Utils.stringFromLocale(this, jsonObjectPhr.optString("BMI")));
                    textViewBMI.setVisibility(View.VISIBLE);
                } else {
                    textViewBMI.setVisibility(View.GONE);
                }
                // The unit comes from two JSON sources. The user's unit settings give an integer
                // index for height, with optInt returning 0 when it is absent. The 'height' object
                // of JsonString.unitJson maps that index, used as a string key, to a unit label,
                // which getShortHandUnit trims to its bracketed short form.
                if (Utils.checkHasOrNull(jsonObjectPhr, "height")) {

                    JSONObject jsonObjectUnit = new JSONObject(JsonString.unitJson);
                    int value = new JSONObject(AppPreference.getUserUnitSettings(this))
                            .optInt("height");

                    String heightUnit = jsonObjectUnit.optJSONObject("height").optString(value + "");

                    textViewheight.setText(Utils.stringFromLocale(this, jsonObjectPhr.optString("height")) + " " + getShortHandUnit(heightUnit));
                } else {
                    // A missing height shows a prompt in the label color and becomes a link to the
                    // edit page through setActionOnText.
                    textViewheight.setText(R.string.myHealthProfileDetailPage_Enter_height);
                    textViewheight.setTextColor(getResources().getColor(R.color.app_label_color));
                    setActionOnText(textViewheight);
                }

                // Uses the same unit lookup as height, with the 'weight' index and table.
                if (Utils.checkHasOrNull(jsonObjectPhr, "weight")) {

                    JSONObject jsonObjectUnit = new JSONObject(JsonString.unitJson);
                    int value = new JSONObject(AppPreference.getUserUnitSettings(this))
                            .optInt("weight");

                    String weightUnit = jsonObjectUnit.optJSONObject("weight").optString(value + "");

                    textViewWeight.setText(Utils.stringFromLocale(this, jsonObjectPhr.optString("weight")) + " " + getShortHandUnit(weightUnit));
                } else {
                    textViewWeight.setText(R.string.myHealthProfileDetailPage_Enter_weight);
                    textViewWeight.setTextColor(getResources().getColor(R.color.app_label_color));
                    setActionOnText(textViewWeight);
                }
                // Unlike height and weight, this check does not go through checkHasOrNull: a
                // missing key gives an empty string and a JSON null gives 'null', and both show
                // the prompt.
                if (jsonObjectPhr.optString("bloodGroup").trim().isEmpty() || jsonObjectPhr.optString("bloodGroup").equals("null")) {
                    textViewBloodGrop.setText(R.string.myHealthProfileDetailPage_Enter_BloodGroup);
                    textViewBloodGrop.setTextColor(getResources().getColor(R.color.app_label_color));
                    setActionOnText(textViewBloodGrop);
                } else {
                    textViewBloodGrop.setText(jsonObjectPhr.optString("bloodGroup"));
                }
            }
            // The patient ID is taken from the user JSON when present.
            if (Utils.checkHasOrNull(jsonObject, "medicalRecordNumber"))
                textViewPatientID.setText(jsonObject.optString("medicalRecordNumber"));


        } catch (JSONException e) {
            // The error is only logged; views filled before the failure keep their new values and
            // the rest keep their old ones.
            e.printStackTrace();
        }
    }

    /**
     * First fill of the profile views from the USER extra, called once from onCreate. Beyond the
     * fields saveExtra handles, it reads the stored patient info for the joining date and a
     * fallback patient ID.
     */
    void setExtra(String user) {
        try {
            JSONObject jsonObject = new JSONObject(user);
            if (Utils.checkHasOrNull(jsonObject, "fullName"))
                textViewName.setText(jsonObject.optString("fullName"));
            if (Utils.checkHasOrNull(jsonObject, "profileIcon")) {
                imageViewProfileBlur.loadImageFromUrl(jsonObject.optString("profileIcon"), 2);
                imageViewMainImage.loadImageFromUrl(jsonObject.optString("profileIcon"), 2);
            } else {
                imageViewProfileBlur.loadImageFromUrl("", 2);
                imageViewMainImage.loadImageFromUrl("", 2);
            }
            if (Utils.checkHasOrNull(jsonObject, "identificationNumber"))
                textViewIdentifier.setText(jsonObject.optString("identificationNumber"));
            final String fileName = jsonObject.optString("identificationImage");
            // An empty identificationImage leaves attachmentBase hidden; a non-empty one makes the
            // thumbnail, the View link and the container visible together.
            if (!fileName.equals("")) {
                if (Utils.checkHasOrNull(jsonObject, "identificationImage")) {
                    imageViewIdentifierattch.setVisibility(View.VISIBLE);
                    textViewView.setVisibility(View.VISIBLE);
                    attachmentBase.setVisibility(View.VISIBLE);
                    textViewView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // optString never returns null, so fileName is non-null here and the
                            // check comes down to its length.
                            if (fileName != null && fileName.length() != 0) {

                                if (fileName.contains(".jpg") ||
                                        fileName.contains(".jpeg") || fileName.contains(".png")) {
                                    Log.v("LOG", "12Aug2015 IN jpeg block " + fileName);

                                    DialogActions da = new DialogActions(mActivity);
                                    da.showImageDialog(fileName);
                                } else if (fileName.split("\\.(?=[^\\.]+$)").length == 2) {
                                    Utils.startPdfViewer(fileName, mActivity);
                                }
                            }
                        }
                    });
                    imageViewIdentifierattch.loadImageFromUrl(jsonObject.optString("identificationImage"), 2);
                }
            } else {
                attachmentBase.setVisibility(View.GONE);
            }
            if (Utils.checkHasOrNull(jsonObject, "occupation"))
                textViewOccupation.setText(jsonObject.optString("occupation"));
            if (Utils.checkHasOrNull(jsonObject, "contactNumbers")) {
                String newNumber = "";
                JSONArray jsonArray = jsonObject.optJSONArray("contactNumbers");
                for (int count = 0; count < jsonArray.length(); count++) {
                    newNumber = newNumber
                            + (jsonArray
                            .optJSONObject(count).optString("number")
                            .trim().length() == 0 ? "" : jsonArray
                            .optJSONObject(count).optString(
                                            "phoneCallingCode")
                            + jsonArray.optJSONObject(count).optString(
                            "number") + "\n");

                }
                if(newNumber.length() != 0){
                    newNumber = newNumber.substring(0, newNumber.length() - 1);
                }
                textViewphoneNum.setText(newNumber.replace("null", ""));
            }
            // A key whose text is 'NULL' or 'Null' is also skipped, because the comparison ignores
            // case.
            if (Utils.checkHasOrNull(jsonObject, "userLocation")) {
                String placi = "";
                JSONObject jsonAddress = jsonObject
                        .optJSONObject("userLocation");
                placi = placi
                        + ((!jsonAddress.optString("address")
                        .equalsIgnoreCase("null"))
                        && (!jsonAddress.optString("address")
                        .trim().isEmpty()) ? jsonAddress
                        .optString("address")
                        + "\n" : "");
                placi = placi
                        + ((!jsonAddress.optString("city")
                        .equalsIgnoreCase("null"))
                        && (!jsonAddress.optString("city").trim()
                        .isEmpty()) ? jsonAddress
                        .optString("city") + "\n" : "");
                placi = placi
                        + ((!jsonAddress.optString("street")
                        .equalsIgnoreCase("null"))
                        && (!jsonAddress.optString("street").trim()
                        .isEmpty()) ? jsonAddress
                        .optString("street") + "\n" : "");
                placi = placi
                        + ((!jsonAddress.optString("stateName")
                        .equalsIgnoreCase("null"))
                        && (!jsonAddress.optString("stateName")
                        .trim().isEmpty()) ? jsonAddress
                        .optString("stateName") + "\n" : "");
                placi = placi
                        + ((!jsonAddress.optString("countryName")
                        .equalsIgnoreCase("null"))
                        && (!jsonAddress.optString("countryName")
                        .trim().isEmpty()) ? jsonAddress
                        .optString("countryName") + "\n" : "");
                placi = placi
                        + ((!jsonAddress.optString("zip")
                        .equalsIgnoreCase("null"))
                        && (!jsonAddress.optString("zip")
                        .trim().isEmpty()) ? jsonAddress
                        .optString("zip") + "\n" : "");
                if (placi.length() != 0) {
                    placi = placi.substring(0, placi.length() - 1);
                }

                textViewcontactAddress.setText(placi);
            }
            // textViewAgeGender is only ever made visible here; until then its visibility comes
            // from the layout.
            if (Utils.checkHasOrNull(jsonObject, "personalHealthRecord")) {
                JSONObject jsonObjectPhr = jsonObject.optJSONObject("personalHealthRecord");
                String age = "";
                if (Utils.checkHasOrNull(jsonObjectPhr, "dateOfBirth")) {
                    age = jsonObjectPhr.optString("dateOfBirth");
                    textViewAgeGender.setText(age);
                    textViewAgeGender.setVisibility(View.VISIBLE);
                }
                if (Utils.checkHasOrNull(jsonObjectPhr, "gender")) {
                    String gender = Utils.getGender(this, jsonObjectPhr.optString("gender"));
                    if (!gender.equals("")) {
                        age = age + (age.trim().isEmpty() ? "" : ", ") + gender;
                        textViewAgeGender.setText(age);
                        textViewAgeGender.setVisibility(View.VISIBLE);
                    }
                }

                if (Utils.checkHasOrNull(jsonObjectPhr, "BMI") && !jsonObjectPhr.optString("BMI").equalsIgnoreCase("0")) {
                    textViewBMI.setText(getResources().getString(R.string.BMI) + " " + Utils.stringFromLocale(this, jsonObjectPhr.optString("BMI")));
                    textViewBMI.setVisibility(View.VISIBLE);
                } else {
                    textViewBMI.setVisibility(View.GONE);
                }
                // If the stored unit settings or the unit table are not valid JSON, the
                // JSONException ends the whole method in the catch, leaving weight, blood group,
                // joining date and patient ID unfilled.
                if (Utils.checkHasOrNull(jsonObjectPhr, "height")) {

                    JSONObject jsonObjectUnit = new JSONObject(JsonString.unitJson);
                    int value = new JSONObject(AppPreference.getUserUnitSettings(this))
                            .optInt("height");

                    String heightUnit = jsonObjectUnit.optJSONObject("height").optString(value + "");

                    textViewheight.setText(Utils.stringFromLocale(this, jsonObjectPhr.optString("height")) + " " + getShortHandUnit(heightUnit));
                } else {
                    textViewheight.setText(R.string.myHealthProfileDetailPage_Enter_height);
                    textViewheight.setTextColor(getResources().getColor(R.color.app_label_color));
                    setActionOnText(textViewheight);
                }

                if (Utils.checkHasOrNull(jsonObjectPhr, "weight")) {

                    JSONObject jsonObjectUnit = new JSONObject(JsonString.unitJson);
                    int value = new JSONObject(AppPreference.getUserUnitSettings(this))
                            .optInt("weight");

                    String weightUnit = jsonObjectUnit.optJSONObject("weight").optString(value + "");

                    textViewWeight.setText(Utils.stringFromLocale(this, jsonObjectPhr.optString("weight")) + " " + getShortHandUnit(weightUnit));
                } else {
                    textViewWeight.setText(R.string.myHealthProfileDetailPage_Enter_weight);
                    textViewWeight.setTextColor(getResources().getColor(R.color.app_label_color));
                    setActionOnText(textViewWeight);
                }
                if (jsonObjectPhr.optString("bloodGroup").trim().isEmpty() || jsonObjectPhr.optString("bloodGroup").equals("null")) {
                    textViewBloodGrop.setText(R.string.myHealthProfileDetailPage_Enter_BloodGroup);
                    textViewBloodGrop.setTextColor(getResources().getColor(R.color.app_label_color));
                    setActionOnText(textViewBloodGrop);
                } else {
                    textViewBloodGrop.setText(jsonObjectPhr.optString("bloodGroup"));
                }
            }


            // getJSONObject throws when the stored info has no patient object, which sends control
            // to the catch; the user JSON's patient ID below is then not applied either.
            JSONObject jsonObjectPatientInfo = (new JSONObject(AppPreference.getPatientInfo(this)))
                    .getJSONObject("patient");

            // joiningDate is read as a long and formatted by Utils.getDateFormat with the pattern
            // dd/MM/yyyy.
            if (Utils.checkHasOrNull(jsonObjectPatientInfo, "joiningDate"))
                textViewJoiningDate.setText(Utils.getDateFormat(jsonObjectPatientInfo.getLong("joiningDate")
                        , "dd/MM/yyyy"));

            // The stored patient ID is written first so that the user JSON's value, set next,
            // overrides it when both exist; with neither, the layout text stays.
            if (Utils.checkHasOrNull(jsonObjectPatientInfo, "medicalRecordNumber"))
                textViewPatientID.setText(jsonObjectPatientInfo.optString("medicalRecordNumber"));

            if (Utils.checkHasOrNull(jsonObject, "medicalRecordNumber"))
                textViewPatientID.setText(jsonObject.optString("medicalRecordNumber"));


        } catch (JSONException e) {
            // Only logged, as in saveExtra.
            e.printStackTrace();
        }
    }

    /**
     * Returns the text between the first '(' and the first ')', or the input unchanged when it has
     * no '('. For example, 'Kilograms (kg)' gives 'kg'.
     */
    private String getShortHandUnit(String unit) {
        if (unit.contains("(")) {
            unit = unit.substring(unit.indexOf("(") + 1, unit.indexOf(")"));
        }
        return unit;
    }

    /**
     * Makes a prompt text open the edit page, the same target as the action bar's edit icon.
     */
    private void setActionOnText(final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        goToEdit();
            }
        });
    }

    /**
     * Logs a click event through the BaseActivity helper, then starts the edit page with the
     * current user JSON; its result comes back to onActivityResult under REQUEST_CODE.
     */
    void goToEdit() {
        setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_Edit_Profile_Link_from_PHR_Context)}});
        Intent intent = new Intent(this, MyHealthProfileDetailEditPage.class);
        intent.putExtra("USER", user);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Builds the custom action bar with a back icon and an edit icon; the search and main-menu
     * callbacks are left empty.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0,
                R.drawable.phr_my_profile_edit, 0);

        actionBar.setActionBarTitle(R.string.my_health_profile_title_bar_text);
        // Kept for the progress indicator in callAddInsurance.
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String query) {
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            // The item button is the edit icon set above, and it opens the edit page.
            @Override
            public void onMenuItemButtnCalick() {
                goToEdit();

            }

            // Action bar back behaves the same as onBackPressed, returning the possibly edited
            // user JSON with RESULT_OK.
            @Override
            public void onBackButtonCLick() {
                Intent intent = new Intent();
                intent.putExtra("USER", user);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        });
    }

    /**
     * Reports RESULT_OK with the current user text whether or not it was edited, so the caller
     * receives any changes made through the edit page.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("USER", user);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only a RESULT_OK from the edit page updates the profile; a cancelled edit leaves user and
     * the views as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Replacing user means the next goToEdit and the back result both carry the edited
            // JSON.
            user = data.getExtras().getString("USER");
            saveExtra(user);
        }

    }

    int ACTIVITY_RESULT_CODE = 1991;
    int ACTIVITY_RESULT_CODE_NEW = 1992;

    /**
     * Shows a four-text dialog built from upload-related strings and forwards its positive and
     * negative clicks to the given FileUploadView listener. The two arrays are positional: each
     * color goes with the text at the same index, and only index 1 uses the secondary label color.
     */
    public void showDialog(Activity activity, final FileUploadView.OnBttonClickListener onBttonClickListener) {
        String message[] = new String[4];
        message[0] = getResources().getString(R.string.question_image_upload_dialog_title);
        message[1] = getResources().getString(R.string.question_images_dialog_title_det);
        message[2] = getResources().getString(R.string.question_image_dialog_title_buton_cancel);
        message[3] = getResources().getString(R.string.health_networks_dialog_sorry_title_buton_ok);
        int[] colors = new int[4];
        colors[0] = getResources().getColor(R.color.app_label_color);
        colors[1] = getResources().getColor(R.color.app_label_color_secondary);
        colors[2] = getResources().getColor(R.color.app_label_color);
        colors[3] = getResources().getColor(R.color.app_label_color);

        FourViewCustomDialog dialog = new FourViewCustomDialog(activity,
                message,
                colors,
                new FourViewCustomDialog.OnBttonClickListener() {

                    @Override
                    public void positiveClicked() {
                        onBttonClickListener.positiveClicked();
                    }

                    @Override
                    public void negativeClicked() {
                        onBttonClickListener.negativeClicked();
                    }
                });
        // A transparent window background removes the default dialog frame, so only the dialog's
        // own layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Loads the insurance entries for the stored auth token and rebuilds the list. The cache and
     * live callbacks both go through parseResponse, which clears the models and views first, so if
     * both arrive the later one replaces the earlier instead of appending to it.
     */
    public void getInsuranceList() {


        String url = ApiConstant.GET_INSURANCE + "token="+AppPreference.getAuthToken(this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this,
                url, false,
                getProgressViewLayout());
        // the token is left out of the logged url
        Log.v("LOG", "11Dec2015  url " + ApiConstant.GET_INSURANCE);
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "21Oct2015 responseFromCache " + response);
                parseResponse(response);
            }

            // Only a true status rebuilds; a false status or a parse failure before the clear
            // leaves the current rows and mode untouched.
            private void parseResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    if (Utils.checkHasOrNull(jsonObject, "status") && jsonObject.optBoolean("status")) {
                        // Clearing the models and removing the views together keeps the index
                        // pairing that delete depends on.
                        insuranceModelArrayList.clear();
                        listView.removeAllViews();
                        // A successful load also forces list mode, closing any open add or edit
                        // form.
                        listView.setVisibility(View.VISIBLE);
                        reladdView.setVisibility(View.GONE);

                        imgCancel.setVisibility(View.GONE);

                        imgSave.setVisibility(View.GONE);

                        addNew.setVisibility(View.VISIBLE);
                        // getJSONArray throws when 'insurances' is absent, so the catch runs after
                        // the list has already been emptied and switched to list mode.
                        JSONArray array = jsonObject.getJSONArray("insurances");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject insuranceJson = array.getJSONObject(i);
                            InsuranceModel insuranceModel = new InsuranceModel();
                            insuranceModel.setId(insuranceJson.optString("id"));
                            insuranceModel.setPolicy(insuranceJson.optString("policyNumber"));
                            insuranceModel.setProvider(insuranceJson.optString("provider"));
                            // Every row loaded here is marked deletable.
                            insuranceModel.setCanDelete(true);
                            insuranceModelArrayList.add(insuranceModel);
                        }

                        // One wrap-content params object is shared by every row added below.
                        RelativeLayout.LayoutParams imageLayot = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


                        for (int i = 0; i < insuranceModelArrayList.size(); i++) {


                            // Rows are inflated directly rather than through an adapter; with a
                            // null parent the layout's root params are dropped, and the shared
                            // params apply instead.
                            View adapterView = getLayoutInflater().inflate(R.layout.adapter_insurance_main_list_view, null);
                            TextView textViewTitle = (TextView) adapterView.findViewById(R.id.textViewTitle);

                            SmallTextView textViewSub = (SmallTextView) adapterView.findViewById(R.id.textViewSub);


                            ImageViewBase imageViewEdit = (ImageViewBase) adapterView.findViewById(R.id.imageViewEdit);
                            ImageViewBase imageViewDelete = (ImageViewBase) adapterView.findViewById(R.id.imageViewDelete);


                            textViewTitle.setText(insuranceModelArrayList.get(i).getProvider());
                            textViewSub.setText(insuranceModelArrayList.get(i).getPolicy());

                            // the row's own model, so positions stay right after earlier rows are deleted
                            final InsuranceModel itemModel = insuranceModelArrayList.get(i);
                            // Editing opens the form pre-filled from this row's model; any
                            // exception shows the failure toast.
                            imageViewEdit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        editInsuranceValue(itemModel);
                                    } catch (Exception e) {
                                        Utils.showToast(MyHealthProfileDetailPage.this,
                                                getResources().getString(R.string.add_sensor_start_collecting_data_failed_info_toast));
                                    }
                                }
                            });
                            imageViewDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    DoActionInsurance doActionInsurance = new DoActionInsurance(MyHealthProfileDetailPage.this);
                                    // The delete request runs first; the row is removed locally
                                    // only in onActionSuccess, and a failure leaves it on screen.
                                    doActionInsurance.deleteItem(itemModel.getId(), new DoActionInsurance.DoActionListener() {
                                        @Override
                                        public void onActionSuccess(String s) {

                                            try {
                                                // If itemModel is no longer in the list, indexOf
                                                // gives -1, remove throws, and the catch shows the
                                                // toast without touching the views.
                                                int pos = insuranceModelArrayList.indexOf(itemModel);
                                                insuranceModelArrayList.remove(pos);

                                                // Removing the view at the same index keeps
                                                // listView's children aligned with the model list.
                                                listView.removeViewAt(pos);
                                            } catch (Exception e) {
                                                Utils.showToast(MyHealthProfileDetailPage.this,
                                                        getResources().getString(R.string.add_sensor_start_collecting_data_failed_info_toast));
                                            }

                                        }

                                        // A failed delete has no handling here.
                                        @Override
                                        public void onActionFail(String s) {

                                        }
                                    });
                                }
                            });
                            listView.addView(adapterView, imageLayot);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);
            }

            // A live error leaves the list as it was.
            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }

    /**
     * Only calls through to the superclass; the insurance list is not reloaded on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Switches to form mode for an existing entry: the list is hidden, the form shows the entry's
     * provider and policy, and the save listener is replaced so it records this entry's id before
     * validating.
     */
    public void editInsuranceValue(final InsuranceModel insuranceModel) {
        listView.setVisibility(View.GONE);
        // The scroll is posted so it runs after the visibility changes reach layout; scrolling at
        // once would use the old content height.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);

            }
        });
        reladdView.setVisibility(View.VISIBLE);
        imgCancel.setVisibility(View.VISIBLE);
        imgSave.setVisibility(View.VISIBLE);
        addNew.setVisibility(View.GONE);
        editProvider.setText(insuranceModel.getProvider());
        editPolicy.setText(insuranceModel.getPolicy());


        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // insurnceId is set when save is clicked, not when the form opens, so whichever
                // form was opened last decides the id that is sent.
                insurnceId = insuranceModel.getId();
                validate();
            }
        });
    }

    /**
     * Form mode for a new entry: empty fields and a save listener that sets insurnceId to '-1'
     * before validating.
     */
    public void AddInsuranceValue() {
        listView.setVisibility(View.GONE);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);

            }
        });
        reladdView.setVisibility(View.VISIBLE);
        imgCancel.setVisibility(View.VISIBLE);
        imgSave.setVisibility(View.VISIBLE);
        addNew.setVisibility(View.GONE);
        // The fields are cleared here because cancel leaves earlier text in them.
        editProvider.setText("");
        editPolicy.setText("");
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                insurnceId = "-1";

                validate();
            }
        });
    }

    /**
     * Id sent with a save: '-1' for a new entry, otherwise the edited entry's id. Both save
     * listeners assign it on click, and callAddInsurance reads it.
     */
    String insurnceId = "-1";

    /**
     * Hides the keyboard, then requires a non-empty provider and then a non-empty policy, setting
     * at most one error per call with provider checked first. Text made only of spaces counts as
     * filled, because the length is not trimmed.
     */
    void validate() {
        Utils.hideSoftKeyboard(this);
        if (editProvider.getText().toString().length() == 0) {
            editProvider.setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        } else if (editPolicy.getText().toString().length() == 0) {
            editPolicy.setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;

        } else {
            // Scrolls after starting the request so the form area stays in view while the request
            // runs.
            callAddInsurance();
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);

                }
            });

        }


    }

    /**
     * Posts provider, policy, id and token as parallel name and value arrays; the same endpoint
     * serves both add and edit, told apart by the id.
     */
    private void callAddInsurance() {
        // Hiding save during the request blocks a second submit; every failure path below shows it
        // again.
        imgSave.setVisibility(View.GONE);
        Log.v("LOG", "Error 08Dec2015 callLogin");
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this,
                ApiConstant.POST_INSURANCEADD, false,
                progressViewLayout);

        // name[i] pairs with value[i]; the id goes out under the key 'insurenceId'.
        String name[] = new String[]{"provider", "policyNumber", "insurenceId", "token"};
        String value[] = new String[]{editProvider.getText().toString(), editPolicy.getText().toString(),
                insurnceId, AppPreference.getAuthToken(this)};
        for (int i = 0; i < name.length; i++) {
            // the token value is masked in the log
            Log.v("LOG", "23Jan2015 Name " + name[i] + " VAlue "
                    + ("token".equals(name[i]) ? "***" : value[i]));
        }
        fetchCachedResponse.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {
            // A cached reply is only logged and never parsed, so only a live reply changes the
            // screen.
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "23Jan2015 successResponse " + response);

            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "23Jan2015 successResponse " + response);
                parseApiResponse(response);

            }

            private void parseApiResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // On success the form closes and clears, the listeners are set again, and the
                    // list reloads so the saved entry appears.
                    if (Utils.checkHasOrNull(jsonObject, "status") && jsonObject.optBoolean("status")) {


                        reladdView.setVisibility(View.GONE);

                        imgCancel.setVisibility(View.GONE);

                        imgSave.setVisibility(View.GONE);

                        addNew.setVisibility(View.VISIBLE);
                        editProvider.setText("");
                        editPolicy.setText("");
                        // setAction registers the add and cancel handlers again and shows addNew.
                        setAction();
                        getInsuranceList();

                    } else {
                        // A false status keeps the form open with its text and brings the save
                        // button back for a retry.
                        imgSave.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON also restores save and keeps the form as it
                    // is.
                    imgSave.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String response) {
                // On a live request error, save reappears and the form stays open with the entered
                // text.
                imgSave.setVisibility(View.VISIBLE);
            }
        });
    }
}
