package com.privonex.health.hppatient.modules.consultation.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.customview.tab.BadgeTabLayout;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.fragment.AppointmentListFragment;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsFragmentMain;
import com.privonex.health.hppatient.modules.consultation.adapter.ServiceFragmentAdapter;
import com.privonex.health.hppatient.modules.videoconsultation.fragment.VideoConsultationListFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts up to three service tabs (video, clinic, questions), always in that order and each only
 * when its preference flag is on. The tab and pager indexes match, so tabPosVideo, tabPosClinic
 * and tabPosQues hold each tab's index as a string, with "" meaning that tab is absent.
 */
public class ServiceFragment extends Fragment implements JSONConstant {


    public Fragment fragment = null;

    BadgeTabLayout tabLayout;
    ViewPager viewPager;
    LinearLayout layTab,layTabs;
    int tabPos = 0;

    ArrayList<Fragment> fragments;

    RelativeLayout baseListViewEmpty;
    int tabIconColor,tabIconColorblue;
    SmallTextView textViewInfoText;

    /**
     * Example: video off, clinic and questions on gives tabPosVideo "", tabPosClinic "0",
     * tabPosQues "1" and tabPos 2.
     */
    String tabPosVideo = "", tabPosClinic = "", tabPosQues = "";
    ServiceFragmentAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consultaion_service, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.pager);
        tabLayout = (BadgeTabLayout) view.findViewById(R.id.tabLayout);
        layTab = (LinearLayout) view.findViewById(R.id.layTab);
        baseListViewEmpty = (RelativeLayout) view.findViewById(R.id.baseListViewEmpty);
        textViewInfoText= (SmallTextView) view.findViewById(R.id.textViewInfoText);
        layTabs=(LinearLayout) view.findViewById(R.id.layTabs);
        // Metadata decides which tabs exist. The tabs are built only when the response arrives
        // (from cache, live, or both), not here.
        callMetaData(getActivity());

        return view;
    }

    public  void setData()
    {
        try {
            // setData recomputes every position from zero. Whatever tabPos and tabPos* values the
            // metadata parsing left behind are replaced below.
            tabPos = 0;
            layTabs.setVisibility(View.VISIBLE);
            if (!AppPreference.isVideo(getContext()) && !AppPreference.isClinic(getContext()) && !AppPreference.isQuestionstatus(getContext())
                    ) {
                baseListViewEmpty.setVisibility(View.VISIBLE);
                layTab.setVisibility(View.GONE);
            } else {
                layTab.setVisibility(View.VISIBLE);
                baseListViewEmpty.setVisibility(View.GONE);
                // The order fragments are added here must match the order of the icon blocks
                // below. Otherwise a tab's icon and badge would sit on another service's page.
                fragments = new ArrayList<>();


                if (AppPreference.isVideo(getContext())) {

                    fragments.add(new VideoConsultationListFragment());
                }
                if (AppPreference.isClinic(getContext())) {

                    fragments.add(new AppointmentListFragment());
                }
                if (AppPreference.isQuestionstatus(getContext())) {

                    fragments.add(new AskQuestionsFragmentMain());
                }


                pagerAdapter = new ServiceFragmentAdapter(getChildFragmentManager(), fragments, getActivity());
                viewPager.setAdapter(pagerAdapter);

                tabLayout.setupWithViewPager(viewPager);

                tabIconColor = ContextCompat.getColor(getContext(), R.color.white);
                tabIconColorblue = ContextCompat.getColor(getContext(), R.color.app_title_bar_color);
                if (AppPreference.isVideo(getContext())) {
                    tabLayout.with(tabPos)
                            .badge(true)
                            .icon(R.drawable.service_video);
                    // Starts every badge at 0 so setNotificationCount can later set a real count
                    // on the same tab.
                    tabLayout.with(tabPos).badge(true).badgeCount(0).build();
                    tabPosVideo = "" + tabPos;
                    tabPos++;
                }
                if (AppPreference.isClinic(getContext())) {
                    tabLayout.with(tabPos)
                            .badge(true)
                            .icon(R.drawable.service_clinic);
                    tabLayout.with(tabPos).badge(true).badgeCount(0).build();
                    tabPosClinic = "" + tabPos;
                    tabPos++;
                }
                if (AppPreference.isQuestionstatus(getContext())) {
                    tabLayout.with(tabPos)
                            .badge(true)
                            .icon(R.drawable.service_qus);
                    tabLayout.with(tabPos).badge(true).badgeCount(0).build();
                    tabPosQues = "" + tabPos;
                    tabPos++;
                }

                // Tab 0 is the page shown after setAdapter, so it starts with the active (white)
                // colour. All other tabs get the inactive colour.
                tabLayout.with(0).iconColor(tabIconColor).build();
                setInactiveColorChange(0);

                setNotificationCount();
                // Extending ViewPagerOnTabSelectedListener keeps the super calls switching the
                // pager page. This class only adds the icon recolouring and the action-bar update.
                tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        super.onTabSelected(tab);
                        int color = ContextCompat.getColor(getContext(), R.color.white);

                        tabLayout.with(tab.getPosition()).iconColor(color).build();
                        setInactiveColorChange(tab.getPosition());

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        super.onTabUnselected(tab);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        super.onTabReselected(tab);
                    }
                });
            }
        }
        catch (Exception e)
        {

        }

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.v("27032019"," 11111");

    }

    /**
     * Paints every tab except pos with the inactive colour; the caller has already painted pos
     * white. It then sets the action-bar title and icon for the service that sits at pos.
     */
    public void setInactiveColorChange(int pos) {
        // tabPos is the tab count here, because setData leaves it one past the last tab it built.
        for(int i=0;i<tabPos;i++)
        {
            if(pos!=i) {
                tabLayout.with(i).iconColor(tabIconColorblue).build();
            }
        }
        if(tabPosVideo.equals(""+pos) && AppPreference.isVideo(getContext()))
        {
                // The argument to setIcon is the service kind (0 video, 1 clinic, 2 questions),
                // not the tab position.
                setIcon(0);

                ContinuousCareHome.getContinuousCareHome().actionBar.setActionBarTitleText(getString(R.string.Video_Consultations));

        }
        if(tabPosClinic.equals(""+pos)&& AppPreference.isClinic(getContext())) {

                setIcon(1);
                ContinuousCareHome.getContinuousCareHome().actionBar.setActionBarTitleText(getString(R.string.Clinic_Consultation));

        }

        if(tabPosQues.equals(""+pos)) {

                setIcon(2);
                ContinuousCareHome.getContinuousCareHome().actionBar.setActionBarTitleText(getString(R.string.Text_Consultations));


        }


    }

    String metaData,type="";
    int pageIndex = 0;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only when a "TYPE" argument asks for a particular tab. The metadata is then fetched
        // again, so that the page chosen in getValue uses this type.
        if(getArguments()!=null) {
            type = getArguments().getString("TYPE");
            callMetaData(getActivity());
        }

    }
    /**
     * Replaces the 0 badges with the unread counts from the stored notification JSON. It does
     * nothing if the home activity is gone or nothing is stored.
     */
    public void setNotificationCount() {
        if (ContinuousCareHome.continuousCareHome != null) {
            if (AppPreference.getNotificationJSON(getActivity()).length() > 0) {
                try {
                    JSONObject chatJsonObject = new JSONObject(AppPreference.getNotificationJSON(getActivity()));

                    Log.v("LOG", "18Dec2015 " + chatJsonObject.toString());



                    // A badge changes only when its tab exists and the count is present and not
                    // "0". Otherwise the tab keeps its 0 badge.
                    if (tabPosQues.equals("") == false && Utils.checkHasOrNull(chatJsonObject, "questionReplyUnreadCount")
                            && !chatJsonObject.optString("questionReplyUnreadCount").equalsIgnoreCase("0")) {
                        tabLayout.with(Integer.valueOf(tabPosQues)).badge(true).badgeCount(chatJsonObject.optInt("questionReplyUnreadCount")).build();

                    }
                    if (tabPosVideo.equals("") == false && Utils.checkHasOrNull(chatJsonObject, "videoAppointmentCount")
                            && !chatJsonObject.optString("videoAppointmentCount").equalsIgnoreCase("0")) {
                        tabLayout.with(Integer.valueOf(tabPosVideo)).badge(true).badgeCount(chatJsonObject.optInt("videoAppointmentCount")).build();

                    }
                    if (tabPosClinic.equals("") == false && Utils.checkHasOrNull(chatJsonObject, "inPersonAppointmentCount")
                            && !chatJsonObject.optString("inPersonAppointmentCount").equalsIgnoreCase("0")) {
                        tabLayout.with(Integer.valueOf(tabPosClinic)).badge(true).badgeCount(chatJsonObject.optInt("inPersonAppointmentCount")).build();

                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }
    }
    /**
     * Does nothing without an organization UUID. Asks for the service offerings, service configs
     * and question config of that organization.
     */
    public void callMetaData(final Activity activity) {
        if(AppPreference.getOrganizationUUId(activity)!=null  && !AppPreference.getOrganizationUUId(activity).isEmpty()) {

                String URL_METADATA = ApiConstant.GET_METADATA + AppPreference.getOrganizationUUId(activity) + "?fields=service-offerings,service-configs,question-config";


                FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, URL_METADATA, false, null);
                Log.v("LOG", "URL_METADATA" + URL_METADATA);
                // Both the cached and the live response go through getValue, so the tabs can be
                // built twice. setData rebuilds them from scratch each time. A live error leaves
                // the views as they are.
                fetchCachedResponse.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                        getValue(response);

                    }

                    @Override
                    public void responseFromLive(String response) {
                        getValue(response);
                        Log.v("LOG", "responseFromLive_METADATA" + response);
                    }

                    @Override
                    public void responseFromLiveError(String error) {
                    }

                    private void getValue(String response) {
                        metaData = response;
                        // The raw metadata is stored as-is before parsing, so it is kept even when
                        // parsing fails below.
                        AppPreference.setMetadataForReactFilter(activity, metaData);

                        try {
                            JSONObject jsonObject = new JSONObject(metaData);
                            // Only the key's presence is checked here. The questions tab itself
                            // appears only if the stored questions flag is true when setData runs.
                            if (jsonObject.has("questionsEnabled")) {


                                tabPosQues = "" + tabPos;
                                tabPos++;

                                boolean questionsEnabled = jsonObject.getBoolean("questionsEnabled");
                                AppPreference.setQuestionstatus(activity, questionsEnabled);

                            }
                            if (jsonObject.has("serviceOfferingConfigs")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("serviceOfferingConfigs");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectServiceOfferingConfigs = jsonArray.getJSONObject(i);
                                    if (jsonObjectServiceOfferingConfigs.has("type")) {
                                        // This local type shadows the field. The field, set from
                                        // the "TYPE" argument, is the one read after the loop.
                                        String type = jsonObjectServiceOfferingConfigs.getString("type");
                                        if (type.equals("VIDEO_CONSULTATION")) {

                                            // Without "serviceEnabled" the video preferences keep
                                            // their previous values. Any value other than "ACTIVE"
                                            // turns video and its booking status off.
                                            if (jsonObjectServiceOfferingConfigs.has("serviceEnabled")) {
                                                String serviceEnabled = jsonObjectServiceOfferingConfigs.getString("serviceEnabled");
                                                if (serviceEnabled.equals("ACTIVE")) {
                                                    AppPreference.setVideo(activity, true);


                                                    tabPosVideo = "" + tabPos;
                                                    tabPos++;

                                                    if (jsonObjectServiceOfferingConfigs.has("properties")) {
                                                        JSONObject  jsonObjectproperties = jsonObjectServiceOfferingConfigs.getJSONObject("properties");
                                                        if (jsonObjectproperties.has("onlineBookingOptions")) {
                                                            String onlineBookingOptions = jsonObjectproperties.getString("onlineBookingOptions");
                                                            // Any booking option other than "DISABLED" counts as
                                                            // enabled. A config with no "properties", or with no
                                                            // booking option, also counts as enabled.
                                                            if(!onlineBookingOptions.equals("DISABLED")){
                                                                AppPreference.setVideoStatus(activity, true);
                                                            }else{
                                                                AppPreference.setVideoStatus(activity, false);
                                                            }
                                                        } else {
                                                            AppPreference.setVideoStatus(activity, true);
                                                        }
                                                        // Video and clinic write the same online-payment
                                                        // preference, so whichever config comes later in the
                                                        // array decides it.
                                                        if (jsonObjectproperties.has("onlinePaymentOptions")) {
                                                            String onlinePaymentOptions = jsonObjectproperties.getString("onlinePaymentOptions");
                                                            if(!onlinePaymentOptions.equals("DISABLED")){
                                                                AppPreference.setonlinePaymentOptions(activity, true);
                                                            }else{
                                                                AppPreference.setonlinePaymentOptions(activity, false);
                                                            }
                                                        }
                                                    } else {
                                                        AppPreference.setVideoStatus(activity, true);
                                                    }
                                                } else {
                                                    AppPreference.setVideoStatus(activity, false);
                                                    AppPreference.setVideo(activity, false);
                                                }
                                            }
                                        } else {
                                            if (type.equals("PHYSICAL_CONSULTATION")) {

                                                // Same rules as for video. Without "serviceEnabled"
                                                // the clinic preferences are left unchanged.
                                                if (jsonObjectServiceOfferingConfigs.has("serviceEnabled")) {
                                                    String serviceEnabled = jsonObjectServiceOfferingConfigs.getString("serviceEnabled");
                                                    if (serviceEnabled.equals("ACTIVE")) {
                                                        AppPreference.setClinic(activity, true);


                                                        tabPosClinic = "" + tabPos;
                                                        tabPos++;

                                                        if (jsonObjectServiceOfferingConfigs.has("properties")) {
                                                            JSONObject  jsonObjectproperties = jsonObjectServiceOfferingConfigs.getJSONObject("properties");
                                                            if (jsonObjectproperties.has("onlineBookingOptions")) {
                                                                String onlineBookingOptions = jsonObjectproperties.getString("onlineBookingOptions");
                                                                if(!onlineBookingOptions.equals("DISABLED")){
                                                                    AppPreference.setClinicstatus(activity, true);
                                                                }else{
                                                                    AppPreference.setClinicstatus(activity, false);
                                                                }
                                                            } else {
                                                                AppPreference.setClinicstatus(activity, true);
                                                            }

                                                            if (jsonObjectproperties.has("onlinePaymentOptions")) {
                                                                String onlinePaymentOptions = jsonObjectproperties.getString("onlinePaymentOptions");
                                                                if(!onlinePaymentOptions.equals("DISABLED")){
                                                                    AppPreference.setonlinePaymentOptions(activity, true);
                                                                }else{
                                                                    AppPreference.setonlinePaymentOptions(activity, false);
                                                                }
                                                            }
                                                            // Also stores the raw payment option string, not
                                                            // just the enabled/disabled flag derived above.
                                                            if (Utils.checkHasOrNull(jsonObjectproperties, "onlinePaymentOptions")) {
                                                                try {
                                                                    AppPreference.setIfPatientEnableToPaymentBookClinic(jsonObjectproperties.getString("onlinePaymentOptions"), activity);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        } else {
                                                            AppPreference.setClinicstatus(activity, true);
                                                        }
                                                    } else {
                                                        AppPreference.setClinicstatus(activity, false);
                                                        AppPreference.setClinic(activity, false);
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }

                            textViewInfoText.setVisibility(View.GONE);

                            // Builds the tabs from the flags just stored, so the flags must be
                            // written before this call.
                            setData();
                            try {
                                // An empty type keeps the first tab. An unknown type keeps the
                                // previous pageIndex, which starts at 0.
                                if (!(type.equals(""))) {
                                    if (type.equals("VIDEO_CONSULTATION")) {
                                        // If the requested service has no tab, its position is "".
                                        // Integer.valueOf then throws, the catch below skips the
                                        // page change, and the first tab stays selected.
                                        pageIndex = Integer.valueOf(tabPosVideo);
                                    } else if (type.equals("PHYSICAL_CONSULTATION")) {
                                        pageIndex = Integer.valueOf(tabPosClinic);
                                    } else if (type.equals("QUESTIONS")) {
                                        pageIndex = Integer.valueOf(tabPosQues);
                                    }

                                    // The tab strip and the pager are both moved so the
                                    // highlighted tab and the shown page agree.
                                    tabLayout.setScrollPosition(pageIndex, 0f, true);
                                    viewPager.setCurrentItem(pageIndex);
                                }
                            }catch (Exception e)
                            {

                            }
                        } catch (JSONException e) {
                        }

                    }
                });


            }

    }

    /**
     * The centre action-bar icon appears only when the service's booking or question status is on.
     * In every other case it is cleared to 0.
     */
    public void setIcon(int pos)
    {

        if(pos==0 && AppPreference.isVideoStatus(getContext()))
        {
            ContinuousCareHome.getContinuousCareHome().actionBar.setIcons(R.drawable.ic_drawer,0,R.drawable.service_video,0);

        }else if(pos==1 && AppPreference.isClinicstatus(getContext())) {

            ContinuousCareHome.getContinuousCareHome().actionBar.setIcons(R.drawable.ic_drawer,0,R.drawable.service_clinic,0);
        } else if(pos==2 && AppPreference.isQuestionstatus(getContext())) {
            ContinuousCareHome.getContinuousCareHome().actionBar.setIcons(R.drawable.ic_drawer,0,R.drawable.service_qus,0);
        }else {
            ContinuousCareHome.getContinuousCareHome().actionBar.setIcons(R.drawable.ic_drawer,0,0,0);
        }
    }


}
