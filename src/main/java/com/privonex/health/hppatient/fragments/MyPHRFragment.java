/*
 * Shows a fixed list of ten personal health record sections, each row a title beside an icon, in a
 * ListView. onCreateView pairs PHR_LIST and image_id by index into MyPHRModel rows and hands them
 * to the inner ListAdapter, which inflates or reuses one row view per position. No click handling
 * is set up here.
 */
package com.privonex.health.hppatient.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;

import java.util.ArrayList;

public class MyPHRFragment extends Fragment {

    /**
     * Must stay the same length as image_id, because onCreateView indexes both with one counter up
     * to PHR_LIST.length; a shorter image_id throws ArrayIndexOutOfBoundsException.
     */
    String[] PHR_LIST = {"Profile", "Health Condition", "Medication", "My Tracker", "Allergies","Vaccinations","Medical Report","Surgery/Procedures","Contact Me","Emergency Number"};
    int[] image_id = {R.drawable.phr_profile, R.drawable.phr_healthconditions, R.drawable.phr_medication,  R.drawable.phr_profile, R.drawable.phr_allergies, R.drawable.phr_vaccination, R.drawable.phr_medicalreports,R.drawable.phr_surgery,R.drawable.phr_contactme,R.drawable.phr_emergency};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle; if getArguments returns null,
        // this line throws NullPointerException.
        getArguments().getString("somedata");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(
                R.layout.pager_item_my_phr, container, false);

        ListView listView = (ListView) rootView.findViewById(R.id.listView);

        ArrayList<MyPHRModel> arrayList = new ArrayList<MyPHRModel>();

        // Index i joins a title to its icon, e.g. index 2 gives Medication with phr_medication.
        for (int i = 0; i < PHR_LIST.length; i++) {
            MyPHRModel fstoreModel = new MyPHRModel();
            fstoreModel.setTitle(PHR_LIST[i]);
            fstoreModel.setId(image_id[i]);
            arrayList.add(fstoreModel);
        }

        ListAdapter listAdapter = new ListAdapter(getActivity(), arrayList);
        listView.setAdapter(listAdapter);

        return rootView;
    }

    /**
     * Serves the MyPHRModel list to the ListView.
     */
    class ListAdapter extends BaseAdapter {
        ArrayList<MyPHRModel> networkModels;
        Activity activity;
        LayoutInflater layoutInflater;

        public ListAdapter(Activity hostActivity, ArrayList<MyPHRModel> phrModels) {

            activity = hostActivity;
            networkModels = phrModels;
            layoutInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return networkModels.size();
        }

        @Override
        public Object getItem(int position) {

            return networkModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows can be told apart only by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row from the ListView is reused; a new row is inflated only when none is
            // offered. Title and icon are set on every call, so a reused row never shows stale
            // data.
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.adapter_my_phr_row, null);
            }

            TextView textViewTitle = (TextView) convertView
                    .findViewById(R.id.textViewTitle);
            textViewTitle.setText(networkModels.get(position).getTitle());
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.imageView);
            imageView.setImageResource(networkModels.get(position).getId());


            return convertView;
        }


    }


    /**
     * The id field holds a drawable resource id, passed to setImageResource in getView, not a
     * record id.
     */
    class MyPHRModel {
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        private int id;

    }
}
