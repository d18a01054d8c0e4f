/*
 * Shows the form for adding or editing one hospitalization record and acts as the view half of a
 * presenter pair. When the view is created, its fields are bound and a presenter is made. Any
 * model passed in the arguments then fills the fields and the attachment list. Save gathers the
 * field texts and attachments into a fresh model and hands it to the presenter, which calls back
 * into the show-error methods, the attachment check and onAPISuccess or onAPIFailure. The two date
 * pickers also check and clear date errors as soon as a date is picked, and preBackPressed guards
 * leaving while a file is still uploading.
 */
package com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.DatePickerFutureDialog;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.AttachmentModel;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

import java.util.ArrayList;

public class AddHospitalizationFragment extends Fragment implements View.OnClickListener, AddHospitalizationView {

    /**
     * Argument key under which a Serializable HospitalizationModel may be passed; when it is
     * present the form opens pre-filled for editing.
     */
    public static final String ARGUMENT_HOSPITALIZATION_MODEL = "HOSPITALIZATION";

    private View lytAdmissionDate, lytDischargeDate;
    private FloatingEditText txtName, txtAdmissionDate, txtDischargeDate, txtDoctorName, txtReason;
    public FileUploadView fileUploadView;
    private TextViewBase errDates;
    private RipplesButton btnSave;

    private AddHospitalizationPresenter presenter;

