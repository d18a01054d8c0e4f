/*
 * Shows the patient's appointments in a paged list and sends the patient on to the booking and
 * payment screens. onCreateView builds the list and starts the first load. callAppointmentListApi
 * builds the paged request, and its callbacks feed parseAppointmentListResponse, which adds rows
 * to appointmentsModels and then notifies the view. The fields offset, max and totalCount and the
 * two busy flags carry paging state between calls, so loads must not overlap: a call made while
 * one is in flight is dropped, and at most one load-more is remembered. onActivityResult chains
 * the doctor picker, booking form and payment screen, and refreshes the list along the way.
 */
package com.privonex.health.hppatient.modules.appointments.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.recyclerview.CustomRecyclerView;
import com.privonex.health.hppatient.dialog.InviteMyDoctorDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.ServicesModel;
import com.privonex.health.hppatient.modules.appointments.adapter.AppointmentsListAdapter;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.privonex.health.hppatient.modules.consultation.model.Encounter;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentListFragment extends Fragment {
    private CustomRecyclerView verticalListView;
    private List<AppointmentsModel> appointmentsModels;
    private AppointmentsListAdapter appointmentsListAdapter;
    /**
     * Argument key read with getBoolean in onActivityCreated. The key is the text "1", and a
     * missing key reads as false.
     */
    public static String FRAGMENT_ARGUMENT_CAN_BOOK_APPOINTMENT = "1";

    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the returning screens
     * apart only by these values, so they must stay distinct.
     */
    int START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST = 1984;
    int START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT = 1985;
    int START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY = 1996;

    /**
     * TYPE_CLINIC is the value put in every "TYPE" extra this fragment sends: to the booking form
     * from both launch paths, and to the doctor list.
     */
    String TYPE_CLINIC = "PHYSICAL_CONSULTATION";
    String TYPE_VIDEO = "VIDEO_CONSULTATION";
    String TYPE_TEXT_CONSULTATION = "QUESTIONS";

    DoctorModelUpdated myDoctorModel = new DoctorModelUpdated();
    private FloatingCircleButton circleBookAppointment;
    private boolean canBookAppointment;
    /**
     * offset is the number of rows requested so far and the start of the next page. It rises by
     * max (10) after each live reply that is not a refresh. totalCount comes from the server and
     * bounds paging in onEndReached; while it is 0, no further page is requested.
     */
    private int offset = 0, max = 10, totalCount = 0;
    /**
     * isApiCalling blocks overlapping requests and is cleared only by a live response or a live
     * error. isEndIsOnQueue remembers one load-more that arrived while a request was busy.
     */
    private boolean isApiCalling = false, isEndIsOnQueue = false;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_appointment_list, container, false);
        // init must run first, because setAction and the load started by initRv both use
        // verticalListView, the adapter and the list that init creates.
        init(view);
        setAction();
        initRv();
        return view;
    }

    private void initRv() {
        // A clearing load: offset goes back to 0 and the first page replaces the list. It serves
        // both the first load and swipe-to-refresh.
        callAppointmentListApi(true, false, false);
    }


    @Override
    public void onActivityCreated(Bundle outState) {
        super.onActivityCreated(outState);
        // Arguments are optional. Without them no launch shortcut runs, and the action buttons
        // keep the state set in init and setAction.
        if (getArguments() != null) {
            if ("BOOKNEWAPPOINTMENT".equalsIgnoreCase(getArguments().getString("GO"))) {
                goToNewBook("consultation");
            }
            // When "isvalue" is set, the click source is read from the host activity's intent, not
            // from the fragment arguments. The booking form then opens at once for a "doctor
            // profile" or "my doctors" origin, matched without regard to case.
            if (getArguments().getBoolean("isvalue")) {
                String typeOfClick = getActivity().getIntent().getExtras().getString("ASK_CLICK_FROM");
                if (typeOfClick != null && !typeOfClick.trim().isEmpty()) {
                    boolean isFromDoctor = typeOfClick.equalsIgnoreCase("doctor profile") || typeOfClick.equalsIgnoreCase("my doctors");
                    if (isFromDoctor) {
                        Intent new_intent = new Intent(getActivity(), BookNewAppointmentUpdated.class);
                        // The organization comes from stored preferences, while the logo, doctor
                        // and location are copied from the host activity's intent extras.
                        new_intent.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(getActivity().getApplicationContext()));
                        new_intent.putExtra("LOGOURL", getActivity().getIntent().getExtras().getString("LOGOURL"));
                        new_intent.putExtra("TYPE", TYPE_CLINIC);
                        new_intent.putExtra("DOCTOR_UUID", getActivity().getIntent().getExtras().getString("DOCTOR_UUID"));
                        new_intent.putExtra("FROM", "AppointmentsListMain");
                        new_intent.putExtra("practiceLocation", getActivity().getIntent().getExtras().getString("practiceLocation"));
                        startActivityForResult(new_intent, START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT);
                    }
                }
            }

            // The flag is read from the arguments, but both action buttons are hidden either way.
            canBookAppointment = getArguments().getBoolean(FRAGMENT_ARGUMENT_CAN_BOOK_APPOINTMENT, false);
            verticalListView.getDoActionButtonVList().setVisibility(View.GONE);
            circleBookAppointment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches only on requestCode. resultCode is never checked, so a cancelled screen follows
        // the same path as a finished one, and any other request code just refreshes the list.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST) {
            // With extras, the doctor picker's choice is forwarded unchanged into the booking
            // form, so the flow continues. Without extras, the list is refreshed instead.
            if (data != null && data.getExtras() != null) {
                String organizationUUID = data.getExtras().getString("ORGANIZATIONID");
                String logoUrl = data.getExtras().getString("LOGOURL");
                String doctorId = data.getExtras().getString("DOCTOR_UUID");
                String from = data.getExtras().getString("FROM");
                Intent new_intent = new Intent(getActivity(), BookNewAppointmentUpdated.class);
                new_intent.putExtra("ORGANIZATIONID", organizationUUID);
                new_intent.putExtra("LOGOURL", logoUrl);
                new_intent.putExtra("TYPE", TYPE_CLINIC);
                new_intent.putExtra("DOCTOR_UUID", doctorId);
                new_intent.putExtra("FROM", from);
                new_intent.putExtra("practiceLocation", data.getExtras().getString("practiceLocation"));
                startActivityForResult(new_intent, START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT);
            } else {
                callAppointmentListApi(false, false, true);
            }
        } else if (requestCode == START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT) {
            if (data != null && data.getExtras() != null) {
                // The booking form reports four things: whether to refresh, the new appointment's
                // UUID, whether the appointment needs payment, and its raw response text.
                boolean isIsRefresh = data.getBooleanExtra("REFRESH_OR_NOT", false);
                String appointmentUUID = data.getStringExtra("APPOINTMENT_ID");
                boolean yesObjectIsAppointmentPaid = data.getBooleanExtra("IS_APPOINTMENT_PAID", false);
                String exisResponse = data.getStringExtra("IS_RESPONSE");
                if (isIsRefresh)
                    callAppointmentListApi(false, false, true);
                AppointmentsModel model = new AppointmentsModel();
                // The response is parsed into a fresh model, which is then given the UUID from the
                // result, because the parser reads id but not uuid. A response that is not valid
                // JSON still yields a model that carries just this UUID.
                AppointmentsModel getLatestModel = parseAppointmentResponse(exisResponse);
                getLatestModel.setUuid(appointmentUUID);

                // Only when the paid flag is set does the payment screen open, with the model as
                // the "MODEL" extra. Its return comes back as
                // START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY and triggers a refresh.
                if (yesObjectIsAppointmentPaid) {
                    Intent i = new Intent(getContext(), AppPaymentGatewayActivity.class);
                    i.putExtra("MODEL", getLatestModel);
                    i.putExtra("APPOINTMENT_UUID", getLatestModel.getUuid());
                    startActivityForResult(i, START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY);
                }
            } else if (data != null && data.getBooleanExtra("REFRESH_OR_NOT", false)) {
                callAppointmentListApi(false, false, true);
            } else {
                callAppointmentListApi(false, false, true);
            }
        } else if (requestCode == START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY) {
            callAppointmentListApi(false, false, true);
        } else {
            callAppointmentListApi(false, false, true);
        }
    }

    /**
     * Three-flag form used by the lifecycle and result code. It passes isClearOld and
     * isOnlyForRefresh on to the two-flag form below.
     */
    public void callAppointmentListApi(boolean isClearOld, boolean isOnlyForBackground, boolean isOnlyForRefresh) {
        callAppointmentListApi(isClearOld, isOnlyForRefresh);
    }

    /**
     * Starts one list request. isClearOld restarts paging from 0 and replaces the list.
     * isOnlyForRefresh re-reads, in one request, every row loaded so far without moving offset.
     * With both flags false, it fetches the next page.
     */
    public void callAppointmentListApi(boolean isClearOld, boolean isOnlyForRefresh) {
        // A call made while a request is in flight is dropped, not deferred. A clearing or refresh
        // call arriving here also resets the flag, which cancels a load-more queued earlier.
        if (isApiCalling) {
            // Only a plain load-more request is queued for later
            isEndIsOnQueue = !isClearOld && !isOnlyForRefresh;
            return;
        }
        isApiCalling = true;
        if (isClearOld)
            offset = 0;


        String url = "";
        // Refresh asks for rows 0 up to offset in a single request. Example: after two pages
        // offset is 20, so the URL carries offset=0&max=20 and reloads the 20 rows on screen.
        // Before any live reply, offset is 0 and the request asks for max=0.
        if (isOnlyForRefresh) {
            url = ApiConstant.GET_ALL_APPOINTMENTS
                    + "appointmentType=1"
                    + "&timezoneOffset=" + Utils.getTimeZoneMin()
                    + "&token=" + AppPreference.getAuthToken(getActivity())
                    + "&offset=" + 0 + "&max=" + offset;
        } else {
            // Paged request with offset=offset&max=10; for example, the second page sends
            // offset=10&max=10. The auth token is carried in the query string.
            url = ApiConstant.GET_ALL_APPOINTMENTS
                    + "appointmentType=1"
                    + "&timezoneOffset=" + Utils.getTimeZoneMin()
                    + "&token=" + AppPreference.getAuthToken(getActivity())
                    + "&offset=" + offset + "&max=" + max;
        }
        // The host activity must be a BaseActivity, because its progress view is handed to the
        // fetcher. isClearOld is passed straight through to getCachedResponse.
        new FetchCachedResponse(getActivity(), url, false, ((BaseActivity) getActivity()).getProgressViewLayout())
                .getCachedResponse(isClearOld, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                        // A cached copy replaces the whole list and is parsed with isFromDB true.
                        // isApiCalling stays set, so the live reply or its error must still arrive
                        // before loading can resume.
                        appointmentsModels.clear();
                        appointmentsListAdapter.clearAdapter();
                        parseAppointmentListResponse(response, true);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        // Clearing and refresh replies replace the list, while a page reply
                        // appends to it. offset moves only for non-refresh replies, because a
                        // refresh re-reads rows already counted. Example: the first load takes
                        // offset from 0 to 10, the next page from 10 to 20, and a refresh leaves
                        // it at 20.
                        if (isClearOld || isOnlyForRefresh) {
                            appointmentsModels.clear();
                            appointmentsListAdapter.clearAdapter();
                        }
                        if (!isOnlyForRefresh)
                            offset += max;
                        parseAppointmentListResponse(response, false);
                        // The busy flag is cleared before the queued load-more runs; otherwise the
                        // guard in callAppointmentListApi would drop the onEndReached call.
                        isApiCalling = false;
                        if (isEndIsOnQueue) {
                            // The queued load-more runs only after a clearing or refresh reply.
                            // After a page reply, the queued request is discarded and the flag is
                            // just reset.
                            if (isClearOld || isOnlyForRefresh)
                                onEndReached();
                            isEndIsOnQueue = false;
                        }
                    }

                    @Override
                    public void responseFromLiveError(String error) {
                        // On failure the swipe spinner stops and offset stays where it was, so the
                        // next load-more asks for the same page again.
                        verticalListView.refresh(false);
                        isApiCalling = false;
                    }
                });
    }

    /**
     * Reads the single "appointment" object from a booking reply. Fields are copied only when
     * present. A JSONException stops parsing and returns whatever was filled so far, never null.
     */
    private AppointmentsModel parseAppointmentResponse(String response) {
        AppointmentsModel model = new AppointmentsModel();
        try {
            JSONObject object = new JSONObject(response);
            // getJSONObject throws when "appointment" is absent, which leaves the returned model
            // empty.
            JSONObject appointmentObject = object.getJSONObject("appointment");
            if (Utils.checkHasOrNull(appointmentObject, "id")) {
                model.setId(appointmentObject.optString("id"));
            }
            if (appointmentObject.has("requestedDateStringcc")) {
                model.setRequestedDate(appointmentObject.optString("requestedDateStringcc"));
            }
            if (appointmentObject.has("requestedTime")) {
                model.setRequestedTime(appointmentObject.optString("requestedTime"));
            }
            if (appointmentObject.has("timezone")) {
                model.setTimezone(appointmentObject.optString("timezone"));
            }

            // The service details become a ServicesModel only when "serviceOffering" passes
            // checkHasOrNull; the list parser builds it with the same steps.
            if (Utils.checkHasOrNull(appointmentObject, "serviceOffering")) {
                JSONObject serviceOfferingObject = appointmentObject.optJSONObject("serviceOffering");
                ServicesModel servicesModel = new ServicesModel();
                if (serviceOfferingObject.has("id")) {
                    servicesModel.setId(serviceOfferingObject.optString("id"));
                }
                if (serviceOfferingObject.has("name")) {
                    servicesModel.setName(serviceOfferingObject.optString("name"));
                }
                if (serviceOfferingObject.has("offeringsType")) {
                    servicesModel.setOfferingsType(serviceOfferingObject.optString("offeringsType"));
                }
                if (serviceOfferingObject.has("scheduledDurationInMins")) {
                    servicesModel.setScheduledDurationInMins(serviceOfferingObject.optLong("scheduledDurationInMins"));
                }
                model.setServicesModel(servicesModel);
            }
        } catch (JSONException e) {}
        return model;
    }

    /**
     * Adds one reply's rows to appointmentsModels and updates the list view; isFromDB marks a
     * cached reply. Rows already present are kept, so callers clear the list first when a reply
     * should replace it.
     */
    private void parseAppointmentListResponse(String response, boolean isFromDB) {
        // Stays -1 unless the reply parses through to the end and carries "totalOrgCount".
        int totalOrgCount = -1;
        try {
            JSONObject object = new JSONObject(response);
            // totalCount is overwritten only when the reply contains it; otherwise the previous
            // value keeps bounding paging.
            if (object.has("totalCount")) {
                this.totalCount = object.getInt("totalCount");
            }
            // A trailing marker row with viewType 3, added by the previous parse, is removed so
            // that new rows follow the real items instead of landing after the marker.
            if (appointmentsModels.size() > 0) {
                if (appointmentsModels.get(appointmentsModels.size() - 1).getViewType() == 3) {
                    appointmentsModels.remove(appointmentsModels.size() - 1);
                }
            }


            if (object.has("appointments")) {
                JSONArray jsonArray = object.getJSONArray("appointments");
                // A JSONException anywhere in this loop ends it. One example is getJSONObject on a
                // "requestedForEmployee" that is not an object. Rows added before the error stay,
                // the rest of the array is skipped, totalOrgCount stays -1, and the view update
                // below still runs.
                for (int i = 0; i < jsonArray.length(); i++) {
                    AppointmentsModel model = new AppointmentsModel();
                    // Every appointment row gets viewType 1; the marker rows with types 2 and 3
                    // are added further down.
                    model.setViewType(1);
                    JSONObject appointmentJson = jsonArray.getJSONObject(i);
                    if (Utils.checkHasOrNull(appointmentJson, "uuid")) {
                        model.setUuid(appointmentJson.optString("uuid"));
                    }

                    if (Utils.checkHasOrNull(appointmentJson, "id")) {
                        model.setId(appointmentJson.optString("id"));
                    }


                    if (Utils.checkHasOrNull(appointmentJson, "invoice")) {
                        model.setInvoice(appointmentJson.optString("invoice"));
                    }

                    if (Utils.checkHasOrNull(appointmentJson, "payOnline")) {
                        model.setPayOnline(appointmentJson.optString("payOnline"));
                    }


                    if (Utils.checkHasOrNull(appointmentJson, "serviceOffering")) {
                        JSONObject serviceOfferingObject = appointmentJson.optJSONObject("serviceOffering");
                        ServicesModel servicesModel = new ServicesModel();
                        if (serviceOfferingObject.has("id")) {
                            servicesModel.setId(serviceOfferingObject.optString("id"));
                        }
                        if (serviceOfferingObject.has("name")) {
                            servicesModel.setName(serviceOfferingObject.optString("name"));
                        }
                        if (serviceOfferingObject.has("offeringsType")) {
                            servicesModel.setOfferingsType(serviceOfferingObject.optString("offeringsType"));
                        }
                        if (serviceOfferingObject.has("scheduledDurationInMins")) {
                            servicesModel.setScheduledDurationInMins(serviceOfferingObject.optLong("scheduledDurationInMins"));
                        }
                        model.setServicesModel(servicesModel);
                    }


                    if (Utils.checkHasOrNull(appointmentJson, "consultationFee")) {
                        model.setConsultationFee(appointmentJson.optString("consultationFee"));
                    }

                    if (appointmentJson.has("id")) {
                        model.setId(appointmentJson.optString("id"));
                    }
                    if (appointmentJson.has("requestedDateStringcc")) {
                        model.setRequestedDate(appointmentJson.optString("requestedDateStringcc"));
                    }
                    if (appointmentJson.has("requestedTime")) {
                        model.setRequestedTime(appointmentJson.optString("requestedTime"));
                    }
                    if (appointmentJson.has("stateId")) {
                        model.setStatus(appointmentJson.optString("stateId"));
                    }

                    // A missing "isRescheduledByDoctor" defaults to false.
                    model.setRescheduledByDoctor(appointmentJson.optBoolean("isRescheduledByDoctor", false));

                    if (appointmentJson.has("patientState")) {
                        model.setQuestionStatusName(appointmentJson.optString("patientState"));
                    }

                    // When the note is missing, it is set to an empty string.
                    if (Utils.checkHasOrNull(appointmentJson, "organizationNote")) {
                        model.setOrganizationNote(appointmentJson.optString("organizationNote"));
                    } else {
                        model.setOrganizationNote("");
                    }
                    if (appointmentJson.has("isPaid")) {
                        model.setIsPaid(appointmentJson.optBoolean("isPaid"));
                    }
                    if (appointmentJson.has("paymentStatus")) {
                        model.setPaymentStatus(appointmentJson.optString("paymentStatus"));
                    }
                    if (appointmentJson.has("type")) {
                        model.setType(appointmentJson.optString("type"));
                    }
                    if (appointmentJson.has("timezone")) {
                        model.setTimezone(appointmentJson.optString("timezone"));
                    }
                    if (Utils.checkHasOrNull(appointmentJson, "organizationTimezone")) {
                        // The nested timezone object is re-parsed from its string form, and only
                        // its "name" is kept as the appointment timezone code.
                        JSONObject oraTimezone = new JSONObject(appointmentJson.optString("organizationTimezone"));
                        model.setAppointmentTimezoneCode(oraTimezone.optString("name"));
                    }


                    if (appointmentJson.has("timeDifference")) {
                        model.setTimeDifference(appointmentJson.optString("timeDifference"));
                    }
                    if (Utils.checkHasOrNull(appointmentJson, "reason")) {
                        model.setReson(appointmentJson.optString("reason"));
                    }

                    if (Utils.checkHasOrNull(appointmentJson, "encounter")) {
                        // The encounter is re-parsed from its string form. Its id goes onto the
                        // Encounter object and, when checkHasOrNull passes, is also stored on the
                        // row as encounterID.
                        JSONObject jsonObjectEncounter = new JSONObject(appointmentJson.optString("encounter"));
                        Encounter encounter = new Encounter();
                        if (jsonObjectEncounter.has("id")) {
                            encounter.setId(jsonObjectEncounter.optString("id"));
                        }
                        if (jsonObjectEncounter.has("publishStatus")) {
                            encounter.setPublishStatus(jsonObjectEncounter.optString("publishStatus"));
                        }
                        model.setEncounter(encounter);

                        if (Utils.checkHasOrNull(jsonObjectEncounter, "id")) {
                            model.setEncounterID(jsonObjectEncounter.optString("id"));
                        }
                    }

                    // Doctor name, logo and gender come from the requested employee
                    if (appointmentJson.has("requestedForEmployee")) {
                        JSONObject employee = appointmentJson.getJSONObject("requestedForEmployee");
                        if (Utils.checkHasOrNull(employee, "profileIcon")) {
                            model.setLogoUrl(employee.optString("profileIcon"));
                        } else {
                            model.setLogoUrl("");
                        }

                        if (Utils.checkHasOrNull(employee, "name")) {
                            model.setDrName(employee.optString("name"));
                        } else {
                            model.setDrName("");
                        }
                        if (Utils.checkHasOrNull(employee, "uuid")) {
                            model.setEmployeeId(employee.optString("uuid"));
                        } else {
                            model.setEmployeeId("");
                        }
                        if (Utils.checkHasOrNull(employee, "gender")) {
                            model.setDrGender(employee.optString("gender"));
                        } else {
                            // A missing gender is stored as "-1", while a missing logo, name or
                            // uuid becomes an empty string.
                            model.setDrGender("-1");
                        }
                        // The logo is set a second time by the same rule, so it matches the value
                        // chosen above.
                        model.setLogoUrl(Utils.checkHasOrNull(employee, "profileIcon") ? employee.optString("profileIcon") : "");
                    }

                    // Branch name and id use optString, so missing keys inside the branch object
                    // give empty strings.
                    if (Utils.checkHasOrNull(appointmentJson, "branch")) {
                        JSONObject branchJson = appointmentJson.getJSONObject("branch");
                        model.setBranchName(branchJson.optString("name"));
                        model.setBranchId(branchJson.optString("id"));
                    }

                    // The organization's timezone code, difference and name are read from its
                    // nested "timezone" object only when that object passes checkHasOrNull; name
                    // and id are read either way.
                    if (Utils.checkHasOrNull(appointmentJson, "organization")) {
                        JSONObject branchOrgJson = appointmentJson.getJSONObject("organization");
                        if (Utils.checkHasOrNull(branchOrgJson, "timezone")) {
                            JSONObject timeZoneObj = branchOrgJson.getJSONObject("timezone");
                            model.setOrganizationTimezoneCode(timeZoneObj.optString("timezoneCode"));
                            model.setOrganizationTimeDifference(timeZoneObj.optString("timeDifference"));
                            model.setOrganizationTimezoneName(timeZoneObj.optString("name"));
                        }

                        model.setOrganizationName(branchOrgJson.optString("name"));
                        model.setOrganizationId(branchOrgJson.optString("id"));
                    }



                    // Scheduled date and time are always set, as empty strings when their keys are
                    // absent.
                    model.setScheduledDateStringcc(appointmentJson.optString("scheduledDateStringcc"));
                    model.setScheduledTime(appointmentJson.optString("scheduledTime"));
                    appointmentsModels.add(model);
                }
            }

            totalOrgCount = object.optInt("totalOrgCount", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A cached reply with no rows leaves the view as it was, which keeps the loading state
        // until the live reply arrives. Every other reply switches the view to NORMAL.
        if (isFromDB && appointmentsModels.isEmpty()) {

        } else {
            verticalListView.setRvState(CustomRecyclerView.RVState.NORMAL);
            if (appointmentsModels.isEmpty()) {
                // An empty list with totalOrgCount 0 shows the invite-a-doctor empty state, whose
                // action logs the click and opens InviteMyDoctorDialog. Any other value, including
                // -1 when the key is missing or parsing stopped, shows the plain empty state,
                // whose action opens the doctor list through goToNewBook.
                if (totalOrgCount == 0) {
                    verticalListView.setInfoText(new int[]{R.string.appointment_select_doctor_empty_text_1, R.string.appointment_select_doctor_empty_text_2, R.string.appointment_select_doctor_empty_buton_text});
                    verticalListView.getDoActionButtonVList().setVisibility(View.GONE);
                    verticalListView.setActionButtonClickListener(() -> {
                        ((BaseActivity) getActivity()).trackWithProperties(AnalyticsEvents.EVENT_INVITE_DOCTOR_CLICKED).put(AnalyticsProperties.PROPERTY_FROM, "PHYSICAL_CONSULTATION").track();
                        InviteMyDoctorDialog inviteMyDoctorDialog = new InviteMyDoctorDialog((BaseActivity) getActivity(), new InviteMyDoctorDialog.OnBttonClickListener() {
                            @Override
                            public void positiveClicked() {
                            }

                            @Override
                            public void negativeClicked() {

                            }
                        });
                        inviteMyDoctorDialog.showInviteDrDialog();
                    });
                } else {
                    verticalListView.setInfoText(new int[]{R.string.appointment_empty_text_1, R.string.appointment_empty_text_2, R.string.appointment_empty_buton_text});
                    verticalListView.getDoActionButtonVList().setVisibility(View.GONE);
                    verticalListView.setActionButtonClickListener(() -> goToNewBook("empty list"));
                }
            }

            // A marker row follows the items: viewType 2 when every row is loaded, 3 otherwise.
            // Example with totalCount 25: after the first two pages the list holds 10 and then 20
            // rows, plus a 3 each time. The third page brings it to 25, which equals totalCount,
            // so a 2 is added. The next parse strips only a trailing 3.
            if (this.totalCount != 0) {
                if (totalCount == appointmentsModels.size()) {
                    AppointmentsModel model = new AppointmentsModel();
                    model.setViewType(2);
                    appointmentsModels.add(model);
                } else {
                    AppointmentsModel model = new AppointmentsModel();
                    model.setViewType(3);
                    appointmentsModels.add(model);
                }
            }
            // Exceptions from the preference lookup are swallowed, so the list is still notified
            // below.
            try {
                if (!AppPreference.isClinicstatus(getActivity())) {
                    circleBookAppointment.setVisibility(View.GONE);
                } else {
                    circleBookAppointment.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            // The adapter is notified once, after all rows and the marker are in place, and then
            // the swipe spinner stops.
            verticalListView.notifyAdapter();
            verticalListView.refresh(false);

        }
    }

    /**
     * Logs the booking click with its origin and type "clinic", then opens the doctor list for
     * clinic visits.
     */
    private void goToNewBook(String from) {
        ((BaseActivity) getActivity()).trackWithProperties(AnalyticsEvents.EVENT_BOOK_APPOINTMENT_CLICKED).put(AnalyticsProperties.PROPERTY_FROM, from).put(AnalyticsProperties.PROPERTY_TYPE, "clinic").track();
        Intent new_intent = new Intent(getActivity(), HPListTypeList.class);
        new_intent.putExtra("TYPE", TYPE_CLINIC);
        Utils.startActivityWithDelay((BaseActivity) getActivity(), new_intent);
    }

    private void init(View view) {
        verticalListView = (CustomRecyclerView) view.findViewById(R.id.verticalListView);
        verticalListView.setInfoText(new int[]{R.string.appointment_empty_text_1, R.string.appointment_empty_text_2, R.string.appointment_empty_buton_text});
        verticalListView.getDoActionButtonVList().setVisibility(View.GONE);
        verticalListView.setEmptyCaseImage(R.drawable.appointments_empty_case_icon);
        appointmentsModels = new ArrayList<>();
        // The adapter is built on appointmentsModels, which the parse methods later change before
        // calling notifyAdapter. The cast holds because the list was just created as an ArrayList.
        appointmentsListAdapter = new AppointmentsListAdapter(this, (ArrayList<AppointmentsModel>) appointmentsModels);
        verticalListView.setAdapter(appointmentsListAdapter);
        verticalListView.setLayoutManager(new LinearLayoutManager(getContext()));
        verticalListView.setItemAnimator(new DefaultItemAnimator());
        circleBookAppointment = (FloatingCircleButton) view.findViewById(R.id.circleBookAppointment);
    }

    private void setAction() {
        // The list starts in its initial loading state. Only parseAppointmentListResponse sets it
        // to NORMAL, on any reply other than an empty cached one.
        verticalListView.setRvState(CustomRecyclerView.RVState.INI_LOAGING);
        if (!AppPreference.isClinicstatus(getActivity())) {
            circleBookAppointment.setVisibility(View.GONE);
        } else {
            circleBookAppointment.setVisibility(View.GONE);
        }

        circleBookAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNewBook("list");
            }
        });
        verticalListView.setIsEmptyListener(isEmpty -> {
            try {
                if (!AppPreference.isClinicstatus(getActivity())) {
                    circleBookAppointment.setVisibility(View.GONE);
                } else {
                    circleBookAppointment.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        });

        //Manage swipe refresh layout
        SwipeRefreshLayout swipeRL = verticalListView.getSwipeRL();
        verticalListView.refreshEnable(true);
        // Pull-to-refresh runs a clearing load, not the refresh mode, so paging restarts from the
        // first page.
        swipeRL.setOnRefreshListener(() -> initRv());

        //Manage Endless Scroll
        verticalListView.setOnEndListner(() -> onEndReached());
    }

    /**
     * Requests another page only while the server total exceeds the rows requested. Example: with
     * totalCount 25, pages load at offset 10 and 20, and loading stops at 30. Before any reply
     * totalCount is 0, so nothing loads.
     */
    private void onEndReached() {
        if (totalCount > offset)
            callAppointmentListApi(false, false, false);
    }

    /**
     * Fetches the organization's service configs and, from a live reply, stores the
     * PHYSICAL_CONSULTATION "onlinePaymentOptions" value in preferences. Cached replies and errors
     * are ignored.
     */
    public void getMETADATA() {
        String metaUrl = ApiConstant.GET_METADATA + AppPreference.getOrganizationUUId(getActivity()) + "?fields=service-configs";
        new FetchCachedResponse(getActivity(), metaUrl, false, null).getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                parseOnlineBookingEnabled(response);
            }

            private void parseOnlineBookingEnabled(String res) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(res);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (Utils.checkHasOrNull(jsonObject, "serviceOfferingConfigs")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("serviceOfferingConfigs");
                    if (jsonArray.length() > 0) {
                        JSONObject objectType = null;
                        String type = "";
                        // Entries are scanned in order, and each PHYSICAL_CONSULTATION entry
                        // carrying that property writes it, so the last such entry wins.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                objectType = jsonArray.getJSONObject(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (Utils.checkHasOrNull(objectType, "type")) {
                                try {
                                    type = objectType.getString("type");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (type.equals("PHYSICAL_CONSULTATION")) {
                                    if (Utils.checkHasOrNull(objectType, "properties")) {
                                        JSONObject propertyJson = null;
                                        try {
                                            propertyJson = objectType.getJSONObject("properties");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (Utils.checkHasOrNull(propertyJson, "onlinePaymentOptions")) {
                                            try {
                                                AppPreference.setIfPatientEnableToPaymentBookClinic(propertyJson.getString("onlinePaymentOptions"), getActivity());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void responseFromLiveError(String error) {

            }
        });
        // The list reload starts right away and does not wait for the metadata reply.
        callAppointmentListApi(true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests a clearing load. If the load from onCreateView or from a result
        // handler is still in flight, the busy guard drops this call and also resets any queued
        // load-more.
        callAppointmentListApi(true, false, false);
    }
}
