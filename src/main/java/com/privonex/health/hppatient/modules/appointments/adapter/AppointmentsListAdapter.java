/*
 * Binds a list of appointment models into a RecyclerView, choosing per item between a full
 * appointment row (view type 1) and a one-line placeholder row whose text is set for types 2 and
 * 3. For a full row, setValues fills the doctor image, the info labels, the fee and payment
 * indicator, the date and time, and the reason and note buttons. It then maps the status code to
 * up to four button labels. setAction attaches a click listener to each button that dispatches on
 * the button's current text, so the label picked in setValues decides which dialog, activity or
 * PDF view opens. The list is held by reference, and refresh and clearAdapter notify the
 * RecyclerView after it changes.
 */
package com.privonex.health.hppatient.modules.appointments.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.AppointmentConstants;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.adapter.wraperclass.AppointmentListWrapper;
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.askquestions.ui.RecommendDoctor;
import com.privonex.health.hppatient.modules.consultation.utils.AppointmentUtils;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import java.io.Serializable;
import java.util.List;

public class AppointmentsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AppointmentConstants {

    /**
     * Holds the caller's list object itself, so changes the caller makes show up after refresh,
     * and clearAdapter empties the caller's list as well.
     */
    private List<AppointmentsModel> appointmentsModelArray;
    private Fragment fragment;
    /**
     * Taken from the fragment once, at construction. The fragment must already be attached to a
     * BaseActivity; otherwise the cast fails, or the field stays null and later string and color
     * lookups throw.
     */
    private BaseActivity activity;
    /**
     * Captured lazily from the first bound row's paid label so rows recycled from the unpaid state
     * can get the layout's original colors back.
     */
    private ColorStateList defaultPaidColors;

