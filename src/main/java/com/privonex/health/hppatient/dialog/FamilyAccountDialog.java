/*
 * Asks the user to confirm switching to a family member's account, then opens
 * LoadingAccountActivity with the account model and status. With status 1, OK first requests an
 * access token for the account and starts the activity only once a non-empty live response has
 * been parsed. Any other status starts the activity at once. The message is either the given text
 * or a default confirmation ending with the patient's name.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.notification.NotificationManager;
import com.privonex.health.hppatient.modules.familyphr.model.FamilyAccountModel;
import com.privonex.health.hppatient.modules.familyphr.ui.LoadingAccountActivity;

import org.json.JSONObject;

public class FamilyAccountDialog extends Dialog {
    TextViewBase buttonCancel, buttonOk;

    /**
     * Static, so each instance sees the value stored by the last call to the first constructor;
     * the second constructor leaves it unchanged.
     */
    public static NotificationManager notificationManager;

    public interface OnSaveListener {

        void saveClicked(String note);
    }


    Activity activity;
    FamilyAccountModel familyAccountModel;
    /**
     * 1 fetches a token before switching; any other value switches directly.
     */
    int status = 0;
    String msg;
    /**
     * An empty message selects the default confirmation text in init.
     */
    String message = "";


    /**
     *  @param familyAccountModel account to switch to
     *  @param status 1 fetches a token for the account before switching
     */

    public FamilyAccountDialog(Activity activity, NotificationManager notificationManager, FamilyAccountModel familyAccountModel, int status) {
        super(activity);
        this.activity = activity;
        this.msg = msg;
        this.familyAccountModel = familyAccountModel;
        this.notificationManager = notificationManager;
        this.status = status;
        // An empty message makes init build the default confirmation text.
        message = "";
    }

    /**
     *  @param familyAccountModel account to switch to
     *  @param status 1 fetches a token for the account before switching
     *  @param message text shown instead of the default confirmation
     */

    public FamilyAccountDialog(Activity activity,FamilyAccountModel familyAccountModel, int status,String message) {
        super(activity);
        this.activity = activity;
        this.msg = msg;
        this.familyAccountModel = familyAccountModel;
        this.status = status;
        // The message must not be null, because init calls equals on it.
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_family_layout);
        setCancelable(true);
        init();
    }

    private void init() {
        TextView textView = (TextView) findViewById(R.id.textViewMessage);
        if (message.equals("")) {

            // A patient named "Sam" shows the confirmation string, then " Sam ?".
            textView.setText(activity.getResources().getString(R.string.fa_switchdialog_confirmationmessage) + " " + familyAccountModel.getPatientName() + " ?");
        } else {
            textView.setText(message);
        }

        buttonCancel = (TextViewBase) findViewById(R.id.buttonCancel);

        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttonOk = (TextViewBase) findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With status 1 the dialog stays open until the token response arrives.
                if (status == 1) {
                    switchAccount(familyAccountModel);

                } else {
                    Intent intent = new Intent(activity, LoadingAccountActivity.class);
                    // The model goes in as an extra, so FamilyAccountModel must be Serializable or
                    // Parcelable for this call to compile.
                    intent.putExtra("Model", familyAccountModel);
                    intent.putExtra("status", status);
                    activity.startActivity(intent);
                    dismiss();
                }

            }
        });
    }

    /**
     *  @param familyAccountModel account whose token is fetched before switching
     */

    public void switchAccount(final FamilyAccountModel familyAccountModel) {
        // The account id sits between the family-account base URL and "/getToken?".
        String url = ApiConstant.FAMILY_ACCOUNT + familyAccountModel.getId() + "/getToken?";

        // Only the live response is acted on. The error and cache callbacks are empty and leave
        // the dialog open.
        new FetchCachedResponse(activity, url, false, null).getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromLive(String response) {
                try {
                    // An empty response only dismisses. A parse error or a missing "accessToken"
                    // is logged and the dialog is dismissed.
                    if (!response.equals("")) {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        String token = jsonObject.getString("accessToken");
                        // The trimmed token is stored on the model before the model is put into
                        // the intent, so the activity receives it.
                        familyAccountModel.setToken(token.trim());
                        Intent intent = new Intent(activity, LoadingAccountActivity.class);
                        intent.putExtra("Model", familyAccountModel);
                        intent.putExtra("status", status);
                        activity.startActivity(intent);
                        dismiss();
                    } else {
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                }

            }

            @Override
            public void responseFromLiveError(String response) {

            }

            @Override
            public void responseFromCache(String cachedResponse) {

            }
        });

    }
}
