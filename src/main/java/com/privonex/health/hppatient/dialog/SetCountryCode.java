/*
 * Lets the user pick a country calling code from a scrollable list built from the CountryCodes
 * string array. init sizes the list area, fills an ArrayList with the raw entries and hands it to
 * the inner CodeListAdapter, which shows each entry as a text row. A tap returns the part of the
 * entry before the first comma through positiveClicked and closes the dialog.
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
import com.privonex.health.hppatient.managers.display.DisplayManager;

import java.util.ArrayList;

public class SetCountryCode extends Dialog {
    ListView listView;
    RelativeLayout listViewBase;
    Activity activity;
    OnBttonClickListener onBttonClickListener;

    public SetCountryCode(Activity activity, OnBttonClickListener onBttonClickListener) {
        super(activity);

        this.onBttonClickListener = onBttonClickListener;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// Hide default title bar
        setContentView(R.layout.dialog_country_code_dialog_layout);
        // The dialog keeps the default cancel behaviour, so back or an outside touch closes it
        // without calling either listener method.
        init();

    }

    private void init() {
        listViewBase = (RelativeLayout) findViewById(R.id.listViewBase);
        DisplayManager displayManager = new DisplayManager(activity);
        // The list area takes 75% of the display height, for example 1440 px on a 1920 px screen.
        listViewBase.getLayoutParams().height = (int) (displayManager.getDisplayHeight() * 0.75);
        listView = (ListView) findViewById(R.id.listView2);
        final ArrayList<String> categotyModels = new ArrayList<>();
        String[] countryCodes = activity.getResources().getStringArray(R.array.CountryCodes);
        for (String string : countryCodes
                ) {
            categotyModels.add(string);
        }

        listView.setAdapter(new CodeListAdapter(activity, categotyModels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the text before the first comma is passed, with no "+" added, so an entry
                // such as "44,Name" yields "44".
                onBttonClickListener.positiveClicked(categotyModels.get(position).split(",")[0]);
                dismiss();
            }
        });
    }

    public interface OnBttonClickListener {
        void positiveClicked(String string);

        void negativeClicked();
    }

    /**
     * The adapter uses the same list the click handler reads, so a row's position maps straight to
     * the entry that is returned.
     */
    class CodeListAdapter extends BaseAdapter {
        Activity activity;
        ArrayList<String> categotyModels;
        LayoutInflater layoutInflater;

        public CodeListAdapter(Activity activity, ArrayList<String> categotyModels) {
            this.categotyModels = categotyModels;
            this.activity = activity;
            layoutInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return categotyModels.size();
        }

        @Override
        public Object getItem(int position) {
            return categotyModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. The click handler uses position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered. A reused row just has its
            // text replaced.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.custom_country_code_list_row, null);
            }
            TextView textViewship = (TextView) view.findViewById(R.id.textView);
            textViewship.setText(categotyModels.get(position));
            return view;
        }
    }


}
