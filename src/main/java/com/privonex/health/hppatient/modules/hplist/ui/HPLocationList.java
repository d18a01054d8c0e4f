/*
 * Lists a selected doctor's practice locations and lets each row offer clinic or video
 * consultation. The location list, the service list, the doctor and a response string arrive as
 * Intent extras and are passed to HPLocationListAdapter in setLocation. setIconVisible takes a
 * row's layouts and its position. It matches that location's branch against each service entry,
 * and for each matching offering type it shows the clinic or video button when the doctor and app
 * preferences allow it, wiring that button to open the matching booking screen. hideDevider hides
 * a divider only for the last position.
 */
package com.privonex.health.hppatient.modules.hplist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.appointments.ui.AppointmentsListMain;
import com.privonex.health.hppatient.modules.hplist.adpter.HPLocationListAdapter;
import com.privonex.health.hppatient.modules.hplist.model.LocationModel;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;

import java.util.ArrayList;

public class HPLocationList extends BaseActivity {
    /**
     * Alias of this screen, used as the context for the adapter and for the consultation Intents.
     */
    BaseActivity activity;
    TextViewBase textVpName;

    HPLocationListAdapter locationListAdapter;
    VerticalListView listLocation;
    ArrayList<LocationModel> locationModelArrayList;
    ArrayList<LocationModel> serviceModelArraylist;
    DoctorModelUpdated selectDoctorModel;
    String response;

    View progressViewLayout;

    String slots;

    /**
     * Compared with each service entry's offering type and sent unchanged as the TYPE extra to the
     * screen that is opened.
     */
    String TYPE_CLINIC = "PHYSICAL_CONSULTATION";
    String TYPE_VIDEO = "VIDEO_CONSULTATION";
    TextViewBase laddress;
    TextViewBase lEmail;
    LinearLayout laySupport;
    LinearLayout layAddress;
    CardView card_service;
    LinkTypeText llink;
    CachedImageView locationImage;

    @Override
    protected String getActivityId() {
       return "HPLocationList";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_hp_location_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = HPLocationList.this;

        // getExtras must run before init, because init calls setLocation, which hands these fields
        // to the adapter; with no extras they stay null.
        getExtras();
        init();
        setUpActionBar();

    }

    private void getExtras() {
        if (getIntent().getExtras() != null) {
            // These empty lists are replaced at once by the extras; if an extra is absent,
            // getSerializableExtra returns null and the field ends up null.
            locationModelArrayList = new ArrayList<LocationModel>();
            serviceModelArraylist = new ArrayList<LocationModel>();
            locationModelArrayList = (ArrayList<LocationModel>) getIntent().getSerializableExtra("MODEL");
            serviceModelArraylist = (ArrayList<LocationModel>) getIntent().getSerializableExtra("serviceModel");
            selectDoctorModel = (DoctorModelUpdated) getIntent().getExtras().getSerializable("selectDoctorModel");
            response = getIntent().getStringExtra("response");
        }
    }

    void init() {
        listLocation = (VerticalListView) findViewById(R.id.listLocation);

        listLocation.setInfoText(new int[]{R.string.my_doctor_text_1, R.string.my_doctor_text_2, R.string.my_doctor_buton_text});
        listLocation.setMinCount(0);
        // The list's extra action button is hidden on this screen.
        listLocation.getDoActionButtonVList().setVisibility(View.GONE);

        setLocation();


    }

    public View getProgressView() {
        return progressViewLayout;
    }


    public void setLocation() {
            locationListAdapter = new HPLocationListAdapter(activity, locationModelArrayList, serviceModelArraylist, selectDoctorModel, response);
            listLocation.setAdapter(locationListAdapter);
            listLocation.notifyDataSetChanged();


    }


    void setIconVisible(LinearLayout layConsultation, LinearLayout layVideo, LinearLayout laySlot, final int pos) {
        // Every service entry is checked, so a branch with both a clinic and a video entry shows
        // both buttons; a repeated entry of one type sets the same visibility again and replaces
        // the listener.
        for (int i = 0; i < serviceModelArraylist.size(); i++) {
                // Requires a non-null branch id on the location at pos, because equals is called
                // on it.
                if (locationModelArrayList.get(pos).getBranchId().equals(serviceModelArraylist.get(i).getBranchId())) {
                    if (serviceModelArraylist.get(i).getOfferingsType().equals(TYPE_CLINIC)) {


                        // The clinic button is shown only when the doctor takes appointments and
                        // the clinic preference flag is on; otherwise its visibility is left as it
                        // was, since nothing here sets it to GONE.
                        if (selectDoctorModel.isAppointments() && AppPreference.isClinicstatus(AppController.getInstance().getApplicationContext())) {
                            layConsultation.setVisibility(View.VISIBLE);

                            // The slot layout is hidden only inside an enabled clinic or video
                            // branch; when neither is enabled, it is left untouched.
                            if (locationModelArrayList.get(pos).getTime()) {

                                laySlot.setVisibility(View.GONE);

                            }

                            // The listener captures pos, so a click looks up the location at that
                            // index at click time and sends its name as practiceLocation.
                            layConsultation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent i = new Intent(activity, AppointmentsListMain.class);
                                    i.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(activity));
                                    i.putExtra("LOGOURL", selectDoctorModel.getLogoUrl());
                                    i.putExtra("TYPE", TYPE_CLINIC);
                                    i.putExtra("ASK_CLICK_FROM", "my doctors");
                                    i.putExtra("FROM", "DoctorListRNClass");
                                    i.putExtra("DOCTOR_UUID", selectDoctorModel.getUuid());
                                    i.putExtra("practiceLocation", locationModelArrayList.get(pos).getVpname());
                                    startActivity(i);

                                }
                            });
                        }

                    } else if (serviceModelArraylist.get(i).getOfferingsType().equals(TYPE_VIDEO)) {
                        // Video follows the same rule as the clinic branch, using the doctor's
                        // mobile-video flag and the video preference flag instead.
                        if (selectDoctorModel.isHasVideoOnMobile() && AppPreference.isVideoStatus(AppController.getInstance().getApplicationContext())) {

                            layVideo.setVisibility(View.VISIBLE);

                            layVideo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    Intent i = new Intent(activity, VideoConsultationListActivity.class);
                                    i.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(activity));
                                    i.putExtra("LOGOURL", selectDoctorModel.getLogoUrl());
                                    i.putExtra("TYPE", TYPE_VIDEO);
                                    i.putExtra("ASK_CLICK_FROM", "my doctors");
                                    i.putExtra("FROM", "DoctorListRNClass");
                                    i.putExtra("DOCTOR_UUID", selectDoctorModel.getUuid());
                                    i.putExtra("practiceLocation", locationModelArrayList.get(pos).getVpname());
                                    startActivity(i);

                                }
                            });

                            if (locationModelArrayList.get(pos).getTime()) {

                                laySlot.setVisibility(View.GONE);

                            }
                        }

                    }
                }
        }


    }

    /**
     * Hides lay only when count is exactly one more than position: for example, count 4 with
     * position 3. Any other pair leaves its visibility as it is, and lay is never made visible
     * here.
     */
    public void hideDevider(int count, int position, View lay) {
        if (count - 1 == position) {
            lay.setVisibility(View.GONE);
        }
    }


    public void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(HPLocationList.this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);

        actionBar.setActionBarTitle(R.string.ConsultationsPracticeLocation);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {
                // Back only finishes this screen; no stored preference is changed here.
                finish();
            }

        });
    }

}
