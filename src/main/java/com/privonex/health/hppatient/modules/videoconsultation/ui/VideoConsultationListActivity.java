/*
 * Shows the patient's video consultations as a paged list, loading each page from the video
 * consultation list endpoint through FetchCachedResponse and turning each JSON appointment into a
 * ListModel row, with header and footer rows around them. onCreate sets up the action bar, views
 * and listeners, may jump straight to booking based on intent extras, and then loads the first
 * page; onResume loads the first page again. Paging state (offset, max, totalCount) and the
 * isApiCalling and isEndIsOnQueue flags are shared by callVideoList, onEndReached and the response
 * callbacks, so a new request is dropped while one is running. A dropped scroll-end request can be
 * replayed after a first-page or refresh load finishes. onActivityResult chains the booking,
 * payment and video chat screens, and reloads the rows already shown when some of them return.
 */
package com.privonex.health.hppatient.modules.videoconsultation.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.recyclerview.CustomRecyclerView;
import com.privonex.health.hppatient.dialog.InviteMyDoctorDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.download.FileDownloadManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.ServicesModel;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.privonex.health.hppatient.modules.consultation.model.Encounter;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.modules.videoconsultation.adapter.VideoConsultationAdapter;
import com.privonex.health.hppatient.modules.videoconsultation.dialog.FilterDialog;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the video consultation list, its paging state and the result handling for the
 * screens it opens; the layout and activity id come through the BaseActivity overrides below.
 */
@SuppressWarnings("ALL")
public class VideoConsultationListActivity extends BaseActivity
{

    /*
     * Listview components
     */

    public CustomRecyclerView listView;
    /**
     * Adapter built in init over the same listModels instance; parseResponse passes rows to it
     * through addListModels, and the list filter is applied inside it by setFilter.
     */
    public VideoConsultationAdapter listAdapter;
    /**
     * Rows built from the latest response. parseResponse clears this list only when the response
     * status is true, then appends header, appointment and footer rows before handing it to the
     * adapter.
     */
    public ArrayList<ListModel> listModels;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each value
     * only has to differ from the others.
     */
    private int START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP = 1983;
    private int START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST = 1984;
    private int START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY=1996;

    private int START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW=1986;
    /**
     * Download manager whose activity lifecycle hooks are called from onResume and onPause.
     */
    public FileDownloadManager fileDownloadManager;
    public FloatingCircleButton circleBookVIdeoApp;
    /**
     * Tapping this view opens FilterDialog; the saved filter string goes to listAdapter.setFilter.
     */
    public RelativeLayout filterBase;
    /**
     * Progressbar view
     */
    View progressViewLayout;
    Context context;
    /**
     * Consultation type values sent as the TYPE extra; this screen sends TYPE_VIDEO to the doctor
     * list and booking screens.
     */
    String TYPE_CLINIC="PHYSICAL_CONSULTATION";
    String TYPE_VIDEO="VIDEO_CONSULTATION";
    String TYPE_TEXT_CONSULTATION="QUESTIONS";

    /**
     * offset is how many rows have been asked for so far and grows by max after each live page
     * load. For example, the first load asks offset=0&max=10 and then sets offset to 10, and the
     * next page asks offset=10&max=10. totalCount is the server total, kept from the last response
     * that carried it.
     */
    private int offset      = 0;
    private int max         = 10;
    private int totalCount = 0;
    /**
     * isApiCalling is set when a request starts and cleared by the live or error callback; while
     * it is set, callVideoList returns without sending anything.
     */
    private boolean isApiCalling = false;
    /**
     * Records that a scroll-end page request was dropped while another request was running, so the
     * live callback can replay it.
     */
    private boolean isEndIsOnQueue = false;

    /**
     * Cleared after the first fade animation ends, so later calls to hideAndShowAddButton no
     * longer attach an animation to the button.
     */
    boolean needAnimation=true;

