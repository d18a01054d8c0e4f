/*
 * Shows a RecyclerView of video-consultation appointments, mixing title rows, appointment rows and
 * empty or loading placeholders, each picked by the numeric view type on its ListModel. The
 * constructor copies the caller's models into convertViewTemp. setFilter rebuilds the shown list,
 * convertViewArrayList, from that copy, while addListModels, removeLoadingView and clearAdapter
 * edit the shown list directly. For each appointment row, setBaseText sets the labels and
 * visibility of three action texts from the state id, payment status and past flag. Their click
 * handlers later read those labels back to choose between starting or resuming a session,
 * downloading the summary, paying, cancelling and confirming. Requests go through
 * FetchCachedResponse, and a successful live reply to cancel, confirm or reschedule asks the
 * owning fragment to reload its list.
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

import androidx.fragment.app.Fragment;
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
import com.privonex.health.hppatient.modules.videoconsultation.fragment.VideoConsultationListFragment;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;
import com.privonex.health.hppatient.modules.videoconsultation.model.WraperClass;
import com.privonex.health.hppatient.modules.videoconsultation.model.WraperClassTwo;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationActivity;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment given to this adapter must be a VideoConsultationListFragment, and its activity
 * must be a BaseActivity, because progress views, list reloads, summary downloads, permission
 * checks and analytics all cast to those types.
 */
