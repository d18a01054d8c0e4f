/*
 * Screen for writing a question to one doctor, with up to five attached images, and sending it.
 * onCreate reads the doctor, package and source from the intent extras and restores a saved draft.
 * It then wires the radio buttons and buttons, and fetches the doctor's profile for the header and
 * the question settings for the price, note and FAQ text. Submitting validates the form, uses
 * canSubmit to block repeat taps, and posts the question with its attachment ids. A
 * payment_pending reply opens payment; any other successful reply returns the parsed question to
 * the caller.
 */
package com.privonex.health.hppatient.modules.askquestions.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.popup.PopupWindowManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.EmployeeModel;
import com.privonex.health.hppatient.modules.appointments.parser.JsonParserAppontment;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;
import com.privonex.health.hppatient.modules.hplist.ui.HpListFragment;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout, the activity id and the shared progress view come from BaseActivity hooks. Most
 * state lives in package-private fields that the anonymous listeners below read and change.
 */
public class AskNewQuestion extends BaseActivity {

    /**
     * Maximum length of the title sent with a question. With an 80-character question, the title
     * is its first 50 characters.
     */
    int TITLE_LENGTH = 50;

    LinearLayout linearLayout2;
    LinkTypeText textViewAskQuestionFAQ;
    FloatingEditText editTextAskQuestionFormAge;
    ImageView imageViewAttach;
    RelativeLayout relativeLayout14, relativeLayout16;
    SquareEditTextExt editTextResonAskQuestion;
    FileUploadView fileUploadView;
    RadioButtonCustom radioButtonSelf, radioButtonSomeOne, radioButtonMale
            , radioButtonFemale, radioButtonIntersex;
    /**
     * These defaults match the buttons checked in init: "self" for the question owner and "1" for
     * the male button. They stay valid even if the user never touches the radio buttons.
     */
    String selfOrOthers = "self", gender = "1", ORGANIZATIONID = "";
    /**
     * The submit handler compares these two counts, and it only goes ahead while they are equal.
     */
    int UPLOAD_IMAGE_COUNT_TRY = 0, UPLOAD_IMAGE_COUNT_COMPLETED = 0;
    String packageId = "";
    private View progressViewLayout;

    TextViewBase tvDrName, tvDepartment, tvAcadamics;
    ImageViewBase ivProfile;
    RipplesButton submitAddQuestion;
    MediumTextViewSecondary textViewPrice;
    Activity activity;

    /**
     * Null unless the DOCTOR_ID extra is present. It is built into both fetch URLs and sent as an
     * empty string when still null.
     */
    String doctorId = null, DOCTORNAME_UPDATED = "", DESIGNATION_UPDATED = "";

    MediumTextViewSecondary note;
    RelativeLayout relativeLayoutNote;

    String FROM;

    /**
     * Raw body of the question-settings reply. The FAQ link passes it on as the RESPONSE extra,
     * and only does so once it is non-empty.
     */
    String faqResponse = "";

