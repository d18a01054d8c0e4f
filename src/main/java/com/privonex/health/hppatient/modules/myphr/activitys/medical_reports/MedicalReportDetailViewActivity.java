/*
 * Shows one medical report from the patient health record, filled either from a serialized "MODEL"
 * extra or by fetching the report from the server by id. onCreate looks up the views, renders any
 * passed model through getExtras, then calls getMedicalTest, which rebuilds a model from the JSON
 * reply and sends it back through getExtras. getExtras is the single rendering path: it toggles
 * each section's visibility, lists attachments, wires a DICOM preview and starts the history
 * request. The action bar offers edit, which round-trips the model through
 * AddMedicalReportActivity, and delete. Leaving the screen returns the current model to the
 * caller.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medical_reports;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.dicom.ShowDicomImageDialog;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.GCMModel;
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.myphr.controller.PHRHistoryController;
import com.privonex.health.hppatient.modules.myphr.models.medical_reports.MedicalReportsMainListModel;
import com.privonex.health.hppatient.modules.mytrackers.adapter.attachments_adapter.FileAttachmentsAdapter;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalReportDetailViewActivity extends BaseActivity {

    View progressViewLayout, historyBase;
    RelativeLayout relLabelAdditionalNotes;
    RelativeLayout relativeLayoutImageBase;
    CachedImageView imageViewCachedImageView;
    CustomActionBar actionBar;
    MediumTextViewSecondary textViewNameOfMedicalReport, textViewReadingTakenOn, textViewPrescribedBy, textViewTestedAt, textViewTestResult, textViewAdditionalNotes;
    RelativeLayout relMedicalReport, lytHistoryBase;
    private View lytTestResults, lytPrescribedBy, lytTestCenter;
    private HorizontalListView horizontalListView;
    MedicalReportsMainListModel medicalReportsMainListModel;
    private String medicalTestId;
    Activity activity;
    PHRHistoryController historyController;
    /**
     * Public key name for a report id; the extras this class reads itself are "MODEL" and
     * "GCMMODEL".
     */
    public static final String ARGUMENT_REPORT_ID = "reportId";

    /**
     * Identifier string this screen reports to BaseActivity.
     */
    @Override
    protected String getActivityId() {
        return "MedicalReportDetailViewActivity";
    }

    /**
     * Layout given to BaseActivity; every id looked up in init must exist in it.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_medical_report_detail_view;
    }

    /**
     * Request code for the edit screen; onActivityResult refills the view only when a result
     * carries this code.
     */
    int ACTIVITY_RESULT_CODE = 1990;
    private final String TAG = getClass().getSimpleName();

    /**
     * The order matters: init must bind the views before getExtras writes to them, and getExtras
     * must run before getMedicalTest because it may set medicalTestId from the "MODEL" or
     * "GCMMODEL" extra.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        init();
        setAction();
        getExtras(getIntent());
        getMedicalTest(medicalTestId);
        setUpActionBar();
    }

    /**
     * Binds every view field once; the history section stays hidden until a live history reply
     * reports at least one entry.
     */
    void init() {
        relLabelAdditionalNotes = (RelativeLayout) findViewById(R.id.relLabelAdditionalNotes);

        relMedicalReport = (RelativeLayout) findViewById(R.id.relMedicalReport);
        horizontalListView = (HorizontalListView) findViewById(R.id.horizontalListView);

        lytTestResults = findViewById(R.id.lytTestResults);
        lytPrescribedBy = findViewById(R.id.lytPrescribedBy);
        lytTestCenter = findViewById(R.id.lytTestCenter);

        textViewNameOfMedicalReport = (MediumTextViewSecondary) findViewById(R.id.textViewNameOfMedicalReport);
        textViewReadingTakenOn = (MediumTextViewSecondary) findViewById(R.id.textViewReadingTakenOn);

        textViewTestResult = (MediumTextViewSecondary) findViewById(R.id.textViewTestResult);
        textViewPrescribedBy = (MediumTextViewSecondary) findViewById(R.id.textViewPrescribedBy);
        textViewTestedAt = (MediumTextViewSecondary) findViewById(R.id.textViewTestedAt);
        textViewAdditionalNotes = (MediumTextViewSecondary) findViewById(R.id.textViewAdditionalNotes);
        imageViewCachedImageView = (CachedImageView) findViewById(R.id.imageViewCachedImageView);
        relativeLayoutImageBase = (RelativeLayout) findViewById(R.id.relativeLayoutImageBase);

        lytHistoryBase = (RelativeLayout) findViewById(R.id.lytHistoryBase);
        historyBase = findViewById(R.id.historyBase);
        historyController = new PHRHistoryController(historyBase);
        lytHistoryBase.setVisibility(View.GONE);
    }


    /**
     * Renders a model from the "MODEL" extra and may replace the stored model and medicalTestId;
     * it is called with the launch intent, with the edit screen's result and with an intent built
     * from the server reply, so every step must be repeatable.
     */
    private void getExtras(Intent intent) {
        if (intent.getExtras() != null) {
            if (intent.getExtras().getSerializable("MODEL") != null) {
                medicalReportsMainListModel = (MedicalReportsMainListModel) intent.getExtras().getSerializable("MODEL");
                textViewNameOfMedicalReport.setText(medicalReportsMainListModel.getText());
                medicalTestId = medicalReportsMainListModel.getId();
                // Reformats the taken date between the two patterns passed to Utils.formatDate.
                textViewReadingTakenOn.setText(Utils.formatDate(medicalReportsMainListModel.getTestTakenDate(), "dd MMM yyyy", "dd/MM/yyyy"));
                // Each optional field is shown only when it is non-null and not blank after
                // trimming; a value of "  " hides its row.
                if (medicalReportsMainListModel.getTestResults() != null && !medicalReportsMainListModel.getTestResults().trim().isEmpty()) {
                    lytTestResults.setVisibility(View.VISIBLE);
                    textViewTestResult.setText(medicalReportsMainListModel.getTestResults());
                } else {
                    lytTestResults.setVisibility(View.GONE);
                }

                if (medicalReportsMainListModel.getPrescribedBy() != null && !medicalReportsMainListModel.getPrescribedBy().trim().isEmpty()) {
                    lytPrescribedBy.setVisibility(View.VISIBLE);
                    textViewPrescribedBy.setText(medicalReportsMainListModel.getPrescribedBy());
                } else {
                    lytPrescribedBy.setVisibility(View.GONE);
                }

                if (medicalReportsMainListModel.getTestCentre() != null && !medicalReportsMainListModel.getTestCentre().trim().isEmpty()) {
                    lytTestCenter.setVisibility(View.VISIBLE);
                    textViewTestedAt.setText(medicalReportsMainListModel.getTestCentre());
                } else {
                    lytTestCenter.setVisibility(View.GONE);
                }


                // Notes are trimmed both for the blank check and for display, so surrounding
                // whitespace never reaches the text view.
                if (!medicalReportsMainListModel.getNotes().trim().isEmpty()) {
                    relLabelAdditionalNotes.setVisibility(View.VISIBLE);
                    textViewAdditionalNotes.setText(medicalReportsMainListModel.getNotes().trim());
                } else {
                    relLabelAdditionalNotes.setVisibility(View.GONE);
                }

                // Resets the image, history and report sections before deciding again, so a refill
                // with a new model does not keep sections that only the previous model had.
                relativeLayoutImageBase.setVisibility(View.GONE);
                lytHistoryBase.setVisibility(View.GONE);
                relMedicalReport.setVisibility(View.GONE);

                // Starts the history request for the id of the model just stored.
                getHistoryList();

                // Attachments arrive as a JSON array string; if it fails to parse, the catch only
                // logs, the list adapter is not replaced, and the DICOM block below still runs
                // because it has its own try.
                try {
                    JSONArray jsonArray = new JSONArray(medicalReportsMainListModel.getAttachments());
                    ArrayList<Attachments> arrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Missing "id", "link" or "title" keys become empty strings through
                        // optString.
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Attachments attachments = addImageToList(jsonObject.optString("id"), jsonObject.optString("link"), jsonObject.optString("title"));
                        arrayList.add(attachments);
                    }
                    // The report section is shown for attachments only when at least one entry was
                    // parsed.
                    if (arrayList.size() > 0) {
                        relMedicalReport.setVisibility(View.VISIBLE);
                    }
                    // Called even for an empty list, which gives the list a width of zero.
                    setImageOnList(arrayList, horizontalListView, this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                Log.v("LOG", "24Nov2016  " + medicalReportsMainListModel.getDicomImageFiles());
                // The report section becomes visible as soon as the DICOM string is non-empty,
                // even if it parses to an empty array; the icon and its click handler need at
                // least one parsed entry.
                if (medicalReportsMainListModel.getDicomImageFiles().length() != 0) {
                    relMedicalReport.setVisibility(View.VISIBLE);
                    try {
                        // Final so the click listener can read the parsed array later.
                        final JSONArray dicomImageFiles = new JSONArray(medicalReportsMainListModel.getDicomImageFiles());

                        Log.v("LOG", "24Nov2016 if 1 ");

                        if (dicomImageFiles.length() != 0) {
                            Log.v("LOG", "24Nov2016 if 2 ");
                            imageViewCachedImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Log.v("LOG", "24Nov2016  showDICOMImageDialog");
                                        // Only the first DICOM file is opened, using its "id" and
                                        // "totalFrames"; a missing key is caught and logged, so
                                        // the click then does nothing.
                                        showDICOMImageDialog(medicalReportsMainListModel.getId(), dicomImageFiles.getJSONObject(0).getString("id"), dicomImageFiles.getJSONObject(0).getInt("totalFrames"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            imageViewCachedImageView.loadImageFromRes(R.drawable.vp_dicom_file_icon_grey);
                            relativeLayoutImageBase.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
            // A notification payload overrides medicalTestId; a blank report id finishes the
            // screen, and getMedicalTest then returns early for the same blank id.
            if (intent.getExtras().getSerializable("GCMMODEL") != null && intent.getExtras().getSerializable("GCMMODEL") instanceof GCMModel) {
                GCMModel gcmModel = (GCMModel) intent.getExtras().getSerializable("GCMMODEL");
                medicalTestId = gcmModel.getReportId();
                if (medicalTestId == null || medicalTestId.trim().isEmpty()) {
                    finish();
                }
            }
        }
    }

    /**
     * Sizes the horizontal list from the screen width: each item gets 10% of the width and the
     * height is 11%. With a width of 1080 and 3 attachments, the width is (int)(3 * 108.0) = 324
     * and the height is (int)118.8 = 118.
     */
    private void setImageOnList(ArrayList<Attachments> arrayList, HorizontalListView horizontalListView, BaseActivity baseActivity) {
        DisplayManager displayManager = new DisplayManager(baseActivity);
        horizontalListView.getLayoutParams().width = (int) (arrayList.size() * (displayManager.getDisplayWidth() * 0.1));
        horizontalListView.getLayoutParams().height = (int) (displayManager.getDisplayWidth() * 0.11);
        horizontalListView.setAdapter(new FileAttachmentsAdapter(baseActivity, horizontalListView, arrayList));
    }

    /**
     * Wraps one attachment entry; the id, link and title are copied into the matching Attachments
     * fields.
     */
    private Attachments addImageToList(String saveImagePath, String loadImagePath, String title) {
        Attachments options = new Attachments();
        options.setId(saveImagePath);
        options.setTitle(title);
        options.setUrl(loadImagePath);
        return options;
    }

    /**
     * Method used to show DICOM Image
     */
    public void showDICOMImageDialog(String itemId, String fileId, Integer totalFrames) {

        // The title strings and the colour array are parallel by index, four entries each, and the
        // two middle titles are empty.
        String[] title = {getResources().getString(R.string.ask_question_view_image_attachments), "", "", getResources().getString(R.string.ask_question_view_image_ok)};

        int[] titleColor = {getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color_secondary),
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color)};
        // Both button callbacks are empty, so the dialog's buttons do nothing in this class.
        ShowDicomImageDialog showDicomImageDialog = new ShowDicomImageDialog(this, title, titleColor, new ShowDicomImageDialog.OnBttonClickListener() {

            @Override
            public void positiveClicked() {

            }

            @Override
            public void negativeClicked() {

            }
        });
        // A transparent window background lets only the dialog's own layout show.
        showDicomImageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showDicomImageDialog.show();

        // Loading starts after show(), with one less than totalFrames, so a file reporting 12
        // frames passes 11.
        showDicomImageDialog.loadDicomImages(itemId, fileId, totalFrames - 1);
    }


    /**
     * Requests the history list for the current model's id; only a live reply updates the view, a
     * cached reply is just logged, and errors are ignored.
     */
    private void getHistoryList() {

        // Built by string concatenation, with the auth token and the item id appended as they are.
        String url = ApiConstant.GET_PHR_HISTORY_LIST + "itemType=6&token=" + AppPreference.getAuthToken(this) + "&itemId=" + medicalReportsMainListModel.getId();

        // Uses the progress view that setUpActionBar registers with BaseActivity.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, getProgressViewLayout());

        Log.v(TAG, "URL " + ApiConstant.GET_PHR_HISTORY_LIST);
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String response) {
                Log.v(TAG, "ResponseFromCache " + response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v(TAG, "ResponseFromLive " + response);
                // The history controller parses the reply into its own views and returns the entry
                // count, and that count alone decides whether the section is visible.
                int historyCount = historyController.parseResponseForGetHistoryForPHRItem(response);
                lytHistoryBase.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void responseFromLiveError(String error) {

            }
        });


    }

    /**
     * Only a successful return from the edit screen re-renders; the edited model is expected under
     * "MODEL" in the returned intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            getExtras(data);
        }
    }

    /**
     * Returns the model held at this moment, which after a server reply or an edit is the
     * refreshed one, so the caller can update its list.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MODEL", medicalReportsMainListModel);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Reads getCanDelete when it runs, which is after the launch extras are applied; it is not
     * called again when getMedicalTest later replaces the model, so the delete icon reflects only
     * the model present at start.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // Icon slots hold back, none, edit, and the delete icon only when the model allows
        // deletion, otherwise 0.
        actionBar.setIcons(R.drawable.logo_back, 0, R.drawable.phr_my_profile_edit, getCanDelete() ? R.drawable.journal_delete_icon_disabled_white : 0);
        actionBar.setActionBarTitle(R.string.medical_reports_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String searchStr) {

            }

            @Override
            public void onMenuMainButtonClick() {
                // Opens the shared delete confirmation for the current model's id.
                DialogActions.setDelete(activity, activity.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_medicalreport), medicalReportsMainListModel.getId());

            }

            @Override
            public void onMenuItemButtnCalick() {
                // Opens the edit screen with the current model; its result comes back through
                // onActivityResult with ACTIVITY_RESULT_CODE.
                Intent intent = new Intent(MedicalReportDetailViewActivity.this, AddMedicalReportActivity.class);
                intent.putExtra("MODEL", medicalReportsMainListModel);
                startActivityForResult(intent, ACTIVITY_RESULT_CODE);
            }

            @Override
            public void onBackButtonCLick() {
                // Same result as onBackPressed, so both ways out hand back the current model.
                Intent intent = new Intent();
                intent.putExtra("MODEL", medicalReportsMainListModel);
                setResult(Activity.RESULT_OK, intent);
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
     * Returns false when no model has been set, for example when the screen was opened only from a
     * notification payload.
     */
    private boolean getCanDelete() {
        if (medicalReportsMainListModel != null) {
            return medicalReportsMainListModel.isCanDelete();
        } else {
            return false;
        }
    }

    /**
     * Fetches the full report by id; a null or blank id skips the request, so a screen opened with
     * "MODEL" but no id shows only what the extra carried.
     */
    private void getMedicalTest(String medicalTestId) {
        if (medicalTestId == null || medicalTestId.trim().isEmpty()) {
            return;
        }
        String url = ApiConstant.GET_MEDICAL_TEST + "&token=" + AppPreference.getAuthToken(this) + "&medicalTestId=" + medicalTestId;
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, progressViewLayout);
        Log.v("LOG", "url " + ApiConstant.GET_MEDICAL_TEST);
        // The cached reply and the live reply both go through parseResponse, so when both arrive
        // the screen is rendered twice, the second time with the live data.
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromLiveError(String message) {

            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "responseFromCache " + response);
                parseResponse(response);
            }

            // Ignores empty replies and any reply whose "status" is not true; otherwise it copies
            // each key present in "medicalTest" into a new model, and absent keys keep the model's
            // defaults.
            private void parseResponse(String response) {
                if (response == null || response.trim().isEmpty()) {
                    return;
                }
                try {
                    JSONObject rootObject = new JSONObject(response);
                    if (Utils.checkHasOrNull(rootObject, "status")) {
                        if (rootObject.optBoolean("status")) {
                            MedicalReportsMainListModel medicalReportsMainListModel = new MedicalReportsMainListModel();
                            JSONObject testMedicalObject = rootObject.optJSONObject("medicalTest");
                            // Every model built here gets the same icon resource, whatever the
                            // reply holds.
                            medicalReportsMainListModel.setResorceId(R.drawable.appointment_reason_icon);

                            if (Utils.checkHasOrNull(testMedicalObject, "name")) {
                                medicalReportsMainListModel.setText(testMedicalObject.optString("name"));
                            }

                            if (Utils.checkHasOrNull(testMedicalObject, "medicalTestId")) {
                                medicalReportsMainListModel.setId(testMedicalObject.optString("medicalTestId"));
                            }
                            if (Utils.checkHasOrNull(testMedicalObject, "canDelete")) {
                                medicalReportsMainListModel.setCanDelete(testMedicalObject.optBoolean("canDelete"));
                            }

                            if (Utils.checkHasOrNull(testMedicalObject, "notes")) {
                                medicalReportsMainListModel.setNotes(testMedicalObject.optString("notes"));
                            }
                            if (Utils.checkHasOrNull(testMedicalObject, "testTakenDate")) {
                                medicalReportsMainListModel.setTestTakenDate(testMedicalObject.optString("testTakenDate"));
                            }
                            if (Utils.checkHasOrNull(testMedicalObject, "attachments")) {
                                medicalReportsMainListModel.setAttachments(testMedicalObject.optString("attachments"));
                            }
                            if (Utils.checkHasOrNull(testMedicalObject, "testCentre")) {
                                medicalReportsMainListModel.setTestCentre(testMedicalObject.optString("testCentre"));
                            }
                            if (Utils.checkHasOrNull(testMedicalObject, "testResults")) {
                                medicalReportsMainListModel.setTestResults(testMedicalObject.optString("testResults"));
                            }
                            if (Utils.checkHasOrNull(testMedicalObject, "prescribedBy")) {
                                medicalReportsMainListModel.setPrescribedBy(testMedicalObject.optString("prescribedBy"));
                            }
                            if (Utils.checkHasOrNull(testMedicalObject, "dicomImageFiles")) {
                                medicalReportsMainListModel.setDicomImageFiles(testMedicalObject.optString("dicomImageFiles"));
                            }

                            // Wraps the new model in an intent so the normal getExtras rendering
                            // path reuses it; this also replaces the stored model and starts
                            // another history request.
                            Intent intent = new Intent();
                            intent.putExtra("MODEL", medicalReportsMainListModel);
                            getExtras(intent);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Has no body; onCreate still calls it between init and getExtras.
     */
    private void setAction() {

    }

}
