/*
 * Shows one list row per consultation slot, with the slot's day string and its start and end times
 * as a 12-hour range. The list is held by reference, so changes the caller makes to it appear
 * after refreshAdapter asks the ListView to redraw. A null list counts as zero rows.
 */
package com.privonex.health.hppatient.modules.appointments.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.models.ConsultationTimingsModel;

import java.util.ArrayList;

public class ConsultationTimingsAdapter extends BaseAdapter {
    ArrayList<ConsultationTimingsModel> consultationTimingsModels;
    Activity activity;
    LayoutInflater layoutInflater ;
    ListView timingsList ;
    public ConsultationTimingsAdapter(Activity activity, ArrayList<ConsultationTimingsModel> consultationTimingsModels, ListView timingsList){
        this.activity = activity ;
        this.consultationTimingsModels = consultationTimingsModels;
        layoutInflater =LayoutInflater.from(activity);
        this.timingsList = timingsList ;
    }
    @Override
    public int getCount() {
        return consultationTimingsModels !=null?consultationTimingsModels.size() :0;
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list make ArrayList throw IndexOutOfBoundsException.
        return consultationTimingsModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
     public void refreshAdapter()
     {
         notifyDataSetChanged();
     }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.adapter_consultation_timings_list_view,null);
        LinkTypeText textViewAppointmentWeek =(LinkTypeText)view.findViewById(R.id.textViewAppointmentWeek);
        textViewAppointmentWeek.setText(consultationTimingsModels.get(position).getDayOfWeek());
        MediumTextViewSecondary textViewAppointmentTime =(MediumTextViewSecondary)view.findViewById(R.id.textViewAppointmentTime);
        // Times are minutes since midnight. For example, start 540 and end 1050 give "09:00 AM -
        // 05:30 PM". AM or PM follows the full hour, while the shown hour is that hour on a
        // twelve-hour clock, so hours 0 and 12 show as 12.
        Long hrs=consultationTimingsModels.get(position).getStartTime()/60;
        // Adding 11 before the modulo and 1 after keeps the hour in 1 to 12. For hour 13, (13 +
        // 11) % 12 + 1 = 1.
        Long h = (consultationTimingsModels.get(position).getStartTime()/60 + 11) % 12 + 1;
        Long m = (consultationTimingsModels.get(position).getStartTime() % 60);
        Long hre=consultationTimingsModels.get(position).getEndTime()/60;
        Long he = (consultationTimingsModels.get(position).getEndTime()/60 + 11) % 12 + 1;
        Long me = (consultationTimingsModels.get(position).getEndTime() % 60);

        // Both times get a leading zero below 10. The two AM/PM tests are written differently, but
        // both give PM from hour 12 upward.
        textViewAppointmentTime.setText(String.format("%s - %s", (h < 10 ? "0" : "") + h + ":" + (m < 10 ? "0" : "") + m + " " + (hrs >= 12 ? "PM" : "AM"),(he < 10 ? "0" : "") + he + ":" + (me < 10 ? "0" : "") + me + " " + (hre < 12 ? "AM" : "PM")));
        return view;
    }


}
