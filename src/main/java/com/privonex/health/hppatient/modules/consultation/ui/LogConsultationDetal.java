/*
 * Shows the detail screen for one logged consultation encounter. onCreate reads the encounter
 * model and an optional patient from the intent extras, fills the header from that local copy,
 * then requests the server summary. When the summary arrives, setValuesFromServer shows the
 * sub-screen and fills the appointment, clinical summary with history, attachments, prescriptions,
 * goals, monitored trackers, billing invoice and monitoring plan sections, hiding most of them
 * when their data is absent. Lab orders come from a second request, made only when the summary
 * reports a non-zero lab order count and none have been shown yet. Rows are inflated into
 * container layouts bound once in init, and the action bar's main menu button opens the summary as
 * a PDF.
 */
package com.privonex.health.hppatient.modules.consultation.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.adapters.attachimageadapter.AttachImageAdapter;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.textview.BlackTextView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.consultation.log_service.LogService;
import com.privonex.health.hppatient.modules.consultation.model.Encounter;
import com.privonex.health.hppatient.modules.consultation.model.EncounterAdapterModel;
import com.privonex.health.hppatient.modules.consultation.model.Goals;
import com.privonex.health.hppatient.modules.consultation.model.History;
import com.privonex.health.hppatient.modules.consultation.model.LabOrder;
import com.privonex.health.hppatient.modules.consultation.model.LastInvoice;
import com.privonex.health.hppatient.modules.consultation.model.LogConsultationSummary;
import com.privonex.health.hppatient.modules.consultation.model.PrescriptionItems;
import com.privonex.health.hppatient.modules.consultation.model.RmSubscription;
import com.privonex.health.hppatient.modules.consultation.model.Trackable;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views are bound once in init and data comes from getExtra; both callbacks write into the same
 * container fields. The history, prescription, goal and monitoring containers are emptied before
 * being refilled, while the lab container is never emptied and relies on labOrderState instead.
 */
public class LogConsultationDetal extends BaseActivity {
    /**
     * Read from the "MODEL" extra. getExtra, setValues and the URL builders dereference it and its
     * encounter without null checks, so the extra must be present with an encounter.
     */
    EncounterAdapterModel encounterAdapterModel;
    /**
     * Read from the "patient" extra; when that extra is absent, onCreate falls back to the patient
     * stored on the encounter.
     */
    BaseModel patientProfileInfo;
    /**
     * Trimmed organization name of the encounter's consultation, set in getExtra.
     */
    String practiceLocationName;
    ImageView imageViewReport;
    BlackTextView textViewResonForConsultation;
    BlackTextView textViewClinicalSummary;
    BlackTextView textViewpracticeSummary;
    LinearLayout practicelocationLayout;
    BlackTextView textViewAppointmentTime;
    SmallTextView textViewAppointmentClinic;
    SmallTextView textViewAppointmentINfo;
    BlackTextView prescribedMonitoringName;
    SmallTextView prescribedMonitoringDate;
    SmallTextView prescribedMonitoringPayDetails;
    LinearLayout prescriptionBase;
    LinearLayout goalsBase;
    LinearLayout labBase;
    LinearLayout goalsPrescribedMonitoring;
    LinearLayout historyBaseLin;
    LinearLayout appointmenBase;
    BlackTextView textViewTotalAmount;
    TextViewBase textViewPayStatus;
    LinearLayout textViewLabOrderLabelBase, textViewBillingInvoiceBase;
    LinearLayout textViewPrescriptionsLabelBase, textViewGoalsBase, textViewPrescribedMonitoringPlanBase;
    LinearLayout textViewHIstoryBase;
    /**
     * Starts as "0" and is replaced by the id of the first review note, but only when that note is
     * marked patient visible.
     */
    String reviewNotesID = "0";
    /**
     * Label strings loaded from resources in init and passed as the label part of
     * getFormattedLabelValue for a prescription's quantity and patient note.
     */
    private String PRESCRIBED_QUANTITY;
    private String NOTE_PATIENT;
    /**
     * Set to this in onCreate, after setUpActionBar; getLabOrderList uses it for the fetch and its
     * progress view.
     */
    private BaseActivity activity;
    private View reasonBase;
    /**
     * Becomes true once a live lab order list with at least one entry arrives. setValuesFromServer
     * checks it so that a later summary does not request the list again and append a second set of
     * rows to labBase.
     */
    private Boolean labOrderState = false;
    /**
     * Recomputed from the publish status in setValues and again in setValuesFromServer, so the
     * server's value replaces the one from the intent.
     */
    private boolean isDraft;
    // Attachments:
    private View lytBaseAttachment;
    private HorizontalListView horizontalImageListView;
    /**
     * Shared with attachImageAdapter by reference; setValuesFromServer clears and refills this
     * same list, then asks the adapter to refresh.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    private AttachImageAdapter attachImageAdapter;
    private TextViewBase lblAttachments;
    protected RelativeLayout reportBase;
    protected BlackTextView textViewTitle;
    TextViewBase lblPaymentStatus;
    BlackTextView textViewSubTitle;
    TextViewBase textViewTime;
    /**
     * Made visible in setValuesFromServer, once a non-null summary has arrived.
     */
    private View subScreen;
    private View patientClinicalSummaryBase;
    private CustomActionBar actionBar;
    RelativeLayout lytIsDraft;

    /**
     * Identifier that BaseActivity uses for this screen.
     */
    @Override
    protected String getActivityId() {
        return "LogConsultationDetal";
    }

