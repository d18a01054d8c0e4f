/*
 * Shows a consultant's profile details and weekly consultation hours on one screen. onCreate sets
 * up the action bar first. Then init binds the views and reads the slot list from the intent,
 * getExtras reads the profile strings and fills the time-zone label, and setValue fills the
 * profile views and either builds the weekly timetable or shows the no-timings message.
 * getConsultationTimeTable groups slots by day name into one StringBuilder per day, converting
 * minute values with getTimeFromMins. The call order matters because getExtras and setValue write
 * into views that init looks up.
 */
package com.privonex.health.hppatient.modules.appointments.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.ConsultationTimingsModel;
import com.privonex.health.hppatient.models.TimeTableModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ConsultationTimings extends BaseActivity {
    TextViewBase tvDrName, tvDepartment, textViewSelectedService, textViewSelectedPracticeLocation, tvAcadamics;
    MediumTextViewSecondary textViewSpecialization, textViewTimeZone;
    String name, designation, qualification, selectedService, selectedPracticeLcoation, profileIcon;
    ImageViewBase imageViewUserImage;
    /**
     * One builder per weekday collects that day's slot lines. They are fields, so each call to
     * getConsultationTimeTable appends to whatever earlier calls left in them.
     */
    StringBuilder MONDAY = new StringBuilder();
    StringBuilder TUESDAY = new StringBuilder();
    StringBuilder WEDNESDAY = new StringBuilder();
    StringBuilder THURSDAY = new StringBuilder();
    StringBuilder FRIDAY = new StringBuilder();
    StringBuilder SATURDAY = new StringBuilder();
    StringBuilder SUNDAY = new StringBuilder();
    LinearLayout layoutTimings;
    MediumTextView timeViewMonday, timeViewTuesday, timeViewWednesday, timeViewThursday, timeViewFriday, timeViewSaturday, timeViewSunday;
    ArrayList<ConsultationTimingsModel> consultationTimingsModelArrayList;
    ArrayList<TimeTableModel> timeTableModelArrayList;
    MediumTextView textViewErrorTimings;
    String timezoneId = "";
    /**
     * Set to 1 by getExtraIntent; setValue shows the no-timings message only when it is non-zero.
     */
    int flag = 0;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_consultation_timing;
    }

    @Override
    protected String getActivityId() {
        return "ConsultationTimings";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setUpActionBar();
        init();
        getExtras();
        setAction();
        setValue();
    }

    /**
     * Reads the slot list passed under "ConsultationTimingsModelsArray". The list is null when the
     * extra is absent, and setValue then leaves the timetable area untouched.
     */
    private void getExtraIntent() {

        consultationTimingsModelArrayList = (ArrayList<ConsultationTimingsModel>) getIntent().getSerializableExtra("ConsultationTimingsModelsArray");
        flag = 1;


    }

    View progressViewLayout;

    /**
     * Returns the progress bar taken from the action bar in setUpActionBar; it is null until that
     * method has run.
     */
    public View getProgressView() {
        return progressViewLayout;

    }

    /**
     * A blank or whitespace-only day text, or the literal ":\t Not Available", is replaced by the
     * localized not-available text after a colon and tabs. Any other text is returned as is.
     */
    public String checkEmptyOrNull(String time) {
        if (time.isEmpty() || time.equals(":\t Not Available") || time.trim().equals("")) {


            return ":\t\t\t " + getResources().getString(R.string.time_not_avilable);
        }
        return time;
    }

    /**
     * Turns minutes since midnight into a 12-hour label. For 810, hours is 13, hours12 is 1 and
     * mins is 30, giving "01:30 PM". For 0, hours12 becomes 12, giving "12:00 AM".
     */
    public String getTimeFromMins(long time) {
        int intTime = (int) time;
        int hours = intTime / 60;

        int hours12 = hours % 12;


        int mins = intTime % 60;

        // Hour 0 and hour 12 both give a remainder of 0, and both show as 12 on the clock face.
        if (hours12 == 0)
            hours12 = 12;
        // AM or PM follows the 24-hour value, and hours or minutes below 10 get a leading zero.
        return (hours12 < 10 ? "0" : "") + hours12 + ":" + (mins < 10 ? "0" : "") + mins + " " + (hours >= 12 ? "PM" : "AM");
    }

    /**
     * Matches each slot's day string exactly against uppercase English day names and skips slots
     * with any other value. A day with several slots gets one line per slot, in list order, and
     * days with no slots keep their layout text.
     */
    public void getConsultationTimeTable(ArrayList<ConsultationTimingsModel> consultationTimingsModels) {

        for (int i = 0; i < consultationTimingsModels.size(); i++) {
            Log.v("LOG", "DAYPFWEEK:" + consultationTimingsModels.get(i).getDayOfWeek());

            ConsultationTimingsModel consultationTimingsModel = consultationTimingsModels.get(i);
            // Each branch appends a line such as ": \t09:00 AM - 01:00 PM \n" and then rewrites
            // the day's view with the whole trimmed builder. The view therefore shows every slot
            // seen so far for that day.
            if (consultationTimingsModel.getDayOfWeek().equals("MONDAY")) {

                String start = getTimeFromMins(consultationTimingsModel.getStartTime());
                String end = getTimeFromMins(consultationTimingsModel.getEndTime());
                MONDAY.append(": \t" + start + " - " + end + " \n");
                // Trimming drops the trailing newline of the last line. The text is never empty
                // here, because a line was just appended, so checkEmptyOrNull returns it
                // unchanged.
                timeViewMonday.setText(checkEmptyOrNull(MONDAY.toString().trim()));
            } else if (consultationTimingsModel.getDayOfWeek().equals("TUESDAY")) {
                String start = getTimeFromMins(consultationTimingsModel.getStartTime());
                String end = getTimeFromMins(consultationTimingsModel.getEndTime());
                TUESDAY.append(": \t" + start + " - " + end + " \n");
                timeViewTuesday.setText(checkEmptyOrNull(TUESDAY.toString().trim()));


            } else if (consultationTimingsModel.getDayOfWeek().equals("WEDNESDAY")) {
                String start = getTimeFromMins(consultationTimingsModel.getStartTime());
                String end = getTimeFromMins(consultationTimingsModel.getEndTime());
                WEDNESDAY.append(": \t" + start + " - " + end + " \n");
                timeViewWednesday.setText(checkEmptyOrNull(WEDNESDAY.toString().trim()));

            } else if (consultationTimingsModel.getDayOfWeek().equals("THURSDAY")) {
                String start = getTimeFromMins(consultationTimingsModel.getStartTime());
                String end = getTimeFromMins(consultationTimingsModel.getEndTime());
                THURSDAY.append(": \t" + start + " - " + end + " \n");
                timeViewThursday.setText(checkEmptyOrNull(THURSDAY.toString().trim()));

            } else if (consultationTimingsModel.getDayOfWeek().equals("FRIDAY")) {
                String start = getTimeFromMins(consultationTimingsModel.getStartTime());
                String end = getTimeFromMins(consultationTimingsModel.getEndTime());
                FRIDAY.append(": \t" + start + " - " + end + " \n");
                timeViewFriday.setText(checkEmptyOrNull(FRIDAY.toString().trim()));

            } else if (consultationTimingsModel.getDayOfWeek().equals("SATURDAY")) {
                String start = getTimeFromMins(consultationTimingsModel.getStartTime());
                String end = getTimeFromMins(consultationTimingsModel.getEndTime());
                SATURDAY.append(": \t" + start + " - " + end + " \n");
                timeViewSaturday.setText(checkEmptyOrNull(SATURDAY.toString().trim()));

            } else if (consultationTimingsModel.getDayOfWeek().equals("SUNDAY")) {
                String start = getTimeFromMins(consultationTimingsModel.getStartTime());
                String end = getTimeFromMins(consultationTimingsModel.getEndTime());
                SUNDAY.append(": \t" + start + " - " + end + " \n");
                timeViewSunday.setText(checkEmptyOrNull(SUNDAY.toString().trim()));

            }
        }
    }

    public void getExtras() {
        // The intent must carry an extras bundle, because each line calls getString on it. Missing
        // keys give null strings, which setValue passes to the views.
        name = getIntent().getExtras().getString("name");
        designation = getIntent().getExtras().getString("designation");
        qualification = getIntent().getExtras().getString("qualification");
        selectedService = getIntent().getExtras().getString("selectedService");
        selectedPracticeLcoation = getIntent().getExtras().getString("selectedPracticeLocation");
        profileIcon = getIntent().getExtras().getString("LOGOURL");
        timezoneId = getIntent().getExtras().getString("timezoneId");
        String timezonetext = getResources().getString(R.string.timezonetext_consultanttime);
        // textViewTimeZone is looked up in init, so this line needs init to have run first. A
        // missing timezoneId shows as the label followed by "null".
        textViewTimeZone.setText(timezonetext + " " + timezoneId);
    }

    /**
     * Fills the profile views and loads the picture from profileIcon through ImageLoader. It then
     * picks one of three outcomes. A null slot list changes nothing in the timetable area, and a
     * non-empty list hides the error text and builds the timetable. An empty list hides the
     * timetable layout and shows the no-timings text and a toast.
     */
    private void setValue() {

        tvDrName.setText(name);
        tvDepartment.setText(designation);
        tvAcadamics.setText(qualification);
        textViewSelectedService.setText(selectedService);
        textViewSelectedPracticeLocation.setText(selectedPracticeLcoation);
        ImageLoader.getInstance().displayImage(profileIcon, imageViewUserImage);

        if (consultationTimingsModelArrayList != null) {

            if (consultationTimingsModelArrayList.size() > 0) {
                textViewErrorTimings.setVisibility(View.GONE);
                Log.v("LOG", "consultationTimingsModelArrayListIF" + consultationTimingsModelArrayList);
                getConsultationTimeTable(consultationTimingsModelArrayList);
            } else if (flag != 0) {
                Log.v("LOG", "consultationTimingsModelArrayListElse" + consultationTimingsModelArrayList);
                layoutTimings.setVisibility(View.GONE);
                textViewErrorTimings.setVisibility(View.VISIBLE);
                textViewErrorTimings.setText(R.string.notiming);
                Utils.showToast(ConsultationTimings.this, getResources().getString(R.string.video_timing_not_avilable));
            }
        }
    }

    /**
     * Binds the view fields. It must run before getExtras and setValue, which write into these
     * views, and it ends by reading the slot list so the data is ready when setValue runs.
     */
    private void init() {

        tvDrName = (TextViewBase) findViewById(R.id.tvDrName);
        tvDepartment = (TextViewBase) findViewById(R.id.tvDepartment);
        tvAcadamics = (TextViewBase) findViewById(R.id.tvAcadamics);
        textViewErrorTimings = (MediumTextView) findViewById(R.id.textViewErrorTimings);
        timeViewMonday = (MediumTextView) findViewById(R.id.timeViewMonday);
        timeViewTuesday = (MediumTextView) findViewById(R.id.timeViewTuesday);
        timeViewWednesday = (MediumTextView) findViewById(R.id.timeViewWednesday);
        timeViewThursday = (MediumTextView) findViewById(R.id.timeViewThursday);
        textViewTimeZone = (MediumTextViewSecondary) findViewById(R.id.textViewTimeZone_con);
        timeViewFriday = (MediumTextView) findViewById(R.id.timeViewFriday);
        timeViewSaturday = (MediumTextView) findViewById(R.id.timeViewSaturday);
        timeViewSunday = (MediumTextView) findViewById(R.id.timeViewSunday);
        textViewSpecialization = (MediumTextViewSecondary) findViewById(R.id.textViewSpecialization);
        textViewSelectedService = (TextViewBase) findViewById(R.id.textViewSelectedService);
        textViewSelectedPracticeLocation = (TextViewBase) findViewById(R.id.textViewSelectedPracticeLocation);
        imageViewUserImage = (ImageViewBase) findViewById(R.id.ivProfile);
        // CENTER_CROP fills the profile view and crops pictures whose aspect ratio differs from
        // it.
        imageViewUserImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layoutTimings = (LinearLayout) findViewById(R.id.layoutTimings);
        getExtraIntent();


    }


    /**
     * Of the action-bar callbacks, only the back button does anything, finishing the activity. The
     * action bar's progress bar is kept for getProgressView.
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back,0,0,0);
        customActionBar.setActionBarTitle(R.string.appointmnet_consultation_timings);
        progressViewLayout=customActionBar.getProgressBar();
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String text) {

            }

            @Override
            public void onMenuMainButtonClick() {


            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {
                finish();

            }

        });
    }

    private void setAction() {

    }


}
