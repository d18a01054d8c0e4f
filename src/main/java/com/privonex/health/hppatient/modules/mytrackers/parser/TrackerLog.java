/*
 * Builds one IndividualTrackerLogModel from a single log entry JSON object, using two lookup
 * tables the caller supplies: trackerConfigs, keyed by tracker name and holding each tracker's
 * type code and field units, and fieldsMap, keyed by a normalized field label and then a unit
 * code. The entry's common fields, review comments and attachments are copied first, so the later
 * branches can read the id and tracker name back from the model. Then itemEntryType and the
 * config's type code decide whether a LogListObjectCreater builder takes over or this code fills
 * data, unit and view type itself. Any failure yields null instead of a model.
 */
package com.privonex.health.hppatient.modules.mytrackers.parser;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.models.ReviewComments;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields; its single static method is called without an instance, so everything it needs
 * arrives as arguments.
 */
public class TrackerLog
{
    /**
     * Returns null whenever anything throws, because the outer catch swallows every exception. It
     * also returns null when a type-specific builder fails. The int arguments are the user's unit
     * settings and fill the model's matching fields. cholesterolUnit is not stored; it only feeds
     * unitCode for cholesterol.
     */
    public static IndividualTrackerLogModel createIndividualTrackerLogModel(BaseActivity baseActivity, JSONObject json,JSONObject trackerConfigs,JSONObject fieldsMap,String unitCode, int heightUnit, int weightUnit, int waistUnit, int temperatureUnit, int bloodSugarUnit, int cholesterolUnit, int bloodKetoneUnit, int urineGlucoseUnit ) {
        // Everything below runs inside one try, so a missing config entry, a missing fieldsMap
        // label or a malformed array ends in the catch at the bottom and a null return rather than
        // a thrown exception.
        try {
            // The unit settings are stored before any JSON is read, so they are set even on
            // entries that later take the note or missed adherence path.
            IndividualTrackerLogModel model = new IndividualTrackerLogModel();
            model.setHeight(heightUnit);
            model.setWeight(weightUnit);
            model.setWaist(waistUnit);
            model.setTemperature(temperatureUnit);
            model.setBloodsugar(bloodSugarUnit);
            model.setBloodKeton(bloodKetoneUnit);
            model.setUrineGlucose(urineGlucoseUnit);
            // The title is a fixed placeholder, and nothing in this method replaces it.
            model.setTitle("Title");
            // Each key below is copied only when Utils.checkHasOrNull accepts it, so keys it
            // rejects leave the model's defaults untouched.
            if (Utils.checkHasOrNull(json, "itemEntryType"))
            {
                model.setItemEntryType(json.optString("itemEntryType"));
            }
            if (Utils.checkHasOrNull(json, "trackerName"))
            {
                // When trackerName is present, unitCode is rebuilt from the matching int argument
                // and the caller's unitCode is discarded. With no trackerName, the caller's unitCode
                // is kept. For example, trackerName "weight" with weightUnit 2 gives unitCode "2".
                // Any tracker not listed gets an empty unitCode, so the unit lookups below fall
                // back to the tracker config's first field unit.
                String trackerName = json.optString("trackerName");
                // Matching ignores case but needs the exact wording and spacing, so a name such as
                // "waist" alone falls to the final else and gets an empty unitCode.
                if(trackerName.equalsIgnoreCase("height"))
                {
                    unitCode= ""+heightUnit;
                }else if(trackerName.equalsIgnoreCase("weight"))
                {
                    unitCode= ""+weightUnit;
                }else if(trackerName.equalsIgnoreCase("Waist Measurement"))
                {
                    unitCode= ""+waistUnit;
                }else if(trackerName.equalsIgnoreCase("temperature"))
                {
                    unitCode= ""+temperatureUnit;
                }else if(trackerName.equalsIgnoreCase("Blood Sugar"))
                {
                    unitCode= ""+bloodSugarUnit;
                }else if(trackerName.equalsIgnoreCase("cholesterol"))
                {
                    unitCode= ""+cholesterolUnit;
                }else if(trackerName.equalsIgnoreCase("Urine Glucose"))
                {
                    unitCode= ""+urineGlucoseUnit;
                }else if(trackerName.equalsIgnoreCase("Blood Ketone"))
                {
                    unitCode= ""+bloodKetoneUnit;
                }else
                    unitCode ="";
                Log.v("LOG","22Feb2015 3 Name "+trackerName);
            }

            // The icon is looked up from the raw tracker name in the JSON and the activity, so it
            // does not depend on setTrackerName having run first.
            if (Utils.checkHasOrNull(json, "trackerName"))
            {
                model.setTrackerTypeImageRes(TrackerUtils.getTrackerIcon(json.optString("trackerName"), baseActivity));
            }
            // Stores the complete entry as JSON text next to the parsed fields.
            if (null != json && json.toString().length() != 0)
            {
                model.setEntrieItemResponse(json.toString());
            }
            // The id must be set here, before the attachment loops, because attachments without
            // their own link take the entry id from model.getId() when their URL is built.
            if (Utils.checkHasOrNull(json, "id"))
            {
                model.setId(json.optString("id"));
            }
            if (Utils.checkHasOrNull(json, "trackerName"))
            {
                model.setTrackerName(json.optString("trackerName"));
            }
            if (Utils.checkHasOrNull(json, "trackableId"))
            {
                model.setTrackableId(json.optString("trackableId"));
            }
            if (Utils.checkHasOrNull(json, "trackerId"))
            {
                model.setTrackerId(json.optString("trackerId"));
            }
            if (Utils.checkHasOrNull(json, "hasAttachment"))
            {
                model.setHasAttachment(json.optBoolean("hasAttachment"));
            }
            if (Utils.checkHasOrNull(json, "noteEntryType"))
            {
                model.setNoteEntryType(json.optString("noteEntryType"));
            }
            if (Utils.checkHasOrNull(json, "recordedDate"))
            {
                model.setRecordedDate(json.optString("recordedDate"));
            }
            if (Utils.checkHasOrNull(json, "recordedTime"))
            {
                model.setRecordedTime(json.optString("recordedTime"));
            }
            if (Utils.checkHasOrNull(json, "recordedDateTimezone"))
            {
                model.setRecordedDateTimezone(json.optString("recordedDateTimezone"));
            }
            if (Utils.checkHasOrNull(json, "recordedTimeTimezone"))
            {
                model.setRecordedTimeTimezone(json.optString("recordedTimeTimezone"));
            }
            // The false default only matters when the stored value cannot be read as a boolean;
            // optBoolean then yields false.
            if (Utils.checkHasOrNull(json, "isValueBreached"))
            {
                model.setValueBreached(json.optBoolean("isValueBreached", false));
            }
            // viewStatus falls back to 0 when the stored value cannot be read as a number.
            if (Utils.checkHasOrNull(json, "viewStatus"))
            {
                model.setViewStatus(json.optInt("viewStatus", 0));
            }
            if (Utils.checkHasOrNull(json, "canDelete"))
            {
                model.setCanDelete(json.optBoolean("canDelete", false));
            }
            if (Utils.checkHasOrNull(json, "canEdit"))
            {
                model.setCanEdit(json.optBoolean("canEdit", false));
            }
            if (Utils.checkHasOrNull(json, "hasAttachment"))
            {
                model.setHasAttachment(json.optBoolean("hasAttachment", false));
            }
            if (Utils.checkHasOrNull(json, "dateCreated"))
            {
                model.setDateCreated(json.optString("dateCreated"));
            }
            // The creation timezone string is stored through setAddedDate, so readers of the added
            // date get this value.
            if (Utils.checkHasOrNull(json, "dateCreatedTimezone"))
            {
                model.setAddedDate(json.optString("dateCreatedTimezone"));
            }
            if (Utils.checkHasOrNull(json, "timezone"))
            {
                model.setTimezone(json.optString("timezone"));
            }
            // Both userId and the creator name come from the nested creator object; the note and
            // missed adherence branches below read creator.name again and set the same value.
            if (Utils.checkHasOrNull(json, "creator"))
            {
                JSONObject creatorJson = json.optJSONObject("creator");
                if (Utils.checkHasOrNull(creatorJson, "userId"))
                {
                    model.setUserId(creatorJson.optString("userId"));
                }
                if (Utils.checkHasOrNull(creatorJson, "name"))
                {
                    model.setCreatorName(creatorJson.optString("name"));
                }
            }
            if (Utils.checkHasOrNull(json, "lastUpdated"))
            {
                model.setLastUpdated(json.optString("lastUpdated"));
            }

            // Only data.note is taken here; when data is a plain string, optJSONObject gives null
            // and the guard skips it, and the type-specific code further down handles that form.
            if (Utils.checkHasOrNull(json, "data"))
            {
                JSONObject data = json.optJSONObject("data");
                if(data!=null)
                {
                    if (Utils.checkHasOrNull(data, "note"))
                    {
                        model.setDataNoteCommentFromDr(data.optString("note"));
                    }
                }
            }
            // takenFrom is read as an int, so a non-numeric value becomes 0.
            if (Utils.checkHasOrNull(json, "takenFrom"))
            {
                model.setTakenFrom(json.optInt("takenFrom"));
            }
            // Review Comment
            try {

                if (Utils.checkHasOrNull(json, "reviewComments"))
                {
                    ArrayList<ReviewComments> commentsList = new ArrayList<>();
                    // getJSONArray, unlike the opt calls, throws when the value is not an array,
                    // which is what sends such input to the inner catch.
                    JSONArray reviewCommentsArray = json.getJSONArray("reviewComments");

                    // Every element yields one ReviewComments even when none of its keys are
                    // present, so a completed loop gives a list as long as the array.
                    for (int k = 0; k < reviewCommentsArray.length(); k++)
                    {
                        // getJSONObject throws on an element that is not an object, which abandons
                        // the whole list through the inner catch.
                        JSONObject reviewCommentsObject = reviewCommentsArray.getJSONObject(k);
                        ReviewComments r = new ReviewComments();
                        if (Utils.checkHasOrNull(reviewCommentsObject, "id"))
                        {
                            // The id is read as an int and turned into text, so 42 becomes "42"
                            // and a non-numeric id becomes "0".
                            r.setId(reviewCommentsObject.optInt("id") + "");
                        }
                        if (Utils.checkHasOrNull(reviewCommentsObject, "dateCreated"))
                        {
                            r.setDateCreated(reviewCommentsObject.optString("dateCreated"));
                        }
                        if (Utils.checkHasOrNull(reviewCommentsObject, "msg"))
                        {
                            r.setMsg(reviewCommentsObject.optString("msg"));
                        }
                        // Team member details are nested, so employeeName, profileIcon and the
                        // member id are copied from the inner patientMonitorTeamMember object.
                        if (Utils.checkHasOrNull(reviewCommentsObject, "patientMonitorTeamMember"))
                        {
                            JSONObject patientMonitorTeamMember = reviewCommentsObject.optJSONObject("patientMonitorTeamMember");
                            if (Utils.checkHasOrNull(patientMonitorTeamMember, "employeeName"))
                            {
                                r.setEmployeeName(patientMonitorTeamMember.optString("employeeName"));
                            }
                            if (Utils.checkHasOrNull(patientMonitorTeamMember, "profileIcon"))
                            {
                                r.setProfileIcon(patientMonitorTeamMember.optString("profileIcon"));
                            }
                            if (Utils.checkHasOrNull(patientMonitorTeamMember, "id"))
                            {
                                r.setEmployId(patientMonitorTeamMember.optString("id"));
                            }
                        }
                        commentsList.add(r);
                    }
                    // The list is attached only after every element parsed, so a failure part-way
                    // leaves no review comments on the model.
                    model.setReviewCommentses(commentsList);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // ATTACHMENT
            Log.v("LOG", "22Dec2017  above checkHasOrNull attachments ");
            // Attachments are read outside the review-comments try: if attachments is not an
            // array, optJSONArray gives null, length() throws and the outer catch returns null for
            // the whole entry.
            if (Utils.checkHasOrNull(json, "attachments")) {
                Log.v("LOG", "22Dec2017  checkHasOrNull attachments ");
                JSONArray attachmentsArray = json.optJSONArray("attachments");
                ArrayList<Attachments> attachments = new ArrayList<>();

                // An empty array still leads to an empty list being set on the model rather than
                // leaving attachments unset.
                if(attachmentsArray.length()>0)
                {
                    for(int j=0; j<attachmentsArray.length();j++)
                    {
                        // optJSONObject gives null for an element that is not an object, and the
                        // next optString call then throws into the outer catch.
                        JSONObject attachmentObj = attachmentsArray.optJSONObject(j);
                        Attachments attaches = new Attachments();
                        attaches.setId(attachmentObj.optString("id"));
                        attaches.setTitle(attachmentObj.optString("title"));
                        // A link from the server is used as is; otherwise a URL is assembled from
                        // ApiConstant.GET_PHR_ITEM_ENTRY_ATTACHMENT with the stored auth token,
                        // the attachment id and the entry id, so attachment id 7 on entry 310 ends
                        // with "&attachmentId=7&phrItemEntryId=310".
                        if (Utils.checkHasOrNull(attachmentObj, "link")) {
                            attaches.setUrl(attachmentObj.optString("link"));
                        }else {
                            attaches.setUrl(ApiConstant.GET_PHR_ITEM_ENTRY_ATTACHMENT + "&token=" + AppPreference.getAuthToken(baseActivity) + "&attachmentId=" + attachmentObj.optString("id") + "&phrItemEntryId=" +model.getId());
                        }
                        attachments.add(attaches);
                    }
                }
                Log.v("LOG", "22Dec2017  setAttachments ");
                model.setAttachments(attachments);
            }
            // Only entries that have a tracker name and an itemEntryType equal, ignoring case, to
            // ITEM_ENTRY_TYPE_TRACKER go through the type dispatch; all others go to the note and
            // missed adherence handling in the else branch.
            if (Utils.checkHasOrNull(json, "trackerName") && Utils.checkHasOrNull(json, "itemEntryType") && IndividualTrackerLogModel.ITEM_ENTRY_TYPE_TRACKER.equalsIgnoreCase(json.optString("itemEntryType")))
            {
                // The type code comes from trackerConfigs under the exact tracker name; if that
                // name has no config object, optJSONObject returns null, the call throws and the
                // outer catch returns null. Each test below repeats the same lookup, and the first
                // matching code wins.
                if (trackerConfigs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("26")) {
                    try {
                        // Builders get the partly filled model and the derived unitCode; if one
                        // throws, the partial model is dropped and the method returns null.
                        model = LogListObjectCreater.getPainObject(baseActivity, model, json, fieldsMap, trackerConfigs, unitCode);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        model = null;
                    }
                } else if (trackerConfigs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("25")) {
                    try {
                        model = LogListObjectCreater.getThyroidObject(baseActivity, model, json, fieldsMap, trackerConfigs, unitCode);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        model = null;
                    }
                } else if (trackerConfigs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("24")) {
                    try {
                        model = LogListObjectCreater.getCholesterolObject(baseActivity, model, json, fieldsMap, trackerConfigs, unitCode);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        model = null;
                    }
                } else if (trackerConfigs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("23")) {
                    try {
                        model = LogListObjectCreater.getCreatinineObject(baseActivity, model, json, fieldsMap, trackerConfigs, unitCode);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        model = null;
                    }
                } else if (trackerConfigs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("22")) {
                    try {
                        model = LogListObjectCreater.getSleepObject(baseActivity, model, json, fieldsMap, trackerConfigs, unitCode);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        model = null;
                    }
                } else if (trackerConfigs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("21")) {
                    try {
                        model = LogListObjectCreater.getExerciseObject(baseActivity, model, json, fieldsMap, trackerConfigs, unitCode);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        model = null;
                    }
                } else if (trackerConfigs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("20")) {
                    try {
                        model = LogListObjectCreater.getPulseObject(baseActivity, model, json, fieldsMap, trackerConfigs, unitCode);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        model = null;
                    }
                } else if (trackerConfigs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("4")) {
                    try {
                        // Code "4" goes to the blood sugar builder, which receives the unitCode
                        // derived from bloodSugarUnit when the tracker name matched "Blood Sugar".
                        model = LogListObjectCreater.getBloodSugerObject(baseActivity, model, json, fieldsMap, trackerConfigs, unitCode);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        model = null;
                    }
                } else if (trackerConfigs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("50")) {
                    try {
                        model = LogListObjectCreater.getMoodObject(baseActivity, model, json, fieldsMap, trackerConfigs, unitCode);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        model = null;
                    }
                } else if (trackerConfigs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("2")) {
                    Log.v("LOG", "22112017  in 2 ");
                    // Type "2" is handled here: data that is an object with fields becomes a
                    // slash-joined value string with view type 1, while data that is not an object
                    // is shown as text with view type 2.
                    if (Utils.checkHasOrNull(json, "data"))
                    {
                        JSONObject data = json.optJSONObject("data");
                        if(data!=null)
                        {
                            // The view type is set before fields is checked, so an object without
                            // a fields key still gets view type 1 but no data or unit.
                            model.setViewType(1);
                            if (Utils.checkHasOrNull(data, "fields"))
                            {
                                JSONArray array = data.optJSONArray("fields");
                                String values = "";
                                // Non-empty values are joined with "/", each passed through
                                // Utils.stringFromLocale when that call succeeds and taken raw
                                // otherwise; for raw values 120 and 80 the string grows to
                                // "120/80/".
                                for(int i=0;i<array.length();i++)
                                {
                                    JSONObject jsonObject = array.optJSONObject(i);

                                    if(jsonObject.optString("value").length()>0)
                                    {
                                        try {
                                            values = values + Utils.stringFromLocale(baseActivity,jsonObject.optString("value"))+"/";
                                        } catch (Exception e2) {
                                            values = values + jsonObject.optString("value")+"/";
                                        }
                                    }

                                    Log.v("LOG","22Feb2015 a JSON TYPE "+unitCode);
                                    Log.v("LOG","22Feb2015 a JSON LABEL "+jsonObject.optString("label").toLowerCase().replaceAll(" ","_"));
                                    Log.v("LOG","22Feb2015 a JSON Object "+fieldsMap.toString());
                                    Log.v("LOG","22Feb2015 a JSON Object selected"+fieldsMap.optJSONObject(jsonObject.optString("label").toLowerCase().replaceAll(" ","_")));

                                    // The unit is recomputed for every field, so the last field's
                                    // lookup wins. With a non-empty unitCode, the unit comes from
                                    // fieldsMap keyed by the field label in lower case with spaces
                                    // turned into underscores. For example, "Blood Sugar" becomes
                                    // "blood_sugar", and unitCode is the inner key. If that label is
                                    // missing from fieldsMap, the call throws and the method
                                    // returns null.
                                    if(unitCode.length() >0)
                                    {
                                        model.setDataUnit(Utils.getTracker(baseActivity,fieldsMap.optJSONObject(jsonObject.optString("label").toLowerCase().replaceAll(" ","_")).optString(unitCode)));
                                    }else {
                                        // With an empty unitCode, the unit comes from the first field
                                        // of this tracker's config.
                                        model.setDataUnit(Utils.getTracker(baseActivity,trackerConfigs.optJSONObject(json.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit")));
                                    }
                                }
                                // The trailing "/" is cut, so "120/80/" becomes "120/80". If no
                                // field had a value, values is empty, substring(0, -1) throws and
                                // the outer catch returns null.
                                model.setData(values.substring(0,values.length()-1));
                            }

                        }else{

                            // Reached when data is not an object; its text form, such as a plain
                            // string, becomes the displayed data.
                            if (Utils.checkHasOrNull(json, "data"))
                            {
                                model.setData(json.optString("data"));
                            }
                            if (Utils.checkHasOrNull(json, "creator"))
                            {
                                JSONObject creator = json.optJSONObject("creator");
                                if (Utils.checkHasOrNull(creator, "name"))
                                {
                                    model.setCreatorName(creator.optString("name"));
                                }
                            }


                            // View type 2 is the text form, the same value user notes get below.
                            model.setViewType(2);
                        }

                    }
                } else if (trackerConfigs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("1")) {
                    // Type "1" follows the type "2" pattern, but it translates each value through
                    // Utils.getTracker, joins with ":" and lets the first field's own unit
                    // override the looked-up one.
                    if (Utils.checkHasOrNull(json, "data"))
                    {
                        JSONObject data = json.optJSONObject("data");
                        if(data!=null)
                        {
                            model.setViewType(1);
                            if (Utils.checkHasOrNull(data, "fields"))
                            {
                                JSONArray array = data.optJSONArray("fields");
                                String values = "";
                                for(int i=0;i<array.length();i++)
                                {
                                    JSONObject jsonObject = array.optJSONObject(i);
                                    if(jsonObject.optString("value").length()>0)
                                    {
                                        // the lookup is tried a second time if it fails
                                        try {
                                            // Each non-empty value is translated and followed by
                                            // ":", so values 7 and 30 give "7:30:" before the
                                            // final cut.
                                            values = values + Utils.getTracker(baseActivity,jsonObject.optString("value")) + ":";
                                        } catch (Exception e2) {
                                            values = values + Utils.getTracker(baseActivity,jsonObject.optString("value")) + ":";
                                        }
                                    }

                                    Log.v("LOG","22Feb2015 b JSON TYPE "+unitCode);
                                    Log.v("LOG","22Feb2015 b JSON LABEL "+jsonObject.optString("label").toLowerCase().replaceAll(" ","_"));
                                    Log.v("LOG","22Feb2015 b JSON Object "+fieldsMap.toString());
                                    Log.v("LOG","22Feb2015 b JSON Object selected"+fieldsMap.optJSONObject(jsonObject.optString("label").toLowerCase().replaceAll(" ","_")));

                                    // The unit is chosen from fieldsMap or the config as in type
                                    // "2", and it may be replaced just below.
                                    if(unitCode.length() >0)
                                    {
                                        System.out.println("TEM 1");
                                        model.setDataUnit(Utils.getTracker(baseActivity,fieldsMap.optJSONObject(jsonObject.optString("label").toLowerCase().replaceAll(" ","_")).optString(unitCode)));
                                    }else {
                                        // With an empty unitCode the config's first field unit is
                                        // used; a config without a fields array makes this throw
                                        // into the outer catch.
                                        System.out.println("TEM 2"+trackerConfigs.optJSONObject(json.optString("trackerName")));
                                        model.setDataUnit(Utils.getTracker(baseActivity,trackerConfigs.optJSONObject(json.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit")));
                                    }
                                    // This reads field 0 of the entry, not field i, so when the
                                    // first field carries a non-blank unit, the getTracker result
                                    // for that unit replaces the looked-up unit on every pass.
                                    if(!array.optJSONObject(0).optString("unit").trim().isEmpty())
                                    {
                                        System.out.println("TEM 3"+array.optJSONObject(0).optString("unit"));
                                        model.setDataUnit(Utils.getTracker(baseActivity,array.optJSONObject(0).optString("unit")));
                                    }

                                }
                                // Drops the trailing ":", so "7:30:" becomes "7:30"; when no field
                                // had a value, values is empty and this throws into the outer
                                // catch.
                                model.setData(values.substring(0,values.length()-1));
                            }

                        }else{

                            if (Utils.checkHasOrNull(json, "data"))
                            {
                                model.setData(json.optString("data"));
                            }
                            if (Utils.checkHasOrNull(json, "creator"))
                            {
                                JSONObject creator = json.optJSONObject("creator");
                                if (Utils.checkHasOrNull(creator, "name"))
                                {
                                    model.setCreatorName(creator.optString("name"));
                                }
                            }

                            model.setViewType(2);
                        }

                    }
                    // The attachment list is built again the same way as above, and the new list
                    // replaces the one already on the model.
                    if (Utils.checkHasOrNull(json, "attachments")) {
                        JSONArray attachmentsArray = json.optJSONArray("attachments");
                        ArrayList<Attachments> attachments = new ArrayList<>();
                        if(attachmentsArray.length()>0)
                        {
                            for(int j=0; j<attachmentsArray.length();j++)
                            {
                                JSONObject attachmentObj = attachmentsArray.optJSONObject(j);
                                Attachments attaches = new Attachments();
                                attaches.setId(attachmentObj.optString("id"));
                                attaches.setTitle(attachmentObj.optString("title"));
                                if (Utils.checkHasOrNull(attachmentObj, "link")) {
                                    attaches.setUrl(attachmentObj.optString("link"));
                                }else {
                                    attaches.setUrl(ApiConstant.GET_PHR_ITEM_ENTRY_ATTACHMENT + "&token=" + AppPreference.getAuthToken(baseActivity) + "&attachmentId=" + attachmentObj.optString("id") + "&phrItemEntryId=" +model.getId());
                                }
                                attachments.add(attaches);
                            }
                        }
                        model.setAttachments(attachments);
                    }
                } else if (trackerConfigs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("53")) {
                    Log.v("LOG", "22112017  in 53");
                    try {
                        // Unlike most builder branches, a failure here does not end the branch;
                        // model is set to null and the attachment code below still runs.
                        model = LogListObjectCreater.getUrineGlucoseOrKetoneObject(baseActivity, model, json, fieldsMap, trackerConfigs, unitCode);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        model = null;
                    }
                    // With a null model the setAttachments call throws and the outer catch returns
                    // null; when there is no attachments key, the null model is returned directly.
                    if (Utils.checkHasOrNull(json, "attachments")) {
                        JSONArray attachmentsArray = json.optJSONArray("attachments");
                        ArrayList<Attachments> attachments = new ArrayList<>();

                        if(attachmentsArray.length()>0)
                        {
                            for(int j=0; j<attachmentsArray.length();j++)
                            {
                                JSONObject attachmentObj = attachmentsArray.optJSONObject(j);
                                Attachments attaches = new Attachments();
                                attaches.setId(attachmentObj.optString("id"));
                                attaches.setTitle(attachmentObj.optString("title"));
                                if (Utils.checkHasOrNull(attachmentObj, "link")) {
                                    attaches.setUrl(attachmentObj.optString("link"));
                                }else {
                                    attaches.setUrl(ApiConstant.GET_PHR_ITEM_ENTRY_ATTACHMENT + "&token=" + AppPreference.getAuthToken(baseActivity) + "&attachmentId=" + attachmentObj.optString("id") + "&phrItemEntryId=" +model.getId());
                                }
                                attachments.add(attaches);
                            }
                        }
                        model.setAttachments(attachments);
                    }
                } else if (trackerConfigs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("52")) {
                    try {
                        // This builder and the one for type 54 take no activity or unitCode, unlike
                        // the others.
                        model = LogListObjectCreater.getPhysicalTrackerObject(model, json, fieldsMap, trackerConfigs, unitCode);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        model = null;
                    }
                } else if (trackerConfigs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("54")) {

                    try {
                        model=LogListObjectCreater.getEcgTrackerObject(model,json);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        model = null;
                    }
                }else if (trackerConfigs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("55")) {

                    try {

                        // Code "55" uses the same builder arguments as most others, and a failure
                        // yields null.
                        model=LogListObjectCreater.getUrineOutputOrThirstObject(baseActivity,model,json,fieldsMap,trackerConfigs,unitCode);


                    } catch (Exception e2) {
                        e2.printStackTrace();
                        model = null;
                    }
                } else {
                    // Any other config type code is handled here with view type 15, listing every
                    // field as a "label : value" line.
                    if (Utils.checkHasOrNull(json, "data"))
                    {
                        JSONObject data = json.optJSONObject("data");
                        if(data!=null)
                        {
                            model.setViewType(15);
                            if (Utils.checkHasOrNull(data, "fields"))
                            {
                                JSONArray array = data.optJSONArray("fields");
                                String values = "";
                                for(int i=0;i<array.length();i++)
                                {
                                    JSONObject jsonObject = array.optJSONObject(i);
                                    // This test only prints a marker; unlike types 1 and 2, empty
                                    // values are not skipped, so every field adds a line.
                                    if(jsonObject.optString("value").length()>0)
                                    {
                                        System.out.println("TEM   1");
                                    }
                                    // With raw values, fields Systolic 120 and Diastolic 80 give
                                    // "Systolic : 120\nDiastolic : 80\n".
                                    try {
                                        values = values + jsonObject.optString("label") +" : "+ Utils.stringFromLocale(baseActivity,jsonObject.optString("value")) + "\n";
                                    } catch (Exception e2) {
                                        values = values + jsonObject.optString("label") +" : "+ jsonObject.optString("value") + "\n";
                                    }

                                    Log.v("LOG","22Feb2015 b JSON TYPE "+unitCode);
                                    Log.v("LOG","22Feb2015 b JSON LABEL "+jsonObject.optString("label").toLowerCase().replaceAll(" ","_"));
                                    Log.v("LOG","22Feb2015 b JSON Object "+fieldsMap.toString());
                                    Log.v("LOG","22Feb2015 b JSON Object selected"+fieldsMap.optJSONObject(jsonObject.optString("label").toLowerCase().replaceAll(" ","_")));

                                    // As in the other branches, the unit is recomputed for every
                                    // field, and the last field's lookup stays.
                                    if(unitCode.length() >0)
                                    {
                                        System.out.println("TEM   2");
                                        model.setDataUnit(Utils.getTracker(baseActivity,fieldsMap.optJSONObject(jsonObject.optString("label").toLowerCase().replaceAll(" ","_")).optString(unitCode)));
                                    }else {
                                        System.out.println("TEM   3");
                                        model.setDataUnit(Utils.getTracker(baseActivity,trackerConfigs.optJSONObject(json.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit")));
                                    }

                                }
                                // Cutting one character removes only the final newline, so this
                                // throws only when fields is an empty array.
                                model.setData(values.substring(0,values.length()-1));

                            }


                        }else{

                            // Data that is not an object is shown as text with view type 2, the
                            // same as in types 1 and 2.
                            if (Utils.checkHasOrNull(json, "data"))
                            {
                                model.setData(json.optString("data"));
                            }
                            if (Utils.checkHasOrNull(json, "creator"))
                            {
                                JSONObject creator = json.optJSONObject("creator");
                                if (Utils.checkHasOrNull(creator, "name"))
                                {
                                    model.setCreatorName(creator.optString("name"));
                                }
                            }

                            model.setViewType(2);
                        }

                    }

                }

            }
            else
            {
                // Note entries: a noteEntryType equal to USER_NOTE_ENTRY_TYPE shows the note text
                // with view type 2, codes "3" and "4" use view type 30, and any other code leaves
                // the view type unset while still returning the model.
                if (Utils.checkHasOrNull(json, "itemEntryType") && IndividualTrackerLogModel.ITEM_ENTRY_TYPE_NOTE.equalsIgnoreCase(json.optString("itemEntryType")))
                {
                    if (Utils.checkHasOrNull(json, "noteEntryType"))
                    {
                        if (IndividualTrackerLogModel.USER_NOTE_ENTRY_TYPE.equalsIgnoreCase(json.optString("noteEntryType")))
                        {
                            if (Utils.checkHasOrNull(json, "note"))
                            {
                                model.setData(json.optString("note"));
                            }
                            if (Utils.checkHasOrNull(json, "creator"))
                            {
                                JSONObject creator = json.optJSONObject("creator");
                                if (Utils.checkHasOrNull(creator, "name"))
                                {
                                    model.setCreatorName(creator.optString("name"));
                                }
                            }
                            model.setViewType(2);
                        }else if ("3".equalsIgnoreCase(json.optString("noteEntryType"))||"4".equalsIgnoreCase(json.optString("noteEntryType")))
                        {
                            if (Utils.checkHasOrNull(json, "note"))
                            {
                                model.setData(json.optString("note"));
                            }
                            if (Utils.checkHasOrNull(json, "creator"))
                            {
                                JSONObject creator = json.optJSONObject("creator");
                                if (Utils.checkHasOrNull(creator, "name"))
                                {
                                    model.setCreatorName(creator.optString("name"));
                                }
                            }
                            model.setViewType(30);
                        }
                    }

                }else if (Utils.checkHasOrNull(json, "itemEntryType") && IndividualTrackerLogModel.ITEM_ENTRY_TYPE_MISSED_ADHERENCE.equalsIgnoreCase(json.optString("itemEntryType")))
                {
                    // Missed adherence entries show their note with view type 31 and need no
                    // tracker name; entries of any other kind keep only the common fields copied
                    // above.
                    if (Utils.checkHasOrNull(json, "note"))
                    {
                        model.setData(json.optString("note"));
                    }
                    if (Utils.checkHasOrNull(json, "creator"))
                    {
                        JSONObject creator = json.optJSONObject("creator");
                        if (Utils.checkHasOrNull(creator, "name"))
                        {
                            model.setCreatorName(creator.optString("name"));
                        }
                    }


                    model.setViewType(31);
                }

            }

            // model is null only when a type builder failed, so either way the value of model is
            // what gets returned.
            if (model != null)
            {
                return model;
            } else
                {
                return null;
            }
        } catch (Exception e) {
            // Every failure not caught further in, including a missing config entry, a missing
            // fieldsMap label or an empty value list, ends here with the stack trace printed and
            // null returned.
            e.printStackTrace();
            return null;
        }

    }


}
