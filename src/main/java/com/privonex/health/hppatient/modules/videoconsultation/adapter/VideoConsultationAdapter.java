/*
 * Shows a patient's video consultation appointments in a RecyclerView and runs the actions each
 * row offers: start or resume a call, pay, cancel, confirm, reschedule and view a summary. The
 * host activity must be a VideoConsultationListActivity that is also a BaseActivity, because the
 * adapter casts it to both for the progress view, permission checks, list reloads and downloads.
 * Rows come from a master list given at construction, and setFilter copies the matching ones into
 * the displayed list. Each appointment row is bound and then passed to setBaseText, which labels
 * and shows its buttons. The click listeners read those labels to pick an action, which then runs
 * a network call through FetchCachedResponse and, on a live success, reloads the list or opens
 * another screen.
 */
package com.privonex.health.hppatient.modules.videoconsultation.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.ConsultationCancelDialog;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialogUpdated;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.consultation.utils.AppointmentUtils;
import com.privonex.health.hppatient.modules.videoconsultation.config.OpenTokConfig;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;
import com.privonex.health.hppatient.modules.videoconsultation.model.WraperClass;
import com.privonex.health.hppatient.modules.videoconsultation.model.WraperClassTwo;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationActivity;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoConsultationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows actually displayed. It starts empty, so nothing shows until setFilter or addListModels
     * fills it, and every binding and view-type lookup reads from it by position.
     */
    private ArrayList<ListModel> convertViewArrayList;
    private Activity activity;
    /**
     * Master copy of the list passed to the constructor; setFilter always rebuilds the displayed
     * list from this, so rows added later through addListModels are not part of any filter result.
     */
    private ArrayList<ListModel> convertViewTemp;
    /**
     * Request code under which the payment screen returns its result to the host activity's
     * onActivityResult.
     */
    private int START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY = 1985;
    private DisplayImageOptions options;
    /**
     * Request code under which the video call screen returns its result to the host activity's
     * onActivityResult.
     */
    private int START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW = 1986;
    /**
     * Set while a session request is in flight so repeated taps on Start or Resume don't launch
     * several requests; cleared 500 ms after a live response or live error.
     */
    private boolean isCallVideoConsultationSession = false;

    /**
     * Copies the given items into the master list only, so the caller must call setFilter (for
     * example with "0") or addListModels before any row is shown.
     */
    public VideoConsultationAdapter(Activity activity, ArrayList<ListModel> list) {
        this.activity = activity;
        convertViewArrayList = new ArrayList<>();
        convertViewTemp = new ArrayList<>();
        convertViewTemp.addAll(list);
    }

    @Override
    public int getItemCount() {
        // A null displayed list counts as zero rows; in practice it is created in the constructor
        // and never set to null.
        return (convertViewArrayList != null ? convertViewArrayList.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from each row's viewType string: 1 is a section title row, 2 a full
        // appointment row, 3 the empty-list placeholder and 4 the loading placeholder. Any other
        // value gets a placeholder holder built on the title-row layout, which onBindViewHolder
        // then leaves unbound.
        switch (viewType) {
            case 2:
                return new WraperClass(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_consultation_row, null));
            case 1:
                return new WraperClassTwo(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_list_view_two, null));
            case 3:case 4:
            return new WrapperClass3(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_list_view_three, null));
        }
        return new WrapperClass3(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_list_view_two, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The row is read once here, but the click listeners below look the row up again by the
        // captured position when clicked, so after the displayed list changes the adapter must be
        // notified so rows are rebound and positions line up again.
        final ListModel listModel = convertViewArrayList.get(position);
        switch (holder.getItemViewType()) {
            case 1:
                ((WraperClassTwo) holder).getTextViewTitle().setText(listModel.getViewTypeTitle());
                break;
            case 2:
                ((WraperClass) holder).getTextViewName().setText(activity.getString(R.string.with) + " " + convertViewArrayList.get(position).getDrName());
                ((WraperClass) holder).getTextViewName().setTypeface(Typeface.DEFAULT_BOLD);
            // For state 4 the "at" line shows the rescheduled date and time in red in place of the
            // branch. Without a rescheduled date string it shows the branch as for other states.
            if(convertViewArrayList.get(position).getStateId().equalsIgnoreCase("4"))
            {

                if(!convertViewArrayList.get(position).getScheduledDateStringcc().equals("")) {
                    ((WraperClass) holder).getTextViewAt().setText(activity.getResources().getString(R.string.rescheduled_to)
                            + TextUtils.concat(convertViewArrayList.get(position).getScheduledDateStringcc()
                    , " ", " @ " +
                            Utils
                                    .getTimeFromMiliC(
                                            Long.parseLong(
                                                    convertViewArrayList.get(position).getScheduledTime())),
                            convertViewArrayList.get(position).getTimezone().trim().isEmpty() ? "" : ", " + convertViewArrayList.get(position).getTimezone().trim()));
                    ((WraperClass) holder).getTextViewAt().setTextColor(activity.getResources().getColor(R.color.app_red));
                }
                else {
                    ((WraperClass) holder).getTextViewAt().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
                    ((WraperClass) holder).getTextViewAt().setText(activity.getResources().getString(R.string.at) + " " + convertViewArrayList.get(position).getBranchName());
                }
            }
            else {
                ((WraperClass) holder).getTextViewAt().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
                ((WraperClass) holder).getTextViewAt().setText(activity.getResources().getString(R.string.at) + " " + convertViewArrayList.get(position).getBranchName());
            }

                ((WraperClass) holder).getTextViewService().setText(convertViewArrayList.get(position).getServicesModel().getName() + " ("+convertViewArrayList.get(position).getServicesModel().getScheduledDurationInMins()+" mins)");
                ((WraperClass) holder).getTextViewPaid().setText( convertViewArrayList.get(position).getConsultationFee());
                // consuStatus "1" gives red fee text and the unpaid icon; other values swap the
                // icon and set the label colour on the fee text.
                if(convertViewArrayList.get(position).getConsuStatus().equalsIgnoreCase("1")){
                    ((WraperClass) holder).getTextViewPaid().setTextColor(Color.parseColor("#FF5151"));
                    ((WraperClass) holder).geticonPaid().setImageResource(R.drawable.unpaid_icon);
                }else{
                    ((WraperClass) holder).getTextViewPaid().setTextColor(activity.getResources().getColor(R.color.app_label_color));
                    ((WraperClass) holder).geticonPaid().setImageResource(R.drawable.active_monitoring_plan_indicator);
                }
                ((WraperClass) holder).getTextViewTime().setText(TextUtils.concat(convertViewArrayList.get(position).getDateString().split(",")[0] ," " , Utils
                        .getTimeFromMiliC(
                                Long.parseLong(
                                        convertViewArrayList.get(position).getConsuTime())),
                        ( !convertViewArrayList.get(position).getTimezone().trim().isEmpty() ? ", "+convertViewArrayList.get(position).getTimezone().trim() : "" ) )  );
                ((WraperClass) holder).getTextViewTime().setTypeface(Typeface.DEFAULT_BOLD);
                ((WraperClass) holder).getTextViewTime().setTextColor(activity.getResources().getColor(R.color.textdatecolor));
                ((WraperClass) holder).getTextViewStatus().setTextColor(Utils.getColor(activity, AppointmentUtils.getAppointmentStatusColor(convertViewArrayList.get(position).getStateId())));
                // Underscores in the state name become spaces before Utils maps it to a display
                // string, and again on the result, so a state such as "NOT_CONFIRMED" reaches the
                // label as "Not confirmed" once capitalised.
                String appointmentStatus = convertViewArrayList.get(position).getState().replace("_", " ");
                appointmentStatus = Utils.getAppointmentStatus(activity, appointmentStatus);
                ((WraperClass) holder).getTextViewStatus().setText(Utils.capitalizeFirstLetter(appointmentStatus.replace("_", " ")));
                // Captured as final so the note listener shows the note from bind time; the note
                // icon is shown only when the note is non-null and not blank.
                final String organizationNote = convertViewArrayList.get(position).getOrganizationNote();

            ((WraperClass)holder).getStatusNote().setVisibility(organizationNote != null && !organizationNote.trim().isEmpty() ? View.VISIBLE : View.GONE);

            ((WraperClass)holder).getStatusNote().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The state id is read when clicked and picks the dialog title; a blank state
                    // or note makes the dialog method return without showing anything.
                    showDialogForOrganisationNote(convertViewArrayList.get(position).getStateId(), organizationNote);
                }
            });

                // Both loading and error placeholders are set to the neutral doctor avatar before
                // any load starts, so a failed URL load still shows an avatar.
                final String imageUrl = convertViewArrayList.get(position).getProfileImage();
                ((WraperClass) holder).getImageViewUser().setLoadingAndErrorImage(R.drawable.neutral_doc_avatar_sq_icon, R.drawable.neutral_doc_avatar_sq_icon);
                // A null, empty or literal "null" URL is treated as no photo, and a gender-based
                // doctor avatar from resources is shown in its place.
                if (imageUrl == null || imageUrl.length() == 0 || imageUrl.equalsIgnoreCase("null"))
                    ((WraperClass) holder).getImageViewUser().loadImageFromRes(Utils.getDocAvatarIcon(activity, convertViewArrayList.get(position).getDrGender(), false));
                else {
                    ((WraperClass) holder).getImageViewUser().loadImageFromUrl(imageUrl, 2);
                }
                ((WraperClass) holder).getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The reason icon shows only when the reason has non-space text; the reason string
                // is expected to be non-null because trim is called on it directly.
                if (convertViewArrayList.get(position).getReason().trim().length() != 0) {
                    ((WraperClass) holder).getImageViewResonForAppointment().setVisibility(View.VISIBLE);
                } else {
                    ((WraperClass) holder).getImageViewResonForAppointment().setVisibility(View.GONE);
                }
                ((WraperClass) holder).getImageViewResonForAppointment().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showResonForAppointmentDialog(convertViewArrayList.get(position).getReason());
                    }
                });
                ((WraperClass) holder).getImageViewReschedule().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Rescheduling always goes through the newer picker dialog, keyed by the
                        // appointment UUID and carrying the whole row for timezone and schedule
                        // details.
                        showRescheduleDialogUpdated(convertViewArrayList.get(position).getUUID(), convertViewArrayList.get(position));
                    }
                });
                ((WraperClass) holder).getBaseText().findViewById(R.id.textViewThree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView textView = (TextView) view;
                        // The third button's action depends on its current text, which setBaseText
                        // wrote for this row. Texts are compared case-insensitively with the
                        // localised strings, so a label changed in setBaseText must match one of
                        // these strings to do anything.
                        if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_START_SESSION))
                                || textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_RESUME_SESSION))) {
                            // Only the doctor's id, name and photo and the patient's photo are
                            // collected; they are carried through the session request and put on
                            // the call screen's intent.
                            User dr = new User();
                            dr.setId(convertViewArrayList.get(position).getRequestedForEmployeeId());
                            dr.setName(convertViewArrayList.get(position).getDrName());
                            dr.setProfileIcon(convertViewArrayList.get(position).getProfileImage());
                            User patient = new User();
                            patient.setProfileIcon(convertViewArrayList.get(position).getPatientProfileImage());


                            // Start and Resume run the same session request; only the last
                            // argument differs, and it later sets the call screen's "state" extra
                            // to "start" or "resume".
                            if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_START_SESSION)))
                                callVideoConsultationSession(convertViewArrayList.get(position).getId(), dr, patient, false, false, false);
                            else
                                callVideoConsultationSession(convertViewArrayList.get(position).getId(), dr, patient, false, false, true);
                        } else if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY))) {
                            ((VideoConsultationListActivity) activity).startDawnload(convertViewArrayList.get(position).getEncounterId());
                        } else if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_PAY))) {

                            // The row is cast to Serializable to travel in the intent, so
                            // ListModel must implement Serializable or the cast throws when Pay is
                            // tapped.
                            Intent i = new Intent(activity, AppPaymentGatewayActivity.class);
                            i.putExtra("MODEL", (Serializable) convertViewArrayList.get(position));
                            i.putExtra("APPOINTMENT_UUID",  convertViewArrayList.get(position).getUUID());

                            // Started from the activity rather than a fragment, so the result
                            // arrives in the host activity under request code 1985.
                            activity.startActivityForResult(i, START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY);
                        }
                    }
                });

                ((WraperClass) holder).getBaseText().findViewById(R.id.textViewOne).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TextView textView = (TextView) v;
                        // Cancel opens the reason dialog only when the first button carries the
                        // Cancel label; with any other text a tap does nothing.
                        if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_CANCEL)))
                            showCanceAppointmentDialog(convertViewArrayList.get(position).getUUID());
                    }
                });

                ((WraperClass) holder).getBaseText().findViewById(R.id.textViewTwo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView textView = (TextView) view;
                        // Tapping Confirm sends the confirm request straight away with no prompt,
                        // then reloads the list on a live success.
                        if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_CONFIRM))) {
                            confirmAppointment(convertViewArrayList.get(position).getUUID(), false, false);
                        }
                    }
                });
                // Run after the listeners are attached because it sets the button labels those
                // listeners read at click time. The date and time string built here parses the
                // consultation time as milliseconds, so a non-numeric time throws while binding.
                setBaseText(((WraperClass) holder).itemView, ((WraperClass) holder).getBaseText(), ((WraperClass) holder).getTextViewPayStatus(), convertViewArrayList.get(position), Utils.getDateFromMilliSeconds(convertViewArrayList.get(position).getConsuDate(), "dd-MM-yyyy")+" "+Utils
                        .getTimeFromMiliC(
                                Long.parseLong(
                                        convertViewArrayList.get(position).getConsuTime())));
                break;
            case 3:
                ((WrapperClass3)holder).tvPlaceHolder.setText(activity.getString(R.string.no_video_consultations_to_show));
                break;
            case 4:
                ((WrapperClass3)holder).tvPlaceHolder.setText(activity.getString(R.string.loading));
                break;
        }
    }

    public void refreshAdapter() {
        // Rebinds every row; callers use it after addListModels or removeLoadingView, neither of
        // which notifies on its own.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is parsed from the row's string field, so a row whose viewType is not an
        // integer throws here when the list is laid out.
        return Integer.parseInt(convertViewArrayList.get(position).getViewType());
    }

    public void addListModels(ArrayList<ListModel> appointments) {
        // Appends to the displayed list only, without notifying and without touching the master
        // list that setFilter reads.
        convertViewArrayList.addAll(appointments);
    }

    public void clearAdapter() {
        // Empties the displayed list and redraws; the master list is kept, so setFilter can refill
        // it afterwards.
        convertViewArrayList.clear();
        notifyDataSetChanged();
    }

    public void removeLoadingView() {
        // Removes only a trailing loading row (type 4); any other last row is left alone. An empty
        // list returns at once, and the caller must notify to redraw.
        if(getItemCount() == 0)
            return;
        if(Integer.parseInt(convertViewArrayList.get(getItemCount()-1).getViewType()) == 4){
            convertViewArrayList.remove(getItemCount()-1);
        }
    }

    /**
     * Holder shared by the empty and loading placeholder rows; its one text view is filled
     * according to the view type when bound.
     */
    public class WrapperClass3 extends RecyclerView.ViewHolder {

        TextViewBase tvPlaceHolder;

        public WrapperClass3(View itemView) {
            super(itemView);
            tvPlaceHolder = (TextViewBase) itemView.findViewById(R.id.tvPlaceHolder);

        }
    }

    /**
     * Shows an information dialog with a title, a description and an OK label. The third string
     * passed is the empty colors[1] entry with colour 0, and the null listener means the OK button
     * has no callback here.
     */
    private void showTheStartButtonWillEnable() {

        String title = activity.getString(R.string.The_Start_button_will_enable_title_text);
        String desc = activity.getString(R.string.The_Start_button_will_enable);
        String colors[] = {"", "", "", activity.getString(R.string.video_comsultation_status_ok)};
        int[] colorArray = new int[]{ Utils.getColor(activity, R.color.app_label_color), Utils.getColor(activity, R.color.app_label_color_secondary), 0, Utils.getColor(activity, R.color.app_label_color) };

        FourViewCustomDialog dialog = new FourViewCustomDialog(activity, new String[]{title, desc, colors[1], colors[3]}, colorArray, null);
        // A colour of 0 is fully transparent, so only the dialog's own layout is drawn and not the
        // window's default background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    /**
     * Same one-button information dialog as above, with the appointment reason as its body text
     * under a fixed title.
     */
    private void showResonForAppointmentDialog(String reason) {
        String title = activity.getString(R.string.appointment_reson_title_text);
        String desc = reason;
        String colors[] = {"", "", "", activity.getString(R.string.video_comsultation_status_ok)};
        int[] colorArray = new int[]{ Utils.getColor(activity, R.color.app_label_color), Utils.getColor(activity, R.color.app_label_color_secondary), 0, Utils.getColor(activity, R.color.app_label_color) };

        FourViewCustomDialog dialog = new FourViewCustomDialog(activity, new String[]{title, desc, colors[1], colors[3]}, colorArray, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    // callVideoConsultationSession for view doctor, patient details, api key, appoinmrnt_id, session_id info start
    private void callVideoConsultationSession(String appoinmentId, User dr, User patient, boolean isRetryCall, boolean isSkipCache, boolean isResume) {
        // The session request is sent only when both camera and audio permissions are granted and
        // no earlier request is still pending; otherwise the method returns without doing
        // anything.
        if (((BaseActivity) activity).checkManifestPermition(Manifest.permission.CAMERA) && ((BaseActivity) activity).checkManifestPermition(Manifest.permission.RECORD_AUDIO) && !isCallVideoConsultationSession) {

            ((BaseActivity) activity).trackWithProperties(AnalyticsEvents.EVENT_START_VIDEO_CONSULTATION_BUTTON_CLICKED)
                    .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, appoinmentId)
                    .track();

            // Set before the request so a second tap while it is pending is ignored by the check
            // above.
            isCallVideoConsultationSession = true;
            // The appointment id and auth token are joined onto the session URL as query text. The
            // call uses the list activity's progress view, so the host must be that activity
            // class.
            new FetchCachedResponse(activity, ApiConstant.VIDEO_VIDEO_CONSULTATION_SESSION + appoinmentId + "&token=" + AppPreference.getAuthToken(activity), isRetryCall, ((VideoConsultationListActivity) activity).getProgressView()).getCachedResponse(isSkipCache, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String jsonResponse) {
                    // the response carries the session token, so it is not logged
                    Log.v("LOG", "29Jun2015 responseFromCache ");
                }

                @Override
                public void responseFromLive(String jsonResponse) {
                    Log.v("LOG", "29Jun2015 responseFromLive ");
                    // Parsing starts the call screen at once; the pending flag is cleared only 500
                    // ms later, so a quick second tap while the screen opens is still ignored.
                    parseVideoConsultationSessionResp(jsonResponse, dr, patient, isResume);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isCallVideoConsultationSession = false;
                        }
                    }, 500);
                }

                @Override
                public void responseFromLiveError(String errorResponse) {
                    // After a live error nothing is shown here; the flag is cleared after the same
                    // 500 ms delay, so the user can try again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isCallVideoConsultationSession = false;
                        }
                    }, 500);
                }
            });
        }
    }

    /**
     * Expects a top-level "key" string and an "appointment" object holding the patient token,
     * session id, appointment id and session length fields. A missing "appointment" object throws
     * JSONException, which is only printed, so the call screen does not open.
     */
    private void parseVideoConsultationSessionResp(String response, User dr, User patient, boolean isResume) {
        try {
            JSONObject respObj = new JSONObject(response);
            // optString gives an empty string for a missing key, so absent fields reach the call
            // screen as empty strings and not as errors.
            String apiKey = respObj.optString("key");
            JSONObject appointment = respObj.getJSONObject("appointment");
            String tokenId = appointment.optString("patientToken");
            String sessionId = appointment.optString("sessionId");

            String id = appointment.optString("id");
            String sessionDuration = appointment.optString("sessionDuration");
            String sessionSeconds = appointment.optString("sessionSeconds");

            // The key, session id and token are stored in static fields shared by the whole
            // process, and they are written before the call screen is started below.
            OpenTokConfig.API_KEY = apiKey;
            OpenTokConfig.SESSION_ID = sessionId;
            OpenTokConfig.TOKEN = tokenId;
            Log.v("LOG", "28Apr2015 API_KEY "+ OpenTokConfig.API_KEY);
            Log.v("LOG", "28Apr2015 SESSION_ID "+ OpenTokConfig.SESSION_ID);
            Log.v("LOG", "28Apr2015 TOKEN received");

            Log.v("LOG", "29Apr2015 1 appId "+ id);
            Log.v("LOG", "29Apr2015 1 sessionDuration "+ sessionDuration);
            Log.v("LOG", "29Apr2015 1 sessionSeconds "+ sessionSeconds);


            // The remaining values go to the call screen as string extras; "state" is "resume" for
            // the Resume button and "start" otherwise.
            Intent callIntent = new Intent(activity, VideoConsultationActivity.class);
            callIntent.putExtra("APPOINTMENTID", id);
            callIntent.putExtra("SESSIONDURATION", sessionDuration);
            callIntent.putExtra("SESSIONSECONDS", sessionSeconds);
            callIntent.putExtra("DRNAME", dr.getName());
            callIntent.putExtra("drProfileIcon", dr.getProfileIcon());
            callIntent.putExtra("patientProfileIcon", patient.getProfileIcon());
            callIntent.putExtra("state", isResume ? "resume" : "start");
            // Started for a result with request code 1986, which the host activity receives when
            // the call screen finishes.
            activity.startActivityForResult(callIntent, START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Small value holder for the doctor and patient details carried from the row click to the call
     * screen's intent.
     */
    private class User {
        private String id;
        private String name;
        private String profileIcon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProfileIcon() {
            return profileIcon;
        }

        public void setProfileIcon(String profileIcon) {
            this.profileIcon = profileIcon;
        }
    }
    // callVideoConsultationSession for view doctor, patient details, api key, appoinmrnt_id, session_id info end

    private void showCanceAppointmentDialog(final String id) {
        // The reason goes in the cancel URL's query string, so it is percent-encoded first.
        ConsultationCancelDialog consultationCancelDialog = new ConsultationCancelDialog(activity, new ConsultationCancelDialog.OnSaveListener() {
            @Override
            public void saveClicked(String reason) {
                reason = Uri.encode(reason);
                // The reason passed on is already percent-encoded; the retry and skip-cache flags
                // are both false.
                canceAppointment(id, reason, false, false);
            }
        });
        consultationCancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        consultationCancelDialog.show();
    }

    /**
     * Cancels with the id, the reason and the token in the URL. On a live success the list is
     * reloaded; cached responses are only logged and errors are ignored.
     */
    private void canceAppointment(String id, String reason, boolean isRetryCall, boolean isSkipCache) {
        // The id goes right after the constant and the encoded reason and token follow as further
        // query parameters, so all three travel in the URL.
        new FetchCachedResponse(activity, ApiConstant.CANCEL_APPOINTMENT + id + "&cancelNote=" + reason + "&token=" + AppPreference.getAuthToken(activity), isRetryCall, ((VideoConsultationListActivity) activity).getProgressView()).getCachedResponse(isSkipCache, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String jsonResponse) {
                Log.v("LOG", "29Jun2015 responseFromCache " + jsonResponse);
            }

            @Override
            public void responseFromLive(String jsonResponse) {
                Log.v("LOG", "29Jun2015 responseFromLive " + jsonResponse);
                ((VideoConsultationListActivity) activity).callVideoList(false, false, true);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
            }
        });
    }

    /**
     * Two-button prompt (Cancel and OK) in which only OK sends the confirm request; Cancel just
     * dismisses.
     */
    private void showConfirmDialog(final String id) {
        String title = activity.getString(R.string.video_consultation_confirm_video_consultation_1);
        String desc = activity.getString(R.string.video_consultation_confirm_video_consultation);
        String colors[] = {activity.getString(R.string.dialog_text_cancel), activity.getString(R.string.dialog_text_ok)};
        int[] colorArray = new int[]{Utils.getColor(activity, R.color.app_label_color), Utils.getColor(activity, R.color.app_label_color_secondary), Utils.getColor(activity, R.color.app_label_color), Utils.getColor(activity, R.color.app_label_color)};

        FourViewCustomDialog dialog = new FourViewCustomDialog(activity, new String[]{title, desc, colors[0], colors[1]}, colorArray, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                confirmAppointment(id, false, false);
            }

            @Override
            public void negativeClicked() {

            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    private void confirmAppointment(String id, boolean isRetryCall, boolean isSkipCache) {
        // Same request pattern as cancelling: id and token go in the URL, and the outcome is
        // decided only by whether a live response or a live error comes back.
        new FetchCachedResponse(activity, ApiConstant.VIDEO_CONFIRM_APPOINTMENT + id + "&token=" + AppPreference.getAuthToken(activity), isRetryCall, ((VideoConsultationListActivity) activity).getProgressView()).getCachedResponse(isSkipCache, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String jsonResponse) {
                Log.v("LOG", "29Jun2015 responseFromCache " + jsonResponse);
            }

            @Override
            public void responseFromLive(String jsonResponse) {
                Log.v("LOG", "29Jun2015 responseFromLive " + jsonResponse);
                ((VideoConsultationListActivity) activity).callVideoList(false, false, true);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
            }
        });
    }

    private void showRescheduleDialog(final String id, final ListModel listModel) {
        // Older picker: it gets the organisation's timezone label for display and returns the note
        // and one combined date-time string to callReschedule.
        DateAndTimePickerDialog sheduleDialog = new DateAndTimePickerDialog(activity, true, getOrganisationTimezone(listModel), new DateAndTimePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(final String note, final String dateTime) {
                Log.v("LOG", "28May2015  call callReschedule ");
                callReschedule(true, id, dateTime, note, false, false, listModel);
            }
        });
        sheduleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        sheduleDialog.show();
        // Called after show, once the dialog is on screen; it passes 15 to the picker as its time
        // difference.
        sheduleDialog.setTimeDifference(15);
    }

    private void showRescheduleDialogUpdated(final String appointmentId, final ListModel listModel) {
        // Newer picker: it gets the progress view, the row and its organisation timezone label,
        // plus the "VIDEO_APPOINTMENT" tag, and returns notes, date and time separately.
        DateAndTimePickerDialogUpdated sheduleDialog = new DateAndTimePickerDialogUpdated(activity,((VideoConsultationListActivity) activity).getProgressView(),  false, listModel, getOrganisationTimezone(listModel), "VIDEO_APPOINTMENT", new DateAndTimePickerDialogUpdated.OnSaveListener() {
            @Override
            public void saveClicked(final String shedule_notes, final String date, String time) {
                Log.v("LOG", "28May2015  call callReschedule ");
                // The first argument of callRescheduleUpdated is true, and both later flags are
                // false.
                callRescheduleUpdated(true, appointmentId, date, shedule_notes, time, false, false, listModel);
            }
        });
        sheduleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        sheduleDialog.show();
    }


    private void callRescheduleUpdated(boolean isRetryCall, final String appointmentId, String date, String shedule_notes, String time, boolean isSkipCache, boolean isVideoList, final ListModel listModel) {
        // Posts the new slot as form fields, with names and values matched by position in the two
        // arrays. The appointment id is taken from the row's UUID, the picker's date is
        // reformatted from dd/MM/yyyy to dd-MM-yyyy, the time is sent as the picker gave it, and
        // the offset comes from the device's timezone.
        new FetchCachedResponse(activity, ApiConstant.RESCHEDULE_APPOINTMENT, isVideoList, ((VideoConsultationListActivity) activity).getProgressView()).postResponse(new String[]{"appointmentId", "scheduleDate", "scheduleTime", "scheduleNote", "timezoneOffset", "token"},
                new String[]{listModel.getUUID(), Utils.formatDate(date, "dd/MM/yyyy", "dd-MM-yyyy"), time, shedule_notes, Utils.getTimeZoneMin(), AppPreference.getAuthToken(activity)}, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String jsonResponse) {
                        Log.v("LOG", "02Nov2015 successResponse " + jsonResponse);
                    }

                    @Override
                    public void responseFromLive(String jsonResponse) {
                        Log.v("LOG", "02Nov2015 successResponse " + jsonResponse);
                        // Only a live response is parsed; cached responses are just logged.
                        parseRescheduleAppointment(jsonResponse);
                    }

                    @Override
                    public void responseFromLiveError(String errorResponse) {

                    }

                    // Reloads the list and shows the success toast only when the response has a
                    // "status" key whose value is true. A false or missing status does nothing,
                    // and malformed JSON is printed and otherwise ignored.
                    private void parseRescheduleAppointment(String jsonResponse) {
                        try {
                            JSONObject respObj = new JSONObject(jsonResponse);
                            if (respObj.has("status")) {
                                boolean status = respObj.optBoolean("status");
                                if (status) {
                                    ((VideoConsultationListActivity) activity).callVideoList(false, false, true);
                                    Utils.showToast(activity, activity.getResources().getString(R.string.appointment_reschedule_successfully));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void callReschedule(boolean isRetryCall, final String id, String dateTime, String note, boolean isSkipCache, boolean isVideoList, final ListModel listModel) {
        // The picked "dd-MM-yyyy HH:mm" string is read in the organisation's timezone (or an empty
        // id when none is set) and converted to epoch milliseconds, which are sent as a decimal
        // string.
        new FetchCachedResponse(activity, ApiConstant.RESCHEDULE_APPOINTMENT, isVideoList, ((VideoConsultationListActivity) activity).getProgressView()).postResponse(new String[]{"appointmentId", "scheduleDate", "scheduleTime", "scheduleNote", "timezoneOffset", "token"},
                new String[]{id, "" + Utils.getMiliFromDate(dateTime, "dd-MM-yyyy HH:mm", getOrganisationTimezoneId(listModel)), note, Utils.getTimeZoneMin(), AppPreference.getAuthToken(activity)}, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String jsonResponse) {
                        Log.v("LOG", "02Nov2015 successResponse " + jsonResponse);
                    }

                    @Override
                    public void responseFromLive(String jsonResponse) {
                        Log.v("LOG", "02Nov2015 successResponse " + jsonResponse);
                        // Same handling as the updated flow: the list reloads and the toast shows
                        // only on an explicit true status.
                        parseRescheduleAppointment(jsonResponse);
                    }

                    @Override
                    public void responseFromLiveError(String errorResponse) {

                    }

                    private void parseRescheduleAppointment(String jsonResponse) {
                        try {
                            JSONObject respObj = new JSONObject(jsonResponse);
                            if (respObj.has("status")) {
                                boolean status = respObj.optBoolean("status");
                                if (status) {
                                    ((VideoConsultationListActivity) activity).callVideoList(false, false, true);
                                    Utils.showToast(activity, activity.getResources().getString(R.string.appointment_reschedule_successfully));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Decides the row's buttons and pay label in several passes, each of which can undo an earlier
     * one: a per-state pass, a payment-status pass, a past-appointment pass, a pass that removes
     * Cancel, a Pay gate and a final Cancel rule. For example, state "2", payment status "1", not
     * past, on the start date, paying online with an invoice and a non-free fee gives Start, then
     * Pay with "Unpaid" in the second pass, keeps Pay at the gate, and the final rule shows
     * Cancel: the row shows Cancel and Pay.
     */
    private void setBaseText(View view, LinearLayout layout, TextView payStatusView, ListModel model, String callingFrom) {
        TextView cancel = (TextView) layout.findViewById(R.id.textViewOne);
        TextView confirm = (TextView) layout.findViewById(R.id.textViewTwo);
        TextView action = (TextView) layout.findViewById(R.id.textViewThree);
        TextView imageViewReschedule = (TextView) view.findViewById(R.id.imageViewReschedule);
        // Reschedule is hidden by default; only states 1, 4 and 6 turn it back on, and later
        // passes hide it again for past appointments.
        imageViewReschedule.setVisibility(View.GONE);

        String stateId = model.getStateId();
        String consustatus = model.getConsuStatus();
        boolean isPaid = model.isPaid();
        boolean pastAppointments = model.isPastAppointments();

        // Pending state: only Cancel and Reschedule are shown. The Start label is kept hidden,
        // with grey text unless payment status is "1".
        if ("1".equalsIgnoreCase(stateId)) {
            cancel.setText(R.string.video_consultation_CANCEL);
            confirm.setText(R.string.video_consultation_CONFIRM);
            action.setText(R.string.video_consultation_START_SESSION);
            cancel.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.GONE);
            action.setVisibility(View.GONE);
            action.setTextColor(activity.getResources().getColor(R.color.app_label_color));
            if (!consustatus.equalsIgnoreCase("1")) {
                action.setTextColor(Color.GRAY);
            }
            imageViewReschedule.setVisibility(View.VISIBLE);
        } else if ("2".equalsIgnoreCase(stateId)) {
            cancel.setText(R.string.video_consultation_CANCEL);
            confirm.setText("");
            cancel.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.GONE);
            boolean isstartdate = Utils.isstartdate(model.getConsuDate());

                android.util.Log.e("listModel.isPastAp",""+model.isPastAppointments());

            if (!model.isPastAppointments() && isstartdate) {
                action.setText(R.string.video_consultation_START_SESSION);
                action.setVisibility(View.VISIBLE);
                action.setTextColor(activity.getResources().getColor(R.color.app_label_color));
                action.setTextColor(activity.getResources().getColor(R.color.app_label_color));
                if (!consustatus.equalsIgnoreCase("1")) {
                    action.setTextColor(Color.GRAY);
                }
            } else {
                action.setText("");
                action.setVisibility(View.GONE);
            }


        } else if ("3".equalsIgnoreCase(stateId)) {
            cancel.setText(R.string.video_consultation_CANCEL);
            confirm.setText(R.string.video_consultation_CONFIRM);
            action.setText(R.string.video_consultation_START_SESSION);
            cancel.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
            action.setVisibility(View.GONE);
            action.setTextColor(Color.GRAY);

        } else if ("4".equalsIgnoreCase(stateId)) {
            cancel.setText(R.string.video_consultation_CANCEL);
            action.setText(R.string.video_consultation_START_SESSION);
            cancel.setVisibility(View.VISIBLE);
            action.setVisibility(View.GONE);
            imageViewReschedule.setVisibility(View.VISIBLE);
            if (model.isRescheduledByDoctor() && canAppointmentBeConfirmed(model)) {
                confirm.setText(R.string.video_consultation_CONFIRM);
                confirm.setVisibility(View.VISIBLE);
            } else {
                confirm.setText("");
                confirm.setVisibility(View.GONE);
            }

        } else if ("5".equalsIgnoreCase(stateId)) {
            cancel.setText(R.string.video_consultation_CANCEL);
            confirm.setText(R.string.video_consultation_CONFIRM);
            action.setText(R.string.video_consultation_START_SESSION);
            cancel.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
            action.setVisibility(View.GONE);
        } else if ("6".equalsIgnoreCase(stateId)) {
            cancel.setText(R.string.video_consultation_CANCEL);
            action.setText(R.string.video_consultation_START_SESSION);
            cancel.setVisibility(View.VISIBLE);
            action.setVisibility(View.GONE);

            if (canAppointmentBeConfirmed(model)) {
                confirm.setText(R.string.video_consultation_CONFIRM);
                confirm.setVisibility(View.VISIBLE);
            } else {
                confirm.setText("");
                confirm.setVisibility(View.GONE);
            }
            action.setTextColor(Color.GRAY);
            action.setTextColor(activity.getResources().getColor(R.color.app_label_color));

            if (!consustatus.equalsIgnoreCase("1")) {
                action.setTextColor(Color.GRAY);
            }
            imageViewReschedule.setVisibility(View.VISIBLE);
            if (model.isRescheduledByDoctor())
                confirm.setVisibility(View.VISIBLE);
            else
                confirm.setVisibility(View.GONE);

        } else if ("7".equalsIgnoreCase(stateId)) {
            cancel.setText(R.string.video_consultation_CANCEL);
            confirm.setText(R.string.video_consultation_CONFIRM);
            action.setText(R.string.video_consultation_RESUME_SESSION);
            cancel.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.GONE);
            action.setVisibility(View.VISIBLE);
            action.setTextColor(activity.getResources().getColor(R.color.app_label_color));
        } else if ("8".equalsIgnoreCase(stateId)) {
            cancel.setText(R.string.video_consultation_CANCEL);
            confirm.setText(R.string.video_consultation_CONFIRM);
            action.setText(R.string.video_consultation_START_SESSION);
            cancel.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
            action.setVisibility(View.GONE);
        } else if ("9".equalsIgnoreCase(stateId)) {
            confirm.setText("");
            action.setText(R.string.video_consultation_START_SESSION);
            cancel.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
            action.setVisibility(View.GONE);
        } else if ("10".equalsIgnoreCase(stateId)) {
            confirm.setText("");
            action.setText("");
            if (model.getEncounter() != null) {
                if (model.getEncounter().getPublishStatus().equals("2")) {
                    action.setText(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY);
                    action.setVisibility(View.VISIBLE);
                    action.setTextColor(Utils.getColor(activity, R.color.app_label_color));
                } else {
                    action.setText("");
                    action.setVisibility(View.GONE);
                }
            } else {
                cancel.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
                action.setText("");
                action.setVisibility(View.GONE);
            }
        } else {
            cancel.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
            action.setVisibility(View.GONE);
        }


        // For states 10, 3 and 5 only the pay label is set: status "2" gives Free or Paid by
        // isPaid, status "1" with no payment gives Unpaid, and any other combination leaves the
        // label as it was.
        if ("10".equalsIgnoreCase(stateId) || "3".equalsIgnoreCase(stateId) || "5".equalsIgnoreCase(stateId)) {
            if (consustatus.equalsIgnoreCase("2") && !isPaid)
                payStatusView.setText(R.string.video_consultation_FREE);
            else if (consustatus.equalsIgnoreCase("2") && isPaid)
                payStatusView.setText(R.string.video_consultation_PAID);
            else if (consustatus.equalsIgnoreCase("1") && !isPaid) {
                payStatusView.setText(R.string.video_consultation_UNPAID);
            }
            if (action.getText().equals(R.string.video_consultation_PAY)) {
                action.setVisibility(View.GONE);
            }
        } else {
            // For every other state the action button is hidden first and each payment status may
            // show it again. Statuses "3" and "4" show it with its earlier label, so state 1 with
            // status "3" ends up showing Start Session.
            action.setVisibility(View.GONE);

            if (consustatus.equalsIgnoreCase("1")) {
                action.setText(R.string.video_consultation_PAY);
                action.setVisibility(View.VISIBLE);
                action.setTextColor(Utils.getColor(activity, R.color.app_label_color));

                payStatusView.setText(R.string.video_consultation_UNPAID);
            } else if (consustatus.equalsIgnoreCase("2")) {
                // With status "2" the action stays visible only for states 10, 2 and 7, and only
                // state 6 greys it.
                if ("10".equalsIgnoreCase(stateId) || "2".equalsIgnoreCase(stateId) || "7".equalsIgnoreCase(stateId))
                    action.setVisibility(View.VISIBLE);
                else
                    action.setVisibility(View.GONE);

                if("6".equalsIgnoreCase(stateId))
                    action.setTextColor(Color.GRAY);
                else
                    action.setTextColor(Utils.getColor(activity, R.color.app_label_color));

                if (!isPaid)
                    payStatusView.setText(R.string.video_consultation_FREE);
                else
                    payStatusView.setText(R.string.video_consultation_PAID);

            } else if (consustatus.equalsIgnoreCase("3")) {
                action.setVisibility(View.VISIBLE);
                action.setTextColor(Utils.getColor(activity, R.color.app_label_color));

                payStatusView.setText(R.string.video_consultation_PAYMENT_FAILED);

            } else if (consustatus.equalsIgnoreCase("4")) {
                action.setVisibility(View.VISIBLE);
                action.setTextColor(Utils.getColor(activity, R.color.app_label_color));
                payStatusView.setText(R.string.video_consultation_PAYMENT_REFUNDED);

            } else if (consustatus.equalsIgnoreCase("5")) {
                action.setText(R.string.video_consultation_PAY);
                action.setVisibility(View.VISIBLE);
                action.setTextColor(Utils.getColor(activity, R.color.app_label_color));
                payStatusView.setText(R.string.video_consultation_PAYMENT_CANCELLED);
            }
        }

        // For past appointments every button is hidden, and View Consultation Summary is offered
        // again only for a published encounter. States 7 and 2 then show Cancel and the action
        // again.
        if (model.isPastAppointments()) {
            cancel.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
            action.setVisibility(View.GONE);
            if (action.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY))) {
                if (model.getEncounter() != null) {
                    if (model.getEncounter().getPublishStatus().equals("2")) {
                        action.setText(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY);
                        action.setVisibility(View.VISIBLE);
                        action.setTextColor(Utils.getColor(activity, R.color.app_label_color));
                    } else {
                        action.setText("");
                        action.setVisibility(View.GONE);
                    }
                } else {
                    cancel.setVisibility(View.GONE);
                    confirm.setVisibility(View.GONE);
                    action.setText("");
                    action.setVisibility(View.GONE);
                }
            }
            if ("7".equalsIgnoreCase(stateId) || "2".equalsIgnoreCase(stateId)) {
                cancel.setVisibility(View.VISIBLE);
                action.setVisibility(View.VISIBLE);
            }
        }

        if (model.isPastAppointments()) {
            imageViewReschedule.setVisibility(View.GONE);
        }
        // Runs only when the Cancel label is set: a paid status "2" hides Cancel, and a past
        // appointment hides everything except a published summary for state 10.
        if (cancel.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.video_consultation_CANCEL))) {
            if (consustatus.equalsIgnoreCase("2") && isPaid) {
                cancel.setVisibility(View.GONE);
            }
            if (pastAppointments) {
                cancel.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
                action.setVisibility(View.GONE);
                imageViewReschedule.setVisibility(View.GONE);
                if ("10".equalsIgnoreCase(stateId)) {
                    if (model.getEncounter() != null) {
                        if (model.getEncounter().getPublishStatus().equals("2")) {
                            action.setText(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY);
                            action.setVisibility(View.VISIBLE);
                        } else {
                            action.setText("");
                            action.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // Pay survives only when payment status is "1", an invoice exists, online payment is "1",
        // the fee text lacks "Free" and the appointment isn't past. If all of these hold, Pay is
        // forced on except in states 10, 3 and 5, where the action is hidden.
        if (!model.getConsuStatus().equalsIgnoreCase("1") || Utils.checkEmptyOrNull(model.getInvoice()) || !model.getPayOnline().equalsIgnoreCase("1") || model.getConsultationFee().contains("Free") || pastAppointments) {
            if (action.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_PAY))) {
                action.setVisibility(View.GONE);
            }
        }else{
            if ("10".equalsIgnoreCase(stateId) || "3".equalsIgnoreCase(stateId) || "5".equalsIgnoreCase(stateId)) {
                action.setVisibility(View.GONE);
            } else {
                action.setText(R.string.video_consultation_PAY);
                action.setVisibility(View.VISIBLE);
            }
        }

        // The last word on Cancel, overriding every earlier pass: it is hidden for states 3, 5, 7,
        // 8 and 10, paid or past appointments, and shown otherwise, including states 9 and any
        // unlisted id.
        if ("3".equalsIgnoreCase(stateId) || "5".equalsIgnoreCase(stateId) || "8".equalsIgnoreCase(stateId) || "7".equalsIgnoreCase(stateId) || "10".equalsIgnoreCase(stateId) || isPaid ||pastAppointments) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the displayed list from the master copy. "0" keeps every row, and "666" keeps past
     * appointments and rows with state "222". Any other id keeps rows with that exact state plus
     * rows with state "111" or "222".
     */
    public void setFilter(String stateIdFrom) {
        Log.v("LOG", "04May2015 State id setFilter");
        convertViewArrayList.clear();
        for (ListModel model : convertViewTemp) {
            Log.v("LOG", "04May2015 State id " + model.getStateId());
            Log.v("LOG", "04May2015 State id From " + stateIdFrom);
            // The filter id is case-insensitive here but row states are compared with equals,
            // which makes no difference for numeric ids.
            if (!stateIdFrom.equalsIgnoreCase("0")) {
                if (stateIdFrom.equalsIgnoreCase("666")) {
                    if (model.isPastAppointments() || model.getStateId().equals("222"))
                        convertViewArrayList.add(model);
                } else if (model.getStateId().equals(stateIdFrom) || model.getStateId().equals("111") || model.getStateId().equals("222")) {
                    if (model.getStateId().equals("111")) {
                    }
                    if (model.getStateId().equals("222")) {
                    }
                    convertViewArrayList.add(model);
                }
            } else {
                convertViewArrayList.add(model);
            }
        }
        // Redraws once after the loop so the view sees the filtered list all at once.
        notifyDataSetChanged();
    }

    private void showDialogForOrganisationNote(String stateId, String statusNote) {
        // A null or blank state or note returns without showing a dialog.
        if(stateId == null || statusNote == null ||
            stateId.trim().isEmpty() || statusNote.trim().isEmpty())
            return;
        // The title follows the row's state: confirmed, rescheduled and cancelled states get their
        // own titles, and all others a generic one.
        int titleResId = getAppointmentStatus(stateId);
        String title = activity.getString(titleResId);
        String desc = statusNote;
        String colors[] = {"", "", "", activity.getString(R.string.video_comsultation_status_ok)};
        int[] colorArray = new int[]{ Utils.getColor(activity, R.color.app_label_color), Utils.getColor(activity, R.color.app_label_color_secondary), 0, Utils.getColor(activity, R.color.app_label_color) };

        FourViewCustomDialog dialog = new FourViewCustomDialog(activity, new String[]{title, desc, colors[1], colors[3]}, colorArray, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    /**
     * States "2", "4" and "3" or "5" map to the confirmation, reschedule and cancel titles; null,
     * blank or any other id gets the generic title. The id is trimmed first, so " 4 " matches.
     */
    private int getAppointmentStatus(String stateId) {
        if(stateId == null || stateId.trim().isEmpty())
            return R.string.appointment_status_empty_note_dialog_title;

        stateId = stateId.trim();

        if("2".equalsIgnoreCase(stateId))
            return R.string.appointment_status_confirmation_note_dialog_title;

        if("4".equalsIgnoreCase(stateId))
            return R.string.appointment_status_reschedule_note_dialog_title;

        if("3".equalsIgnoreCase(stateId) || "5".equalsIgnoreCase(stateId))
            return R.string.appointment_status_cancel_note_dialog_title;


        return R.string.appointment_status_empty_note_dialog_title;
    }

    /**
     * Builds a display label from the organisation's timezone code and offset, each trimmed and
     * skipped when blank. Code "IST" with offset "+05:30" gives "IST (+05:30)"; the offset alone
     * gives "(+05:30)" after the final trim; neither gives "".
     */
    private String getOrganisationTimezone(ListModel model) {

        if(model == null)
            return "";

        StringBuilder timezone = new StringBuilder();

        if(model.getOrganizationTimezoneCode() != null &&
            !model.getOrganizationTimezoneCode().trim().isEmpty())
            timezone.append(model.getOrganizationTimezoneCode().trim());

        if(model.getOrganizationTimeDifference() != null &&
            !model.getOrganizationTimeDifference().trim().isEmpty())
            timezone.append(TextUtils.concat(" (", model.getOrganizationTimeDifference().trim(), ")"));


        return timezone.toString().trim();

    }

    /**
     * The timezone name used to read the picked time in callReschedule; a null row or blank name
     * gives "".
     */
    private String getOrganisationTimezoneId(ListModel model) {
        if(model == null)
            return "";

        if(model.getOrganizationTimezoneName() != null &&
                !model.getOrganizationTimezoneName().trim().isEmpty())
            return model.getOrganizationTimezoneName().trim();

        return "";
    }

    /**
     * Formats the current time in the appointment's timezone and the appointment start, built from
     * its date and time, with the same minute-level pattern, then gets their difference in seconds
     * from Utils. A null row cannot be confirmed.
     */
    private boolean canAppointmentBeConfirmed(ListModel model) {
        if(model == null)
            return false;

        boolean canConfirm = false;

        String appointmentDate = model.getConsuDateCC();
        // The consultation time is parsed as epoch milliseconds, so a non-numeric value throws
        // while the buttons are being set.
        String appointmentTime = Utils.getTimeFromMiliC(Long.parseLong(model.getConsuTime()));
        String appointmentStartTimeInString = appointmentDate + " " + appointmentTime;

        long diffInSeconds = Utils.calculateDateAndTimeDifference(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd MMM yyyy hh:mm a", getAppointmentTimeZone(model)), appointmentStartTimeInString, "seconds", "dd MMM yyyy hh:mm a");

        // confirmable from 15 minutes before the start time on
        if(diffInSeconds >= -(15 * 60))
            canConfirm = true;

        // The threshold is -(15 * 60) = -900 seconds: a difference of -600 passes and -1200 does
        // not. Both times are at minute precision, so a difference is always a whole number of
        // minutes.
        return canConfirm;
    }

    /**
     * Timezone name of the appointment itself, used to format "now" for the confirm window; a null
     * row or blank name gives "".
     */
    private String getAppointmentTimeZone(ListModel model) {

        if(model == null)
            return "";

        if(model.getAppointmentTimezoneName() != null &&
                !model.getAppointmentTimezoneName().trim().isEmpty())
            return model.getAppointmentTimezoneName().trim();

        return "";
    }
}