    /**
     * Layout inflated by BaseActivity; every id bound in init must exist in it.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_log_consultation_detail_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The calls below run in a fixed order. The action bar must exist before any summary
        // callback calls setIcons on it. init must bind views before setValues writes to them.
        // getExtra must run before setValues reads the encounter.
        super.onCreate(savedInstanceState);
        setUpActionBar();
        this.activity = this;
        getExtra();
        init();
        setValues();
        // Fallback when the intent carried no "patient" extra.
        if (patientProfileInfo == null) {
            patientProfileInfo = encounterAdapterModel.getEncounter().getPatient();
        }
        // Started after init, because the success callback writes into views bound there.
        getLogConsultationSummary();
        // Both branches hide the practice location row; they differ only in its text, which is
        // either the name or empty.
        if (practiceLocationName != null && !practiceLocationName.isEmpty()) {
            practicelocationLayout.setVisibility(View.GONE);
            textViewpracticeSummary.setText(practiceLocationName);
        } else {
            practicelocationLayout.setVisibility(View.GONE);
            textViewpracticeSummary.setText("");
        }

    }

    private void getExtra() {
        // getExtras() must be non-null and "MODEL" must hold a serialized EncounterAdapterModel,
        // or this cast fails.
        encounterAdapterModel = (EncounterAdapterModel) getIntent().getExtras().getSerializable("MODEL");
        patientProfileInfo = (BaseModel) getIntent().getSerializableExtra("patient");
        // The chain dereferences the consultation and its organization name before trim, so both
        // must be non-null here.
        practiceLocationName = encounterAdapterModel.getEncounter().getConsultation().getOrganizationName().trim();
    }

    private void init() {
        textViewHIstoryBase = (LinearLayout) findViewById(R.id.textViewHIstoryBase);
        textViewBillingInvoiceBase = (LinearLayout) findViewById(R.id.textViewBillingInvoiceBase);
        textViewPrescribedMonitoringPlanBase = (LinearLayout) findViewById(R.id.textViewPrescribedMonitoringPlanBase);
        textViewGoalsBase = (LinearLayout) findViewById(R.id.textViewGoalsBase);
        textViewPrescriptionsLabelBase = (LinearLayout) findViewById(R.id.textViewPrescriptionsLabelBase);
        historyBaseLin = (LinearLayout) findViewById(R.id.historyBaseLin);
        appointmenBase = (LinearLayout) findViewById(R.id.appointmenBase);
        textViewAppointmentTime = (BlackTextView) findViewById(R.id.textViewAppointmentTime);
        textViewAppointmentClinic = (SmallTextView) findViewById(R.id.textViewAppointmentClinic);
        textViewAppointmentINfo = (SmallTextView) findViewById(R.id.textViewAppointmentINfo);
        lytIsDraft = (RelativeLayout) findViewById(R.id.lytIsDraft);
        prescribedMonitoringName = (BlackTextView) findViewById(R.id.prescribedMonitoringName);
        prescribedMonitoringDate = (SmallTextView) findViewById(R.id.prescribedMonitoringDate);
        prescribedMonitoringPayDetails = (SmallTextView) findViewById(R.id.prescribedMonitoringPayDetails);
        goalsPrescribedMonitoring = (LinearLayout) findViewById(R.id.goalsPrescribedMonitoring);
        textViewTotalAmount = (BlackTextView) findViewById(R.id.textViewTotalAmount);
        textViewPayStatus = (TextViewBase) findViewById(R.id.textViewPayStatus);
        goalsBase = (LinearLayout) findViewById(R.id.goalsBase);
        labBase = (LinearLayout) findViewById(R.id.labBase);
        textViewLabOrderLabelBase = (LinearLayout) findViewById(R.id.textViewLabOrderLabelBase);
        prescriptionBase = (LinearLayout) findViewById(R.id.prescriptionBase);
        textViewClinicalSummary = (BlackTextView) findViewById(R.id.textViewClinicalSummary);
        textViewResonForConsultation = (BlackTextView) findViewById(R.id.textViewResonForConsultation);

        reportBase = (RelativeLayout) findViewById(R.id.reportBase);
        textViewTitle = (BlackTextView) findViewById(R.id.textViewReportTitle);
        imageViewReport = (ImageView) findViewById(R.id.imageViewReport);
        lblPaymentStatus = (TextViewBase) findViewById(R.id.lblPaymentStatus);
        textViewSubTitle = (BlackTextView) findViewById(R.id.textViewSubTitle);
        textViewTime = (TextViewBase) findViewById(R.id.textViewTime);
        subScreen = findViewById(R.id.subScreen);

        reasonBase = findViewById(R.id.reasonBase);
        textViewpracticeSummary = (BlackTextView) findViewById(R.id.textViewpracticeSummary);
        practicelocationLayout = (LinearLayout) findViewById(R.id.practicelocationbase);
        patientClinicalSummaryBase = findViewById(R.id.patientClinicalSummaryBase);

        lytBaseAttachment = findViewById(R.id.lytBaseAttachment);
        lblAttachments = (TextViewBase) findViewById(R.id.lblAttachments);
        horizontalImageListView = (HorizontalListView) findViewById(R.id.horizontalImageListView);
        attachImageModels = new ArrayList<>();
        // The adapter gets the same list object that setValuesFromServer later mutates, which is
        // why a refresh call is enough to show new attachments.
        attachImageAdapter = new AttachImageAdapter(this, horizontalImageListView, attachImageModels);
        horizontalImageListView.setAdapter(attachImageAdapter);

        // Resolved once here so the loop in setValuesFromServer does not reload them for every
        // prescription item.
        PRESCRIBED_QUANTITY = getString(R.string.consultation_add_label_prescription_prescribed_quantity_label);
        NOTE_PATIENT = getString(R.string.consultation_add_label_prescription_prescribed_note_label);
    }

    /**
     * Adds a new goal monitoring information to the monitoring plan layout.
     *
     * @param trackerName        The tracker name.
     * @param trackerInstruction The trackerInstruction.
     * @param frequency          The tracker monitoring frequency.
     */
    private void addPrescribedMonitoringLayout(String trackerName, String trackerInstruction, String frequency) {
        // Inflated with attachToRoot false so that layout params come from the container, then
        // appended by addView at the end; each call adds one row below the earlier ones.
        final View view = LayoutInflater.from(this).inflate(R.layout.log_consultation_detail_prescribed_monitoring_row, goalsPrescribedMonitoring, false);
        final TextViewBase trackerNameView = (TextViewBase) view.findViewById(R.id.textViewMonitoringTitle);
        final TextViewBase trackerInstructionView = (TextViewBase) view.findViewById(R.id.lblDetail1);
        final TextViewBase trackerFrequencyView = (TextViewBase) view.findViewById(R.id.lblDetail2);
        final ImageView trackerIconView = (ImageView) view.findViewById(R.id.imageViewMonitoringTrackerImage);
        // Make the tracker's name and icon match what is displayed in the health trackers list:
        trackerIconView.setImageResource(TrackerUtils.getTrackerIcon(trackerName, this));
        if (trackerName != null && !trackerName.trim().isEmpty()) {
            trackerNameView.setVisibility(View.VISIBLE);
            // The raw tracker name is mapped to display text by Utils.getTracker, so the row shows
            // that text rather than the raw name.
            trackerNameView.setText(Utils.getTracker(this, trackerName));
        } else {
            trackerNameView.setVisibility(View.GONE);
        }

        if (trackerInstruction != null && !trackerInstruction.trim().isEmpty()) {
            // Each optional line combines a colored label with the value through
            // getFormattedLabelValue, and the line is hidden when the value is null or blank.
            trackerInstructionView.setText(getFormattedLabelValue(getString(R.string.monitoring_plan_detail_monitored_health_trackers_update_label), trackerInstruction));
            trackerInstructionView.setVisibility(View.VISIBLE);
        } else {
            trackerInstructionView.setVisibility(View.GONE);
        }

        if (frequency != null && !frequency.trim().isEmpty()) {
            trackerFrequencyView.setText(getFormattedLabelValue(getString(R.string.monitoring_plan_detail_monitored_health_trackers_monitoring_frequency_label), frequency));
            trackerFrequencyView.setVisibility(View.VISIBLE);
        } else {
            trackerFrequencyView.setVisibility(View.GONE);
        }
        goalsPrescribedMonitoring.addView(view);
    }

