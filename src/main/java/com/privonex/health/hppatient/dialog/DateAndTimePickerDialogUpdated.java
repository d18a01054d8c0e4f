/*
 * Lets the user pick a new day and a time slot for an existing clinic or video appointment, then
 * hands the choice back through OnSaveListener. When the dialog is created, it copies the service,
 * branch, employee and organization IDs out of whichever model the `from` value names. Tapping the
 * calendar area opens a date picker. Each picked day clears the chosen time and requests that
 * day's slots over the network. The slots come back as minute-of-day values and fill the dropdown
 * in 12-hour form. OK checks that both a day and a slot are shown before calling the listener and
 * dismissing.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditText;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.appointments.parser.JsonParserAppontment;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;

import java.util.ArrayList;
import java.util.Calendar;

public class DateAndTimePickerDialogUpdated extends Dialog {

    Activity activity;
    private boolean ifNote;
    View view;
    private RelativeLayout calanderView;
    private FloatingEditText rescheduledDateText;
    private TextViewBase textViewErrorMessageTimeSlot;
    private FloatingEditText timeSlotDropDownLabel;
    private DropDownView timeSlotDropDown;
    private SquareEditText editTextNote;
    DialogOkCancelTextView buttonCancel;
    DialogOkCancelTextView buttonOk;
    /**
     * Called from validateText once a day and a slot are chosen; the dialog dismisses right after
     * the call.
     */
    private OnSaveListener saveListener;
    private String timezone;
    private AppointmentsModel appointmentsModel = null;
    private ListModel listModel;
    /**
     * Day text produced with the "dd-MM-yyyy" pattern. It is sent as both startDate and endDate of
     * the slot request and passed to the listener.
     */
    private String selectedDate = "";
    /**
     * Minutes since midnight of the picked slot, as decimal text; for example "810" stands for
     * 01:30 PM. It becomes null when a new day is picked and stays null until a slot is chosen
     * again.
     */
    private String selectedTime = "";
    private String selectedService = "";
    private String selectedPracticeLocation = "";
    private String employeeId = "";
    private String organizationId = "";
    /**
     * Must be "CLINIC_APPOINTMENT" or "VIDEO_APPOINTMENT" and must match the constructor used,
     * because init reads the model that constructor stored. Any other value leaves the four ID
     * fields as empty strings.
     */
    private String from = "";

    public interface OnSaveListener {
        void saveClicked(String note, String postponeddate, String slotDateSeconds);
    }

    /**
     * Stores an AppointmentsModel, which init reads when from is "CLINIC_APPOINTMENT"; the view
     * argument is not kept.
     */
    public DateAndTimePickerDialogUpdated(Activity activity, View view, boolean ifNote, AppointmentsModel model, String timezone,
                                          String from, OnSaveListener saveListener) {
        super(activity);
        this.saveListener = saveListener;
        this.activity = activity;
        this.ifNote = ifNote;
        this.timezone = timezone;
        this.appointmentsModel = model;
        this.from = from;
    }

    /**
     * Stores a ListModel, which init reads when from is "VIDEO_APPOINTMENT", and keeps view for
     * the slot request.
     */
    public DateAndTimePickerDialogUpdated(Activity activity, View view, boolean ifNote, ListModel model, String timezone,
                                          String from, OnSaveListener saveListener) {
        super(activity);
        this.saveListener = saveListener;
        this.activity = activity;
        this.view = view;
        this.ifNote = ifNote;
        this.timezone = timezone;
        this.listModel = model;
        this.from = from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reschedule_consultation_layout_updated);
        // Back presses and outside taps do not close the dialog; only Cancel or a successful OK
        // dismisses it.
        setCancelable(false);
        init();
        setActions();
    }

    private void init() {

        calanderView = (RelativeLayout) findViewById(R.id.calanderView);
        rescheduledDateText = (FloatingEditText) findViewById(R.id.rescheduledDateText);
        textViewErrorMessageTimeSlot = (TextViewBase) findViewById(R.id.textViewErrorMessageTimeSlot);
        timeSlotDropDownLabel = (FloatingEditText) findViewById(R.id.timeSlotDropDownLabel);
        timeSlotDropDown = (DropDownView) findViewById(R.id.timeSlotDropDown);
        editTextNote = (SquareEditText) findViewById(R.id.editTextNotes);
        buttonCancel = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
        buttonOk = (DialogOkCancelTextView) findViewById(R.id.buttonOk);

        // The IDs gathered here become the branch, service, employee and custom app parameters of
        // every slot request made by getTimeSlots.
        if (from.equals("CLINIC_APPOINTMENT")) {
            selectedService = appointmentsModel.getServicesModel().getId();
            selectedPracticeLocation = appointmentsModel.getBranchId();
            employeeId = appointmentsModel.getEmployeeId();
            organizationId = appointmentsModel.getOrganizationId();
        } else if (from.equals("VIDEO_APPOINTMENT")) {
            selectedService = listModel.getServicesModel().getId();
            selectedPracticeLocation = listModel.getBranchId();
            employeeId = listModel.getEmployeeId();
            organizationId = listModel.getOrganizationUUId();
        }
    }

    private void setActions() {
        calanderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDateDialog();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateText();
            }
        });
    }

    /**
     * Opens the framework date picker on today. A chosen day updates both the shown text and
     * selectedDate, then reloads the slots.
     */
    private void showDateDialog() {

        // Use the current date as the default date in the date picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of the framework DatePickerDialog
        android.app.DatePickerDialog mDatePicker = new android.app.DatePickerDialog(getContext(), new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {

                // The picker's month is zero-based, so one is added. The built day/month/year text
                // matches the "dd/MM/yyyy" pattern and is shown in the "dd MMM yyyy" form.
                rescheduledDateText.setText(Utils.formatDate((selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear),
                        "dd MMM yyyy", "dd/MM/yyyy"));

                // The same day is reformatted with "dd-MM-yyyy" for the request and the listener;
                // for example, day 7 with month index 2 gives "07-03-" followed by the year.
                selectedDate = Utils.formatDate((selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear),
                        "dd-MM-yyyy", "dd/MM/yyyy");

                // Clearing the label makes validateText refuse OK until a slot for the new day is
                // picked, so a slot chosen for an earlier day cannot be saved with this day.
                timeSlotDropDownLabel.setText("");
                selectedTime = null;
                getTimeSlots();
            }
        }, year, month, day);

        // Days before today are disabled. Today stays selectable because the minimum is set one
        // second in the past.
        mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        mDatePicker.show();
    }

    private void getTimeSlots() {

        // Both fields start as empty strings, so this check fails only when init copied a null
        // from the model. In that case no request is made and the dropdown keeps its old items.
        if (selectedService != null && selectedPracticeLocation != null) {

            // Hides any earlier no-slot message while the new day's request runs.
            textViewErrorMessageTimeSlot.setVisibility(View.GONE);
            // startDate and endDate are the same, so only one day's slots are requested. currentTs
            // is in seconds. The offset is the device's, as the reschedule call sends it; the
            // timezone field is not read.
            String urlGetTimeSlotForSelectedDate = ApiConstant.GET_TIMESLOT_FOR_DATE + "branchId=" +
                    selectedPracticeLocation + "&serviceOfferingId=" +
                    selectedService + "&employeeId=" + employeeId + "&startDate=" + selectedDate +
                    "&endDate=" + selectedDate + "&currentTs=" + System.currentTimeMillis() / 1000 +
                    "&timezoneOffsetInMins=" + Utils.getTimeZoneMin() + "&customAppId=" + organizationId;

            Log.v("LOG", "03/12/2018 " + urlGetTimeSlotForSelectedDate);

            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, urlGetTimeSlotForSelectedDate,
                    false, view);
            // Only a live response fills the dropdown. An error empties it, so the no-slot message
            // shows and the previous date's slots cannot be picked. A cached response changes
            // nothing.
            fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromLive(String responseFromApi) {
                    Log.v("LOG", "urlGetTimeSlotForSelectedDate_response " + responseFromApi);
                    Log.v("LOG", "selectedDate " + selectedDate);
                    parseTimeSlots(responseFromApi);
                }

                @Override
                public void responseFromLiveError(String errorFromApi) {
                    setTimeSlotDropDown(new ArrayList<Integer>());
                }

                @Override
                public void responseFromCache(String responseFromCache) {
                }

                private void parseTimeSlots(String responseFromApi) {

                    Log.v("LOG", "setTimeSlotDropDown" + JsonParserAppontment.parseTimeSlots(responseFromApi, selectedDate));
                    setTimeSlotDropDown(JsonParserAppontment.parseTimeSlots(responseFromApi, selectedDate));
                }
            });
            String responseFromApi = AppPreference.getCachedApiEmplyeeDetails(activity.getApplicationContext());
            Log.v("LOG", "responseFromApi" + responseFromApi);
        }
    }

    /**
     * Rebuilds the dropdown from slot values given in minutes since midnight. An empty list
     * disables the dropdown and shows the no-slot message instead.
     */
    private void setTimeSlotDropDown(ArrayList<Integer> timeSlolts) {

        ArrayList<DropDownModel> DropDownModels = new ArrayList<>();
        Log.v("LOG", "timeSlolts" + timeSlolts.toString());

        // The item list stays empty on this path, so the listener registered below receives an
        // empty list.
        if (timeSlolts.isEmpty()) {
            textViewErrorMessageTimeSlot.setVisibility(View.VISIBLE);
            timeSlotDropDown.setText("");
            timeSlotDropDown.setEnabledUpdated(false);
        } else {
            timeSlotDropDown.setEnabledUpdated(true);
            for (int k = 0; k < timeSlolts.size(); k++) {

                DropDownModel DropDownModel = new DropDownModel();
                int timeInMinutes = timeSlolts.get(k);
                int hours = timeInMinutes / 60;
                int hours12 = hours % 12;
                // Worked cases: 810 gives hours 13, hours12 1 and minutes 30, so "01:30 PM". 0
                // gives hours12 12 and "12:00 AM". 720 gives hours12 12 and "12:00 PM".
                if (hours12 == 0) hours12 = 12;
                int minutes = timeInMinutes % 60;

                DropDownModel.setText((hours12 < 10 ? "0" : "") + (hours12) + ":"
                        + (minutes < 10 ? "0" : "") + (minutes) + " " + (hours >= 12 ? "PM" : "AM"));
                // The raw minute value is carried on the item, so the selection handler can read
                // it back without parsing the text.
                DropDownModel.setObject(timeSlolts.get(k));

                DropDownModels.add(DropDownModel);
            }
        }

        // Called on every load, including with an empty list, so each load hands the view the
        // current day's items.
        timeSlotDropDown.setOnItemSelectedListenerUpdated(activity, DropDownModels, new DropDownView.OnItemSelectedListener() {

            @Override
            public void OnItemSelected(DropDownModel DropDownModel) {

                timeSlotDropDownLabel.setVisibility(View.VISIBLE);
                // Rebuilds the same 12-hour text from the stored minutes. This label, not the
                // dropdown, is what validateText checks.
                int timeInMinutes = (Integer) DropDownModel.getObject();

                int hours = timeInMinutes / 60;
                int hours12 = hours % 12;
                if (hours12 == 0) hours12 = 12;
                int minutes = timeInMinutes % 60;

                String slotTime = (hours12 < 10 ? "0" : "") + (hours12) + ":"
                        + (minutes < 10 ? "0" : "") + (minutes) + " " + (hours >= 12 ? "PM" : "AM");

                timeSlotDropDownLabel.setText(slotTime);
                Log.v("LOG", "TimeSlot" + DropDownModel.getObject());
                // Stores the minutes as text, so 810 becomes "810"; this is what the listener
                // receives as its third argument.
                selectedTime = DropDownModel.getObject().toString();
            }
        });
    }

    /**
     * The date check runs first, so only one error shows at a time. Hiding the no-slot message
     * keeps it from appearing beside the date error.
     */
    private void validateText() {
        if (Utils.textIsEmpty(rescheduledDateText)) {
            textViewErrorMessageTimeSlot.setVisibility(View.GONE);
            rescheduledDateText.setValidateResult(false, activity.getResources().getString(R.string.book_new_consultation_date_select));
            return;
        }

        if (Utils.textIsEmpty(timeSlotDropDownLabel)) {
            timeSlotDropDownLabel.setValidateResult(false, activity.getResources().getString(R.string.book_new_consultation_time_select));
            return;
        }

        // Sends the note text, the "dd-MM-yyyy" day and the minute-of-day string, in that order.
        // The note field is read whatever ifNote holds.
        saveListener.saveClicked(editTextNote.getText().toString(), selectedDate, selectedTime);
        dismiss();
    }
}