    /**
     * The order of steps matters. setUpActionBar fills progressViewLayout, which callVideoList
     * passes to FetchCachedResponse, and init creates the views that setAction wires. getExtras
     * runs only on a fresh start, so a recreated activity does not open booking again. initRv then
     * loads the first page. The first-page call from onResume is dropped while this one is still
     * running, and because it is a first-page call it is not queued.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context=this;
        setUpActionBar();
        init();
        setAction();
        if(savedInstanceState==null) getExtras();
        initRv();

    }

    /**
     * Handles two independent extras, so both can act at once. A GO value of
     * BOOKNEWVIDEOAPPOINTMENT (case-insensitive) opens the doctor list. An ASK_CLICK_FROM value of
     * "doctor profile" or "my doctors" logs the booking event and opens BookNewAppointmentUpdated
     * directly, with the doctor UUID, logo and practice location copied from this intent. The
     * booking result comes back through the NEW_VIDEO_APP branch of onActivityResult.
     */
    private void getExtras() {
        if(getIntent().getExtras()!=null)
        {
            if(getIntent().getExtras().getString("GO")!=null) {
                String go=getIntent().getExtras().getString("GO");
                if("BOOKNEWVIDEOAPPOINTMENT".equalsIgnoreCase(go)) {

                    goToNewBook("consultation");
                }
            }
            String clickFrom=getIntent().getExtras().getString("ASK_CLICK_FROM");
            System.out.println("1555455555555"+getIntent().getExtras().getString("practiceLocation"));
            if(clickFrom!=null && !clickFrom.trim().isEmpty())
            {
                if(clickFrom.equalsIgnoreCase("doctor profile") || clickFrom.equalsIgnoreCase("my doctors"))
                {
                    trackWithProperties(AnalyticsEvents.EVENT_BOOK_APPOINTMENT_CLICKED).put(AnalyticsProperties.PROPERTY_FROM,clickFrom).put(AnalyticsProperties.PROPERTY_TYPE,"video").track();

                    Intent bookNewVideoConsultation = new Intent(this, BookNewAppointmentUpdated.class);
                    bookNewVideoConsultation.putExtra("ORGANIZATIONID",AppPreference.getOrganizationUUId(getApplicationContext()));
                    bookNewVideoConsultation.putExtra("LOGOURL",getIntent().getExtras().getString("LOGOURL"));
                    bookNewVideoConsultation.putExtra("TYPE",TYPE_VIDEO);
                    bookNewVideoConsultation.putExtra("DOCTOR_UUID",getIntent().getExtras().getString("DOCTOR_UUID"));
                    bookNewVideoConsultation.putExtra("practiceLocation",getIntent().getExtras().getString("practiceLocation"));
                    bookNewVideoConsultation.putExtra("FROM", "VideoConsultationListActivity");
                    startActivityForResult(bookNewVideoConsultation, START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP);
                }
            }
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_video_consultation_list_activity;
    }

    @Override
    protected String getActivityId() {
        // Identifier this screen reports to BaseActivity.
        return "VideoConsultationListActivity";
    }

    /**
     * Intilize all control from xml
     */
    private void init()
    {
        // The adapter is attached to the empty listModels before any request runs, so
        // parseResponse can read listAdapter.getItemCount() on the first response and see 0.
        fileDownloadManager  =   new FileDownloadManager(this);
        listView                =   (CustomRecyclerView) findViewById(R.id.listView);
        // Default empty-state texts; parseResponse restores these when the list is empty but the
        // org count is not 0.
        listView.setInfoText(new int[] { R.string.video_empty_text_1,
                R.string.video_empty_text_2, R.string.video_empty_buton_text });
        filterBase=findViewById(R.id.filterBase);
        circleBookVIdeoApp=findViewById(R.id.circleBookVIdeoApp);
        listModels=new ArrayList<>();
        listAdapter             =   new VideoConsultationAdapter(this,listModels);
        listView.setAdapter(listAdapter);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getApplicationContext());
        listView.setLayoutManager(linearLayoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());

    }


