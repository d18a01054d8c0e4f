/*
 * Lets the user pick one of the accounts carried in a PatientLogin that arrives under "USERAUTH",
 * then opens the next login screen that fits that account. onCreate reads the extras, prepares the
 * OTP-resend listener and auto-picks when there is exactly one account, then builds the list.
 * chooseVP routes unclaimed accounts to password creation, and verified accounts to the
 * OTP-or-password login. Unverified ones go to account verification, and for these and unclaimed
 * accounts it also asks LoginService to resend an OTP. The chosen screen's result comes back
 * through onActivityResult. Sign out, system back and the action-bar back all return to
 * LoginPageWithSingleField and finish this screen.
 */
package com.privonex.health.hppatient.home.login_flow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalRecyclerView;
import com.privonex.health.hppatient.home.adapter.ChooseRecycleAdapter;
import com.privonex.health.hppatient.home.login_flow.login_service.LoginService;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.home.models.signup_models.User;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;

public class ChooseAccountActivity extends BaseActivity {
    VerticalRecyclerView recycler_view;
    ChooseRecycleAdapter chooseRecycleAdapter;
    PatientLogin patientLogin;
    ImageView imageViewInfo;
    RelativeLayout btnSignOut;
    String from = "";
    private LoginService.ServiceListener<PatientLogin> resendVerifyPhoneOTPListener;
    /**
     * False while an OTP resend is outstanding, so repeated picks don't fire duplicate requests.
     * The listener from setAction sets it back to true on either outcome.
     */
    private boolean canSubmit = true;
    boolean callHome = false;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activty_choose_vp_account;
    }

    @Override
    protected String getActivityId() {
        return "ChooseAccountActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * set BACK BUTTON
         */
        setUpActionBar();

        /**
         * Preparing data
         */
        getExtras(getIntent());

        /**
         * listener for resending the verification OTP
         */
        setAction();

        // With exactly one account the choice is made at once, before the list is even built. With
        // zero or several, the user picks from the list.
        if (patientLogin.getUsers().size() != 0) {
            if (patientLogin.getUsers().size() == 1) {
                chooseVP(0);
            }
        }

        /**
         * init account RecycleView
         */
        init();

        AppController.getInstance().loadBundle();
    }

    private void getExtras(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // The whole PatientLogin travels as a Serializable. The first account's uuid is stored
            // in preferences here, before any account is chosen.
            patientLogin = (PatientLogin) intent.getExtras().getSerializable("USERAUTH");
            from = intent.getExtras().getString("FROM");
            Log.v(patientLogin.getUsers().get(0).getUuid(), "");
            AppPreference.setUUId(patientLogin.getUsers().get(0).getUuid(), this);
        }
    }


    private void setAction() {

        resendVerifyPhoneOTPListener = new LoginService.ServiceListener<PatientLogin>() {
            @Override
            public void serviceSuccess(PatientLogin patientLogin) {
                // Success and failure both just reopen the resend gate; neither changes the UI.
                canSubmit = true;
            }

            @Override
            public void serviceFailed() {
                canSubmit = true;
            }
        };
    }

    /**
     * Init Recycleview
     */
    void init() {

        imageViewInfo = (ImageView) findViewById(R.id.imageViewInfo);
        btnSignOut = (RelativeLayout) findViewById(R.id.btnSignOut);

        recycler_view = (VerticalRecyclerView) findViewById(R.id.recycler_view);
        recycler_view.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        recycler_view.getDoActionButtonVList().setVisibility(View.GONE);
        try {
            chooseRecycleAdapter = new ChooseRecycleAdapter(this, patientLogin.getUsers());
        } catch (Exception e) {
            e.printStackTrace();
        }
        recycler_view.setAdapter(chooseRecycleAdapter);
        recycler_view.notifyDataSetChanged();

        /**
         * OnCLick Listener on Sign out button
         */
        btnSignOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callSingleFieldLoginActivity();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1999 is the request code chooseVP uses when opening the next screen.
        switch (requestCode) {
            case 1999:
                // RESULT_OK from the next screen closes the chooser. Otherwise, with a single
                // account, that screen was auto-opened, so the user goes back to single-field
                // login instead of seeing a one-row list. With several accounts the chooser stays
                // open for another pick.
                if (resultCode == RESULT_OK) {
                    finish();
                } else {
                    if (patientLogin.getUsers().size() == 1) {
                        callSingleFieldLoginActivity();
                    }
                }
                break;
            default:
                break;
        }

    }

    private void callSingleFieldLoginActivity() {
        Intent intent = new Intent(this, LoginPageWithSingleField.class);
        startActivity(intent);
        // Finishing keeps the chooser off the back stack once single-field login opens.
        finish();
    }

    public void chooseVP(int position) {

        User user = patientLogin.getUsers().get(position);
        Intent intent;
        try {
            if (patientLogin != null
                    && patientLogin.getUsers() != null
                    && patientLogin.getUsers().get(position) != null
                    ) {

                // Precedence is claimed first, then login mode. An unclaimed account (0) always
                // gets CreatePasswordWithOtp. A claimed account logging in by email uses
                // emailVerified, and one logging in by phone uses phoneVerified. Verified leads to
                // LoginPageWithOtpOrPassword; unverified leads to VerifiAccountWithOtp.
                if (user.getUserAccountClaimed() == 0) {
                    intent = new Intent(this, CreatePasswordWithOtp.class);
                    // The resend goes out only if none is pending, but the next screen opens
                    // either way.
                    if (canSubmit) {
                        canSubmit = false;
                        LoginService.resendVerifyPhoneOTP(patientLogin, user, this, "verifyAccount", resendVerifyPhoneOTPListener);
                    }
                } else if (patientLogin.getLoginUsingEmail()) {

                    if (user.getEmailVerified()) {
                        intent = new Intent(this, LoginPageWithOtpOrPassword.class);
                    } else {
                        intent = new Intent(this, VerifiAccountWithOtp.class);
                        if (canSubmit) {
                            canSubmit = false;
                            LoginService.resendVerifyPhoneOTP(patientLogin, user, this, "verifyAccount", resendVerifyPhoneOTPListener);
                        }
                    }
                } else {

                    if (user.getPhoneVerified()) {
                        intent = new Intent(this, LoginPageWithOtpOrPassword.class);
                    } else {
                        intent = new Intent(this, VerifiAccountWithOtp.class);
                        if (canSubmit) {
                            canSubmit = false;
                            LoginService.resendVerifyPhoneOTP(patientLogin, user, this, "verifyAccount", resendVerifyPhoneOTPListener);
                        }
                    }
                }

                // The next screen gets both the chosen User and the full PatientLogin.
                intent.putExtra("USER", user);
                intent.putExtra("USERAUTH", patientLogin);
                startActivityForResult(intent, 1999);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        callSingleFieldLoginActivity();
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.choose_vp_title_bar_text);
        // The action bar's progress bar is stored in the inherited progressViewLayout.
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // The back arrow behaves like system back and the sign-out button.
                callSingleFieldLoginActivity();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String text) {

            }
        });
    }
}
