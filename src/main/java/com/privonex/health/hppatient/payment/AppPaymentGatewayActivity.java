package com.privonex.health.hppatient.payment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;

import java.io.Serializable;

/**
 * The screen every "Pay" opens. It hands the payment to the organization's payment portal
 * (ApiConstant.APP_PAYMENT_PORTAL) in a web view: what is paid ("MODEL" extra: an appointment,
 * a video consultation, a question or a monitoring plan, "APPOINTMENT_UUID" when given), who pays
 * (the auth token) and where the portal sends the browser when it is done
 * (ApiConstant.APP_PAYMENT_REDIRECT_URL with the outcome in place of %s). Nothing is marked paid
 * here: the portal and the server decide, and the caller reloads its list on return. The result
 * is RESULT_OK with "PAYMENT_STATUS" when the portal reports success, RESULT_CANCELED otherwise.
 */
public class AppPaymentGatewayActivity extends BaseActivity {

    public static final String EXTRA_PAYMENT_STATUS = "PAYMENT_STATUS";
    private static final String STATUS_SUCCESS = "success";

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected String getActivityId() {
        return "AppPaymentGatewayActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_app_payment_gateway;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        FrameLayout frame = new FrameLayout(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(this);
        frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        ((ViewGroup) getBaseLayout()).addView(frame, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleRedirect(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleRedirect(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!handleRedirect(url)) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        String url = buildPortalUrl(getIntent());
        if (url == null) {
            Utils.showToast(this, getString(R.string.something_went_wrong));
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    /**
     * The portal address for the payment named by the intent; null when it names nothing payable.
     */
    String buildPortalUrl(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return null;
        }
        Serializable model = extras.getSerializable("MODEL");
        String type;
        if (model instanceof AppointmentsModel) {
            type = "VIDEO".equalsIgnoreCase(((AppointmentsModel) model).getType()) || "2".equals(((AppointmentsModel) model).getType())
                    ? "video" : "appointment";
        } else if (model instanceof ListModel) {
            type = "video";
        } else if (model instanceof AskQuestionModel) {
            type = "question";
        } else {
            type = "package";
        }
        String id = extras.getString("APPOINTMENT_UUID");
        if (!Utils.checkEmptyOrNull(id) && model instanceof BaseModel) {
            id = ((BaseModel) model).getId();
        }
        if (!Utils.checkEmptyOrNull(id)) {
            return null;
        }
        StringBuilder url = new StringBuilder(ApiConstant.APP_PAYMENT_PORTAL)
                .append("type=").append(type)
                .append("&id=").append(Uri.encode(id))
                .append("&token=").append(Uri.encode(AppPreference.getAuthToken(this)))
                .append("&lang=").append(Utils.switchLanguage(AppPreference.getLanguageLocale(this)))
                .append("&sourceType=5")
                .append("&redirectUrl=").append(Uri.encode(String.format(ApiConstant.APP_PAYMENT_REDIRECT_URL, "")));
        String frequency = extras.getString("paymentFrequency");
        if (Utils.checkEmptyOrNull(frequency)) {
            url.append("&paymentFrequency=").append(Uri.encode(frequency));
        }
        return url.toString();
    }

    /**
     * A page under the redirect address ends the payment: its first path segment after it is the
     * outcome the portal reports ("success", "failure", "cancel").
     */
    boolean handleRedirect(String url) {
        String prefix = String.format(ApiConstant.APP_PAYMENT_REDIRECT_URL, "");
        if (url == null || !url.startsWith(prefix)) {
            return false;
        }
        String rest = url.substring(prefix.length());
        int end = rest.indexOf('/');
        if (end < 0) {
            end = rest.indexOf('?');
        }
        String status = end < 0 ? rest : rest.substring(0, end);
        Intent data = new Intent();
        data.putExtra(EXTRA_PAYMENT_STATUS, status);
        setResult(STATUS_SUCCESS.equalsIgnoreCase(status) ? RESULT_OK : RESULT_CANCELED, data);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
