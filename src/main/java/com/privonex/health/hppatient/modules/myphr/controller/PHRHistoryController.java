/*
 * Turns a JSON history response for a PHR item into inflated rows inside the lytBase container of
 * the given view. parseResponseForGetHistoryForPHRItem reads the events of the first "history"
 * entry. addHistories clears the container and adds one row per event. Each row shows the creation
 * date and a sentence that generateContent builds from three localized format strings loaded once
 * in init. setItemLayout can swap the row layout before parsing, and a layout missing lblDate or
 * lblHistory leaves that part empty and logs an error.
 */
package com.privonex.health.hppatient.modules.myphr.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.models.history.Event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PHRHistoryController {
    /**
     * Integer codes 1 through 17, one for each kind of PHR item, exposed as public constants.
     */
    public static final int PHR_ITEM_TRACKER = 1;
    public static final int PHR_ITEM_NOTE = 2;
    public static final int PHR_ITEM_ALLERGY = 3;
    public static final int PHR_ITEM_MEDICATION = 4;
    public static final int PHR_ITEM_IMMUNIZATION = 5;
    public static final int PHR_ITEM_MEDICAL_TEST = 6;
    public static final int PHR_ITEM_EMERGENCY_CONTACT = 7;
    public static final int PHR_ITEM_PROCEDURES = 8;
    public static final int PHR_ITEM_ILLNESS = 9;
    public static final int PHR_ITEM_VACCINATION = 10;
    public static final int PHR_ITEM_CHOLESTEROL = 11;
    public static final int PHR_ITEM_PULSE = 12;
    public static final int PHR_ITEM_SOCIAL_HISTORY = 13;
    public static final int PHR_ITEM_FAMILY_HISTORY = 14;
    public static final int PHR_ITEM_CONTRAINDICATION = 15;
    public static final int PHR_ITEM_GOALS = 16;
    public static final int PHR_ITEM_HOSPITALIZATION = 17;

    private final String TAG = getClass().getSimpleName();
    private View view;
    /**
     * 0 means no custom layout, so getItemLayout falls back to view_phr_history_base_default_item.
     * A resource id of 0 therefore cannot act as a custom layout.
     */
    private int itemLayout;


    private LinearLayout lytBase;

    /**
     * Format strings used by generateContent. ADDED takes the property name, UPDATED takes the
     * name and the new value, and CHANGED takes the name, the old value and the new value.
     */
    private String HISTORY_LOG_ADDED;
    private String HISTORY_LOG_CHANGED;
    private String HISTORY_LOG_UPDATED;

    public PHRHistoryController(View view) {
        this.view = view;
        init(view);
    }

    private void init(View view) {
        itemLayout = 0;

        lytBase = view.findViewById(R.id.lytBase);
        HISTORY_LOG_ADDED = view.getResources().getString(R.string.phr_detail_history_log_added);
        HISTORY_LOG_CHANGED = view.getResources().getString(R.string.phr_detail_history_log_changed);
        HISTORY_LOG_UPDATED = view.getResources().getString(R.string.phr_detail_history_log_updated);
    }

    public int getItemLayout() {
        return itemLayout == 0 ? R.layout.view_phr_history_base_default_item : itemLayout;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    private void addHistories(List<Event> histories) {
        // A null list leaves the existing rows in place, while an empty list clears them.
        if (histories == null) return;
        lytBase.removeAllViews();

        for (Event event : histories) {
            // The creation value is turned into a string for Utils.getDateFromMilliSeconds and
            // shown at day level. The time of day is appended to the history text instead.
            String time = Utils.getDateFromMilliSeconds(event.getDateCreated() + "", "dd MMM yyyy");
            String history = generateContent(event);

            addLayout(time, history);
        }

    }

    /**
     * Returns the number of parsed events, which equals the number of rows just added.
     */
    public int parseResponseForGetHistoryForPHRItem(String json) {
        List<Event> histories = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArrayHistory = jsonObject.optJSONArray("history");

            // Only element 0 of "history" is read. A missing array, a missing first object or a
            // missing "events" array all lead to an empty list, so the container is cleared and 0
            // is returned.
            JSONObject jsonObjectFirstHistory = jsonArrayHistory != null ? jsonArrayHistory.optJSONObject(0) : null;
            JSONArray jsonArrayEvents = jsonObjectFirstHistory != null ? jsonObjectFirstHistory.optJSONArray("events") : null;
            if (jsonArrayEvents == null) jsonArrayEvents = new JSONArray();
            for (int i = 0; i < jsonArrayEvents.length(); i++) {
                // optJSONObject yields null for entries that are not objects, and that null goes
                // straight to the Event constructor.
                histories.add(new Event(jsonArrayEvents.optJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        addHistories(histories);

        return histories.size();
    }


    private String generateContent(Event event) {
        String returnString = "";

        // Without a property name no sentence can be formed, so the row's history text is empty
        // and no time is appended.
        if (event == null || event.getPropertyName() == null ||
                event.getPropertyName().trim().isEmpty()) return returnString;

        String oldValue = event.getOldValue(),
                newValue = event.getNewValue(),
                category = event.getPropertyName().trim();

        // A new value that is null, blank or the literal text "null" counts as an addition
        // whatever the old value is. For example, old "70" with new null formats ADDED with the
        // name only.
        if (newValue == null || newValue.trim().isEmpty() ||
                newValue.trim().equals("null")) {
            // Added
            returnString = String.format(HISTORY_LOG_ADDED, category);
        } else {
            // Updated or changed
            if (oldValue == null || oldValue.trim().isEmpty() ||
                    oldValue.trim().equals("null") || oldValue.trim().equalsIgnoreCase("-")) {
                returnString = String.format(HISTORY_LOG_UPDATED, category, "" + newValue.trim());

            } else {
                returnString = String.format(HISTORY_LOG_CHANGED, category, "" + oldValue.trim(), "" + newValue.trim());
            }

        }

        // Only a non-null, positive creation time appends the " @hh:mm a" clock time. The leading
        // space in the pattern separates it from the sentence.
        if (event.getDateCreated() != null &&
                event.getDateCreated() > 0) {
            String time = Utils.getDateFromMilliSeconds(event.getDateCreated() + "", " @hh:mm a");

            returnString += time;
        }

        return returnString;
    }

    private void addLayout(String date, String history) {
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // Inflated against lytBase without attaching, so the item root's layout params apply, then
        // added explicitly at the end. This local view shadows the field.
        View view = inflater.inflate(getItemLayout(), lytBase, false);

        TextViewBase lblDate = view.findViewById(R.id.lblDate),
                lblHistory = view.findViewById(R.id.lblHistory);

        // A layout that lacks a label is still added to the container, and the missing view is
        // only logged.
        if (lblDate != null) {
            lblDate.setText(date);
        } else {
            Log.e(TAG, "Provided Item layout doesn't contain lblDate TextViewBase");
        }

        if (lblHistory != null) {
            lblHistory.setText(history);
        } else {
            Log.e(TAG, "Provided Item layout doesn't contain lblHistory TextViewBase");
        }


        lytBase.addView(view);


    }
}