    /**
     * Appends one prescription row: the trimmed title, the dosage and quantity text, and an
     * optional patient note. title and priscriptionNotes must be non-null.
     */
    private void addLayout(String title, CharSequence medicationPrescriptions, CharSequence priscriptionNotes) {
        final View view = LayoutInflater.from(this).inflate(R.layout.log_consultation_detail_prescription_row, prescriptionBase, false);

        TextViewBase textViewNotesDate = (TextViewBase) view.findViewById(R.id.textViewNotesDate);
        SmallTextView textViewNotesText = (SmallTextView) view.findViewById(R.id.textViewNotesText);
        SmallTextView textViewNotes = (SmallTextView) view.findViewById(R.id.textViewNotes);

        textViewNotesDate.setText(title.trim());
        textViewNotesText.setText(medicationPrescriptions);
        // The note view is shown only when the caller passed something other than the empty
        // string; otherwise it keeps its visibility from the layout.
        if (!priscriptionNotes.equals("")) {
            textViewNotes.setVisibility(View.VISIBLE);
            textViewNotes.setText(priscriptionNotes);
        }

        prescriptionBase.addView(view);
    }

    /**
     * Appends one trimmed date and text pair to the history list; neither argument may be null.
     */
    private void addLayoutHistory(String date, String text) {
        final View view = LayoutInflater.from(this).inflate(R.layout.log_consultation_detail_history_row, historyBaseLin, false);

        SmallTextView textViewNotesDate = (SmallTextView) view.findViewById(R.id.textViewNotesDate);
        SmallTextView textViewNotesText = (SmallTextView) view.findViewById(R.id.textViewNotesText);

        textViewNotesDate.setText(date.trim());
        textViewNotesText.setText(text.trim());

        historyBaseLin.addView(view);
    }

    /**
     * Appends one goal row. The subtitle line is hidden when subTitle is blank, and subTitle must
     * be non-null; the caller always passes a trimmed, non-null string.
     */
    private void addGoalLayout(String title, String subTitle, String targetDate) {
        final View view = LayoutInflater.from(this).inflate(R.layout.log_consultation_detail_goal_row, goalsBase, false);

        TextViewBase textViewGoalTitle = (TextViewBase) view.findViewById(R.id.textViewGoalTitle);
        TextViewBase textViewSubGoalTitle = (TextViewBase) view.findViewById(R.id.textViewSubGoalTitle);
        TextViewBase textViewTargetDate = (TextViewBase) view.findViewById(R.id.textViewTargetDate);

        textViewGoalTitle.setText(title);
        textViewSubGoalTitle.setVisibility(subTitle.trim().isEmpty() ? View.GONE : View.VISIBLE);
        textViewSubGoalTitle.setText(subTitle);
        textViewTargetDate.setText(targetDate);

        goalsBase.addView(view);
    }

