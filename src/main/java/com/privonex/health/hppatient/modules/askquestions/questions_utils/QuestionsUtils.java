/*
 * Turns one question JSON object into an AskQuestionModel. Each field is copied only when its key
 * is present, and some also pass Utils.checkHasOrNull, so absent keys leave the model's defaults
 * as they are. The nested organization, patientMonitorTeam and assignedTo objects are unpacked
 * inline. A JSONException on one of them is printed and skipped, and the rest of the model is
 * still filled. Because assignedTo is read after organization, its profileImg overwrites the
 * organization logo in the logo URL.
 */
package com.privonex.health.hppatient.modules.askquestions.questions_utils;

import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsUtils {

    /**
     * Builds a new model on every call and never returns null. A null jsonObject throws
     * NullPointerException at the first log call, before any field is read.
     */
    public static AskQuestionModel getQuestionsFromArray(JSONObject jsonObject){
        Log.v("QuestionsUtils" , "16Jul2015 "+jsonObject.toString());
        AskQuestionModel askQuestionModel = new AskQuestionModel();
        askQuestionModel.setViewType(1);
        if(jsonObject.has("id"))
            askQuestionModel.setId(jsonObject.optString("id"));

        if(jsonObject.has("title"))
            askQuestionModel.setTitle(jsonObject.optString("title"));

        if(jsonObject.has("questionStatus"))
            askQuestionModel.setStatus(jsonObject.optString("questionStatus"));

        if(jsonObject.has("questionStatusName"))
            askQuestionModel.setQuestionStatusName(jsonObject.optString("questionStatusName"));

        if(jsonObject.has("questionStatusPatientDisplay"))
            askQuestionModel.setQuestionStatusPatientDisplay(jsonObject.optString("questionStatusPatientDisplay"));

        if(jsonObject.has("thankDoctor") && Utils.checkHasOrNull(jsonObject, "thankDoctor"))
            askQuestionModel.setThankDoctor(jsonObject.optBoolean("thankDoctor"));

        if(jsonObject.has("questionType") && Utils.checkHasOrNull(jsonObject, "questionType"))
            askQuestionModel.setQuestionType(jsonObject.optInt("questionType"));

        if(jsonObject.has("approvedStatus") && Utils.checkHasOrNull(jsonObject, "approvedStatus"))
            askQuestionModel.setApprovedStatus(jsonObject.optInt("approvedStatus"));

        // getJSONObject throws if the value is not an object, for example a plain string. The
        // catch then leaves the team name unset, while the following fields are still read.
        if(jsonObject.has("patientMonitorTeam") && Utils.checkHasOrNull(jsonObject, "patientMonitorTeam")) {
            try {
                JSONObject object = jsonObject.getJSONObject("patientMonitorTeam");

                askQuestionModel.setPatientMonitorTeamName(object.optString("name"));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

        if(jsonObject.has("isOverDue"))
            askQuestionModel.setIsOverDue(jsonObject.optBoolean("isOverDue"));

        if(jsonObject.has("dateCreatedTimezone"))
            askQuestionModel.setDateCreatedTimezone(jsonObject.optString("dateCreatedTimezone"));

        Log.v("LOG", "16Jul2015  before if");

        // Only has() guards this key. A JSON null or non-object value makes getJSONObject throw,
        // so object stays null and the logo, organization id and name are all left unset.
        if(jsonObject.has("organization")){
            Log.v("LOG" , "16Jul2015  has organization");
            JSONObject object = null;
            try {
                object = jsonObject.getJSONObject("organization");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(object != null) {
                askQuestionModel.setLogoUrl(object.optString("logo"));
                askQuestionModel.setOrganizationId(object.optString("id"));
                // The organization's name is what fills the DrName field.
                askQuestionModel.setDrName(object.optString("name"));
            }

            Log.v("LOG" , "16Jul2015  askQuestionModels.add(askQuestionModel)");

        }
        if(Utils.checkHasOrNull(jsonObject,"assignedTo"))
            try {
                JSONObject covertingJsonObject = jsonObject.optJSONObject("assignedTo");
                // optJSONObject gives null when the value is not an object. The empty substitute
                // makes both optString calls return "", so the name and logo URL are cleared
                // rather than left alone.
                if(covertingJsonObject == null)
                    covertingJsonObject = new JSONObject();
                askQuestionModel.setAssignedToName(covertingJsonObject.optString("name"));
                // Runs after the organization block, so this image replaces the organization logo
                // whenever assignedTo gets this far.
                askQuestionModel.setLogoUrl(covertingJsonObject.optString("profileImg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        Log.v("LOG" , "16Jul2015  last in method");
        return askQuestionModel;
    }
}
