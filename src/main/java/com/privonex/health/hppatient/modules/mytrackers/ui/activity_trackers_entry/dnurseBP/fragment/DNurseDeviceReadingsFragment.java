/*
 * Shows a single blood sugar reading passed in the fragment arguments, grades it, and lets the
 * user either read the device again or continue with the reading. onViewCreated binds views and
 * click handlers, then onActivityCreated reads the reading and origin from the arguments, fills
 * the labels and picks a state. The state controls the description text, and Continue stays
 * visible only for a valid reading. Continue either opens the tracker entry screen for a result or
 * returns the reading directly to the host activity's caller, depending on the origin. The entry
 * screen's result always ends the host activity.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.dnurseBP.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BloodSugarModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.dnurseBP.activity.DnurseBGActivity;

public class DNurseDeviceReadingsFragment extends Fragment implements View.OnClickListener {

    public static final String ARGUMENT_READING = "ARGUMENT_READING";
    public static final String ARGUMENT_FROM = "ARGUMENT_FROM";
    /**
     * Attached to the Continue intent as DNURSE_READING; it stays null if the argument is missing
     * or is not a BloodSugarModel.
     */
    private BloodSugarModel bloodSugarModel;
    /**
     * Origin from ARGUMENT_FROM, defaulting to NORMAL_FLOW (0); compared against
     * DnurseBGActivity's constants in both onActivityResult and onClickingContinue.
     */
    private int from;

    private TextViewBase lblResultValue, lblResultTime, lblResultDescription;

    private View btnReadAgain, btnContinue;
    /**
     * Identifies the entry screen started in onClickingContinue when its result comes back.
     */
    private final int REQUEST_CODE_ADD_ENTRY = 1256;

    /**
     * State codes produced by validateField and consumed by setState; only STATE_VALID_READING
     * shows Continue.
     */
    private final int STATE_INVALID_READING                 = 629;
    private final int STATE_READING_BELOW_RANGE             = 630;
    private final int STATE_READING_ABOVE_RANGE             = 631;
    private final int STATE_VALID_READING                   = 632;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dnurse_device_readings,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        setAction();
    }

    /**
     * Runs after onViewCreated, so the labels and buttons bound in init already exist when
     * setValues writes to them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().getSerializable(ARGUMENT_READING) instanceof BloodSugarModel) {
                setValues((BloodSugarModel)getArguments().getSerializable(ARGUMENT_READING));
            }
            from = getArguments().getInt(ARGUMENT_FROM,0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_ADD_ENTRY) {

            if (resultCode == Activity.RESULT_OK) {
                // Only the normal flow opens the log-with-graph screen, and only when the entry
                // screen reports RESULT_OK.
                if (from == DnurseBGActivity.NORMAL_FLOW) { // this is for normal flow
                    Intent intent = new Intent(getActivity(), IndividualTrackerLogWithGraph.class);
                    intent.putExtra("TYPE", "Blood Sugar");
                    intent.putExtra("FROM", "MY_DEVICES");
                    intent.putExtra("TRACKER_ID", "3");
                    intent.putExtra("HAS_ATTACHMENT", true);
                    getActivity().startActivity(intent);
                }
            }
            // This runs for every result code of the entry request, so the host always finishes
            // with RESULT_OK once the entry screen returns.
            if(getActivity()!=null && !getActivity().isDestroyed()) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    private void init(View v){
        lblResultValue = (TextViewBase) v.findViewById(R.id.lblResultValue);
        lblResultTime = (TextViewBase) v.findViewById(R.id.lblResultTime);
        lblResultDescription = (TextViewBase) v.findViewById(R.id.lblResultDescription);
        btnReadAgain  = v.findViewById(R.id.btnReadAgain);
        btnContinue = v.findViewById(R.id.btnContinue);
    }

    private void setAction(){
        btnReadAgain.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    /**
     * The value label shows the raw value when the unit code for tracker "3" is 2; otherwise it
     * shows convertBGFromMMOLtoMGDL's output. Either way it is followed by a space and the
     * tracker's unit label. The time label shows dateCreated formatted as hours, minutes and
     * AM/PM, then day, month and year.
     */
    private void setValues(BloodSugarModel model){
        if(model==null){
            return;
        }
        bloodSugarModel = model;
        if(model.getValue()!=null && !model.getValue().trim().isEmpty()) {
            int unit_type = TrackerUtils.getCurrentUnitCodeForTracker(getContext(),"3");
            lblResultValue.setText(new StringBuilder().append(unit_type == 2 ? model.getValue() : TrackerUtils.convertBGFromMMOLtoMGDL(model.getValue()))
                    .append(" ").append(TrackerUtils.getTrackerUnitForField(getContext(),"3")).toString());
        }
        if(model.getDateCreated()!=null && !model.getDateCreated().trim().isEmpty()){
            lblResultTime.setText(new StringBuilder().append("@ ").append(Utils.getDateFromMilliSeconds(model.getDateCreated(),"hh:mm a, dd MMM yyyy")).toString());
        }
        // Grading always uses the raw string, whichever unit is displayed, and a blank value still
        // reaches setState as an invalid reading.
        setState(validateField(model.getValue()));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnReadAgain:
                onClickingReadAgain();
                break;
            case R.id.btnContinue:
                onClickingContinue();
                break;
        }
    }

    private void onClickingReadAgain(){
        readAgainAlert();
    }

    /**
     * Builds a four-string dialog (title, description and two button labels) with a matching
     * colour array. The positive button asks the host activity to swap back to the connection
     * screen. The negative button does nothing in this handler.
     */
    private void readAgainAlert() {
        FourViewCustomDialog fourViewCustomDialog;
        String[] msg = {getString(R.string.dnurse_read_again_title), getString(R.string.dnurse_read_again_desc),
                getString(R.string.dnurse_read_again_button_negative), getString(R.string.dnurse_read_again_button_positive)};
        int[] color = {Utils.getColor(getActivity(), R.color.app_label_color), Utils.getColor(getActivity(), R.color.app_label_color_secondary),
                Utils.getColor(getActivity(), R.color.app_label_color), Utils.getColor(getActivity(), R.color.app_label_color)};
        fourViewCustomDialog = new FourViewCustomDialog(getActivity(), msg, color, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                // The host may be gone by the time the button is pressed, and the cast needs
                // DnurseBGActivity, so both are checked first.
                if(getActivity()!=null && !getActivity().isDestroyed()){
                    if(getActivity() instanceof DnurseBGActivity){
                        ((DnurseBGActivity)getActivity()).readAgain();
                    }
                }
            }

            @Override
            public void negativeClicked() {

            }


        });
        // ColorDrawable(0) is fully transparent, so only the dialog's own layout is visible.
        fourViewCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        fourViewCustomDialog.show();
    }

    private void onClickingContinue(){

        if (getActivity() != null && !getActivity().isDestroyed()) {
            Intent intent;
            // NORMAL_FLOW and FROM_TRACKER_ENTRY_LIST open the tracker "3" entry screen; any other
            // origin, such as FROM_TRACKER_ADD_FORM, gets an empty intent that only carries the
            // reading back.
            if (from == DnurseBGActivity.NORMAL_FLOW || from == DnurseBGActivity.FROM_TRACKER_ENTRY_LIST) {
                IntentFactory intentFactory = new IntentFactory(getContext());
                intent = intentFactory.getTrackerIntent("3");
                intent.putExtra("TYPE", "Blood Sugar");
                intent.putExtra("FROM", "MY_DEVICES");
                intent.putExtra("TRACKER_ID", "3");
                intent.putExtra("HAS_ATTACHMENT", true);
            } else {
                intent = new Intent();
            }
            intent.putExtra("DNURSE_READING", bloodSugarModel);

            if (from == DnurseBGActivity.NORMAL_FLOW || from == DnurseBGActivity.FROM_TRACKER_ENTRY_LIST) {
                // Starting it from the fragment routes the result to this fragment's
                // onActivityResult, which then closes the host.
                startActivityForResult(intent, REQUEST_CODE_ADD_ENTRY);

            } else {
                if(getActivity()!=null && !getActivity().isDestroyed()){
                    // The reading is delivered to whoever started the host activity, through the
                    // RESULT_OK intent.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Parses the trimmed value and grades it against 0.55 and 49.95, both of which count as valid.
     * For example, "5.6" is valid, "0.4" is below range, "50" is above range, and "abc", blank or
     * null input is invalid.
     */
    private int validateField(String number) {
        if (number != null && !number.trim().isEmpty()) {

            double d = 0;
            try {
                d = Double.parseDouble(number.trim()) ;
            } catch (NumberFormatException e){
                return STATE_INVALID_READING;
            }
            if (d < 0.55) {
                return STATE_READING_BELOW_RANGE;
            } else if (d > 49.95) {
                return STATE_READING_ABOVE_RANGE;
            } else {
                return STATE_VALID_READING;
            }
        }

        return STATE_INVALID_READING;
    }

    /**
     * Continue is hidden first and re-shown only in the valid case, so a regraded reading cannot
     * leave it visible. An unknown state keeps message at 0 and leaves the description text
     * unchanged.
     */
    private void setState(int state){
        int message = 0;
        btnContinue.setVisibility(View.GONE);
        switch(state){
            case STATE_VALID_READING:
                message = R.string.dnurse_result_description;
                btnContinue.setVisibility(View.VISIBLE);
                break;
            case STATE_INVALID_READING:
                message = R.string.dnurse_result_description_invalid_reading;
                break;
            case STATE_READING_ABOVE_RANGE:
                message = R.string.dnurse_result_description_above_range;
                break;
            case STATE_READING_BELOW_RANGE:
                message = R.string.dnurse_result_description_below_range;
                break;
        }
        if(message!=0)
            lblResultDescription.setText(message);

    }
}
