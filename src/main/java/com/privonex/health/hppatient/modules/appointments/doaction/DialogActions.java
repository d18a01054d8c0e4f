/*
 * Builds and shows the appointment dialogs and turns each confirmed choice into a server request
 * through FetchCachedResponse. The requests delete a health record, reschedule an appointment (two
 * variants), cancel, confirm, or thank the doctor. Instance methods work through the fragment
 * given to the constructor: they use its activity as a BaseActivity for the progress view and cast
 * the fragment to AppointmentListFragment to reload its list after a change. The two static
 * methods take an Activity directly and close it after a delete. Each flow is the same: show a
 * dialog, the user saves, a listener calls the matching request method with the stored auth token,
 * and the live response is parsed or ignored.
 */
package com.privonex.health.hppatient.modules.appointments.doaction;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.dialog.CancelDialog;
import com.privonex.health.hppatient.dialog.ConsultationCancelDialog;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialogUpdated;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.fragment.AppointmentListFragment;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogActions {

    /**
     * Host fragment for all instance methods. Its getActivity() is read on every call, so it must
     * still be attached when a dialog or response callback runs. Success callbacks cast it to
     * AppointmentListFragment, so any other fragment type throws ClassCastException there.
     */
    private Fragment fragment;

    public DialogActions(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows a CancelDialog labelled with the clinic name. The note the user types is ignored, and
     * saving only starts deletePHR for the given id.
     */
    public static void setDelete(final Activity hostActivity, String clinicName, final String phrId) {
        CancelDialog saveDialog = new CancelDialog(hostActivity, clinicName, new CancelDialog.OnSaveListener() {

            @Override
            public void saveClicked(String note) {
                deletePHR(phrId, hostActivity);
            }
        });
        // The window background is made transparent before show(), so only the dialog's own layout
        // is drawn, without the default window frame behind it.
        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        saveDialog.show();
    }

    /**
     * Deletes by appending the id and the auth token to DELETE_PHR, so phrId must already fit a
     * query string. hostActivity must be a BaseActivity because of the progress-layout cast.
     */
    public static void deletePHR(String phrId, final Activity hostActivity) {
        FetchCachedResponse cachedResponse = new FetchCachedResponse(
                hostActivity,
                ApiConstant.DELETE_PHR + phrId + "&token=" + AppPreference.getAuthToken(hostActivity),
                false,
                ((BaseActivity) (hostActivity)).getProgressViewLayout());
        // Only a live response acts: the activity is closed whatever the body says. Cached and
        // error responses do nothing, so a failed delete leaves the screen open with no message.
        cachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cacheResponse) {

            }

            @Override
            public void responseFromLive(String liveResponse) {
                hostActivity.finish();
            }

            @Override
            public void responseFromLiveError(String errorResponse) {

            }
        });
    }


    /**
     * Posts a reschedule where date and time arrive as one string in "dd-MM-yyyy HH:mm" form. The
     * string is turned into epoch milliseconds using the organisation's timezone id, so the same
     * wall-clock time maps to the instant at the clinic's location, not the device's. The offset
     * from Utils.getTimeZoneMin() is also sent.
     */
    private void callReschedule(boolean isFrom, AppointmentsModel appointmentsModel, String rescheduleDate, String rescheduleReason, boolean isCallApi, boolean showProgress) {
        FetchCachedResponse cachedResponse = new FetchCachedResponse(
                fragment.getActivity(),
                ApiConstant.RESCHEDULE_APPOINTMENT,
                showProgress,
                ((BaseActivity) (fragment.getActivity())).getProgressViewLayout());
        // Keys and values are matched by position: "appointmentId" pairs with the uuid,
        // "scheduleDate" with the millisecond string, and so on. Any new field must be added at
        // the same index in both arrays.
        cachedResponse.postResponse(new String[]{"appointmentId", "scheduleDate", "scheduleNote", "timezoneOffset", "token"},
                new String[]{appointmentsModel.getUuid(), "" + Utils.getMiliFromDate(rescheduleDate, "dd-MM-yyyy HH:mm", getOrganisationTimezoneId(appointmentsModel)), rescheduleReason, Utils.getTimeZoneMin(), AppPreference.getAuthToken(fragment.getActivity())},
                new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromLive(String liveResponse) {
                        parseRescheduleAppointment(liveResponse);
                    }

                    public void parseRescheduleAppointment(String liveResponse) {
                        try {
                            JSONObject responseJson = new JSONObject(liveResponse);
                            // Success needs a "status" key that reads as true. When status is
                            // false or missing, nothing is shown and the list is not reloaded.
                            if (responseJson.has("status") && responseJson.optBoolean("status")) {
                                Utils.showToast(fragment.getActivity(), fragment.getActivity().getString(R.string.appointment_reschedule_successfully));
                                ((AppointmentListFragment) fragment).callAppointmentListApi(false, false, true);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, so the user sees neither a toast nor
                            // a refreshed list.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void responseFromCache(String cacheResponse) {

                    }

                    @Override
                    public void responseFromLiveError(String error) {

                    }
                });
    }

    /**
     * Sends the date and time as separate fields. The date comes from the dialog as "dd/MM/yyyy"
     * and is rewritten to "dd-MM-yyyy" (for example 07/11/2023 becomes 07-11-2023), while the time
     * is passed through unchanged. Unlike callReschedule, a live error is also handled.
     */
    private void callRescheduleUpdated(boolean isFrom, AppointmentsModel appointmentsModel, String rescheduleDate, String rescheduleTime, String rescheduleReason, boolean isCallApi, boolean showProgress) {
        FetchCachedResponse cachedResponse = new FetchCachedResponse(
                fragment.getActivity(),
                ApiConstant.RESCHEDULE_APPOINTMENT,
                showProgress,
                ((BaseActivity) (fragment.getActivity())).getProgressViewLayout());
        cachedResponse.postResponse(new String[]{"appointmentId", "scheduleDate", "scheduleTime", "scheduleNote", "timezoneOffset", "token"},
                new String[]{appointmentsModel.getUuid(), Utils.formatDate(rescheduleDate, "dd/MM/yyyy", "dd-MM-yyyy"), rescheduleTime, rescheduleReason, Utils.getTimeZoneMin(), AppPreference.getAuthToken(fragment.getActivity())},
                new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromLive(String liveResponse) {
                        parseRescheduleAppointment(liveResponse);
                    }

                    public void parseRescheduleAppointment(String liveResponse) {
                        try {
                            JSONObject responseJson = new JSONObject(liveResponse);
                            // Same success test as callReschedule: the toast and list reload
                            // happen only when "status" is present and true.
                            if (responseJson.has("status") && responseJson.optBoolean("status")) {
                                Utils.showToast(fragment.getActivity(), fragment.getActivity().getString(R.string.appointment_reschedule_successfully));
                                ((AppointmentListFragment) fragment).callAppointmentListApi(false, false, true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void responseFromCache(String cacheResponse) {

                    }

                    @Override
                    public void responseFromLiveError(String error) {
                        // On error the list is reloaded as well as the failure toast shown, so the
                        // screen returns to the server's current state after a rejected
                        // reschedule.
                        Utils.showToast(fragment.getActivity(), fragment.getActivity().getString(R.string.appointment_reschedule_failed));
                        ((AppointmentListFragment) fragment).callAppointmentListApi(false, false, true);
                    }
                });
    }

    /**
     * Older reschedule flow. The dialog gets the organisation's timezone label for display, and on
     * save the combined date-time string and reason go to callReschedule.
     */
    public void showRescheduleDialog(final AppointmentsModel appointmentsModel) {

        DateAndTimePickerDialog saveDialog = new DateAndTimePickerDialog(fragment.getActivity(), true, getOrganisationTimezone(appointmentsModel), new DateAndTimePickerDialog.OnSaveListener() {

            @Override
            public void saveClicked(String reason, String date) {
                callReschedule(true, appointmentsModel, date, reason, false, false);
            }
        });
        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        saveDialog.show();
        // setTimeDifference is called after show() on this dialog.
        saveDialog.setTimeDifference(15);
    }

    /**
     * Newer reschedule flow. The dialog also receives the fragment's view, the full appointment
     * model, the timezone label and the type string "CLINIC_APPOINTMENT". Its listener returns
     * reason, date and time separately for callRescheduleUpdated.
     */
    public void showRescheduleDialogUpdated(final AppointmentsModel appointmentsModel) {

        DateAndTimePickerDialogUpdated saveDialog = new DateAndTimePickerDialogUpdated(fragment.getActivity(), fragment.getView(), true, appointmentsModel, getOrganisationTimezone(appointmentsModel), "CLINIC_APPOINTMENT", new DateAndTimePickerDialogUpdated.OnSaveListener() {

            @Override
            public void saveClicked(String reason, String date, String time) {
                callRescheduleUpdated(true, appointmentsModel, date, time, reason, false, false);

            }
        });
        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        saveDialog.show();
    }

    public void showCanceAppointmentDialog(final String appointmentId) {

        ConsultationCancelDialog saveDialog = new ConsultationCancelDialog(fragment.getActivity(), new ConsultationCancelDialog.OnSaveListener() {

            @Override
            public void saveClicked(String reason) {
                // The reason is placed in the cancel URL's query string, so it is percent-encoded
                // here (spaces become %20) before the URL is built.
                reason = Uri.encode(reason);
                // Both flags are false: no progress view is shown, and false is passed as
                // getCachedResponse's first argument.
                canceAppointment(appointmentId, reason, false, false);

            }
        });
        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        saveDialog.show();
    }


    /**
     * The note is concatenated into the URL as given, so callers must encode it first, as
     * showCanceAppointmentDialog does. Note the parameter order here: showProgress comes before
     * isCallApi.
     */
    public void canceAppointment(String appointmentId, String canceNote, boolean showProgress, boolean isCallApi) {
        FetchCachedResponse cachedResponse = new FetchCachedResponse(
                fragment.getActivity(),
                ApiConstant.CANCEL_APPOINTMENT + appointmentId + "&cancelNote=" + canceNote + "&token=" + AppPreference.getAuthToken(fragment.getActivity()),
                showProgress,
                ((BaseActivity) (fragment.getActivity())).getProgressViewLayout());
        // Any live response reloads the list without checking a status field. Cache and error
        // callbacks are empty, so a failed cancel is not reported.
        cachedResponse.getCachedResponse(isCallApi, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cacheResponse) {

            }

            @Override
            public void responseFromLive(String liveResponse) {
                ((AppointmentListFragment) fragment).callAppointmentListApi(false, false, true);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {

            }
        });
    }


    /**
     * The four strings and four colours go to FourViewCustomDialog by index: title, description,
     * negative button, positive button. The description alone uses the secondary label colour.
     * Only the positive button sends the thank-you; the negative button just closes the dialog.
     */
    public void sendThankDoctorDialog(final AppointmentsModel askQuestionModel) {
        String[] msg = new String[]{
                fragment.getActivity().getString(R.string.appointment_thank_doctor_dialog_title),
                fragment.getActivity().getString(R.string.appointment_thank_doctor_dialog_desc),
                fragment.getActivity().getString(R.string.appointment_thank_doctor_button_neg),
                fragment.getActivity().getString(R.string.appointment_thank_doctor_button),
        };
        int[] textColors = new int[]{
                Utils.getColor(fragment.getActivity(), R.color.app_label_color),
                Utils.getColor(fragment.getActivity(), R.color.app_label_color_secondary),
                Utils.getColor(fragment.getActivity(), R.color.app_label_color),
                Utils.getColor(fragment.getActivity(), R.color.app_label_color)
        };
        FourViewCustomDialog cancelDialog = new FourViewCustomDialog(fragment.getActivity(), msg, textColors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                sendThankDoctorApiCall(askQuestionModel);
            }

            @Override
            public void negativeClicked() {

            }
        });
        cancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancelDialog.show();
    }

    private void sendThankDoctorApiCall(final AppointmentsModel askQuestionModel) {

        // The appointment uuid and token are placed in the query after APPOINTMENT_THANK_DOCTOR.
        // No progress layout is passed (null), and showProgress is false, so this request runs
        // with no loading indicator.
        FetchCachedResponse api = new FetchCachedResponse(fragment.getActivity(), ApiConstant.APPOINTMENT_THANK_DOCTOR + "appointmentId=" + askQuestionModel.getUuid() + "&token=" + AppPreference.getAuthToken(fragment.getActivity()), false, null);
        api.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {


            @Override
            public void responseFromCache(String cacheResponse) {

            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            private void parseApiResponse(String liveResponse) {
                try {
                    JSONObject responseJson = new JSONObject(liveResponse);
                    // The confirmation toast appears only when "status" is true. Other outcomes,
                    // including errors, are silent.
                    if (responseJson.has("status") && responseJson.optBoolean("status")) {
                        Utils.showToast(fragment.getActivity(), fragment.getActivity().getString(R.string.ask_question_thank_doctor_resp));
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

    /**
     * Asks the user to confirm a video consultation with Cancel and OK buttons. The strings and
     * colours are ordered as in sendThankDoctorDialog, and OK calls confirmAppointment with both
     * flags false.
     */
    public void showAppointmentConfirmDialog(final String appointmentId) {
        String[] msg = new String[]{
                fragment.getActivity().getString(R.string.appointment_confirm_video_consultation_1),
                fragment.getActivity().getString(R.string.appointment_confirm_video_consultation),
                fragment.getActivity().getString(R.string.dialog_text_cancel),
                fragment.getActivity().getString(R.string.dialog_text_ok),
        };
        int[] textColors = new int[]{
                Utils.getColor(fragment.getActivity(), R.color.app_label_color),
                Utils.getColor(fragment.getActivity(), R.color.app_label_color_secondary),
                Utils.getColor(fragment.getActivity(), R.color.app_label_color),
                Utils.getColor(fragment.getActivity(), R.color.app_label_color)
        };
        FourViewCustomDialog cancelDialog = new FourViewCustomDialog(fragment.getActivity(), msg, textColors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                confirmAppointment(appointmentId, false, false);
            }

            @Override
            public void negativeClicked() {

            }
        });
        cancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancelDialog.show();
    }

    /**
     * Confirms by id through a query-string URL. Like canceAppointment, any live response reloads
     * the list and other outcomes are ignored.
     */
    public void confirmAppointment(String appointmentId, boolean showProgress, boolean isCallApi) {
        FetchCachedResponse cachedResponse = new FetchCachedResponse(
                fragment.getActivity(),
                ApiConstant.APPOINTMENT_CONFIRM_APPOINTMENT + appointmentId + "&token=" + AppPreference.getAuthToken(fragment.getActivity()),
                showProgress,
                ((BaseActivity) (fragment.getActivity())).getProgressViewLayout());
        cachedResponse.getCachedResponse(isCallApi, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cacheResponse) {

            }

            @Override
            public void responseFromLive(String liveResponse) {
                ((AppointmentListFragment) fragment).callAppointmentListApi(false, false, true);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {

            }
        });
    }

    /**
     * Builds a display label from the trimmed timezone code plus the difference in parentheses.
     * For example, code " IST " and difference "+05:30" give "IST (+05:30)". If the code is blank
     * the label starts with a space, " (+05:30)". It returns "" when the model is null or both
     * fields are null or blank.
     */
    private String getOrganisationTimezone(AppointmentsModel appointmentsModel) {
        if (appointmentsModel == null)
            return "";

        String timezone = "";
        timezone = appointmentsModel.getOrganizationTimezoneCode() == null || appointmentsModel.getOrganizationTimezoneCode().trim().isEmpty() ? "" : appointmentsModel.getOrganizationTimezoneCode().trim();
        timezone += appointmentsModel.getOrganizationTimeDifference() == null || appointmentsModel.getOrganizationTimeDifference().trim().isEmpty() ? "" : " (" + appointmentsModel.getOrganizationTimeDifference().trim() + ")";
        return timezone;
    }

    /**
     * Returns the trimmed timezone name for date conversion, or "" when the model is null or the
     * name is null or blank.
     */
    private String getOrganisationTimezoneId(AppointmentsModel appointmentsModel) {
        String timezoneId = "";
        timezoneId = appointmentsModel == null || appointmentsModel.getOrganizationTimezoneName() == null || appointmentsModel.getOrganizationTimezoneName().trim().isEmpty() ? "" : appointmentsModel.getOrganizationTimezoneName().trim();
        return timezoneId;
    }
}