    /**
     * Appends one lab item row. Each string read from lab is trimmed here, so the reason,
     * supporting info, instructions and due date must be non-null. Each optional label and value
     * pair is hidden together when its text is blank.
     */
    private void addLabLayout(LabOrder lab) {
        final View view = LayoutInflater.from(this).inflate(R.layout.log_consultation_detail_lab_row, labBase, false);
        BlackTextView tetViewText = (BlackTextView) view.findViewById(R.id.textViewTextName);
        tetViewText.setText(lab.getTestName());

        SmallTextView tetReason = (SmallTextView) view.findViewById(R.id.textReason);
        BlackTextView tetViewSub = (BlackTextView) view.findViewById(R.id.textViewSub);
        tetViewSub.setText(lab.getTestReason());
        tetReason.setVisibility(lab.getTestReason().trim().isEmpty() ? View.GONE : View.VISIBLE);
        tetViewSub.setVisibility(lab.getTestReason().trim().isEmpty() ? View.GONE : View.VISIBLE);

        SmallTextView supportingText = (SmallTextView) view.findViewById(R.id.textViewSupportingLabel);
        BlackTextView supporting = (BlackTextView) view.findViewById(R.id.textViewSupporting);
        supporting.setText(lab.getSupporting());
        supportingText.setVisibility(lab.getSupporting().trim().isEmpty() ? View.GONE : View.VISIBLE);
        supporting.setVisibility(lab.getSupporting().trim().isEmpty() ? View.GONE : View.VISIBLE);

        SmallTextView noteLabel = (SmallTextView) view.findViewById(R.id.textViewNoteLabel);
        BlackTextView note = (BlackTextView) view.findViewById(R.id.textViewNoteValue);
        noteLabel.setVisibility(lab.getTestReason().trim().isEmpty() ? View.GONE : View.VISIBLE);
        note.setText(lab.getInstructions());
        noteLabel.setVisibility(lab.getInstructions().trim().isEmpty() ? View.GONE : View.VISIBLE);
        note.setVisibility(lab.getInstructions().trim().isEmpty() ? View.GONE : View.VISIBLE);

        BlackTextView piorityTxt = (BlackTextView) view.findViewById(R.id.textViewPriority);
        SmallTextView textViewTargetDateLabel = (SmallTextView) view.findViewById(R.id.textViewTargetDateLabel);

        BlackTextView targetDate = (BlackTextView) view.findViewById(R.id.textViewTargetDate);

        // Utils.getPriority_category maps the raw priority value to the text that is shown.
        piorityTxt.setText(Utils.getPriority_category(this, lab.getPriority()));
        textViewTargetDateLabel.setVisibility(lab.getDuedate().trim().isEmpty() ? View.GONE : View.VISIBLE);
        targetDate.setVisibility(lab.getDuedate().trim().isEmpty() ? View.GONE : View.VISIBLE);
        // The due date is converted between the two patterns by Utils.formatDate, and stays empty
        // when the raw date is blank.
        targetDate.setText(lab.getDuedate().trim().isEmpty() ? "" : Utils.formatDate(lab.getDuedate(), "dd MMM yyyy", "dd-MM-yyyy"));
        labBase.addView(view);

    }

