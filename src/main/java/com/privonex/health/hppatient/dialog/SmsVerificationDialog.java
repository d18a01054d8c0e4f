/*
 * Builds a non-cancelable dialog in code with a title label, an info label, a numeric field capped
 * at six digits, a red error line and skip/done buttons. Done checks the code locally, then calls
 * verify, which posts the user id, the device id and the code through InternetManager. A response
 * whose status is true saves the token and user id, dismisses the dialog and passes the server
 * message to positiveClicked. Any other response shows an error. inProgress stops a second request
 * while one is pending. A listener must be supplied, since both buttons call it directly.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the code sent by SMS after sign-up and verifies the phone with the server
 * (VERIFYPHONE). texts holds the title, the info line, the skip and the done button; colors
 * the colour of each. A verified phone stores the returned auth token and user id.
 */
public class SmsVerificationDialog extends android.app.Dialog {

    /**
     * positiveClicked receives the response's "message" value, which optString turns into "" when
     * absent.
     */
    public interface OnBttonClickListener {
        void positiveClicked(String message);

        void negativeClicked();
    }

    private final String userId;
    private final Activity activity;
    private final String[] texts;
    private final int[] colors;
    private final OnBttonClickListener listener;
    /**
     * True from sending a request until its success or failure callback runs; while true, Done
     * sends nothing.
     */
    private boolean inProgress;

    public SmsVerificationDialog(String userId, Activity activity, String[] texts, int[] colors, OnBttonClickListener listener) {
        super(activity);
        this.userId = userId;
        this.activity = activity;
        this.texts = texts;
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches do nothing, so only skip or a verified code closes the dialog.
        setCancelable(false);
        LinearLayout content = Utils.whiteCard(getContext());
        content.addView(label(0, 18));
        content.addView(label(1, 14));

        final EditText otp = new EditText(getContext());
        otp.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops typing past 6 characters, so the length check in Done only ever
        // catches codes that are too short.
        otp.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        content.addView(otp);
        final TextView error = new TextView(getContext());
        error.setTextColor(Color.RED);
        content.addView(error);

        LinearLayout buttons = new LinearLayout(getContext());
        Button skip = button(2);
        skip.setOnClickListener(v -> {
            dismiss();
            listener.negativeClicked();
        });
        Button done = button(3);
        done.setOnClickListener(v -> {
            String code = otp.getText().toString().trim();
            // The trimmed code is checked in order, e.g. "" asks for the OTP, "1234" gives the
            // length error, and "123456" is sent unless a request is already running.
            if (code.isEmpty()) {
                error.setText(R.string.error_text_Please_enter_the_OTP);
            } else if (code.length() != 6) {
                error.setText(R.string.error_text_otp_length_error);
            } else if (!inProgress) {
                // Clears any earlier message before a new attempt.
                error.setText("");
                verify(code, error);
            }
        });
        buttons.addView(skip);
        buttons.addView(done);
        content.addView(buttons);
        setContentView(content);
    }

    private void verify(String code, final TextView error) {
        // Set before the request goes out, so a second Done press is ignored until a callback
        // resets it.
        inProgress = true;
        String[] names = {"userId", "deviceId", "otp"};
        // Values pair with names by position: userId, deviceId, otp.
        String[] values = {userId, Utils.getDeviceID(activity), code};
        new InternetManager(ApiConstant.VERIFYPHONE, true, null).getResponsePOSTContinuousCare(activity, names, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                inProgress = false;
                try {
                    JSONObject response = new JSONObject(result);
                    // optBoolean gives false when "status" is missing, so an absent status counts
                    // as a failed verification.
                    if (response.optBoolean("status")) {
                        // The token sits at authToken.authToken and the user at authToken.user;
                        // each is saved only when present, so a partial response leaves whatever
                        // was stored before.
                        JSONObject auth = response.optJSONObject("authToken");
                        if (auth != null && auth.has("authToken")) {
                            AppPreference.setAuthToken(auth.optString("authToken"), activity);
                        }
                        JSONObject user = auth == null ? null : auth.optJSONObject("user");
                        if (user != null && user.has("id")) {
                            AppPreference.setUserId(user.optString("id"), activity);
                        }
                        dismiss();
                        listener.positiveClicked(response.optString("message"));
                    } else {
                        // Uses "err" first, then "message"; if both are missing or empty, it falls
                        // back to the incorrect-OTP text.
                        String err = response.optString("err", response.optString("message"));
                        error.setText(err.isEmpty() ? activity.getString(R.string.error_text_otp_incorrect) : err);
                    }
                } catch (JSONException e) {
                    // A body that isn't JSON is reported as an incorrect code.
                    error.setText(R.string.error_text_otp_incorrect);
                }
            }

            @Override
            public void responseFailure(VolleyError result) {
                // A network failure only clears the flag; the error line stays as it was, and the
                // user can press Done again.
                inProgress = false;
            }
        });
    }

    /**
     * Unlike the buttons' labels, nothing here hides blank text, so an empty title or info line
     * still takes a row.
     */
    private TextView label(int index, int sizeSp) {
        TextView textView = new TextView(getContext());
        textView.setText(text(index));
        textView.setTextSize(sizeSp);
        if (colors != null && colors.length > index) {
            textView.setTextColor(colors[index]);
        }
        return textView;
    }

    private Button button(int index) {
        Button button = new Button(getContext());
        button.setText(text(index));
        if (colors != null && colors.length > index) {
            button.setTextColor(colors[index]);
        }
        return button;
    }

    /**
     * A null array, an index past its end and a null entry all give "".
     */
    private String text(int index) {
        return texts != null && texts.length > index && texts[index] != null ? texts[index] : "";
    }
}
