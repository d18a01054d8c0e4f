/*
 * Builds and shows confirmation dialogs for asked questions and, once the user confirms, sends the
 * matching request to the server and reacts to the reply. Each dialog method fills a four-entry
 * string array (title, description, right button, left button) and a color array in the same
 * order. It passes them to FourViewCustomDialog or ShowImageDialog. Three paths (reminder, thank
 * doctor, discard draft) build a query URL with the stored auth token and run it through
 * FetchCachedResponse. They then read a boolean status field from the JSON reply. On success they
 * reload the list in AskQuestionsFragmentMain, finish the activity with a REFRESH result, or, for
 * reminders, notify a listener kept in a field.
 */
package com.privonex.health.hppatient.modules.askquestions.doaction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.dialog.ShowImageDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionChatModel;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;
import com.privonex.health.hppatient.modules.askquestions.ui.AskDraftQuestionDetailView;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsFragmentMain;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogActions implements JSONConstant {

    /**
     * Supplies the resources, the dialog context and the auth token for every method, and is the
     * activity finished after a successful thank-doctor reply or draft discard.
     */
    Activity activity;
    /**
     * Null when built with the one-argument constructor; it is only read through instanceof
     * checks, so a null or other fragment type skips the list reload.
     */
    Fragment fragment;

    /**
     * Result code passed to setResult when a page is closed after a successful thank or discard;
     * the screen reading that result must compare against the same value.
     */
    final int ASKDRAFTQUESTIONDETAILVIEW = 1986;

    /**
     * With no fragment, a successful thank-doctor reply always takes the close-the-page branch.
     */
    public DialogActions(Activity context) {
        this.activity = context;
    }

    /**
     * Pass AskQuestionsFragmentMain here so successful thank and discard replies reload its
     * question list.
     */
    public DialogActions(Fragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * Interface callback methods.
     */
    public interface DialogActionsListener {
        /**
         * Called after a reminder reply with a true status, once the confirmation toast has been
         * shown.
         */
        public abstract void onActionSuccess();

        /**
         * Called when the reminder request errors, the reply has no status, the status is not
         * true, or the reply is not valid JSON.
         */
        public abstract void onActionFail();
    }

    /**
     * Set by sendReminderDialog and read only by the reminder callbacks; a later
     * sendReminderDialog call replaces it, so any request still waiting then reports to the newer
     * listener.
     */
    DialogActionsListener dialogActionsListener;

    /**
     * This method is used to send reminder to doctor
     *
     * @param askQuestionModel
     * @param dialogActionsListener : actions response
     */
    public void sendReminderDialog(final BaseModel askQuestionModel, DialogActionsListener dialogActionsListener) {
        this.dialogActionsListener = dialogActionsListener;
        // Stays empty for other BaseModel types; for the two known types, appending "" turns a
        // null name into the text "null".
        String drName = "";
        if (askQuestionModel instanceof AskQuestionModel)
            drName = ((AskQuestionModel) askQuestionModel).getDrName() + "";
        else if (askQuestionModel instanceof AskQuestionChatModel)
            drName = ((AskQuestionChatModel) askQuestionModel).getDrName() + "";

        // The right button reuses the logout dialog's cancel text.
        String title = activity.getResources().getString(R.string.ask_question_send_reminder_dialog_title),
                desc1 = activity.getResources().getString(R.string.ask_question_send_reminder_dialog_desc_1),
                desc2 = activity.getResources().getString(R.string.ask_question_send_reminder_dialog_desc_2),
                buttonRight = activity.getString(R.string.logout_dialog_cancel);
        String buttonLeft = activity.getString(R.string.ask_question_send_reminder_button);
        // The description joins desc1, the doctor name and desc2 with single spaces. For example,
        // with a doctor named Lee it reads desc1 + " Lee " + desc2.
        String[] strings = new String[]{title, desc1 + " " + drName + " " + desc2, buttonRight, buttonLeft};

        int titleColor = activity.getResources().getColor(R.color.app_label_color);
        int descColor = activity.getResources().getColor(R.color.app_label_color_secondary);
        int buttonRightColor = activity.getResources().getColor(R.color.app_label_color);
        int buttonLeftColor = activity.getResources().getColor(R.color.app_label_color);
        int[] colors = new int[]{titleColor, descColor, buttonRightColor, buttonLeftColor};
        // Only the positive click sends the request; the negative click does nothing here.
        FourViewCustomDialog txt_Back_Dialog = new FourViewCustomDialog(activity, strings, colors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {
                sendReminderApiCall(askQuestionModel);
            }
        });
        // A transparent window background leaves only the dialog layout's own drawing visible.
        txt_Back_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txt_Back_Dialog.show();
    }

    /**
     * Send Reminder to doctor api call
     */
    private void sendReminderApiCall(final BaseModel askQuestionModel) {
        // The query parameters are appended straight after the endpoint constant, so that constant
        // must already end where a query string can start. With id 42 and token abc, the suffix is
        // questionId=42&token=abc. The null last argument passes no progress view.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, ApiConstant.ASK_QUESTION_SEND_REMINDER + "questionId=" + askQuestionModel.getId() + "&token=" + AppPreference.getAuthToken(activity), false, null);
        // The cache callback is ignored. A live error is reported to the listener as a failure.
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                /*******Parse Response********/
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String responseError) {
                // The listener is always set by now, because this method is reached only from the
                // dialog that sendReminderDialog builds after storing the listener.
                dialogActionsListener.onActionFail();
            }

            private void parseApiResponse(String response) {
                Log.v("LOG", "08Jul2015 " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // has only checks presence; optBoolean is then true only for a boolean true or
                    // the string "true", so values such as "false", 0 or "yes" count as failure.
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            Utils.showToast(activity, activity.getResources().getString(R.string.ask_question_send_reminder_resp));
                            dialogActionsListener.onActionSuccess();

                        } else {
                            dialogActionsListener.onActionFail();
                        }
                    } else {
                        dialogActionsListener.onActionFail();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON counts as failure.
                    e.printStackTrace();
                    dialogActionsListener.onActionFail();
                }
            }
        });
    }

    /**
     * This method is used to thank the doctor
     *
     * @param askQuestionModel : details
     */
    public void sendThankDoctorDialog(final BaseModel askQuestionModel) {
        String title = activity.getResources().getString(R.string.ask_question_thank_doctor_dialog_title),
                desc = activity.getResources().getString(R.string.ask_question_thank_doctor_dialog_desc),
                buttonRight = activity.getString(R.string.ask_question_thank_doctor_button_neg);
        String buttonLeft = activity.getString(R.string.ask_question_thank_doctor_button);
        // Same layout order as the reminder dialog, with a fixed description; no listener is
        // taken, because success is handled inside the request callback.
        String[] strings = new String[]{title, desc, buttonRight, buttonLeft};

        int titleColor = activity.getResources().getColor(R.color.app_label_color);
        int descColor = activity.getResources().getColor(R.color.app_label_color_secondary);
        int buttonRightColor = activity.getResources().getColor(R.color.app_label_color);
        int buttonLeftColor = activity.getResources().getColor(R.color.app_label_color);
        int[] colors = new int[]{titleColor, descColor, buttonRightColor, buttonLeftColor};
        FourViewCustomDialog txt_Back_Dialog = new FourViewCustomDialog(activity, strings, colors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {
                sendThankDoctorApiCall(askQuestionModel);
            }
        });
        txt_Back_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txt_Back_Dialog.show();
    }

    /**
     * Send thank doctor api call
     */
    private void sendThankDoctorApiCall(final BaseModel askQuestionModel) {
        // Same URL shape as the reminder request, with the thank-doctor endpoint constant.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, ApiConstant.ASK_QUESTION_THANK_DOCTOR + "questionId=" + askQuestionModel.getId() + "&token=" + AppPreference.getAuthToken(activity), false, null);
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                /*******Parse Response********/
                parseApiResponse(response);
            }

            // Nothing is done on a live error; this path has no listener to notify.
            @Override
            public void responseFromLiveError(String responseError) {
            }

            private void parseApiResponse(String response) {
                Log.v("LOG", "08Jul2015 " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-true status, like a parse failure, leaves the screen
                    // unchanged.
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            Utils.showToast(activity, activity.getResources().getString(R.string.ask_question_thank_doctor_resp));
                            // With no fragment, or a fragment of another type, the else branch
                            // finishes the activity instead.
                            if (fragment instanceof AskQuestionsFragmentMain) {
                                //Reload the list page
                                ((AskQuestionsFragmentMain) fragment).callQuestionListApi();

                            } else {
                                //Close the page
                                Intent intent = new Intent();
                                intent.putExtra("REFRESH", true);
                                // setResult must come before finish for the REFRESH extra and
                                // result code to reach the previous screen.
                                activity.setResult(ASKDRAFTQUESTIONDETAILVIEW, intent);
                                activity.finish();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /***This method is used show full image
     * @param imageUrl
     */
    public void showImageDialog(String imageUrl) {
        // The description and right-button entries are empty strings; the image goes to
        // ShowImageDialog as imageUrl, and both click handlers do nothing.
        String title = activity.getResources().getString(R.string.ask_question_view_image_attachments),
                desc = "",
                buttonRight = "";
        String buttonLeft = activity.getString(R.string.ask_question_view_image_ok);
        String[] strings = new String[]{title, desc, buttonRight, buttonLeft};

        int titleColor = activity.getResources().getColor(R.color.app_label_color);
        int descColor = activity.getResources().getColor(R.color.app_label_color_secondary);
        int buttonRightColor = activity.getResources().getColor(R.color.app_label_color);
        int buttonLeftColor = activity.getResources().getColor(R.color.app_label_color);
        int[] colors = new int[]{titleColor, descColor, buttonRightColor, buttonLeftColor};
        ShowImageDialog txt_Back_Dialog = new ShowImageDialog(activity, strings, colors, imageUrl, new ShowImageDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {

            }
        });
        txt_Back_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txt_Back_Dialog.show();
    }

    /**
     * This method is used to cancel the draft question
     */
    public void cancelDraftDialog() {
        String title = activity.getResources().getString(R.string.ask_question_cancel_draft_dialog_title),
                desc = activity.getResources().getString(R.string.ask_question_cancel_draft_dialog_desc),
                buttonRight = activity.getString(R.string.ask_question_cancel_draft_button_neg);
        String buttonLeft = activity.getString(R.string.ask_question_cancel_draft_button);
        String[] strings = new String[]{title, desc, buttonRight, buttonLeft};

        int titleColor = activity.getResources().getColor(R.color.app_label_color);
        int descColor = activity.getResources().getColor(R.color.app_label_color_secondary);
        int buttonRightColor = activity.getResources().getColor(R.color.app_label_color);
        int buttonLeftColor = activity.getResources().getColor(R.color.app_label_color);
        int[] colors = new int[]{titleColor, descColor, buttonRightColor, buttonLeftColor};
        FourViewCustomDialog txt_Back_Dialog = new FourViewCustomDialog(activity, strings, colors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {
                // Passes this object's own activity, so the instanceof checks in cancelDraft see
                // the same activity as the rest of this class.
                cancelDraft(activity);
            }
        });
        txt_Back_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txt_Back_Dialog.show();
    }

    /**
     * This method used to discard the draft question
     */
    public void cancelDraft(final Activity activity) {
        View progressbar = null;
        // The progress view comes from the list fragment when present, else from the draft detail
        // activity, else stays null.
        if (fragment instanceof AskQuestionsFragmentMain)
            progressbar = ((AskQuestionsFragmentMain) fragment).getProgressView();
        else if (activity instanceof AskDraftQuestionDetailView) {
            progressbar = ((AskDraftQuestionDetailView) activity).getProgressView();
        }

        final View finalProgressbar = progressbar;
        // Unlike the other two requests, no question id is sent, only the token, and the progress
        // view is handed to FetchCachedResponse.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, ApiConstant.ASK_QUESTION_DISCARD_DRAFT_QUESTION_ASKED_BY_USER + "token=" + AppPreference.getAuthToken(activity), false, finalProgressbar);
        fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                /*******Parse Response********/
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String responseError) {
            }

            private void parseApiResponse(String response) {
                Log.v("LOG", "29Jul2015 " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Presence is decided by Utils.checkHasOrNull here rather than has, as in the
                    // other two parsers.
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status")) {
                            // These are two separate ifs, not if/else: when the list fragment and
                            // a draft detail activity both match, the list reloads and the
                            // activity is also finished.
                            if (fragment instanceof AskQuestionsFragmentMain) {
                                //Reload the list page
                                ((AskQuestionsFragmentMain) fragment).callQuestionListApi();

                            }
                            if (activity instanceof AskDraftQuestionDetailView) {
                                //Close the page
                                Intent intent = new Intent();
                                intent.putExtra("REFRESH", true);
                                activity.setResult(ASKDRAFTQUESTIONDETAILVIEW, intent);
                                activity.finish();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Community Question Hint Dialog
     */
    public void showCommunityQuestionHint() {
        // An information-only dialog: the right-button text is empty, both click handlers do
        // nothing, and only the left button carries the OK label.
        String title = activity.getResources().getString(R.string.question_community_question_title),
                desc = activity.getResources().getString(R.string.question_community_question_desc),
                buttonRight = "";
        String buttonLeft = activity.getString(R.string.question_community_question_ok);
        String[] strings = new String[]{title, desc, buttonRight, buttonLeft};

        int titleColor = activity.getResources().getColor(R.color.app_label_color);
        int descColor = activity.getResources().getColor(R.color.app_label_color_secondary);
        int buttonRightColor = activity.getResources().getColor(R.color.app_label_color);
        int buttonLeftColor = activity.getResources().getColor(R.color.app_label_color);
        int[] colors = new int[]{titleColor, descColor, buttonRightColor, buttonLeftColor};
        FourViewCustomDialog txt_Back_Dialog = new FourViewCustomDialog(activity, strings, colors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {

            }
        });
        txt_Back_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txt_Back_Dialog.show();
    }
}
