/*
 * Turns JSON response strings from the appointment flow into model objects, lists and single
 * values. Every public method takes the raw response text, parses it into a fresh JSONObject,
 * walks nested arrays under keys such as timings, serviceOfferings and branches, and filters
 * entries by a branch id, service id, date key or offering type that the caller passes in. The
 * branch builders chain private helpers: parsePracticeLocation and getFullparsePracticeLocation
 * call getPracticeLocationDetails for each branch, which calls getUnavailableDays, and
 * parsePracticeLocation also calls checkIfBranchHasTimings. Each helper reparses the same response
 * string, so no parsed state is shared between calls and the methods can run in any order. Many
 * parse errors are caught and printed, so callers usually get an empty list, null, a placeholder
 * or a partly filled model, while parseNote declares JSONException.
 */
package com.privonex.health.hppatient.modules.appointments.parser;

import android.app.Activity;

import com.google.android.gms.maps.model.LatLng;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.BranchModel;
import com.privonex.health.hppatient.models.ConsultationTimingsModel;
import com.privonex.health.hppatient.models.DoctorOrOrganizationModel;
import com.privonex.health.hppatient.models.EmployeeModel;
import com.privonex.health.hppatient.models.ServicesModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json parser class for appointment modules
 */
public class JsonParserAppontment implements JSONConstant {