public class VideoConsultationFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    //region Variable Declaration
    private ArrayList<ListModel> convertViewArrayList;
    /**
     * Read once in the constructor from fragment.getActivity(). Every string, colour, dialog and
     * startActivityForResult call in this adapter goes through it, so the fragment must already be
     * attached when the adapter is built.
     */
    private Activity activity;
    private DisplayImageOptions options;
    /**
     * Request code for the payment screen. Because the screen is started from the activity, the
     * result arrives in the activity's onActivityResult, not here.
     */
    private int START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY = 1985;
    /**
     * Request code used when launching VideoConsultationActivity after a session reply is parsed.
     */
    private int START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW = 1986;
    /**
     * Guard that lets only one session request run at a time. It is set before the request starts
     * and cleared 500 ms after the reply or the error.
     */
    private boolean isCallVideoConsultationSession = false;
    /**
     * Unfiltered copy of every model handed to the constructor. setFilter always rebuilds the
     * shown list from this copy, never from the shown list itself.
     */
    private ArrayList<ListModel> convertViewTemp;
    //endregion

    Fragment fragment;

    /**
     * Only convertViewTemp receives the given models, and convertViewArrayList starts empty.
     * getItemCount is therefore 0 until setFilter runs, or until addListModels runs and the
     * adapter is notified. The argument list is copied by addAll, so later changes to the caller's
     * list are not seen here.
     */
    public VideoConsultationFragmentAdapter(Fragment fragment, ArrayList<ListModel> convertViewModelArrayList) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.convertViewArrayList = new ArrayList<>();
        this.convertViewTemp = new ArrayList<>();
        this.convertViewTemp.addAll(convertViewModelArrayList);
    }

    @Override
    public int getItemCount() {
        return convertViewArrayList != null ? convertViewArrayList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from ListModel.getViewType parsed as an int. Type 1 is a title row,
        // 2 an appointment row, and 3 and 4 share one placeholder layout. onBindViewHolder fills
        // that placeholder with either the empty text or the loading text.
        switch (viewType) {
            case 1:
                View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_list_view_two, null);
                return new WraperClassTwo(titleView);
            case 2:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_consultation_row, null);
                return new WraperClass(view);
            case 4:
            case 3:
                View placeholderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_list_view_three, null);
                return new WrapperClass3(placeholderView);
        }

        // Any other view type gets the title layout wrapped in WrapperClass3. onBindViewHolder has
        // no case for such a type, so nothing is bound into it.
        View unknownTypeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_list_view_two, null);
        return new WrapperClass3(unknownTypeView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ListModel listModel = convertViewArrayList.get(position);
        // Each case casts the holder to the class that onCreateViewHolder built for the same view
        // type. Both methods take that type from the same model, so the cast and the layout always
        // agree.
        switch (holder.getItemViewType()) {
            case 1:
                WraperClassTwo wraperClassTwo = (WraperClassTwo) holder;
                // Title rows show only the model's view-type title text.
                wraperClassTwo.getTextViewTitle().setText(listModel.getViewTypeTitle());
                break;

            case 2:
                WraperClass wraperClass = (WraperClass) holder;

                // The doctor line is the "with" string, a space and the doctor name, shown in
                // bold.
                wraperClass.getTextViewName().setText(activity.getString(R.string.with) + " " + convertViewArrayList.get(position).getDrName());
                wraperClass.getTextViewName().setTypeface(Typeface.DEFAULT_BOLD);

                // For state "4" with a rescheduled date string, the line shows it in red. Without
                // one it shows the branch as for other states.
                if (convertViewArrayList.get(position).getStateId().equalsIgnoreCase("4")) {
                    // getScheduledDateStringcc must not be null here; an empty string means no
                    // rescheduled date is known.
                    if (!convertViewArrayList.get(position).getScheduledDateStringcc().equals("")) {
                        // For a rescheduled date D, a scheduled time T in milliseconds and a
                        // timezone Z, the text is rescheduled_to + D + " " + " @ " + the formatted
                        // T + ", Z". A timezone that is blank after trim adds nothing.
                        // getScheduledTime must hold a decimal long, or Long.parseLong throws
                        // while binding.
                        wraperClass.getTextViewAt().setText(activity.getResources().getString(R.string.rescheduled_to) + TextUtils.concat(convertViewArrayList.get(position).getScheduledDateStringcc(), " ",  " @ " + Utils.getTimeFromMiliC(Long.parseLong(convertViewArrayList.get(position).getScheduledTime())), convertViewArrayList.get(position).getTimezone().trim().isEmpty() ? "" : ", " + convertViewArrayList.get(position).getTimezone().trim()));
                        wraperClass.getTextViewAt().setTextColor(activity.getResources().getColor(R.color.app_red));
                    } else {
                        wraperClass.getTextViewAt().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
                        wraperClass.getTextViewAt().setText(activity.getResources().getString(R.string.at) + " " + convertViewArrayList.get(position).getBranchName());
                    }
                } else {
                    wraperClass.getTextViewAt().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
                    wraperClass.getTextViewAt().setText(activity.getResources().getString(R.string.at) + " " + convertViewArrayList.get(position).getBranchName());
                }

                // A service named N with a scheduled duration of 30 gives "N (30 mins)".
                // getServicesModel must not be null.
                wraperClass.getTextViewService().setText(convertViewArrayList.get(position).getServicesModel().getName() + " (" + convertViewArrayList.get(position).getServicesModel().getScheduledDurationInMins() + " mins)");

                // Status "1" turns the fee text red and swaps the icon. Other statuses swap the
                // icon and set the label colour on the fee text.
                if (convertViewArrayList.get(position).getConsuStatus().equalsIgnoreCase("1")) {
                    wraperClass.getTextViewPaid().setTextColor(Color.parseColor("#FF5151"));
                    wraperClass.geticonPaid().setImageResource(R.drawable.unpaid_icon);
                } else {
                    wraperClass.getTextViewPaid().setTextColor(activity.getResources().getColor(R.color.app_label_color));
                    wraperClass.geticonPaid().setImageResource(R.drawable.active_monitoring_plan_indicator);
                }
                // The fee text is always set from getConsultationFee, whichever colour and icon
                // were chosen above.
                wraperClass.getTextViewPaid().setText(convertViewArrayList.get(position).getConsultationFee());
                // Only the part of getDateString before its first comma is kept, so "A, B" gives
                // "A". The time from getConsuTime in milliseconds and ", zone" for a non-blank
                // timezone follow it. getConsuTime must parse as a long.
                wraperClass.getTextViewTime().setText(TextUtils.concat(convertViewArrayList.get(position).getDateString().split(",")[0], " ", Utils.getTimeFromMiliC(Long.parseLong(convertViewArrayList.get(position).getConsuTime())), convertViewArrayList.get(position).getTimezone().trim().isEmpty() ? "" : ", " + convertViewArrayList.get(position).getTimezone().trim()));
                wraperClass.getTextViewTime().setTypeface(Typeface.DEFAULT_BOLD);
                wraperClass.getTextViewTime().setTextColor(activity.getResources().getColor(R.color.textdatecolor));
                // The status colour is looked up from the state id by AppointmentUtils, and the
                // status text from the state name.
                wraperClass.getTextViewStatus().setTextColor(Utils.getColor(activity, AppointmentUtils.getAppointmentStatusColor(convertViewArrayList.get(position).getStateId())));
                // Underscores are replaced with spaces before the lookup, and again on its result,
                // so neither string shows an underscore.
                String state = convertViewArrayList.get(position).getState().replace("_", " ");
                String stateMessage = Utils.getAppointmentStatus(activity, state);
                wraperClass.getTextViewStatus().setText(Utils.capitalizeFirstLetter(stateMessage.replace("_", " ")));
                final String organizationNote = convertViewArrayList.get(position).getOrganizationNote();
                // The note icon is shown only when the organisation note is non-null and not
                // blank.
                wraperClass.getStatusNote().setVisibility(organizationNote == null || organizationNote.trim().isEmpty() ? View.GONE : View.VISIBLE);
                // The note text is captured when the row is bound, while the state id is read from
                // the list when the icon is clicked.
                wraperClass.getStatusNote().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDialogForOrganisationNote(convertViewArrayList.get(position).getStateId(), organizationNote);
                    }
                });

                String profileImage = convertViewArrayList.get(position).getProfileImage();
                // Both the loading image and the error image are the neutral doctor avatar, so a
                // failed URL load still shows an avatar.
                wraperClass.getImageViewUser().setLoadingAndErrorImage(R.drawable.neutral_doc_avatar_sq_icon, R.drawable.neutral_doc_avatar_sq_icon);
                // A missing URL, an empty URL or the literal text "null" falls back to a
                // gender-based avatar from a local resource instead of a network load.
                if (profileImage != null && profileImage.length() != 0 && !profileImage.equalsIgnoreCase("null")) {
                    wraperClass.getImageViewUser().loadImageFromUrl(profileImage, 2);
                } else {
                    wraperClass.getImageViewUser().loadImageFromRes(Utils.getDocAvatarIcon(activity, convertViewArrayList.get(position).getDrGender(), false));
                }
                wraperClass.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);

                // The reason icon appears only when the reason has non-whitespace text. getReason
                // must not be null, because trim is called on it directly.
                if (convertViewArrayList.get(position).getReason().trim().length() != 0) {
                    wraperClass.getImageViewResonForAppointment().setVisibility(View.VISIBLE);
                } else {
                    wraperClass.getImageViewResonForAppointment().setVisibility(View.GONE);
                }
                // The click shows the reason read from the list at click time, in a one-button
                // dialog.
                wraperClass.getImageViewResonForAppointment().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showResonForAppointmentDialog(convertViewArrayList.get(position).getReason());
                    }
                });
                // Reschedule opens the updated date-time picker with this row's UUID and model.
                // That view's visibility is set later, by setBaseText.
                wraperClass.getImageViewReschedule().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showRescheduleDialogUpdated(convertViewArrayList.get(position).getUUID(), convertViewArrayList.get(position));

                    }
                });


                // textViewThree does several jobs, and this handler branches on its current label,
                // which setBaseText sets on every bind. The labels tested here must therefore stay
                // the same string resources that setBaseText writes.
                wraperClass.getBaseText().findViewById(R.id.textViewThree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView textView = (TextView) view;

                        // Start and Resume share the session path. The other labels either open
                        // the summary download or start payment, and any other text does nothing.
                        if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_START_SESSION)) || textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_RESUME_SESSION))) {

                            // Doctor and patient holders are filled from the row. The session
                            // parser later forwards the doctor's name and both profile icons to
                            // the video screen.
                            User doctor = new User();
                            doctor.setId(convertViewArrayList.get(position).getRequestedForEmployeeId());
                            doctor.setName(convertViewArrayList.get(position).getDrName());
                            doctor.setProfileIcon(convertViewArrayList.get(position).getProfileImage());

                            User patient = new User();
                            patient.setProfileIcon(convertViewArrayList.get(position).getPatientProfileImage());

                            // START passes isResume false, and RESUME passes true, which becomes
                            // "start" or "resume" in the launch intent. Both requests run without
                            // a progress view and without a forced refresh.
                            if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_START_SESSION))) {
                                callVideoConsultationSession(convertViewArrayList.get(position).getId(), doctor, patient, false, false, false);
                            } else {
                                callVideoConsultationSession(convertViewArrayList.get(position).getId(), doctor, patient, false, false, true);
                            }


                        } else if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY))) {

                            ((VideoConsultationListFragment) fragment).startDawnload(convertViewArrayList.get(position).getEncounterId());

                        } else if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_PAY))) {
                            // The payment screen receives the whole row model, cast to
                            // Serializable, plus its UUID. ListModel must implement Serializable,
                            // or the cast throws ClassCastException. The result returns to the
                            // activity under request code 1985.
                            Activity act = activity;
                            Intent intent = new Intent(act, AppPaymentGatewayActivity.class);
                            // attached appointment model
                            intent.putExtra("MODEL", (Serializable) convertViewArrayList.get(position));
                            // attached appointment uuid
                            intent.putExtra("APPOINTMENT_UUID", convertViewArrayList.get(position).getUUID());

                            activity.startActivityForResult(intent, START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY);

                        }

                    }
                });

                // textViewOne acts only when its label is the cancel string, and then it opens the
                // cancel-reason dialog for this row's UUID.
                wraperClass.getBaseText().findViewById(R.id.textViewOne).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView textView = (TextView) view;

                        if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_CANCEL))) {
                            showCanceAppointmentDialog(convertViewArrayList.get(position).getUUID());
                        }


                    }
                });
                // When textViewTwo reads Confirm, the confirm request is sent at once, with no
                // dialog first.
                wraperClass.getBaseText().findViewById(R.id.textViewTwo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView textView = (TextView) view;

                        if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_CONFIRM))) {
                            confirmAppointment(convertViewArrayList.get(position).getUUID(), false, false);
                        }

                    }
                });
                // setBaseText runs after the listeners are attached. It sets the labels and
                // visibilities that those listeners test at click time.
                setBaseText(wraperClass.itemView, wraperClass.getBaseText(), wraperClass.getTextViewPayStatus(), convertViewArrayList.get(position), Utils.getDateFromMilliSeconds(convertViewArrayList.get(position).getConsuDate(), "dd-MM-yyyy") + " " + Utils.getTimeFromMiliC(Long.parseLong(convertViewArrayList.get(position).getConsuTime())));

                break;

            case 3:
                WrapperClass3 emptyHolder = (WrapperClass3) holder;
                // View type 3 is the empty-list placeholder.
                emptyHolder.tvPlaceHolder.setText(activity.getString(R.string.no_video_consultations_to_show));
                break;

            case 4:
                WrapperClass3 loadingHolder = (WrapperClass3) holder;
                // View type 4 is the loading row. removeLoadingView drops it when it is the last
                // item.
                loadingHolder.tvPlaceHolder.setText(activity.getString(R.string.loading));
                break;


        }

    }


    public void refreshAdapter() {
        // Redraws all rows. Call it after addListModels or removeLoadingView, because neither one
        // notifies the adapter.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // getViewType must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException during layout.
        return Integer.parseInt(convertViewArrayList.get(position).getViewType());

    }

    public void addListModels(ArrayList<ListModel> listModels) {
        // This appends only to the shown list, without notifying. The models are not added to
        // convertViewTemp, so a later setFilter drops them.
        convertViewArrayList.addAll(listModels);
    }

    public void clearAdapter() {
        // Only the shown list is emptied. convertViewTemp keeps every original model, so setFilter
        // can fill the list again.
        convertViewArrayList.clear();
        notifyDataSetChanged();
    }

    public void removeLoadingView() {
        //Remove loading item
        if (getItemCount() == 0) {
            return;
        }
        // Only a trailing item whose view type is 4 is removed, so a loading row placed anywhere
        // else stays. No notify is issued here.
        if (Integer.parseInt(convertViewArrayList.get(getItemCount() - 1).getViewType()) == 4) {
            convertViewArrayList.remove(getItemCount() - 1);

        }

    }


    /**
     * Plain holder for a doctor's or patient's id, name and profile icon, used to carry row data
     * into the session launch.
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

    private void showTheStartButtonWillEnable() {
        String[] strings = {
                activity.getString(R.string.The_Start_button_will_enable_title_text),
                activity.getString(R.string.The_Start_button_will_enable),
                "",
                activity.getString(R.string.video_comsultation_status_ok),
        };

        int[] colors = {

                Utils.getColor(activity, R.color.app_label_color),
                Utils.getColor(activity, R.color.app_label_color_secondary),
                0,
                Utils.getColor(activity, R.color.app_label_color),
        };

        FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(activity, strings, colors, null);
        fourViewCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        fourViewCustomDialog.show();
    }

    /**
     * FourViewCustomDialog takes parallel arrays of title, body, negative label and positive
     * label. The empty third string and colour 0 leave the negative slot blank, and the null
     * listener means OK only closes the dialog.
     */
    private void showResonForAppointmentDialog(String reason) {
        String[] strings = {
                activity.getString(R.string.appointment_reson_title_text),
                reason,
                "",
                activity.getString(R.string.video_comsultation_status_ok),
        };

        int[] colors = {

                Utils.getColor(activity, R.color.app_label_color),
                Utils.getColor(activity, R.color.app_label_color_secondary),
                0,
                Utils.getColor(activity, R.color.app_label_color),
        };

        FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(activity, strings, colors, null);
        // A transparent window background lets the dialog's own layout show without the default
        // frame.
        fourViewCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        fourViewCustomDialog.show();
    }

