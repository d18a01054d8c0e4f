/*
 * Turns each VideoAppointmentTimingModel into one ListView row that shows its weekday and time
 * text. getView recycles row views through an AppointmentTimingWraper kept in each view's tag. The
 * adapter keeps no copy of the data, so the row count and texts always come from the list it was
 * given.
 */
package com.privonex.health.hppatient.modules.videoconsultation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.modules.appointments.adapter.wraperclass.AppointmentTimingWraper;
import com.privonex.health.hppatient.modules.videoconsultation.model.VideoAppointmentTimingModel;

import java.util.ArrayList;

/**
 * ListView adapter for a doctor's weekly video consultation hours: one weekday and its time slots
 * per row. It reads the caller's list, so changes show after refreshList.
 */
public class VideoAppointmentTimingAdapter extends BaseAdapter {
    /**
     * The same list object the caller passed in, so adding to or clearing that list changes what
     * getCount and getView see.
     */
    private final ArrayList<VideoAppointmentTimingModel> videoAppointmentTimingModels;
    private final LayoutInflater layoutInflater;

    public VideoAppointmentTimingAdapter(BaseActivity baseActivity, ArrayList<VideoAppointmentTimingModel> videoAppointmentTimingModels) {
        this.videoAppointmentTimingModels = videoAppointmentTimingModels;
        layoutInflater = LayoutInflater.from(baseActivity);
    }

    /**
     * Only tells the ListView to ask again for the count and rows; it does not touch the data.
     */
    public void refreshList() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videoAppointmentTimingModels.size();
    }

    @Override
    public Object getItem(int position) {
        return videoAppointmentTimingModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppointmentTimingWraper w;
        if (convertView == null) {
            // Passing false keeps the row unattached, because the ListView adds the returned view
            // itself.
            convertView = layoutInflater.inflate(R.layout.adapter_appointment_timing_view_row, parent, false);
            w = new AppointmentTimingWraper(convertView);
            convertView.setTag(w);
        } else {
            w = (AppointmentTimingWraper) convertView.getTag();
        }
        // Both texts are set on every call, because a recycled row still shows the weekday and
        // time of its previous item.
        w.getTextViewAppointmentWeek().setText(videoAppointmentTimingModels.get(position).getWeek());
        w.getTextViewAppointmentTime().setText(videoAppointmentTimingModels.get(position).getTime());
        return convertView;
    }
}
