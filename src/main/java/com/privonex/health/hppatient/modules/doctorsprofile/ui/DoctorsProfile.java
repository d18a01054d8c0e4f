/*
 * Shows one doctor's profile: a header with name, photo, designation and qualifications, list
 * sections for description, practice locations, academics, work experience, medical
 * specializations, achievements, posts and testimonials, and buttons that lead to question, video
 * and clinic-booking screens. onCreate binds the views and builds the action bar, whose progress
 * view every network fetch reuses. It then reads the intent extras, requests the profile by the
 * UUID of the DoctorModelUpdated extra, and wires the click handlers. Response callbacks parse
 * each JSON section into a list of ProfileListItemModel held in a field, bind a two-row preview
 * adapter and hide sections without data. The "view all" handlers later pass those same lists to a
 * full-list screen. A second loader posts organization and node ids to another endpoint and sets
 * the node id that the follower, following and recommender links send.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.layout.RippleViewLayout3;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.customview.viewpager.titlepageindicator.CirclePageIndicator;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.fragment.AppointmentListFragment;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.appointments.ui.AppointmentsListMain;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsListMain;
import com.privonex.health.hppatient.modules.doctorsprofile.adapters.DoctorProfileListAdapter;
import com.privonex.health.hppatient.modules.doctorsprofile.adapters.TestimonialsViewPagerAdapter;
import com.privonex.health.hppatient.modules.doctorsprofile.models.ProfileListItemModel;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding all screen state: views found in init, values from the intent, ids returned by
 * the server, and the per-section model lists that the parsers fill and the click handlers read
 * later.
 */
public class DoctorsProfile extends BaseActivity {

    RelativeLayout myPostsLayoutAbout;
    RippleViewLayout3 emptyRelBase;
    MediumTextViewSecondary textViewSectionContent;
    CachedImageView imageViewUser;
    TextViewBase textViewName;
    MediumTextViewSecondary textViewDesignation;
    MediumTextView textViewDisplayEmail;
    MediumTextViewSecondary textViewQualifications;
    View progressViewLayout;
    RippleViewLayout3 myPostsLayoutPosts, myPostsLayoutConsultationsPracticeLocation;
    MediumTextView textViewSectionTitlePosts;
    MediumTextView textViewSectionTitleTestimonials;
    ListView listViewPosts, listViewConsultationsPracticeLocation;
    MediumTextView textViewViewAllPosts, textViewViewAllConsultationsPracticeLocation;
    RelativeLayout baseLayoutViewAllPosts, baseLayoutViewAllTestimonials;
    RippleViewLayout3 myPostsLayoutAcademics;
    MediumTextView textViewSectionTitleAcademics;
    ListView listViewAcademics;
    MediumTextView textViewViewAllAcademics;
    RelativeLayout baseLayoutViewAllAcademics;
    RippleViewLayout3 myPostsLayoutmedicalSpecializations;
    MediumTextView textViewSectionTitlemedicalSpecializations;
    ListView listViewmedicalSpecializations;
    MediumTextView textViewViewAllmedicalSpecializations;
    RelativeLayout baseLayoutViewAllmedicalSpecializations;
    RippleViewLayout3 myPostsLayoutAchievements;
    MediumTextView textViewSectionTitleAchievements;
    ListView listViewAchievements;
    MediumTextView textViewViewAllAchievements;
    RelativeLayout baseLayoutViewAllAchievements;
    RippleViewLayout3 myPostsLayoutWorkExperience;
    RelativeLayout baseLayoutWorkExperience;
    MediumTextView textViewSectionTitleWorkExperience;
    ListView listViewWorkExperience;
    MediumTextView textViewViewAllWorkExperience;
    RelativeLayout baseLayoutViewAllWorkExperience;
    RippleViewLayout3 myPostsLayoutTestimonials;
    ViewPager viewPagerTestimonials;
    MediumTextView textViewViewAllTestimonials;
    ScrollView scrollViewBase;
    MediumTextView textViewFollowers, textViewFollowing, textViewRecommended;
    /**
     * Each list is replaced by a new ArrayList every time its section parser runs, and it stays
     * null until then; each view-all handler sends whatever its field holds at click time.
     */
    ArrayList<ProfileListItemModel> TimonialsModels, AchievementsmModels, WorkExperienceModels, PostsModels, consultationsModels, AcademicsModels, MedicalSpecializationsModels, practiceLocationModels;
    String ORGANIZATION_ID = ""; // comming intent not from username
    /**
     * Only getDoctorProfile's loadProfile assigns this, from organization.nodeId; getNodeByNodeId
     * builds its URL from it, and the follower, following and recommender handlers send it as
     * NODE_ID, so until that response arrives it is "".
     */
    String NODE_ID_FROM_SERVER_CALL = ""; // final node id
    RipplesButton imageViewaskAQuestion, imageViewBookAppointment, imageViewVideoConsultation, imageViewRemoteMonitoring;

    /**
     * Comes from the DOCTORMODEL_ID extra and is sent only by the ask-a-question handler; it stays
     * null when that extra is absent.
     */
    String doctorId = null;
    /**
     * Set from the DOCTORMODEL extra. getDoctorProfileUpdated, the video and book handlers and
     * setQuestionAppointmetButtonUpdated call it without null checks, so the screen needs this
     * extra to work. loadProfile writes the display name and logo URL back into it.
     */
    DoctorModelUpdated myDoctorModel = null;

    /**
     * Replaced by organization.portalType when getDoctorProfile's loadProfile finds that key.
     */
    String PORTAL_TYPE = "individual";
    /**
     * TYPE_CLINIC and TYPE_VIDEO are sent as the TYPE extra of the book and video intents.
     */
    String TYPE_CLINIC = "PHYSICAL_CONSULTATION";
    String TYPE_VIDEO = "VIDEO_CONSULTATION";
    String TYPE_TEXT_CONSULTATION = "QUESTIONS";

    /**
     * NODEID and ORGANIZATIONTYPE come from the intent and are posted by getDoctorProfile;
     * DOCTORNAME is set by whichever loader parses the name and goes into the view-all analytics
     * entries.
     */
    String NODEID = "", ORGANIZATIONTYPE = "", DOCTORNAME = "";

    /**
     * Factor applied to a section's current layout height when a parser shrinks it: a section 400
     * px tall becomes (int) (400 * 0.7) = 280 px.
     */
    double RIPPLE_VIEW_HEIGHT = 0.7;

    /**
     * Request code passed when onActivityResult starts the payment screen.
     */
    int START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY = 1985;

    //Base Layout Actions
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. setUpActionBar must create progressViewLayout, and getExtras must set
        // myDoctorModel, before getDoctorProfileUpdated passes the first and reads the UUID of the
        // second. setAction runs last, after init has found every view it registers on.
        super.onCreate(savedInstanceState);
        Log.v("LOG", "20Jul2015 onCreate DoctorsProfile");
        init();
        setUpActionBar();
        getExtras();

        getDoctorProfileUpdated();