    public AppointmentsListAdapter(Fragment fragment, List<AppointmentsModel> appointmentsModelArray) {
        this.fragment = fragment;
        this.activity = (BaseActivity) fragment.getActivity();
        this.appointmentsModelArray = appointmentsModelArray;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The placeholder layout is inflated with no parent, so its root's layout params from the
        // XML are not applied.
        if (viewType == 1) {
            // Inflated against the parent without attaching, so the row's XML layout params are
            // applied and RecyclerView still adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_appointment_list_row, parent, false);
            return new AppointmentListWrapper(view);
        } else {
            // Every view type other than 1 gets the placeholder holder. Only types 2 and 3 have
            // their text set in onBindViewHolder; any other type keeps the layout's own text.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_list_view_three, null);
            return new AppointmentWrapper2(view);
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, but getItemViewType and clearAdapter still expect a
        // non-null list once rows exist.
        return appointmentsModelArray != null ? appointmentsModelArray.size() : 0;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        // Clears the shared list in place, so the caller's reference also becomes empty.
        appointmentsModelArray.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The model decides its own layout; the value must be 1, 2 or 3 to get any bound content.
        return appointmentsModelArray.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Uses the type the holder was created with, so the cast below always matches the holder
        // class made in onCreateViewHolder.
        int viewType = holder.getItemViewType();
        if (viewType == 1) {
            AppointmentListWrapper wrapper = (AppointmentListWrapper) holder;
            setValues(wrapper, position);
        } else if (viewType == 2) {
            AppointmentWrapper2 wrapper = (AppointmentWrapper2) holder;
            wrapper.tvPlaceHolder.setText(fragment.getString(R.string.no_appointments_to_show));
        } else if (viewType == 3) {
            AppointmentWrapper2 wrapper = (AppointmentWrapper2) holder;
            wrapper.tvPlaceHolder.setText(fragment.getString(R.string.loading));
        }
    }

    /**
     * Every click listener created here reads the list again at click time using the bound
     * position. The adapter must therefore be refreshed whenever the list changes, or a click acts
     * on whatever item now sits at that index.
     */
    private void setValues(AppointmentListWrapper wrapper, int position) {

        // Reset on every bind because recycled holders may still show the previous row's image.
        wrapper.getImgDoc().setLoadingAndErrorImage(R.drawable.neutral_doc_avatar_sq_icon, R.drawable.neutral_doc_avatar_sq_icon);
        // A remote logo is used only when its URL is non-blank; otherwise a local avatar chosen
        // from the doctor's gender is shown.
        if (appointmentsModelArray.get(position).getLogoUrl() != null && !appointmentsModelArray.get(position).getLogoUrl().trim().isEmpty()) {
            wrapper.getImgDoc().loadImageFromUrl(appointmentsModelArray.get(position).getLogoUrl(), 2);
        } else
            wrapper.getImgDoc().loadImageFromRes(Utils.getDocAvatarIcon(activity, appointmentsModelArray.get(position).getDrGender(), false));

        String infoWith = "";
        if (appointmentsModelArray.get(position).getDrName() != null && !appointmentsModelArray.get(position).getDrName().trim().isEmpty())
            infoWith = activity.getString(R.string.with) + " " + appointmentsModelArray.get(position).getDrName().trim();

        String infoAt = "";
        // Status "4" replaces the branch text with the rescheduled date and time in the app's red
        // color; every other status shows the branch name in the small-label color.
        if ("4".equalsIgnoreCase(appointmentsModelArray.get(position).getStatus())) {

            // The scheduled date string must be non-null here. The scheduled time must be a
            // numeric string of milliseconds, or Long.parseLong throws.
            if (!appointmentsModelArray.get(position).getScheduledDateStringcc().equals("")) {
                // Joins the pieces as "<date>  @ <time>" followed by ", <timezone>" only when the
                // timezone is non-blank. The timezone getter must not return null.
                CharSequence dateTime = TextUtils.concat(appointmentsModelArray.get(position).getScheduledDateStringcc(), " ",
                        " @ " + Utils.getTimeFromMiliC(Long.parseLong(appointmentsModelArray.get(position).getScheduledTime())),
                        appointmentsModelArray.get(position).getTimezone().trim().isEmpty() ? "" : ", " + appointmentsModelArray.get(position).getTimezone().trim());

                // The resource string is prepended without an added space, so any spacing must
                // come from the string resource itself.
                infoAt = activity.getResources().getString(R.string.rescheduled_to) + dateTime;

                wrapper.getLblInfoAt().setTextColor(activity.getResources().getColor(R.color.app_red));
            }

        } else {
            if (appointmentsModelArray.get(position).getBranchName() != null && !appointmentsModelArray.get(position).getBranchName().trim().isEmpty()) {
                infoAt = activity.getResources().getString(R.string.at) + " " + appointmentsModelArray.get(position).getBranchName().trim();

                // Resetting the color here undoes the red set for rescheduled rows on recycled
                // views.
                wrapper.getLblInfoAt().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
            }
        }

        String infoService = "";
        if (appointmentsModelArray.get(position).getServicesModel() != null && appointmentsModelArray.get(position).getServicesModel().getName() != null &&
                !appointmentsModelArray.get(position).getServicesModel().getName().trim().isEmpty()) {
            // With a service named "Consult" and a duration of 30 this gives "Consult ( 30" + the
            // mins string + " )".
            infoService= appointmentsModelArray.get(position).getServicesModel().getName() + " ( " + appointmentsModelArray.get(position).getServicesModel().getScheduledDurationInMins()
                    + activity.getResources().getString(R.string.mins) + " )";
        }

        String infoPaid = "";

        // The fee text is shown exactly as received. A null or blank fee leaves infoPaid empty,
        // which hides both the fee label and the paid icon below.
        if(appointmentsModelArray.get(position).getConsultationFee() != null && !appointmentsModelArray.get(position).getConsultationFee().trim().isEmpty()){
            infoPaid = appointmentsModelArray.get(position).getConsultationFee();
        }

        // Each info string is only ever replaced by non-blank text, so an empty string here means
        // the source was missing and the label is hidden.
        if (infoWith.equals("") && infoWith.trim().isEmpty())
            wrapper.getLblInfoWith().setVisibility(View.GONE);
        else {
            wrapper.getLblInfoWith().setVisibility(View.VISIBLE);
            wrapper.getLblInfoWith().setText(infoWith);
            wrapper.getLblInfoWith().setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (infoAt.equals("") && infoAt.trim().isEmpty())
            wrapper.getLblInfoAt().setVisibility(View.GONE);
        else {
            wrapper.getLblInfoAt().setVisibility(View.VISIBLE);
            wrapper.getLblInfoAt().setText(infoAt);
        }

        if (infoService.equals("") && infoService.trim().isEmpty())
            wrapper.getLblInfoService().setVisibility(View.GONE);
        else {
            wrapper.getLblInfoService().setVisibility(View.VISIBLE);
            wrapper.getLblInfoService().setText(infoService);
        }

        // Payment status "1" marks the row unpaid. This branch turns the fee text red and the
        // other restores the layout's color.
        // The value must be non-null.
        if (defaultPaidColors == null)
            defaultPaidColors = wrapper.getLblInfoPaid().getTextColors();
        // The payment status must be non-null. The icon and color are set even when the fee turns
        // out hidden below.
        if(appointmentsModelArray.get(position).getPaymentStatus().equalsIgnoreCase("1")){
            wrapper.getIconpaid().setImageResource(R.drawable.unpaid_icon);
            // Fixed color parsed from a hex string and applied to the unpaid fee text.
            int colordd = Color.parseColor("#FF5151");
            wrapper.getLblInfoPaid().setTextColor(colordd);
        }
        else {
            wrapper.getIconpaid().setImageResource(R.drawable.active_monitoring_plan_indicator);
            wrapper.getLblInfoPaid().setTextColor(defaultPaidColors);
        }

        // When no fee was assigned, infoPaid is still the initial empty literal, so the fee label
        // and icon are hidden together.
        if (infoPaid == "" && infoPaid.trim().isEmpty()) {
            wrapper.getLblInfoPaid().setVisibility(View.GONE);
            wrapper.getIconpaid().setVisibility(View.GONE);
        }
        else {
            wrapper.getLblInfoPaid().setVisibility(View.VISIBLE);
            wrapper.getIconpaid().setVisibility(View.VISIBLE);
            wrapper.getLblInfoPaid().setText(infoPaid);
        }

        // Builds "<requested date> <time>, <timezone>" from the requested fields. The requested
        // time must parse as milliseconds, and the date and timezone must be non-null.
        CharSequence dateTime = TextUtils.concat(appointmentsModelArray.get(position).getRequestedDate().trim(), " ",
                Utils.getTimeFromMiliC(Long.parseLong(appointmentsModelArray.get(position).getRequestedTime())),
                ", ", appointmentsModelArray.get(position).getTimezone().trim().isEmpty() ? "" : appointmentsModelArray.get(position).getTimezone().trim());
        wrapper.getLblDateTime().setText(dateTime);
        wrapper.getLblDateTime().setTypeface(Typeface.DEFAULT_BOLD);

        // The reason button appears only for a non-blank reason. Its listener is still attached
        // either way.
        if ((appointmentsModelArray.get(position).getReson() != null && !appointmentsModelArray.get(position).getReson().trim().isEmpty()))
            wrapper.getBtnReason().setVisibility(View.VISIBLE);
        else
            wrapper.getBtnReason().setVisibility(View.GONE);

        wrapper.getBtnReason().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason is read again at click time through the captured position rather than
                // at bind time.
                showResonForAppointmentDialog(appointmentsModelArray.get(position).getReson());
            }
        });

