/*
 * Shows the patient's hospitalizations in a list, with an empty-state view whose add button is
 * shown only when an argument allows it. The hospitals list is shared with the adapter, which is
 * built once, so every change is made in place and followed by notifyDataSetChanged. The list is
 * reloaded on every resume and after any OK activity result. Tapping a row opens the detail
 * screen, and deleteEntry asks for confirmation through DoAction and removes the entry only after
 * the server reports success.
 */
package com.privonex.health.hppatient.modules.myphr.fragments.hospitalization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.AddHospitalizationActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.HospitalizationDetailActivity;
import com.privonex.health.hppatient.modules.myphr.adapters.hospitalization.HospitalizationListAdapter;
import com.privonex.health.hppatient.modules.myphr.doaction.DoAction;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.GetPatientHospitalizationResponseModel;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;
import com.privonex.health.hppatient.modules.myphr.service.HospitalizationService.HospitalizationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HospitalizationListFragment extends Fragment {

    /**
     * Argument key; when it is absent or false the empty-state add button is hidden.
     */
    public static final String ARGUMENT_CAN_ADD_HOSPITALIZATION_FROM_LIST = "canAddHospitalizationFromList";

    /**
     * Request code for the add screen; onActivityResult reloads on any OK result without checking
     * it.
     */
    private final int REQUEST_ADD_HOSPITALIZATION = 1112;

    /**
     * Must be changed in place and never reassigned, because the adapter holds this same list.
     */
    private List<HospitalizationModel> hospitals;

    private VerticalListView verticalListView;

    public HospitalizationListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_hospitalization_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before the adapter that keeps a reference to it.
        hospitals = new ArrayList<>();

        verticalListView = (VerticalListView) view.findViewById(R.id.verticalListView);

        verticalListView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        verticalListView.setInfoText(new int[]{R.string.hospitalization_list_empty_case_text_1, R.string.hospitalization_list_empty_case_text_2, R.string.hospitalization_list_empty_case_button_text});
        verticalListView.getDoActionButtonVList().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View rippleButton) {
                onClickingAddHospitalization();
            }
        });

        HospitalizationListAdapter adapter = new HospitalizationListAdapter( HospitalizationListFragment.this, hospitals);
        verticalListView.setAdapter(adapter);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        boolean canAddHospitalization = getArguments() != null ? getArguments().getBoolean(ARGUMENT_CAN_ADD_HOSPITALIZATION_FROM_LIST, false) : false;

        // Hides the add button unless the argument explicitly allowed adding.
        verticalListView.getDoActionButtonVList().setVisibility(!canAddHospitalization ? View.GONE : View.VISIBLE);


    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on each resume also picks up edits made on the detail screen.
        getPatientHospitalization();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK) {
            getPatientHospitalization();
        }

    }

    public void onClickingHospital(HospitalizationModel hospital) {

        if(hospital == null) {
            return;
        }

        Intent intent = new Intent(getContext(), HospitalizationDetailActivity.class);
        intent.putExtra(HospitalizationDetailFragment.ARGUMENT_HOSPITALIZATION_ID, hospital.getHospitalizationId());
        // Both id and model are passed; the detail fragment prefers the model's own id.
        intent.putExtra(HospitalizationDetailFragment.ARGUMENT_HOSPITALIZATION_MODEL, hospital);
        startActivity(intent);

    }

    public void onClickingAddHospitalization() {

        Intent intent = new Intent(getActivity(), AddHospitalizationActivity.class);
        startActivityForResult(intent, REQUEST_ADD_HOSPITALIZATION);

    }

    private void getPatientHospitalization() {

        HospitalizationService.getInstance().getPatientHospitalization((BaseActivity) getActivity(), new HospitalizationService.ServiceListener<GetPatientHospitalizationResponseModel>() {
            @Override
            public void serviceSuccess(GetPatientHospitalizationResponseModel model) {

                if (getActivity() != null && !getActivity().isDestroyed()) {

                    // Cleared even when the reply has no list, so an empty reply shows the empty
                    // state.
                    hospitals.clear();

                    if(model.getHospitalization() != null) {
                        hospitals.addAll(model.getHospitalization());
                    }

                    verticalListView.notifyDataSetChanged();

                }

            }

            @Override
            public void serviceFailed() {

            }
        });

    }

    public void deleteEntry(final int position) {

        DoAction doAction = new DoAction((BaseActivity) getActivity());
        // The position indexes the list as it stands when delete is requested; the model captured
        // here identifies the entry later.
        final HospitalizationModel hospital = hospitals.get(position);
        doAction.deleteItem(hospital.getHospitalizationId(), new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String responseString) {

                try {
                    // The item is looked up again by id after the server replies, since the list
                    // may have changed in the meantime.
                    for (int i = 0; i < hospitals.size(); i++) {
                        // Objects.equals lets entries with a null id compare without throwing.
                        if (Objects.equals(hospitals.get(i).getHospitalizationId(), hospital.getHospitalizationId())) {
                            hospitals.remove(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The list is redrawn even when no matching entry was found.
                verticalListView.notifyDataSetChanged();
            }

            @Override
            public void onActionFail(String responseString) {

            }
        });

    }

}
