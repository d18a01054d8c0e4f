/*
 * Translates appointment status codes, carried as numeric strings such as "2" or "10", into
 * display data: a colour resource id for status badges and an English label. Both lookups are
 * stateless static methods over the same code set. Null, blank or unknown codes fall back to the
 * no-show colour and an empty label.
 */
package com.privonex.health.hppatient.modules.consultation.utils;

import android.content.Context;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.AppointmentConstants;

public class AppointmentUtils implements AppointmentConstants {

    /**
     * Matches the exact string after the blank check. "7" gives the in-progress colour, but " 7"
     * with a space passes the blank check, matches no case and falls to the no-show colour. Codes
     * "1" and "6" share the new-appointment colour.
     */
    public static int getAppointmentStatusColor(String appointmentStatus) {
        if (appointmentStatus == null || appointmentStatus.trim().isEmpty()) return R.color.NOSHOW_APPOINTMENT_COLOUR;

        switch (appointmentStatus) {
            case "1":
                return R.color.NEW_APPOINTMENT_COLOUR;
            case "6":
                return R.color.NEW_APPOINTMENT_COLOUR;
            case "3":
                return R.color.CANCELLED_APPOINTMENT_COLOUR;
            case "4":
                return R.color.RESCHEDULED_APPOINTMENT_COLOUR;
            case "5":
                return R.color.REJECTED_APPOINTMENT_COLOUR;
            case "7":
                return R.color.INPROGRESS_APPOINTMENT_COLOUR;
            case "8":
                return R.color.COMPLETED_APPOINTMENT_COLOUR;
            case "9":
                return R.color.EXPIRED_APPOINTMENT_COLOUR;
            case "10":
                return R.color.CONCLUDED_APPOINTMENT_COLOUR;
            case "11":
                return R.color.CONFIRMWALKIN_APPOINTMENT_COLOUR;
            case "2":
                return R.color.CONFIRMED_APPOINTMENT_COLOUR;
            default:
                return R.color.NOSHOW_APPOINTMENT_COLOUR;
        }
    }

    /**
     * Walks the codes in order and returns the first matching label, so "11" yields "Confirmed
     * Walking". Null, blank and any unlisted code all return an empty string, so callers show no
     * text rather than a placeholder.
     */
    public static String getStatus(Context context, String status) {
        if (status == null || status.trim().isEmpty()){
            return "";
        }else if ("1".equalsIgnoreCase(status)) {
            return "New";
        } else if ("2".equalsIgnoreCase(status)) {
            return "Confirmed";
        } else if ("3".equalsIgnoreCase(status)) {
            return "Canceled";
        } else if ("4".equalsIgnoreCase(status)) {
            return "Rescheduled";
        } else if ("5".equalsIgnoreCase(status)) {
            return "Rejected";
        } else if ("6".equalsIgnoreCase(status)) {
            return "Open";
        } else if ("7".equalsIgnoreCase(status)) {
            return "In Progress";
        } else if ("8".equalsIgnoreCase(status)) {
            return "Completed";
        } else if ("9".equalsIgnoreCase(status)) {
            return "Expired";
        } else if ("10".equalsIgnoreCase(status)) {
            return "Concluded";
        } else if ("11".equalsIgnoreCase(status)) {
            return "Confirmed Walking";
        } else {
            return "";
        }
    }
}