    /**
     * Cleared just before posting so a second tap cannot send the question twice. Every failure
     * path of the post sets it back to true; a successful post leaves it false because the screen
     * finishes.
     */
    boolean canSubmit = true;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_ask_new_question_new;
    }

    @Override
    protected String getActivityId() {
        return "AskNewQuestion";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("ORGANIZATIONID") != null) {
                ORGANIZATIONID = getIntent().getExtras().getString("ORGANIZATIONID");
            }
            if (getIntent().getExtras().getString("packageId") != null) {
                packageId = getIntent().getExtras().getString("packageId");
            }

            if (getIntent().getExtras().getString("FROM") != null) {
                FROM = getIntent().getExtras().getString("FROM");
            }


            if (getIntent().getExtras().getString("DOCTOR_ID") != null) {
                doctorId = getIntent().getExtras().getString("DOCTOR_ID");
            }
        }
        // The organization id always ends up as the stored preference value, whatever the
        // ORGANIZATIONID extra held.
        ORGANIZATIONID = AppPreference.getOrganizationId(this);
        Log.v("LOG", "20Jul2015 ORGANIZATIONID onCreate " + ORGANIZATIONID);
        // init must run before setAction because the listeners attach to views it looks up.
        // setUpActionBar must run before both fetches because they take the progress view it
        // creates.
        init();
        setUpActionBar();
        setAction();
        getResponseFromApi();

        getQuestionSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppPreference.setAskQuestionTextCache(editTextResonAskQuestion.getText(), this);
    }

    void init() {
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        fileUploadView = (FileUploadView) findViewById(R.id.fileUploadView);
        relativeLayout14 = (RelativeLayout) findViewById(R.id.relativeLayout14);
        editTextAskQuestionFormAge = (FloatingEditText) findViewById(R.id.editTextAskQuestionFormAge);
        editTextResonAskQuestion = (SquareEditTextExt) findViewById(R.id.editTextResonAskQuestion);
        // Restores the draft saved in onDestroy.
        editTextResonAskQuestion.setText(AppPreference.getAskQuestionTextCache(this));

        submitAddQuestion = (RipplesButton) findViewById(R.id.submitAddQuestion);
        relativeLayout16 = (RelativeLayout) findViewById(R.id.relativeLayout16);
        radioButtonSelf = (RadioButtonCustom) findViewById(R.id.radioButtonSelf);
        radioButtonSomeOne = (RadioButtonCustom) findViewById(R.id.radioButtonSomeOne);
        radioButtonMale = (RadioButtonCustom) findViewById(R.id.radioButtonMale);
        radioButtonFemale = (RadioButtonCustom) findViewById(R.id.radioButtonFemale);
        radioButtonIntersex = (RadioButtonCustom) findViewById(R.id.radioButtonIntersex);

        // Self and male start checked to match the selfOrOthers and gender defaults.
        radioButtonSelf.setChecked(true);
        radioButtonMale.setChecked(true);

        // relativeLayout16 is hidden while the question is for self, and shown when the "someone
        // else" button is checked.
        relativeLayout16.setVisibility(View.GONE);

        // A preset of "0" keeps the age field non-empty, and that "0" is what gets sent for a self
        // question. For someone else it fails the range check, so the user must enter a real age.
        editTextAskQuestionFormAge.setText("0");

        imageViewAttach = (ImageView) findViewById(R.id.imageViewAttach);

        tvDrName = (TextViewBase) findViewById(R.id.tvDrName);
        tvDepartment = (TextViewBase) findViewById(R.id.tvDepartment);
        tvAcadamics = (TextViewBase) findViewById(R.id.tvAcadamics);

        ivProfile = (ImageViewBase) findViewById(R.id.ivProfile);
        ivProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        textViewPrice = (MediumTextViewSecondary) findViewById(R.id.textViewPrice);

        note = findViewById(R.id.note);
        relativeLayoutNote = findViewById(R.id.relativeLayoutNote);

        // Hide the attach button once five images are attached
        fileUploadView.setOnImageModelListner(new FileUploadView.ImageModelListner() {
            @Override
            public void onModelChanged(List<AttachImageModel> attachImageModels) {
                if (attachImageModels.size() < 5) {
                    relativeLayout14.setVisibility(View.VISIBLE);
                } else {
                    relativeLayout14.setVisibility(View.GONE);
                }
            }
        });

        textViewAskQuestionFAQ = (LinkTypeText) findViewById(R.id.textViewAskQuestionFAQ);
        // When the product flavor code string equals "3", ignoring case, the FAQ link and
        // linearLayout2 are hidden.
        if (AppController.getAppContext().getString(R.string.product_flavor_code)
                .equalsIgnoreCase("3")) {
            linearLayout2.setVisibility(View.GONE);
            textViewAskQuestionFAQ.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    /**
     * The flag is inverted: false shows relativeLayout16 and true hides it, so callers pass true
     * when the question is for self.
     */
    private void showrelativeLayout16(boolean isVisible) {
        if (!isVisible) {
            relativeLayout16.setVisibility(View.VISIBLE);


        } else {
            relativeLayout16.setVisibility(View.GONE);
        }
        Log.v("LOG", "15Jul2015 relativeLayout16Height " + relativeLayout16.getLayoutParams().height);
    }

    private void setAction() {
        fileUploadView.hideExceptImageList();
        // The self and someone-else buttons each set the other to the opposite state, acting as
        // one two-way choice. selfOrOthers becomes "self" or "others" only from the handler whose
        // button turned on.
        radioButtonSelf.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean buttonState) {
                radioButtonSomeOne.setChecked(!buttonState);
                if (buttonState) {
                    selfOrOthers = "self";
                    showrelativeLayout16(true);

                } else {
                    showrelativeLayout16(false);
                }
            }
        });
        radioButtonSomeOne.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean buttonState) {
                radioButtonSelf.setChecked(!buttonState);
                if (buttonState) {
                    selfOrOthers = "others";
                    showrelativeLayout16(false);
                } else {
                    showrelativeLayout16(true);
                }
            }
        });
        // Male, female and intersex act as one group. Whichever turns on unchecks the other two
        // and sets gender to "1", "2" or "3". Turning a button off changes nothing, so gender
        // keeps the last selected code.
        radioButtonMale.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean buttonState) {
                if (buttonState) {
                    radioButtonFemale.setChecked(false);
                    radioButtonIntersex.setChecked(false);
                    gender = "1";
                }
            }
        });
        radioButtonFemale.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean buttonState) {
                if (buttonState) {
                    radioButtonMale.setChecked(false);
                    radioButtonIntersex.setChecked(false);
                    gender = "2";
                }
            }
        });
        radioButtonIntersex.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean buttonState) {
                if (buttonState) {
                    radioButtonMale.setChecked(false);
                    radioButtonFemale.setChecked(false);
                    gender = "3";
                }
            }
        });


        submitAddQuestion.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With unequal counts, for example 2 tried and 1 completed, a popup anchored to
                // the button says uploads are unfinished, and nothing is sent.
                if (UPLOAD_IMAGE_COUNT_TRY == UPLOAD_IMAGE_COUNT_COMPLETED) {
                    // Validation runs only if both the upload view's static flag and this screen's
                    // canSubmit allow it. Otherwise the tap is silently ignored.
                    if (FileUploadView.getcanSubmit() && canSubmit)
                        dofieldValidation();
                } else {
                    showSingleTextPopup(getResources().getString(R.string.ask_quest_upload_not_complleted), PopupWindowManager.POP_UP_POSITION.TOP_LEFT, v);
                }
            }
        });

        relativeLayout14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser opens only while fewer than five images are attached. At five, the
                // attach area is hidden instead, in line with the model listener in init.
                if (fileUploadView.getAttachImages().size() < 5) {
                    relativeLayout14.setVisibility(View.VISIBLE);
                    fileUploadView.showImageChooseDialog(AskNewQuestion.this);
                } else {
                    relativeLayout14.setVisibility(View.GONE);
                }
            }
        });

        textViewAskQuestionFAQ.setOnClickListener(new LinkTypeText.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the settings reply has filled faqResponse, tapping the FAQ link does
                // nothing.
                if (!faqResponse.equals("")) {
                    Intent intent = new Intent(activity, FaqAndGuidelinesForm.class);
                    intent.putExtra("RESPONSE", faqResponse);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure. Age is checked only when the question is
     * not for self. The numeric check comes before the range check so letters get their own
     * error, and an age too long for an int counts as out of range.
     */
    private void dofieldValidation() {
        // Parsing happens before the checks so the range check has a number. Any unparsable text,
        // including an empty field, becomes 0.
        int age;
        try {
            age = Integer.parseInt(editTextAskQuestionFormAge.getText().toString());
        } catch (NumberFormatException e) {
            age = 0;
        }
        // The trimmed question must have at least 10 characters. For example, "  headache " trims
        // to 8 and is rejected with the empty-question error.
        if (editTextResonAskQuestion.getText().trim().length() < 10) {
            editTextResonAskQuestion.setError(getResources().getString(R.string.error_ask_question_question_field_empty));
        } else if (!radioButtonSelf.getChecked() &&
                (Utils.textIsEmpty(editTextAskQuestionFormAge))) {
            editTextAskQuestionFormAge.setError(getResources().getString(R.string.error_age_text_empty));
        } else if (!radioButtonSelf.getChecked() && !Utils.isOnlyNumerics(editTextAskQuestionFormAge.getText().toString())) {
            editTextAskQuestionFormAge.setError(getResources().getString(R.string.error_age_only_numerics));
        } else if (!radioButtonSelf.getChecked() && (age > 150 || age <= 0)) {
            editTextAskQuestionFormAge.setError(getResources().getString(R.string.error_age_lessthan_150));
        } else {


            // canSubmit is cleared before the post starts, so taps during the request are ignored
            // until a failure resets it.
            canSubmit = false;
            addNewQuestion();
        }
    }

    private void addNewQuestion() {
        // Records a submit-click event with a single type/value pair through the base activity.
        String[][] strings = new String[][]{{"type", getResources().getString(R.string.Clicked_Submit_button_from_VP_Q_A_Form)}};
        setMixPanelEntry(strings);
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the attachment ids with commas and no spaces. For example, ids a1, b2 and c3
        // become "a1,b2,c3", and no attachments give an empty string.
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            if (stringBuilder.length() != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(attachImageModel.getAttachmentId());
        }
        // The title is the question text cut to TITLE_LENGTH characters
        String SUBJECT = "";
        // The title is the question cut to TITLE_LENGTH characters, so a 120-character question
        // yields its first 50 characters.
        if (editTextResonAskQuestion.getText().length() > TITLE_LENGTH) {
            SUBJECT = editTextResonAskQuestion.getText().substring(0, TITLE_LENGTH);
        } else {
            SUBJECT = editTextResonAskQuestion.getText();
        }

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse
                (this, ApiConstant.ASK_QUESTION_ADDQUESTION, false, progressViewLayout);

        // The keys pair with the values below by index; there are 14 of each, and reordering one
        // array without the other would send values under the wrong names.
        String[] key = {
                "doctorUuid",
                "token",
                "organizationId",
                "askFor",
                "question",
                "title",
                "gender",
                "age",
                "attachments",
                "isAgreedToTerms",
                "deviceType",
                "timezoneOffset",
                "tz",
                "packageId"
        };
        // The age is sent as the raw field text, so a self question sends the preset "0".
        // isAgreedToTerms is always sent as "true".
        String[] value = {
                doctorId == null ? "" : doctorId,
                AppPreference.getAuthToken(this),
                ORGANIZATIONID,
                selfOrOthers,
                editTextResonAskQuestion.getText(),
                SUBJECT,
                gender,
                editTextAskQuestionFormAge.getText().toString(),
                stringBuilder.toString(),
                "true",
                ApiConstant.DEVICE_TYPE,
                Utils.getTimeZoneMin(),
                Utils.getTimeZoneName(),
                packageId
        };

        for (int i = 0; i < key.length; i++) {
            // Each parameter is logged with its name, and the token value is replaced by
            // asterisks.
            Log.v("LOG", "23Jan2015 Name " + key[i] + " VAlue " + (key[i].equals("token") ? "***" : value[i]));
        }


        // Only a live reply is parsed. A cached reply is just logged, and a live error only
        // re-enables submitting.
        fetchCachedResponse.postResponse(key, value, new FetchCachedResponse.FindCachedResponse() {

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
            public void responseFromLiveError(String error) {
                // A network error lets the user tap submit again.
                canSubmit = true;
            }

            // A successful reply needs "status" true. A missing status, a false status and
            // malformed JSON each re-enable submitting and leave the screen open.
            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {


                            // The server's optional message is shown as a long toast only when
                            // present and not blank after trimming. The fixed success toast always
                            // follows.
                            if (Utils.checkHasOrNull(jsonObject, "questionAddedMessage")) {
                                String message = jsonObject.optString("questionAddedMessage");
                                if (message != null && !message.trim().isEmpty()) {
                                    Utils.showLengthyToast(activity, message.trim());
                                }
                            }

                            Utils.showToast(AskNewQuestion.this, getResources().getString(R.string.ask_question_successfull));
                            // Clearing the text here means onDestroy saves an empty draft once the
                            // screen finishes.
                            editTextResonAskQuestion.setText("");

                            // When opened with FROM "DoctorListRNClass", this also starts the home
                            // screen on its questions module with CLEAR_TOP. If starting it
                            // throws, the activity held by HpListFragment.baseActivity is
                            // finished. In both cases the code below still runs and finishes this
                            // screen.
                            if (("DoctorListRNClass".equals(FROM))) {
                                try {
                                    Intent intent = new Intent(AskNewQuestion.this, ContinuousCareHome.class);
                                    intent.putExtra("IS_NOTIFICATION", true);
                                    intent.putExtra("MODULE", "HEALTH_QUESTIONS");
                                    intent.putExtra("ID", "");
                                    intent.putExtra("MODEL", "");
                                    intent.putExtra("patientUUID", "");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } catch (Exception ex) {
                                    HpListFragment.baseActivity.finish();
                                }
                            }

                            // The question object is parsed again from the same reply text. Its
                            // status name decides between payment and returning a result.
                            AskQuestionModel askQuestionModel = getQuestionsFromArray(new JSONObject(response));

                            if (askQuestionModel.getQuestionStatusName().equalsIgnoreCase("payment_pending")) {
                                // The screen finishes before the payment screen is started with
                                // request code 1987, passing the parsed model as MODEL.
                                finish();
                                editTextResonAskQuestion.setText("");
                                callPaymentActivity(askQuestionModel);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("RESPONSEOBJECT", getQuestionsFromArray(new JSONObject(response)));
                                // Any other status returns result code 1983 to the caller, with
                                // the parsed question under RESPONSEOBJECT.
                                setResult(1983, intent);
                                editTextResonAskQuestion.setText("");
                                finish();
                            }

                        } else {
                            canSubmit = true;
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

    /**
     * Sends the question model to the payment gateway screen as the MODEL extra and waits for a
     * result under request code 1987.
     */
    public void callPaymentActivity(AskQuestionModel askQuestionModel) {
        Intent intent = new Intent(this, AppPaymentGatewayActivity.class);
        intent.putExtra("MODEL", askQuestionModel);
        startActivityForResult(intent, 1987);

    }


    /**
     * Returns null when the reply has no "question" key. Otherwise each field is set only when its
     * key exists, so absent fields keep the model's defaults.
     */
    private AskQuestionModel getQuestionsFromArray(JSONObject jsonObject) {
        AskQuestionModel askQuestionModel;
        Log.v("LOG", "16Jul2015  getQuestionsFromArray");
        //Get Questions
        if (jsonObject.has("question")) {
            JSONObject questionsJSONObject = jsonObject.optJSONObject("question");
            askQuestionModel = new AskQuestionModel();
            //Get Ids
            if (questionsJSONObject.has("id")) {
                askQuestionModel.setId(questionsJSONObject.optString("id"));
            }
            //Get Title
            if (questionsJSONObject.has("title")) {
                askQuestionModel.setTitle(questionsJSONObject.optString("title"));
            }
            if (questionsJSONObject.has("questionStatus")) {
                askQuestionModel.setStatus(questionsJSONObject.optString("questionStatus"));
            }
            if (questionsJSONObject.has("questionStatusName")) {
                askQuestionModel.setQuestionStatusName(questionsJSONObject.optString("questionStatusName"));
            }
            if (questionsJSONObject.has("questionStatusPatientDisplay")) {
                askQuestionModel.setQuestionStatusPatientDisplay(questionsJSONObject.optString("questionStatusPatientDisplay"));
            }
            Log.v("LOG", "16Jul2015  before if");
            // The organization's logo, id and name fill logoUrl, organizationId and drName. If
            // "organization" is not an object, the stack trace is printed and the partly filled
            // model is still returned.
            if (questionsJSONObject.has("organization")) {
                Log.v("LOG", "16Jul2015  has organization");
                try {
                    JSONObject jsonObjectOrganiztion = questionsJSONObject.getJSONObject("organization");
                    askQuestionModel.setLogoUrl(jsonObjectOrganiztion.optString("logo"));
                    askQuestionModel.setOrganizationId(jsonObjectOrganiztion.optString("id"));
                    askQuestionModel.setDrName(jsonObjectOrganiztion.optString("name"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.v("LOG", "16Jul2015  askQuestionModels.add(askQuestionModel)");

            }
            return askQuestionModel;
        }
        return null;
    }


    /********
     * To set up Action Bar
     **********/
    private void setUpActionBar() {
        // The back icon is the only action bar control with a handler. It goes through the same
        // upload check as the hardware back button.
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.ask_question_add_title);
        // The action bar's progress bar becomes the shared progress view that every fetch on this
        // screen shows.
        progressViewLayout = customActionBar.getProgressBar();
        this.setProgressViewLayout(progressViewLayout);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String searchString) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }
        });
    }

    private void getResponseFromApi() {
        // The doctor id goes into the path, followed by a fixed list of detail fields to include.
        // If doctorId is null, "null" is built into the path.
        String url = ApiConstant.GET_EMPLOYEE_DETAILS_FOR_BOOKING + doctorId +
                "?fields=roles,branches,departments,academics,offeringTypes,services,timings,branch-details,organization-time";
        Log.v("LOG", "03/12/2018_URL" + url);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, progressViewLayout);
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                // Only a live reply fills the doctor header. The cached-reply and error callbacks
                // leave the header empty.
                setEmployee(JsonParserAppontment.parseEmployeeDetails(response));

            }

            @Override
            public void responseFromLiveError(String error) {
            }
        });
        Log.v("LOG", "responseFromApi" + AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()));
    }

    /**
     * The header shows name, designation, academics and profile image from the parsed employee
     * model.
     */
    private void setEmployee(EmployeeModel employeeModel) {
        try {
            // The name reads as the localized honorific, a period, then first and last name. For
            // example, "Dr", "First" and "Last" give "Dr. First Last".
            DOCTORNAME_UPDATED = Utils.getLocalizedHonorific(
                    AskNewQuestion.this,
                    employeeModel.getHonorific()) + ". " + employeeModel.getFirstName() + " " +
                    employeeModel.getLastName();
        } catch (Exception ex) {
            // If building the honorific throws, the name falls back to first and last name only.
            DOCTORNAME_UPDATED = employeeModel.getFirstName() + " " + employeeModel.getLastName();
        }


        DESIGNATION_UPDATED = employeeModel.getDesignation();

        tvDrName.setText(DOCTORNAME_UPDATED);
        tvDepartment.setText(DESIGNATION_UPDATED);
        tvAcadamics.setText(employeeModel.getAcadamics());
        ImageLoader.getInstance().displayImage(employeeModel.getProfileIcon(), ivProfile);
    }

    private void processOnBackground() {
        // While an image is still uploading, leaving asks for confirmation first. The positive
        // button finishes the screen and the negative button keeps it open.
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(this, new FileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    AskNewQuestion.this.finish();
                }

                @Override
                public void negativeClicked() {
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    public void getQuestionSettings() {
        textViewPrice.setText("");
        // The URL is built from the organization UUID from preferences and the doctor id, and ends
        // with a bare "?".
        String url = ApiConstant.API_BASE_QUESTIONS + AppPreference.getOrganizationUUId(activity) + "/employee/" + doctorId + "?";
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, url, false, activity ==
                null ? null : getProgressViewLayout());
        // The reply drives the FAQ body, the note to the patient and the price. The price text is
        // cleared above so an earlier value does not linger.
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String faqResponse) {
                try {
                    // The raw body is stored before parsing, so the FAQ link works even if parsing
                    // fails later.
                    AskNewQuestion.this.faqResponse = faqResponse;
                    Log.v(faqResponse, " March 15 2021");

                    if (!faqResponse.equals("")) {
                        JSONObject jsonObject = new JSONObject(faqResponse);
                        String currencyCode = "";
                        if (jsonObject.has("currencyCode")) {
                            currencyCode = jsonObject.getString("currencyCode");
                        }
                        if (jsonObject.has("config")) {
                            JSONObject configJsonObject = jsonObject.getJSONObject("config");
                            if (configJsonObject.has("questionConfig")) {
                                JSONObject questionConfigJsonObject = configJsonObject.getJSONObject("questionConfig");
                                if (questionConfigJsonObject.has("noteToPatient")) {
                                    // An empty note leaves relativeLayoutNote in its
                                    // layout-defined visibility.
                                    if (!questionConfigJsonObject.getString("noteToPatient").equals("")) {
                                        // Paragraph tags are stripped and a bold "note" label is
                                        // put in front. Html.fromHtml then converts the markup to
                                        // text, and toString keeps only the plain characters.
                                        String sourceString = questionConfigJsonObject.getString("noteToPatient")
                                                .replace("<p>", "").replace("</p>", "");
                                        sourceString = Html.fromHtml("<b>" + getResources().getString(R.string.note_) + " " + "</b> " +
                                                sourceString).toString();
                                        note.setText(sourceString);
                                        relativeLayoutNote.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        if (jsonObject.has("serviceOfferingInstances")) {
                            JSONArray jsonArrayOfferingInstances = jsonObject.getJSONArray("serviceOfferingInstances");
                            // The first offering instance's cost is shown unless it is exactly the
                            // text "0.0". For example, currency "USD" and cost "25.0" display "USD
                            // 25.0(incl. tax text)", while "0.0" displays the free label.
                            if (jsonArrayOfferingInstances.length() != 0) {
                                JSONObject priceJsonObject = jsonArrayOfferingInstances.getJSONObject(0);
                                if (!priceJsonObject.getString("cost").equals("0.0")) {
                                    textViewPrice.setText(currencyCode + " " + priceJsonObject.getString("cost") +
                                            "(" + getResources().getString(R.string.incl_of_tax) + ")");
                                } else {
                                    textViewPrice.setText(getResources().getString(R.string.Free_smallcaps));

                                }
                            } else {
                                // Without offering instances the flat price from the question config applies
                                String cartAmount = getResources().getString(R.string.Free_smallcaps);
                                if (jsonObject.has("config")) {
                                    JSONObject configJsonObject = jsonObject.getJSONObject("config");
                                    if (configJsonObject.has("questionConfig")) {
                                        JSONObject questionConfigJsonObject = configJsonObject.getJSONObject("questionConfig");
                                        // The same exact "0.0" text check as above applies to
                                        // flatPrice. Without config or questionConfig, the free
                                        // label set just above is kept.
                                        if (!questionConfigJsonObject.getString("flatPrice").equals("0.0")) {
                                            cartAmount = currencyCode + " " + questionConfigJsonObject.getString("flatPrice") +
                                                    "(" + getResources().getString(R.string.incl_of_tax) + ")";
                                        }
                                    }
                                }
                                textViewPrice.setText(cartAmount);
                            }
                        } else {
                            // A reply without serviceOfferingInstances is shown as free.
                            textViewPrice.setText(getResources().getString(R.string.Free_smallcaps));
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void responseFromCache(String cachedApiFaq) {
            }

            @Override
            public void responseFromLiveError(String error) {

            }
        });
    }

}
