/*
 * Caches the week and time text views of one timing row. AppointmentTimingAdapter creates it when
 * inflating a row, stores it in the row's tag and reads it back for recycled rows. It is a plain
 * object, not a RecyclerView holder, and its setters let the views be replaced after construction.
 */
package com.privonex.health.hppatient.modules.appointments.adapter.wraperclass;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;

public class AppointmentTimingWraper {
    MediumTextViewSecondary textViewAppointmentWeek;
    MediumTextViewSecondary textViewAppointmentTime;

    public AppointmentTimingWraper(View view) {
        {
            setTextViewAppointmentWeek((MediumTextViewSecondary) view.findViewById(R.id.textViewAppointmentWeek));
            setTextViewAppointmentTime((MediumTextViewSecondary) view.findViewById(R.id.textViewAppointmentTime));
        }
    }

    public MediumTextViewSecondary getTextViewAppointmentWeek() {
        return textViewAppointmentWeek;
    }

    public void setTextViewAppointmentWeek(MediumTextViewSecondary textViewAppointmentWeek) {
        this.textViewAppointmentWeek = textViewAppointmentWeek;
    }

    public MediumTextViewSecondary getTextViewAppointmentTime() {
        return textViewAppointmentTime;
    }

    public void setTextViewAppointmentTime(MediumTextViewSecondary textViewAppointmentTime) {
        this.textViewAppointmentTime = textViewAppointmentTime;
    }

}
