/*
 * Shows a list of profile items passed in through the launching intent and opens the detail screen
 * for a tapped item. In onCreate, init finds the list view and setUpActionBar builds the action
 * bar. getExtras then reads the "ARRAY" and "TITLE" extras, builds the adapter and sets the title,
 * so it needs both views to exist already. setAction attaches the click handler only once an
 * adapter with items exists. A tap forwards the whole list, the title and the tapped position to
 * DoctorProfileDetailView.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.doctorsprofile.adapters.DoctorProfileFullListViewAdapter;
import com.privonex.health.hppatient.modules.doctorsprofile.models.ProfileListItemModel;

import java.util.ArrayList;

public class DoctorProfileDetailFullListView extends BaseActivity {


    /**
     * Built in setUpActionBar; getExtras later writes the intent title into it, so the action bar
     * must be created first.
     */
    CustomActionBar actionBar;

    View progressViewLayout;


    ListView listView;

    /**
     * List deserialized from the "ARRAY" extra; kept so a tap can forward the same list to the
     * detail screen. Stays null when either required extra is missing.
     */
    ArrayList<ProfileListItemModel> PostsModels;

    /**
     * Title from the "TITLE" extra, used both as the action bar text and as the title forwarded on
     * a tap.
     */
    String titleString;
    DoctorProfileFullListViewAdapter doctorProfileListAdapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_doctor_profile_detail_full_list_view_ui;

    }

    @Override
    protected String getActivityId() {
        return "DoctorProfileDetailFullListView";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("LOG", "20Jul2015 onCreate DoctorProfileDetailFullListView");
        init();
        setUpActionBar();
        getExtras();
        // Runs after getExtras because it reads the adapter created there; called earlier, the
        // adapter would be null and no click handler would be attached.
        setAction();
    }


    private void getExtras() {

        if (getIntent().getExtras() != null) {

            // Both extras are required; if either is missing a toast appears and the list gets no
            // adapter. With no extras at all, nothing is shown and no toast appears.
            if (getIntent().getExtras().getSerializable("ARRAY") != null && getIntent().getExtras().getString("TITLE") != null) {

                PostsModels = (ArrayList<ProfileListItemModel>) getIntent().getExtras().getSerializable("ARRAY");
                // The third argument is the list size, so a list of 12 items passes 12.
                doctorProfileListAdapter = new DoctorProfileFullListViewAdapter(this, PostsModels, PostsModels.size());

                listView.setAdapter(doctorProfileListAdapter);

                titleString = getIntent().getExtras().getString("TITLE");
                // Replaces the fixed string-resource title set in setUpActionBar with the caller's
                // title.
                actionBar.getActionBarTitleText().setText(titleString);

            } else {

                Utils.showToast(this,"No items to show");

            }


        }

    }


    /****************************************************
     *
     *                 Initialize views
     ***************************************************/

    void init() {

        listView= (ListView) findViewById(R.id.listView);
    }


    private void setAction() {
        // With no adapter or an empty one, no click handler is attached and taps do nothing.
        if (null != doctorProfileListAdapter && !doctorProfileListAdapter.isEmpty()) {

            doctorProfileListAdapter.setOnItemClickListener(new DoctorProfileFullListViewAdapter.OnItemClickListener() {

                @Override
                public void onItemPressed(int position) {

                    Log.v("LOG", "doctorProfileLisTadapterOnitemPressed");

                    Intent intent = new Intent(DoctorProfileDetailFullListView.this, DoctorProfileDetailView.class);
                    intent.putExtra("ARRAY", PostsModels);
                    intent.putExtra("TITLE", titleString);
                    // DoctorProfileDetailView reads the position under this exact key, "POSITON",
                    // so both places must use the same spelling.
                    intent.putExtra("POSITON", position);
                    startActivity(intent);
                }

            });

        }
    }


    /*****************************************************
     *
     *
     *
     * Action bar set up
     *
     *
     *
     *******************************************************/
    private void setUpActionBar() {

        actionBar = new CustomActionBar(this);

        actionBar.setIcons(
                R.drawable.logo_back,
                0,
                0,
                0
        );

        actionBar.setActionBarTitle(R.string.doctors_profile_title_texe);

        progressViewLayout = actionBar.getProgressBar();


        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String searchWord) {

            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onBackButtonCLick() {
                // The back icon only closes this screen, returning to whatever activity launched
                // it.
                DoctorProfileDetailFullListView.this.finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });

        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }


        });
    }

}
