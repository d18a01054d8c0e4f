package com.privonex.health.hppatient.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * Shown when initNative reports the organization's subscription restricted ("vpRestricted"):
 * the app can no longer be used. It names the organization and its contact address, and only
 * lets the user sign out or leave; nothing here leads back into the app.
 */
public class VPSubscriptionExpiredActivity extends BaseActivity {

    @Override
    protected String getActivityId() {
        return "VPSubscriptionExpiredActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_vp_subscription_expired;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = Utils.dpToPx(24, getResources());
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText(R.string.vp_subscription_expired_title);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Utils.getColor(this, R.color.app_label_color));
        content.addView(title);

        TextView message = new TextView(this);
        String organization = AppPreference.getOrganizationName(this);
        String contact = AppPreference.getOrganizationAdminAddress(this);
        message.setText(getString(R.string.vp_subscription_expired_desc, organization == null ? "" : organization)
                + (Utils.checkEmptyOrNull(contact) ? "\n" + contact : ""));
        message.setGravity(Gravity.CENTER);
        message.setTextColor(Color.DKGRAY);
        message.setPadding(0, padding / 2, 0, padding);
        content.addView(message);

        Button signOut = new Button(this);
        signOut.setText(R.string.logout_dialog_ok);
        // The drawer's log-out code, so the server ends the session too.
        signOut.setOnClickListener(v -> signout(1899));
        content.addView(signOut);

        ((ViewGroup) getBaseLayout()).addView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Back leaves the app instead of returning to the screen that was blocked.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