    /**
     * Service ID in service array for serviceOfferingIds in consultation timing
     *
     * @param responseFromLive
     * @param serviceID
     * @param branchID
     * @return ArrayList<ConsultationTimingsModel>
     */
    public  static ArrayList<ConsultationTimingsModel> parseConsultationTimings(String responseFromLive, String serviceID, String branchID) {
        // Walks timings and keeps only timing entries whose branchId equals branchID. Within them
        // it keeps each slot whose serviceOfferingIds list contains serviceID, and it adds one
        // model per matching id holding that slot's dayOfWeek, startTime and endTime. Example: a
        // timing for branch B with slots [{dayOfWeek MON, ids [S1, S2]}, {dayOfWeek TUE, ids
        // [S3]}] and serviceID S1 yields a single model, for MON.
        JSONObject jsonObject = null;
        JSONObject jsonObjectTiming = null;
        JSONArray jsonArrayTimings = null;
        JSONArray jsonArraySlots = null;
        JSONArray jsonArrayServiceOfferingIds = null;
        ConsultationTimingsModel consultationTimingsModel = null;
        // The list is created before parsing and returned as is when nothing matches, so a normal
        // return gives an empty list rather than null.
        ArrayList<ConsultationTimingsModel> consultationTimingsModels = new ArrayList<ConsultationTimingsModel>();
        try {
            // A parse failure is only printed; jsonObject stays null and what follows depends on
            // how Utils.checkHasOrNull treats a null object.
            jsonObject = new JSONObject(responseFromLive);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every level is guarded the same way: a key must pass Utils.checkHasOrNull, and the
        // timings and slots arrays are walked only when their length is above 0.
        if (Utils.checkHasOrNull(jsonObject, "timings")) {
            jsonArrayTimings = jsonObject.optJSONArray("timings");
            if (jsonArrayTimings.length() > 0) {
                for (int i = 0; i < jsonArrayTimings.length(); i++) {
                    // A JSONException while reading one timing entry only skips that entry; the
                    // loop goes on with the next index.
                    try {
                        jsonObjectTiming = jsonArrayTimings.getJSONObject(i);
                        // opt returns the raw JSON value, so only a branchId stored as a JSON
                        // string can equal branchID; a numeric branchId never matches here.
                        if (Utils.checkHasOrNull(jsonObjectTiming, "branchId") && branchID.equals(jsonObjectTiming.opt("branchId")))
                            if (Utils.checkHasOrNull(jsonObjectTiming, "slots")) {

                                jsonArraySlots = jsonObjectTiming.optJSONArray("slots");
                                if (jsonArraySlots.length() > 0)
                                    for (int j = 0; j < jsonArraySlots.length(); j++) {
                                        JSONObject jsonObjectSlots = null;
                                        try {
                                            // If slot j is not an object, the error is printed and
                                            // jsonObjectSlots keeps the null it was given at the
                                            // top of this iteration.
                                            jsonObjectSlots = jsonArraySlots.getJSONObject(j);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Log.v("LOG", "SlotsFound" + jsonObjectSlots);
                                        if (Utils.checkHasOrNull(jsonObjectSlots, "serviceOfferingIds")) {
                                            jsonArrayServiceOfferingIds = jsonObjectSlots.optJSONArray("serviceOfferingIds");
                                            for (int k = 0; k < jsonArrayServiceOfferingIds.length(); k++) {
                                                // optString turns each id into text, so numeric ids
                                                // in the array still match a string serviceID; an id
                                                // listed twice in one slot yields two identical
                                                // models.
                                                if (serviceID.equals(jsonArrayServiceOfferingIds.optString(k))) {
                                                    Log.v("LOG", "jsonArrayServiceOfferingIdsFound" + jsonArrayServiceOfferingIds.optString(k));
                                                    // A new model per match keeps results independent;
                                                    // optLong turns a time that can't be read as a
                                                    // number into 0.
                                                    consultationTimingsModel = new ConsultationTimingsModel();
                                                    if (Utils.checkHasOrNull(jsonObjectSlots, "dayOfWeek")) {
                                                        consultationTimingsModel.setDayOfWeek(jsonObjectSlots.optString("dayOfWeek"));
                                                        Log.v("LOG", "dayOfWeek" + jsonObjectSlots.optString("dayOfWeek"));
                                                    }
                                                    if (Utils.checkHasOrNull(jsonObjectSlots, "startTime")) {
                                                        consultationTimingsModel.setStartTime(jsonObjectSlots.optLong("startTime"));
                                                    }
                                                    if (Utils.checkHasOrNull(jsonObjectSlots, "endTime")) {
                                                        consultationTimingsModel.setEndTime(jsonObjectSlots.optLong("endTime"));
                                                    }

                                                    // Result order follows timings, then slots, then
                                                    // ids, exactly as they appear in the response.
                                                    consultationTimingsModels.add(consultationTimingsModel);
                                                }
                                            }
                                        }
                                    }
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        Log.v("LOG", "consultationTimingsModels" + consultationTimingsModels);

        return consultationTimingsModels;
    }

    /**
     * Finds the instructions note of the service offering config whose type matches the given value
     *
     * @param responseFromLive
     * @param serviceID
     * @return
     * @throws JSONException
     */
    public static String parseNote(String responseFromLive, String serviceID) throws JSONException {
        // Scans serviceOfferingConfigs for entries whose type equals the serviceID argument and
        // returns the instructions text found in the properties object of such an entry; returns
        // null when no entry matches or none carries instructions.
        JSONObject jsonObject = null;
        JSONObject jsonObjectSeerviceOfferingConfig = null;
        JSONArray jsonArraySeerviceOfferingConfig = null;
        String note = null;
        android.util.Log.v("LOG", "responseFromLiveparseNote" + serviceID);
        try {
            jsonObject = new JSONObject(responseFromLive);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utils.checkHasOrNull(jsonObject, "serviceOfferingConfigs")) {

            jsonArraySeerviceOfferingConfig = jsonObject.optJSONArray("serviceOfferingConfigs");
            android.util.Log.v("LOG", "jsonArraySeerviceOfferingConfig" + jsonArraySeerviceOfferingConfig);
            if (jsonArraySeerviceOfferingConfig.length() > 0) {
                String type = null;
                // The loop never breaks, so when several configs share the type, the note from the
                // last one with instructions is returned, and a later match without instructions
                // keeps the earlier note.
                for (int i = 0; i < jsonArraySeerviceOfferingConfig.length(); i++) {
                    try {
                        jsonObjectSeerviceOfferingConfig = jsonArraySeerviceOfferingConfig.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (Utils.checkHasOrNull(jsonObjectSeerviceOfferingConfig, "type")) {
                        try {
                            type = jsonObjectSeerviceOfferingConfig.getString("type");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (type.equals(serviceID)) {
                            if (Utils.checkHasOrNull(jsonObjectSeerviceOfferingConfig, "properties")) {
                                JSONObject jsonObjectProperties = null;
                                try {
                                    jsonObjectProperties = jsonObjectSeerviceOfferingConfig.getJSONObject("properties");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (Utils.checkHasOrNull(jsonObjectProperties, "instructions")) {
                                    // Unlike the other reads, this one has no local try, so a
                                    // JSONException here propagates to the caller through the
                                    // declared throws clause.
                                    note = jsonObjectProperties.getString("instructions");
                                }

                            }
                        }
                    }
                }
            }
        }
        return note;

    }

    /**
     * Branch ID is used to find particular Currency Code From Currency code Array
     *
     * @param responseFromLive
     * @param branchID
     * @return String
     */
    public static String parseCurrencyCode(String responseFromLive, String branchID) {
        // Returns the currencyCode of the branches entry whose id equals branchID; if several
        // entries match, the last one read wins. The id is compared through optString, so a
        // numeric id matches its text form.
        JSONObject jsonObject = null;
        JSONObject jsonObjectBranches = null;
        JSONArray jsonArrayBranches = null;
        String currencyCode = null;
        try {
            jsonObject = new JSONObject(responseFromLive);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Utils.checkHasOrNull(jsonObject, "branches")) {
            jsonArrayBranches = jsonObject.optJSONArray("branches");
            if (jsonArrayBranches.length() > 0) {
                for (int i = 0; i < jsonArrayBranches.length(); i++) {
                    try {
                        jsonObjectBranches = jsonArrayBranches.getJSONObject(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Resetting to null keeps a failed entry from being judged with the
                        // previous iteration's object.
                        jsonObjectBranches = null;
                    }
                    if (Utils.checkHasOrNull(jsonObjectBranches, "id")) {
                        if (branchID.equals(jsonObjectBranches.optString("id"))) {
                            try {
                                // getString throws when currencyCode is absent; the catch keeps
                                // whatever value was found before.
                                currencyCode = jsonObjectBranches.getString("currencyCode");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // With no match the fallback is a single space, not an empty string, so the result is
        // never null.
        if (currencyCode == null) currencyCode = " ";
        return currencyCode;
    }

    /**
     * Finds the cost of the given service offering at the given branch
     *
     * @param responseFromLive
     * @param serviceID
     * @param branchID
     * @return
     */
    public static String parseCost(String responseFromLive, String serviceID, String branchID) {
        // Finds the serviceOfferings entry with the given id, then the branches entry inside it
        // whose branchId equals branchID, and returns that branch's cost text; returns null when
        // no offering or branch matches. Example: offering S1 with branches [{branchId B1, cost
        // 100}, {branchId B2, cost 150}] and branchID B2 gives "150".
        JSONObject jsonObject = null;
        JSONObject jsonObjectServiceOfferings = null;
        JSONArray jsonArrayServiceOfferings = null;

        JSONObject jsonObjectBranches = null;
        JSONArray jsonArrayBranches = null;
        String cost = null;
        try {
            jsonObject = new JSONObject(responseFromLive);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utils.checkHasOrNull(jsonObject, "serviceOfferings")) {
            jsonArrayServiceOfferings = jsonObject.optJSONArray("serviceOfferings");
            if (jsonArrayServiceOfferings.length() > 0) {
                for (int i = 0; i < jsonArrayServiceOfferings.length(); i++) {
                    try {
                        jsonObjectServiceOfferings = jsonArrayServiceOfferings.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Clearing the reference stops an unreadable offering from being checked
                        // with the previous entry's object.
                        jsonObjectServiceOfferings = null;
                    }
                    if (Utils.checkHasOrNull(jsonObjectServiceOfferings, "id")) {
                        // opt returns the raw value, so only an offering id stored as a JSON
                        // string matches serviceID, while branchId below is compared through
                        // optString and also matches numbers.
                        if (serviceID.equals(jsonObjectServiceOfferings.opt("id"))) {
                            if (Utils.checkHasOrNull(jsonObjectServiceOfferings, "branches")) {
                                jsonArrayBranches = jsonObjectServiceOfferings.optJSONArray("branches");
                                if (jsonArrayBranches.length() > 0) {
                                    for (int j = 0; j < jsonArrayBranches.length(); j++) {
                                        try {
                                            jsonObjectBranches = jsonArrayBranches.getJSONObject(j);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            jsonObjectBranches = null;
                                        }
                                        if (Utils.checkHasOrNull(jsonObjectBranches, "branchId")) {
                                            if (branchID.equals(jsonObjectBranches.optString("branchId"))) {
                                                // optString gives an empty string when cost is
                                                // missing, so a matched branch without cost yields
                                                // empty text rather than null; later matches
                                                // overwrite earlier ones because neither loop
                                                // breaks.
                                                cost = jsonObjectBranches.optString("cost");
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
        return cost;

    }

    /**
     * parse employee details
     * @param responseFromLive
     * @return
     */
    public static EmployeeModel parseEmployeeDetails(String responseFromLive) {
        // Fills one EmployeeModel from the top-level fields of the response. The model is created
        // before parsing, and a setter runs only for a key that passes its check, so missing keys
        // leave their fields untouched.
        JSONObject jsonObject = null;
        EmployeeModel employeeModel = new EmployeeModel();
        try {
            jsonObject = new JSONObject(responseFromLive);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utils.checkHasOrNull(jsonObject, "id")) {
            employeeModel.setId(jsonObject.optString("id"));
        }
        if (Utils.checkHasOrNull(jsonObject, "uuid")) {
            employeeModel.setUuid(jsonObject.optString("uuid"));
        }
        if (Utils.checkHasOrNull(jsonObject, "firstName")) {
            employeeModel.setFirstName(jsonObject.optString("firstName"));
        }
        if (Utils.checkHasOrNull(jsonObject, "lastName")) {
            employeeModel.setLastName(jsonObject.optString("lastName"));
        }
        if (Utils.checkHasOrNull(jsonObject, "honorific")) {
            employeeModel.setHonorific(jsonObject.optString("honorific"));
        }
        if (Utils.checkHasOrNull(jsonObject, "designation")) {
            employeeModel.setDesignation(jsonObject.optString("designation"));
        }
        if (Utils.checkHasOrNull(jsonObject, "profileIcon")) {
            employeeModel.setProfileIcon(jsonObject.optString("profileIcon"));
        }
        // Builds one text from the acadamics array: each entry contributes its qualification
        // followed by its specializationName in parentheses, and each entry after the first is
        // preceded by " ,". Example: [{qualification MBBS, specializationName Surgery},
        // {qualification MD}] gives "MBBS(Surgery) ,MD".
        if (Utils.checkHasOrNull(jsonObject, "acadamics")) {
            try {
                JSONArray acadamicsArray = jsonObject.getJSONArray("acadamics");
                String acadamics = "";
                if (acadamicsArray.length() != 0) {
                    for (int i = 0; i < acadamicsArray.length(); i++) {
                        JSONObject jsonObjectAcadamics = acadamicsArray.getJSONObject(i);
                        if (i != 0) {
                            acadamics += " ,";
                        }
                        if (Utils.checkHasOrNull(jsonObjectAcadamics, "qualification")) {
                            acadamics += jsonObjectAcadamics.optString("qualification");
                        }
                        if (Utils.checkHasOrNull(jsonObjectAcadamics, "specializationName")) {
                            acadamics += "(" + jsonObjectAcadamics.optString("specializationName") + ")";
                        }
                        // The setter runs after every entry, so if a later entry throws, the model
                        // keeps the text built up to the entry before it.
                        employeeModel.setAcadamics(acadamics);
                    }
                } else {
                    // An empty array stores an empty string, while an array that fails to read
                    // leaves acadamics unset, since the catch below does nothing.
                    employeeModel.setAcadamics("");
                }

            } catch (JSONException e) {

            }

        }

        return employeeModel;

    }

    /**
     * parse Service offering list
     * @param responseFromLive
     * @param type
     * @return
     */
    public static ArrayList<ServicesModel> parseServicesList(String responseFromLive, String type) {
        // Returns one ServicesModel per serviceOfferings entry whose offeringsType equals type, in
        // response order, copying id, offeringsType, name and scheduledDurationInMins when
        // present.
        JSONObject jsonObject = null;

        JSONObject jsonObjectServiceOffering = null;
        JSONArray jsonArrayServiceOfferings = null;
        ServicesModel servicesModel = null;
        ArrayList<ServicesModel> servicesModels = new ArrayList<ServicesModel>();
        Log.v("LOG", "responseFromLive" + responseFromLive);
        try {
            // The outer try covers the loop, where getJSONObject can throw; any exception there
            // ends parsing, and the models built so far are still returned.
            try {
                jsonObject = new JSONObject(responseFromLive);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("LOG", "jsonObject" + jsonObject);

            if (Utils.checkHasOrNull(jsonObject, "serviceOfferings")) {
                jsonArrayServiceOfferings = jsonObject.optJSONArray("serviceOfferings");
                Log.v("LOG", "jsonArrayServiceOfferings" + jsonArrayServiceOfferings);

                if (jsonArrayServiceOfferings.length() > 0) {

                    for (int i = 0; i < jsonArrayServiceOfferings.length(); i++) {
                        jsonObjectServiceOffering = jsonArrayServiceOfferings.getJSONObject(i);

                        Log.v("LOG", "jsonObjectServiceOffering" + jsonObjectServiceOffering);

                        if (Utils.checkHasOrNull(jsonObjectServiceOffering, "offeringsType")) {
                            if(type.equals(jsonObjectServiceOffering.optString("offeringsType"))){
                                servicesModel = new ServicesModel();
                                // The id falls back to branchId when the entry has no usable id,
                                // so a model gets one of the two whenever either passes its check.
                                if (Utils.checkHasOrNull(jsonObjectServiceOffering, "id")) {
                                    servicesModel.setId(jsonObjectServiceOffering.optString("id"));
                                    Log.v("LOG", "jsonObjectServiceOffering_id" + jsonObjectServiceOffering.optString("id"));
                                } else if (Utils.checkHasOrNull(jsonObjectServiceOffering, "branchId")) {
                                    servicesModel.setId(jsonObjectServiceOffering.optString("branchId"));
                                    Log.v("LOG", "jsonObjectServiceOffering_branchId" + jsonObjectServiceOffering.optString("branchId"));
                                }
                                // offeringsType already passed this check above, so every returned
                                // model carries the value of type as its offeringsType.
                                if (Utils.checkHasOrNull(jsonObjectServiceOffering, "offeringsType")) {
                                    servicesModel.setOfferingsType(jsonObjectServiceOffering.optString("offeringsType"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectServiceOffering, "name")) {
                                    servicesModel.setName(jsonObjectServiceOffering.optString("name"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectServiceOffering, "scheduledDurationInMins")) {
                                    // optLong turns a numeric string into a number and anything
                                    // unreadable into 0.
                                    servicesModel.setScheduledDurationInMins(jsonObjectServiceOffering.optLong("scheduledDurationInMins"));
                                }


                                servicesModels.add(servicesModel);


                            }
                        }


                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("LOG", "ServicesModels" + servicesModels);

        return servicesModels;


    }

    /**
     * parse Timeslots based on particular date
     * @param responseFromLive
     * @param SELECTEDDate
     * @return
     */
    public static ArrayList<Integer> parseTimeSlots(String responseFromLive, String SELECTEDDate) {
        // Reads the array stored under the key SELECTEDDate itself, so the caller must pass the
        // date in exactly the text form the response uses as its keys; each element becomes one
        // Integer. Example: a response {"D": [540, 600]} with SELECTEDDate "D" gives [540, 600].
        ArrayList<Integer> timeSlots = new ArrayList<Integer>();
        JSONObject jsonObject = null;
        JSONArray jsonArrayTimeSlots = null;
        Log.v("LOG", "SELECTEDDate" + SELECTEDDate);
        timeSlots.clear();
        try {
            jsonObject = new JSONObject(responseFromLive);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utils.checkHasOrNull(jsonObject, SELECTEDDate)) {
            jsonArrayTimeSlots = jsonObject.optJSONArray(SELECTEDDate);
            Log.v("LOG", "branchesAPI" + jsonArrayTimeSlots);
            if (jsonArrayTimeSlots.length() > 0) {
                for (int i = 0; i < jsonArrayTimeSlots.length(); i++) {
                    try {
                        // getInt accepts numbers and numeric strings; an element that can't be
                        // read as an int is skipped, so the list can be shorter than the array.
                        timeSlots.add(jsonArrayTimeSlots.getInt(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        Log.v("LOG", "timeSlots" + timeSlots);
        return timeSlots;


    }

    /**
     * collects the service offering ids offered at the given branch id
     * @param response
     * @param SELECTEDID
     * @return
     */
    public static ArrayList<String> getServiceName(String response, String SELECTEDID) {
        // Collects the serviceOfferingId of each branch entry, across all serviceOfferings, whose
        // branchId text equals SELECTEDID; one id is added per matching entry, so duplicates stay
        // in the list.
        ArrayList<String> servicename = new ArrayList<String>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // Strict getters are used here: a missing serviceOfferings or branches array throws,
            // the empty catch ends the whole scan, and the ids gathered up to that point are
            // returned.
            JSONArray serviceOfferings = jsonObject.getJSONArray("serviceOfferings");
            for (int i = 0; i < serviceOfferings.length(); i++) {
                JSONObject branchList = serviceOfferings.getJSONObject(i);
                JSONArray branches = branchList.getJSONArray("branches");
                for (int j = 0; j < branches.length(); j++) {
                    JSONObject branchJson = branches.getJSONObject(j);
                    if (SELECTEDID.equals(branchJson.optString("branchId"))) {
                        // The value comes from the branch entry's own serviceOfferingId field, not
                        // from the id of the enclosing offering.
                        servicename.add(branchJson.optString("serviceOfferingId"));
                    }
                }
            }
        } catch (JSONException e) {
        }
        return servicename;
    }


    /**
     * builds the branch details of every branch of every service offering
     */
    public static ArrayList<BranchModel> getFullparsePracticeLocation(String responseFromLive, Activity activity) {
        // For every serviceOfferings entry with an id and every branch in its branches array,
        // looks up the matching top-level branch through getPracticeLocationDetails and adds it
        // with serviceId set to that offering id. A branch listed under several offerings is added
        // once per offering, each copy carrying a different serviceId.
        JSONObject jsonObject = null;
        JSONObject jsonObjectServiceOfferings = null;
        JSONArray jsonArrayServiceOfferings = null;
        JSONObject jsonObjectBranches = null;
        JSONArray jsonArrayBranches = null;
        ArrayList<BranchModel> branchModels = new ArrayList<BranchModel>();
        BranchModel branchModel = null;
        BranchModel branchModelJson = null;
        android.util.Log.e("responseFromLive", responseFromLive);
        try {
            jsonObject = new JSONObject(responseFromLive);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utils.checkHasOrNull(jsonObject, "serviceOfferings")) {
            jsonArrayServiceOfferings = jsonObject.optJSONArray("serviceOfferings");
            if (jsonArrayServiceOfferings.length() > 0) {
                for (int i = 0; i < jsonArrayServiceOfferings.length(); i++) {
                    try {
                        jsonObjectServiceOfferings = jsonArrayServiceOfferings.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonObjectServiceOfferings = null;
                    }

                    if (Utils.checkHasOrNull(jsonObjectServiceOfferings, "id")) {
                        // id is kept so that every branch model built in the inner loop records
                        // the offering it came from.
                        String id = jsonObjectServiceOfferings.optString("id");
                        System.out.println(id + "1222222222222");
                        if (Utils.checkHasOrNull(jsonObjectServiceOfferings, "branches")) {
                            jsonArrayBranches = jsonObjectServiceOfferings.optJSONArray("branches");
                            if (jsonArrayBranches.length() > 0) {
                                for (int j = 0; j < jsonArrayBranches.length(); j++) {
                                    try {
                                        jsonObjectBranches = jsonArrayBranches.getJSONObject(j);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Clearing the reference stops an unreadable branch entry
                                        // from being handled as the previous one.
                                        jsonObjectBranches = null;
                                    }

                                    try {
                                        if (Utils.checkHasOrNull(jsonObjectBranches, "branchId")) {
                                            branchModel = new BranchModel();
                                            branchModel.setId(jsonObjectBranches.optString("branchId"));
                                            // The helper reparses the whole response for each
                                            // branch, so the work grows with the number of branch
                                            // entries times the size of the response.
                                            branchModelJson = getPracticeLocationDetails(branchModel.getId(), responseFromLive, id, activity);
                                            // When no top-level branch has this id, the helper
                                            // returns null, the log call then throws, and the
                                            // catch below leaves that branch out of the result.
                                            Log.v("LOG", "BranchModel" + branchModelJson.getId() + "branchModelJson" + branchModelJson.getName());
                                            branchModels.add(branchModelJson);
                                        }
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
        return branchModels;

    }

    /**
     * builds the branch details of the branches of the given service offering that have timings for it
     */
    public static ArrayList<BranchModel> parsePracticeLocation(String responseFromLive, String
            serviceOfferingId, Activity activity) {
        // Keeps only the offering whose id equals serviceOfferingId and, within it, the branches
        // for which checkIfBranchHasTimings finds a slot listing that offering; each kept branch
        // is expanded by getPracticeLocationDetails with an empty serviceId.
        JSONObject jsonObject = null;
        JSONObject jsonObjectServiceOfferings = null;
        JSONArray jsonArrayServiceOfferings = null;
        JSONObject jsonObjectBranches = null;
        JSONArray jsonArrayBranches = null;
        ArrayList<BranchModel> branchModels = new ArrayList<BranchModel>();
        BranchModel branchModel = null;
        BranchModel branchModelJson = null;
        android.util.Log.e("responseFromLive", responseFromLive);
        try {
            jsonObject = new JSONObject(responseFromLive);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utils.checkHasOrNull(jsonObject, "serviceOfferings")) {
            jsonArrayServiceOfferings = jsonObject.optJSONArray("serviceOfferings");
            if (jsonArrayServiceOfferings.length() > 0) {
                for (int i = 0; i < jsonArrayServiceOfferings.length(); i++) {
                    try {
                        jsonObjectServiceOfferings = jsonArrayServiceOfferings.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonObjectServiceOfferings = null;
                    }

                    if (Utils.checkHasOrNull(jsonObjectServiceOfferings, "id")) {
                        // opt returns the raw value, so a numeric offering id in the response
                        // never equals the string argument.
                        if (serviceOfferingId.equals(jsonObjectServiceOfferings.opt("id")))
                            if (Utils.checkHasOrNull(jsonObjectServiceOfferings, "branches")) {
                                jsonArrayBranches = jsonObjectServiceOfferings.optJSONArray("branches");
                                if (jsonArrayBranches.length() > 0) {
                                    for (int j = 0; j < jsonArrayBranches.length(); j++) {
                                        try {
                                            jsonObjectBranches = jsonArrayBranches.getJSONObject(j);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            jsonObjectBranches = null;
                                        }

                                        try {
                                            // The && short-circuits, so the timings scan, which
                                            // reparses the whole response, runs only for entries
                                            // that have a branchId.
                                            if (Utils.checkHasOrNull(jsonObjectBranches, "branchId") && checkIfBranchHasTimings(jsonObjectBranches.optString("branchId"), serviceOfferingId, responseFromLive)) {
                                                branchModel = new BranchModel();
                                                branchModel.setId(jsonObjectBranches.optString("branchId"));
                                                // An empty string is passed as serviceId here,
                                                // whereas getFullparsePracticeLocation passes the
                                                // offering id.
                                                branchModelJson = getPracticeLocationDetails(branchModel.getId(), responseFromLive, "", activity);
                                                // As in getFullparsePracticeLocation, a branch id
                                                // missing from the top-level branches list makes
                                                // this call throw, and the catch skips that branch.
                                                Log.v("LOG", "BranchModel" + branchModelJson.getId() + "branchModelJson" + branchModelJson.getName());
                                                branchModels.add(branchModelJson);
                                            }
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
        return branchModels;

    }

    /**
     * checks whether the first timing entry of the branch offers a slot for the service offering
     */
    private static boolean checkIfBranchHasTimings(String branchId, String serviceOfferingId, String
            responseFromLive) {
        // Walks timings in order and, for each entry whose branchId text equals branchId, looks
        // for serviceOfferingId in the serviceOfferingIds of its slots, returning true at the
        // first hit. The first matching entry that has no slots, or whose first slot is null or
        // absent, ends the search with false, so later entries for the same branch are not looked
        // at. Example: timings [{branchId B, slots [{serviceOfferingIds [S1]}]}] gives true for B
        // and S1 and false for B and S2.
        JSONObject jsonObject = null;
        JSONArray jsonArrayTimings = null;
        JSONObject jsonObjectTimings = null;
        JSONArray jsonArraySlots = null;
        JSONObject jsonObjectSlots = null;
        try {
            jsonObject = new JSONObject(responseFromLive);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utils.checkHasOrNull(jsonObject, "timings")) {
            if (jsonObject != null)
                jsonArrayTimings = jsonObject.optJSONArray("timings");
            if (jsonArrayTimings.length() > 0) {
                for (int i = 0; i < jsonArrayTimings.length(); i++) {
                    try {
                        jsonObjectTimings = jsonArrayTimings.getJSONObject(i);
                        if (Utils.checkHasOrNull(jsonObjectTimings, "branchId")) {
                            if (branchId.equals(jsonObjectTimings.optString("branchId"))) {
                                if (!Utils.checkHasOrNull(jsonObjectTimings, "slots")) {
                                    return false;
                                }
                                jsonArraySlots = jsonObjectTimings.optJSONArray("slots");
                                // isNull is also true for an index past the end, so an empty slots
                                // array returns false here.
                                if (jsonArraySlots.isNull(0)) {
                                    return false;
                                } else {
                                    for (int j = 0; j < jsonArraySlots.length(); j++) {
                                        // Strict getters: a slot that is not an object or lacks
                                        // serviceOfferingIds throws, and the catch below skips the
                                        // remaining slots of this timing entry before the loop
                                        // moves on to the next entry.
                                        jsonObjectSlots = jsonArraySlots.getJSONObject(j);
                                        JSONArray serviceOfferingIds = jsonObjectSlots.getJSONArray("serviceOfferingIds");
                                        for (int k = 0; k < serviceOfferingIds.length(); k++) {
                                            // get returns the raw element and equals is called on
                                            // it, so only an id stored as a JSON string can match;
                                            // a numeric id never does.
                                            if (serviceOfferingIds.get(k).equals(serviceOfferingId)) {
                                                return true;
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached when no slot of any examined entry lists the offering, or when timings is
        // missing or empty.
        return false;
    }

    /**
     * builds the details of the branch with the given id, including its unavailable days
     */
    private static BranchModel getPracticeLocationDetails(String branchId, String resp, String serviceId,
                                                          Activity activity) {
        // Finds the top-level branches entry whose id text equals branchId and copies its name,
        // address, zip, city, state, country, map link and coordinates into a new model tagged
        // with serviceId. Returns null when no entry matches; if several match, each later one
        // replaces the model built before it.
        JSONObject jsonObject = null;
        JSONObject jsonObjectBranches = null;
        JSONArray jsonArrayBranches = null;
        BranchModel branchModel = null;
        try {
            jsonObject = new JSONObject(resp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utils.checkHasOrNull(jsonObject, "branches")) {
            jsonArrayBranches = jsonObject.optJSONArray("branches");
            if (jsonArrayBranches.length() > 0) {
                for (int i = 0; i < jsonArrayBranches.length(); i++) {
                    try {
                        jsonObjectBranches = jsonArrayBranches.getJSONObject(i);
                        if (Utils.checkHasOrNull(jsonObjectBranches, "id")) {
                            if (branchId.equals(jsonObjectBranches.optString("id"))) {
                                branchModel = new BranchModel();
                                branchModel.setId(jsonObjectBranches.optString("id"));
                                // serviceId is stored as given, including the empty string that
                                // parsePracticeLocation passes.
                                branchModel.setServiceId(serviceId);
                                if (Utils.checkHasOrNull(jsonObjectBranches, "name")) {
                                    branchModel.setName(jsonObjectBranches.optString("name"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectBranches, "address")) {
                                    branchModel.setAddress(jsonObjectBranches.optString("address"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectBranches, "zip")) {
                                    branchModel.setZip(jsonObjectBranches.optString("zip"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectBranches, "city")) {
                                    branchModel.setCity(jsonObjectBranches.optString("city"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectBranches, "state")) {
                                    branchModel.setState(jsonObjectBranches.optString("state"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectBranches, "country")) {
                                    branchModel.setCountry(jsonObjectBranches.optString("country"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectBranches, "locationMapUrl")) {
                                    branchModel.setLocationMapUrl(jsonObjectBranches.optString("locationMapUrl"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectBranches, "latitude")) {
                                    // optDouble yields NaN when the value can't be read as a
                                    // number, and the same holds for longitude.
                                    branchModel.setLatitude(jsonObjectBranches.optDouble("latitude"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectBranches, "longitude")) {
                                    branchModel.setLongitude(jsonObjectBranches.optDouble("longitude"));
                                }
                                // getUnavailableDays reparses the same response, so the exclusion
                                // text is built from the timings of this branch id only.
                                branchModel.setUnavailable(getUnavailableDays(resp, branchId, activity));

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return branchModel;

    }

    /**
     * lists the exclusion dates of the selected branch, separated by commas
     */
    public static String getUnavailableDays(String response, String selectedBranchId,
                                            Activity context) {
        // Builds text from the EXCLUSION slots of every timing entry for the branch. Each slot
        // adds its startDate, plus the localized word from R.string.app_text_to and its endDate
        // when the two differ, and the slots are joined with ", ". Example: exclusions (A, A) and
        // (B, C) give "A, B to C" when the resource text is "to".
        String days = "";
        Log.v(selectedBranchId, " 666666666666666666 1");
        JSONObject timings = null;
        try {
            timings = new JSONObject(response);

            // Only the presence of a status key is checked before timings is read; its value is
            // not looked at, and without the key the result is an empty string.
            if (Utils.checkHasOrNull(timings, "status")) {
                JSONArray timingsArray = timings.getJSONArray("timings");
                for (int i = 0; i < timingsArray.length(); i++) {
                    JSONObject timingObject = timingsArray.getJSONObject(i);
                    // Strict getters throughout: a timing entry without branchId, or a slot of a
                    // matching branch without type, startDate or endDate, throws into the catch
                    // below.
                    if (selectedBranchId.equals(timingObject
                            .getString("branchId"))) {
                        JSONArray slotsArray = timingObject.getJSONArray("slots");
                        for (int j = 0; j < slotsArray.length(); j++) {
                            JSONObject slotObject = slotsArray.getJSONObject(j);
                            if (slotObject.getString("type").equals("EXCLUSION")) {
                                // days starts empty, so the separator goes only before the second
                                // and later entries.
                                if (!days.equals(""))
                                    days += ", ";
                                days += slotObject.getString("startDate");
                                // A single-day exclusion shows just its start date; the context is
                                // used only here, to fetch the localized joining word.
                                if (!slotObject.getString("startDate").equals(
                                        slotObject.getString("endDate")))
                                    days += " "
                                            + context
                                            .getResources()
                                            .getString(
                                                    R.string.app_text_to)
                                            + " "
                                            + slotObject
                                            .getString("endDate");
                            }
                        }
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException discards the days gathered so far and returns an empty string, so
            // one malformed slot hides every exclusion for that call.
            return "";
        }

        Log.v(days, " 666666666666666666 2");
        return days;

    }

    /**
     * parse individual model
     * @param responseFromLive
     * @return
     */
    public static ArrayList<DoctorOrOrganizationModel> parseIndividual(String responseFromLive) {
        // Only when status is present and reads as true, maps each consultation entry to one
        // DoctorOrOrganizationModel. It copies the entry's id as the consultation id, along with
        // slot length, organization name, call-only flag, designation, contact number, raw timings
        // text and location fields.
        JSONObject jsonObject = null;
        JSONArray jsonArrayConsultation = null;
        JSONObject jsonObjectConsultation = null;
        JSONObject jsonObjectLocation = null;
        DoctorOrOrganizationModel doctorOrOrganizationModel = null;
        ArrayList<DoctorOrOrganizationModel> doctorOrOrganizationModels = new ArrayList<DoctorOrOrganizationModel>();
        try {
            jsonObject = new JSONObject(responseFromLive);
            if (Utils.checkHasOrNull(jsonObject, "status")) {
                // optBoolean accepts a JSON true or the text "true"; any other status leaves the
                // list empty.
                if (jsonObject.optBoolean("status")) {
                    if (Utils.checkHasOrNull(jsonObject, "consultation")) {
                        jsonArrayConsultation = jsonObject.optJSONArray("consultation");
                        if (jsonArrayConsultation.length() > 0) {

                            for (int i = 0; i < jsonArrayConsultation.length(); i++) {

                                jsonObjectConsultation = jsonArrayConsultation.getJSONObject(i);
                                doctorOrOrganizationModel = new DoctorOrOrganizationModel();
                                if (Utils.checkHasOrNull(jsonObjectConsultation, "id")) {
                                    doctorOrOrganizationModel.setConsultationId(jsonObjectConsultation.optString("id"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectConsultation, "appointmentSlot")) {
                                    // optInt turns an unreadable appointmentSlot into 0.
                                    doctorOrOrganizationModel.setAppointmentSlot(jsonObjectConsultation.optInt("appointmentSlot"));

                                }
                                if (Utils.checkHasOrNull(jsonObjectConsultation, "organizationName")) {
                                    doctorOrOrganizationModel.setName(jsonObjectConsultation.optString("organizationName"));

                                }
                                if (Utils.checkHasOrNull(jsonObjectConsultation, "isAppointmentOnCallOnly")) {
                                    doctorOrOrganizationModel.setIsAppointmentOnCallOnly(jsonObjectConsultation.optBoolean("isAppointmentOnCallOnly"));

                                }
                                if (Utils.checkHasOrNull(jsonObjectConsultation, "designation")) {
                                    doctorOrOrganizationModel.setDesignation(jsonObjectConsultation.optString("designation"));

                                }
                                if (Utils.checkHasOrNull(jsonObjectConsultation, "contactNumber")) {
                                    doctorOrOrganizationModel.setContactNumber(jsonObjectConsultation.optString("contactNumber"));

                                }
                                if (Utils.checkHasOrNull(jsonObjectConsultation, "timings")) {
                                    // timings is kept as raw JSON text through optString rather
                                    // than being parsed here.
                                    doctorOrOrganizationModel.setTimeingResp(jsonObjectConsultation.optString("timings"));

                                }
                                if (Utils.checkHasOrNull(jsonObjectConsultation, "location")) {
                                    // getJSONObject throws when location is not an object, and the
                                    // catch at the end then stops the whole loop, returning the
                                    // consultations built before this one.
                                    jsonObjectLocation = jsonObjectConsultation.getJSONObject("location");
                                    if (Utils.checkHasOrNull(jsonObjectLocation, "address")) {
                                        doctorOrOrganizationModel.setAddress(jsonObjectLocation.optString("address"));

                                    }
                                    if (Utils.checkHasOrNull(jsonObjectLocation, "city")) {
                                        doctorOrOrganizationModel.setCity(jsonObjectLocation.optString("city"));

                                    }
                                    if (Utils.checkHasOrNull(jsonObjectLocation, "countryName")) {
                                        doctorOrOrganizationModel.setCountryName(jsonObjectLocation.optString("countryName"));

                                    }if (Utils.checkHasOrNull(jsonObjectLocation, "stateName")) {
                                        doctorOrOrganizationModel.setStateName(jsonObjectLocation.optString("stateName"));

                                    }if (Utils.checkHasOrNull(jsonObjectLocation, "street")) {
                                        doctorOrOrganizationModel.setStreet(jsonObjectLocation.optString("street"));

                                    }if (Utils.checkHasOrNull(jsonObjectLocation, "zip")) {
                                        doctorOrOrganizationModel.setZip(jsonObjectLocation.optString("zip"));

                                    }
                                    if (Utils.checkHasOrNull(jsonObjectLocation, "latLong")) {
                                        JSONObject latlongObject=jsonObjectLocation.getJSONObject("latLong");
                                        // Coordinates default to 0, so a latLong object missing
                                        // one field still yields a LatLng; the model gets a LatLng
                                        // only when latLong is present.
                                        double lat=0;
                                        double lng=0;
                                        if (Utils.checkHasOrNull(latlongObject, "latitude")) {
                                            // The value is read as text and parsed with
                                            // Double.parseDouble, which throws
                                            // NumberFormatException for non-numeric text; that is
                                            // not a JSONException, so the catch below does not
                                            // take it and it leaves the method.
                                            lat= Double.parseDouble(latlongObject.optString("latitude"));

                                        }
                                        if (Utils.checkHasOrNull(latlongObject, "longitude")) {
                                            lng= Double.parseDouble(latlongObject.optString("longitude"));

                                        }
                                        LatLng latLng=new LatLng(lat,lng);
                                        doctorOrOrganizationModel.setLatLng(latLng);
                                    }
                                }

                                // A consultation is added even when none of its fields passed the
                                // checks, so, barring an exception, the list length matches the
                                // consultation array.
                                doctorOrOrganizationModels.add(doctorOrOrganizationModel);


                            }

                        }

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return doctorOrOrganizationModels;
    }
  /**
     * parse organization model
     * @param responseFromLive
     * @return
     */
    public static ArrayList<DoctorOrOrganizationModel> parseOrganization(String responseFromLive) {
        // Builds one DoctorOrOrganizationModel per doctors entry, combining that doctor's own
        // fields with values read once from the organization, the appointmentConfiguration and the
        // top level of the response, which are copied into every doctor.
        JSONObject jsonObject = null;
        JSONArray jsonArrayDoctors = null;
        JSONObject jsonObjectDoctors = null;
        JSONObject jsonObjectOrganization = null;
        DoctorOrOrganizationModel doctorOrOrganizationModel = null;
        ArrayList<DoctorOrOrganizationModel> doctorOrOrganizationModels = new ArrayList<DoctorOrOrganizationModel>();
        String address;
        String city;
        String zip;
        String countryName;
        String stateName;
        String street;
        // Slot length defaults to 5 when appointmentConfiguration is absent; if it is present but
        // lacks appointmentSlot, optInt gives 0 instead.
        int appointmentSlotTime = 5;
        double lat = 0;
        double lng = 0;
        // latLng starts at (0, 0) and is replaced only when the organization location has latLong,
        // so all doctors share one LatLng instance.
        LatLng latLng = new LatLng(lat, lng);

        try {
            jsonObject = new JSONObject(responseFromLive);
            if (Utils.checkHasOrNull(jsonObject, "status")) {
                if (jsonObject.optBoolean("status")) {
                    // The address parts start as empty strings, so doctors get empty text, not
                    // null, when the organization has no location or a field is missing.
                    address = "";
                    city = "";
                    zip = "";
                    countryName = "";
                    stateName = "";
                    street = "";
                    if (Utils.checkHasOrNull(jsonObject, "organization")) {
                        jsonObjectOrganization = jsonObject.getJSONObject("organization");
                        if (Utils.checkHasOrNull(jsonObjectOrganization, "timings")) {
                            String timingresp = jsonObjectOrganization.optString("timings");
                        }
                        if (Utils.checkHasOrNull(jsonObjectOrganization, "location")) {
                            JSONObject jsonObjectLocation = jsonObjectOrganization.getJSONObject("location");
                            if (Utils.checkHasOrNull(jsonObjectLocation, "address")) {
                                address = jsonObjectLocation.optString("address");
                            }
                            if (Utils.checkHasOrNull(jsonObjectLocation, "city")) {
                                city = jsonObjectLocation.optString("city");
                            }

                            if (Utils.checkHasOrNull(jsonObjectLocation, "countryName")) {
                                countryName = jsonObjectLocation.optString("countryName");
                            }
                            if (Utils.checkHasOrNull(jsonObjectLocation, "stateName")) {
                                stateName = jsonObjectLocation.optString("stateName");
                            }
                            if (Utils.checkHasOrNull(jsonObjectLocation, "street")) {
                                street = jsonObjectLocation.optString("street");
                            }
                            if (Utils.checkHasOrNull(jsonObjectLocation, "zip")) {
                                zip = jsonObjectLocation.optString("zip");
                            }
                            if (Utils.checkHasOrNull(jsonObjectLocation, "latLong")) {
                                JSONObject latlongObject = jsonObjectLocation.getJSONObject("latLong");
                                if (Utils.checkHasOrNull(latlongObject, "latitude")) {
                                    // The same text-to-double parsing as in parseIndividual
                                    // applies: a NumberFormatException escapes the JSONException
                                    // catch.
                                    lat = Double.parseDouble(latlongObject.optString("latitude"));

                                }
                                if (Utils.checkHasOrNull(latlongObject, "longitude")) {
                                    lng = Double.parseDouble(latlongObject.optString("longitude"));

                                }
                                latLng = new LatLng(lat, lng);
                            }
                        }
                    }

                    if (Utils.checkHasOrNull(jsonObject, "appointmentConfiguration")) {
                        // getJSONObject throws if appointmentConfiguration is not an object, which
                        // ends parsing before any doctor is added.
                        JSONObject jsonObjectAppointment = jsonObject.getJSONObject("appointmentConfiguration");
                        appointmentSlotTime = jsonObjectAppointment.optInt("appointmentSlot");
                    }

                    if (Utils.checkHasOrNull(jsonObject, "doctors")) {
                        jsonArrayDoctors = jsonObject.optJSONArray("doctors");
                        if (jsonArrayDoctors.length() > 0) {
                            for (int i = 0; i < jsonArrayDoctors.length(); i++) {
                                jsonObjectDoctors = jsonArrayDoctors.getJSONObject(i);

                                doctorOrOrganizationModel = new DoctorOrOrganizationModel();

                                doctorOrOrganizationModel.setAppointmentSlot(appointmentSlotTime);

                                // isAppointmentOnCallOnly and orgContactNumber are read from the
                                // top-level object, not the doctor entry, so all doctors get the
                                // same values.
                                if (Utils.checkHasOrNull(jsonObject, "isAppointmentOnCallOnly")) {
                                    doctorOrOrganizationModel.setIsAppointmentOnCallOnly(jsonObject.optBoolean("isAppointmentOnCallOnly"));

                                }
                                if (Utils.checkHasOrNull(jsonObject, "orgContactNumber")) {
                                    doctorOrOrganizationModel.setContactNumber(jsonObject.optString("orgContactNumber"));

                                }
                                if (Utils.checkHasOrNull(jsonObjectDoctors, "id")) {
                                    // The doctor id goes to the employee id, whereas
                                    // parseIndividual fills the consultation id instead.
                                    doctorOrOrganizationModel.setEmployeeId(jsonObjectDoctors.optString("id"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectDoctors, "name")) {
                                    doctorOrOrganizationModel.setName(jsonObjectDoctors.optString("name"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectDoctors, "profileImg")) {
                                    // profileImg is the source key for the profile icon.
                                    doctorOrOrganizationModel.setProfileIcon(jsonObjectDoctors.optString("profileImg"));
                                }


                                if (Utils.checkHasOrNull(jsonObjectDoctors, "timings")) {
                                    // Each doctor keeps its own timings as raw JSON text,
                                    // unparsed.
                                    doctorOrOrganizationModel.setTimeingResp(jsonObjectDoctors.optString("timings"));
                                }
                                if (Utils.checkHasOrNull(jsonObjectDoctors, "designation")) {
                                    doctorOrOrganizationModel.setDesignation(jsonObjectDoctors.optString("designation"));

                                }
                                if (Utils.checkHasOrNull(jsonObjectDoctors, "qualifications")) {
                                    doctorOrOrganizationModel.setQualifications(jsonObjectDoctors.optString("qualifications"));

                                }
                                // The location fields are set on every doctor unconditionally,
                                // from the shared organization values gathered above.
                                doctorOrOrganizationModel.setAddress(address);
                                doctorOrOrganizationModel.setCity(city);
                                doctorOrOrganizationModel.setCountryName(countryName);
                                doctorOrOrganizationModel.setStateName(stateName);
                                doctorOrOrganizationModel.setStreet(street);
                                doctorOrOrganizationModel.setZip(zip);
                                doctorOrOrganizationModel.setLatLng(latLng);
                                doctorOrOrganizationModels.add(doctorOrOrganizationModel);

                            }

                        }

                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException, such as a doctors entry that is not an object, stops the loop;
            // doctors added before it are still returned.
            e.printStackTrace();
        }
        return doctorOrOrganizationModels;
    }

}
