/*
 * Lists the family accounts linked to the current user and lets the user add an account or switch
 * into one. init binds an adapter to one shared ArrayList, and getUserList refills that same list
 * from a live request and then redraws. Pull-to-refresh and any RESULT_OK returned to
 * onActivityResult call getUserList again. After each successful load the action bar's add icon is
 * set from the account count and from whether the current user is the primary user. switchAccount
 * fetches an access token for one account and shows it, stored on the model, in a
 * FamilyAccountDialog.
 */
package com.privonex.health.hppatient.modules.familyphr.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.dialog.FamilyAccountDialog;
import com.privonex.health.hppatient.home.privacypolicy.HelpPolicyActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.familyphr.adapter.FamilyAccountListAdapter;
import com.privonex.health.hppatient.modules.familyphr.model.FamilyAccountModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamilyAccountActivity extends BaseActivity {

    VerticalListView listView;
    /**
     * The adapter is built on this reference, so getUserList clears and refills it in place rather
     * than assigning a new list.
     */
    ArrayList<FamilyAccountModel> familyAccountModelArrayList;
    /**
     * Set in onCreate before anything else runs, so the null checks passed to FetchCachedResponse
     * see it set once the activity is created.
     */
    BaseActivity activity;
    ArrayList<String> data;
    CustomActionBar actionBar;
    /**
     * Used for both ways of opening AddAccountActivity: the action-bar item and the empty-case
     * button. onActivityResult does not check it.
     */
    int REQUEST_CODE = 1988;
    @Override
    protected String getActivityId() {
        return "FamilyAccountActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_my_family_account_list ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before setUpActionBar and init, which use it as the context for
        // intents, preferences and requests.
        activity = this;

        // The action bar comes first because it registers the progress view that getUserList
        // passes to FetchCachedResponse.
        setUpActionBar();
        init();

    }

    void init()
    {
        familyAccountModelArrayList =  new ArrayList<>();
        listView =  findViewById(R.id.listView);
        // The empty-case button and image stay hidden until a load returns no accounts, so no
        // empty state shows before the first response.
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        listView.getImageViewListViewEmpty().setVisibility(View.GONE);

        FamilyAccountListAdapter adapter = new FamilyAccountListAdapter(activity,familyAccountModelArrayList);
        listView.setAdapter(adapter);
        // A pull reruns getUserList. The live and live-error callbacks end with
        // listView.refresh(false), which stops the indicator.
        SwipeRefreshLayout swipe = listView.refreshList();

        listView.refreshEnable(true);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                getUserList();
            }});

        getUserList();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println(resultCode+"9999");
        System.out.println(requestCode+"9999");
        // Any child activity that returns RESULT_OK triggers a reload, whatever the request code.
        // Exceptions thrown while starting the reload are discarded.
        if(resultCode == RESULT_OK){
            try {
                getUserList();
            }catch (Exception e){}


        }

    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(FamilyAccountActivity.this);
        // The add slot, the third icon, starts empty. Only a successful load in getUserList can
        // turn it on.
        actionBar.setIcons(R.drawable.logo_back,0,0,R.drawable.cc_help_icon_white);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onMenuMainButtonClick() {
                Intent intent = new Intent(activity, HelpPolicyActivity.class);
                // The help URL is the HTTPS prefix, then the stored admin portal host, then the
                // family help path.
                intent.putExtra("url", ApiConstant.HTTPS+ AppPreference.getAdminPortalUrl(activity)+ApiConstant.API_FAMILYPHR_HELP);
                activity.startActivity(intent);
            }

            @Override
            public void onMenuItemButtnCalick() {
                // The new account is picked up when this activity receives RESULT_OK in
                // onActivityResult.
                Intent intent = new Intent(activity, AddAccountActivity.class);
                activity.startActivityForResult(intent,REQUEST_CODE);
            }

            @Override
            public void onSearchButtonClick(String s) {
            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }
        });
        actionBar.setActionBarTitle(R.string.fa_header);

        progressViewLayout = actionBar.getProgressBar();
        // This registers the action bar's progress bar as the activity's progress view, which the
        // requests in this class show while loading.
        setProgressViewLayout(progressViewLayout);
    }

    public void getUserList() {

        // The URL is built from the organization uuid and the current user uuid.
        // LoadingAccountActivity replaces the user uuid on a switch, so after a switch the list
        // belongs to the switched-to user.
        String url= ApiConstant.FAMILY_ACCOUNT+ AppPreference.getOrganizationUUId(activity)+"/"+ AppPreference.getUserUUId(activity)+"/listAsDictionary?";
        FetchCachedResponse network = new FetchCachedResponse(activity,url, false,activity == null? null : activity.getProgressViewLayout());
        // Only live responses update the list. The cache callback does nothing and the error
        // callback only stops the refresh indicator, so a failed load keeps the previous list and
        // icons.
        network.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String jsonResponse) {
            }

            @Override
            public void responseFromLiveError(String sError) {
                listView.refresh(false);
            }

            @Override
            public void responseFromLive(String jsonResponse) {
                try {
                    // An empty body changes nothing. The list, the icons and the refresh indicator
                    // are left as they were.
                    if (!jsonResponse.equals("")) {
                        // The raw response is stored before parsing, so it is kept even if parsing
                        // below fails.
                        AppPreference.saveFUA(activity,jsonResponse);
                        JSONObject responseJson= new JSONObject(jsonResponse);
                        // If relatedUsers is absent, this throws before the clear, and the catch
                        // redraws the previous list unchanged.
                        JSONArray jsonArray=responseJson.getJSONArray("relatedUsers");
                        familyAccountModelArrayList.clear();
                        if(jsonArray.length()!=0){
                            for(int i=0;i<jsonArray.length();i++)
                            {


                                    // Every key read with getString must be present. A missing one
                                    // throws, and the rest of this response is skipped by the
                                    // catch below, which shows the entries read so far.
                                    JSONObject userModelObject=jsonArray.getJSONObject(i);
                                    FamilyAccountModel familyAccountModel = new FamilyAccountModel();
                                    // The display name joins first and last name with a space. For
                                    // example, "Ana" and "Lee" give "Ana Lee".
                                    familyAccountModel.setPatientName(userModelObject.getString("firstName")+" "+userModelObject.getString("lastName"));
                                    familyAccountModel.setRelationName(userModelObject.getString("relationshipType"));
                                    familyAccountModel.setGender(userModelObject.getString("gender"));
                                    familyAccountModel.setDOB(userModelObject.getString("dateOfBirth"));
                                    familyAccountModel.setNote(userModelObject.getString("note"));
                                    familyAccountModel.setPatientId(userModelObject.getString("patientId"));
                                    familyAccountModel.setId(userModelObject.getString("id"));
                                    familyAccountModel.setRelatedPatientId(userModelObject.getString("relatedPatientId"));
                                    familyAccountModel.setFirstName(userModelObject.getString("firstName"));
                                    familyAccountModel.setLastName(userModelObject.getString("lastName"));
                                    familyAccountModel.setAge(userModelObject.getString("age"));
                                    familyAccountModel.setStatus(userModelObject.getString("status"));

                                    // profileIcon is the only optional field. When it is absent or
                                    // null, the model's image is left unset.
                                    if(Utils.checkHasOrNull(userModelObject,"profileIcon"))
                                        familyAccountModel.setImage(userModelObject.getString("profileIcon"));
                                    familyAccountModelArrayList.add(familyAccountModel);}

                        }
                        // This also covers a relatedUsers array that is present but empty, since
                        // the list was cleared above.
                        if(familyAccountModelArrayList.isEmpty() )
                        {
                            listView.setEmptyCaseImage(R.drawable.empty_case_family_account);

                            listView.setHeader(getString(R.string.fa_emptycase_header));
                            listView.setSubHeader(getString(R.string.fa_emptycase_guideline));
                            listView.getDoActionButtonVList().setText(getString(R.string.fa_add_account));
                            listView.getImageViewListViewEmpty().setVisibility(View.VISIBLE);
                            listView.getDoActionButtonVList().setVisibility(View.VISIBLE);

                            // The empty-case button opens AddAccountActivity the same way as the
                            // action-bar item, so its result reloads the list.
                            listView.setActionButtonClickListener(new VerticalListView.ActionButtonListener() {
                                @Override
                                public void onActionButtonClicked() {
                                    Intent intent=new Intent(activity,AddAccountActivity.class);
                                    activity.startActivityForResult(intent,REQUEST_CODE);
                                }
                            });
                            listView.notifyDataSetChanged();
                            listView.refresh(false);
                            // Only the primary user, whose stored primary id equals the current
                            // user uuid, gets the add icon. Any other user keeps the icons already
                            // set.
                            if(AppPreference.getPRIMARY_PID(activity).equals(AppPreference.getUserUUId(activity)))
                            actionBar.setIcons(R.drawable.logo_back,0,R.drawable.add_accnt,R.drawable.cc_help_icon_white);
                        }
                        else{
                            // the add button is hidden once six accounts exist
                            if(familyAccountModelArrayList.size()==6)
                            {
                                actionBar.setIcons(R.drawable.logo_back,0,0,R.drawable.cc_help_icon_white);
                            }
                            else
                            {
                                // With one to five accounts, a non-primary user keeps whatever
                                // icons were set before, because nothing resets them here. With
                                // exactly six, every user loses the add icon above.
                                if(AppPreference.getPRIMARY_PID(activity).equals(AppPreference.getUserUUId(activity)))
                                    actionBar.setIcons(R.drawable.logo_back,0,R.drawable.add_accnt,R.drawable.cc_help_icon_white);
                            }
                            listView.notifyDataSetChanged();
                            listView.refresh(false);
                        }


                    }
                } catch (Exception e) {
                    // After a parse failure the entries read before the error stay in the list and
                    // are shown.
                    listView.notifyDataSetChanged();
                    listView.refresh(false);
                }
            }
        });
    }

    /**
     * The token is requested by the account's id. On success the trimmed token is written onto the
     * passed model, so the caller's object carries it into the dialog.
     */
    public void switchAccount(FamilyAccountModel familyAccountModel)
    {

        String url=ApiConstant.FAMILY_ACCOUNT+familyAccountModel.getId()+"/getToken?";
        FetchCachedResponse network = new FetchCachedResponse(activity, url, false,activity == null? null : activity.getProgressViewLayout());
        // The cache, error and empty-body paths do nothing, so a failed request opens no dialog
        // and gives no message.
        network.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String jsonResponse) {


            }

            @Override
            public void responseFromLiveError(String sError) {


            }

            @Override
            public void responseFromLive(String jsonResponse) {
                try {
                    if (!jsonResponse.equals("")) {
                        JSONObject  jObject = new JSONObject(jsonResponse);
                        String token = jObject.getString("accessToken");
                        familyAccountModel.setToken(token.trim());
                        FamilyAccountDialog familyAccountDialog = new FamilyAccountDialog(activity, familyAccountModel,0,"");
                        // The background is made transparent before showing, and the width is set
                        // to full screen after show.
                        familyAccountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        familyAccountDialog.show();
                        familyAccountDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                } catch (Exception e) {
                }
            }

        });
    }

}
