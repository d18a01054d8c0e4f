/*
 * Shows one prescription handed over by the list screen: a header with doctor and date, the
 * doctor's signature image, and the list of medicine items. onCreate's order matters:
 * setUpActionBar creates actionBar before init may change its icons, and getExtrasData fills the
 * model and the item list before init builds the adapter and header text. The action bar's main
 * menu button calls openPDF, which builds a viewer URL from the model's PDF link, the stored auth
 * token and the language.
 */
package com.privonex.health.hppatient.modules.prescriptions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.prescriptions.adapter.PrescriptionsDetailAdapter;
import com.privonex.health.hppatient.modules.prescriptions.model.PrescriptionItemsModel;
import com.privonex.health.hppatient.modules.prescriptions.model.PrescriptionMainListModel;

import java.util.ArrayList;

public class PrescriptionsDetailsActivity extends BaseActivity {

    CustomActionBar actionBar;

    PrescriptionsDetailAdapter prescriptionsDetailAdapter;
    ArrayList<PrescriptionItemsModel> prescriptionItemsArrayList;
    /**
     * Despite its name, holds the single model read from the "MODEL" extra. init reads it without
     * a null check, so the activity expects to be started with that extra.
     */
    PrescriptionMainListModel prescriptionMainListModelArrayList;
    ListView listView;
    View progressViewLayout;
    SmallTextView txtDoctor;
    SmallTextView txtDate;

    CachedImageView imageViewSig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        getExtrasData(getIntent());
        init();
        setAction();

    }

    private void getExtrasData(Intent data) {
        // Created before the extras check so the adapter always receives a list, which is empty
        // when there is no model.
        prescriptionItemsArrayList = new ArrayList<PrescriptionItemsModel>();
        if ((data.getExtras() != null) && (data.getExtras().getSerializable("MODEL") != null)) {
            prescriptionMainListModelArrayList = (PrescriptionMainListModel) data.getExtras()
                    .getSerializable("MODEL");
            // The null check sits in the loop condition, so a model without items ends the loop
            // before the first get.
            for (int i=0; prescriptionMainListModelArrayList.getPrescriptionItemsModel() != null && i< prescriptionMainListModelArrayList.getPrescriptionItemsModel().size(); i++){
                PrescriptionItemsModel item = prescriptionMainListModelArrayList.getPrescriptionItemsModel().get(i);
                prescriptionItemsArrayList.add(item);
                Log.v(prescriptionItemsArrayList.get(i).getMedicineName(),"30 Jan 2020");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    void init() {
        txtDoctor = (SmallTextView) findViewById(R.id.txtDoctor);
        txtDate = (SmallTextView) findViewById(R.id.txtDate);
        imageViewSig = (CachedImageView)findViewById(R.id.imageViewSig);
        listView = (ListView) findViewById(R.id.listView);
        prescriptionsDetailAdapter = new PrescriptionsDetailAdapter(this, prescriptionItemsArrayList);
        listView.setAdapter(prescriptionsDetailAdapter);
        Utils.setListViewHeight(listView);
        // String concatenation turns an unset doctor name into the text "null" after the label.
        txtDoctor.setText(getResources().getString(R.string.Prescribed_by)+" : "+prescriptionMainListModelArrayList.getDoctorName());
        // Date and time are joined by one space, e.g. "<label> : 12-03-2020 10:30" for those two
        // values.
        txtDate.setText(getResources().getString(R.string.pr_prescribedon)+" : "+prescriptionMainListModelArrayList.getPrescriptionDate()+" "+prescriptionMainListModelArrayList.getPrescriptionTime());
        // Any exception in the signature setup is caught and ignored, so the PDF icon check below
        // still runs.
        try {
            imageViewSig.setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
            // A signature counts as absent when it is null, empty or the literal text "null" in
            // any case.
            if (prescriptionMainListModelArrayList.getDigitalSignature() != null && prescriptionMainListModelArrayList.getDigitalSignature().length() != 0 && !prescriptionMainListModelArrayList.getDigitalSignature().equalsIgnoreCase("null")) {
                imageViewSig.loadImageFromUrl(prescriptionMainListModelArrayList.getDigitalSignature(),2);
            } else {
                // Absent signatures still go through loadImageFromUrl, with an empty URL; the
                // loading and error images were set just before.
                imageViewSig.loadImageFromUrl("",2);
            }
            imageViewSig.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViewSig.removeBorder();
        } catch (Exception e) {

        }

        // Only when Utils.checkEmptyOrNull accepts the PDF link is the fourth icon slot changed to
        // the PDF icon; otherwise the icons from setUpActionBar stay.
        if(Utils.checkEmptyOrNull(prescriptionMainListModelArrayList.getPdflink())){
            actionBar.setIcons(R.drawable.logo_back,0, 0, R.drawable.payment_download_pdf_icon);
        }
    }

    private void setAction() {

    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // Only the back icon is set here; init may later add the PDF icon.
        actionBar.setIcons(R.drawable.logo_back,0, 0, 0);
        actionBar.setActionBarTitle(R.string.log_consultation_detail_label_prescriptions);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {
                // The main menu button is the PDF action, so its icon is the one init places in
                // the fourth slot.
                openPDF();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String query) {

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

    protected void openPDF() {
        String lang = AppPreference.getLanguageLocale(AppController.getInstance().getBaseContext());
        String langValue = Utils.switchLanguage(lang);
        String agent = Utils.getAgent(this);
        // The query parameters are appended as raw strings without URL encoding. For a link "p/1"
        // the URL is BASE_URL + "p/1?token=<token>&lang=<lang>&sourceType=5&User-agent=<agent>".
        String url = ApiConstant.BASE_URL + prescriptionMainListModelArrayList.getPdflink() + "?token=" + AppPreference.getAuthToken(this) + "&lang=" + langValue + "&sourceType=5&User-agent=" + agent;
        // The auth token is kept out of the log
        Log.v("LOG", "PDF URL " + ApiConstant.BASE_URL + prescriptionMainListModelArrayList.getPdflink());
        // Hands the full URL, token included, to the PDF viewer helper; only the log line above
        // leaves the token out.
        Utils.startPdfViewer(url, PrescriptionsDetailsActivity.this);
    }

    @Override
    protected String getActivityId() {
        return "PrescriptionsDetailsActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_prescription_detail;
    }


}