    /**
     * Requests the summary for this encounter's id, with the auth token in the query. On success
     * the parsed summary goes to setValuesFromServer. On failure nothing happens, so only the
     * header filled by setValues is shown.
     */
    private void getLogConsultationSummary() {
        String url = ApiConstant.GETLOGCONSULTATIONSUMMARY + "encounterId=" + encounterAdapterModel.getEncounter().getId() + "&token=" + AppPreference.getAuthToken(this);
        Log.v("LOG", "07Sep2016 getLogConsultationSummary URL: " + url);
        LogService.getInstance().getLogConsultationSummary(true, this, new LogService.ServiceListener<LogConsultationSummary>() {
            @Override
            public void serviceSuccess(LogConsultationSummary logConsultationSummary) {
                setValuesFromServer(logConsultationSummary);
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    /**
     * A null summary returns before any view changes. Otherwise every section below is shown or
     * hidden from this summary, and the action bar icons are set again to the same back and PDF
     * icons.
     */
    private void setValuesFromServer(LogConsultationSummary logConsultationSummary) {
        System.out.println(logConsultationSummary + " 05072019");
        if (logConsultationSummary == null) return;
        subScreen.setVisibility(View.VISIBLE);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.payment_download_pdf_icon);
        //Appointments
        if (logConsultationSummary.getAppointment() != null) {
            appointmenBase.setVisibility(View.VISIBLE);
            // getState() must be non-null. A rescheduled appointment shows its scheduled date and
            // time; any other state shows the requested ones. The time string is parsed as epoch
            // milliseconds, giving text such as "<date>, <time> <timezone>". When either value is
            // null, the time view is left unchanged.
            if (logConsultationSummary.getAppointment().getState().equalsIgnoreCase("rescheduled")) {
                if (logConsultationSummary.getAppointment().getScheduledTime() != null && logConsultationSummary.getAppointment().getScheduledDateStringcc() != null) {
                    textViewAppointmentTime.setText(TextUtils.concat(logConsultationSummary.getAppointment().getScheduledDateStringcc(), ", ", Utils.getTimeFromMiliC(Long.parseLong(logConsultationSummary.getAppointment().getScheduledTime())), " ", logConsultationSummary.getAppointment().getTimezone()));
                }
            } else {
                if (logConsultationSummary.getAppointment().getRequestedTime() != null && logConsultationSummary.getAppointment().getRequestedDateStringcc() != null) {
                    textViewAppointmentTime.setText(TextUtils.concat(logConsultationSummary.getAppointment().getRequestedDateStringcc(), ", ", Utils.getTimeFromMiliC(Long.parseLong(logConsultationSummary.getAppointment().getRequestedTime())), " ", logConsultationSummary.getAppointment().getTimezone()));
                }
            }
            // The clinic line shows as "@ <organization name>" and is hidden when the name is
            // missing or blank.
            if (logConsultationSummary.getAppointment().getOrganization() != null && logConsultationSummary.getAppointment().getOrganization().getName() != null && !logConsultationSummary.getAppointment().getOrganization().getName().trim().isEmpty()) {
                textViewAppointmentClinic.setText(TextUtils.concat("@ ", logConsultationSummary.getAppointment().getOrganization().getName()));
                textViewAppointmentClinic.setVisibility(View.VISIBLE);
            } else {
                textViewAppointmentClinic.setVisibility(View.GONE);
            }

            if (logConsultationSummary.getAppointment().getReason() != null && !logConsultationSummary.getAppointment().getReason().trim().isEmpty()) {
                textViewAppointmentINfo.setText(logConsultationSummary.getAppointment().getReason());
                textViewAppointmentINfo.setVisibility(View.VISIBLE);
            } else {
                textViewAppointmentINfo.setVisibility(View.GONE);
            }
        } else {
            appointmenBase.setVisibility(View.GONE);
        }

        //Encounter
        if (logConsultationSummary.getEncounter() != null) {
            try {
                // The lab list is fetched only when the count is non-zero and no lab rows have
                // been shown yet. If reading or parsing the count throws, the catch swallows it
                // and no request is made.
                if (Integer.valueOf(logConsultationSummary.getEncounter().getLabOrderCount() ) != 0 && !labOrderState) {
                    getLabOrderList();
                }
            } catch (Exception e) {}
            // Only a null or zero-length reason hides the section, so a reason made only of
            // whitespace is still shown.
            if (logConsultationSummary.getEncounter().getReason() != null && logConsultationSummary.getEncounter().getReason().length() != 0) {
                textViewResonForConsultation.setText(logConsultationSummary.getEncounter().getReason());
                reasonBase.setVisibility(View.VISIBLE);
            } else {
                reasonBase.setVisibility(View.GONE);
            }
            // Only the first review note is considered, and the clinical summary is shown only
            // when that note's isPatientVisible equals 1.
            if (logConsultationSummary.getEncounter().getReviewNotes() != null && !logConsultationSummary.getEncounter().getReviewNotes().isEmpty() && logConsultationSummary.getEncounter().getReviewNotes().get(0).getIsPatientVisible() != null && logConsultationSummary.getEncounter().getReviewNotes().get(0).getIsPatientVisible() == 1) {
                patientClinicalSummaryBase.setVisibility(View.VISIBLE);
                reviewNotesID = logConsultationSummary.getEncounter().getReviewNotes().get(0).getId();
                textViewClinicalSummary.setText(logConsultationSummary.getEncounter().getReviewNotes().get(0).getMessageText());
                // Emptied before refilling so that a second summary does not duplicate history
                // rows.
                historyBaseLin.removeAllViews();
                if (logConsultationSummary.getEncounter().getReviewNotes().get(0).getHistory() == null || logConsultationSummary.getEncounter().getReviewNotes().get(0).getHistory().size() == 0) {
                    // INVISIBLE hides the history header but keeps its space in the layout, unlike
                    // the GONE used for other sections.
                    textViewHIstoryBase.setVisibility(View.INVISIBLE);
                } else {

                    for (History h : logConsultationSummary.getEncounter().getReviewNotes().get(0).getHistory()) {
                        addLayoutHistory(h.getDateCreated(), h.getHistory());
                    }
                    textViewHIstoryBase.setVisibility(View.VISIBLE);
                }
            } else {
                patientClinicalSummaryBase.setVisibility(View.GONE);
                textViewHIstoryBase.setVisibility(View.INVISIBLE);
                historyBaseLin.removeAllViews();
            }
            isDraft = "draft".equalsIgnoreCase(logConsultationSummary.getEncounter().getPublishStatus());
            if (isDraft) {
                imageViewReport.setColorFilter(Utils.getColor(this, R.color.consultation_log_draft));
                lytIsDraft.setVisibility(View.VISIBLE);
            } else {
                // A transparent color filter leaves the icon in its own colors, undoing the draft
                // tint that setValues may have applied.
                imageViewReport.setColorFilter(0);
                lytIsDraft.setVisibility(View.GONE);
            }
            // Attachments
            if (logConsultationSummary.getEncounter().getAttachments() == null || logConsultationSummary.getEncounter().getAttachments().isEmpty()) {
                lytBaseAttachment.setVisibility(View.GONE);
            } else {
                lytBaseAttachment.setVisibility(View.VISIBLE);
                // The singular label is used only when there is exactly one attachment.
                lblAttachments.setText((logConsultationSummary.getEncounter().getAttachments().size() == 1)
                        ? R.string.log_consultation_list_title_attachment_singular
                        : R.string.log_consultation_list_title_attachment_plural);
                // Each attachment becomes a non-temporary "ON_BUBBLE" model. The attachment title
                // is stored as the file path, the link as the download URL, and the encounter id
                // as the question content id.
                attachImageModels.clear();
                for (Attachments attachments : logConsultationSummary.getEncounter().getAttachments()) {
                    AttachImageModel attachImageModel = new AttachImageModel();
                    attachImageModel.setAttachmentId(attachments.getId());
                    attachImageModel.setImageFilePath(attachments.getTitle());
                    attachImageModel.setTYPE("ON_BUBBLE");
                    attachImageModel.setIsTempImage(false);
                    attachImageModel.setQuestionContentId(logConsultationSummary.getEncounter().getId());
                    attachImageModel.setDownloadURL(attachments.getLink());
                    attachImageModels.add(attachImageModel);
                }
                attachImageAdapter.refreshChatList();
            }

        }
        // prescription
        prescriptionBase.removeAllViews();
        // These containers are emptied on every summary, even when the matching data is missing,
        // so rows from an earlier summary never remain.
        goalsBase.removeAllViews();
        goalsPrescribedMonitoring.removeAllViews();
        // The prescriptions header is shown whenever the items list is non-null, even if it is
        // empty.
        if (logConsultationSummary.getPrescription() != null && logConsultationSummary.getPrescription().getItems() != null) {
            textViewPrescriptionsLabelBase.setVisibility(View.VISIBLE);
            CharSequence sequence;
            CharSequence sequence_prescripeNote;
            for (PrescriptionItems item : logConsultationSummary.getPrescription().getItems()) {
                // "<br/>" breaks in the dosage are shown as new lines
                System.out.println(item.getDosage() == null ? "" : item.getDosage().replaceAll("<br/>", "\n").replace(".", ",").trim() + " 05072019");
                // Each "<br/>" becomes a line break and every "." becomes ",", so "1.5
                // tab<br/>daily" shows as "1,5 tab" on one line and "daily" on the next.
                CharSequence dosage = item.getDosage() == null ? "" : item.getDosage().replaceAll("<br/>", "\n").replace(".", ",").trim();
                // The dosage is followed by a line break only when it is non-empty, then by the
                // quantity label and value. getQuantity() must be non-null.
                sequence = TextUtils.concat(dosage, dosage.toString().trim().isEmpty() ? "" : "\n", getFormattedLabelValue(PRESCRIBED_QUANTITY, item.getQuantity().trim()));
                // getMedication() must be non-null for every item. The note is the empty string
                // when how-taken is missing or blank, and addLayout then leaves the note view
                // unchanged.
                sequence_prescripeNote = item.getMedication().getHowTaken() == null || item.getMedication().getHowTaken().trim().isEmpty() ? "" : getFormattedLabelValue(NOTE_PATIENT, item.getMedication().getHowTaken());
                String medName = "";
                System.out.println(item.getDosage()+" 050720190");
                if (item.getMedication().getName() != null && !item.getMedication().getName().trim().isEmpty()) {
                    medName = item.getMedication().getName().trim();
                    // The strength is only appended when the dosage strength has two comma-separated parts
                    if (item.getMedication().getDosageStrength() != null) {
                        String[] strengthParts = item.getMedication().getDosageStrength().split(",");
                        if (strengthParts.length == 2 && !strengthParts[0].trim().isEmpty()) {
                            try {
                                // Only the first two space-separated tokens of medStr are used,
                                // the first one localized. For example, "500 mg tab" gives "<name>
                                // <localized 500> mg". A medStr with no space makes medStrTokens[1]
                                // throw, and the catch appends the whole trimmed medStr instead.
                                String[] medStrTokens = item.getMedication().getMedStr().trim().split(" ");
                                if (item.getMedication().getMedStr() != null && !item.getMedication().getMedStr().trim().isEmpty()) {
                                    medName = medName + " " + Utils.stringFromLocale(this, medStrTokens[0]) + " " + medStrTokens[1];
                                }
                            } catch (Exception e) {
                                // A null medStr makes the trim before the split throw too, and
                                // this branch then appends nothing.
                                medName = medName + (item.getMedication().getMedStr() == null ? "" : " " + item.getMedication().getMedStr().trim());
                            }
                        }
                    }
                }
                System.out.println(medName+" 05072019");
                // Rows are added in the order the items arrive, each titled with the medication
                // name and any strength appended above.
                addLayout(medName.trim(), sequence, sequence_prescripeNote);
            }
        } else {
            textViewPrescriptionsLabelBase.setVisibility(View.GONE);
        }
        if (logConsultationSummary.getGoals() != null && logConsultationSummary.getGoals().size() != 0) {

            for (Goals g : logConsultationSummary.getGoals()) {
                String title = g.getName() != null ? g.getName().trim() : "";
                String description = g.getDescription() != null ? g.getDescription().trim() : "";
                // The formatted date is used when possible. If it comes back blank, the raw
                // trimmed text is used instead, so a date in an unexpected form is still shown.
                String targetDate = (g.getProposedAchievementDateTxt() != null && !g.getProposedAchievementDateTxt().trim().isEmpty()) ? Utils.formatDate(g.getProposedAchievementDateTxt(), "dd MMM yyyy", "dd-MMM-yyyy") : "";
                targetDate = targetDate.trim().isEmpty() ? (g.getProposedAchievementDateTxt() != null ? g.getProposedAchievementDateTxt().trim() : "") : targetDate;
                // A goal whose title, description and date are all blank adds no row.
                if (title.trim().isEmpty() && description.trim().isEmpty() && targetDate.trim().isEmpty())
                    continue;
                addGoalLayout(title, description, targetDate);
                System.out.println(title+" "+description+" 05072019");
            }

            // The goals header is hidden when every goal was skipped, even though the list itself
            // was non-empty.
            if (goalsBase.getChildCount() == 0)
                textViewGoalsBase.setVisibility(View.GONE);
            else
                textViewGoalsBase.setVisibility(View.VISIBLE);
        } else {
            textViewGoalsBase.setVisibility(View.GONE);
        }

        if (logConsultationSummary.getEncounter() != null && logConsultationSummary.getEncounter().getRmSubscription() != null && logConsultationSummary.getEncounter().getRmSubscription().getCcPackage() != null && logConsultationSummary.getEncounter().getRmSubscription().getCcPackage().getTrackables() != null) {

            // One row is added for each trackable. This block changes no visibility; the whole
            // section is shown or hidden below, depending only on whether an rmSubscription
            // exists.
            for (Trackable trackable : logConsultationSummary.getEncounter().getRmSubscription().getCcPackage().getTrackables()) {

                String trackableName = trackable.getName();
                String trackableFrequencyOfMonitoring = trackable.getFrequencyOfMonitoring();
                String trackableInstructions = trackable.getTrackerInstruction();

                addPrescribedMonitoringLayout(trackableName, trackableInstructions, trackableFrequencyOfMonitoring);

            }
        }

        // The invoice section needs a non-null total amount; a missing invoice or total hides it.
        if (logConsultationSummary.getBillingInvoice() != null && logConsultationSummary.getBillingInvoice().getTotalAmount() != null) {
            StringBuilder amount = new StringBuilder();
            amount.append((logConsultationSummary.getBillingInvoice().getCurrencyCode()) == null ? "" : logConsultationSummary.getBillingInvoice().getCurrencyCode().trim());
            // A space follows the currency code only when the trimmed code is longer than one
            // character. With a locale that uses a dot, "USD" and 12.5 give "USD 12.50", while "$"
            // gives "$12.50".
            amount.append(amount.toString().trim().length() > 1 ? " " : "");
            amount.append(String.format(Utils.locale, "%.02f", logConsultationSummary.getBillingInvoice().getTotalAmount()));
            textViewTotalAmount.setText(amount.toString().trim());
            // SetText PayStatus
            textViewPayStatus.setText(TextUtils.concat("(", logConsultationSummary.getBillingInvoice().getPaymentStatusText(), ")"));

            int paymentColor = 0;
            // A null status becomes -1 and falls into the default branch. Statuses 1, 3 and 5 take
            // the unpaid color, 4 the draft color, and 2 and 6 the paid color.
            switch (logConsultationSummary.getBillingInvoice().getPaymentStatus() == null ? -1 : logConsultationSummary.getBillingInvoice().getPaymentStatus()) {
                case 1:
                case 3:
                case 5:
                    paymentColor = R.color.consultation_log_payment_unpaid;
                    break;
                case 4:
                    paymentColor = R.color.consultation_log_payment_draft;
                    break;
                case 2:
                case 6:
                    paymentColor = R.color.consultation_log_payment_paid;
                    break;
                default:
                    paymentColor = 0;
                    break;
            }
            // For an unknown status the text color is not changed, so it keeps whatever color it
            // already had.
            if (paymentColor != 0) {
                textViewPayStatus.setTextColor(Utils.getColor(this, paymentColor));
            }
            textViewBillingInvoiceBase.setVisibility(View.VISIBLE);
        } else {
            textViewBillingInvoiceBase.setVisibility(View.GONE);
        }

        if (logConsultationSummary.getEncounter() != null && logConsultationSummary.getEncounter().getRmSubscription() != null) {
            RmSubscription rmSubscription = logConsultationSummary.getEncounter().getRmSubscription();

            prescribedMonitoringName.setText(rmSubscription.getCcPackage() == null ? "" : rmSubscription.getCcPackage().getName());

            // The line starts with the last renewal time formatted as "dd MMM yyyy", and the
            // invoice number is appended after a comma when present.
            String prescribedMonitoringDateTxt = Utils.getTimeFromMili(rmSubscription.getLastRenewed(), "dd MMM yyyy");

            LastInvoice lastInvoice = rmSubscription.getLastInvoice();
            if (lastInvoice != null) {
                String invoiceNumberTxt = (lastInvoice.getInvoiceNumber() != null && !lastInvoice.getInvoiceNumber().trim().isEmpty()) ? lastInvoice.getInvoiceNumber().trim() : "";
                if (!invoiceNumberTxt.equals("")) {
                    prescribedMonitoringDateTxt += ", " + getString(R.string.payment_invoice_number, invoiceNumberTxt);
                }
                String prescribedMonitoringPayDetailsTxt = "";
                // Display any amount paid as part of this monitoring plan:
                if (lastInvoice.getTotalAmount() != null) {
                    // Currency code may be null
                    prescribedMonitoringPayDetailsTxt += (lastInvoice.getCurrencyCode() != null && !lastInvoice.getCurrencyCode().trim().isEmpty()) ? lastInvoice.getCurrencyCode().trim() : "";
                    // The currency spacing rule matches the billing section. A total of exactly
                    // zero blanks the whole text, so a free plan shows no amount.
                    prescribedMonitoringPayDetailsTxt += (prescribedMonitoringPayDetailsTxt.trim().length() > 1) ? " " : "";
                    prescribedMonitoringPayDetailsTxt += String.format(Utils.locale, "%.02f", lastInvoice.getTotalAmount());
                    prescribedMonitoringPayDetailsTxt = lastInvoice.getTotalAmount() == 0D ? "" : prescribedMonitoringPayDetailsTxt;
                }
                System.out.println(prescribedMonitoringPayDetailsTxt + " 05072019");
                // The pay details text is updated only when a last invoice exists; otherwise the
                // view keeps its previous text.
                prescribedMonitoringPayDetails.setText(prescribedMonitoringPayDetailsTxt.trim());
            }
            prescribedMonitoringDate.setText(prescribedMonitoringDateTxt);

            // The status label is set even when lastInvoice is null; that case hides the label.
            setMonitoringPlanPaymentStatus(lastInvoice);

            textViewPrescribedMonitoringPlanBase.setVisibility(View.VISIBLE);
        } else {
            textViewPrescribedMonitoringPlanBase.setVisibility(View.GONE);
        }
    }

    /**
     * A null invoice hides the label. A total of zero shows the free text in the paid color,
     * whatever the status. Otherwise status 2 shows paid and 1 shows unpaid, and any other status
     * hides the label. Only 1 and 2 are handled here, unlike the wider mapping used for the
     * billing invoice.
     */
    private void setMonitoringPlanPaymentStatus(LastInvoice invoice) {
        if (invoice == null) {
            lblPaymentStatus.setVisibility(View.GONE);
            return;
        }
        lblPaymentStatus.setVisibility(View.VISIBLE);

        int paymentTextId = 0, paymentTextColor = 0;

        if (invoice.getTotalAmount() != null && invoice.getTotalAmount() == 0) {
            paymentTextId = R.string.log_consultation_list_free;
            paymentTextColor = R.color.consultation_log_payment_paid;
        } else {
            switch (invoice.getPaymentStatus()) {
                case 2:
                    paymentTextId = R.string.log_consultation_list_paid;
                    paymentTextColor = R.color.consultation_log_payment_paid;
                    break;
                case 1:
                    paymentTextId = R.string.log_consultation_list_unpaid;
                    paymentTextColor = R.color.consultation_log_payment_unpaid;
                    break;
                default:
                    paymentTextColor = 0;
                    lblPaymentStatus.setVisibility(View.GONE);
                    return;
            }
        }

        // Reached only with a non-zero text id and color, because the default branch returns
        // early.
        lblPaymentStatus.setText(paymentTextId);
        lblPaymentStatus.setTextColor(Utils.getColor(this, paymentTextColor));
    }

    /**
     * Fills the header (title, subtitle, time, type icon and draft state) from the encounter passed in the intent.
     */
    private void setValues() {
        Encounter encounter = encounterAdapterModel.getEncounter();

        textViewTitle.setText(encounter.getTypeTxt());

        // Subtitle is the doctor's name, followed by "@ " and the organization's name when available:
        String subTitle = (encounter.getDoctor() != null && encounter.getDoctor().getName() != null && !encounter.getDoctor().getName().trim().isEmpty())
                ? encounter.getDoctor().getName().trim() : "";
        // With both a doctor name and an organization this gives "<doctor> @ <organization>". With
        // only the organization it gives "@ <organization>", and with neither it gives the empty
        // string.
        subTitle = (encounter.getConsultation() != null && encounter.getConsultation().getOrganizationName() != null && !encounter.getConsultation().getOrganizationName().trim().isEmpty())
                ? subTitle + (!subTitle.trim().isEmpty() ? " " : "") + "@ " + encounter.getConsultation().getOrganizationName().trim() : subTitle;
        textViewSubTitle.setText(subTitle);

        // The time is shown exactly as the encounter provides it, without any reformatting.
        textViewTime.setText(encounter.getDateCreatedTimezone());

        // The icon is picked by case-insensitive match on the English type text; any other type
        // uses the medical report icon, as does a null type text.
        if ("Clinic Consultation".equalsIgnoreCase(encounter.getTypeTxt())) {
            imageViewReport.setImageResource(R.drawable.log_con_clinic_consultation);
        } else if ("Medical Report Review".equalsIgnoreCase(encounter.getTypeTxt())) {
            imageViewReport.setImageResource(R.drawable.log_con_medical_reports_icon);
        } else if ("Remote Monitoring Followup".equalsIgnoreCase(encounter.getTypeTxt())) {
            imageViewReport.setImageResource(R.drawable.log_con_remote_monitoring);
        } else if ("Video Consultation".equalsIgnoreCase(encounter.getTypeTxt())) {
            imageViewReport.setImageResource(R.drawable.log_con_video_consultation);
        } else if ("Patient Question Followup".equalsIgnoreCase(encounter.getTypeTxt())) {
            imageViewReport.setImageResource(R.drawable.log_con_patient_question);
        } else {
            imageViewReport.setImageResource(R.drawable.log_con_medical_reports_icon);
        }

        // This draft state comes from the intent copy and is replaced when the server summary
        // arrives.
        isDraft = "draft".equalsIgnoreCase(encounter.getPublishStatus());
        if (isDraft) {
            imageViewReport.setColorFilter(Utils.getColor(this, R.color.consultation_log_draft));
            lytIsDraft.setVisibility(View.VISIBLE);
        } else {
            imageViewReport.setColorFilter(0);
            lytIsDraft.setVisibility(View.GONE);
        }
    }


    /**
     * Does nothing unless the model and its encounter exist. The PDF URL carries the encounter id,
     * the auth token, the app language converted by Utils.switchLanguage, a fixed sourceType and
     * the user agent, and is handed to Utils.startPdfViewer.
     */
    protected void openPDF() {
        if (encounterAdapterModel != null && encounterAdapterModel.getEncounter() != null) {
            String locale = Utils.switchLanguage(AppPreference.getLanguageLocale(AppController.getInstance().getBaseContext()));
            String path = ApiConstant.LOGCONSULTATIONSUMMARYPDF + "/" + encounterAdapterModel.getEncounter().getId() + "?token=" + AppPreference.getAuthToken(this) + "&lang=" + locale + "&sourceType=5" + "&User-agent=" + Utils.getAgent(this);
            Log.v("LOG", "PDF URL " + path);

            Utils.startPdfViewer(path, this);

        }
    }

    /**
     * Null inputs become empty, and both are trimmed and colored separately. The result is "" when
     * both are empty, the value alone when there is no label, the label alone when there is no
     * value, and otherwise the label, a space and the value. For example, "Qty" and " 2 " give
     * "Qty 2".
     */
    private CharSequence getFormattedLabelValue(CharSequence label, CharSequence value) {
        label = label == null ? "" : label.toString().trim();
        value = value == null ? "" : value.toString().trim();

        SpannableString ssLabel = new SpannableString(label);
        SpannableString ssValue = new SpannableString(value);
        // Each span covers the whole trimmed string, so the label and the value each get a single
        // color.
        ssLabel.setSpan(new ForegroundColorSpan(Utils.getColor(this, R.color.app_small_label_color)), 0, label.length(), 0);
        ssValue.setSpan(new ForegroundColorSpan(Utils.getColor(this, R.color.app_label_color_medium)), 0, value.length(), 0);

        return (TextUtils.isEmpty(label) && TextUtils.isEmpty(value))
                ? "" : TextUtils.isEmpty(label)
                ? ssValue : TextUtils.isEmpty(value)
                ? ssLabel : TextUtils.concat(ssLabel, " ", ssValue);
    }

    /**
     * Registers the action bar's progress bar with BaseActivity; getLabOrderList later passes
     * getProgressViewLayout to its fetch. Back closes the screen and the main menu button opens
     * the PDF, while the other two callbacks do nothing.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);

        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.payment_download_pdf_icon);
        actionBar.setActionBarTitle(R.string.Log_Consultations_detais);
        setProgressViewLayout(actionBar.getProgressBar());
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {
                openPDF();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String searchKey) {

            }
        });
    }

    private void getLabOrderList() {

        // This request uses the encounter's uuid, whereas the summary request uses its id.
        String url = ApiConstant.API_LAB_DETAIL + "encounterId=" + encounterAdapterModel.getEncounter().getUuid();
        FetchCachedResponse responseObj = new FetchCachedResponse(activity, url, false, activity == null ? null : activity.getProgressViewLayout());

        // The cached response is ignored, and only the live response is parsed.
        responseObj.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                // An empty response is ignored. The response must be non-null because equals is
                // called on it.
                if (!response.equals("")) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray labOrderList = jsonObject.getJSONArray("labOrderList");

                        if (labOrderList.length() != 0) {
                            // The flag is set as soon as a non-empty list arrives, before any
                            // items are parsed, so a later parse failure still prevents another
                            // request.
                            labOrderState = true;
                            textViewLabOrderLabelBase.setVisibility(View.VISIBLE);

                            for (int j = 0; j < labOrderList.length(); j++) {
                                JSONObject labOrderJson = labOrderList.getJSONObject(j);
                                // Each entry in "labOrderList" must contain a "labOrderItems"
                                // array, and each item in it becomes one row. A missing key
                                // throws, the catch ends parsing, and the rows already added
                                // remain.
                                JSONArray labOrderItems = labOrderJson.getJSONArray("labOrderItems");
                                for (int i = 0; i < labOrderItems.length(); i++) {

                                    JSONObject labOrderItemJson = labOrderItems.getJSONObject(i);

                                    final LabOrder labOrder = new LabOrder();
                                    labOrder.setId(labOrderItemJson.getString("id"));
                                    labOrder.setTestName(labOrderItemJson.getString("name"));
                                    labOrder.setTestReason(labOrderItemJson.getString("reason"));
                                    labOrder.setSupporting(labOrderItemJson.getString("supportingInfo"));
                                    labOrder.setInstructions(labOrderItemJson.getString("patientInstructions"));
                                    labOrder.setPriority(labOrderItemJson.getString("prority"));
                                    labOrder.setDuedate(labOrderItemJson.getString("dueDate"));
                                    addLabLayout(labOrder);
                                }
                            }
                        }

                    } catch (Exception e) {}
                }
            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }
}
