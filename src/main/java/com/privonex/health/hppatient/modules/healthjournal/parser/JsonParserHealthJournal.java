/*
 * Turns the journal JSON response into one flat list of HealthJournalModel rows for the list
 * adapter. "dailyLogsDTO" holds one array per day. Element 0 of each day array is the day's date,
 * which becomes a header row of type 0. Elements from 1 on are thread objects, and each of their
 * comments becomes a row of type 1 or 2 placed after that header. Day and comment dates both go
 * through Utils.formatDate with the same two patterns. A JSONException stops parsing and returns
 * the rows built so far, which may be none.
 */
package com.privonex.health.hppatient.modules.healthjournal.parser;

import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.healthjournal.model.HealthJournalAttachment;
import com.privonex.health.hppatient.modules.healthjournal.model.HealthJournalModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserHealthJournal {

    private static String FROM_DATE_FORMAT = "dd/MM/yyyy";
    private static String TO_DATE_FORMAT = "dd MMM yyyy";

    public static List<HealthJournalModel> parserHealthJournal(String response) {
        List<HealthJournalModel> list = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);

            // getJSONArray throws when the key is missing, which ends in an empty list rather than
            // null.
            JSONArray jsonArray = jsonObject.getJSONArray("dailyLogsDTO");
            if (jsonArray != null && jsonArray.length() > 0) {

                JSONArray dayArray;
                JSONObject threadJson, commentJson;
                HealthJournalModel healthJournalModel;

                for (int i = 0; i < jsonArray.length(); i++) {
                    // Entries that are not arrays are skipped, and they add no header.
                    dayArray = jsonArray.optJSONArray(i);
                    if (dayArray != null) {

                        // Header row: type 0 carrying only the day's date.
                        healthJournalModel = new HealthJournalModel(0);
                        healthJournalModel.setDate(Utils.formatDate(dayArray.opt(0).toString(), TO_DATE_FORMAT, FROM_DATE_FORMAT));
                        list.add(healthJournalModel);

                        // Starts at 1 because index 0 holds the date.
                        for (int j = 1; j < dayArray.length(); j++) {
                            threadJson = dayArray.optJSONObject(j);
                            if (threadJson != null) {

                                long threadID = threadJson.optLong("id");
                                JSONArray arrayComment = threadJson.optJSONArray("comments");
                                if (arrayComment != null) {
                                    for (int k = 0; k < arrayComment.length(); k++) {
                                        commentJson = arrayComment.optJSONObject(k);
                                        if (commentJson != null) {
                                            // A comment is marked editable only when its thread's
                                            // comments array has exactly one entry; for example,
                                            // in a thread of two comments neither is editable. The
                                            // count includes entries that are not objects.
                                            list.add(parseComment(commentJson, arrayComment.length() == 1, threadID));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }

        return list;
    }

    private static HealthJournalModel parseComment(JSONObject commentJson, boolean status, long threadID) {
        HealthJournalModel healthJournalModel;
        JSONObject creatorJson;

        // A type of 1 gives row type 1; any other value, including a missing type read as -1,
        // gives row type 2.
        int commentType = commentJson.optInt("type", -1);
        healthJournalModel = new HealthJournalModel(commentType != 1 ? 2 : 1);

        creatorJson = commentJson.optJSONObject("creator");
        // The comment id is read only when a creator object is present. Without one, name, icon
        // and designation are empty strings and the user id is 0. Designation is empty in both
        // cases.
        if (creatorJson != null) {
            healthJournalModel.setCommentID(commentJson.optLong("id"));
            healthJournalModel.setName(creatorJson.optString("name"));
            healthJournalModel.setProfileIcon(creatorJson.optString("profileIcon"));
            healthJournalModel.setUserID(creatorJson.optInt("userId"));
            healthJournalModel.setDesignation("");
        } else {
            healthJournalModel.setName("");
            healthJournalModel.setProfileIcon("");
            healthJournalModel.setUserID(0);
            healthJournalModel.setDesignation("");
        }

        // Missing string fields become empty strings through optString, and those empty strings
        // are what go to formatDate and the setters.
        healthJournalModel.setDate(Utils.formatDate(commentJson.optString("dateCreated"), TO_DATE_FORMAT, FROM_DATE_FORMAT));
        healthJournalModel.setDateCreatedTimezone(commentJson.optString("dateCreatedTimezone"));
        healthJournalModel.setTime(commentJson.optString("timeCreated"));
        healthJournalModel.setMessageText(commentJson.optString("messageText"));

        healthJournalModel.setAttachment(parseAttachments(commentJson.optJSONArray("attachments")));
        healthJournalModel.setThreadID(threadID);
        healthJournalModel.setEditable(status);
        return healthJournalModel;
    }

    /**
     * Returns an empty list for a null or empty array. Each attachment's fields are read with
     * defaults: 0 for id and an empty string for the rest.
     */
    private static List<HealthJournalAttachment> parseAttachments(JSONArray jsonArray) {
        List<HealthJournalAttachment> list = new ArrayList<>();

        if (jsonArray != null && jsonArray.length() > 0) {
            HealthJournalAttachment healthJournalAttachment;
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                healthJournalAttachment = new HealthJournalAttachment();
                jsonObject = jsonArray.optJSONObject(i);

                healthJournalAttachment.setId(jsonObject.optInt("id"));
                healthJournalAttachment.setAttachmentName(jsonObject.optString("attachmentName"));
                healthJournalAttachment.setAttachmentStatus(jsonObject.optString("attachmentStatus"));
                healthJournalAttachment.setAttachmentType(jsonObject.optString("attachmentType"));
                healthJournalAttachment.setDescription(jsonObject.optString("description"));
                healthJournalAttachment.setFileId(jsonObject.optString("fileId"));
                healthJournalAttachment.setLicenseTitle(jsonObject.optString("licenseTitle"));
                healthJournalAttachment.setLicenseType(jsonObject.optString("licenseType"));
                healthJournalAttachment.setMimeType(jsonObject.optString("mimeType"));
                healthJournalAttachment.setObjectId(jsonObject.optString("objectId"));
                healthJournalAttachment.setSourceUrl(jsonObject.optString("sourceUrl"));
                healthJournalAttachment.setTitle(jsonObject.optString("title"));

                list.add(healthJournalAttachment);
            }
        }

        return list;
    }
}