        // The status name must be non-null. Underscores become spaces before Utils maps the name
        // to display text, so "A_B" is looked up as "A B".
        String appointmentStatus = appointmentsModelArray.get(position).getQuestionStatusName();
        appointmentStatus = appointmentStatus.replace("_", " ");
        appointmentStatus = Utils.getAppointmentStatus(activity, appointmentStatus);
        wrapper.getLblStatus().setText(Utils.capitalizeFirstLetter(appointmentStatus));

        // The note is captured at bind time, while the status passed to the dialog is read again
        // at click time.
        final String organizationNote = appointmentsModelArray.get(position).getOrganizationNote();
        wrapper.getBtnViewNote().setVisibility(organizationNote != null && !organizationNote.trim().isEmpty() ? View.VISIBLE : View.GONE);

        wrapper.getBtnViewNote().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogForOrganisationNote(appointmentsModelArray.get(position).getStatus(), organizationNote);
            }
        });

        wrapper.getImgDoc().setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A null or blank status hides the whole button area and skips listener setup. The status
        // label keeps the text set above.
        if (appointmentsModelArray.get(position).getStatus() != null && !appointmentsModelArray.get(position).getStatus().trim().isEmpty()) {
            String button1 = "";
            String button2 = "";
            String button3 = "";
            String button4 = "";
            // Each case fills up to four label slots. An empty slot stays hidden, and the slot's
            // text later decides its click action.
            switch (appointmentsModelArray.get(position).getStatus()) {
                case "1":
                    button2 = activity.getString(R.string.video_consultation_RESCHEDULE);
                    button3 = activity.getString(R.string.video_consultation_CANCEL);

                    // PAY appears only when the payment status is "1", an invoice exists,
                    // payOnline is "1" and the fee text does not contain "Free". The fee and
                    // payOnline getters must be non-null for statuses that reach this check.
                    if(appointmentsModelArray.get(position).getPaymentStatus().equalsIgnoreCase("1")
                            && !Utils.checkEmptyOrNull(appointmentsModelArray.get(position).getInvoice())
                            && appointmentsModelArray.get(position).getPayOnline().equalsIgnoreCase("1")
                            && !appointmentsModelArray.get(position).getConsultationFee().contains("Free"))
                                button4 = activity.getString(R.string.PAY);

                    break;
                case "2":
                    button3 = activity.getString(R.string.video_consultation_CANCEL);
                    if(appointmentsModelArray.get(position).getPaymentStatus().equalsIgnoreCase("1")
                            && !Utils.checkEmptyOrNull(appointmentsModelArray.get(position).getInvoice())
                            && appointmentsModelArray.get(position).getPayOnline().equalsIgnoreCase("1")
                            && !appointmentsModelArray.get(position).getConsultationFee().contains("Free"))
                                button4 = activity.getString(R.string.PAY);

                    break;
                // These three status codes show no action buttons at all.
                case "3":
                case "5":
                case "9":
                    break;
                case "4":

                    // For status "4", CONFIRM needs both the time-window check and a reschedule
                    // made by the doctor.
                    if(canAppointmentBeConfirmed(appointmentsModelArray.get(position))){
                        if (appointmentsModelArray.get(position).isRescheduledByDoctor())
                            button1 = activity.getString(R.string.video_consultation_CONFIRM);
                    }

                    button2 = activity.getString(R.string.video_consultation_RESCHEDULE);
                    button3 = activity.getString(R.string.video_consultation_CANCEL);
                    if(appointmentsModelArray.get(position).getPaymentStatus().equalsIgnoreCase("1")
                            && !Utils.checkEmptyOrNull(appointmentsModelArray.get(position).getInvoice())
                            && appointmentsModelArray.get(position).getPayOnline().equalsIgnoreCase("1")
                            && !appointmentsModelArray.get(position).getConsultationFee().contains("Free"))
                        button4 = activity.getString(R.string.PAY);
                    break;
                case "6":

                    // For status "6", CONFIRM depends only on the time-window check.
                    if(canAppointmentBeConfirmed(appointmentsModelArray.get(position)))
                        button1 = activity.getString(R.string.video_consultation_CONFIRM);

                    button2 = activity.getString(R.string.video_consultation_RESCHEDULE);
                    button3 = activity.getString(R.string.video_consultation_CANCEL);
                    if(appointmentsModelArray.get(position).getPaymentStatus().equalsIgnoreCase("1")
                            && !Utils.checkEmptyOrNull(appointmentsModelArray.get(position).getInvoice())
                            && appointmentsModelArray.get(position).getPayOnline().equalsIgnoreCase("1")
                            && !appointmentsModelArray.get(position).getConsultationFee().contains("Free"))
                        button4 = activity.getString(R.string.PAY);
                    break;
                case "7":
                case "11":
                    button3 = activity.getString(R.string.video_consultation_CANCEL);
                    break;
                case "8":

                    // RECOMMEND goes in slot 3, the slot otherwise used for CANCEL, so the
                    // cancel-hiding check below does not apply to it.
                    button1 = activity.getString(R.string.video_consultation_THANK);
                    button3 = activity.getString(R.string.video_consultation_RECOMMEND);

                    break;
                case "10":

                    // The summary button appears only when an encounter exists and its publish
                    // status is "2". The publish status getter must be non-null.
                    if(appointmentsModelArray.get(position).getEncounter() != null && appointmentsModelArray.get(position).getEncounter().getPublishStatus().equals("2")){
                        button3 = activity.getString(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY);
                    }

                    break;

                default:
                    // Unknown status codes replace the status text with the not-visited label and
                    // show no buttons.
                    wrapper.getLblStatus().setText(activity.getString(R.string.appointment_state_not_visited));
                    break;
            }

            // The label color comes from the raw status code, independent of the text chosen
            // above.
            wrapper.getLblStatus().setTextColor(Utils.getColor(activity, AppointmentUtils.getAppointmentStatusColor(appointmentsModelArray.get(position).getStatus())));

            wrapper.getLblButton1().setText(button1.trim());
            wrapper.getLblButton1().setVisibility(button1.trim().isEmpty() ? View.GONE : View.VISIBLE);

            try {
                System.out.println(AppPreference.isClinicstatus(activity)+ " 12222222");
                wrapper.getLblButton4().setVisibility(button4.trim().isEmpty() ? View.GONE : View.VISIBLE );
            }catch (Exception e){
                wrapper.getLblButton4().setText(button4.trim());
                wrapper.getLblButton4().setVisibility(button4.trim().isEmpty() ? View.GONE : View.VISIBLE);
            }



            wrapper.getLblButton2().setText(button2.trim());
            wrapper.getLblButton2().setVisibility(button2.trim().isEmpty() ? View.GONE : View.VISIBLE);

            wrapper.getLblButton3().setText(button3.trim());
            wrapper.getLblButton3().setVisibility(button3.trim().isEmpty() ? View.GONE : View.VISIBLE);

            // The button container is hidden only when all four slots are empty.
            wrapper.getLytButtons().setVisibility(button1.trim().isEmpty() && button4.trim().isEmpty() &&
                    button2.trim().isEmpty() && button3.trim().isEmpty() ? View.GONE : View.VISIBLE);

            // Runs after the visibility pass, so it can hide CANCEL again when the payment status
            // is "2" and the model reports it as paid. Any exception from those getters is printed
            // and the button stays as set.
            if(wrapper.getLblButton3().getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_CANCEL))){
                try {
                    if(appointmentsModelArray.get(position).getPaymentStatus().equalsIgnoreCase("2") && appointmentsModelArray.get(position).isPaid()){
                        wrapper.getLblButton3().setVisibility(View.GONE);
                    }
                }catch (Exception r){
                    r.printStackTrace();
                }
            }

            // Listeners go on all four buttons, hidden ones included; the action is picked at
            // click time from each button's text.
            setAction(wrapper.getLblButton3(), position);
            setAction(wrapper.getLblButton4(), position);
            setAction(wrapper.getLblButton2(), position);
            setAction(wrapper.getLblButton1(), position);
        } else {
            wrapper.getLytButtons().setVisibility(View.GONE);
        }
    }


    /**
     * The checks are separate ifs, not else-ifs, and compare case-insensitively against localized
     * strings. Two labels that resolve to the same text would therefore trigger both actions, so
     * every label must stay distinct.
     */
    public void setAction(TextViewBase lblButton, int position) {
        lblButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView textView = (TextView) view;
                if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_CANCEL))){

                    new DialogActions(fragment).showCanceAppointmentDialog(appointmentsModelArray.get(position).getUuid());

                }
                if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_RESCHEDULE)))
                    new DialogActions(fragment).showRescheduleDialogUpdated(appointmentsModelArray.get(position));

                if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_THANK)))
                    new DialogActions(fragment).sendThankDoctorDialog((appointmentsModelArray.get(position)));
                if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_RECOMMEND))) {
                    Intent intent = new Intent(activity, RecommendDoctor.class);
                    // The model is cast to Serializable, so AppointmentsModel must implement it or
                    // the click throws ClassCastException.
                    intent.putExtra("MODEL", (Serializable) appointmentsModelArray.get(position));
                    activity.startActivity(intent);
                }
                if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_CONFIRM)))
                    new DialogActions(fragment).confirmAppointment(appointmentsModelArray.get(position).getUuid(), false, false);
                if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.PAY))) {
                    Intent intent = new Intent(activity, AppPaymentGatewayActivity.class);
                    intent.putExtra("MODEL",(Serializable) appointmentsModelArray.get(position));
                    // The payment screen receives both the whole model and its uuid under separate
                    // extras.
                    intent.putExtra("APPOINTMENT_UUID", appointmentsModelArray.get(position).getUuid());

                    activity.startActivity(intent);
                }
                if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY))){
                    // Opens the summary PDF for this row's encounter id.
                    downloadAndOpenPDF(appointmentsModelArray.get(position).getEncounterID());
                }
            }
        });
    }

    private void showResonForAppointmentDialog( String reason) {
        // Four texts paired with four colors: the title, the reason, an empty third slot with
        // color 0, and "OK". No click listener is passed.
        String[] text = new String[]{activity.getString(R.string.appointment_reson_title_text), reason, "", "OK"};
        int[] textstyle = new int[]{Utils.getColor(activity, R.color.app_label_color), Utils.getColor(activity, R.color.app_label_color_secondary),
                0, Utils.getColor(activity, R.color.app_label_color)};

        FourViewCustomDialog customDialog = new FourViewCustomDialog(activity, text, textstyle, null);
        // Clears the dialog window's default background so only the dialog layout's own drawing is
        // visible.
        customDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customDialog.show();
    }

    private void showDialogForOrganisationNote(String status, final String orgNote) {
        // Does nothing unless both the status and the note are non-blank, which the button
        // visibility already ensures for the note.
        if (status != null  && orgNote != null && !status.trim().isEmpty() && !orgNote.trim().isEmpty()) {

            // Returns a string resource id, not text, and it is resolved on the next line.
            int dialog_title = getAppointmentStatus(status);

            String[] text = new String[]{activity.getString(dialog_title), orgNote,
                    "", "OK"};
            int[] textstyle = new int[]{Utils.getColor(activity, R.color.app_label_color), Utils.getColor(activity, R.color.app_label_color_secondary), 0, Utils.getColor(activity, R.color.app_label_color)};

            FourViewCustomDialog customDialog = new FourViewCustomDialog(activity, text, textstyle, new FourViewCustomDialog.OnBttonClickListener() {

                @Override
                public void negativeClicked() {

                }

                @Override
                public void positiveClicked() {

                }

            });
            customDialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            customDialog.show();
        }
    }

    /**
     * Maps "2" to the confirmation title, "4" to the reschedule title, and "3" or "5" to the
     * cancel title. Every other value, including null or blank, falls back to the empty-note
     * title.
     */
    private int getAppointmentStatus(String status){
        if(status != null && !status.trim().isEmpty()){
            status = status.trim();
            if("2".equalsIgnoreCase(status)) {
                return R.string.appointment_status_confirmation_note_dialog_title;
            }else if("4".equalsIgnoreCase(status)) {
                return R.string.appointment_status_reschedule_note_dialog_title;
            }else if("3".equalsIgnoreCase(status) || "5".equalsIgnoreCase(status)) {
                return R.string.appointment_status_cancel_note_dialog_title;
            }
        }
        return R.string.appointment_status_empty_note_dialog_title;
    }
    /**
     * Builds the summary URL as base link + encounter id +
     * "?&token=…&lang=…&sourceType=5&User-agent=…" and passes it to Utils to open a PDF viewer.
     */
    private void downloadAndOpenPDF(String mEncounterID){

        StringBuilder pdfUrl = new StringBuilder();
        // The language preference is read through the AppController instance's base context rather
        // than the activity, then converted by Utils.switchLanguage.
        String conLang = Utils.switchLanguage(AppPreference.getLanguageLocale(AppController.getInstance().getBaseContext()));

        pdfUrl.append(ApiConstant.LOG_CONSULTATION_SUMMARYPDFLINK ).append(mEncounterID)
                .append("?&token=").append(AppPreference.getAuthToken(activity))
                .append("&lang=").append(conLang)
                .append("&sourceType=").append(5)
                .append("&User-agent=").append(Utils.getAgent(activity));

        Utils.startPdfViewer(pdfUrl.toString(), activity);
    }

    /**
     * Returns true when Utils reports a difference, in seconds, between the current time and the
     * requested time of at least 15 * -60 = -900. A difference of -600 allows confirmation and
     * -1200 does not. A null model returns false.
     */
    private boolean canAppointmentBeConfirmed(AppointmentsModel model) {
        boolean canBeConfirmed = false;
        if (model == null) {
            return canBeConfirmed;
        }

        // The string must match the "dd MMM yyyy hh:mm a" pattern used below for the difference to
        // be computed. The requested time must parse as milliseconds.
        String appointmentTime = model.getRequestedDate() + " " +
                Utils.getTimeFromMiliC(Long.parseLong(model.getRequestedTime()));
        // The current time is formatted in the appointment's timezone code, or with an empty code
        // when the model has none.
        String serverDate = Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd MMM yyyy hh:mm a", getAppointmentTimeZone(model));
        long diff = Utils.calculateDateAndTimeDifference(serverDate, appointmentTime, "seconds", "dd MMM yyyy hh:mm a");
        long durationTime = (long) (15 * -60);
        if (diff >= durationTime) {
            canBeConfirmed = true;
        }

        return canBeConfirmed;
    }

    private String getAppointmentTimeZone(AppointmentsModel model) {
        if (model == null || model.getAppointmentTimezoneCode() == null || model.getAppointmentTimezoneCode().trim().isEmpty()) {
            return "";
        }
        // Trimmed so surrounding spaces do not reach the timezone formatting.
        return model.getAppointmentTimezoneCode().trim();
    }

    /**
     * Holder for the placeholder layout. It keeps only the text view that onBindViewHolder fills
     * with the no-appointments or loading message.
     */
    public class AppointmentWrapper2 extends RecyclerView.ViewHolder {
        TextViewBase tvPlaceHolder;

        public AppointmentWrapper2(View itemView) {
            super(itemView);
            tvPlaceHolder = (TextViewBase) itemView.findViewById(R.id.tvPlaceHolder);
        }
    }
}
