/*
 * Shows times given as minutes since midnight as 12-hour labels and keeps one of them highlighted.
 * addTimings replaces the list, clears the selection and redraws. The next bind of position 0 then
 * selects the first time and reports it through TimingSelectionInterface, and each tap moves the
 * highlight and reports again. The selected value and the holder showing it are kept in fields so
 * the previous highlight can be undone on a tap.
 */
package com.privonex.health.hppatient.modules.appointments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;

import java.util.ArrayList;

public class TimingsAdapter extends RecyclerView.Adapter<TimingsAdapter.ViewHolder> {
    ArrayList<Integer> timingsList = new ArrayList<>();
    private TimingSelectionInterface mTimingSelectionInterface;
    /**
     * Selected minute value; it is null until a row is selected and again after clearAdater.
     */
    private Integer selectedInteger;
    /**
     * Holder last highlighted, used to switch off its styling when another row is tapped; it is
     * null after clearAdater.
     */
    private ViewHolder selectedVH;

    public TimingsAdapter(TimingSelectionInterface timingSelectionInterface) {
        mTimingSelectionInterface = timingSelectionInterface;
    }

    @NonNull
    @Override
    public TimingsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_book_timings, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TimingsAdapter.ViewHolder holder, int i) {
        Integer integer = timingsList.get(i);
        if (selectedInteger != null && selectedInteger.intValue() == integer.intValue()) {
            setSelction(holder.tvTiming1, true);
            selectedVH = holder;
        } else setSelction(holder.tvTiming1, false);

        // Auto-selection: with no highlighted holder, binding position 0 selects the first time
        // and fires the callback, even if selectedInteger was already set for a row not yet bound.
        if (selectedVH == null && i == 0) {
            selectedInteger = integer;
            selectedVH = holder;
            setSelction(holder.tvTiming1, true);
            if (mTimingSelectionInterface != null)
                mTimingSelectionInterface.onTimeSelected(selectedInteger);
        }
        holder.tvTiming1.setText(getTime(integer));
        holder.itemView.setOnClickListener(v -> {
            // The old highlight is cleared before the new one is recorded, so only the tapped row
            // appears pressed.
            if (selectedVH != null) setSelction(selectedVH.tvTiming1, false);
            selectedInteger = integer;
            selectedVH = holder;
            setSelction(holder.tvTiming1, true);
            if (mTimingSelectionInterface != null)
                mTimingSelectionInterface.onTimeSelected(selectedInteger);
        });
    }

    private void setSelction(TextView holder, boolean isSelected) {
        if (isSelected) {
            holder.setBackground(ContextCompat.getDrawable(holder.getContext(), R.drawable.back_timing_pressed));
            holder.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.white));
        } else {
            holder.setBackground(ContextCompat.getDrawable(holder.getContext(), R.drawable.back_timing_normal));
            holder.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.app_label_color_medium));
        }
    }

    private String getTime(Integer integer) {
        // Example: 810 gives hours 13, shown as 1, and minutes 30; since 13 >= 12 the result is
        // "01:30 PM". An input of 0 maps hour 0 to 12, giving "12:00 AM".
        int hours = integer / 60; //since both are ints, you get an int
        hours = (hours % 12) == 0 ? 12 : hours % 12;
        int minutes = integer % 60;
        return (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes + " " + (integer / 60 >= 12 ? "PM" : "AM");
    }

    @Override
    public int getItemCount() {
        return timingsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTiming1;
        LinearLayout llRoot;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTiming1 = itemView.findViewById(R.id.tvTiming1);
            llRoot = itemView.findViewById(R.id.llRoot);
        }
    }

    /**
     * Does not notify the view; addTimings follows it with notifyDataSetChanged.
     */
    public void clearAdater() {
        selectedVH = null;
        selectedInteger = null;
        timingsList.clear();
    }

    public void addTimings(ArrayList<Integer> list) {
        clearAdater();
        timingsList.addAll(list);
        notifyDataSetChanged();
    }

    public interface TimingSelectionInterface {
        void onTimeSelected(Integer inteter);
    }
}