// Call the video consultation Session API to get all the params needed to start the video session.

    //region session.json
    private void callVideoConsultationSession(final String appointmentId, final User doctor, final User patient, boolean showProgress, boolean shouldRefresh, final boolean isResume) {
        // Both the camera and the audio permission checks must pass, and no other session request
        // may be running. If either condition fails, the method ends without a request or an
        // analytics event.
        if (((BaseActivity) activity).checkManifestPermition(Manifest.permission.CAMERA) && ((BaseActivity) activity).checkManifestPermition(Manifest.permission.RECORD_AUDIO)
                && !isCallVideoConsultationSession) {
            // Log the event for the video consultation time starting
            ((BaseActivity) activity).trackWithProperties(AnalyticsEvents.EVENT_START_VIDEO_CONSULTATION_BUTTON_CLICKED)
                    .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, appointmentId)
                    .track();
            // Set before the request starts, so repeated taps while it is in flight are ignored.
            isCallVideoConsultationSession = true;
            // The appointment id and the auth token are appended to the session endpoint as query
            // text, so the constant must end where the id belongs.
            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, ApiConstant.VIDEO_VIDEO_CONSULTATION_SESSION + appointmentId + "&token=" + AppPreference.getAuthToken(activity), showProgress, ((VideoConsultationListFragment) fragment).getProgressView());

            // The cache callback only logs, so the video screen is launched only from a live
            // reply.
            fetchCachedResponse.getCachedResponse(shouldRefresh, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String response) {
                    Log.v("LOG", "29Jun2015 responseFromCache ");
                }

                @Override
                public void responseFromLive(String response) {
                    Log.v("LOG", "29Jun2015 responseFromLive ");
                    parseVideoConsultationSessionResp(response, doctor, patient, isResume);

                    // The guard is cleared 500 ms after the parse and launch, not at once, so a
                    // second tap within that half second still does nothing. The no-argument
                    // Handler posts to the calling thread's Looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // allow the next session request
                            isCallVideoConsultationSession = false;
                        }
                    }, 500);
                }

                @Override
                public void responseFromLiveError(String response) {
                    // A failed request also clears the guard after 500 ms, so the Start button
                    // works again without reloading the list.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // allow the next session request
                            isCallVideoConsultationSession = false;
                        }
                    }, 500);
                }
            });


        }

    }

    private void parseVideoConsultationSessionResp(String response, User doctor, User patient, boolean isResume) {
        // Every field defaults to an empty string, and optString also gives "" for a missing key.
        // Only a missing or non-object "appointment" makes getJSONObject throw.
        String apiKey = "", sessionId = "", token = "", appointmentId = "", sessionDuration = "", sessionSeconds = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            apiKey = jsonObject.optString("key");

            JSONObject appointment = jsonObject.getJSONObject("appointment");

            token = appointment.optString("patientToken");
            sessionId = appointment.optString("sessionId");
            appointmentId = appointment.optString("id");

            sessionDuration = appointment.optString("sessionDuration");
            sessionSeconds = appointment.optString("sessionSeconds");

            // The key, session id and token are handed over through static OpenTokConfig fields
            // rather than intent extras. They are shared process-wide and hold whatever session
            // was parsed last.
            OpenTokConfig.API_KEY = apiKey;
            OpenTokConfig.SESSION_ID = sessionId;
            OpenTokConfig.TOKEN = token;

            Log.v("LOG", "28Apr2015 API_KEY " + OpenTokConfig.API_KEY);
            Log.v("LOG", "28Apr2015 SESSION_ID " + OpenTokConfig.SESSION_ID);

            Log.v("LOG", "29Apr2015 1 appId " + appointmentId);
            Log.v("LOG", "29Apr2015 1 sessionDuration " + sessionDuration);
            Log.v("LOG", "29Apr2015 1 sessionSeconds " + sessionSeconds);
            // The extras carry the appointment id, session duration and seconds exactly as strings
            // from the reply, plus the doctor name, both icons and "resume" or "start".
            Intent intent = new Intent(activity, VideoConsultationActivity.class);
            intent.putExtra("APPOINTMENTID", appointmentId);
            intent.putExtra("SESSIONDURATION", sessionDuration);
            intent.putExtra("SESSIONSECONDS", sessionSeconds);

            intent.putExtra("DRNAME", doctor.getName());
            intent.putExtra("drProfileIcon", doctor.getProfileIcon());
            intent.putExtra("patientProfileIcon", patient.getProfileIcon());
            intent.putExtra("state", isResume ? "resume" : "start");
            activity.startActivityForResult(intent, START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW);

        } catch (JSONException e) {
            // On malformed JSON the trace is printed and no screen is opened. The guard is still
            // cleared by the caller's 500 ms post.
            e.printStackTrace();
        }
    }

    //endregion

