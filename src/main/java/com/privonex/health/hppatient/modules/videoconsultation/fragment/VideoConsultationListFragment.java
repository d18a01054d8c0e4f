/*
 * Shows the patient's video consultation appointments in a paged, pull-to-refresh list and sends
 * the user on to booking and payment screens. Each load goes through callVideoList, which builds a
 * paged URL and gets a cached and then a live response through FetchCachedResponse. parseResponse
 * turns that JSON into ListModel rows, using getListModel for each appointment, adds section
 * headers and a footer row, and hands the batch to the adapter. The offset, totalCount,
 * isApiCalling and isEndIsOnQueue fields carry paging state across these calls so that only one
 * request runs at a time. Booking results come back through onActivityResult, which can reload the
 * list and open payment, and the return from payment reloads the list again.
 */
package com.privonex.health.hppatient.modules.videoconsultation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.recyclerview.CustomRecyclerView;
import com.privonex.health.hppatient.dialog.InviteMyDoctorDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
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
import com.privonex.health.hppatient.modules.videoconsultation.adapter.VideoConsultationFragmentAdapter;
import com.privonex.health.hppatient.modules.videoconsultation.dialog.FilterDialog;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoConsultationListFragment extends Fragment {
    /**
     * A booking screen started with this code returns refresh, appointment id, paid flag and
     * response JSON, which onActivityResult reads in its first branch.
     */
    private int START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP = 1983;
    /**
     * A result under this code carries the chosen organization, doctor and type, and
     * onActivityResult forwards them into a new booking screen.
     */
    private int START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST = 1984;
    /**
     * Returning from the payment gateway under this code triggers a data-updated reload of every
     * row loaded so far.
     */
    private int START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY = 1996;

    View progressViewLayout;
    Context context;
    Fragment fragment;
    /**
     * A result under this code also triggers a data-updated reload in onActivityResult.
     */
    private int START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW = 1986;
    String TYPE_CLINIC = "PHYSICAL_CONSULTATION";
    /**
     * TYPE_VIDEO is the value sent with the TYPE extra whenever this fragment opens the doctor
     * list or the booking screen.
     */
    String TYPE_VIDEO = "VIDEO_CONSULTATION";
    String TYPE_TEXT_CONSULTATION = "QUESTIONS";
    /**
     * Static, so it outlives the fragment. It is set in onCreateView, and onDestroy clears it only
     * while it still points at this fragment's own activity.
     */
    public static Activity activity;
    public FloatingCircleButton circleBookVIdeoApp;
    public CustomRecyclerView listView;
    public RelativeLayout filterBase;
    public VideoConsultationFragmentAdapter listAdapter;
    /**
     * Holds one response's rows before they are handed to the adapter. parseResponse clears it
     * when the response has status true.
     */
    public ArrayList<ListModel> listModels;
    /**
     * offset is where the next page starts and max is the page size. A live response that is not a
     * data-updated reload moves offset forward by max, so pages go 0, 10, 20 and so on.
     */
    private int offset = 0, max = 10;
    /**
     * The server's total number of appointments. onEndReached asks for another page only while
     * this is greater than offset.
     */
    private int totalCount = 0;
    /**
     * True from the moment a request is sent until the live or error callback returns, so a second
     * request is turned away while one is running.
     */
    private boolean isApiCalling = false;
    /**
     * Records a scroll-to-end load that arrived while a request was running. responseFromLive may
     * replay it once that request finishes.
     */
    private boolean isEndIsOnQueue = false;
    /**
     * Receives the fragment's onResume and onPause calls.
     */
    public FileDownloadManager fileDownloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Stays true until the first fade in hideAndShowAddButton ends, so the fade is attached to the
     * button only once.
     */
    boolean needAnimation =  true;
    /**
     * Makes sure the launching intent's extras are acted on once per fragment instance, even if
     * the view is created again.
     */
    private boolean extrasHandled = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context and activity must be set before init and setAction, which use both. initRv comes
        // last and starts the first load once the listeners are in place.
        View rootView = inflater.inflate(R.layout.activity_video_consultation_list_activity, container, false);
        context = getContext();
        activity = getActivity();
        fragment = this;
        init(rootView);
        setAction();
        // The check on savedInstanceState skips the extras after the fragment is restored, so a
        // restored screen does not open the booking flow a second time.
        if (savedInstanceState == null && !extrasHandled) {
            extrasHandled = true;
            getExtras();
        }
        initRv();
        return rootView;

    }

    /**
     * Reads the host activity's launch extras. Two independent checks can each start a different
     * screen: the GO extra opens the doctor list, and ASK_CLICK_FROM opens booking directly.
     */
    private void getExtras() {
        if (activity.getIntent().getExtras() != null) {
            // A GO value of BOOKNEWVIDEOAPPOINTMENT, matched without regard to case, sends the
            // user straight to the video doctor list.
            if(activity.getIntent().getExtras().getString("GO") != null && "BOOKNEWVIDEOAPPOINTMENT".equalsIgnoreCase(activity.getIntent().getExtras().getString("GO"))) {
                goToNewBook("consultation");
            }
            String from = activity.getIntent().getExtras().getString("ASK_CLICK_FROM");
            System.out.println("1555455555555"+activity.getIntent().getExtras().getString("practiceLocation"));
            // Only a non-blank source of "doctor profile" or "my doctors", matched without regard
            // to case, skips the doctor list. The click is logged to analytics with that source
            // and the type "video".
            if(from!= null && !from.trim().isEmpty() && (from.equalsIgnoreCase("doctor profile") || from.equalsIgnoreCase("my doctors")) ) {
                ContinuousCareHome.getContinuousCareHome().trackWithProperties( AnalyticsEvents.EVENT_BOOK_APPOINTMENT_CLICKED)
                        .put(AnalyticsProperties.PROPERTY_FROM, from)
                        .put(AnalyticsProperties.PROPERTY_TYPE, "video").track();
                // The booking screen gets the stored organization UUID, plus the logo, doctor UUID
                // and practice location passed through from the launch intent. It is started for a
                // result so that the booking can come back into onActivityResult.
                Intent bookingIntent = new Intent(activity,BookNewAppointmentUpdated.class);
                bookingIntent.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(activity));
                bookingIntent.putExtra("LOGOURL", activity.getIntent().getExtras().getString("LOGOURL"));
                bookingIntent.putExtra("TYPE", TYPE_VIDEO);
                bookingIntent.putExtra("DOCTOR_UUID", activity.getIntent().getExtras().getString("DOCTOR_UUID"));
                bookingIntent.putExtra("practiceLocation", activity.getIntent().getExtras().getString("practiceLocation"));
                bookingIntent.putExtra("FROM", "VideoConsultationListActivity");
                startActivityForResult(bookingIntent, START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP);
            }
        }
    }

    /**
     * Finds the views and wires the adapter to listModels. This has to happen before setAction,
     * which attaches listeners to these same views.
     */
    private void init(View rootView) {
        fileDownloadManager = new FileDownloadManager(activity);
        listView = rootView.findViewById(R.id.listView);
        // Sets the default empty-list texts. parseResponse replaces them when the server reports
        // that the patient has no organizations.
        listView.setInfoText(new int[]{R.string.video_empty_text_1, R.string.video_empty_text_2, R.string.video_empty_buton_text});
        filterBase = rootView.findViewById(R.id.filterBase);
        circleBookVIdeoApp = rootView.findViewById(R.id.circleBookVIdeoApp);
        listModels = new ArrayList<>();
        listAdapter = new VideoConsultationFragmentAdapter(fragment, listModels);
        listView.setAdapter(listAdapter);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * A true argument makes a fade from fully visible to invisible, and false makes the reverse,
     * each over 2000 ms. Whichever fade runs, its end handler hides the button and turns
     * needAnimation off.
     */
    public void hideAndShowAddButton(final boolean showButton){
        Animation anim;
        if(showButton){
            anim=new AlphaAnimation(1.0f,0.0f);
        }else{
            anim=new AlphaAnimation(0.0f,1.0f);
        }
        anim.setDuration(2000);
        // The animation is attached only while needAnimation is true, so calls after the first
        // fade has ended do not start another one.
        if(needAnimation) {
            circleBookVIdeoApp.setAnimation(anim);
        }
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                needAnimation = false;
                circleBookVIdeoApp.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    /**
     * Sets up the filter dialog, the loading state, the book button, pull-to-refresh and the
     * end-of-list listener. It runs once per view creation, before the first load.
     */
    private void setAction() {
        filterBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name chosen in the dialog goes straight to the adapter's setFilter. Nothing
                // is fetched again from the server.
                FilterDialog filterDialog = new FilterDialog(activity, new FilterDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String name) {
                        listAdapter.setFilter(name);
                    }
                });
                // A transparent window background leaves only the dialog layout's own drawing
                // visible.
                filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                filterDialog.show();

            }
        });
        // The list starts in the initial-loading state. parseResponse switches it to NORMAL only
        // once a response has been parsed with rows, or a live response has come back.
        listView.setRvState(CustomRecyclerView.RVState.INI_LOAGING);

        if (AppPreference.isVideoStatus(context)) {
            circleBookVIdeoApp.setVisibility(View.GONE);
        } else {
            circleBookVIdeoApp.setVisibility(View.GONE);
        }

        // Opens the video doctor list, and through Utils.startActivityWithDelay this needs the
        // host activity to be a BaseActivity.
        circleBookVIdeoApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, HPListTypeList.class);
                intent.putExtra("TYPE", TYPE_VIDEO);
                Utils.startActivityWithDelay((BaseActivity) getActivity(), intent);
            }
        });

        listView.setIsEmptyListener(isEmpty -> {
            if (AppPreference.isVideoStatus(context)) {
                circleBookVIdeoApp.setVisibility(View.GONE);
            } else {
                circleBookVIdeoApp.setVisibility(View.GONE);
            }

        });

        // Pulling to refresh calls initRv, which resets offset to 0 and loads the first page
        // again.
        SwipeRefreshLayout swipeRL = listView.getSwipeRL();
        listView.refreshEnable(true);
        swipeRL.setOnRefreshListener(() -> {
            initRv();
        });

        listView.setOnEndListner(() -> {
            onEndReached();
        });


    }

    /**
     * Loads the next page while rows remain on the server. For example, with totalCount 25 the
     * pages start at offsets 10 and then 20, and after the second of these offset is 30, so
     * loading stops.
     */
    private void onEndReached() {
        if (totalCount > offset) {
            callVideoList(false, false, false);
        }
    }

    /**
     * A full reload: the cache is read, offset is reset and the adapter is cleared when the live
     * data arrives.
     */
    private void initRv() {
        callVideoList(true, false, false);
    }

    /**
     * Logs the booking click with the given source, then opens the video doctor list. The result
     * is not waited for.
     */
    private void goToNewBook(String from) {
        ContinuousCareHome.getContinuousCareHome().trackWithProperties( AnalyticsEvents.EVENT_BOOK_APPOINTMENT_CLICKED)
                .put(AnalyticsProperties.PROPERTY_FROM, from)
                .put(AnalyticsProperties.PROPERTY_TYPE, "video").track();
        Intent intent = new Intent(context, HPListTypeList.class);
        intent.putExtra("TYPE",TYPE_VIDEO);
        Utils.startActivityWithDelay((BaseActivity) getActivity(), intent);
    }

    /**
     * The first two request codes are checked in separate if statements. The later if/else chain
     * deals only with the two booking-related codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW) {
            callVideoList(false, false, true);
        }
        if (requestCode == START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY) {
            callVideoList(false, false, true);
        }
        if (requestCode == START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP) {
            Log.v("LOG", "16Jul2015  START_ACTIVITY_ON_RESULT_CODE");
            // Nothing is done when the booking screen returns without extras, for example when it
            // is cancelled without setting a result.
            if (data != null && data.getExtras() != null) {
                boolean isRefresh = data.getBooleanExtra("REFRESH_OR_NOT", false);
                String appointmentUUID = data.getStringExtra("APPOINTMENT_ID");
                boolean isAppointmentPaid = data.getBooleanExtra("IS_APPOINTMENT_PAID", false);
                String getmessage = data.getStringExtra("IS_RESPONSE");
                // A reload with isDataUpdated set fetches every row loaded so far, so the new
                // appointment shows up without changing the current page position.
                if(isRefresh) {
                    callVideoList(false, false, true);
                }
                // The appointment is rebuilt from the returned response JSON, and its UUID is then
                // set from the separate APPOINTMENT_ID extra.
                AppointmentsModel model = new AppointmentsModel();
                model = parseAppointmentResponse(getmessage);
                model.setUuid(appointmentUUID);
                // For a paid appointment the payment gateway is opened. Its return under the
                // after-pay code reloads the list again.
                if (isAppointmentPaid) {
                    Intent payIntent = new Intent(activity, AppPaymentGatewayActivity.class);
                    payIntent.putExtra("MODEL", model);
                    payIntent.putExtra("APPOINTMENT_UUID", model.getUuid());
                    startActivityForResult(payIntent, START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY);
                }
            }
        } else if (requestCode == START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST) {
            // Copies the chosen organization, logo, doctor, type and source screen into a booking
            // intent.
            if (data != null && data.getExtras() != null) {
                String organizationUUId = data.getExtras().getString("ORGANIZATIONID");
                String outletLogo = data.getExtras().getString("LOGOURL");
                String doctorUUID = data.getExtras().getString("DOCTOR_UUID");
                String type = data.getExtras().getString("TYPE");
                String fromScreen = data.getExtras().getString("FROM");
                Intent bookingIntent = new Intent(activity,BookNewAppointmentUpdated.class);
                bookingIntent.putExtra("ORGANIZATIONID", organizationUUId);
                bookingIntent.putExtra("LOGOURL", outletLogo);
                bookingIntent.putExtra("TYPE", type);
                bookingIntent.putExtra(".", fromScreen);
                bookingIntent.putExtra("DOCTOR_UUID", doctorUUID);

                // Started under the new-appointment code, so this booking's result goes through
                // the same refresh and payment branch as a direct booking.
                startActivityForResult(bookingIntent, START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP);
            }
        }
    }

    /**
     * isForCache starts over from offset 0, reading the cache first and clearing the adapter.
     * isDataUpdated reloads every loaded row without moving offset. With both false, the call
     * loads the next page. isProgress is passed to FetchCachedResponse.
     */
    public void callVideoList(boolean isForCache, boolean isProgress, boolean isDataUpdated) {
        // A call that comes in while a request is running is dropped. The queue flag is set only
        // when that call was a plain page load, so a dropped full reload clears any page load
        // already queued.
        if (isApiCalling) {
            isEndIsOnQueue = !isForCache && !isDataUpdated;
            return;
        }
        isApiCalling = true;
        // Resetting here, before the URL is built, makes a full reload always ask for the first
        // page.
        if (isForCache) offset = 0;
        String url;
        if (isDataUpdated) {
            // Example: after two pages offset is 20, so this asks for offset=0&max=20 and gets
            // every loaded row back in a single page.
            url = ApiConstant.VIDEO_CONSULTATION_LIST + Utils.getTimeZoneMin() + "&token=" + AppPreference.getAuthToken(activity) + "&offset=0&max=" + offset;
        } else {
            url = ApiConstant.VIDEO_CONSULTATION_LIST + Utils.getTimeZoneMin() + "&token=" + AppPreference.getAuthToken(activity) + "&offset=" + offset + "&max=" + max;
        }
        // the auth token is masked in the log
        Log.v("LOG", "29Jun2015 Video URl " + url.replace("&token=" + AppPreference.getAuthToken(activity), "&token=***"));
        // The progress view comes from the host activity, so this cast also needs the host to be a
        // BaseActivity.
        new FetchCachedResponse(activity, url, isProgress, ((BaseActivity) getActivity()).getProgressViewLayout()).getCachedResponse(isForCache, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cacheResponse) {
                // Cached data replaces whatever the adapter shows. This callback leaves
                // isApiCalling set, so the guard is released only by the live or error callback.
                listAdapter.clearAdapter();
                parseResponse(cacheResponse, true);
            }

            @Override
            public void responseFromLive(String response) {
                // Full reloads and data-updated reloads replace the adapter contents. A plain page
                // load adds to them.
                if (isForCache || isDataUpdated)
                    listAdapter.clearAdapter();
                // Done before parsing, so offset already points past the page that has just
                // arrived.
                if (!isDataUpdated)
                    offset = offset + max;
                parseResponse(response, false);
                isApiCalling = false;
                // A queued scroll-to-end load is replayed only after a full or data-updated
                // reload, because those may have reset the paging. After a page load the flag is
                // simply cleared.
                if (isEndIsOnQueue) {
                    if (isForCache || isDataUpdated) onEndReached();
                    isEndIsOnQueue = false;
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                // Stops the refresh spinner and releases the request guard, so the next scroll or
                // pull can try again.
                listView.refresh(false);
                isApiCalling = false;
            }
        });
    }

    /**
     * isForTheCache tells it that the JSON came from the cache. A missing appointments array
     * throws JSONException, which is caught at the end and only stops the spinner.
     */
    private void parseResponse(String response, boolean isForTheCache) {
        try {
            JSONObject object = new JSONObject(response);
            // A response without a status key is ignored completely, so the adapter and totalCount
            // stay as they were.
            if (!object.has("status")) return;
            if (object.optBoolean("status"))
                listModels.clear();
            // totalCount is updated only when the key is present. Otherwise the previous value is
            // kept for paging.
            if (object.has("totalCount")) totalCount = object.getInt("totalCount");

            Log.v("LOG","15Dec2018 parseResponse"+object);
            JSONArray jsonArrayAppointments = object.getJSONArray("appointments");
            JSONArray jsonArrayPastAppointments = new JSONArray();
            // pastAppointments is optional. If it is missing or not an array, the empty array is
            // kept and no past section is built.
            try{
                jsonArrayPastAppointments = object.getJSONArray("pastAppointments");
            }catch (Exception e){
                e.printStackTrace();
            }


            Log.v("LOG","15Dec2018 jsonArrayAppointments"+jsonArrayAppointments);

            // The past section gets a header row of view type 1, and each past appointment becomes
            // a row of view type 2.
            if (jsonArrayPastAppointments.length() > 0) {
                ListModel viewTypeModels = new ListModel();
                viewTypeModels.setViewType("1");
                viewTypeModels.setStateId("222");
                viewTypeModels.setViewTypeTitle(ContinuousCareHome.getContinuousCareHome().getString(R.string.video_appointment_list_label_past_consultation));
                listModels.add(viewTypeModels);
            }

            for (int index = 0; index < jsonArrayPastAppointments.length(); index++) {
                JSONObject jsonObject = jsonArrayPastAppointments.getJSONObject(index);
                ListModel listModel = getListModel(jsonObject);
                listModel.setViewType("2");
                listModels.add(listModel);
            }

            // The upcoming header is added only while the adapter is empty, meaning on the first
            // page. Later pages remove the adapter's loading row instead, so one header stays at
            // the top.
            if (jsonArrayAppointments.length() > 0) {
                if (listAdapter.getItemCount() == 0) {
                    ListModel viewTypeModel = new ListModel();
                    viewTypeModel.setViewType("1");
                    viewTypeModel.setStateId("111");
                    viewTypeModel.setViewTypeTitle(ContinuousCareHome.getContinuousCareHome().getString(R.string.video_appointment_list_label_upcoming_consultation));
                    listModels.add(viewTypeModel);
                }else{
                    listAdapter.removeLoadingView();
                }
            }
            List<ListModel> test = new ArrayList<>();
            for (int index = 0; index < jsonArrayAppointments.length(); index++) {
                JSONObject jsonObject = jsonArrayAppointments.getJSONObject(index);
                ListModel listModel = getListModel(jsonObject);
                listModel.setViewType("2");
                listModels.add(listModel);
                Log.v("LOG","15Dec2018 parseResponseForLoop"+test);

            }

            // When a cached response produces no rows, parsing stops here. The list keeps its
            // loading state and empty texts until live data decides.
            if (isForTheCache && listModels.isEmpty()) return;
            listView.setRvState(CustomRecyclerView.RVState.NORMAL);
            if (listModels.isEmpty()) {
                // A totalOrgCount of exactly 0 shows the invite-doctor prompt. A missing key
                // counts as -1 and falls through to the booking prompt.
                if (object.optInt("totalOrgCount", -1) == 0) {
                    listView.setInfoText(new int[]{R.string.video_appointment_empty_text_1, R.string.video_appointment_empty_text_2, R.string.select_doctor_empty_buton_text});
                    listView.getDoActionButtonVList().setVisibility(View.VISIBLE);
                    listView.setActionButtonClickListener(()->{
                        ContinuousCareHome.getContinuousCareHome().trackWithProperties(AnalyticsEvents.EVENT_INVITE_DOCTOR_CLICKED)
                                .put(AnalyticsProperties.PROPERTY_FROM, "VIDEO_CONSULTATION").track();
                        InviteMyDoctorDialog inviteMyDoctorDialog = new InviteMyDoctorDialog(ContinuousCareHome.getContinuousCareHome(), new InviteMyDoctorDialog.OnBttonClickListener() {
                            @Override
                            public void positiveClicked() {

                            }
                            @Override
                            public void negativeClicked() {

                            }
                        });
                        inviteMyDoctorDialog.showInviteDrDialog();

                    });
                } else {
                    // This branch brings back the default booking texts and hides the action
                    // button, while leaving a click listener that would open the doctor list.
                    listView.setInfoText(new int[]{R.string.video_empty_text_1, R.string.video_empty_text_2, R.string.video_empty_buton_text});
                    listView.getDoActionButtonVList().setVisibility(View.GONE);
                    listView.setActionButtonClickListener(()->{
                        goToNewBook("empty list");
                    });
                }
            }

            // A footer row is added whenever totalCount is non-zero. Example: totalCount 10, an
            // empty adapter and a batch of one header plus 10 rows gives 11 - 1 + 0 = 10, so type
            // "3" is added. Any other sum adds type "4".
            if (totalCount != 0) {
                if (totalCount == listModels.size() - 1 + listAdapter.getItemCount()) {
                    ListModel model = new ListModel();
                    model.setViewType("3");
                    listModels.add(model);
                } else {
                    ListModel model = new ListModel();
                    model.setViewType("4");
                    listModels.add(model);
                }
            }
            // The batch, headers and footer included, goes to the adapter, and the list is then
            // redrawn and the spinner stopped.
            listAdapter.addListModels(listModels);
            listView.notifyAdapter();
            listView.refresh(false);
        } catch (JSONException e) {
            e.printStackTrace();
            listView.refresh(false);
        }
    }

    /**
     * Builds the consultation summary PDF URL for the given encounter id and opens it in the PDF
     * viewer, shown over the home activity.
     */
    public void startDawnload(String encounterId) {
        String locale = AppPreference.getLanguageLocale(AppController.getAppContext());
        // The stored locale is changed to underscore form for the lang parameter, for example
        // "en-US" becomes "en_US".
        locale = locale.replace("-", "_");

        String dawnloadUrl = ApiConstant.LOG_CONSULTATION_SUMMARYPDFLINK + encounterId + "?&token=" + AppPreference.getAuthToken(activity) + "&lang=" + locale + "&sourceType=5&User-agent=" + Utils.getAgent(activity);

        Utils.startPdfViewer(dawnloadUrl,ContinuousCareHome.getContinuousCareHome());
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so the
     * caller must close both.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    @Override
    public void onResume() {
        // Each resume reloads the first page. On first display initRv has usually already started
        // a request, so this call hits the guard in callVideoList and returns.
        super.onResume();
        fileDownloadManager.activityOnResume();
        callVideoList(true, false, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        fileDownloadManager.activityOnPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field is cleared only if no other instance has replaced it with a different
        // activity.
        if (activity == getActivity()) activity = null;
    }

    /**
     * Builds an AppointmentsModel from the booking screen's response JSON. A JSONException is
     * swallowed, so the caller always gets a model, which may be empty or partly filled.
     */
    private AppointmentsModel parseAppointmentResponse(String getmessage) {
        AppointmentsModel model = new AppointmentsModel();
        try {
            JSONObject object = new JSONObject(getmessage);
            // The fields are read from the nested appointment object, not from the top level of
            // the response.
            object = object.getJSONObject("appointment");

            if (Utils.checkHasOrNull(object, "id")) {
                model.setId(object.optString("id"));
            }
            if (object.has("requestedDateStringcc")) {
                model.setRequestedDate(object.optString("requestedDateStringcc"));
            }
            if (object.has("requestedTime")) {
                model.setRequestedTime(object.optString("requestedTime"));
            }
            if (object.has("timezone")) {
                model.setTimezone(object.optString("timezone"));
            }

            // The service offering's id, name, type and duration are each copied only when their
            // key is present.
            if (Utils.checkHasOrNull(object, "serviceOffering")) {
                JSONObject serviceObj = object.optJSONObject("serviceOffering");
                ServicesModel servicesModel = new ServicesModel();
                if (serviceObj.has("id"))
                    servicesModel.setId(serviceObj.optString("id"));
                if (serviceObj.has("name"))
                    servicesModel.setName(serviceObj.optString("name"));
                if (serviceObj.has("offeringsType"))
                    servicesModel.setOfferingsType(serviceObj.optString("offeringsType"));
                if (serviceObj.has("scheduledDurationInMins"))
                    servicesModel.setScheduledDurationInMins(serviceObj.optLong("scheduledDurationInMins"));

                model.setServicesModel(servicesModel);
            }

        } catch (JSONException j) {
        }

        return model;
    }

    /**
     * Creating Model
     *
     * @param object Parsing the values
     * @return model object
     */
    private ListModel getListModel(JSONObject object) {
        // Builds one list row from an appointment object. Any exception is caught, and the model
        // filled in up to that point is still returned. Missing keys read through optString or
        // optBoolean give an empty string or false.
        ListModel listModel = new ListModel();
        String TAG = "LOG";
        try {
            Log.v(TAG, "01JUN2015v" + object);
            listModel.setUUID(object.optString("uuid"));
            // The id is set again further down when it passes Utils.checkHasOrNull. Without that
            // later step, the empty string set here stays.
            listModel.setId(object.optString("id"));

            JSONObject serviceObj;
            if (Utils.checkHasOrNull(object, "serviceOffering")) {
                serviceObj = object.optJSONObject("serviceOffering");
                Log.v(TAG, "FROM_LIVE_serviceOffering" + serviceObj);
                ServicesModel servicesModel = new ServicesModel();
                if (serviceObj.has("id"))
                    servicesModel.setId(serviceObj.optString("id"));
                if (serviceObj.has("name"))
                    servicesModel.setName(serviceObj.optString("name"));
                if (serviceObj.has("offeringsType"))
                    servicesModel.setOfferingsType(serviceObj.optString("offeringsType"));
                if (serviceObj.has("scheduledDurationInMins"))
                    servicesModel.setScheduledDurationInMins(serviceObj.optLong("scheduledDurationInMins"));
                listModel.setServicesModel(servicesModel);
            }


            // Branch name and id are taken from the nested branch object when it passes
            // Utils.checkHasOrNull.
            if (Utils.checkHasOrNull(object, "branch")) {
                JSONObject branchObj = null;
                try {
                    branchObj = object.getJSONObject("branch");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listModel.setBranchName(branchObj.optString("name"));
                listModel.setBranchId(branchObj.optString("id"));
            }

            listModel.setScheduledDateStringcc(object.optString("scheduledDateStringcc"));
            listModel.setScheduledTime(object.optString("scheduledTime"));

            // The payment status, pay-online flag, invoice and fee are copied as strings. isPaid
            // and isPastAppointment become booleans.
            listModel.setConsuStatus(object.optString("paymentStatus"));
            listModel.setPayOnline(object.optString("payOnline"));
            listModel.setInvoice(object.optString("invoice"));
            listModel.setConsultationFee(object.optString("consultationFee"));
            listModel.setPaid(object.optBoolean("isPaid"));
            listModel.setPastAppointments(object.optBoolean("isPastAppointment"));

            listModel.setSessionDuration(object.optString("sessionDuration"));
            listModel.setSessionSeconds(object.optString("sessionSeconds"));
            listModel.setStateId(object.optString("stateId"));
            if(Utils.checkHasOrNull(object,"organizationNote")){
                listModel.setOrganizationNote(object.optString("organizationNote"));
            }
            Log.v(TAG, "04May2015 State id JSON " + listModel.getStateId());

            listModel.setState(object.optString("patientState"));
            listModel.setConsuDateCC(object.optString("requestedDateStringcc"));
            listModel.setConsuDate(object.optString("requestedDate"));
            listModel.setConsuTime(object.optString("requestedTime"));
            listModel.setDateString(object.optString("requestedDateString"));

            if (Utils.checkHasOrNull(object, "id")) {
                listModel.setId(object.optString("id"));
            }

            Log.v("LOG", "17Dec2018 getConsuDateCC + ID" +
                    listModel.getConsuDate() +
                    listModel.getId());
            // reason is always set, with an empty string when the key is absent, so the adapter
            // never gets null for it.
            if (Utils.checkHasOrNull(object, "reason")) {
                listModel.setReason(object.optString("reason"));
            } else {
                listModel.setReason("");
            }

            // The encounter id is stored both on the row and inside an Encounter object, together
            // with its publish status. startDawnload uses this id to build the summary link.
            if (Utils.checkHasOrNull(object, "encounter")) {
                JSONObject encounterObj = object.getJSONObject("encounter");
                if (encounterObj != null) {
                    listModel.setEncounterId(encounterObj.optString("id"));
                    Encounter encounter = new Encounter();
                    if (encounterObj.has("id"))
                        encounter.setId(encounterObj.optString("id"));
                    if (encounterObj.has("publishStatus"))
                        encounter.setPublishStatus(encounterObj.optString("publishStatus"));

                    listModel.setEncounter(encounter);
                }
                if (Utils.checkHasOrNull(encounterObj, "id")) {
                    listModel.setEncounterId(encounterObj.optString("id"));
                }
            }
            // The patient's profile icon is taken from the nested user object when there is one.
            if (Utils.checkHasOrNull(object, "user")) {
                JSONObject userObj = object.optJSONObject("user");
                if (userObj != null) {
                    listModel.setPatientProfileImage(userObj.optString("profileIcon"));
                }
            }
            listModel.setTimezone(object.optString("timezone"));
            listModel.setTimeDifference(object.optString("timeDifference"));
            // "duetime" falls back to 0 when it is missing or non-numeric.
            listModel.setDuetime(object.optLong("duetime"));
            listModel.setRescheduledByDoctor(object.optBoolean("isRescheduledByDoctor"));

            // The organization's own timezone name, code and time difference go into separate
            // fields from the appointment-level timezone set above.
            if (Utils.checkHasOrNull(object, "organization")) {
                JSONObject organizationObj = object.getJSONObject("organization");
                if (Utils.checkHasOrNull(organizationObj, "timezone")) {
                    JSONObject organizationTimezoneObj = organizationObj.getJSONObject("timezone");
                    listModel.setOrganizationTimezoneName(organizationTimezoneObj.optString("name"));
                    listModel.setOrganizationTimezoneCode(organizationTimezoneObj.optString("timezoneCode"));
                    listModel.setOrganizationTimeDifference(organizationTimezoneObj.optString("timeDifference"));
                }
            }

            if (Utils.checkHasOrNull(object, "organizationTimezone")) {
                JSONObject orgnizationTimezoneObj = object.getJSONObject("organizationTimezone");
                if (Utils.checkHasOrNull(orgnizationTimezoneObj, "name")) {
                    listModel.setAppointmentTimezoneName(orgnizationTimezoneObj.optString("name"));
                }
            }

            // The doctor's name, image, ids and gender come from requestedForEmployee. The
            // employee UUID falls back to an empty string when it is missing.
            if (Utils.checkHasOrNull(object, "requestedForEmployee")) {
                JSONObject reqObj = object.getJSONObject("requestedForEmployee");
                if (Utils.checkHasOrNull(reqObj, "profileIcon")) {
                    listModel.setProfileImage(reqObj.optString("profileIcon"));
                }
                if (Utils.checkHasOrNull(reqObj, "name")) {
                    listModel.setDrName(reqObj.optString("name"));
                }

                if (Utils.checkHasOrNull(reqObj, "id")) {
                    listModel.setRequestedForEmployeeId(reqObj.optString("id"));
                }

                if (Utils.checkHasOrNull(reqObj, "uuid")) {
                    listModel.setEmployeeId(reqObj.optString("uuid"));
                } else {
                    listModel.setEmployeeId("");
                }
                if (Utils.checkHasOrNull(reqObj, "gender")) {
                    listModel.setDrGender(reqObj.optString("gender"));
                }
            } else {
                // Without a requested employee, the organization's id, name and logo fill the same
                // fields, so the row shows the organization in place of a doctor.
                if (Utils.checkHasOrNull(object, "organization")) {
                    JSONObject organizationJSONObject = object.getJSONObject("organization");
                    if (Utils.checkHasOrNull(organizationJSONObject, "id"))
                        listModel.setRequestedForEmployeeId(organizationJSONObject.optString("id"));
                    if (Utils.checkHasOrNull(organizationJSONObject, "uuid"))
                        listModel.setOrganizationUUId(organizationJSONObject.optString("uuid"));
                    if (Utils.checkHasOrNull(organizationJSONObject, "name"))
                        listModel.setDrName(organizationJSONObject.optString("name"));
                    if (Utils.checkHasOrNull(organizationJSONObject, "logo"))
                        listModel.setProfileImage(organizationJSONObject.optString("logo"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return listModel;
    }

    /**
     * Returns progressViewLayout. callVideoList takes its progress view from the host activity
     * rather than from this field.
     */
    public View getProgressView() {
        return progressViewLayout;
    }

}
