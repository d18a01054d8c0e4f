/*
 * Feeds a ListView with one row per AppointmentTimingModel, showing its week and time texts.
 * getView inflates the row layout only when the list offers no recycled view. It stores an
 * AppointmentTimingWraper in that view's tag and reads it back on later calls, so each row's view
 * lookups happen once. The adapter keeps the list reference it is given, so callers change that
 * list and then call refreshList to redraw.
 */
package com.privonex.health.hppatient.modules.appointments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.modules.appointments.adapter.wraperclass.AppointmentTimingWraper;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentTimingModel;

import java.util.ArrayList;

public class AppointmentTimingAdapter extends BaseAdapter {
    ListView listViewVideoAppointmentTimings;
    ArrayList<AppointmentTimingModel> appointmentTimingModelArrayList;
    BaseActivity baseActivity;
    LayoutInflater layoutInflater;

    public AppointmentTimingAdapter(BaseActivity baseActivity, ListView listViewVideoAppointmentTimings, ArrayList<AppointmentTimingModel> appointmentTimingModelArrayList) {
        this.baseActivity = baseActivity;
        this.listViewVideoAppointmentTimings = listViewVideoAppointmentTimings;
        this.appointmentTimingModelArrayList = appointmentTimingModelArrayList;
        layoutInflater = LayoutInflater.from(baseActivity);
    }
    /**
     * Only signals a data change. The rows are read from the same list object the caller passed
     * in, so edits must be made to that list first.
     */
    public void refreshList(){
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return appointmentTimingModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return appointmentTimingModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppointmentTimingWraper w;
        if (convertView == null) {
            // Passing null as the parent means inflate does not apply the layout parameters set on
            // the row root in XML.
            convertView = layoutInflater.inflate(R.layout.adapter_appointment_timing_view_row, null);
            w = new AppointmentTimingWraper(convertView);
            convertView.setTag(w);
        } else {
            w = (AppointmentTimingWraper) convertView.getTag();
        }
        w.getTextViewAppointmentWeek().setText(appointmentTimingModelArrayList.get(position).getWeek());
        w.getTextViewAppointmentTime().setText(appointmentTimingModelArrayList.get(position).getTime());
        return convertView;
    }
}
