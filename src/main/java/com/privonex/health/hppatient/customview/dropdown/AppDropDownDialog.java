/*
 * Shows a title-less dialog that lists the text of each DropDownModel and passes the tapped model
 * back to the caller. The constructor only stores the activity, the model list and the callback.
 * onCreate then sets the layout and calls init, which sizes the list container, builds a string
 * list in model order and binds it through the inner adapter. Because the strings keep the models'
 * order, a tapped row position indexes the model list directly, and the dialog dismisses itself
 * after handing that model to positiveClicked.
 */
package com.privonex.health.hppatient.customview.dropdown;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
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
import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

 class AppDropDownDialog extends Dialog {
    OnBttonClickListener onBttonClickListener;
     Activity activity;
     ListView listView;
     ArrayList<com.privonex.health.hppatient.models.DropDownModel> dropDownModels;
     RelativeLayout listViewBase;
    public AppDropDownDialog(Activity activity, ArrayList<com.privonex.health.hppatient.models.DropDownModel> dropDownModels, OnBttonClickListener onBttonClickListener) {
        super(activity);
        this.onBttonClickListener=onBttonClickListener;
        this.activity=activity;
        this.dropDownModels=dropDownModels;
    }
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dropdown_dialog_layout);
        init();
    }

    private void init(){
        listViewBase=(RelativeLayout)findViewById(R.id.listViewBase);

        // The container height follows the row count, capped at ten so that longer lists scroll
        // inside it: 25 models give 10 rows, 3 give 3, and an empty list gives a zero-height
        // container.
        int  noOfRows=dropDownModels.size();
        if(noOfRows>10)
            noOfRows=10;

        // Converts a 41dp row height to pixels: at density 2.0 that is 82 px, so ten rows make 820
        // px; at density 1.5 the 61.5 is truncated to 61.
        int  pixels= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 41, activity.getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, noOfRows*pixels);

        listViewBase.setLayoutParams(params);

        listView = (ListView)findViewById(R.id.listView2);
        ArrayList<String> stringArrayList =new ArrayList<>();
        for(com.privonex.health.hppatient.models.DropDownModel dropDownItem:dropDownModels){
            stringArrayList.add(dropDownItem.getText());
        }
        listView.setAdapter(new CodeListAdapter(activity,stringArrayList));

         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View rowView, int position,
                                    long rowId) {
                // The position maps straight into dropDownModels because the adapter's strings
                // were added in the same order.
                onBttonClickListener .positiveClicked(dropDownModels.get(position));
                dismiss();
            }
        });
    }


    class CodeListAdapter extends BaseAdapter {
         ArrayList<String> categotyModels;
        LayoutInflater layoutInflater;
        Activity activity;
        public CodeListAdapter( Activity activity,ArrayList<String> categotyModels) {
            this.categotyModels = categotyModels;
            this.activity=activity;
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
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A recycled row is reused when one is given and a new row is inflated only otherwise;
            // the text is set on every call because a recycled row still shows its previous
            // string.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.adapter_custom_dropdown_list_row, null);
            }

            TextView text = (TextView) view.findViewById(R.id.textView);

            text.setText(categotyModels.get(position));
            return view;
        }
    }

    /**
     * This is the dialog's result callback; within this class only positiveClicked is ever
     * invoked.
     */
    public interface OnBttonClickListener{
        void positiveClicked(com.privonex.health.hppatient.models.DropDownModel dropDownModel);
        void negativeClicked();
    }
}