    /**
     * Id of the record being edited, copied from the argument model; it stays null for a new
     * record and is sent back with every save, where the interactor turns null or blank into "0".
     */
    private String hospitalizationId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_hospitalization, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        setAction();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so init has already bound the fields when
        // setValues fills them; with no arguments the form stays blank.
        if (getArguments() != null) {
            HospitalizationModel hospitalizationModel = (HospitalizationModel) getArguments().getSerializable(ARGUMENT_HOSPITALIZATION_MODEL);

            setValues(hospitalizationModel);
        }
    }

    private void init(View view) {
        lytAdmissionDate = view.findViewById(R.id.lytAdmissionDate);
        lytDischargeDate = view.findViewById(R.id.lytDischargeDate);
        txtName = (FloatingEditText) view.findViewById(R.id.txtName);
        txtAdmissionDate = (FloatingEditText) view.findViewById(R.id.txtAdmissionDate);
        txtDischargeDate = (FloatingEditText) view.findViewById(R.id.txtDischargeDate);
        txtDoctorName = (FloatingEditText) view.findViewById(R.id.txtDoctorName);
        txtReason = (FloatingEditText) view.findViewById(R.id.txtReason);
        errDates = (TextViewBase) view.findViewById(R.id.errDates);
        fileUploadView = (FileUploadView) view.findViewById(R.id.fileUploadView);
        btnSave = (RipplesButton) view.findViewById(R.id.btnSave);

        // The presenter casts this fragment to the view interface and its host activity to
        // BaseActivity, so the fragment must be attached to a BaseActivity by the time init runs.
        presenter = new AddHospitalizationPresenterImpl(this);
    }

    private void setValues(HospitalizationModel hospitalizationModel) {
        if (hospitalizationModel == null) {
            return;
        }

        this.hospitalizationId = hospitalizationModel.getHospitalizationId();

        // Each text value is trimmed before display, and a null or blank value sets the field to
        // an empty string so no earlier text remains.
        if (hospitalizationModel.getHospitalName() != null && !hospitalizationModel.getHospitalName().trim().isEmpty()) {
            txtName.setText(hospitalizationModel.getHospitalName().trim());
        } else {
            txtName.setText("");
        }
        if (hospitalizationModel.getFormattedStartDate() != null && !hospitalizationModel.getFormattedStartDate().trim().isEmpty()) {
            txtAdmissionDate.setText(hospitalizationModel.getFormattedStartDate().trim());
        } else {
            txtAdmissionDate.setText("");
        }
        if (hospitalizationModel.getFormattedEndDate() != null && !hospitalizationModel.getFormattedEndDate().trim().isEmpty()) {
            txtDischargeDate.setText(hospitalizationModel.getFormattedEndDate().trim());
        } else {
            txtDischargeDate.setText("");
        }
        if (hospitalizationModel.getDoctorName() != null && !hospitalizationModel.getDoctorName().trim().isEmpty()) {
            txtDoctorName.setText(hospitalizationModel.getDoctorName().trim());
        } else {
            txtDoctorName.setText("");
        }
        if (hospitalizationModel.getReason() != null && !hospitalizationModel.getReason().trim().isEmpty()) {
            txtReason.setText(hospitalizationModel.getReason().trim());
        } else {
            txtReason.setText("");
        }

        // Each saved attachment becomes an already-uploaded, non-temporary image entry for the
        // upload view: its title is used as the file path, its link as the download URL, and the
        // record id as the question content id.
        ArrayList<AttachImageModel> attachmentList = new ArrayList<AttachImageModel>();
        for (AttachmentModel attachment : hospitalizationModel.getAttachments()) {
            AttachImageModel image = new AttachImageModel();
            image.setAttachmentId(attachment.getId());
            image.setImageFilePath(attachment.getTitle());
            image.setTYPE("ON_ATTACHMENTS");
            image.setQuestionContentId(hospitalizationModel.getHospitalizationId());
            image.setDownloadURL(attachment.getLink());
            image.setIsTempImage(false);
            image.setDefaultErrorIcon(R.drawable.no_image_error);

            attachmentList.add(image);
        }

        fileUploadView.setAttachments(attachmentList);
    }

    private void setAction() {
        lytAdmissionDate.setOnClickListener(this);
        lytDischargeDate.setOnClickListener(this);
        // Save uses its own listener rather than onClick; while a save request is still in flight
        // it only shows a toast, which keeps a second tap from sending a duplicate request.
        btnSave.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!presenter.isAPICallInProgress()) {
                    // The model is rebuilt from the current field texts on every tap, so the dates
                    // reach the presenter exactly as displayed and are parsed there with the
                    // pattern "dd MMM yyyy".
                    HospitalizationModel hospitalizationModel = new HospitalizationModel()
                            .setHospitalizationId(AddHospitalizationFragment.this.hospitalizationId)
                            .setHospitalName(txtName.getText().toString())
                            .setStartDate(txtAdmissionDate.getText().toString())
                            .setEndDate(txtDischargeDate.getText().toString())
                            .setDoctorName(txtDoctorName.getText().toString())
                            .setReason(txtReason.getText().toString())
                            .setUploadedAttachments(fileUploadView.getAttachImages());

                    presenter.validateFields(hospitalizationModel);
                } else {
                    Utils.showToast(getActivity(), getString(R.string.info_server_call_in_progress));
                }
            }
        });
    }

    @Override
    public void showEmptyValidationErrorForReason() {
        txtReason.setValidateResult(false, getString(R.string.error_mandatory_field_missing));
    }

    @Override
    public void showInvalidHospitalName() {
        txtName.setValidateResult(false, getString(R.string.err_hospitalization_hospital_name));
    }

    @Override
    public void showInvalidDateForAdmissionDate() {
        txtAdmissionDate.setValidateResult(false, getString(R.string.error_text_future_date));
    }

    @Override
    public void showInvalidDateForDischargeDate() {
        txtDischargeDate.setValidateResult(false, getString(R.string.error_text_future_date));
    }

    @Override
    public void showInvalidDates() {
        // Marks both date fields invalid with an empty message and puts the single ordering
        // message in the shared errDates label; the date pickers rely on that empty message to
        // tell this state apart from a future-date error.
        errDates.setVisibility(View.VISIBLE);
        txtAdmissionDate.setValidateResult(false, "");
        txtDischargeDate.setValidateResult(false, "");
        errDates.setText(R.string.err_hospitalization_admission_date_after_discharge_date);
    }

    @Override
    public void showInvalidDoctorName() {
        txtDoctorName.setValidateResult(false, getString(R.string.err_hospitalization_doctor_name));
    }

    @Override
    public void invalidateErrors() {
        // Called by the presenter at the start of every validation, so errors from the previous
        // attempt are cleared before the new ones are shown.
        Utils.hideSoftKeyboard(getActivity());

        txtName.setValidateResult(true, "");
        txtAdmissionDate.setValidateResult(true, "");
        txtDischargeDate.setValidateResult(true, "");
        txtDoctorName.setValidateResult(true, "");
        txtReason.setValidateResult(true, "");
        errDates.setVisibility(View.GONE);
    }

    @Override
    public void showAttachmentNotCompleteError() {
        Utils.showToast(getActivity(), getString(R.string.err_upload_incomplete));
    }

    @Override
    public boolean isAttachmentComplete() {
        // Reports false while the upload view still has an image uploading, which makes the
        // presenter refuse to save.
        return !fileUploadView.isImageUploading();
    }

    @Override
    public void onAPISuccess(HospitalizationModel hospitalizationModel) {
        // The saved record from the server goes back to the caller under the key
        // HOSPITALIZATION_MODEL with RESULT_OK; the extra is left out when the response carried no
        // record.
        Intent i = new Intent();
        if (hospitalizationModel != null) {
            i.putExtra("HOSPITALIZATION_MODEL", hospitalizationModel);
        }
        Activity activity = getActivity();
        // The response can arrive after the fragment has left its activity, and in that case there
        // is nothing to finish.
        if (activity == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }

    @Override
    public void onAPIFailure() {

    }

    @Override
    public void onClick(View v) {
        // Only the two date rows are routed here; the save button has its own listener.
        switch (v.getId()) {
            case R.id.lytAdmissionDate:
                showAdmissionDateDialog();
                break;

            case R.id.lytDischargeDate:
                showDischargeDateDialog();
                break;
        }
    }

    private void showAdmissionDateDialog() {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            DatePickerFutureDialog dialog = new DatePickerFutureDialog(getActivity(), false, new DatePickerFutureDialog.OnSaveListener() {
                @Override
                public void saveClicked(String selectedDateLabel, String selectedDate) {
                    // The field shows the date reformatted for display, while the checks below
                    // parse the raw picked date with the pattern "dd/MM/yyyy".
                    txtAdmissionDate.setText(Utils.formatDate(selectedDate, "dd MMM yyyy", "dd-MM-yyyy"));
                    // A future admission date gets its own error; the discharge error is cleared
                    // only if its message is blank, meaning it came from the ordering error, so a
                    // real future-date error on discharge is kept.
                    if (Utils.checkIsFutureDate(selectedDate, "dd/MM/yyyy")) {
                        showInvalidDateForAdmissionDate();
                        if (txtDischargeDate.getValidateMessage() == null || txtDischargeDate.getValidateMessage().trim().isEmpty()) {
                            txtDischargeDate.setValidateResult(true, "");
                        }
                        errDates.setVisibility(View.GONE);
                    } else if (!txtDischargeDate.getText().toString().trim().isEmpty()) {
                        if (!Utils.checkIsFutureDate(txtDischargeDate.getText().toString(), "dd MMM yyyy")) {
                            if (Utils.getMiliFromDate(txtDischargeDate.getText().toString(), "dd MMM yyyy") >= Utils.getMiliFromDate(selectedDate, "dd/MM/yyyy")) {
                                txtDischargeDate.setValidateResult(true, "");
                                errDates.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            // The window background is made transparent so only the dialog's own layout is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
    }

    private void showDischargeDateDialog() {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            DatePickerFutureDialog dialog = new DatePickerFutureDialog(getActivity(), false, new DatePickerFutureDialog.OnSaveListener() {
                @Override
                public void saveClicked(String selectedDateLabel, String selectedDate) {
                    // Mirrors the admission picker: the picked discharge date is checked against
                    // the future, and the admission field's error is cleared only when it carries
                    // no message of its own.
                    txtDischargeDate.setText(Utils.formatDate(selectedDate, "dd MMM yyyy", "dd-MM-yyyy"));
                    if (Utils.checkIsFutureDate(selectedDate, "dd/MM/yyyy")) {
                        showInvalidDateForDischargeDate();
                        if (txtAdmissionDate.getValidateMessage() == null || txtAdmissionDate.getValidateMessage().trim().isEmpty()) {
                            txtAdmissionDate.setValidateResult(true, "");
                        }
                        errDates.setVisibility(View.GONE);
                    } else if (!txtAdmissionDate.getText().toString().trim().isEmpty()) {
                        if (!Utils.checkIsFutureDate(txtAdmissionDate.getText().toString(), "dd MMM yyyy")) {
                            // The picked discharge date must be on or after a non-future admission
                            // date already in the field; the same day for both counts as valid.
                            if (Utils.getMiliFromDate(selectedDate, "dd/MM/yyyy") >= Utils.getMiliFromDate(txtAdmissionDate.getText().toString(), "dd MMM yyyy")) {
                                txtAdmissionDate.setValidateResult(true, "");
                                errDates.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
    }

    public void preBackPressed() {
        // While a file is still uploading, leaving needs confirmation in the upload view's dialog:
        // the positive choice finishes the activity and the negative choice keeps the user on the
        // form.
        if(fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(getActivity(), new FileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        getActivity().finish();
                    }
                }

                @Override
                public void negativeClicked() {

                }
            });
        } else {
            // The finish is skipped if the activity is gone or already destroyed.
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().finish();
            }
        }
    }
}
