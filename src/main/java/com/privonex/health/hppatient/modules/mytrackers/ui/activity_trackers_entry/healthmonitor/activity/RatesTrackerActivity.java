/*
 * Records one reading for a single-field health tracker and sends it to the server as a new entry
 * or as an update to an existing one. onCreate binds the views, reads the tracker TYPE and
 * TRACKER_ID from the intent, and shapes the input field from a tracker template kept in
 * preferences. The action bar's save button runs validateField. Once the date, value and range
 * checks pass, it calls sedData or updateTRackerData; both fill a JSON body for TYPE and post it
 * through FetchCachedResponse. The shared canSubmit flag blocks a second save while a request is
 * pending, and every failure path sets it back to true.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatesTrackerActivity extends BaseActivity {

    FileUploadView fileUploadView;
    /**
     * TYPE is the key used to look up both the preferences template and the send template in
     * JsonString.sendJson; TRACKER_ID is sent as trackableId.
     */
    String TYPE = "", TRACKER_ID = "", ALL_TRACKERS = "";
    private Activity mActivity;
    /**
     * Selects the update request over the add request in validateField, and when true it stops
     * getExtras from prefilling the field from the cache.
     */
    boolean isUpdateProcess = false;
    FloatingEditText editTextDate;
    RelativeLayout relDateTop;
    CustomActionBar actionBar;
    RipplesButton saveButton;

    /**
     * Range limits read as strings from the template's first field and parsed only at validation
     * time; they stay null when the template has no entry for TYPE.
     */
    String absMax, absMin;
    SquareEditTextExt editTextNote;
    private boolean HAS_ATTACHMENT = true;
    DropDownView oxygenLevelReadingDropdown;
    ArrayList<DropDownModel> dropDownValues;

    FloatingEditText editTextFieldOne;

    /**
     * Definition of the template's first field, which supplies the hint, input type and range
     * limits.
     */
    private JSONObject zeroObject;
    String MONITORING_PACKAGE_ID = "";

    /**
     * Filled from a successful update response and returned to the caller; its id is sent as
     * trackerEntryId in the update request.
     */
    IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
    /**
     * Cleared just before a request is posted; set back to true on a false or missing status, on a
     * parse exception or on a live error, so the user can save again.
     */
    boolean canSubmit = true;

    View progressViewLayout;

    boolean addMissedEntry = false;
    String missedEntryId = "";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_rates_tracker_hm;
    }

    @Override
    protected String getActivityId() {
        return "Select Tracker";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // init must run first because getExtras writes text, hint and input type into
        // editTextFieldOne.
        init();
        getExtras(getIntent());
        setUpActionBar();
        clearUserUnreadNotificationBubbleCount("phr");
    }

    void init() {
        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (FloatingEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);

        oxygenLevelReadingDropdown = (DropDownView) findViewById(R.id.oxygenLevelReadingDropdown);
        editTextFieldOne = (FloatingEditText) findViewById(R.id.editTextFieldLevel);
        // Defaults the date to now, in the same pattern that validateField and both requests use
        // to parse it back.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
    }

    private void getExtras(Intent intent) {
        // With no extras, TYPE stays empty and no template setup happens, so absMin and absMax
        // stay null.
        if (intent.getExtras() != null) {
            try {
                TYPE = getIntent().getExtras().getString("TYPE");
                TRACKER_ID = intent.getExtras().getString("TRACKER_ID");
                // Prefills the last text cached for this tracker TYPE; the VALUE extra further
                // down can overwrite it.
                if (!isUpdateProcess)
                    editTextFieldOne.setText(AppPreference.getSingleFieldTrackerEntryTextCache(this, TYPE));
                try {
                    // The template is a JSON string in preferences; a parse failure is printed and
                    // the field keeps its default setup.
                    JSONObject trackerTemplate = new JSONObject(AppPreference.getTrackerTemplate(this));
                    if (Utils.checkHasOrNull(trackerTemplate, TYPE)) {
                        // Only the first entry of fields is used. If fields is missing, the null
                        // result throws, and the outer catch ends the method silently.
                        zeroObject = trackerTemplate.optJSONObject(TYPE).optJSONArray("fields").optJSONObject(0);
                        editTextFieldOne.setHint(zeroObject.optString("label"));
                        // "Decimal" gets a numeric keyboard with a decimal point; any other type
                        // allows free text, which validateField may then reject as not a number.
                        if (zeroObject.optString("type").equalsIgnoreCase("Decimal")) {
                            Log.v("LOG", "21Oct2015  Decimal");
                            editTextFieldOne.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        } else {
                            Log.v("LOG", "21Oct2015 else Decimal");
                            editTextFieldOne.setInputType(InputType.TYPE_CLASS_TEXT);
                        }
                        // optString gives "" when the key is absent. Float.parseFloat("") then
                        // throws NumberFormatException in validateField, which shows the invalid
                        // reading error.
                        absMax = zeroObject.optString("absMax");
                        absMin = zeroObject.optString("absMin");
                    }
                    // When VALUE is passed, this runs after the cache prefill and replaces that
                    // text.
                    if (getIntent().getExtras().containsKey("VALUE"))
                        editTextFieldOne.setText(String.valueOf(getIntent().getExtras().getInt("VALUE")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
        }
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // The fourth icon is the save icon; pressing it calls onMenuMainButtonClick.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.sop2);
        // The progress view is handed to each FetchCachedResponse so the request can show progress
        // in the action bar.
        progressViewLayout = actionBar.getProgressBar();

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onSearchButtonClick(String str) {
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

    private void onClickingSaveButton() {
        // While a request is pending, canSubmit is false, and pressing save only shows a toast.
        if (canSubmit) {
            validateField();
        } else {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        }

    }


    /**
     * Checks run in order and the first failure marks its own field: empty date, future date,
     * empty value, then the range. For example, with absMin "30" and absMax "120", an entry of 150
     * fails with error_value_greater, and "abc" fails with err_invalid_reading.
     */
    void validateField() {
        Utils.hideSoftKeyboard(this);
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
        } else if (editTextFieldOne.getText().toString().length() == 0) {
            editTextFieldOne.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
        } else {
            try {
                // With text input, or with null limits, parsing throws. The catch below turns both
                // NumberFormatException and NullPointerException into the invalid reading error.
                float enterValue = Float.parseFloat(editTextFieldOne.getText().toString());

                if (enterValue < Float.parseFloat(absMin)) {
                    editTextFieldOne.setValidateResult(false, getResources().getString(R.string.error_value_less));
                    return;
                } else if (enterValue > Float.parseFloat(absMax)) {
                    editTextFieldOne.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                    return;
                }
            } catch (NumberFormatException | NullPointerException e1) {
                editTextFieldOne.setValidateResult(false, getString(R.string.err_invalid_reading));
                return;
            }
            // A pending image upload blocks the save. canSubmit stays true here, so the user can
            // retry once the upload ends.
            if (fileUploadView.isImageUploading()) {
                Utils.showToast(this, getString(R.string.err_upload_incomplete));
            } else {
                // Set before either request starts, so a second tap while the first is in flight
                // is refused in onClickingSaveButton.
                canSubmit = false;
                if (isUpdateProcess) {
                    updateTRackerData();
                } else {
                    sedData();
                }
            }

        }

    }

    /**
     * Handles the update response. Only a status of true copies the returned entry into
     * individualTrackerLogModel and closes the screen with RESULT_OK; any other outcome re-enables
     * saving.
     */
    private void setUpdatedResponseInModel(String response) {
        JSONArray jsonArray;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(response, this);
                    // Clears the field so its text is not carried into the next use of this
                    // screen.
                    editTextFieldOne.setText("");
                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject entryInfo = jsonObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(entryInfo, "recordedDate"))
                            individualTrackerLogModel.setRecordedDate(entryInfo.optString("recordedDate"));
                        if (Utils.checkHasOrNull(entryInfo, "recordedTime"))
                            individualTrackerLogModel.setRecordedTime(entryInfo.optString("recordedTime"));
                        if (Utils.checkHasOrNull(entryInfo, "isValueBreached"))
                            individualTrackerLogModel.setValueBreached(entryInfo.optBoolean("isValueBreached", false));
                        if (Utils.checkHasOrNull(entryInfo, "data")) {
                            JSONObject dataInfo = entryInfo.optJSONObject("data");
                            if (Utils.checkHasOrNull(dataInfo, "note"))
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataInfo.optString("note"));
                            if (Utils.checkHasOrNull(dataInfo, "fields")) {
                                jsonArray = dataInfo.optJSONArray("fields");
                                // Only the first field's value is read. getJSONObject throws if
                                // that element is not an object, and the outer catch then
                                // re-enables saving.
                                if (jsonArray.length() != 0) {
                                    JSONObject value = jsonArray.getJSONObject(0);
                                    if (Utils.checkHasOrNull(value, "value"))
                                        individualTrackerLogModel.setData(value.optString("value"));
                                }
                            }
                        }
                        // The model's attachments are replaced, not merged, with the list from the
                        // response. A missing attachments array leaves an empty list, and each
                        // item's link becomes the url.
                        ArrayList<Attachments> attachmentsInfo = new ArrayList<>();
                        JSONArray attachmentsArray = entryInfo.optJSONArray("attachments");
                        if (attachmentsArray != null) {
                            for (int i = 0; i < attachmentsArray.length(); i++) {
                                JSONObject attachmentObject = attachmentsArray.getJSONObject(i);
                                Attachments attachments = new Attachments();
                                attachments.setId(attachmentObject.optString("id"));
                                attachments.setTitle(attachmentObject.optString("title"));
                                attachments.setUrl(attachmentObject.optString("link"));
                                attachmentsInfo.add(attachments);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachmentsInfo);
                    }
                    Intent returnIntent;
                    returnIntent = new Intent();
                    // HAS_ATTACHMENT is initialised true and is returned with the model so the
                    // caller can read both.
                    returnIntent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    returnIntent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    canSubmit = true;
                }
            } else {
                canSubmit = true;
            }
        } catch (Exception e) {
            canSubmit = true;
        }
    }

    void updateTRackerData() {
        /*Tracker update related*/
        String attachments = "";
        // Joins the attachment ids with commas, adding the separator only once the string is
        // non-empty: ids 12 then 15 give "12" and then "12,15".
        for (AttachImageModel model : fileUploadView.getAttachImages()) {
            attachments += (attachments.trim().isEmpty() ? "" : ",") + model.getAttachmentId();
        }
        Log.d("LOG", "02Nov2015 Attachment Id = " + attachments);
        JSONObject finalJson = null;
        try {
            // Copies the send template, then writes the entered value into the first field and the
            // note into the TYPE section; only that section is sent as data.
            finalJson = new JSONObject(JsonString.sendJson);
            finalJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
            finalJson.optJSONObject(TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts to the update endpoint and ties the request to the action bar's progress view.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);

        // Names and values are parallel arrays matched by index, so an entry added to one needs an
        // entry at the same position in the other.
        String[] string = new String[]{"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        // The displayed date is turned back into milliseconds with the same pattern that init used
        // to show it.
        String[] value = new String[]{individualTrackerLogModel.getId(), TRACKER_ID, finalJson.optJSONObject(TYPE).toString(), attachments, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(mActivity), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};
        for (int i = 0; i < string.length; i++) {
            // the auth token is not written to the log
            Log.v("LOG", "22Mar2016 Name " + string[i] + " VAlue " + ("token".equals(string[i]) ? "***" : value[i]));
        }

        // Only the live response reaches setUpdatedResponseInModel. A cached response is just
        // logged and does not finish the screen or reset canSubmit.
        fetchCachedResponse.postResponse(string, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cacheResponse) {
                Log.v("LOG", "22Mar2016 successResponse " + cacheResponse);

            }

            @Override
            public void responseFromLive(String jsonString) {
                Log.v("LOG", "22Mar2016 successResponse " + jsonString);
                parseApiResponse(jsonString);
            }

            private void parseApiResponse(String jsonString) {
                setUpdatedResponseInModel(jsonString);
            }

            @Override
            public void responseFromLiveError(String jsonString) {
                // A live error re-enables saving; the screen stays open with the entered values.
                canSubmit = true;

            }
        });
    }

    /**
     * Builds and posts a new entry. A trackerId of "-1" is sent and the missedEntryId field is
     * included; on success the graph screen for this tracker opens.
     */
    void sedData() {
        String attachmentId = "";
        for (AttachImageModel model : fileUploadView.getAttachImages()) {
            Log.v("LOG", "28Jan2016 In loop");
            // Each id is followed by a comma, and the trailing comma is removed below: ids 12 and
            // 15 give "12,15," and then "12,15".
            attachmentId += model.getAttachmentId() + ",";
        }

        // The length check keeps substring from running on an empty string when there are no
        // attachments.
        if (attachmentId.length() != 0) {
            Log.v("LOG", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        Log.v("LOG", "28Jan2016 attachmentId " + attachmentId);

        JSONObject finalJson = null;
        try {
            // Same body construction as in the update request: the first field gets the value and
            // the TYPE section gets the note.
            finalJson = new JSONObject(JsonString.sendJson);
            finalJson.optJSONObject(TYPE).optJSONArray("fields").getJSONObject(0).put("value", editTextFieldOne.getText().toString());
            finalJson.optJSONObject(TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts to the add endpoint; its parameter list, unlike the update request, carries
        // attachmentId and missedEntryId.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        String[] string = new String[]{"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "missedEntryId", "packageId"};
        String[] value = new String[]{"-1", TRACKER_ID, finalJson.optJSONObject(TYPE).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(mActivity), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), missedEntryId, MONITORING_PACKAGE_ID};
        for (int i = 0; i < string.length; i++) {
            // the auth token is not written to the log
            Log.v("LOG", "02Nov2015 Name " + string[i] + " VAlue " + ("token".equals(string[i]) ? "***" : value[i]));
        }

        // As in the update request, a cached response is only logged, and only the live response
        // is parsed.
        fetchCachedResponse.postResponse(string, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cacheResponse) {
                Log.v("LOG", "23Jan2015 successResponse " + cacheResponse);

            }

            @Override
            public void responseFromLive(String jsonString) {
                Log.v("LOG", "23Jan2015 successResponse " + jsonString);
                parseApiResponse(jsonString);
            }

            private void parseApiResponse(String jsonString) {
                try {
                    // A success requires a status key whose value is true. A false or missing
                    // status, or unparsable JSON, only re-enables saving.
                    JSONObject jsonObject = new JSONObject(jsonString);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(jsonString, RatesTrackerActivity.this);
                            editTextFieldOne.setText("");
                            // The caller receives RESULT_OK with no extras. The graph screen then
                            // opens for this tracker, and this screen closes.
                            setResult(RESULT_OK, new Intent());
                            // The graph screen gets the same TYPE and TRACKER_ID, with ISMONITORED
                            // and HAS_ATTACHMENT set to true.
                            Intent graphScreen = new Intent(mActivity, IndividualTrackerLogWithGraph.class);
                            graphScreen.putExtra("TYPE", TYPE);
                            graphScreen.putExtra("ISMONITORED", true);
                            graphScreen.putExtra("TRACKER_ID", TRACKER_ID);
                            graphScreen.putExtra("HAS_ATTACHMENT", true);
                            startActivity(graphScreen);
                            mActivity.finish();
                        } else {
                            canSubmit = true;
                        }
                    } else {
                        canSubmit = true;
                    }
                } catch (Exception e) {
                    canSubmit = true;
                }
            }


            @Override
            public void responseFromLiveError(String jsonString) {
                // Re-enables saving after a live error so the user can submit again.
                canSubmit = true;
            }
        });
    }


}