        setAction();
    }

    /**
     * Fetch all data from intent
     */
    private void getExtras() {
        // Each key is copied only when its value is non-null, so an absent extra keeps the field's
        // default: "" for the ids, null for doctorId and myDoctorModel. With no extras bundle at
        // all, nothing is read.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("ORGANIZATIONID") != null)
                ORGANIZATION_ID = getIntent().getExtras().getString("ORGANIZATIONID");
            if (getIntent().getExtras().getString("NODEID") != null)
                NODEID = getIntent().getExtras().getString("NODEID");
            if (getIntent().getExtras().getString("ORGANIZATIONTYPE") != null)
                ORGANIZATIONTYPE = getIntent().getExtras().getString("ORGANIZATIONTYPE");
            if (getIntent().getExtras().getString("DOCTORMODEL_ID") != null)
                doctorId = getIntent().getExtras().getString("DOCTORMODEL_ID");
            // The cast expects the Serializable stored under DOCTORMODEL to be a
            // DoctorModelUpdated; any other type throws ClassCastException here.
            if (getIntent().getExtras().getSerializable("DOCTORMODEL") != null)
                myDoctorModel = (DoctorModelUpdated) getIntent().getExtras().getSerializable("DOCTORMODEL");
            Log.v("LOG", "myDoctorModel" + doctorId);

        }
    }

    /**
     * Acts only on request code 2000 with a non-null result intent that carries extras; every
     * other result goes to super alone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 2000 && intent != null && intent.getExtras() != null) {

            // Missing boolean extras fall back to false, so a result without IS_APPOINTMENT_PAID
            // never opens the payment screen.
            boolean isRefreshed = intent.getBooleanExtra("REFRESH_OR_NOT", false);

            String appointmentId = intent.getStringExtra("APPOINTMENT_ID");

            boolean isAppointmentPaid = intent.getBooleanExtra("IS_APPOINTMENT_PAID", false);

            // The payment screen gets a ListModel whose only field set here is the appointment
            // UUID, plus that same UUID as a separate extra; a missing APPOINTMENT_ID is passed on
            // as null.
            ListModel listModel = new ListModel();
            listModel.setUUID(appointmentId);

            // Paid takes priority over refreshed: when both flags are true, only the payment
            // screen is started.
            if (isAppointmentPaid) {
                Intent payIntent = new Intent(getApplicationContext(), AppPaymentGatewayActivity.class);
                payIntent.putExtra("MODEL", listModel);
                payIntent.putExtra("APPOINTMENT_UUID", listModel.getUUID());
                startActivityForResult(payIntent, START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY);
            } else if (isRefreshed) {
                Intent returnIntent = new Intent(this, AppointmentListFragment.class);
                returnIntent.putExtra(AppointmentListFragment.FRAGMENT_ARGUMENT_CAN_BOOK_APPOINTMENT, false);
            }
        }

    }

    /**
     * ClickAction
     */
    private void setAction() {
        // The ask, video and book handlers call finish() before startActivity, so this profile
        // leaves the back stack and Back from the next screen does not return to it.
        imageViewaskAQuestion.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoctorsProfile.this, AskQuestionsListMain.class);
                // ORGANIZATION_ID is the intent value unless getDoctorProfile's loadProfile has
                // replaced it with organization.id.
                intent.putExtra("ORGANIZATIONID", ORGANIZATION_ID);
                intent.putExtra("DOCTOR_ID", doctorId);
                intent.putExtra("ASK_CLICK_FROM", "doctor profile");
                finish();
                startActivity(intent);
            }
        });
        // Logo and UUID are read from myDoctorModel at click time, so a profileIcon parsed by
        // loadProfile is the logo this intent carries.
        imageViewVideoConsultation.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoctorsProfile.this, VideoConsultationListActivity.class);
                intent.putExtra("ORGANIZATIONID", ORGANIZATION_ID);
                intent.putExtra("LOGOURL", myDoctorModel.getLogoUrl());
                intent.putExtra("TYPE", TYPE_VIDEO);
                intent.putExtra("FROM", "DoctorsProfile");
                intent.putExtra("ASK_CLICK_FROM", "doctor profile");
                intent.putExtra("DOCTOR_UUID", myDoctorModel.getUuid());
                finish();
                startActivity(intent);
            }
        });
        imageViewBookAppointment.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded before navigation, with "doctor profile" as its
                // source and "clinic" as its type; track() sends the builder that
                // trackWithProperties returns.
                trackWithProperties(AnalyticsEvents.EVENT_BOOK_APPOINTMENT_CLICKED)
                        .put(AnalyticsProperties.PROPERTY_FROM, "doctor profile")
                        .put(AnalyticsProperties.PROPERTY_TYPE, "clinic").track();

                Intent intent = new Intent(DoctorsProfile.this, AppointmentsListMain.class);
                intent.putExtra("ORGANIZATIONID", ORGANIZATION_ID);

                intent.putExtra("LOGOURL", myDoctorModel.getLogoUrl());

                intent.putExtra("TYPE", TYPE_CLINIC);
                intent.putExtra("FROM", "DoctorsProfile");
                intent.putExtra("ASK_CLICK_FROM", "doctor profile");
                intent.putExtra("DOCTOR_UUID", myDoctorModel.getUuid());
                finish();

                startActivity(intent);
            }
        });
        imageViewRemoteMonitoring.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // This handler and the posts handler log the same view-all string resource together with
        // DOCTORNAME, which is "" until a loader sets it. They then open the full list with the
        // section's models and a resource title.
        textViewViewAllConsultationsPracticeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[][] mixPannelArray = new String[][]{{"type", getResources().getString(R.string.Clicked_view_all_post_form_HP_profile)}, {"HP Name", DOCTORNAME}};
                setMixPanelEntry(mixPannelArray);
                Intent intent = new Intent(DoctorsProfile.this, DoctorProfileDetailFullListView.class);
                intent.putExtra("ARRAY", practiceLocationModels);
                intent.putExtra("TITLE", getResources().getString(R.string.ConsultationsPracticeLocation));
                startActivity(intent);

            }
        });


        // Sends PostsModels, which parsePosts fills; before any parse the ARRAY extra is null.
        textViewViewAllPosts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[][] mixPannelArray = new String[][]{{"type", getResources().getString(R.string.Clicked_view_all_post_form_HP_profile)}, {"HP Name", DOCTORNAME}};
                setMixPanelEntry(mixPannelArray);
                Intent intent = new Intent(DoctorsProfile.this, DoctorProfileDetailFullListView.class);
                intent.putExtra("ARRAY", PostsModels);
                intent.putExtra("TITLE", getResources().getString(R.string.my_posts));
                startActivity(intent);
            }
        });


        // The academics and medical-specialization handlers pass literal English titles, while the
        // other view-all handlers read string resources.
        textViewViewAllAcademics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoctorsProfile.this, DoctorProfileDetailFullListView.class);
                intent.putExtra("ARRAY", AcademicsModels);
                intent.putExtra("TITLE", "Academics");
                startActivity(intent);
            }
        });

        // Sends the list that parseMedicalSpecializations last built.
        textViewViewAllmedicalSpecializations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoctorsProfile.this, DoctorProfileDetailFullListView.class);
                intent.putExtra("ARRAY", MedicalSpecializationsModels);
                intent.putExtra("TITLE", "Medical Specializations");
                startActivity(intent);
            }
        });
        // Sends WorkExperienceModels with the work_experience string as the screen title.
        textViewViewAllWorkExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoctorsProfile.this, DoctorProfileDetailFullListView.class);
                intent.putExtra("ARRAY", WorkExperienceModels);
                intent.putExtra("TITLE", getResources().getString(R.string.work_experience));
                startActivity(intent);
            }
        });
        // Sends AchievementsmModels, the full list, not just the two-row preview.
        textViewViewAllAchievements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DoctorsProfile.this, DoctorProfileDetailFullListView.class);
                intent.putExtra("ARRAY", AchievementsmModels);
                intent.putExtra("TITLE", getResources().getString(R.string.achievements));
                startActivity(intent);
            }
        });
        // Testimonials go to the same full-list screen as the other sections, even though the
        // profile itself shows them in a pager.
        textViewViewAllTestimonials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DoctorsProfile.this, DoctorProfileDetailFullListView.class);
                intent.putExtra("ARRAY", TimonialsModels);
                intent.putExtra("TITLE", getResources().getString(R.string.testimonials));

                startActivity(intent);
            }
        });

        // The three count links send NODE_ID_FROM_SERVER_CALL, start their screen first, and then
        // log the name currently shown in textViewName.
        textViewFollowers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DoctorsProfile.this, DoctoProfileProfileFollowersList.class);
                intent.putExtra("NODE_ID", NODE_ID_FROM_SERVER_CALL);
                startActivity(intent);
                String[][] mixPannelArray = {{"type", getResources().getString(R.string.Clicked_Followers_Link_from_HP_Profile_View)}, {"HP Name", textViewName.getText().toString()}};
                setMixPanelEntry(mixPannelArray);
            }
        });
        // Same pattern as the followers link, opening DoctorsProfileFollowing with the same node
        // id.
        textViewFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DoctorsProfile.this, DoctorsProfileFollowing.class);

                intent.putExtra("NODE_ID", NODE_ID_FROM_SERVER_CALL);
                startActivity(intent);
                String[][] mixPannelArray = {{"type", getResources().getString(R.string.Clicked_Following_Link_from_HP_Profile_View)}, {"HP Name", textViewName.getText().toString()}};
                setMixPanelEntry(mixPannelArray);
            }
        });
        // Same pattern again, opening DoctoProfileRecommendersList.
        textViewRecommended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoctorsProfile.this, DoctoProfileRecommendersList.class);
                intent.putExtra("NODE_ID", NODE_ID_FROM_SERVER_CALL);
                startActivity(intent);
                String[][] mixPannelArray = {{"type", getResources().getString(R.string.Clicked_Recommend_Link_from_HP_Profile_View)}, {"HP Name", textViewName.getText().toString()}};
                setMixPanelEntry(mixPannelArray);
            }
        });
    }

    /**
     * Initialize details of doctors profile
     */
    void init() {
        // These lookups need the content view to be set already. findViewById returns null for an
        // id that is not in the current layout, and the first call on that field then throws.
        scrollViewBase = (ScrollView) findViewById(R.id.scrollViewBase);
        textViewSectionContent = (MediumTextViewSecondary) findViewById(R.id.textViewSectionContent);
        myPostsLayoutAbout = (RelativeLayout) findViewById(R.id.myPostsLayoutAbout);

        emptyRelBase = (RippleViewLayout3) findViewById(R.id.emptyRelBase);

        textViewFollowers = (MediumTextView) findViewById(R.id.textViewFollowers);
        textViewFollowing = (MediumTextView) findViewById(R.id.textViewFollowing);
        textViewRecommended = (MediumTextView) findViewById(R.id.textViewRecommended);

        imageViewRemoteMonitoring = (RipplesButton) findViewById(R.id.imageViewRemoteMonitoring);
        imageViewaskAQuestion = (RipplesButton) findViewById(R.id.imageViewaskAQuestion);
        imageViewBookAppointment = (RipplesButton) findViewById(R.id.imageViewBookAppointment);
        imageViewVideoConsultation = (RipplesButton) findViewById(R.id.imageViewVideoConsultation);
        // The header photo uses id imageView and the name uses textViewTitle2. Center-crop scaling
        // is set once here, before any image loads.
        imageViewUser = (CachedImageView) findViewById(R.id.imageView);
        imageViewUser.setScaleType(ImageView.ScaleType.CENTER_CROP);
        textViewName = (TextViewBase) findViewById(R.id.textViewTitle2);
        textViewDesignation = (MediumTextViewSecondary) findViewById(R.id.textViewDesignation);
        textViewDisplayEmail = (MediumTextView) findViewById(R.id.textViewDisplayEmail);
        textViewQualifications = (MediumTextViewSecondary) findViewById(R.id.textViewQualifications);

        myPostsLayoutPosts = (RippleViewLayout3) findViewById(R.id.myPostsLayoutPosts);
        myPostsLayoutConsultationsPracticeLocation = (RippleViewLayout3) findViewById(R.id.myPostsLayoutConsultationsPracticeLocation);
        textViewSectionTitlePosts = (MediumTextView) findViewById(R.id.textViewSectionTitlePosts);
        listViewPosts = (ListView) findViewById(R.id.listViewPosts);
        listViewConsultationsPracticeLocation = (ListView) findViewById(R.id.listViewConsultationsPracticeLocation);
        textViewViewAllPosts = (MediumTextView) findViewById(R.id.textViewViewAllPosts);
        textViewViewAllConsultationsPracticeLocation = (MediumTextView) findViewById(R.id.textViewViewAllConsultationsPracticeLocation);
        baseLayoutViewAllPosts = (RelativeLayout) findViewById(R.id.baseLayoutViewAllPosts);
        myPostsLayoutAcademics = (RippleViewLayout3) findViewById(R.id.myPostsLayoutAcademics);
        textViewSectionTitleAcademics = (MediumTextView) findViewById(R.id.textViewSectionTitleAcademics);
        listViewAcademics = (ListView) findViewById(R.id.listViewAcademics);
        textViewViewAllAcademics = (MediumTextView) findViewById(R.id.textViewViewAllAcademics);
        baseLayoutViewAllAcademics = (RelativeLayout) findViewById(R.id.baseLayoutViewAllAcademics);
        myPostsLayoutmedicalSpecializations = (RippleViewLayout3) findViewById(R.id.myPostsLayoutmedicalSpecializations);
        textViewSectionTitlemedicalSpecializations = (MediumTextView) findViewById(R.id.textViewSectionTitlemedicalSpecializations);
        listViewmedicalSpecializations = (ListView) findViewById(R.id.listViewmedicalSpecializations);
        textViewViewAllmedicalSpecializations = (MediumTextView) findViewById(R.id.textViewViewAllmedicalSpecializations);
        baseLayoutViewAllmedicalSpecializations = (RelativeLayout) findViewById(R.id.baseLayoutViewAllmedicalSpecializations);
        // The achievements container is looked up by the id myPostsLayoutAchievementsvalue.
        myPostsLayoutAchievements = (RippleViewLayout3) findViewById(R.id.myPostsLayoutAchievementsvalue);
        textViewSectionTitleAchievements = (MediumTextView) findViewById(R.id.textViewSectionTitleAchievements);
        listViewAchievements = (ListView) findViewById(R.id.listViewAchievements);
        textViewViewAllAchievements = (MediumTextView) findViewById(R.id.textViewViewAllAchievements);
        baseLayoutViewAllAchievements = (RelativeLayout) findViewById(R.id.baseLayoutViewAllAchievements);
        myPostsLayoutWorkExperience = (RippleViewLayout3) findViewById(R.id.myPostsLayoutWorkExperience);
        baseLayoutWorkExperience = (RelativeLayout) findViewById(R.id.baseLayoutWorkExperience);
        textViewSectionTitleWorkExperience = (MediumTextView) findViewById(R.id.textViewSectionTitleWorkExperience);
        listViewWorkExperience = (ListView) findViewById(R.id.listViewWorkExperience);
        textViewViewAllWorkExperience = (MediumTextView) findViewById(R.id.textViewViewAllWorkExperience);
        baseLayoutViewAllWorkExperience = (RelativeLayout) findViewById(R.id.baseLayoutViewAllWorkExperience);
        myPostsLayoutTestimonials = (RippleViewLayout3) findViewById(R.id.myPostsLayoutTestimonials);
        textViewSectionTitleTestimonials = (MediumTextView) findViewById(R.id.textViewSectionTitleTestimonials);
        viewPagerTestimonials = (ViewPager) findViewById(R.id.viewPagerTestimonials);
        textViewViewAllTestimonials = (MediumTextView) findViewById(R.id.textViewViewAllTestimonials);
        baseLayoutViewAllTestimonials = (RelativeLayout) findViewById(R.id.baseLayoutViewAllTestimonials);


    }

    /**
     * Fetch the node and show its followers, following and recommenders counts
     */
    private void getNodeByNodeId() {

        // The URL is GET_NODE_BY_NODEID followed by the node id twice, each after a slash: id n1
        // gives base + "/n1/n1". While the id is still "", it becomes base + "//".
        FetchCachedResponse fetchDoctor = new FetchCachedResponse(this,
                ApiConstant.GET_NODE_BY_NODEID + "/" + NODE_ID_FROM_SERVER_CALL + "/" + NODE_ID_FROM_SERVER_CALL, false, progressViewLayout);
        // Only live responses update the counts. The cached and error callbacks are empty, so
        // after a failure the links keep the text from the layout.
        fetchDoctor.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String output) {
                parseApiResponse(output);
            }

            @Override
            public void responseFromCache(String output) {

            }

            @Override
            public void responseFromLiveError(String output) {

            }

            private void parseApiResponse(String output) {
                JSONObject jsonObject = null;
                Log.v("LOG", "21Sep2015  getNodeByNodeId " + output);
                try {
                    jsonObject = new JSONObject(output);
                    // Success is a status of "0" compared as a string; optString turns a numeric 0
                    // into "0" as well, so both forms match.
                    if (Utils.checkHasOrNull(jsonObject, "status") && jsonObject.optString("status").equalsIgnoreCase("0")) {
                        JSONObject jsonObjectResponse = jsonObject.optJSONObject("response");
                        // Each label is set only when its count key exists. A count of 12 gives
                        // "12 " + label + " ", while "0" gives " " + label, so a zero count hides
                        // the number but keeps a leading space.
                        if (Utils.checkHasOrNull(jsonObjectResponse, "followersCount"))
                            textViewFollowers.setText(!jsonObjectResponse.optString("followersCount", "0").equalsIgnoreCase("0") ? jsonObjectResponse.optString("followersCount", " ") + " " + getResources().getString(R.string.health_networks_followers) + " " : " " + getResources().getString(R.string.health_networks_followers));
                        if (Utils.checkHasOrNull(jsonObjectResponse, "followingCount"))
                            textViewFollowing.setText(!jsonObjectResponse.optString("followingCount", "0").equalsIgnoreCase("0") ? jsonObjectResponse.optString("followingCount", " ") + " " + getResources().getString(R.string.health_networks_following) + " " : " " + getResources().getString(R.string.health_networks_following));
                        if (Utils.checkHasOrNull(jsonObjectResponse, "recommendersCount"))
                            textViewRecommended.setText(!jsonObjectResponse.optString("recommendersCount", "0").equalsIgnoreCase("0") ? jsonObjectResponse.optString("recommendersCount", " ") + " " + getResources().getString(R.string.health_networks_recommend) + " " : " " + getResources().getString(R.string.health_networks_recommend));

                    }


                } catch (Exception e) {
                    // A parse failure is only printed; any labels set before it stay as they are.
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * get the profile and show in UI
     * <p/>
     * Fetches the full details of the employee by its UUID; the fields query param
     * limits the returned data to the listed sections.
     */
    private void getDoctorProfileUpdated() {

        // The UUID is appended to GET_EMPLOYEE_DETAILS_FOR_BOOKING with no separator.
        // myDoctorModel must be non-null here, or getUuid throws NullPointerException.
        String url = ApiConstant.GET_EMPLOYEE_DETAILS_FOR_BOOKING + myDoctorModel.getUuid() + "?fields=testimonials,offeringTypes,profile,services,timings,departments,branches,branch-details,roles,academics,achievements,additional-training,profile-extra-info,urls,work-experience,resources,posts&customAppId=-1";
        Log.v("LOG", "10Aug2015  URL " + url);

        FetchCachedResponse fetchDoctor = new FetchCachedResponse(this,
                url, false, progressViewLayout);
        // Only responseFromLive parses. Cached and error output are ignored, so without a live
        // response the screen keeps its initial layout state.
        fetchDoctor.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String output) {
                parseApiResponse(output);
            }

            @Override
            public void responseFromCache(String output) {

            }

            @Override
            public void responseFromLiveError(String output) {

            }

            private void parseApiResponse(String output) {
                JSONObject jsonObject = null;
                Log.v("LOG", "10Aug2015  responseFromLive " + output);
                try {
                    // loadProfile runs before the button update and both share one try block, so a
                    // JSONException thrown partway through loadProfile skips the button update and
                    // leaves any sections after the failure untouched.
                    jsonObject = new JSONObject(output);
                    loadProfile(jsonObject);
                    setQuestionAppointmetButtonUpdated(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Visibility comes from myDoctorModel's flags combined with the app-wide toggles in
            // AppPreference, not from the response. Each button ends up VISIBLE only when both the
            // doctor flag and its preference are true: hasVideoOnMobile true with video status off
            // hides the video button.
            private void setQuestionAppointmetButtonUpdated(JSONObject jsonObject) {
                if (!myDoctorModel.isHasVideoOnMobile())
                    imageViewVideoConsultation.setVisibility(View.GONE);

                if (myDoctorModel.isHasVideoOnMobile() && AppPreference.isVideoStatus(getApplicationContext()))
                    imageViewVideoConsultation.setVisibility(View.VISIBLE);
                else
                    imageViewVideoConsultation.setVisibility(View.GONE);


                // The book button ends up visible only when the doctor accepts appointments and
                // the clinic preference is on; every other combination sets GONE.
                if (myDoctorModel.isAppointments())
                    if (AppPreference.isClinicstatus(getApplicationContext()))
                        imageViewBookAppointment.setVisibility(View.VISIBLE);
                    else
                        imageViewBookAppointment.setVisibility(View.GONE);
                else
                    imageViewBookAppointment.setVisibility(View.GONE);

                if (myDoctorModel.isAppointments() && AppPreference.isClinicstatus(getApplicationContext()))
                    imageViewBookAppointment.setVisibility(View.VISIBLE);
                else
                    imageViewBookAppointment.setVisibility(View.GONE);

                // The ask button needs both hasQAndA on the model and the question preference.
                if (myDoctorModel.isHasQAndA() && AppPreference.isQuestionstatus(getApplicationContext()))
                    imageViewaskAQuestion.setVisibility(View.VISIBLE);
                else
                    imageViewaskAQuestion.setVisibility(View.GONE);
            }

            // Reads the three flags from the response itself. A missing key leaves that button's
            // visibility unchanged, and the book button also needs the clinic preference to be on.
            private void setQuestionAppointmetButton(JSONObject jsonObject) {
                if (Utils.checkHasOrNull(jsonObject, "isQAndA"))
                    if (jsonObject.optBoolean("isQAndA"))
                        imageViewaskAQuestion.setVisibility(View.VISIBLE);
                    else
                        imageViewaskAQuestion.setVisibility(View.GONE);
                if (Utils.checkHasOrNull(jsonObject, "hasVideoOnMobile"))
                    if (jsonObject.optBoolean("hasVideoOnMobile"))
                        imageViewVideoConsultation.setVisibility(View.VISIBLE);
                    else
                        imageViewVideoConsultation.setVisibility(View.GONE);

                if (Utils.checkHasOrNull(jsonObject, "isAppointments"))
                    if (jsonObject.optBoolean("isAppointments"))
                        if (AppPreference.isClinicstatus(getApplicationContext()))
                            imageViewBookAppointment.setVisibility(View.VISIBLE);
                        else
                            imageViewBookAppointment.setVisibility(View.GONE);
                    else
                        imageViewBookAppointment.setVisibility(View.GONE);
            }

            // Fills the header and every section from the top-level response. isEmpty starts true
            // and becomes false for a description or for any section with a non-empty array;
            // sections without data are hidden.
            private void loadProfile(JSONObject jsonObject) throws JSONException {
                Log.v("LOG", "10Aug2015  loadProfile " + jsonObject);

                boolean isEmpty = true;
                String firstName = null, lastName = null, honorific = null;
                if (Utils.checkHasOrNull(jsonObject, "firstName"))
                    firstName = jsonObject.getString("firstName");
                if (Utils.checkHasOrNull(jsonObject, "lastName"))
                    lastName = jsonObject.getString("lastName");
                if (Utils.checkHasOrNull(jsonObject, "honorific"))
                    honorific = jsonObject.getString("honorific");

                // A missing honorific, firstName or lastName is left out, along with its separator.
                // With all three present, "Dr", "A" and "B" give
                // "Dr.A B", with no space after the dot.
                myDoctorModel.setDrName((honorific != null ? honorific + "." : "") + (firstName != null ? firstName : "") + (lastName != null ? (firstName != null ? " " : "") + lastName : ""));

                // DOCTORNAME keeps the built name for the analytics entries that the view-all
                // handlers send.
                DOCTORNAME = myDoctorModel.getDrName();
                textViewName.setText(DOCTORNAME);

                // Without profileIcon, the logo URL already in myDoctorModel from the intent is
                // loaded. The loading drawable shows meanwhile, and the avatar icon shows on
                // error.
                if (Utils.checkHasOrNull(jsonObject, "profileIcon"))
                    myDoctorModel.setLogoUrl(jsonObject.getString("profileIcon"));
                imageViewUser.setLoadingAndErrorImage(R.drawable.loading, R.drawable.intersex_doc_avatar_sq_icon);
                imageViewUser.loadImageFromUrl(myDoctorModel.getLogoUrl(), 2);


                // The username is written into textViewDisplayEmail, but the view is hidden right
                // after in every case.
                if (Utils.checkHasOrNull(jsonObject, "username"))
                    textViewDisplayEmail.setText(jsonObject.optString("username", ""));
                textViewDisplayEmail.setVisibility(View.GONE);

                if (Utils.checkHasOrNull(jsonObject, "designation"))
                    textViewDesignation.setText(jsonObject.optString("designation", ""));

                if (Utils.checkHasOrNull(jsonObject, "qualifications"))
                    textViewQualifications.setText(jsonObject.optString("qualifications", ""));

                // The description needs no parser: its text goes straight into
                // textViewSectionContent, and its container is hidden when the key is absent.
                if (Utils.checkHasOrNull(jsonObject, "employeeDescription")) {
                    textViewSectionContent.setText(jsonObject.optString("employeeDescription"));
                    isEmpty = false;
                } else {
                    myPostsLayoutAbout.setVisibility(View.GONE);
                }

                // Every list section follows one pattern. If the key is present with a non-empty
                // array, the parser fills and shows the section and marks the screen non-empty; if
                // the key is absent or the array is empty, the container is hidden. The branches
                // key feeds the practice locations section.
                if (Utils.checkHasOrNull(jsonObject, "branches")) {
                    if (jsonObject.optJSONArray("branches").length() != 0) {
                        parsePracticeLocation(jsonObject.optJSONArray("branches"));
                        isEmpty = false;
                    } else {
                        myPostsLayoutConsultationsPracticeLocation.setVisibility(View.GONE);
                    }
                } else {
                    myPostsLayoutConsultationsPracticeLocation.setVisibility(View.GONE);
                }

                // The key read here is spelled "acadamics"; a response that spells it any other
                // way leaves the academics section hidden.
                if (Utils.checkHasOrNull(jsonObject, "acadamics")) {
                    if (jsonObject.optJSONArray("acadamics").length() != 0) {
                        parseAcademics(jsonObject.optJSONArray("acadamics"));
                        isEmpty = false;
                    } else {
                        myPostsLayoutAcademics.setVisibility(View.GONE);
                    }
                } else {
                    myPostsLayoutAcademics.setVisibility(View.GONE);
                }

                // Work experience follows the same present-and-non-empty rule as branches.
                if (Utils.checkHasOrNull(jsonObject, "workExperience")) {
                    if (jsonObject.optJSONArray("workExperience").length() != 0) {
                        parseWorkExperience(jsonObject.optJSONArray("workExperience"));
                        isEmpty = false;
                    } else {
                        myPostsLayoutWorkExperience.setVisibility(View.GONE);
                    }
                } else {
                    myPostsLayoutWorkExperience.setVisibility(View.GONE);
                }


                // Medical specializations follow the same rule.
                if (Utils.checkHasOrNull(jsonObject, "medicalSpecializations")) {
                    if (jsonObject.optJSONArray("medicalSpecializations").length() != 0) {
                        parseMedicalSpecializations(jsonObject.optJSONArray("medicalSpecializations"));
                        isEmpty = false;
                    } else {
                        myPostsLayoutmedicalSpecializations.setVisibility(View.GONE);
                    }
                } else {
                    myPostsLayoutmedicalSpecializations.setVisibility(View.GONE);
                }

                // Achievements follow the same rule; their parser also sets the container's
                // visibility itself.
                if (Utils.checkHasOrNull(jsonObject, "achievements")) {
                    if (jsonObject.optJSONArray("achievements").length() != 0) {
                        parseAchievements(jsonObject.optJSONArray("achievements"));
                        isEmpty = false;
                    } else {
                        myPostsLayoutAchievements.setVisibility(View.GONE);
                    }
                } else {
                    myPostsLayoutAchievements.setVisibility(View.GONE);
                }

                // Posts follow the same rule; this else has no braces and covers only the next
                // statement.
                if (Utils.checkHasOrNull(jsonObject, "posts")) {
                    if (jsonObject.optJSONArray("posts").length() != 0) {
                        parsePosts(jsonObject.optJSONArray("posts"));
                        isEmpty = false;
                    } else {
                        myPostsLayoutPosts.setVisibility(View.GONE);
                    }
                } else
                    myPostsLayoutPosts.setVisibility(View.GONE);

                // Testimonials follow the same rule and are shown in a pager rather than a list
                // view.
                if (Utils.checkHasOrNull(jsonObject, "testimonials")) {
                    if (jsonObject.optJSONArray("testimonials").length() != 0) {
                        parsetesTimonials(jsonObject.optJSONArray("testimonials"));
                        isEmpty = false;
                    } else {
                        myPostsLayoutTestimonials.setVisibility(View.GONE);
                    }
                } else {
                    myPostsLayoutTestimonials.setVisibility(View.GONE);
                }
                Log.v("LOG", "isEmpty" + isEmpty);

                // A response with only a description and an empty posts array leaves isEmpty
                // false, hides posts and shows the scroll view. A response with none of these keys
                // shows only emptyRelBase.
                if (isEmpty) {
                    scrollViewBase.setVisibility(View.GONE);
                    emptyRelBase.setVisibility(View.VISIBLE);
                } else {
                    emptyRelBase.setVisibility(View.GONE);
                    scrollViewBase.setVisibility(View.VISIBLE);
                }
            }

            // Builds one two_text item per testimonial, with content as its text, username as its
            // title and id as its content id. It then binds the items to the pager and links the
            // dot indicator, which is looked up by R.id.titles on every call.
            private void parsetesTimonials(JSONArray jsonTestimonials) {

                TimonialsModels = new ArrayList<ProfileListItemModel>();
                ProfileListItemModel listItemModel = null;
                JSONObject testimonialsObject = null;
                for (int i = 0; i < jsonTestimonials.length(); i++) {
                    listItemModel = new ProfileListItemModel();
                    testimonialsObject = jsonTestimonials.optJSONObject(i);
                    if (Utils.checkHasOrNull(testimonialsObject, "content"))
                        listItemModel.setItemText(testimonialsObject.optString("content"));
                    if (Utils.checkHasOrNull(testimonialsObject, "username"))
                        listItemModel.setItemTitle(testimonialsObject.optString("username"));
                    if (Utils.checkHasOrNull(testimonialsObject, "id"))
                        listItemModel.setContentId(testimonialsObject.optString("id"));
                    listItemModel.setType("two_text");
                    listItemModel.setTypeFrom("TIMONIALS");
                    TimonialsModels.add(listItemModel);
                }


                // A new adapter is created on each parse, so calling this again replaces the
                // pager's pages rather than appending to them.
                TestimonialsViewPagerAdapter testimonialsViewPagerAdapter = new TestimonialsViewPagerAdapter(DoctorsProfile.this, TimonialsModels);

                viewPagerTestimonials.setAdapter(testimonialsViewPagerAdapter);

                CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.titles);

                indicator.setViewPager(viewPagerTestimonials);
                if (TimonialsModels.size() == 0) {
                    myPostsLayoutTestimonials.setVisibility(View.GONE);
                }
            }

            // Item text joins recognition, " - " plus the year, and two spaces plus the comment:
            // "R", "Y" and "C" give "R - Y  C", while a year alone gives " - Y". Every item gets
            // the achievements icon.
            private void parseAchievements(JSONArray Achievements) {

                if (Achievements.length() == 0) {
                    myPostsLayoutAchievements.setVisibility(View.GONE);
                } else {
                    myPostsLayoutAchievements.setVisibility(View.VISIBLE);
                }

                AchievementsmModels = new ArrayList<ProfileListItemModel>();
                ProfileListItemModel listItemModel = null;
                JSONObject achievementsObject = null;
                for (int i = 0; i < Achievements.length(); i++) {
                    listItemModel = new ProfileListItemModel();
                    achievementsObject = Achievements.optJSONObject(i);
                    String itemText = "";
                    if (Utils.checkHasOrNull(achievementsObject, "recognition"))
                        itemText += achievementsObject.optString("recognition");
                    if (Utils.checkHasOrNull(achievementsObject, "yearOfRecognition"))
                        itemText += " - " + achievementsObject.optString("yearOfRecognition");
                    if (Utils.checkHasOrNull(achievementsObject, "recognitionComment"))
                        itemText += "  " + achievementsObject.optString("recognitionComment");

                    listItemModel.setItemText(itemText);
                    if (Utils.checkHasOrNull(achievementsObject, "id"))
                        listItemModel.setContentId(achievementsObject.optString("id"));
                    listItemModel.setImageResorseId(R.drawable.achievements_doctor_profile_page);


                    AchievementsmModels.add(listItemModel);
                }


                // The adapter gets min(size, 2): five achievements give 2 and one gives 1. The
                // full list stays in AchievementsmModels for the view-all screen.
                int PracticeLocationModelSize = 0;
                if (AchievementsmModels.size() > 2) {
                    PracticeLocationModelSize = 2;
                } else {
                    PracticeLocationModelSize = AchievementsmModels.size();
                }
                Log.v("LOG", "10Aug2015  PracticeLocationModelSize" + PracticeLocationModelSize);


                DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, AchievementsmModels, PracticeLocationModelSize);


                listViewAchievements.setAdapter(doctorProfileListAdapter);


                if (AchievementsmModels.size() == 0) {
                    myPostsLayoutAchievements.setVisibility(View.GONE);
                } else if (AchievementsmModels.size() > 2 && AchievementsmModels.size() != 2) {


                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutAchievements.getLayoutParams().height * RIPPLE_VIEW_HEIGHT));
                    myPostsLayoutAchievements.setLayoutParams(layoutParams);
                    myPostsLayoutAchievements.invalidate();

                }

            }

            // Work experience text puts hospital name, address and designation on separate lines:
            // "H", "A" and "D" give "H\nA\nD". Without a hospital name, the text starts with a
            // newline. The section is made visible before the loop.
            private void parseWorkExperience(JSONArray WorkExperience) {


                WorkExperienceModels = new ArrayList<ProfileListItemModel>();
                myPostsLayoutWorkExperience.setVisibility(View.VISIBLE);
                ProfileListItemModel listItemModel = null;
                JSONObject WorkExperienceObject = null;
                for (int i = 0; i < WorkExperience.length(); i++) {
                    listItemModel = new ProfileListItemModel();
                    WorkExperienceObject = WorkExperience.optJSONObject(i);
                    String itemText = "";
                    if (Utils.checkHasOrNull(WorkExperienceObject, "hospitalName"))
                        itemText += WorkExperienceObject.optString("hospitalName");
                    if (Utils.checkHasOrNull(WorkExperienceObject, "address"))
                        itemText += "\n" + WorkExperienceObject.optString("address");
                    if (Utils.checkHasOrNull(WorkExperienceObject, "designation"))
                        itemText += "\n" + WorkExperienceObject.optString("designation");

                    listItemModel.setItemText(itemText);
                    if (Utils.checkHasOrNull(WorkExperienceObject, "id"))
                        listItemModel.setContentId(WorkExperienceObject.optString("id"));
                    listItemModel.setImageResorseId(R.drawable.work_experience_doctor_profile_page);


                    WorkExperienceModels.add(listItemModel);
                }


                // Same min(size, 2) adapter count and three-or-more shrink as achievements.
                int PracticeLocationModelSize = 0;
                if (WorkExperienceModels.size() > 2) {
                    PracticeLocationModelSize = 2;
                } else {
                    PracticeLocationModelSize = WorkExperienceModels.size();
                }
                Log.v("LOG", "10Aug2015  PracticeLocationModelSize" + PracticeLocationModelSize);


                DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, WorkExperienceModels, PracticeLocationModelSize);


                listViewWorkExperience.setAdapter(doctorProfileListAdapter);


                if (WorkExperienceModels.size() == 0) {
                    myPostsLayoutWorkExperience.setVisibility(View.GONE);
                } else if (WorkExperienceModels.size() > 2 && WorkExperienceModels.size() != 2) {


                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutWorkExperience.getLayoutParams().height * RIPPLE_VIEW_HEIGHT));
                    myPostsLayoutWorkExperience.setLayoutParams(layoutParams);
                    myPostsLayoutWorkExperience.invalidate();

                }
            }

            // Builds one consultations_location item per branch, titled by its name. The address
            // joins non-blank parts in the order address, street, city, state, country, zip, with
            // ", " before every part except the address. Address "A", a blank street, city "C" and
            // zip "Z" give "A, C, Z"; a blank address with city "C" gives ", C". Blank is tested
            // after trim, but the untrimmed value is what gets appended.
            private void parsePracticeLocation(JSONArray practiceConsultationLocation) {
                practiceLocationModels = new ArrayList<ProfileListItemModel>();
                ProfileListItemModel listItemModel = null;
                JSONObject practiceConsultationLocationObject = null;
                for (int i = 0; i < practiceConsultationLocation.length(); i++) {
                    listItemModel = new ProfileListItemModel();
                    practiceConsultationLocationObject = practiceConsultationLocation.optJSONObject(i);
                    if (Utils.checkHasOrNull(practiceConsultationLocationObject, "name"))
                        listItemModel.setItemTitle(practiceConsultationLocationObject.optString("name"));
                    String fullAddress = "";
                    if (Utils.checkHasOrNull(practiceConsultationLocationObject, "address"))
                        fullAddress += practiceConsultationLocationObject.optString("address").trim().length() != 0 ? practiceConsultationLocationObject.optString("address") : "";
                    if (Utils.checkHasOrNull(practiceConsultationLocationObject, "street"))
                        fullAddress += practiceConsultationLocationObject.optString("street").trim().length() != 0 ? ", " + practiceConsultationLocationObject.optString("street") : "";
                    if (Utils.checkHasOrNull(practiceConsultationLocationObject, "city"))
                        fullAddress += practiceConsultationLocationObject.optString("city").trim().length() != 0 ? ", " + practiceConsultationLocationObject.optString("city") : "";
                    if (Utils.checkHasOrNull(practiceConsultationLocationObject, "state"))
                        fullAddress += practiceConsultationLocationObject.optString("state").trim().length() != 0 ? ", " + practiceConsultationLocationObject.optString("state") : "";
                    if (Utils.checkHasOrNull(practiceConsultationLocationObject, "country"))
                        fullAddress += practiceConsultationLocationObject.optString("country").trim().length() != 0 ? ", " + practiceConsultationLocationObject.optString("country") : "";
                    if (Utils.checkHasOrNull(practiceConsultationLocationObject, "zip"))
                        fullAddress += practiceConsultationLocationObject.optString("zip").trim().length() != 0 ? ", " + practiceConsultationLocationObject.optString("zip") : "";
                    listItemModel.setType("consultations_location");
                    listItemModel.setTypeFrom("PRACTICE LOCATIONS");
                    listItemModel.setItemText(fullAddress);
                    Log.v("LOG", "10Aug2015  FullAddress" + fullAddress);
                    listItemModel.setImageResorseId(R.drawable.practice_location_grey);
                    practiceLocationModels.add(listItemModel);
                }


                // Same two-row cap as the other sections; the full list goes to the view-all
                // screen.
                int PracticeLocationModelSize = 0;
                if (practiceLocationModels.size() > 2) {
                    PracticeLocationModelSize = 2;
                } else {
                    PracticeLocationModelSize = practiceLocationModels.size();
                }
                Log.v("LOG", "10Aug2015  PracticeLocationModelSize" + PracticeLocationModelSize);


                DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, practiceLocationModels, PracticeLocationModelSize);
                listViewConsultationsPracticeLocation.setAdapter(doctorProfileListAdapter);


                // Three or more locations shrink the container to 70% of its height; one or two
                // leave it unchanged.
                if (practiceLocationModels.size() == 0) {
                    myPostsLayoutConsultationsPracticeLocation.setVisibility(View.GONE);
                } else if (practiceLocationModels.size() > 2 && practiceLocationModels.size() != 2) {


                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutConsultationsPracticeLocation.getLayoutParams().height * RIPPLE_VIEW_HEIGHT));
                    myPostsLayoutConsultationsPracticeLocation.setLayoutParams(layoutParams);
                    myPostsLayoutConsultationsPracticeLocation.invalidate();

                }

            }

            // Posts map postSnippet to the text, plus description, title and id. The first
            // resource's sourceUrl becomes the image URL. Then every resource is scanned: a
            // videoframe key sets the video frame, otherwise sourceUrl sets the featured image, so
            // the last matching resource wins for each.
            private void parsePosts(JSONArray doctorPost) {


                PostsModels = new ArrayList<ProfileListItemModel>();
                ProfileListItemModel listItemModel = null;
                JSONObject postsObject = null;
                for (int i = 0; i < doctorPost.length(); i++) {
                    listItemModel = new ProfileListItemModel();
                    postsObject = doctorPost.optJSONObject(i);
                    if (Utils.checkHasOrNull(postsObject, "postSnippet"))
                        listItemModel.setItemText(postsObject.optString("postSnippet"));
                    if (Utils.checkHasOrNull(postsObject, "description"))
                        listItemModel.setDescription(postsObject.optString("description"));
                    if (Utils.checkHasOrNull(postsObject, "title"))
                        listItemModel.setItemTitle(postsObject.optString("title"));
                    if (Utils.checkHasOrNull(postsObject, "id"))
                        listItemModel.setContentId(postsObject.optString("id"));


                    // getJSONArray throws when resources is not an array. The catch prints the
                    // error and the item carries on without an image URL, while the second block
                    // uses optJSONArray and simply skips its scan.
                    if (Utils.checkHasOrNull(postsObject, "resources")) {
                        try {
                            JSONArray array = postsObject.getJSONArray("resources");
                            if (array.length() > 0) {
                                JSONObject imageObject = array.getJSONObject(0);
                                if (Utils.checkHasOrNull(imageObject, "sourceUrl"))
                                    listItemModel.setImageUrl(imageObject.optString("sourceUrl"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (Utils.checkHasOrNull(postsObject, "resources")) {
                        try {
                            JSONArray array = postsObject.optJSONArray("resources");
                            if (array != null)
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject imageObject = array.getJSONObject(j);
                                    if (Utils.checkHasOrNull(imageObject, "videoframe"))
                                        listItemModel.setVideoFrame(imageObject.optString("videoframe"));
                                    else if (Utils.checkHasOrNull(imageObject, "sourceUrl"))
                                        listItemModel.setFeaturedImage(imageObject.optString("sourceUrl"));
                                }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    listItemModel.setType("two_text");
                    listItemModel.setTypeFrom("POSTS");
                    PostsModels.add(listItemModel);
                }


                // Posts use the same two-row cap as the other sections.
                int PostsModelsSize = 0;
                if (PostsModels.size() > 2) {
                    PostsModelsSize = 2;
                } else {
                    PostsModelsSize = PostsModels.size();
                }

                DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, PostsModels, PostsModelsSize);
                listViewPosts.setAdapter(doctorProfileListAdapter);


                // Posts shrink under the opposite rule: a single post shrinks the container to 70%
                // of its height, and two or more leave it unchanged.
                if (PostsModels.size() == 0) {
                    myPostsLayoutPosts.setVisibility(View.GONE);
                } else if (PostsModels.size() > 2 || PostsModels.size() == 2) {


                } else {

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutPosts.getLayoutParams().height * RIPPLE_VIEW_HEIGHT));
                    myPostsLayoutPosts.setLayoutParams(layoutParams);
                    myPostsLayoutPosts.invalidate();

                }


            }

            // Medical specializations use specialistName as the text and reuse the qualification
            // icon that academics also uses.
            private void parseMedicalSpecializations(JSONArray MedicalSpecializations) {


                MedicalSpecializationsModels = new ArrayList<ProfileListItemModel>();
                ProfileListItemModel listItemModel = null;
                JSONObject MedicalSpecializationsObject = null;
                for (int i = 0; i < MedicalSpecializations.length(); i++) {
                    listItemModel = new ProfileListItemModel();
                    MedicalSpecializationsObject = MedicalSpecializations.optJSONObject(i);
                    if (Utils.checkHasOrNull(MedicalSpecializationsObject, "specialistName"))
                        listItemModel.setItemText(MedicalSpecializationsObject.optString("specialistName"));
                    if (Utils.checkHasOrNull(MedicalSpecializationsObject, "id"))
                        listItemModel.setContentId(MedicalSpecializationsObject.optString("id"));
                    listItemModel.setImageResorseId(R.drawable.qualification_doctor_profile_page);

                    MedicalSpecializationsModels.add(listItemModel);
                }


                int MedicalSpecializationsModelsSize = 0;
                if (MedicalSpecializationsModels.size() > 2) {
                    MedicalSpecializationsModelsSize = 2;
                } else {
                    MedicalSpecializationsModelsSize = MedicalSpecializationsModels.size();
                }


                DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, MedicalSpecializationsModels, MedicalSpecializationsModelsSize);
                listViewmedicalSpecializations.setAdapter(doctorProfileListAdapter);


                // With one or two items, the view-all link is made invisible and its row removed,
                // since the capped count already equals the list size. Only a single item also
                // shrinks the container to 70%. Three or more items keep the link and the full
                // height.
                if (MedicalSpecializationsModels.size() == 0) {
                    myPostsLayoutmedicalSpecializations.setVisibility(View.GONE);
                } else if (MedicalSpecializationsModels.size() > 2) {
                } else {
                    textViewViewAllmedicalSpecializations.setVisibility(View.INVISIBLE);
                    baseLayoutViewAllmedicalSpecializations.setVisibility(View.GONE);

                    if (MedicalSpecializationsModels.size() != 2) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutmedicalSpecializations.getLayoutParams().height * RIPPLE_VIEW_HEIGHT));
                        myPostsLayoutmedicalSpecializations.setLayoutParams(layoutParams);
                        myPostsLayoutmedicalSpecializations.invalidate();
                    }
                }


            }

            // Academic text is the qualification, " - " plus the year, and " from " plus the
            // college: "Q", "Y" and "C" give "Q - Y from C"; with only a college it is " from C".
            private void parseAcademics(JSONArray doctorsAcademics) {

                AcademicsModels = new ArrayList<ProfileListItemModel>();
                ProfileListItemModel listItemModel = null;
                JSONObject doctorsAcademicsObject = null;
                for (int i = 0; i < doctorsAcademics.length(); i++) {
                    listItemModel = new ProfileListItemModel();
                    doctorsAcademicsObject = doctorsAcademics.optJSONObject(i);
                    String itemText = "";
                    if (Utils.checkHasOrNull(doctorsAcademicsObject, "qualification"))
                        itemText += doctorsAcademicsObject.optString("qualification");
                    if (Utils.checkHasOrNull(doctorsAcademicsObject, "yearOfGraduation"))
                        itemText += " - " + doctorsAcademicsObject.optString("yearOfGraduation");
                    if (Utils.checkHasOrNull(doctorsAcademicsObject, "college"))
                        itemText += " from " + doctorsAcademicsObject.optString("college");

                    listItemModel.setItemText(itemText);
                    if (Utils.checkHasOrNull(doctorsAcademicsObject, "id"))
                        listItemModel.setContentId(doctorsAcademicsObject.optString("id"));
                    listItemModel.setImageResorseId(R.drawable.qualification_doctor_profile_page);


                    AcademicsModels.add(listItemModel);
                }


                int AcademicsModelsModelSize = 0;
                if (AcademicsModels.size() > 2) {
                    AcademicsModelsModelSize = 2;
                } else {
                    AcademicsModelsModelSize = AcademicsModels.size();
                }

                DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, AcademicsModels, AcademicsModelsModelSize);

                listViewAcademics.setAdapter(doctorProfileListAdapter);


                // Same view-all and shrink rules as medical specializations: the link is hidden
                // for one or two items, and only one item shrinks.
                if (AcademicsModels.size() == 0) {
                    myPostsLayoutAcademics.setVisibility(View.GONE);
                } else if (AcademicsModels.size() > 2) {

                } else {
                    textViewViewAllAcademics.setVisibility(View.INVISIBLE);
                    baseLayoutViewAllAcademics.setVisibility(View.GONE);


                    if (AcademicsModels.size() != 2) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutAcademics.getLayoutParams().height * RIPPLE_VIEW_HEIGHT));
                        myPostsLayoutAcademics.setLayoutParams(layoutParams);
                        myPostsLayoutAcademics.invalidate();
                    }

                }


            }


        });
    }

    /**
     * Posts organization id, auth token, the current user's node id, the intent node id and
     * organization type to GET_PROFILE_USING_NODE_ID_ORORAGNAIZATION. On a true status, it fills
     * the header from the organization block and myDoctorModel, parses the profile sections and
     * consultations, and registers the click handlers again.
     */
    private void getDoctorProfile() {
        // The logged URL shows the token as ***. The request itself is a POST of the name/value
        // pairs below, not this URL.
        Log.v("LOG", "10Aug2015  URL " + ApiConstant.GET_PROFILE_USING_NODE_ID_ORORAGNAIZATION + "&organizationId=" + ORGANIZATION_ID + "&currentNodeId=" + AppPreference.getUserNodeId(this) + "&nodeId=" + NODEID + "&organizationType=" + ORGANIZATIONTYPE + "&token=***");


        FetchCachedResponse fetchDoctor = new FetchCachedResponse(this,
                ApiConstant.GET_PROFILE_USING_NODE_ID_ORORAGNAIZATION, false, progressViewLayout);

        // The two arrays must keep the same length and order, because the log loop and
        // postResponse pair name[i] with value[i].
        String name[] = {"organizationId", "token", "currentNodeId", "nodeId", "organizationType"};
        String value[] = new String[]{ORGANIZATION_ID, AppPreference.getAuthToken(this), AppPreference.getUserNodeId(this), NODEID, ORGANIZATIONTYPE};
        for (int i = 0; i < name.length; i++) {
            // the auth token is not written to the log
            Log.v("LOG", "10Sep2015  Name " + name[i] + " Value " + ("token".equals(name[i]) ? "***" : value[i]));
        }

        fetchDoctor.postResponse(name, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String output) {
                parseApiResponse(output);
            }

            @Override
            public void responseFromCache(String output) {

            }

            @Override
            public void responseFromLiveError(String output) {

            }

            // Here status is a boolean, unlike the "0" string in getNodeByNodeId. The profile
            // block comes from profile, or from organizationProfile when profile is absent, and is
            // passed together with the whole response.
            private void parseApiResponse(String output) {
                JSONObject jsonObject = null;
                Log.v("LOG", "10Aug2015  responseFromLive " + output);
                try {
                    jsonObject = new JSONObject(output);
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status", false)) {
                            if (Utils.checkHasOrNull(jsonObject, "profile")) {

                                loadProfile(jsonObject.optJSONObject("profile"), jsonObject);
                            } else if (Utils.checkHasOrNull(jsonObject, "organizationProfile")) {
                                loadProfile(jsonObject.optJSONObject("organizationProfile"), jsonObject);
                            }
                            if (Utils.checkHasOrNull(jsonObject, "consultations"))
                                parseConsultations(jsonObject.optJSONArray("consultations"));
                            // setOnClickListener replaces each earlier listener, so calling
                            // setAction again still leaves exactly one handler per view.
                            setAction();
                        }
                        // Runs whenever the status key exists, including a false status, so the
                        // buttons can change even when no profile was loaded.
                        setQuestionAppointmetButton(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // In this variant, the book button shows when isAppointments is true and
            // isClinicstatus returns false. A missing key leaves its button unchanged.
            private void setQuestionAppointmetButton(JSONObject jsonObject) {
                if (Utils.checkHasOrNull(jsonObject, "isQAndA"))
                    if (jsonObject.optBoolean("isQAndA"))
                        imageViewaskAQuestion.setVisibility(View.VISIBLE);
                    else
                        imageViewaskAQuestion.setVisibility(View.GONE);
                if (Utils.checkHasOrNull(jsonObject, "hasVideoOnMobile"))
                    if (jsonObject.optBoolean("hasVideoOnMobile"))
                        imageViewVideoConsultation.setVisibility(View.VISIBLE);
                    else
                        imageViewVideoConsultation.setVisibility(View.GONE);

                if (Utils.checkHasOrNull(jsonObject, "isAppointments"))
                    if (jsonObject.optBoolean("isAppointments"))
                        if (!AppPreference.isClinicstatus(getApplicationContext()))
                            imageViewBookAppointment.setVisibility(View.VISIBLE);
                        else
                            imageViewBookAppointment.setVisibility(View.GONE);
                    else
                        imageViewBookAppointment.setVisibility(View.GONE);
            }

            // The organization block, when present, supplies the node id for the count links, the
            // portal type, and the organization id used by the ask, video and book intents. Name,
            // photo, designation and qualifications come from myDoctorModel, not from the
            // response.
            private void loadProfile(JSONObject jsonObject, JSONObject fullObject) {
                if (Utils.checkHasOrNull(fullObject, "organization")) {
                    JSONObject organizationObject = fullObject.optJSONObject("organization");
                    if (Utils.checkHasOrNull(organizationObject, "nodeId"))
                        NODE_ID_FROM_SERVER_CALL = organizationObject.optString("nodeId", "");
                    textViewName.setText(myDoctorModel.getDrName());
                    DOCTORNAME = myDoctorModel.getDrName();
                    if (Utils.checkHasOrNull(organizationObject, "portalType"))
                        PORTAL_TYPE = organizationObject.optString("portalType", "");
                    if (Utils.checkHasOrNull(organizationObject, "id"))
                        ORGANIZATION_ID = organizationObject.optString("id", "");


                    imageViewUser.setLoadingAndErrorImage(R.drawable.loading, R.drawable.intersex_doc_avatar_sq_icon);
                    imageViewUser.loadImageFromUrl(myDoctorModel.getLogoUrl(), 2);


                    // patientPortal takes precedence over the profile's displayEmail, and either
                    // way the view is hidden afterwards.
                    if (Utils.checkHasOrNull(organizationObject, "patientPortal"))
                        textViewDisplayEmail.setText(organizationObject.optString("patientPortal", ""));
                    else if (Utils.checkHasOrNull(jsonObject, "displayEmail"))
                        textViewDisplayEmail.setText(jsonObject.optString("displayEmail", ""));
                    textViewDisplayEmail.setVisibility(View.GONE);

                }

                textViewDesignation.setText(myDoctorModel.getDesignation());

                textViewQualifications.setText(myDoctorModel.getQualifications());

                // Here academics and work experience mark the screen non-empty whenever their key
                // exists, even with an empty array, while the other four sections need at least
                // one element. Only emptyRelBase is toggled; the scroll view keeps its visibility.
                boolean isEmpty = true;

                if (Utils.checkHasOrNull(jsonObject, "academics")) {
                    parseAcademics(jsonObject.optJSONArray("academics"));
                    isEmpty = false;
                } else {
                    myPostsLayoutAcademics.setVisibility(View.GONE);
                }
                if (Utils.checkHasOrNull(jsonObject, "workExperience")) {
                    parseWorkExperience(jsonObject.optJSONArray("workExperience"));
                    isEmpty = false;
                } else {
                    myPostsLayoutWorkExperience.setVisibility(View.GONE);
                }

                // For specializations, achievements, posts and testimonials, a missing key means
                // the section is neither parsed nor hidden, so it keeps the visibility it already
                // had.
                if (Utils.checkHasOrNull(jsonObject, "medicalSpecializations")) {
                    if (jsonObject.optJSONArray("medicalSpecializations").length() != 0)
                        isEmpty = false;
                    parseMedicalSpecializations(jsonObject.optJSONArray("medicalSpecializations"));
                }

                if (Utils.checkHasOrNull(jsonObject, "achievements")) {
                    parseAchievements(jsonObject.optJSONArray("achievements"));
                    if (jsonObject.optJSONArray("achievements").length() != 0)
                        isEmpty = false;
                }

                if (Utils.checkHasOrNull(jsonObject, "posts")) {

                    if (jsonObject.optJSONArray("posts").length() != 0)
                        isEmpty = false;
                    parsePosts(jsonObject.optJSONArray("posts"));
                }
                if (Utils.checkHasOrNull(jsonObject, "testimonials")) {
                    if (jsonObject.optJSONArray("testimonials").length() != 0)
                        isEmpty = false;
                    parsetesTimonials(jsonObject.optJSONArray("testimonials"));
                }

                if (isEmpty) {
                    emptyRelBase.setVisibility(View.VISIBLE);
                } else {
                    emptyRelBase.setVisibility(View.GONE);
                }

            }

            // Same testimonial mapping as the other loader: content, username and id become text,
            // title and content id, bound to the pager with its dot indicator.
            private void parsetesTimonials(JSONArray jsonTestimonials) {

                TimonialsModels = new ArrayList<ProfileListItemModel>();
                ProfileListItemModel listItemModel = null;
                JSONObject testimonialsObject = null;
                for (int i = 0; i < jsonTestimonials.length(); i++) {
                    listItemModel = new ProfileListItemModel();
                    testimonialsObject = jsonTestimonials.optJSONObject(i);
                    if (Utils.checkHasOrNull(testimonialsObject, "content"))
                        listItemModel.setItemText(testimonialsObject.optString("content"));
                    if (Utils.checkHasOrNull(testimonialsObject, "username"))
                        listItemModel.setItemTitle(testimonialsObject.optString("username"));
                    if (Utils.checkHasOrNull(testimonialsObject, "id"))
                        listItemModel.setContentId(testimonialsObject.optString("id"));
                    listItemModel.setType("two_text");
                    listItemModel.setTypeFrom("TIMONIALS");
                    TimonialsModels.add(listItemModel);
                }


                TestimonialsViewPagerAdapter testimonialsViewPagerAdapter = new TestimonialsViewPagerAdapter(DoctorsProfile.this, TimonialsModels);
                viewPagerTestimonials.setAdapter(testimonialsViewPagerAdapter);

                CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.titles);
                indicator.setViewPager(viewPagerTestimonials);
                if (TimonialsModels.size() == 0) {
                    myPostsLayoutTestimonials.setVisibility(View.GONE);
                }
            }

            // Here, one or two achievements hide the view-all link and its row, and a single one
            // shrinks the container to 70%. Three or more keep the link at full height.
            private void parseAchievements(JSONArray Achievements) {

                if (Achievements.length() == 0) {
                    myPostsLayoutAchievements.setVisibility(View.GONE);
                } else {
                    myPostsLayoutAchievements.setVisibility(View.VISIBLE);
                }

                AchievementsmModels = new ArrayList<ProfileListItemModel>();
                ProfileListItemModel listItemModel = null;
                JSONObject achievementsObject = null;
                for (int i = 0; i < Achievements.length(); i++) {
                    listItemModel = new ProfileListItemModel();
                    achievementsObject = Achievements.optJSONObject(i);
                    String itemText = "";
                    if (Utils.checkHasOrNull(achievementsObject, "recognition"))
                        itemText += achievementsObject.optString("recognition");
                    if (Utils.checkHasOrNull(achievementsObject, "yearOfRecognition"))
                        itemText += " - " + achievementsObject.optString("yearOfRecognition");
                    if (Utils.checkHasOrNull(achievementsObject, "recognitionComment"))
                        itemText += "  " + achievementsObject.optString("recognitionComment");

                    listItemModel.setItemText(itemText);
                    if (Utils.checkHasOrNull(achievementsObject, "id"))
                        listItemModel.setContentId(achievementsObject.optString("id"));
                    listItemModel.setImageResorseId(R.drawable.achievements_doctor_profile_page);


                    AchievementsmModels.add(listItemModel);
                }


                // The adapter again gets min(size, 2), with the full list kept for view-all.
                int PracticeLocationModelSize = 0;
                if (AchievementsmModels.size() > 2) {
                    PracticeLocationModelSize = 2;
                } else {
                    PracticeLocationModelSize = AchievementsmModels.size();
                }

                DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, AchievementsmModels, PracticeLocationModelSize);


                listViewAchievements.setAdapter(doctorProfileListAdapter);

                if (AchievementsmModels.size() == 0) {
                    myPostsLayoutAchievements.setVisibility(View.GONE);
                } else if (AchievementsmModels.size() > 2) {
                } else {
                    textViewViewAllAchievements.setVisibility(View.INVISIBLE);
                    baseLayoutViewAllAchievements.setVisibility(View.GONE);

                    if (AchievementsmModels.size() != 2) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutAchievements.getLayoutParams().height * RIPPLE_VIEW_HEIGHT));
                        myPostsLayoutAchievements.setLayoutParams(layoutParams);
                        myPostsLayoutAchievements.invalidate();
                    }

                }

            }

            // Work experience in this loader follows the achievements rules just above: the link
            // is hidden for one or two items, and only one item shrinks.
            private void parseWorkExperience(JSONArray WorkExperience) {


                WorkExperienceModels = new ArrayList<ProfileListItemModel>();
                myPostsLayoutWorkExperience.setVisibility(View.VISIBLE);
                ProfileListItemModel listItemModel = null;
                JSONObject WorkExperienceObject = null;
                for (int i = 0; i < WorkExperience.length(); i++) {
                    listItemModel = new ProfileListItemModel();
                    WorkExperienceObject = WorkExperience.optJSONObject(i);
                    String itemText = "";
                    if (Utils.checkHasOrNull(WorkExperienceObject, "hospitalName"))
                        itemText += WorkExperienceObject.optString("hospitalName");
                    if (Utils.checkHasOrNull(WorkExperienceObject, "address"))
                        itemText += "\n" + WorkExperienceObject.optString("address");
                    if (Utils.checkHasOrNull(WorkExperienceObject, "designation"))
                        itemText += "\n" + WorkExperienceObject.optString("designation");

                    listItemModel.setItemText(itemText);
                    if (Utils.checkHasOrNull(WorkExperienceObject, "id"))
                        listItemModel.setContentId(WorkExperienceObject.optString("id"));
                    listItemModel.setImageResorseId(R.drawable.work_experience_doctor_profile_page);


                    WorkExperienceModels.add(listItemModel);
                }


                int PracticeLocationModelSize = 0;
                if (WorkExperienceModels.size() > 2) {
                    PracticeLocationModelSize = 2;
                } else {
                    PracticeLocationModelSize = WorkExperienceModels.size();
                }

                DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, WorkExperienceModels, PracticeLocationModelSize);


                listViewWorkExperience.setAdapter(doctorProfileListAdapter);


                // Zero items hide the section, and three or more leave it unchanged.
                if (WorkExperienceModels.size() == 0) {
                    myPostsLayoutWorkExperience.setVisibility(View.GONE);
                } else if (WorkExperienceModels.size() > 2) {
                } else {
                    textViewViewAllWorkExperience.setVisibility(View.INVISIBLE);
                    baseLayoutViewAllWorkExperience.setVisibility(View.GONE);

                    if (WorkExperienceModels.size() != 2) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutWorkExperience.getLayoutParams().height * RIPPLE_VIEW_HEIGHT));
                        myPostsLayoutWorkExperience.setLayoutParams(layoutParams);
                        myPostsLayoutWorkExperience.invalidate();
                    }
                }
            }


            // Builds one consultations_location item per consultation, titled by organizationName.
            // Address parts come from its location object: address, street, city, stateName and
            // countryName, joined with ", " when non-blank and with no zip. The items are bound to
            // the practice-location list view.
            private void parseConsultations(JSONArray jsonConsultations) {
                consultationsModels = new ArrayList<ProfileListItemModel>();
                ProfileListItemModel listItemModel = null;
                JSONObject consultationJson = null, jsonObjectLocation = null;
                for (int i = 0; i < jsonConsultations.length(); i++) {
                    listItemModel = new ProfileListItemModel();
                    consultationJson = jsonConsultations.optJSONObject(i);
                    jsonObjectLocation = consultationJson.optJSONObject("location");
                    if (Utils.checkHasOrNull(consultationJson, "organizationName"))
                        listItemModel.setItemTitle(consultationJson.optString("organizationName"));
                    String fullAddress = "";
                    if (Utils.checkHasOrNull(jsonObjectLocation, "address"))
                        fullAddress += jsonObjectLocation.optString("address").trim().length() != 0 ? jsonObjectLocation.optString("address") : "";
                    if (Utils.checkHasOrNull(jsonObjectLocation, "street"))
                        fullAddress += jsonObjectLocation.optString("street").trim().length() != 0 ? ", " + jsonObjectLocation.optString("street") : "";
                    if (Utils.checkHasOrNull(jsonObjectLocation, "city"))
                        fullAddress += jsonObjectLocation.optString("city").trim().length() != 0 ? ", " + jsonObjectLocation.optString("city") : "";
                    if (Utils.checkHasOrNull(jsonObjectLocation, "stateName"))
                        fullAddress += jsonObjectLocation.optString("stateName").trim().length() != 0 ? ", " + jsonObjectLocation.optString("stateName") : "";
                    if (Utils.checkHasOrNull(jsonObjectLocation, "countryName"))
                        fullAddress += jsonObjectLocation.optString("countryName").trim().length() != 0 ? ", " + jsonObjectLocation.optString("countryName") : "";
                    listItemModel.setType("consultations_location");
                    listItemModel.setItemText(fullAddress);

                    listItemModel.setImageResorseId(R.drawable.practice_location_grey);
                    consultationsModels.add(listItemModel);
                }


                // The same two-item cap, written with <= 2. This section never shrinks and never
                // changes its view-all link.
                int PracticeLocationModelSize = 0;
                if (consultationsModels.size() <= 2) {
                    PracticeLocationModelSize = consultationsModels.size();
                } else {
                    PracticeLocationModelSize = 2;
                }

                DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, consultationsModels, PracticeLocationModelSize);
                listViewConsultationsPracticeLocation.setAdapter(doctorProfileListAdapter);


                if (consultationsModels.size() == 0) {
                    myPostsLayoutConsultationsPracticeLocation.setVisibility(View.GONE);
                }

            }

            // Same post mapping as the other loader: text, description, title, id, first-resource
            // image URL, and the last-match video frame or featured image.
            private void parsePosts(JSONArray doctorPost) {


                PostsModels = new ArrayList<ProfileListItemModel>();
                ProfileListItemModel listItemModel = null;
                JSONObject postsObject = null;
                for (int i = 0; i < doctorPost.length(); i++) {
                    listItemModel = new ProfileListItemModel();
                    postsObject = doctorPost.optJSONObject(i);
                    if (Utils.checkHasOrNull(postsObject, "postSnippet"))
                        listItemModel.setItemText(postsObject.optString("postSnippet"));
                    if (Utils.checkHasOrNull(postsObject, "description"))
                        listItemModel.setDescription(postsObject.optString("description"));
                    if (Utils.checkHasOrNull(postsObject, "title"))
                        listItemModel.setItemTitle(postsObject.optString("title"));
                    if (Utils.checkHasOrNull(postsObject, "id"))
                        listItemModel.setContentId(postsObject.optString("id"));

                    if (Utils.checkHasOrNull(postsObject, "resources")) {
                        try {
                            JSONArray array = postsObject.getJSONArray("resources");
                            if (array.length() > 0) {
                                JSONObject imageObject = array.getJSONObject(0);
                                if (Utils.checkHasOrNull(imageObject, "sourceUrl"))
                                    listItemModel.setImageUrl(imageObject.optString("sourceUrl"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The second pass over resources tolerates a non-array value through
                    // optJSONArray, while the first pass throws and prints.
                    if (Utils.checkHasOrNull(postsObject, "resources")) {
                        try {
                            JSONArray array = postsObject.optJSONArray("resources");
                            if (array != null)
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject imageObject = array.getJSONObject(j);
                                    if (Utils.checkHasOrNull(imageObject, "videoframe"))
                                        listItemModel.setVideoFrame(imageObject.optString("videoframe"));
                                    else if (Utils.checkHasOrNull(imageObject, "sourceUrl"))
                                        listItemModel.setFeaturedImage(imageObject.optString("sourceUrl"));
                                }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    listItemModel.setType("two_text");
                    listItemModel.setTypeFrom("POSTS");
                    PostsModels.add(listItemModel);
                }


                int PostsModelsSize = 0;
                if (PostsModels.size() > 2) {
                    PostsModelsSize = 2;
                } else {
                    PostsModelsSize = PostsModels.size();
                }

                DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, PostsModels, PostsModelsSize);
                listViewPosts.setAdapter(doctorProfileListAdapter);


                // As in the other loader, only a single post shrinks the container to 70%.
                if (PostsModels.size() == 0) {
                    myPostsLayoutPosts.setVisibility(View.GONE);
                } else if (PostsModels.size() > 2 || PostsModels.size() == 2) {
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutPosts.getLayoutParams().height * RIPPLE_VIEW_HEIGHT));
                    myPostsLayoutPosts.setLayoutParams(layoutParams);
                    myPostsLayoutPosts.invalidate();
                }


            }

            // Same specialization mapping as the other loader: specialistName with the
            // qualification icon.
            private void parseMedicalSpecializations(JSONArray MedicalSpecializations) {


                MedicalSpecializationsModels = new ArrayList<ProfileListItemModel>();
                ProfileListItemModel listItemModel = null;
                JSONObject MedicalSpecializationsObject = null;
                for (int i = 0; i < MedicalSpecializations.length(); i++) {
                    listItemModel = new ProfileListItemModel();
                    MedicalSpecializationsObject = MedicalSpecializations.optJSONObject(i);
                    if (Utils.checkHasOrNull(MedicalSpecializationsObject, "specialistName"))
                        listItemModel.setItemText(MedicalSpecializationsObject.optString("specialistName"));
                    if (Utils.checkHasOrNull(MedicalSpecializationsObject, "id"))
                        listItemModel.setContentId(MedicalSpecializationsObject.optString("id"));
                    listItemModel.setImageResorseId(R.drawable.qualification_doctor_profile_page);

                    MedicalSpecializationsModels.add(listItemModel);
                }


                int MedicalSpecializationsModelsSize = 0;
                if (MedicalSpecializationsModels.size() > 2) {
                    MedicalSpecializationsModelsSize = 2;
                } else {
                    MedicalSpecializationsModelsSize = MedicalSpecializationsModels.size();
                }


                DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, MedicalSpecializationsModels, MedicalSpecializationsModelsSize);
                listViewmedicalSpecializations.setAdapter(doctorProfileListAdapter);


                // One or two items hide the view-all link, a single item also shrinks, and three
                // or more stay unchanged.
                if (MedicalSpecializationsModels.size() == 0) {
                    myPostsLayoutmedicalSpecializations.setVisibility(View.GONE);
                } else if (MedicalSpecializationsModels.size() > 2) {
                } else {
                    textViewViewAllmedicalSpecializations.setVisibility(View.INVISIBLE);
                    baseLayoutViewAllmedicalSpecializations.setVisibility(View.GONE);

                    if (MedicalSpecializationsModels.size() != 2) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutmedicalSpecializations.getLayoutParams().height * RIPPLE_VIEW_HEIGHT));
                        myPostsLayoutmedicalSpecializations.setLayoutParams(layoutParams);
                        myPostsLayoutmedicalSpecializations.invalidate();
                    }
                }


            }

            // Same academic text format as the other loader: "Q - Y from C".
            private void parseAcademics(JSONArray doctorsAcademics) {

                AcademicsModels = new ArrayList<ProfileListItemModel>();
                ProfileListItemModel listItemModel = null;
                JSONObject doctorsAcademicsObject = null;
                for (int i = 0; i < doctorsAcademics.length(); i++) {
                    listItemModel = new ProfileListItemModel();
                    doctorsAcademicsObject = doctorsAcademics.optJSONObject(i);
                    String itemText = "";
                    if (Utils.checkHasOrNull(doctorsAcademicsObject, "qualification"))
                        itemText += doctorsAcademicsObject.optString("qualification");
                    if (Utils.checkHasOrNull(doctorsAcademicsObject, "yearOfGraduation"))
                        itemText += " - " + doctorsAcademicsObject.optString("yearOfGraduation");
                    if (Utils.checkHasOrNull(doctorsAcademicsObject, "college"))
                        itemText += " from " + doctorsAcademicsObject.optString("college");

                    listItemModel.setItemText(itemText);
                    if (Utils.checkHasOrNull(doctorsAcademicsObject, "id"))
                        listItemModel.setContentId(doctorsAcademicsObject.optString("id"));
                    listItemModel.setImageResorseId(R.drawable.qualification_doctor_profile_page);


                    AcademicsModels.add(listItemModel);
                }


                int AcademicsModelsModelSize = 0;
                if (AcademicsModels.size() > 2) {
                    AcademicsModelsModelSize = 2;
                } else {
                    AcademicsModelsModelSize = AcademicsModels.size();
                }

                DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, AcademicsModels, AcademicsModelsModelSize);

                listViewAcademics.setAdapter(doctorProfileListAdapter);


                if (AcademicsModels.size() == 0) {
                    myPostsLayoutAcademics.setVisibility(View.GONE);
                } else if (AcademicsModels.size() > 2) {
                } else {
                    textViewViewAllAcademics.setVisibility(View.INVISIBLE);
                    baseLayoutViewAllAcademics.setVisibility(View.GONE);

                    // setLayoutParams requests a new layout on its own, so the 70% height takes
                    // effect without invalidate.
                    if (AcademicsModels.size() != 2) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutAcademics.getLayoutParams().height * RIPPLE_VIEW_HEIGHT));
                        myPostsLayoutAcademics.setLayoutParams(layoutParams);
                    }
                }


            }


        });
    }

    /**
     * Cuts the text to its first 270 characters and appends "... read more". Only " read more" is
     * clickable: the span starts at 273, after the three dots, and ends at 283. The text must be
     * at least 270 characters long, or substring throws. A click swaps in the full text through
     * addReadLess.
     */
    private void addReadMore(final String text, final TextView textView) {
        final int MAXLINE = 270;
        int arraySize = MAXLINE + 3;
        SpannableString ss = new SpannableString(text.substring(0, MAXLINE) + "... read more");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                addReadLess(text, textView);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // getColor with a theme exists only from API 23 (M); older devices use the
                // overload without a theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    ds.setColor(getResources().getColor(R.color.app_label_color, DoctorsProfile.this.getTheme()));
                else
                    ds.setColor(getResources().getColor(R.color.app_label_color));
            }
        };
        ss.setSpan(clickableSpan, arraySize, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        // LinkMovementMethod routes touches on the TextView to the ClickableSpan; without it the
        // link text would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the whole text followed by " read less". length - 10 is where those ten characters
     * start, so the span covers exactly that suffix. A click returns to the truncated form through
     * addReadMore.
     */
    private void addReadLess(final String text, final TextView textView) {
        SpannableString ss = new SpannableString(text + " read less");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                addReadMore(text, textView);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    ds.setColor(getResources().getColor(R.color.app_label_color, DoctorsProfile.this.getTheme()));
                else
                    ds.setColor(getResources().getColor(R.color.app_label_color));

            }
        };
        ss.setSpan(clickableSpan, ss.length() - 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * set the actionbar
     */
    private void setUpActionBar() {

        // Every FetchCachedResponse on this screen receives the progress view taken from this
        // action bar, so this method must run before any fetch. Back finishes the activity; the
        // other action and search callbacks do nothing.
        CustomActionBar customActionBar = new CustomActionBar(DoctorsProfile.this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.doctors_profile_title_texe);
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onSearchButtonClick(String txtSearch) {

            }
        });
        customActionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        });
    }

    /**
     * Returns the name this activity reports when BaseActivity asks for its id.
     */
    @Override
    protected String getActivityId() {
        return "DoctorsProfile";
    }

    /**
     * The layout that holds every id init looks up.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_doctor_profile_ui;
    }
}
