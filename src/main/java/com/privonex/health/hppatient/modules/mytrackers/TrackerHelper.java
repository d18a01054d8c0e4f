/*
 * Base for tracker helpers. It supplies default behaviour that subclasses may override, and it
 * builds a localized caption from who posted a value and when.
 */
package com.privonex.health.hppatient.modules.mytrackers;

import android.content.Context;

import com.privonex.health.hppatient.R;

public abstract class TrackerHelper {

    public boolean showActionButtonForEmptyDashboard() {
        return true;
    }

    public String getPostedInfo(Context context, String postedByUserName, String postedDateStr, boolean isPostedByMyself) {
        if (context == null) {
            return "";
        }
        // Picks one of three resource strings. Poster and date give posted_by_with_date, the
        // poster alone gives posted_by, and the date alone gives posted_date. Strings that hold
        // only spaces count as missing, and if neither is known the result is "". Posting by
        // oneself counts as a known poster and replaces the name with
        // tracker_timeline_posted_by_user.
        if (isPostedByMyself || !(postedByUserName == null || postedByUserName.trim().isEmpty()) || !(postedDateStr == null || postedDateStr.trim().isEmpty())) {
            if (isPostedByMyself || !(postedByUserName == null || postedByUserName.trim().isEmpty())) {
                if (!(postedDateStr == null || postedDateStr.trim().isEmpty())) {
                    return context.getString(R.string.posted_by_with_date, isPostedByMyself ?
                                    context.getString(R.string.tracker_timeline_posted_by_user) : postedByUserName.trim(),
                            postedDateStr.trim());
                }
                return context.getString(R.string.posted_by,
                        isPostedByMyself ? context.getString(R.string.tracker_timeline_posted_by_user) : postedByUserName.trim());
            } else if (!(postedDateStr == null || postedDateStr.trim().isEmpty())) {
                return context.getString(R.string.posted_date, postedDateStr.trim());
            }
        }
        return "";
    }
}