// Cancel the appointment with the given id.

    //region cancelAppointment.json
    private void showCanceAppointmentDialog(final String id) {
        // The dialog returns free text that is passed on to the cancel request; closing the dialog
        // without saving sends nothing.
        ConsultationCancelDialog consultationCancelDialog = new ConsultationCancelDialog(activity, new ConsultationCancelDialog.OnSaveListener() {
            @Override
            public void saveClicked(String inputText) {
                // The reason goes in the cancel URL's query string, so it is percent-encoded first.
                inputText = Uri.encode(inputText);
                canceAppointment(id, inputText, false, false);

            }
        });
        consultationCancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        consultationCancelDialog.show();
    }

    /**
     * The id, the encoded note and the auth token are all sent in the URL's query string. On a
     * live reply the list is reloaded whatever the reply body says, and an error does nothing
     * visible.
     */
    private void canceAppointment(final String id, final String inputText, boolean showProgress, boolean shouldRefresh) {


        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, ApiConstant.CANCEL_APPOINTMENT + id + "&cancelNote=" + inputText + "&token=" + AppPreference.getAuthToken(activity), showProgress, ((VideoConsultationListFragment) fragment).getProgressView());

        fetchCachedResponse.getCachedResponse(shouldRefresh, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "29Jun2015 responseFromCache " + response);
            }

            @Override
            public void responseFromLive(String response) {
                // A live reply of any content counts as done, and the fragment reloads its list
                // with callVideoList(false, false, true).
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                ((VideoConsultationListFragment) fragment).callVideoList(false, false, true);

            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });

    }

    private void showConfirmDialog(final String id) {
        String[] strings = {
                activity.getString(R.string.video_consultation_confirm_video_consultation_1),
                activity.getString(R.string.video_consultation_confirm_video_consultation),
                activity.getString(R.string.dialog_text_cancel),
                activity.getString(R.string.dialog_text_ok),
        };

        int[] colors = {

                Utils.getColor(activity, R.color.app_label_color),
                Utils.getColor(activity, R.color.app_label_color_secondary),
                Utils.getColor(activity, R.color.app_label_color),
                Utils.getColor(activity, R.color.app_label_color),
        };

        FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(activity, strings, colors, new FourViewCustomDialog.OnBttonClickListener() {

            @Override
            public void positiveClicked() {
                confirmAppointment(id, false, false);
            }

            @Override
            public void negativeClicked() {

            }
        });
        fourViewCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        fourViewCustomDialog.show();
    }

    /**
     * Sends the confirm request for the appointment UUID. As with cancel, any live reply reloads
     * the list and an error is silent.
     */
    private void confirmAppointment(final String id, boolean showProgress, boolean shouldRefresh) {

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, ApiConstant.VIDEO_CONFIRM_APPOINTMENT + id + "&token=" + AppPreference.getAuthToken(activity), showProgress, ((VideoConsultationListFragment) fragment).getProgressView());

        fetchCachedResponse.getCachedResponse(shouldRefresh, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "29Jun2015 responseFromCache " + response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                ((VideoConsultationListFragment) fragment).callVideoList(false, false, true);
            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });

    }

    //endregion

