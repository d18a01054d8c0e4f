/*
 * Lists doctor specializations from a name-to-id map, sorted by name, and reports the tapped row's
 * name and id to an OnBttonClickListener before dismissing. init builds DoctorsSpecialization
 * items from the map entries and hands the same ArrayList to CodeListAdapter. When the adapter
 * sorts, it reorders the very list that the click handler indexes, so a row's position always maps
 * to the item shown. The list area is sized to three quarters of the display height.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.managers.display.DisplayManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class DoctorsSpecializationDialog extends Dialog {

    Activity activity;
    ListView listView;
    /**
     * Keys are shown as names and values are reported as ids.
     */
    Map<String, String> doctorsSpecialization;
    OnBttonClickListener onBttonClickListener;
    ArrayList<DoctorsSpecialization> doctorsSpecializationArray;
    RelativeLayout listViewBase;

    public DoctorsSpecializationDialog(Activity activity, Map<String, String> doctorsSpecialization, OnBttonClickListener onBttonClickListener) {
        super(activity);
        this.onBttonClickListener = onBttonClickListener;
        this.activity = activity;
        this.doctorsSpecialization = doctorsSpecialization;
        this.doctorsSpecializationArray = new ArrayList<>();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_doctors_specialization_dialog_view);
        init();
    }

    private void init() {


        listView = (ListView) findViewById(R.id.listView2);
        listViewBase =(RelativeLayout) findViewById(R.id.listViewBase);
        DisplayManager displayManager = new DisplayManager(activity);
        // Three quarters of the height DisplayManager reports, truncated to int: 1920 becomes
        // 1440.
        int height =(int) (displayManager.getDisplayHeight()*.75);
        listViewBase.getLayoutParams().height = height;
        // Map keys are unique, so names are too. Rows follow the map's iteration order until
        // doSort runs.
        for (Map.Entry<String, String> entry : doctorsSpecialization.entrySet()) {
            DoctorsSpecialization doctorsSpecializ = new DoctorsSpecialization();
            doctorsSpecializ.setName(entry.getKey());
            doctorsSpecializ.setId(entry.getValue());

            doctorsSpecializationArray.add(doctorsSpecializ);
        }

        // The adapter gets the same list instance rather than a copy of its contents, which keeps
        // positions in step with the click handler.
        CodeListAdapter codeListAdapter = new CodeListAdapter(activity, doctorsSpecializationArray);
        listView.setAdapter(codeListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long id) {

                // position indexes the sorted shared list, so the name and id always come from the
                // row that was tapped.
                onBttonClickListener.positiveClicked(doctorsSpecializationArray.get(position).getName(), doctorsSpecializationArray.get(position).getId());
                dismiss();
            }

        });

        // Sorting after setAdapter is enough because doSort calls notifyDataSetChanged. Every name
        // must be non-null, or compareTo throws.
        codeListAdapter.doSort();

    }


    class CodeListAdapter extends BaseAdapter {

        Activity activity;
        LayoutInflater layoutInflater;
        ArrayList<DoctorsSpecialization> doctorsSpecializationArray;


        public CodeListAdapter(Activity activity, ArrayList<DoctorsSpecialization> doctorsSpecializationArray) {
            this.doctorsSpecializationArray = doctorsSpecializationArray;
            this.activity = activity;
            layoutInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return doctorsSpecializationArray.size();
        }

        @Override
        public Object getItem(int position) {
            return doctorsSpecializationArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler uses position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // Rows are inflated only when there is no recycled view to reuse; the text is set
            // either way.
            if (convertView == null) {

                convertView = layoutInflater.inflate(R.layout.adapter_doctor_specialization_row, null);

            }

            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(this.doctorsSpecializationArray.get(position).getName());
            return convertView;
        }

        public void doSort() {

            Collections.sort(this.doctorsSpecializationArray, new Comparator<DoctorsSpecialization>() {
                @Override
                public int compare(DoctorsSpecialization lhs, DoctorsSpecialization rhs) {
                    // String.compareTo is case-sensitive, so "Zoology" sorts before "allergy".
                    return lhs.getName().compareTo(rhs.getName());
                }
            });

            notifyDataSetChanged();
        }

    }

    /**
     * Only positiveClicked is called by this dialog.
     */
    public interface OnBttonClickListener {
        void positiveClicked(String name, String id);

        void negativeClicked();
    }


    /**
     * The id accessors used above come from BaseModel; only the name is held here.
     */
    class DoctorsSpecialization extends BaseModel {
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