    /**
     * Builds a two-second alpha animation whose direction depends on show, and attaches it to the
     * booking button only while needAnimation is true. When the animation ends, the listener
     * leaves the button visible and clears needAnimation, so later calls create an animation that
     * is never attached.
     */
    public void hideAndShowAddButton(boolean show)
    {

        AlphaAnimation alphaAnimation = null;

        if (show) {

            alphaAnimation = new AlphaAnimation(1f, 0f);

        }else {
            alphaAnimation = new AlphaAnimation(0f, 1f);
        }
        alphaAnimation.setDuration(2000);
        if (needAnimation)
        circleBookVIdeoApp.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                 needAnimation=false;
                 circleBookVIdeoApp.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });



    }
    /**
     * SEt action for all buttons
     */
    private void setAction()
    {
        // Wires the filter dialog, the booking button, the empty-list listener, pull-to-refresh
        // and the end-of-list pagination listener.
        filterBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterDialog    filterDialog    =   new FilterDialog(VideoConsultationListActivity.this, new FilterDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String filter)
                    {
                        listAdapter.setFilter(filter);
                    }
                });
                // The transparent window background lets the dialog's own layout define what is
                // drawn.
                filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                filterDialog.show();
            }
        });

        // The list shows its initial loading state until parseResponse sets NORMAL; a cached
        // response with no rows keeps this state on screen.
        listView.setRvState(CustomRecyclerView.RVState.INI_LOAGING);


        // The booking button is shown only when AppPreference.isVideoStatus is true; the empty
        // listener below applies the same rule each time the list becomes empty or non-empty.
        if(!AppPreference.isVideoStatus(context))
         {
             circleBookVIdeoApp.setVisibility(View.GONE);
         }else circleBookVIdeoApp.setVisibility(View.VISIBLE);

         // Opens the doctor list for video consultations directly; this path does not log the
         // analytics event that goToNewBook logs.
         circleBookVIdeoApp.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 Intent selectDoctorIntent = new Intent(VideoConsultationListActivity.this, HPListTypeList.class);
                 selectDoctorIntent.putExtra("TYPE", TYPE_VIDEO);
                 Utils.startActivityWithDelay(VideoConsultationListActivity.this, selectDoctorIntent);
             }
         });

        listView.setIsEmptyListener(isEmpty ->{
            if(!AppPreference.isVideoStatus(context)){
                circleBookVIdeoApp.setVisibility(View.GONE);
            }else circleBookVIdeoApp.setVisibility(View.VISIBLE);
        });

        SwipeRefreshLayout swipeRefreshLayout   =   listView.getSwipeRL();

        listView.refreshEnable(true);

        // Pull-to-refresh reloads from offset 0 through initRv, replacing the rows instead of
        // appending to them.
        swipeRefreshLayout.setOnRefreshListener(this::initRv);

        listView.setOnEndListner(this::onEndReached);


    }

    /**
     * Asks for the next page only while the server total is larger than the rows requested so far.
     * With totalCount 25, pages are requested at offsets 10 and 20; after the third page offset is
     * 30, and nothing more is requested.
     */
    private void onEndReached()
    {
        if (totalCount > offset) {

            callVideoList(false, false,false);
        }
    }

    /**
     * Loads the first page without the loader and without a refresh of the current range; it is
     * used by onCreate and pull-to-refresh.
     */
    private void initRv()
    {
        callVideoList(true, false,false);
    }

    //Go to New Appointment Window
    private void goToNewBook(String clickFrom) {

        // Logs the booking click with where it came from, then opens the doctor list for video
        // consultations. No request code is used, so nothing returns to onActivityResult from this
        // path.
        trackWithProperties(AnalyticsEvents.EVENT_BOOK_APPOINTMENT_CLICKED).put(AnalyticsProperties.PROPERTY_FROM,clickFrom).put(AnalyticsProperties.PROPERTY_TYPE,"video").track();

        Intent selectDoctorIntent = new Intent(this, HPListTypeList.class);
        selectDoctorIntent.putExtra("TYPE", TYPE_VIDEO);
        Utils.startActivityWithDelay(this, selectDoctorIntent);

    }

    /**
     * Runs before onResume. When a refresh starts here, it sets isApiCalling, so the first-page
     * call from onResume is dropped while the refresh is in progress.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);


        // Returning from the video chat window or from payment reloads every row loaded so far,
        // using the same-data form of callVideoList.
        if(requestCode==START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW)
        {
            callVideoList(false, false,true);
        }
        if(requestCode==START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY)
        {
            callVideoList(false, false,true);
        }
        // Booking result. REFRESH_OR_NOT reloads the loaded rows. The IS_RESPONSE JSON is then
        // parsed into an AppointmentsModel and given APPOINTMENT_ID as its uuid, and when
        // IS_APPOINTMENT_PAID is true the payment gateway opens with that model, reporting back
        // through the AFTER_PAY code.
        if(requestCode==START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP)
        {
            Log.v("LOG", "16Jul2015  START_ACTIVITY_ON_RESULT_CODE");
            if(data!=null && data.getExtras()!=null)
            {
                boolean refresh=data.getBooleanExtra("REFRESH_OR_NOT", false);
                String appointment_id=data.getStringExtra("APPOINTMENT_ID");
                boolean isAppointmentPaid=data.getBooleanExtra("IS_APPOINTMENT_PAID", false);
                String isResponseObject=data.getStringExtra("IS_RESPONSE");


                if(refresh)
                {
                    callVideoList(false, false,true);
                }

                AppointmentsModel appointmentsModel   =   new AppointmentsModel();
                appointmentsModel                       =   parseAppointmentResponse(isResponseObject);
                appointmentsModel.setUuid(appointment_id);
                if(isAppointmentPaid){
                    Intent appPaymentGateway    =   new Intent(VideoConsultationListActivity.this, AppPaymentGatewayActivity.class);
                    appPaymentGateway.putExtra("MODEL",appointmentsModel);
                    appPaymentGateway.putExtra("APPOINTMENT_UUID",appointmentsModel.getUuid());
                    startActivityForResult(appPaymentGateway,START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY);
                }
            }}
        else
        if(requestCode==START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST)
        {
            // A doctor-selection result is forwarded to BookNewAppointmentUpdated with the
            // NEW_VIDEO_APP code, so the booking outcome comes back through the branch above. This
            // branch is in the else of that NEW_VIDEO_APP check, so it runs only for other request
            // codes.
            if(data!=null && data.getExtras()!=null)
            {
                String organizationId       =   data.getExtras().getString("ORGANIZATIONID");
                String logoUrl              =   data.getExtras().getString("LOGOURL");
                String doctorUuid           =   data.getExtras().getString("DOCTOR_UUID");
                String type             =   data.getExtras().getString("TYPE");
                String from               =   data.getExtras().getString("FROM");

                Intent bookAnAppointment    =   new Intent(this, BookNewAppointmentUpdated.class);
                bookAnAppointment.putExtra("ORGANIZATIONID",organizationId);
                bookAnAppointment.putExtra("LOGOURL",logoUrl);
                bookAnAppointment.putExtra("TYPE",type);
                bookAnAppointment.putExtra(".", from);
                bookAnAppointment.putExtra("DOCTOR_UUID",doctorUuid);
                startActivityForResult(bookAnAppointment, START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP);
            }
        }
    }

    /**
     * isFirstApi restarts paging at offset 0 and clears the adapter on the live response.
     * isSameDataUpdate reloads the range already shown without moving offset. With both false, the
     * call loads the next page and appends it. showLoader controls the progress view that
     * FetchCachedResponse shows.
     */
    public void callVideoList(boolean isFirstApi, boolean showLoader,boolean isSameDataUpdate) {

        // Only a plain page request is remembered when a call is dropped; first-page and refresh
        // calls made during a running request are dropped for good.
        if (isApiCalling == true) {
            this.isEndIsOnQueue = isFirstApi || isSameDataUpdate ? false : true;
            return;
        }

        isApiCalling = true;

        if (isFirstApi) {
            offset = 0;
        }

        String url = "";

        // A refresh asks for everything loaded so far in one request. After two pages offset is
        // 20, so the URL carries offset=0&max=20. If nothing has loaded yet, offset is 0 and max=0
        // is sent.
        if(isSameDataUpdate){
            url = ApiConstant.VIDEO_CONSULTATION_LIST +Utils.getTimeZoneMin() + "&token=" + AppPreference.getAuthToken(this)+"&offset=0&max=" + offset ;
        } else {
            url = ApiConstant.VIDEO_CONSULTATION_LIST +Utils.getTimeZoneMin() + "&token=" + AppPreference.getAuthToken(this)+"&offset=" + offset + "&max=" + max;

        }

        Log.v("LOG","29Jun2015 Video URl "+url);
        // isFirstApi is passed on to getCachedResponse. Cached data comes back through
        // responseFromCache, and the network result through responseFromLive or
        // responseFromLiveError.
        new FetchCachedResponse(VideoConsultationListActivity.this, url,showLoader, progressViewLayout).
                getCachedResponse(isFirstApi, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response)
                    {
                        // A cached response always replaces the adapter contents, and it leaves
                        // offset and isApiCalling alone, so the later live response still decides
                        // paging.
                        listAdapter.clearAdapter();
                        parseResponse(response,true);
                    }

                    @Override
                    public void responseFromLive(String response)
                    {
                        // First-page and refresh responses clear the adapter so rows are replaced
                        // instead of appended.
                        if (isFirstApi || isSameDataUpdate) {
                            listAdapter.clearAdapter();
                        }

                        // Offset advances by max before parsing, for first-page and page loads
                        // only; a refresh keeps the current range size.
                        if(!isSameDataUpdate){
                            offset += max;
                        }

                        parseResponse(response, false);
                        isApiCalling = false;

                        // A queued page request is replayed only when the request that just
                        // finished was a first-page or refresh load; the flag is cleared in every
                        // case.
                        if (isEndIsOnQueue) {

                            if(isFirstApi || isSameDataUpdate) {
                                onEndReached();
                            }

                            isEndIsOnQueue = false;
                        }
                    }

                    @Override
                    public void responseFromLiveError(String error)
                    {
                        // On error, the refresh indicator stops and the guard is released; offset
                        // is unchanged, so the next scroll end asks for the same page again.
                        listView.refresh(false);
                        isApiCalling = false;
                    }
                });
    }

    /**
     * Parse response from string and update the list.
     * @param jsonStringResponse
     * @param isCacheResponse
     */
    private void parseResponse(String jsonStringResponse, boolean isCacheResponse)
    {
        // Builds rows into listModels: a past header and past rows, then an upcoming header (only
        // when the adapter is empty) and upcoming rows, then an optional footer. It then hands
        // them to the adapter and stops the refresh indicator. A response without a status key
        // returns before any of this, and any JSONException goes to the catch below.
        try
        {
            JSONObject jsonObject   =   new JSONObject(jsonStringResponse);


             /*
            Check whether status field exits or not.
             */
            if (!jsonObject.has("status"))
                return;

            /**
             * Check whether status field is true or not.
             */
            if (jsonObject.optBoolean("status"))
                listModels.clear();

            // When totalCount is missing, the previous value stays and keeps driving onEndReached
            // and the footer choice.
            if(jsonObject.has("totalCount")){

                totalCount = jsonObject.getInt("totalCount");
            }

            Log.v("LOG","15Dec2018 parseResponse"+jsonObject);
            // The appointments array is required; if it is missing, getJSONArray throws and the
            // catch at the end stops the refresh indicator. pastAppointments is optional and stays
            // an empty array when absent.
            JSONArray jsonAppointments  =   jsonObject.getJSONArray("appointments");
            JSONArray jsonPastAppointments  =   new JSONArray();
            try
            {
                jsonPastAppointments=jsonObject.getJSONArray("pastAppointments");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            Log.v("LOG","15Dec2018 jsonArrayAppointments"+jsonAppointments);

            // Row view types used here: "1" header, "2" appointment, "3" and "4" footers. Past
            // rows come before upcoming rows in each batch.
            if(jsonPastAppointments.length()>0)//Past Appointment
            {
                ListModel headerModel =new ListModel();
                headerModel.setViewType("1");
                headerModel.setStateId("222");
                headerModel.setViewTypeTitle(getString(R.string.video_appointment_list_label_past_consultation));
                listModels.add(headerModel);
            }

            for(int k=0;k<jsonPastAppointments.length();k++)
            {
                JSONObject  jsonAppointmentObject   =   jsonPastAppointments.getJSONObject(k);
                ListModel listModel   =   getListModel(jsonAppointmentObject);
                listModel.setViewType("2");
                listModels.add(listModel);
            }

            // The upcoming header is added only when the adapter has no rows, which is the first
            // page or a load after a clear. On later pages, the adapter's removeLoadingView is
            // called instead, before the new rows are appended.
            if(jsonAppointments.length()>0)//Upcoming Appointment
            {
                if (listAdapter.getItemCount()==0)
                {
                    ListModel headerModel =new ListModel();
                    headerModel.setViewType("1");
                    headerModel.setStateId("111");
                    headerModel.setViewTypeTitle(getString(R.string.video_appointment_list_label_upcoming_consultation));
                    listModels.add(headerModel);
                }
                else{
                    listAdapter.removeLoadingView();
                }
            }

            JSONArray jsonArray= new JSONArray();
            for (int i=0;i<jsonAppointments.length();i++)
            {
                JSONObject  jsonAppointmentObject   =   jsonAppointments.getJSONObject(i);
                ListModel listModel   =   getListModel(jsonAppointmentObject);

                listModel.setViewType("2");
                listModels.add(listModel);


                Log.v("LOG","15Dec2018 parseResponseForLoop"+jsonArray);
            }
            // A cached response with no rows returns here, keeping the initial loading state until
            // the live response arrives.
            if(isCacheResponse && listModels.isEmpty())
            {
                return;
            }

            listView.setRvState(CustomRecyclerView.RVState.NORMAL);
            if(listModels.isEmpty())
            {
                // optInt returns -1 when totalOrgCount is missing, so only an explicit 0 shows the
                // invite-doctor texts, a visible action button and the InviteMyDoctorDialog
                // action. Any other value shows the default texts, hides the action button and
                // sets its action to booking through goToNewBook.
                if(jsonObject.optInt("totalOrgCount",-1)==0)
                {
                    listView.setInfoText(new int[] { R.string.video_appointment_empty_text_1,
                            R.string.video_appointment_empty_text_2, R.string.select_doctor_empty_buton_text });
                    listView.getDoActionButtonVList().setVisibility(View.VISIBLE);
                    listView.setActionButtonClickListener(() -> {
                        trackWithProperties(AnalyticsEvents.EVENT_INVITE_DOCTOR_CLICKED).put(AnalyticsProperties.PROPERTY_FROM, "VIDEO_CONSULTATION").track();
                        InviteMyDoctorDialog inviteMyDoctorDialog   = new InviteMyDoctorDialog(this, new InviteMyDoctorDialog.OnBttonClickListener() {
                            @Override
                            public void positiveClicked() {

                            }

                            @Override
                            public void negativeClicked() {

                            }
                        });
                        inviteMyDoctorDialog.showInviteDrDialog();
                    });
                }else{
                    listView.setInfoText(new int[] { R.string.video_empty_text_1,
                            R.string.video_empty_text_2, R.string.video_empty_buton_text });
                    listView.getDoActionButtonVList().setVisibility(View.GONE);
                    listView.setActionButtonClickListener(() -> {
                        /*
                        Go to New Appointment Window
                         */
                        goToNewBook("empty list");

                    });
                }

            }

            // Footer choice. One header row is subtracted from this batch and the rows already in
            // the adapter are added. Example: a cleared adapter with a header plus 3 rows and
            // totalCount 3 gives 4 - 1 + 0 = 3, so the "3" row is added. A header plus 10 rows
            // with totalCount 25 gives 10, so the "4" row is added.
            if (totalCount != 0) {

                if (totalCount == ((listModels.size() - 1) + listAdapter.getItemCount())) {

                    ListModel listModel = new ListModel();
                    listModel.setViewType("3");
                    listModels.add(listModel);

                } else {

                    ListModel listModel = new ListModel();
                    listModel.setViewType("4");
                    listModels.add(listModel);
                }
            }

            // Rows are handed to the adapter, then the list is notified and the pull-to-refresh
            // spinner stops.
            listAdapter.addListModels(listModels);

            listView.notifyAdapter();

            listView.refresh(false);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
            listView.refresh(false);
        }
    }
    /**
     * Opens the consultation summary PDF for id. The URL carries the auth token, the language
     * mapped from the saved app locale, sourceType=5 and the user agent, and Utils.startPdfViewer
     * opens it.
     */
    public void startDawnload(String id)
    {
        String language=Utils.switchLanguage(AppPreference.getLanguageLocale( AppController.getInstance().getBaseContext()));
        Utils.startPdfViewer(ApiConstant.LOG_CONSULTATION_SUMMARYPDFLINK+id+"?&token=" + AppPreference.getAuthToken(this)+"&lang="+language+"&sourceType=5&User-agent=" + Utils.getAgent(this), this);
    }
    /**
     * Copy all bytes from the input stream to the output stream.
     *
     * @param input
     * @param output
     * @throws IOException
     */
    private void copyFile(InputStream input, OutputStream output)
            throws IOException {
        // Copies in chunks of up to 1024 bytes until read returns -1, writing only the bytes
        // actually read each time. Neither stream is closed here, so the caller owns both.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);

        }
    }

    /**
     * Every resume reloads the first page, so coming back from any other screen shows fresh data
     * from offset 0.
     */
    @Override
    protected void onResume() {
        super.onResume();

        fileDownloadManager.activityOnResume();

        Utils.callMetaData(VideoConsultationListActivity.this);
        callVideoList(true, false,false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        fileDownloadManager.activityOnPause();
    }

    /**
     * Parse string data appointment response.
     * @param apointmentRes
     * @return
     */
    private AppointmentsModel parseAppointmentResponse(String apointmentRes){
        // Expects an object with an "appointment" member and copies the date, time, timezone and
        // service offering fields that are present. Any JSONException is swallowed, so the caller
        // gets a model filled up to the point of failure, or an empty one.
        AppointmentsModel appointmentsModel   =   new AppointmentsModel();

        try {
            JSONObject  responseObject  =   new JSONObject(apointmentRes);
            JSONObject  appointment     =   responseObject.getJSONObject("appointment");

            if(Utils.checkHasOrNull(appointment,"id")){

                appointmentsModel.setId(appointment.optString("id"));
            }

            if(appointment.has("requestedDateStringcc")){
                appointmentsModel.setRequestedDate(appointment.optString("requestedDateStringcc"));
            }

            if(appointment.has("requestedTime")){

                appointmentsModel.setRequestedTime(appointment.optString("requestedTime"));
            }

            if(appointment.has("timezone")){

                appointmentsModel.setTimezone(appointment.optString("timezone"));
            }

            // The service offering is mapped into ServicesModel the same way getListModel does it,
            // one field at a time when present.
            if(Utils.checkHasOrNull(appointment,"serviceOffering")){

                JSONObject  serviceObject   =   appointment.optJSONObject("serviceOffering");
                ServicesModel servicesModel   =   new ServicesModel();

                if(serviceObject.has("id")){

                    servicesModel.setId(serviceObject.optString("id"));
                }

                if(serviceObject.has("name")){

                    servicesModel.setName(serviceObject.optString("name"));
                }

                if(serviceObject.has("offeringsType")){
                    servicesModel.setOfferingsType(serviceObject.optString("offeringsType"));

                }

                if(serviceObject.has("scheduledDurationInMins")){

                    servicesModel.setScheduledDurationInMins(serviceObject.optLong("scheduledDurationInMins"));

                }

                appointmentsModel.setServicesModel(servicesModel);
            }
        } catch (JSONException e) {
        }

        return appointmentsModel;
    }

    /**
     * Extract listmodel from json
     * @param appo
     * @return
     */
    private ListModel getListModel(JSONObject appo)
    {
        // Maps one appointment object to a row model. optString gives "" and optBoolean gives
        // false for missing keys. Any exception is caught at the end, and the model is returned
        // with the fields set up to that point.
        ListModel listModel=new ListModel();
        try {

            Log.v("LOG","01JUN2015v"+appo);


            listModel.setUUID(appo.optString("uuid"));
            listModel.setId(appo.optString("id"));

            // Service offering fields are copied only when present, so the ServicesModel keeps its
            // defaults for missing ones.
            if(Utils.checkHasOrNull(appo,"serviceOffering"))//Get Service Offering
            {
                JSONObject  serviceObject   =   appo.optJSONObject("serviceOffering");

                Log.v("LOG","FROM_LIVE_serviceOffering"+serviceObject);
                ServicesModel servicesModel   =   new ServicesModel();

                if(serviceObject.has("id")){

                    servicesModel.setId(serviceObject.optString("id"));
                }

                if(serviceObject.has("name")){

                    servicesModel.setName(serviceObject.optString("name"));
                }

                if(serviceObject.has("offeringsType")){
                    servicesModel.setOfferingsType(serviceObject.optString("offeringsType"));

                }

                if(serviceObject.has("scheduledDurationInMins")){

                    servicesModel.setScheduledDurationInMins(serviceObject.optLong("scheduledDurationInMins"));

                }

                listModel.setServicesModel(servicesModel);
            }

            if(Utils.checkHasOrNull(appo,"branch"))
            {
                JSONObject jsonBranch=null;
                try {
                    jsonBranch=appo.getJSONObject("branch");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listModel.setBranchName(jsonBranch.optString("name"));
                listModel.setBranchId(jsonBranch.optString("id"));
            }
            listModel.setScheduledDateStringcc(appo.optString("scheduledDateStringcc"));
            listModel.setScheduledTime(appo.optString("scheduledTime"));


            // Payment, fee and session fields are copied as returned. isPaid and isPastAppointment
            // become false when missing.
            listModel.setConsuStatus(appo.optString("paymentStatus"));
            listModel.setPayOnline(appo.optString("payOnline"));
            listModel.setInvoice(appo.optString("invoice"));
            listModel.setConsultationFee(appo.optString("consultationFee"));
            listModel.setPaid(appo.optBoolean("isPaid"));
            listModel.setPastAppointments(appo.optBoolean("isPastAppointment"));
            listModel.setSessionDuration(appo.optString("sessionDuration"));
            listModel.setSessionSeconds(appo.optString("sessionSeconds"));

            listModel.setStateId(appo.optString("stateId"));
            if(Utils.checkHasOrNull(appo,"organizationNote")) {
                listModel.setOrganizationNote(appo.optString("organizationNote"));
            }

            Log.v("LOG","04May2015 State id JSON "+listModel.getStateId());

            listModel.setState(appo.optString("patientState"));
            listModel.setConsuDateCC(appo.optString("requestedDateStringcc"));
            listModel.setConsuDate(appo.optString("requestedDate"));
            listModel.setConsuTime(appo.optString("requestedTime"));
            listModel.setDateString(appo.optString("requestedDateString"));

            if(Utils.checkHasOrNull(appo,"id"))
            {
                listModel.setId(appo.optString("id"));
            }
            Log.v("LOG","17Dec2018 getConsuDateCC + ID"+listModel.getConsuDate()+listModel.getId());
            // Reason is set to "" when missing, so the row never holds a null reason.
            if(Utils.checkHasOrNull(appo,"reason"))
            {
                listModel.setReason(appo.optString("reason"));
            }
            else
            {
                listModel.setReason("");
            }
            // The encounter's id goes both onto the row and into an Encounter model with its
            // publish status.
            if(Utils.checkHasOrNull(appo,"encounter")) {

                JSONObject  encounterObject   =   appo.getJSONObject("encounter");

                if(encounterObject!=null) {
                    listModel.setEncounterId(encounterObject.optString("id"));

                    Encounter encounter   =   new Encounter();


                    if(encounterObject.has("id")){

                        encounter.setId(encounterObject.optString("id"));
                    }

                    if(encounterObject.has("publishStatus")){

                        encounter.setPublishStatus(encounterObject.optString("publishStatus"));
                    }

                    listModel.setEncounter(encounter);
                }

                if(Utils.checkHasOrNull(encounterObject,"id"))
                {
                    listModel.setEncounterId(encounterObject.optString("id"));
                }

            }

            if(Utils.checkHasOrNull(appo,"user")) {

                JSONObject patientObject  =   appo.optJSONObject("user");
                if (patientObject!=null)
                {
                    listModel.setPatientProfileImage(patientObject.optString("profileIcon"));
                }
            }
            listModel.setTimezone(appo.optString("timezone"));
            listModel.setTimeDifference(appo.optString("timeDifference"));






            // duetime is read with optLong, so a missing or non-numeric value becomes 0 and the
            // rescheduled, organization and employee fields after this line are still read.
            listModel.setDuetime(appo.optLong("duetime"));

            listModel.setRescheduledByDoctor(appo.optBoolean("isRescheduledByDoctor"));


            // Organization timezone name, code and difference are copied only when the
            // organization has a timezone object.
            if(Utils.checkHasOrNull(appo,"organization"))
            {
                JSONObject organizationObject=null;
                organizationObject  =   appo.getJSONObject("organization");

                if(Utils.checkHasOrNull(organizationObject,"timezone"))
                {
                    JSONObject timezoneObject=null;
                    timezoneObject  =   organizationObject.getJSONObject("timezone");
                    listModel.setOrganizationTimezoneName(timezoneObject.optString("name"));
                    listModel.setOrganizationTimezoneCode(timezoneObject.optString("timezoneCode"));
                    listModel.setOrganizationTimeDifference(timezoneObject.optString("timeDifference"));
                }
            }



            if(Utils.checkHasOrNull(appo,"organizationTimezone"))
            {
                JSONObject organizationObject=null;
                organizationObject  =   appo.getJSONObject("organizationTimezone");

                if(Utils.checkHasOrNull(organizationObject,"name"))
                {
                    listModel.setAppointmentTimezoneName(organizationObject.optString("name"));
                }

            }

            // Doctor display fields come from requestedForEmployee when present. Otherwise the
            // organization supplies the id, uuid, display name and logo, so organization-level
            // appointments show the organization's identity. The employee id becomes "" when the
            // employee has no uuid.
            if(Utils.checkHasOrNull(appo,"requestedForEmployee")) {

                JSONObject employeeObject  =   appo.getJSONObject("requestedForEmployee");
                if(Utils.checkHasOrNull(employeeObject,"profileIcon"))
                {
                    listModel.setProfileImage(employeeObject.optString("profileIcon"));
                }
                if(Utils.checkHasOrNull(employeeObject,"name"))
                {
                    listModel.setDrName(employeeObject.optString("name"));
                }
                if(Utils.checkHasOrNull(employeeObject,"id"))
                {
                    listModel.setRequestedForEmployeeId(employeeObject.optString("id"));
                }


                if(Utils.checkHasOrNull(employeeObject,"uuid"))
                {
                    listModel.setEmployeeId(employeeObject.optString("uuid"));
                }
                else
                {
                    listModel.setEmployeeId("");
                }

                if(Utils.checkHasOrNull(employeeObject,"gender"))
                {
                    listModel.setDrGender(employeeObject.optString("gender"));

                }


            }
            else if(Utils.checkHasOrNull(appo,"organization"))
            {
                JSONObject listModelObject=null;
                listModelObject  =   appo.getJSONObject("organization");
                if(Utils.checkHasOrNull(listModelObject,"id"))
                {
                    listModel.setRequestedForEmployeeId(listModelObject.optString("id"));
                }
                if(Utils.checkHasOrNull(listModelObject,"uuid"))
                {
                    listModel.setOrganizationUUId(listModelObject.optString("uuid"));
                }
                if(Utils.checkHasOrNull(listModelObject,"name"))
                {
                    listModel.setDrName(listModelObject.optString("name"));
                }if(Utils.checkHasOrNull(listModelObject,"logo"))
                {
                    listModel.setProfileImage(listModelObject.optString("logo"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return listModel;
    }

    /**
     * Returns the action bar progress view set in setUpActionBar; it is null before onCreate has
     * run that method.
     */
    public View getProgressView()
    {
        return this.progressViewLayout;
    }

    /**
     * Sets the back icon and title and keeps the action bar's progress bar as the loader view for
     * requests. Among the action bar callbacks, only the back button does anything: it finishes
     * the activity.
     */
    private void setUpActionBar()
    {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.video_consultation_title_bar_text);

        //Get Progress bar from action bar
        progressViewLayout=customActionBar.getProgressBar();

        customActionBar
                .setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
                    @Override
                    public void onSearchButtonClick(String cs) {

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

}
