/*
 * Shows the details of one remote-monitoring package. The list screen passes the package in as a
 * serializable RemoteMonitoringModel under the "MODEL" extra. onCreate builds the action bar,
 * binds the views and then fills them from the extra; binding must come first because getExtras
 * writes straight into the view fields. The package's terms text is split on "##" into a bullet
 * list, and the action bar's back icon finishes the activity.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.ui;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.modules.remote_monitoring.model.RemoteMonitoringModel;

public class RemoteMonitoringDetailView extends BaseActivity {

    /**
     * These view fields are null until init binds them from the layout.
     */
    MediumTextView textViewTitle;
    MediumTextViewSecondary textViewTitle2;
    MediumTextViewSecondary textViewDescription;
    MediumTextViewSecondary textViewServiceDetail;
    MediumTextViewSecondary textViewInstruction;
    MediumTextView textViewTitle3;
    CachedImageView imageView;

    MediumTextView textViewLabelStartDate;
    MediumTextViewSecondary textViewStartDate;

    MediumTextView textViewLabelExpiryDate;
    MediumTextViewSecondary textViewExpiryDate;



    View progressViewLayout;

    /**
     * Set only when the "MODEL" extra is present; otherwise it stays null.
     */
    RemoteMonitoringModel remoteMonitoringModel;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_remote_monitoring_detail_view_activity;
    }

    @Override
    protected String getActivityId() {
        return "RemoteMonitoringDetailView";
    }





    /**
     * The order matters: init binds the views before getExtras writes text into them, and calling
     * getExtras first would throw a NullPointerException.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setUpActionBar();
        init();
        setAction();
        getExtras();




    }

    private void getExtras() {
        // With no extras, or no "MODEL" entry, nothing is written, so the screen keeps its
        // layout's default texts.
        if(getIntent().getExtras() != null)
        {
            if(getIntent().getExtras().getSerializable("MODEL") != null)
            {
                remoteMonitoringModel = ((RemoteMonitoringModel) getIntent().getExtras().getSerializable("MODEL"));


                imageView.loadImageFromUrl(remoteMonitoringModel.getThumbnailUrl(), 2);


                textViewTitle.setText(remoteMonitoringModel.getName());
                // Shows the trackables text that the list activity built by joining tracker names
                // with " | ", not a list object.
                textViewTitle2.setText(remoteMonitoringModel.getTrackables());
                textViewTitle3.setText(remoteMonitoringModel.getOrganization());
                textViewDescription.setText(remoteMonitoringModel.getDescription());
                textViewServiceDetail.setText(remoteMonitoringModel.getAdditionalInfo());


                // The start-date row shows lastRenewed and the expiry row shows nextRenewal; the
                // package's validFrom and validTill are not used here.
                textViewStartDate.setText(remoteMonitoringModel.getLastRenewed());

                textViewExpiryDate.setText(remoteMonitoringModel.getNextRenewal());


                // Any exception while building the bullet list is only printed, and the
                // instruction view keeps whatever text it already had.
                try {
                    String instructions = "";
                    if(remoteMonitoringModel.getTermsAndInstructions() != null && remoteMonitoringModel.getTermsAndInstructions().length() != 0)
                    {
                        // instructions are separated by "##"; each becomes a bullet point
                        String [] instructionArray = remoteMonitoringModel.getTermsAndInstructions().split("##");

                        // Each piece becomes a bullet followed by a blank line. For example,
                        // "Rest##Log weight" produces "• Rest\n\n• Log weight\n\n".
                        for (int i = 0; i <instructionArray.length; i++)
                        {
                            String instruction = instructionArray[i];

                            instructions = instructions + "\u2022 " + instruction +"\n\n";
                        }



                        // Java's split drops trailing empty strings, so a value made only of
                        // separators, such as "##", yields zero elements. Instructions is then "",
                        // and cutting two characters would throw StringIndexOutOfBoundsException.
                        // Otherwise the final "\n\n" is removed, giving "• Rest\n\n• Log weight".
                        if(instructionArray.length > 0)
                        {
                            instructions = instructions.substring(0, instructions.length() - 2);
                        }
                        textViewInstruction.setText(instructions);
                    }
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }

            }
        }
    }


    /**
     * Each cast assumes the layout declares that exact view class; a different type would throw
     * ClassCastException here.
     */
    private void init() {
        textViewDescription = (MediumTextViewSecondary) findViewById(R.id.textViewDescription);
        textViewServiceDetail = (MediumTextViewSecondary) findViewById(R.id.textViewServiceDetail);
        textViewInstruction = (MediumTextViewSecondary) findViewById(R.id.textViewInstruction);
        textViewTitle = (MediumTextView) findViewById(R.id.textViewTitle);
        textViewTitle2 = (MediumTextViewSecondary) findViewById(R.id.textViewTitle2);
        textViewTitle3 = (MediumTextView) findViewById(R.id.textViewTitle3);

        imageView = (CachedImageView) findViewById(R.id.imageView);
        // Sets the images shown while the thumbnail loads and when loading fails.
        imageView.setLoadingAndErrorImage(R.drawable.loading, R.drawable.no_image_error);

        textViewLabelStartDate = (MediumTextView) findViewById(R.id.textViewLabelStartDate);
        textViewStartDate = (MediumTextViewSecondary) findViewById(R.id.textViewStartDate);

        textViewLabelExpiryDate = (MediumTextView) findViewById(R.id.textViewLabelExpiryDate);
        textViewExpiryDate = (MediumTextViewSecondary) findViewById(R.id.textViewExpiryDate);






    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the progress bar taken from the action bar in setUpActionBar; it is null before that
     * runs.
     */
    public View getProgressView() {
        return progressViewLayout;
    }

    /**
     * Builds the action bar with only the back icon, and stores its progress bar in
     * progressViewLayout.
     */
    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.remote_monitoring_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String text) {}

            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {}

            @Override
            public void onMenuItemButtnCalick() {

            }
        });

    }

    private void setAction() {


    }


    public void callRemoteMonitoringList(boolean useCache, boolean displayProgressLoader) {





    }
}
