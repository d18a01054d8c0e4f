/*
 * Lets the user add a new health condition record, or edit one passed in under the "MODEL" extra,
 * and saves it to the server. onCreate wires the views and starts two cached fetches: condition
 * names for the name autocomplete, and the user's medications for a drop-down. It then fills the
 * status drop-down with a default and only after that copies an existing model into the form, so
 * an edited record's status replaces the default. The list selectedMedications is shared with
 * PHRAddMedicationAdapter and is filled from the model, the medication drop-down and the
 * medication fetch. Save validates the form and posts every field; on success it returns
 * RESULT_OK, with the updated model in edit mode, and finishes.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.health_condition;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.edittext.autocompleteedittext.AutoCompleteEditText;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.AddMedicationSingleNew;
import com.privonex.health.hppatient.modules.myphr.adapters.PHRAddMedicationAdapter;
import com.privonex.health.hppatient.modules.myphr.controller.PHRNotesController;
import com.privonex.health.hppatient.modules.myphr.models.health_condition.HealthConditionMainListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one health condition; its layout comes from getLayoutResourceId and its id string
 * from getActivityId.
 */
public class AddHealthCondition extends BaseActivity {
    CustomActionBar actionBar;
    RelativeLayout relativeLayout263;
    View progressViewLayout;
    AutoCompleteTextView editTextNameHealthCondition;
    AutoCompleteEditText editTextNameHealthConditionauto;
    FloatingEditText editTextDateFirstDiagnosedOn;
    RelativeLayout relDateFirstDiagnosedOnRel;
    DropDownView satusOfHealthCondition;
    FloatingEditText editTextTreatedBy;
    SquareEditTextExt editTextAdditionalNOte;
    RipplesButton  saveButton;
    /**
     * Empty for a new record and set from the model in edit mode; it is sent as "illnessId" on
     * save, and when it is non-blank getExtrasData moves focus to the treated-by field.
     */
    String illnessId="";
    HealthConditionMainListModel healthConditionMainListModel;
    RelativeLayout editTextNameHealthConditionTopRel;
    RelativeLayout relativeLayoutAddButton;
    /**
     * Holds the code of the chosen status (the DropDownModel object), not its display text; this
     * code is what is posted and written back to the model.
     */
    String illnessStatus;
    View noteBase;
    PHRNotesController noteController;
    DropDownView medicationTaken;
    ListView listViewMedicationSelect;
    PHRAddMedicationAdapter phrAddMedicationAdapter;
    /**
     * The same list instance is handed to the adapter in init, so entries added here appear after
     * refreshAdapter. Each entry's object is a medication id string and its text is the display
     * name.
     */
    private List<DropDownModel> selectedMedications;
    /**
     * Toast text shown when a picked medication is already in selectedMedications.
     */
    private String INFO_MEDICATION_DUPLICATION;
    /**
     * Passed unchanged to PHRAddMedicationAdapter together with the list view.
     */
    double SINGLE_CELL_HEIGHT = 0.07;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpActionBar must run before getExtrasData, which retitles the action bar, and init
        // must run before anything touches the views. statusOfHealthCondition must precede
        // getExtrasData so that an edited record's status overwrites the first-entry default.
        setUpActionBar();
        init();
        setAction();
        getHealthCondition();
        getMedication();
        statusOfHealthCondition();
        // Analytics entry for opening the screen; edit mode logs another entry with the item name
        // in getExtrasData.
        setMixPanelEntry(new String[][]{{"type",getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)},{"PHR Type","HealthCondition"}});
        findViewById(R.id.editTextNameHealthCondition).requestFocus();
        getExtrasData();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    void init(){
        saveButton=(RipplesButton)findViewById(R.id.saveButton);
        editTextNameHealthCondition=(AutoCompleteTextView)findViewById(R.id.editTextNameHealthCondition);
        editTextNameHealthConditionauto=(AutoCompleteEditText)findViewById(R.id.editTextNameHealthConditionauto);
        // Kept disabled and used only to show the missing-name error in validate.
        editTextNameHealthConditionauto.setEnabled(false);
        editTextDateFirstDiagnosedOn=(FloatingEditText)findViewById(R.id.editTextDateFirstDiagnosedOn);
        relDateFirstDiagnosedOnRel=(RelativeLayout)findViewById(R.id.relDateFirstDiagnosedOnRel);
        satusOfHealthCondition=(DropDownView)findViewById(R.id.satusOfHealthCondition);
        editTextTreatedBy=(FloatingEditText)findViewById(R.id.editTextTreatedBy);
        medicationTaken=(DropDownView)findViewById(R.id.medicationTaken);
        editTextAdditionalNOte=(SquareEditTextExt)findViewById(R.id.editTextAdditionalNOte);
        editTextNameHealthConditionTopRel=(RelativeLayout)findViewById(R.id.editTextNameHealthConditionTopRel);
        relativeLayout263 = (RelativeLayout)findViewById(R.id.relativeLayout263);
        relativeLayoutAddButton = (RelativeLayout)findViewById(R.id.relativeLayoutAddButton);
        noteBase=findViewById(R.id.noteBase);
        // Shows the notes already stored on an edited record; new note text is taken from
        // editTextAdditionalNOte instead.
        noteController = new PHRNotesController(noteBase);

        selectedMedications = new ArrayList<>();
        INFO_MEDICATION_DUPLICATION = getString(R.string.info_medication_duplication);
        listViewMedicationSelect = (ListView)findViewById(R.id.listViewMedicationSelect);
        // The adapter is built over selectedMedications, so the list must exist before this line
        // and must not be replaced afterwards.
        phrAddMedicationAdapter = new PHRAddMedicationAdapter(this, selectedMedications,listViewMedicationSelect,SINGLE_CELL_HEIGHT);
        listViewMedicationSelect.setAdapter(phrAddMedicationAdapter);


    }

    /**
     * Enters edit mode only when the launching intent has a non-null "MODEL" extra; otherwise the
     * form keeps its add-mode defaults and title.
     */
    private void getExtrasData(){
        if(getIntent().getExtras()!=null){
            if(getIntent().getExtras().getSerializable("MODEL")!=null){
                actionBar.setActionBarTitle(R.string.edit_health_condition_title_bar_text);
                healthConditionMainListModel = (HealthConditionMainListModel)getIntent().getExtras().getSerializable("MODEL");
                illnessId = healthConditionMainListModel.getId();

                // Passing false to setText stops the autocomplete from filtering and popping up
                // suggestions for text set by code.
                editTextNameHealthCondition.setText(healthConditionMainListModel.getText(),false);

                // The date is shown only when Utils.checkEmptyOrNull returns true for all three
                // parts. Joining day, month and year with single spaces gives the same order as
                // the "dd MMM yyyy" pattern that validate and the save read.
                if(Utils.checkEmptyOrNull(healthConditionMainListModel.getDiagnosedDate())&&Utils.checkEmptyOrNull(healthConditionMainListModel.getDiagnosedMonth())&&Utils.checkEmptyOrNull(healthConditionMainListModel.getDiagnosedYear())){
                    editTextDateFirstDiagnosedOn.setText(healthConditionMainListModel.getDiagnosedDate()+" "+healthConditionMainListModel.getDiagnosedMonth()+" "+healthConditionMainListModel.getDiagnosedYear());
                }
                // Shows the display text for the stored code, while illnessStatus keeps the raw
                // code for saving.
                satusOfHealthCondition.setText(Utils.getStatus(this,healthConditionMainListModel.getIllnessStatus()));
                illnessStatus=healthConditionMainListModel.getIllnessStatus();
                editTextTreatedBy.setText(healthConditionMainListModel.getTreatedBy());

                // The additional-note box starts empty in edit mode; earlier notes go to the note
                // controller from the model's notes JSON.
                editTextAdditionalNOte.setText("");
                noteController.parseNotesJson(healthConditionMainListModel.getNotes());
                selectedMedications = this.selectedMedications == null ? new ArrayList<DropDownModel>() : this.selectedMedications;

                try{
                    // The model's medications field is a JSON array of objects with "id" and
                    // "name". For example [{"id":"7","name":"X"}] adds one entry with object "7"
                    // and text "X". Elements that are not objects are skipped, and if the string
                    // is not valid JSON the catch leaves whatever was already added.
                    JSONArray medicationarray = new JSONArray(healthConditionMainListModel.getMedications());

                    for (int i = 0; i < medicationarray.length(); ++i) {
                        JSONObject medicationJSON = medicationarray.optJSONObject(i);
                        if (medicationJSON != null) {
                            DropDownModel dropDownModel = new DropDownModel();
                            dropDownModel.setObject(medicationJSON.optString("id"));
                            dropDownModel.setText(medicationJSON.optString("name"));
                            selectedMedications.add(dropDownModel);
                        }
                    }

                }catch (JSONException jse){

                }finally {
                    // Runs whether or not parsing succeeded, so any entries that were added still
                    // show.
                    phrAddMedicationAdapter.refreshAdapter();
                }

                setMixPanelEntry(new String[][]{{"type",getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)},{"PHR Type","HealthCondition"},{"PHR Item",editTextNameHealthCondition.getText().toString()}});
                // Focus moves only for a record that already has a non-blank id.
                if(illnessId.trim().length()!=0){
                    editTextTreatedBy.requestFocus();
                }
            }
        }
    }

    /**
     * Copies the form back into the model after a successful save, and only in edit mode. The
     * field text is read with "dd MMM yyyy" and split into "dd", "MMM" and "yyyy" parts. Notes and
     * medications come from the "illness" object in the server response, not from the form; if
     * that object is missing or the response is not JSON, both become empty strings.
     */
    private void setDataInModel(String response){
        if(getIntent().getExtras()!=null){
            if(getIntent().getExtras().getSerializable("MODEL")!=null){
                healthConditionMainListModel.setText(editTextNameHealthCondition.getText().toString());

                healthConditionMainListModel.setDiagnosedDate(Utils.formatDate(editTextDateFirstDiagnosedOn.getText().toString(), "dd", "dd MMM yyyy"));
                healthConditionMainListModel.setDiagnosedMonth(Utils.formatDate(editTextDateFirstDiagnosedOn.getText().toString(), "MMM", "dd MMM yyyy"));
                healthConditionMainListModel.setDiagnosedYear(Utils.formatDate(editTextDateFirstDiagnosedOn.getText().toString(), "yyyy", "dd MMM yyyy"));
                healthConditionMainListModel.setIllnessStatus(illnessStatus);
                healthConditionMainListModel.setTreatedBy(editTextTreatedBy.getText().toString());
                String notes=""   ;
                String medicationIds = "";
                try{
                    JSONObject jsonobj = new JSONObject(response);
                    JSONObject parseObj = jsonobj.optJSONObject("illness");
                    if(parseObj!=null){
                        notes=parseObj.optString("notes");
                        medicationIds = parseObj.optString("medications");
                    }
                }catch(Exception e){

                }
                healthConditionMainListModel.setNotes(notes);
                healthConditionMainListModel.setMedications(medicationIds);

            }

        }
    }
    /**
     * Each entry of the resource array is "text,code": index 0 is the display text and index 1 is
     * the code. For example "Label,CODE" gives text "Label" and object "CODE". An entry with no
     * comma would throw at split(",")[1].
     */
    void statusOfHealthCondition(){
        String [] healthConditionCode=getResources().getStringArray(R.array.health_condition_code);
        ArrayList<DropDownModel> arraylist=new ArrayList<>();
        for (int i=0;i<healthConditionCode.length;i=i+1){
            DropDownModel model=new DropDownModel();
            model.setObject(healthConditionCode[i].split(",")[1]);
            model.setText(healthConditionCode[i].split(",")[0]);
            arraylist.add(model);
        }
        setStatusOfHealthCondition(arraylist);
    }
    void setStatusOfHealthCondition(ArrayList<DropDownModel> arraylist){

        // Picking an item stores its code in illnessStatus and shows its text.
        satusOfHealthCondition.setOnItemSelectedListener(AddHealthCondition.this, arraylist, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel object) {
                illnessStatus= (String) object.getObject();
                satusOfHealthCondition.setText(object.getText());
            }
        });
        // The first entry is the default; this needs the array to have at least one entry, or
        // get(0) throws.
        satusOfHealthCondition.setText(arraylist.get(0).getText());
        illnessStatus=(String)arraylist.get(0).getObject();
    }
    private void setAction(){
        // The empty listener makes the view clickable, so taps on it are consumed.
        // getHealthCondition makes it visible only in edit mode.
        editTextNameHealthConditionTopRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate clears canSubmit just before posting and each failure path sets it back
                // to true, so repeated taps while a save is in flight are ignored.
                if(canSubmit){
                    validate();
                }
            }
        });
        relDateFirstDiagnosedOnRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
        relativeLayoutAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the medication screen; on RESULT_OK, onActivityResult fetches the
                // medication list again so that the new medication can appear in the drop-down.
                Intent intent = new Intent(AddHealthCondition.this,AddMedicationSingleNew.class);
                startActivityForResult(intent,ACTIVITY_RESULT_CODE);
            }
        });
    }

    /**
     * Request code that onActivityResult matches against.
     */
    int ACTIVITY_RESULT_CODE=1990;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == ACTIVITY_RESULT_CODE && resultCode == RESULT_OK){
            getMedication();
        }
    }

    void showDateDialog(){
        DatePickerDialog dialog = new DatePickerDialog(this, false, new DatePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String noteText, String pickedDate) {
                System.out.println(Utils.formatDate(pickedDate, "dd MMM yyyy", "dd-MM-yyyy"));
                // Reformats the picked date for the field. The field text must stay in the "dd MMM
                // yyyy" form that validate and callAddHealthCondition parse.
                editTextDateFirstDiagnosedOn.setText(Utils.formatDate(pickedDate, "dd MMM yyyy", "dd-MM-yyyy"));
            }
        });
        // A transparent window background leaves only the dialog's own layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    boolean canSubmit=true;
    /**
     * The name is required. The date is optional, but a filled date must not be in the future
     * according to Utils.checkIsFutureDate. Either failure returns with canSubmit still true, so
     * the user can correct the form and tap save again.
     */
    void validate(){
        Utils.hideSoftKeyboard(AddHealthCondition.this);
        if(editTextNameHealthCondition.getText().length()==0){
            editTextNameHealthConditionauto.setValidateResult(false,getString(R.string.error_mandatory_field_missing));
            Utils.showToast(this, getString(R.string.add_Health_Condition_Name_of_Health_Condition)+" "+getString(R.string.error_mandatory_field_missing));
            return;
        }
        if(!editTextDateFirstDiagnosedOn.getText().toString().trim().isEmpty()&&Utils.checkIsFutureDate(editTextDateFirstDiagnosedOn.getText().toString(),"dd MMM yyyy")){
            editTextDateFirstDiagnosedOn.setValidateResult(false, getString(R.string.error_text_future_date));
            return;
        }
        // Cleared only after both checks pass.
        canSubmit=false;
        callAddHealthCondition();
    }

    private void callAddHealthCondition() {
        Log.v("LOG", "Error 08Dec2015 callLogin");

        StringBuilder sb = new StringBuilder();

        // Each id is trimmed and followed by a comma; for example ids "12" and "34" give "12,34,",
        // and an empty list gives "".
        for(DropDownModel model : selectedMedications){
            sb.append(((String) model.getObject()).trim()).append(",");
        }
        FetchCachedResponse response = new FetchCachedResponse(this, ApiConstant.SAVE_ILLNESS, false, progressViewLayout);
        // limitPref and limitValue pair up by index, with 10 entries each; the logging loop's
        // bound of 10 depends on that. The month is sent with pattern "MM", while setDataInModel
        // stores it with "MMM".
        String limitPref[] = new String[]{"illnessId", "name", "diagnosedDate", "diagnosedMonth", "diagnosedYear","illnessStatus","treatedBy","medicationId","notes", "token"};
        String limitValue[] = new String[]{illnessId, editTextNameHealthCondition.getText().toString(), Utils.formatDate(editTextDateFirstDiagnosedOn.getText().toString(), "dd", "dd MMM yyyy"), Utils.formatDate(editTextDateFirstDiagnosedOn.getText().toString(), "MM", "dd MMM yyyy"), Utils.formatDate(editTextDateFirstDiagnosedOn.getText().toString(), "yyyy", "dd MMM yyyy"),illnessStatus,editTextTreatedBy.getText().toString(),sb.toString(),editTextAdditionalNOte.getText(), AppPreference.getAuthToken(this)};
        for (int i = 0; i < 10; i++) {
            Log.v("LOG", "23Jan2015 Name " + limitPref[i] + " VAlue " + limitValue[i]);
        }
        // A cached answer is only logged for a save; only the live response is parsed, and a live
        // error re-enables the save button.
        response.postResponse(limitPref, limitValue, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "23Jan2015 successResponse " + response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "23Jan2015 successResponse " + response);
                parseApiResponse(response);
            }

            // When "status" is true, the screen sets RESULT_OK and finishes. If the intent has any
            // extras, the result also carries "MODEL", which setDataInModel updates only when the
            // "MODEL" extra is present. A false or missing status, or JSON that cannot be parsed,
            // re-enables saving instead.
            private void parseApiResponse(String response){
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    if (Utils.checkHasOrNull(jsonobj, "status")) {
                        if (jsonobj.optBoolean("status")) {
                            if(getIntent().getExtras()!=null){
                                setDataInModel(response);
                                Intent intent = new Intent();
                                intent.putExtra("MODEL", healthConditionMainListModel);
                                setResult(RESULT_OK, intent);
                            }else{
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                            }
                            finish();
                        }else{
                            canSubmit=true;
                        }

                    }else{
                        canSubmit=true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    canSubmit=true;
                }

            }

            @Override
            public void responseFromLiveError(String response) {
                canSubmit=true;
            }
        });

    }
    /**
     * Cached and live responses are both parsed, so the suggestion adapter can be set twice, with
     * the live list replacing the cached one.
     */
    public void getHealthCondition() {
        String url = ApiConstant.GETALLHEALTHCONDITION + "&" + "token" + "=" + AppPreference.getAuthToken(this);
        FetchCachedResponse response = new FetchCachedResponse(this, url, false, getProgressViewLayout());
        Log.v("LOG", "08Dec2015  url " + url);
        response.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "21Oct2015 responseFromCache " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
            }

            private void parseResponse(String response){
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    if(Utils.checkHasOrNull(jsonobj,"status")&&jsonobj.optBoolean("status")){
                        JSONArray jsonArray = jsonobj.optJSONArray( "healthConditions");
                        // Suggestions are the "name" of each entry in "healthConditions", in
                        // server order.
                        String countries[] = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            countries[i]=jsonArray.getJSONObject(i).optString("name");

                        }
                        ArrayAdapter adapter = new ArrayAdapter(AddHealthCondition.this, R.layout.adapter_helath_condition_auto_complete_row,countries);
                        // With a threshold of 1, suggestions appear after one typed character.
                        editTextNameHealthCondition.setThreshold(1);
                        editTextNameHealthCondition.setAdapter(adapter);

                        // The overlay over the name area is visible in edit mode and invisible in
                        // add mode.
                        if(getIntent().getExtras()!=null){
                            if(getIntent().getExtras().getSerializable("MODEL")!=null && getIntent().getExtras()!=null){
                                editTextNameHealthConditionTopRel.setVisibility(View.VISIBLE);
                            }else{
                                editTextNameHealthConditionTopRel.setVisibility(View.INVISIBLE);
                            }
                        }else{
                            editTextNameHealthConditionTopRel.setVisibility(View.INVISIBLE);
                        }

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on create and again after a medication has been added. Both cached and live responses
     * rebuild the drop-down.
     */
    public void getMedication() {
        String url = ApiConstant.GET_MEDICATION + "&" + "token" + "=" + AppPreference.getAuthToken(this);
        FetchCachedResponse response = new FetchCachedResponse(this, url, false, getProgressViewLayout());
        Log.v("LOG", "08Dec2015  url " + url);
        response.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "21Oct2015 responseFromCache " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "29Jun2015 responseFromLive " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
            }

            private void parseResponse(String response){
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    if(Utils.checkHasOrNull(jsonobj,"status")&&jsonobj.optBoolean("status")){

                        ArrayList<DropDownModel> arrayList=new ArrayList<>();
                        // A placeholder with an empty object goes first, but only when there is at
                        // least one medication. OnItemSelected ignores blank objects, so picking
                        // the placeholder adds nothing.
                        DropDownModel model=new DropDownModel();
                        JSONArray jsonArray = jsonobj.optJSONArray("medication");
                        // A missing "medication" key is treated as an empty list.
                        if (jsonArray == null) jsonArray = new JSONArray();
                        if(jsonArray.length()>0){
                            model.setObject("");
                            model.setText(getString(R.string.selectmedication));
                            arrayList.add(model);
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonMedicationModel = jsonArray.getJSONObject(i);

                            DropDownModel medicationDropDownModel = new DropDownModel();
                            medicationDropDownModel.setObject(jsonMedicationModel.optString("medicationId"));
                            medicationDropDownModel.setText(jsonMedicationModel.optString("name"));
                            arrayList.add(medicationDropDownModel);

                            // A selected entry whose id matches the fetched id, ignoring case,
                            // takes the fetched name. This lets entries loaded from the model, or
                            // added earlier, show their current names after the refresh below.
                            if(selectedMedications!=null && !selectedMedications.isEmpty()){
                                for(DropDownModel selectedModel: selectedMedications){
                                    if(((String)medicationDropDownModel.getObject()).equalsIgnoreCase((String)selectedModel.getObject())){
                                        selectedModel.setText(medicationDropDownModel.getText());
                                        break;
                                    }
                                }
                            }

                        }
                        //IF ANY ADDED MEDICATION HAS A NAME THEN SHOW IT IN ADAPTER

                        phrAddMedicationAdapter.refreshAdapter();

                        setValue(arrayList);

                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            void setValue(ArrayList<DropDownModel> arraylist) {
                // A picked medication with a non-blank id is appended to the shared list unless it
                // is already there.
                medicationTaken.setOnItemSelectedListener(AddHealthCondition.this, arraylist, new DropDownView.OnItemSelectedListener() {
                    @Override
                    public void OnItemSelected(DropDownModel object) {
                        if(!((String) object.getObject()).trim().isEmpty()){

                            // The duplicate check uses contains, so it depends on DropDownModel's
                            // equality.
                            if(selectedMedications.contains(object)){
                                Utils.showToast(AddHealthCondition.this,INFO_MEDICATION_DUPLICATION);
                            }else{
                                selectedMedications.add(object);
                                phrAddMedicationAdapter.refreshAdapter();
                            }
                        }
                    }
                });

                // With items, the drop-down container relativeLayout263 is shown with the first
                // item's text and the add button is hidden. With none, the add button is shown so
                // the user can create a medication first.
                if(!arraylist.isEmpty()){
                    medicationTaken.setText(arraylist.get(0).getText());
                    relativeLayoutAddButton.setVisibility(View.GONE);
                    relativeLayout263.setVisibility(View.VISIBLE);
                }else{
                    relativeLayoutAddButton.setVisibility(View.VISIBLE);
                    relativeLayout263.setVisibility(View.GONE);
                }

            }
        });
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_health_condition;
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back,0,0,0);
        actionBar.setActionBarTitle(R.string.add_health_condition_title_bar_text);

        // The action bar's progress bar is registered as this screen's progress view. The fetches
        // read it through getProgressViewLayout, and the save passes the field directly.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // Closes without setting a result, so the caller receives RESULT_CANCELED unless a
                // result was set earlier.
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onSearchButtonClick(String searchQuery) {

            }
        });
        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchBackClicked() {

            }

            @Override
            public void searchInitialClicked() {
            }
        });
    }

    @Override
    protected String getActivityId() {
        return "AddHealthCondition";
    }
}
