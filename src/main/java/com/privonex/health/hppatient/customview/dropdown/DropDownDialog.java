/*
 * Shows a title-less dialog that lists the text of each DropDownModel and reports the tapped model
 * to the caller. The constructor only keeps the activity, the list and the callback. onCreate sets
 * the layout and runs init, which sizes the list container, copies each model's text into a string
 * list in the same order and binds it through the inner adapter. Since the order is kept, a row
 * position indexes the model list directly, and the dialog closes itself right after passing that
 * model to positiveClicked.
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

 class DropDownDialog extends Dialog {
    OnBttonClickListener onBttonClickListener;
     Activity activity;
     ListView listView;
     ArrayList<com.privonex.health.hppatient.models.DropDownModel> dropDownModels;
     RelativeLayout listViewBase;
    public DropDownDialog(Activity activity, ArrayList<com.privonex.health.hppatient.models.DropDownModel> dropDownModels, OnBttonClickListener onBttonClickListener) {
        super(activity);
        this.onBttonClickListener=onBttonClickListener;
        this.activity=activity;
        this.dropDownModels=dropDownModels;
    }
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android rejects the request
        // once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dropdown_dialog_layout);
        init();
    }

    private void init(){
        listViewBase=(RelativeLayout)findViewById(R.id.listViewBase);

        // The container height tracks the number of rows, capped at ten so that longer lists
        // scroll within it: 14 models give 10 rows, 4 give 4, and no models give a height of zero.
        int  noOfRows=dropDownModels.size();
        if(noOfRows>10)
            noOfRows=10;

        // The 41dp row height becomes pixels for this screen: at density 3.0 it is 123 px, so 4
        // rows take 492 px; at density 1.5 the 61.5 truncates to 61.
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
                // The row position is valid for dropDownModels because the strings were copied in
                // list order.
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
            // A recycled row is reused when available and inflation happens only when none is
            // given; the text is set each time because a recycled row keeps its old string.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.adapter_custom_dropdown_list_row, null);
            }

            TextView text = (TextView) view.findViewById(R.id.textView);

            text.setText(categotyModels.get(position));
            return view;
        }
    }

    /**
     * Callback for the dialog's result; only positiveClicked is called from this class.
     */
    public interface OnBttonClickListener{
        void positiveClicked(com.privonex.health.hppatient.models.DropDownModel dropDownModel);
        void negativeClicked();
    }
}