// To Re-schedule appointment with the new date and time.

    //region schedule appointment
    private void showRescheduleDialog(final String id, ListModel listModel) {
        DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(activity, true, getOrganisationTimezone(listModel), new DateAndTimePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String mTime, String mDate) {
                Log.v("LOG", "28May2015  call callReschedule ");
                callReschedule(true, id, mDate, mTime, false, false, listModel);
            }
        });
        dateAndTimePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dateAndTimePickerDialog.show();
        dateAndTimePickerDialog.setTimeDifference(15);
    }

    /**
     * The picker gets the progress view, the row model, the organisation timezone label from
     * getOrganisationTimezone and the type "VIDEO_APPOINTMENT". On save it passes notes, date and
     * time on to callRescheduleUpdated.
     */
    private void showRescheduleDialogUpdated(final String id, ListModel listModel) {
        DateAndTimePickerDialogUpdated dateAndTimePickerDialogUpdated = new DateAndTimePickerDialogUpdated(activity, ((VideoConsultationListFragment) fragment).getProgressView(), false,listModel,
                getOrganisationTimezone(listModel), "VIDEO_APPOINTMENT", new DateAndTimePickerDialogUpdated.OnSaveListener() {
            @Override
            public void saveClicked(String notes, String mDate, String mTime) {
                Log.v("LOG", "28May2015  call callReschedule ");
                // Arguments are reordered here: saveClicked gives notes, date and time, while
                // callRescheduleUpdated takes date, notes and time.
                callRescheduleUpdated(true, id, mDate, notes, mTime, false, false, listModel);
            }
        });
        dateAndTimePickerDialogUpdated.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dateAndTimePickerDialogUpdated.show();
    }

    /**
     * The appointment id posted is listModel.getUUID(), not the id argument. Its only caller
     * passes that same UUID, so the two agree.
     */
    private void callRescheduleUpdated(boolean mIsFromPicker, final String id, String mDate, String notes, String mTime, boolean shouldRefresh, boolean showProgress, final ListModel listModel) {

        FetchCachedResponse.FindCachedResponse findCachedResponse = new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "02Nov2015 successResponse " + response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "02Nov2015 successResponse " + response);
                parseRescheduleAppointment(response);
            }

            // The list is reloaded and a success toast is shown only when the reply has "status"
            // true. A false or missing status, or a parse failure, shows nothing.
            private void parseRescheduleAppointment(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                        ((VideoConsultationListFragment) fragment).callVideoList(false, false, true);
                        Utils.showToast(activity, activity.getResources().getString(R.string.appointment_reschedule_successfully));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String response) {

            }
        };
        // Reformats the picker date from "dd/MM/yyyy" to "dd-MM-yyyy", so slashes become dashes
        // and the field order is kept.
        String rescheduleDate = Utils.formatDate(mDate, "dd/MM/yyyy", "dd-MM-yyyy");
        // The keys and values are parallel arrays matched by index, so adding a field means adding
        // to both at the same place. timezoneOffset is the device offset from
        // Utils.getTimeZoneMin.
        new FetchCachedResponse(activity, ApiConstant.RESCHEDULE_APPOINTMENT, showProgress, ((VideoConsultationListFragment) fragment).getProgressView()).postResponse(
                new String[]{
                        "appointmentId",
                        "scheduleDate",
                        "scheduleTime",
                        "scheduleNote",
                        "timezoneOffset",
                        "token"
                },
                new String[]{
                        listModel.getUUID(),
                        rescheduleDate,
                        mTime,
                        notes,
                        Utils.getTimeZoneMin(),
                        AppPreference.getAuthToken(activity)
                },
                findCachedResponse);
    }

    private void callReschedule(boolean mIsFromPicker, final String id, String mDate, String mTime, boolean shouldRefresh, boolean showProgress, final ListModel listModel) {

        FetchCachedResponse.FindCachedResponse findCachedResponse = new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "02Nov2015 successResponse " + response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "02Nov2015 successResponse " + response);
                parseRescheduleAppointment(response);
            }

            private void parseRescheduleAppointment(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                        ((VideoConsultationListFragment) fragment).callVideoList(false, false, true);
                        Utils.showToast(activity, activity.getResources().getString(R.string.appointment_reschedule_successfully));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String response) {

            }
        };

        new FetchCachedResponse(activity, ApiConstant.RESCHEDULE_APPOINTMENT, showProgress, ((VideoConsultationListFragment) fragment).getProgressView()).postResponse(
                new String[]{
                        "appointmentId",
                        "scheduleDate",
                        "scheduleTime",
                        "scheduleNote",
                        "timezoneOffset",
                        "token"
                },
                new String[]{
                        id,
                        Utils.getMiliFromDate(mDate, "dd-MM-yyyy HH:mm", getOrganisationTimezoneId(listModel)) + "",
                        mTime,
                        "",
                        Utils.getTimeZoneMin(),
                        AppPreference.getAuthToken(activity)
                },
                findCachedResponse);
    }

    //endregion

    // To set the base text according to the state and payment status of the appointment

    private void setBaseText(View itemView, LinearLayout baseText, TextView baseTextPayStatus, ListModel listModel, String timestamp) {

        // setBaseText works in passes, each able to override the last. The passes are the
        // per-state block, the payment block, the past-appointment block, the cancel rule, the Pay
        // rule, and a last rule that alone decides textViewOne's visibility. The row's final look
        // comes from all of them together, so one branch can't be changed safely while ignoring
        // the others.
        TextView textViewOne = (TextView) baseText.findViewById(R.id.textViewOne); // cancel
        TextView textViewTwo = (TextView) baseText.findViewById(R.id.textViewTwo); // Conform
        TextView textViewThree = (TextView) baseText.findViewById(R.id.textViewThree); // Start call
        // The reschedule control is a TextView, found in the row itself rather than in baseText.
        TextView imageViewReschedule = (TextView) itemView.findViewById(R.id.imageViewReschedule);

        // Hidden by default. Only states 1, 4 and 6 show it again below.
        imageViewReschedule.setVisibility(View.GONE);

        // The state id and payment status are string codes. consuStatus must not be null, because
        // equalsIgnoreCase is called on it directly.
        String stateId = listModel.getStateId();// state
        String consuStatus = listModel.getConsuStatus(); // payment status
        boolean isPaid = listModel.isPaid();
        boolean pastAppointments = listModel.isPastAppointments();


        // State 1: only Cancel is shown at first. START is labelled grey unless consuStatus is
        // "1", though textViewThree stays hidden here.
        if ("1".equalsIgnoreCase(stateId)) {

            textViewOne.setText(R.string.video_consultation_CANCEL);
            textViewTwo.setText(R.string.video_consultation_CONFIRM);
            textViewThree.setText(R.string.video_consultation_START_SESSION);

            textViewOne.setVisibility(View.VISIBLE);
            textViewTwo.setVisibility(View.GONE);
            textViewThree.setVisibility(View.GONE);

            textViewThree.setTextColor(activity.getResources().getColor(R.color.app_label_color));
            if (!consuStatus.equalsIgnoreCase("1")) {

                textViewThree.setTextColor(Color.GRAY);
            }

            imageViewReschedule.setVisibility(View.VISIBLE);

        } else if ("2".equalsIgnoreCase(stateId)) {

            // State 2: Cancel text with Confirm hidden. Start appears only when the appointment is
            // not past and Utils.isstartdate is true for its date.
            textViewOne.setText(R.string.video_consultation_CANCEL);
            textViewTwo.setText("");
            textViewOne.setVisibility(View.VISIBLE);
            textViewTwo.setVisibility(View.GONE);

            // isstartdate reads getConsuDate, and its result decides whether Start is offered at
            // all in this state.
            boolean isStartDate = Utils.isstartdate(listModel.getConsuDate());
            android.util.Log.e("listModel.isPastAp", listModel.isPastAppointments() + "");

            if (listModel.isPastAppointments() || !isStartDate) {
                textViewThree.setText("");
                textViewThree.setVisibility(View.GONE);
            } else {
                // Start is shown in the label colour, or in grey unless consuStatus is "1".
                textViewThree.setText(R.string.video_consultation_START_SESSION);
                textViewThree.setVisibility(View.VISIBLE);
                textViewThree.setTextColor(activity.getResources().getColor(R.color.app_label_color));
                textViewThree.setTextColor(activity.getResources().getColor(R.color.app_label_color));
                if (!consuStatus.equalsIgnoreCase("1")) {
                    textViewThree.setTextColor(Color.GRAY);
                }
            }

        } else if ("3".equalsIgnoreCase(stateId)) {
            // State 3 hides all three actions, though their labels are still set.
            textViewOne.setText(R.string.video_consultation_CANCEL);
            textViewTwo.setText(R.string.video_consultation_CONFIRM);
            textViewThree.setText(R.string.video_consultation_START_SESSION);

            textViewOne.setVisibility(View.GONE);
            textViewTwo.setVisibility(View.GONE);
            textViewThree.setVisibility(View.GONE);

            textViewThree.setTextColor(Color.GRAY);

        } else if ("4".equalsIgnoreCase(stateId)) {
            //for a Re-scheduled appointment
            textViewOne.setText(R.string.video_consultation_CANCEL);
            // State 4, rescheduled: Cancel and reschedule are shown. Confirm appears only when the
            // doctor did the reschedule and canAppointmentBeConfirmed passes.
            textViewThree.setText(R.string.video_consultation_START_SESSION);

            textViewOne.setVisibility(View.VISIBLE);
            textViewThree.setVisibility(View.GONE);

            imageViewReschedule.setVisibility(View.VISIBLE);

            if (listModel.isRescheduledByDoctor()) {

                if (canAppointmentBeConfirmed(listModel)) {
                    textViewTwo.setText(R.string.video_consultation_CONFIRM);
                    textViewTwo.setVisibility(View.VISIBLE);
                } else {

                    textViewTwo.setText("");
                    textViewTwo.setVisibility(View.GONE);
                }
            } else {
                textViewTwo.setText("");
                textViewTwo.setVisibility(View.GONE);
            }

        } else if ("5".equalsIgnoreCase(stateId)) {

            // State 5 hides all three actions.
            textViewOne.setText(R.string.video_consultation_CANCEL);
            textViewTwo.setText(R.string.video_consultation_CONFIRM);
            textViewThree.setText(R.string.video_consultation_START_SESSION);

            textViewOne.setVisibility(View.GONE);
            textViewTwo.setVisibility(View.GONE);
            textViewThree.setVisibility(View.GONE);

        } else if ("6".equalsIgnoreCase(stateId)) {

            // State 6: Cancel and reschedule are shown, and canAppointmentBeConfirmed picks the
            // text of textViewTwo.
            textViewOne.setText(R.string.video_consultation_CANCEL);
            textViewThree.setText(R.string.video_consultation_START_SESSION);
            textViewOne.setVisibility(View.VISIBLE);
            textViewThree.setVisibility(View.GONE);

            if (canAppointmentBeConfirmed(listModel)) {
                textViewTwo.setText(R.string.video_consultation_CONFIRM);
                textViewTwo.setVisibility(View.VISIBLE);
            } else {
                textViewTwo.setText("");
                textViewTwo.setVisibility(View.GONE);
            }
            textViewThree.setTextColor(Color.GRAY);
            textViewThree.setTextColor(activity.getResources().getColor(R.color.app_label_color));
            if (!consuStatus.equalsIgnoreCase("1")) {
                textViewThree.setTextColor(Color.GRAY);
            }
            imageViewReschedule.setVisibility(View.VISIBLE);

            // textViewTwo's visibility is decided again here from isRescheduledByDoctor alone, so
            // the time check above only chose its text.
            if (listModel.isRescheduledByDoctor()) {
                textViewTwo.setVisibility(View.VISIBLE);
            } else {
                textViewTwo.setVisibility(View.GONE);
            }

        } else if ("7".equalsIgnoreCase(stateId)) {

            // State 7 relabels textViewThree as Resume and shows it in the label colour, which
            // routes its click to a resumed session.
            textViewOne.setText(R.string.video_consultation_CANCEL);
            textViewTwo.setText(R.string.video_consultation_CONFIRM);
            textViewThree.setText(R.string.video_consultation_RESUME_SESSION);

            textViewOne.setVisibility(View.VISIBLE);
            textViewTwo.setVisibility(View.GONE);
            textViewThree.setVisibility(View.VISIBLE);

            textViewThree.setTextColor(activity.getResources().getColor(R.color.app_label_color));
        } else if ("8".equalsIgnoreCase(stateId)) {

            // State 8 hides all three actions.
            textViewOne.setText(R.string.video_consultation_CANCEL);
            textViewTwo.setText(R.string.video_consultation_CONFIRM);
            textViewThree.setText(R.string.video_consultation_START_SESSION);

            textViewOne.setVisibility(View.GONE);
            textViewTwo.setVisibility(View.GONE);
            textViewThree.setVisibility(View.GONE);
        } else if ("9".equalsIgnoreCase(stateId)) {

            // State 9 hides all three actions. textViewOne keeps whatever label it had before.
            textViewTwo.setText("");
            textViewThree.setText(R.string.video_consultation_START_SESSION);

            textViewOne.setVisibility(View.GONE);
            textViewTwo.setVisibility(View.GONE);
            textViewThree.setVisibility(View.GONE);

        } else if ("10".equalsIgnoreCase(stateId)) {

            //To show the View Consultation Summary
            textViewTwo.setText("");
            // State 10 offers only the summary, and only when an encounter exists with publish
            // status "2". Otherwise textViewThree is emptied and hidden.
            textViewThree.setText("");
            if (listModel.getEncounter() != null) {

                if (listModel.getEncounter().getPublishStatus().equals("2")) {
                    textViewThree.setText(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY);
                    textViewThree.setVisibility(View.VISIBLE);
                    textViewThree.setTextColor(Utils.getColor(activity, R.color.app_label_color));
                } else {
                    textViewThree.setText("");
                    textViewThree.setVisibility(View.GONE);
                }
            } else {
                textViewOne.setVisibility(View.GONE);
                textViewTwo.setVisibility(View.GONE);
                textViewThree.setText("");
                textViewThree.setVisibility(View.GONE);
            }

        } else {
            textViewOne.setVisibility(View.GONE);
            textViewTwo.setVisibility(View.GONE);
            textViewThree.setVisibility(View.GONE);
        }

        // States 10, 3 and 5 set only the pay-status label. For example, consuStatus "2" with
        // isPaid false gives Free, "2" with isPaid true gives Paid, and "1" with isPaid false
        // gives Unpaid.
        if ("10".equalsIgnoreCase(stateId) || "3".equalsIgnoreCase(stateId) || "5".equalsIgnoreCase(stateId)) {
            if (consuStatus.equalsIgnoreCase("2") && !isPaid) {
                baseTextPayStatus.setText(R.string.video_consultation_FREE);
            } else if (consuStatus.equalsIgnoreCase("2") && isPaid) {
                baseTextPayStatus.setText(R.string.video_consultation_PAID);
            } else if (consuStatus.equalsIgnoreCase("1") && !isPaid) {
                baseTextPayStatus.setText(R.string.video_consultation_UNPAID);
            }

            if (textViewThree.getText().equals(R.string.video_consultation_PAY))
                textViewThree.setVisibility(View.GONE);

        } else {

            // For all other states, textViewThree is hidden first and then shown again according
            // to consuStatus.
            textViewThree.setVisibility(View.GONE);

            //set payment status UI

            if (consuStatus.equalsIgnoreCase("1")) {

                // Status "1" turns textViewThree into the Pay action and marks the row Unpaid.
                textViewThree.setText(R.string.video_consultation_PAY);
                textViewThree.setVisibility(View.VISIBLE);
                textViewThree.setTextColor(Utils.getColor(activity, R.color.app_label_color));
                baseTextPayStatus.setText(R.string.video_consultation_UNPAID);
            }

            if (consuStatus.equalsIgnoreCase("2")) {

                // With status "2", only states 2 and 7 reach this point among those listed, so
                // their Start or Resume stays visible. It is grey in state 6, and the label reads
                // Free or Paid from isPaid.
                if ("10".equalsIgnoreCase(stateId) || "2".equalsIgnoreCase(stateId) || "7".equalsIgnoreCase(stateId))
                    textViewThree.setVisibility(View.VISIBLE);
                else
                    textViewThree.setVisibility(View.GONE);

                if ("6".equalsIgnoreCase(stateId))
                    textViewThree.setTextColor(Color.GRAY);
                else
                    textViewThree.setTextColor(Utils.getColor(activity, R.color.app_label_color));

                if (!isPaid)
                    baseTextPayStatus.setText(R.string.video_consultation_FREE);
                else
                    baseTextPayStatus.setText(R.string.video_consultation_PAID);

            }

            if (consuStatus.equalsIgnoreCase("3")) {

                // Statuses "3" and "4" show textViewThree with its state label and set the Payment
                // failed or Refunded text.
                textViewThree.setVisibility(View.VISIBLE);
                textViewThree.setTextColor(Utils.getColor(activity, R.color.app_label_color));
                baseTextPayStatus.setText(R.string.video_consultation_PAYMENT_FAILED);
            }

            if (consuStatus.equalsIgnoreCase("4")) {
                textViewThree.setVisibility(View.VISIBLE);
                textViewThree.setTextColor(Utils.getColor(activity, R.color.app_label_color));
                baseTextPayStatus.setText(R.string.video_consultation_PAYMENT_REFUNDED);
            }

            if (consuStatus.equalsIgnoreCase("5")) {

                // Status "5" offers Pay again and shows Payment cancelled.
                textViewThree.setText(R.string.video_consultation_PAY);
                textViewThree.setVisibility(View.VISIBLE);
                textViewThree.setTextColor(Utils.getColor(activity, R.color.app_label_color));
                baseTextPayStatus.setText(R.string.video_consultation_PAYMENT_CANCELLED);
            }
        }

        // Past appointments first hide all three actions. The summary check below then finds
        // textViewThree hidden and may show it again.
        if (listModel.isPastAppointments()) {
            textViewOne.setVisibility(View.GONE);
            textViewTwo.setVisibility(View.GONE);
            textViewThree.setVisibility(View.GONE);

            if (textViewThree.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY))) {

                if (listModel.getEncounter() != null) {

                    if (listModel.getEncounter().getPublishStatus().equals("2")) {
                        textViewThree.setText(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY);
                        textViewThree.setVisibility(View.VISIBLE);
                        textViewThree.setTextColor(Utils.getColor(activity, R.color.app_label_color));
                    } else {
                        textViewThree.setText("");
                        textViewThree.setVisibility(View.GONE);
                    }
                } else {
                    textViewOne.setVisibility(View.GONE);
                    textViewTwo.setVisibility(View.GONE);
                    textViewThree.setText("");
                    textViewThree.setVisibility(View.GONE);
                }

            }

            // Past appointments in state 7 or 2 show Cancel and textViewThree again with their
            // current labels.
            if ("7".equalsIgnoreCase(stateId) || "2".equalsIgnoreCase(stateId)) {
                textViewOne.setVisibility(View.VISIBLE);
                textViewThree.setVisibility(View.VISIBLE);
            }

        }

        // This applies only when textViewOne carries the cancel label. Paid appointments with
        // status "2" hide Cancel.
        if (textViewOne.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.video_consultation_CANCEL))) {
            if (consuStatus.equalsIgnoreCase("2") && isPaid) {
                textViewOne.setVisibility(View.GONE);
            }

            // Past appointments hide everything here. Only state 10 with a published encounter
            // (publish status "2") shows View consultation summary again.
            if (pastAppointments) {
                textViewOne.setVisibility(View.GONE);
                textViewTwo.setVisibility(View.GONE);
                textViewThree.setVisibility(View.GONE);

                if ("10".equalsIgnoreCase(stateId)) {

                    if (listModel.getEncounter() != null) {

                        if (listModel.getEncounter().getPublishStatus().equals("2")) {
                            textViewThree.setText(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY);
                            textViewThree.setVisibility(View.VISIBLE);

                        } else {
                            textViewThree.setText("");
                            textViewThree.setVisibility(View.GONE);
                        }

                    }

                }
            }
        }

        //Logic Check for Show Pay Button
        if (listModel.getConsuStatus().equalsIgnoreCase("1") && !Utils.checkEmptyOrNull(listModel.getInvoice()) && listModel.getPayOnline().equalsIgnoreCase("1") && !listModel.getConsultationFee().contains("Free") && !pastAppointments) {
            // When status is "1", the invoice is not empty, pay-online is "1", the fee text has no
            // "Free" and the appointment is not past, the row offers Pay. States 10, 3 and 5 hide
            // textViewThree instead.
            if ("10".equalsIgnoreCase(stateId) || "3".equalsIgnoreCase(stateId) || "5".equalsIgnoreCase(stateId)) {
                textViewThree.setVisibility(View.GONE);
            } else {

                textViewThree.setText(R.string.video_consultation_PAY);
                textViewThree.setVisibility(View.VISIBLE);
            }
        } else {
            // Otherwise a Pay label left by the payment block is hidden, so Pay never appears when
            // the conditions above fail.
            if (textViewThree.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_PAY))) {
                textViewThree.setVisibility(View.GONE);
            }
        }
        //Logic Check for Show Pay Button

        if (!"3".equalsIgnoreCase(stateId) && !"5".equalsIgnoreCase(stateId) && !"8".equalsIgnoreCase(stateId) && !"7".equalsIgnoreCase(stateId) && !"10".equalsIgnoreCase(stateId) && !isPaid && !pastAppointments) {
            // Final say on Cancel: it is visible only for states other than 3, 5, 8, 7 and 10,
            // when not paid and not past. For example, an unpaid future state 1 shows it, and a
            // paid state 2 hides it.
            textViewOne.setVisibility(View.VISIBLE);
        } else {
            textViewOne.setVisibility(View.GONE);
        }
    }

    // To Filter the appointment on the basis of state.
    public void setFilter(String state) {

        // state must not be null, because equalsIgnoreCase is called on it for every model.
        Log.v("LOG", "04May2015 State id setFilter");
        // The shown list is rebuilt from convertViewTemp each time, so rows added through
        // addListModels are dropped.
        convertViewArrayList.clear();

        for (ListModel listModel : convertViewTemp) {
            Log.v("LOG", "04May2015 State id " + listModel.getStateId());
            Log.v("LOG", "04May2015 State id From " + state);
            // "0" keeps every model. "666" keeps past appointments and state "222". Any other
            // value keeps matching state ids, plus state "111" and "222" models. For example,
            // setFilter("2") keeps states 2, 111 and 222.
            if (state.equalsIgnoreCase("0")) {
                convertViewArrayList.add(listModel);
            } else if (state.equalsIgnoreCase("666")) {
                if (listModel.isPastAppointments() || listModel.getStateId().equals("222")) {
                    convertViewArrayList.add(listModel);
                }
            } else if (listModel.getStateId().equals(state) || listModel.getStateId().equals("111") || listModel.getStateId().equals("222")) {
                convertViewArrayList.add(listModel);
            }
        }
        // One full notify after the rebuild redraws every row.
        notifyDataSetChanged();

    }

    private void showDialogForOrganisationNote(String stateId, String note) {
        // The dialog opens only when both the state id and the note have non-whitespace text. The
        // title comes from the state id.
        if (stateId != null && note != null && !stateId.trim().isEmpty() && !note.trim().isEmpty()) {
            int id = getAppointmentStatus(stateId);
            String[] strings = {
                    activity.getString(id),
                    note,
                    "",
                    activity.getString(R.string.video_comsultation_status_ok),
            };
            int[] colors = {
                    Utils.getColor(activity, R.color.app_label_color),
                    Utils.getColor(activity, R.color.app_label_color_secondary),
                    0,
                    Utils.getColor(activity, R.color.app_label_color),
            };

            FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(activity, strings, colors, null);
            fourViewCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            fourViewCustomDialog.show();
        }
    }

    /**
     * Maps state "2" to the confirmation-note title, "4" to the reschedule-note title, and "3" or
     * "5" to the cancel-note title. Any other state, including null or blank, gets the empty-note
     * title.
     */
    private int getAppointmentStatus(String state) {
        if (state != null && !state.trim().isEmpty()) {
            state = state.trim();
            int id;
            if ("2".equalsIgnoreCase(state)) {
                id = R.string.appointment_status_confirmation_note_dialog_title;
            } else if ("4".equalsIgnoreCase(state)) {
                id = R.string.appointment_status_reschedule_note_dialog_title;
            } else if ("3".equalsIgnoreCase(state) || "5".equalsIgnoreCase(state)) {
                id = R.string.appointment_status_cancel_note_dialog_title;
            } else {
                id = R.string.appointment_status_empty_note_dialog_title;
            }
            return id;
        }
        return R.string.appointment_status_empty_note_dialog_title;
    }

    /**
     * Builds a label such as "IST (+05:30)" from the timezone code and the time difference. With
     * only a difference it gives "(+05:30)", and with neither it gives "".
     */
    private String getOrganisationTimezone(ListModel listModel) {
        if (listModel != null) {
            StringBuilder timezones = new StringBuilder();
            if (listModel.getOrganizationTimezoneCode() != null && !listModel.getOrganizationTimezoneCode().trim().isEmpty()) {
                timezones.append(listModel.getOrganizationTimezoneCode().trim());
            }
            if (listModel.getOrganizationTimeDifference() != null && !listModel.getOrganizationTimeDifference().trim().isEmpty()) {
                timezones.append(TextUtils.concat(" (", listModel.getOrganizationTimeDifference().trim(), ")"));
            }
            return timezones.toString().trim();
        }
        return "";
    }

    /**
     * Returns the trimmed organisation timezone name passed to getMiliFromDate, or "" when it is
     * missing or blank.
     */
    private String getOrganisationTimezoneId(ListModel listModel) {
        if (listModel != null && listModel.getOrganizationTimezoneName() != null && !listModel.getOrganizationTimezoneName().trim().isEmpty()) {
            return listModel.getOrganizationTimezoneName().trim();
        }
        return "";
    }

    private boolean canAppointmentBeConfirmed(ListModel listModel) {
        if (listModel == null) {
            return false;
        }
        // The appointment date from getConsuDateCC plus the time formatted from getConsuTime must
        // together fit "dd MMM yyyy hh:mm a", the pattern used for the difference below.
        // getConsuTime must parse as a long.
        String mAppointmentDateAndTime = listModel.getConsuDateCC() + " " + Utils.getTimeFromMiliC(Long.parseLong(listModel.getConsuTime()));
        // The current time is formatted in the appointment's own timezone, so both strings compare
        // on the same clock.
        String mCurrentDateFormated = Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd MMM yyyy hh:mm a", getAppointmentTimeZone(listModel));
        long timeDifference = Utils.calculateDateAndTimeDifference(mCurrentDateFormated, mAppointmentDateAndTime, "seconds", "dd MMM yyyy hh:mm a");
        // Returns true when the difference in seconds is at least -900, that is -15 × 60.
        return timeDifference >= -15 * 60;
    }

    /**
     * Returns the trimmed appointment timezone name used to format the current time, or "" when it
     * is missing or blank.
     */
    private String getAppointmentTimeZone(ListModel listModel) {
        if (listModel != null && listModel.getAppointmentTimezoneName() != null && !listModel.getAppointmentTimezoneName().trim().isEmpty()) {
            return listModel.getAppointmentTimezoneName().trim();
        }
        return "";
    }


    // view holder for the placeholder and loading rows
    public class WrapperClass3 extends RecyclerView.ViewHolder {

        /**
         * Text view that shows either the empty-list message or the loading message.
         */
        TextViewBase tvPlaceHolder;

        public WrapperClass3(View itemView) {
            super(itemView);
            // Cast to TextViewBase, so any layout wrapped in this holder must give tvPlaceHolder
            // that type.
            tvPlaceHolder = (TextViewBase) itemView.findViewById(R.id.tvPlaceHolder);

        }
    }
}
