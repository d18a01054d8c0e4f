/*
 * Builds and drives the app's side navigation drawer: a list of menu rows under a profile strip
 * that shows the stored user's picture, full name and user name. onCreateView inflates the layout,
 * fills the profile strip from AppPreference and builds the row list, and onResume binds that list
 * to the ListView, whose clicks are routed to ContinuousCareHome.ItemClicked. The host activity
 * must call setUp with the drawer container id and the DrawerLayout before the open, close and
 * toggle paths work, since those fields stay null until then. getProfileInfo and
 * getcreditSystemEnabled fetch JSON through FetchCachedResponse and write the results into
 * AppPreference. The profile strip reads AppPreference again each time the drawer opens.
 */
package com.privonex.health.hppatient.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.adapters.NavigationListAdapter;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.TextViewTertiary;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DrawerListModel;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Shared preference that tracks whether the user has already opened the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private ListItemSelectListener mCallbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Assigned only in setUp, together with mFragmentContainerView. isDrawerOpen and selectItem
     * check for null, but closeDrawer, openDrawer and onConfigurationChanged assume setUp has
     * already run.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * Found in onCreateView. Its first click listener calls selectItem, and setAdapter later
     * replaces that listener with one that forwards the position to ContinuousCareHome.
     */
    private ListView mDrawerListView;
    private View mFragmentContainerView;

    /**
     * Row index marked as checked. It is written to the bundle in onSaveInstanceState, read back
     * in onCreate, and defaults to the first row.
     */
    private int mCurrentSelectedPosition = 0;
    /**
     * True only when onCreate received a saved bundle. setUp reads it so that a recreated screen
     * does not open the drawer again on its own.
     */
    private boolean mFromSavedInstanceState;
    /**
     * In-memory copy of the PREF_USER_LEARNED_DRAWER preference. It stays false until the drawer
     * is opened for the first time.
     */
    private boolean mUserLearnedDrawer;
    /**
     * Text of the profileInfo JSON object that setValue last stored as the user data.
     */
    private String userResp;
    ListItemSelectListener listItemSelectListener;
    /**
     * Menu rows, in the order they are shown. A row's index here is the position passed to
     * ContinuousCareHome.ItemClicked when that row is tapped.
     */
    List<DrawerListModel> listDataHeader;
    /**
     * Maps a header row to its sub-rows. prepareListDataForTLC leaves it empty, and setAdapter
     * passes only the header list to NavigationListAdapter.
     */
    HashMap<DrawerListModel, List<DrawerListModel>> listDataChild;
    /**
     * Profile strip views. loadUserData fills them from AppPreference, and onDrawerOpened fills
     * them again so later preference writes show up.
     */
    private View lytPatientProfile;
    CachedImageView imageViewProfileBg;
    CachedCircularImageView imageViewProfile;
    TextViewTertiary textViewDetlName;
    TextViewTertiary textViewUserName;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them from
     * saved state.
     */
    public NavigationDrawerFragment() {    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read here, before setUp runs, so setUp can decide whether to open the drawer
        // for a first-time user.
        mUserLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);
        // onCreate runs before onCreateView and setUp, so in the selectItem call below
        // mDrawerListView and mDrawerLayout are still null. Both guarded branches are skipped and
        // only the position is recorded.
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent, which falls back to the first row.
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
        // Select either the default item (0) or the last selected item.
        selectItem(mCurrentSelectedPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.home_fragment_navigation_drawer_two, container, false);
        lytPatientProfile = view.findViewById(R.id.lytPatientProfile);
        mDrawerListView = (ListView) view.findViewById(R.id.expListView);
        // This listener is temporary. onResume calls setAdapter, which installs a listener that
        // forwards clicks to ContinuousCareHome instead.
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        // Tapping the profile strip opens MyHealthProfileDetailPage only when the stored user data
        // is non-blank. The same stored JSON string is passed in the USER extra.
        lytPatientProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userData = AppPreference.getUserData(getActivity());
                if (userData != null && !userData.trim().isEmpty()) {
                    Intent intent = new Intent(getActivity(), MyHealthProfileDetailPage.class);
                    intent.putExtra("USER", AppPreference.getUserData(getActivity()));
                    startActivity(intent);
                }
            }
        });

        // The profile views must be found before the drawer callbacks in setUp use their getters,
        // and onCreateView is the first place they exist.
        loadUserData(view);

        // Builds the row list that onResume hands to setAdapter. onResume follows onCreateView, so
        // the list exists by the time it is bound.
        prepareListDataForTLC();

        return view;
    }

    /**
     * Accessors for the profile strip views. They are set only by loadUserData and are read again
     * in onDrawerOpened.
     */
    public CachedImageView getImageViewProfileBg() {
        return imageViewProfileBg;
    }

    public void setImageViewProfileBg(CachedImageView imageViewProfileBg) {
        this.imageViewProfileBg = imageViewProfileBg;
    }

    public CachedCircularImageView getImageViewProfile() {
        return imageViewProfile;
    }

    public void setImageViewProfile(CachedCircularImageView imageViewProfile) {
        this.imageViewProfile = imageViewProfile;
    }

    public TextViewTertiary getTextViewDetlName() {
        return textViewDetlName;
    }

    public void setTextViewDetlName(TextViewTertiary textViewDetlName) {
        this.textViewDetlName = textViewDetlName;
    }

    public TextViewTertiary getTextViewUserName() {
        return textViewUserName;
    }

    public void setTextViewUserName(TextViewTertiary textViewUserName) {
        this.textViewUserName = textViewUserName;
    }


    /**
     * Looks up the profile views and fills them from AppPreference. The loading and error images
     * are set before loadImageFromUrl so they apply to this load, and the name texts come from
     * values that setValue and getProfileInfo store.
     */
    private void loadUserData(View view) {

        setImageViewProfile((CachedCircularImageView) view.findViewById(R.id.imageViewProfile));
        setImageViewProfileBg((CachedImageView) view.findViewById(R.id.imageViewProfileBg));

        getImageViewProfile().setLoadingAndErrorImage(R.drawable.loading, R.drawable.neutral_user_avatar_icon);
        getImageViewProfile().loadImageFromUrl(AppPreference.getUserProfileImage(getActivity()), 2);
        getImageViewProfile().setScaleType(ImageView.ScaleType.CENTER_CROP);

        setTextViewDetlName((TextViewTertiary) view.findViewById(R.id.textViewDetlName));
        setTextViewUserName((TextViewTertiary) view.findViewById(R.id.textViewUserName));

        getTextViewDetlName().setText(AppPreference.getUserFullName(getActivity()));
        getTextViewUserName().setText(AppPreference.getUserName(getActivity()));
    }


    /**
     * Rebinds the adapter on every resume, so the list shows the current listDataHeader and
     * re-checks mCurrentSelectedPosition.
     */
    @Override
    public void onResume() {
        super.onResume();
        setAdapter(getActivity());
    }

    /**
     * Returns false until setUp has supplied the DrawerLayout.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * fragmentId must identify a view in the activity's layout that is the drawer's content,
     * because every open and close call passes that view to the DrawerLayout. The shadow is drawn
     * on the start edge.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // The two string resources serve as the accessibility descriptions for opening and
        // closing. Both callbacks return early when the fragment is no longer added, because
        // getActivity() would then be null.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.drawable.empty_1, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!isAdded()) {
                    return;
                }

                // Invalidating the options menu makes the activity rebuild its action bar items
                // for the closed state.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                // Refresh the profile strip
                getImageViewProfile().loadImageFromUrl(AppPreference.getUserProfileImage(getActivity()), 2);
                // Re-reading the preferences here picks up the image, full name and user name that
                // getProfileInfo and setValue wrote after the view was first built.
                getTextViewDetlName().setText(AppPreference.getUserFullName(getActivity()));
                getTextViewUserName().setText(AppPreference.getUserName(getActivity()));


                // The learned flag is saved only on the first open. After that it is true both in
                // memory and in preferences, so later setUp calls no longer open the drawer
                // automatically.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
                }

                getActivity().invalidateOptionsMenu();
            }
        };

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            // Example: on the first launch with no saved bundle, both flags are false and the
            // drawer opens. After a rotation mFromSavedInstanceState is true, so it stays as the
            // DrawerLayout left it.
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }
        // syncState is posted so it runs after the current message, once the drawer state set
        // above has settled, and the indicator then matches open or closed.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // Registers the toggle so its overridden onDrawerOpened and onDrawerClosed run on drawer
        // events.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Relies on setUp having run; mDrawerLayout is dereferenced without a check.
     */
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    /**
     * Records the position, marks that row as checked if the list exists, and closes the drawer if
     * it has been set up. It does not call any listener.
     */
    private void selectItem(int position) {
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            Log.v("LOG", "14092015  if (mCallbacks != null)");
            mDrawerListView.setItemChecked(position, true);
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    /**
     * The host activity must implement ListItemSelectListener. Otherwise attaching fails with a
     * ClassCastException carrying the message below.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v("LOG", "14092015  onAttach" );
        try {
            mCallbacks = (ListItemSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    /**
     * Drops the activity reference so the detached fragment does not keep it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    /**
     * Saves the checked row so onCreate can restore it after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    /**
     * Passes configuration changes to the drawer toggle so its indicator updates. mDrawerToggle
     * exists only after setUp.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }




    /**
     * Callback contract the host activity must implement. It receives the tapped view with a group
     * position, and for sub-rows also a child position.
     */
    public interface ListItemSelectListener {
        void onGropItemClicked(View view, int groupPosition);

        void onGropChildItemClicked(View view, int groupPosition, int childPosition);
    }




    /**
     * Builds seven header rows and two child lists. The child lists are keyed by the header
     * objects at index 1 (personal health record) and index 3 (consultations).
     */
    private void prepareListDataForSaaS() {

        listDataHeader = new ArrayList<DrawerListModel>();
        listDataChild = new HashMap<DrawerListModel, List<DrawerListModel>>();

        // Adding header data
        listDataHeader.add(new DrawerListModel(R.drawable.sliding_health_network_sliding_menu, getActivity().getResources().getString(R.string.home_my_health_networks)));
        listDataHeader.add(new DrawerListModel(R.drawable.sliding_health_condition_sliding_menu, getActivity().getResources().getString(R.string.home_my_personal_health_record)));
        listDataHeader.add(new DrawerListModel(R.drawable.sliding_my_doctors_sliding_menu, getActivity().getResources().getString(R.string.home_title_bar_text_my_doctors)));
        listDataHeader.add(new DrawerListModel(R.drawable.sliding_my_consultation_sliding_menu, getActivity().getResources().getString(R.string.home_my_consultions)));
        listDataHeader.add(new DrawerListModel(R.drawable.sliding_settings_sliding_menu, getActivity().getResources().getString(R.string.home_Settings)));
        listDataHeader.add(new DrawerListModel(R.drawable.sliding_connect_sliding_menu, getActivity().getResources().getString(R.string.home_My_devices)));
        listDataHeader.add(new DrawerListModel(R.drawable.sliding_logout_sliding_menu, getActivity().getResources().getString(R.string.home_Log_Out)));

        // Adding child data
        List<DrawerListModel> phr = new ArrayList<DrawerListModel>();
        phr.add(new DrawerListModel(R.drawable.sliding_medication_sliding_menu, getActivity().getResources().getString(R.string.home_My_Health_Profile)));
        phr.add(new DrawerListModel(R.drawable.sliding_health_condition_sliding_menu, getActivity().getResources().getString(R.string.home_My_Trackers)));
        phr.add(new DrawerListModel(R.drawable.sliding_health_trackers_sliding_menu, getActivity().getResources().getString(R.string.home_My_Health_Journal)));

        List<DrawerListModel> consultation = new ArrayList<DrawerListModel>();
        consultation.add(new DrawerListModel(R.drawable.sliding_ask_question_sliding_menu, getActivity().getResources().getString(R.string.home_Quesultations)));
        consultation.add(new DrawerListModel(R.drawable.sliding_remote_monitoring_sliding_menu, getActivity().getResources().getString(R.string.home_Monitoring)));
        consultation.add(new DrawerListModel(R.drawable.sliding_video_consultation_sliding_menu, getActivity().getResources().getString(R.string.home_Video_Consultions)));
        consultation.add(new DrawerListModel(R.drawable.sliding_appointments_sliding_menu, getActivity().getResources().getString(R.string.home_Clinic_Appointments)));

        listDataChild.put(listDataHeader.get(1), phr);
        listDataChild.put(listDataHeader.get(3), consultation);

    }

    /**
     * Rebuilds both fields with fourteen header rows and no child rows. For example, tapping the
     * first row sends position 0 (personal health record) and tapping the last row sends 13 (log
     * out) to ItemClicked.
     */
    private void prepareListDataForTLC() {

        listDataHeader = new ArrayList<DrawerListModel>();
        listDataChild = new HashMap<DrawerListModel, List<DrawerListModel>>();

        // Adding header data
        listDataHeader.add(new DrawerListModel(R.drawable.bottom_bar_tab_my_phr, getActivity().getResources().getString(R.string.home_my_personal_health_record)));
        listDataHeader.add(new DrawerListModel(R.drawable.phr_family_android, getActivity().getResources().getString(R.string.fa_header)));
        listDataHeader.add(new DrawerListModel(R.drawable.pua_switch_account, getActivity().getResources().getString(R.string.fa_switch_account)));
        listDataHeader.add(new DrawerListModel(R.drawable.bottom_bar_tab_healthline, getActivity().getResources().getString(R.string.Health_Journal)));
        listDataHeader.add(new DrawerListModel(R.drawable.tracker_adherence_detail_view, getActivity().getResources().getString(R.string.Health_Trackers)));
        listDataHeader.add(new DrawerListModel(R.drawable.bb_remote_monitoring_sliding_menu, getActivity().getResources().getString(R.string.home_health_line)));
        listDataHeader.add(new DrawerListModel(R.drawable.bb_my_doctors_gray, getActivity().getResources().getString(R.string.home_contacts)));
        listDataHeader.add(new DrawerListModel(R.drawable.bb_my_consultations_gray, getActivity().getResources().getString(R.string.home_Clinic_Appointments)));
        listDataHeader.add(new DrawerListModel(R.drawable.bottom_bar_tab_blog, getActivity().getResources().getString(R.string.home_blog)));
        listDataHeader.add(new DrawerListModel(R.drawable.sliding_settings_sliding_menu, getActivity().getResources().getString(R.string.home_Settings)));
        listDataHeader.add(new DrawerListModel(R.drawable.sliding_connect_sliding_menu, getActivity().getResources().getString(R.string.home_My_devices)));
        listDataHeader.add(new DrawerListModel(R.drawable.phr_menu_credit_payment, getActivity().getResources().getString(R.string.my_payment)));
        listDataHeader.add(new DrawerListModel(R.drawable.hr_emergencycontact, getActivity().getResources().getString(R.string.add_emergecy_contact_title_bar_text)));
        listDataHeader.add(new DrawerListModel(R.drawable.sliding_logout_sliding_menu, getActivity().getResources().getString(R.string.home_Log_Out)));


    }

    /**
     * Turns on the title in the activity's framework action bar and sets the standard navigation
     * mode.
     */
    private void showGlobalContextActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    private ActionBar getActionBar() {
        return getActivity().getActionBar();
    }

    /**
     * Requests the organization's branding config from the metadata endpoint, keyed by the stored
     * organization UUID. The activity must be a ContinuousCareHome because its progress view is
     * passed to FetchCachedResponse. Cached and live responses are parsed the same way, and the
     * credit flag is stored in AppPreference.
     */
    public void getcreditSystemEnabled(final Activity activity){
        String url = ApiConstant.GET_METADATA + AppPreference.getOrganizationUUId(activity) + "?fields=branding-config";
        Log.v("LOG","31Dec2015 url " + url );
        FetchCachedResponse response = new FetchCachedResponse(activity, url, false, ((ContinuousCareHome) activity).getProgressViewLayout());
        response.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseFromCache) {
                Log.v("LOG","31Dec2015 responseFromCache " + responseFromCache);
                parseResponseNew(responseFromCache);
            }

            private void parseResponseNew(String responseFromCache) {
                try {
                    Log.v("LOG","31Dec2015 responseFromCache " + responseFromCache);
                    JSONObject object = new JSONObject(responseFromCache);
                    // When the object lacks brandingConfigDTO, the string false is stored, so a
                    // missing config reads as disabled. When the object is present but the key is
                    // absent, optString stores an empty string.
                    if (Utils.checkHasOrNull(object, "brandingConfigDTO")) {
                        JSONObject jsonBrands = object.getJSONObject("brandingConfigDTO");
                        String creditSystemEnabled = jsonBrands.optString("creditSystemEnabled");
                        AppPreference.setcreditSystemEnabled(creditSystemEnabled, activity);
                    } else {
                        AppPreference.setcreditSystemEnabled("false", activity);
                    }
                    Log.v(AppPreference.getcreditSystemEnabled(activity),"32020");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A live response is parsed only while the activity reference is non-null, and any
            // exception is caught. A live error leaves the stored flag unchanged.
            @Override
            public void responseFromLive(String responseFromLive) {
                if(activity != null) {
                    try {
                        parseResponseNew(responseFromLive);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void responseFromLiveError(String responseFromLiveError) {

            }
        });
        // setAdapter runs right after the request is handed to getCachedResponse. The menu it
        // binds does not depend on the parsed flag within this method.
        setAdapter(activity);
    }

    /**
     * Builds a new adapter from listDataHeader and re-checks the saved row. It replaces the click
     * listener, so from then on a tap only calls ItemClicked on the static ContinuousCareHome
     * instance and no longer updates mCurrentSelectedPosition.
     */
    public void setAdapter(Activity activity){
        NavigationListAdapter listAdapter = new NavigationListAdapter(activity, listDataHeader);
        mDrawerListView.setAdapter(listAdapter);
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContinuousCareHome.getContinuousCareHome().ItemClicked(position);
            }
        });
    }


    /**
     * This method get user profile information.
     */
    public void getProfileInfo() {
        // The auth token goes into the query string, so the full URL is never logged.
        String url = ApiConstant.GET_PROFILE_INFO + "&token=" + AppPreference.getAuthToken(getActivity());
        FetchCachedResponse response = new FetchCachedResponse(getActivity(), url, false, null);
        // The url carries the auth token, so only its base is logged
        Log.v("LOG","08Dec2015  url " + ApiConstant.GET_PROFILE_INFO);
        response.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String responseFromCache) {
                Log.v("LOG","21Oct2015 responseFromCache " + responseFromCache);
                parseResponse(responseFromCache);
            }

            // Parses in two stages. The first stage stops when the status check fails or the
            // fragment has no activity, and otherwise stores userSettings. The second stage stores
            // the patient UUID, then requires profileInfo. If profileInfo is missing,
            // getJSONObject throws and the empty catch skips everything after it, including
            // setValue.
            private void parseResponse(String responseFromCache) {
                JSONObject responseJson = null;
                try {
                    responseJson = new JSONObject(responseFromCache);
                    if (!Utils.checkHasOrNull(responseJson, "status") || getActivity() == null) {
                        return;
                    }
                    if (Utils.checkHasOrNull(responseJson, "userSettings")) {
                        String userUnitSettings = responseJson.optJSONObject("userSettings").toString();
                        AppPreference.setUserUnitSettings(userUnitSettings, getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                try {

                    if (Utils.checkHasOrNull(responseJson, "patient")) {
                        final JSONObject patient = responseJson.getJSONObject("patient");
                        AppPreference.setUserUUId(patient.getString("uuid"),getActivity());
                    }

                    JSONObject profileInfo = responseJson.getJSONObject("profileInfo");

                    if (Utils.checkHasOrNull(profileInfo, "userId")) {
                        AppPreference.setUserId(profileInfo.getString("userId"),getActivity());
                    }

                    if (Utils.checkHasOrNull(profileInfo, "profileIcon")) {
                        AppPreference.setUserProfileImage(profileInfo.getString("profileIcon"),getActivity());
                    }

                    if (Utils.checkHasOrNull(profileInfo, "username")) {
                        AppPreference.setUserName(profileInfo.getString("username"),getActivity());
                    }
                    // The node id is reset to an empty string on every pass that reaches this
                    // point.
                    AppPreference.setUserNodeId("",getActivity());

                    if (Utils.checkHasOrNull(responseJson, "organization")) {
                        JSONObject organizationCategoryDetail = responseJson.getJSONObject("organization");
                        // optString returns an empty string when adminPortalUrl is absent, so the
                        // stored URL is then empty.
                        AppPreference.setAdminPortalUrl(organizationCategoryDetail.optString("adminPortalUrl").toString(), getActivity());
                    }

                    // setValue parses the same response text again to store the display fields.
                    setValue(responseFromCache);

                } catch (JSONException e) {
                }
            }

            @Override
            public void responseFromLive(String responseFromLive) {
                Log.v("LOG","29Jun2015 responseFromLive " + responseFromLive);
                parseResponse(responseFromLive);
            }


            @Override
            public void responseFromLiveError(String responseFromLiveError) {

            }
        });
    }

    /**
     * Stores the profileInfo object as user data (which the profile click reads), the whole
     * response as patient info, the full name, and a non-blank profile icon. It then composes a
     * date of birth, gender and BMI line from personalHealthRecord.
     */
    private void setValue(String response) {
        try {
            JSONObject jObect = new JSONObject(response);
            if (Utils.checkHasOrNull(jObect, "profileInfo")) {
                JSONObject userObject = jObect.optJSONObject("profileInfo");
                userResp = userObject.toString();
                AppPreference.setUserData(getActivity(), userResp);
                AppPreference.setPatientInfo(getActivity(), response);


                if (getActivity() != null) {
                    AppPreference.setUserFullName(userObject.optString("fullName"), getActivity());
                }


                String imgPath = "";
                // The icon path is stored only if it passes this check and is non-blank after
                // trimming, so a blank value never overwrites the stored image.
                if (Utils.checkEmptyOrNull(userObject.optString("profileIcon"))) {
                    imgPath = userObject.optString("profileIcon");
                }
                if (!imgPath.trim().isEmpty()) {
                    if (getActivity() != null) {
                        AppPreference.setUserProfileImage(imgPath, getActivity());
                    }
                }


                JSONObject personalHealthRecordObject = userObject.optJSONObject("personalHealthRecord");

                if (personalHealthRecordObject != null) {

                    String dob = "";
                    if (Utils.checkEmptyOrNull(personalHealthRecordObject.optString("dateOfBirth"))) {
                        dob = personalHealthRecordObject.optString("dateOfBirth");
                    }


                    String gender = "";
                    if (Utils.checkEmptyOrNull(personalHealthRecordObject.optString("gender"))) {
                        gender = personalHealthRecordObject.optString("gender");
                        // The raw gender value goes through Utils.getGender before it is used as
                        // display text.
                        gender = Utils.getGender(getActivity(), gender);
                    }

                    // Joins the parts with a comma only when both are present. With only a date of
                    // birth the result is that date alone; with only a gender it is the mapped
                    // gender, with no leading comma.
                    String dobString = "";
                    if (!dob.trim().isEmpty()) {
                        dobString += dob.trim();
                    }
                    if (!gender.trim().isEmpty()) {
                        dobString += (dobString.trim().isEmpty() ? "" : ", ") + gender.trim();
                    }
                    // A BMI string that parseDouble rejects is ignored by the empty catch. Only
                    // values above zero reach the formatting step, which adds a leading comma when
                    // dobString already has text.
                    if (Utils.checkHasOrNull(personalHealthRecordObject, "BMI")) {

                        String bmi = personalHealthRecordObject.optString("BMI", "");

                        try {
                            double val = Double.parseDouble(bmi);
                            if (val > 0 && bmi != null && !bmi.trim().isEmpty()) {
                                String bmiVal = (dobString.trim().isEmpty() ? "" : ", ")
                                        + "" + getActivity().getString(R.string.BMI) + " " + Utils.stringFromLocale(getActivity(), bmi);
                            }
                        } catch (NumberFormatException ex) {
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
