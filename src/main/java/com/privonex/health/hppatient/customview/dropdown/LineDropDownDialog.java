/*
 * Shows a title-less dialog that lists each DropDownModel's text and returns the tapped model
 * through a callback. The package-private constructor stores the activity, the list and the
 * callback, and onCreate sets the layout before running init. init sizes the list container from
 * the row count, builds a string list in model order and binds it through the inner adapter.
 * Because the order matches, a tapped position indexes the model list directly, and the dialog
 * dismisses itself once positiveClicked has received that model.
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

class LineDropDownDialog extends Dialog {
    private OnBttonClickListener onBttonClickListener;
    private Activity activity;
    private ListView listView;
    private ArrayList<DropDownModel> dropDownModels;
    private RelativeLayout listViewBase;

    LineDropDownDialog(Activity activity, ArrayList<DropDownModel> dropDownModels, OnBttonClickListener onBttonClickListener) {
        super(activity);
        this.onBttonClickListener=onBttonClickListener;
        this.activity=activity;
        this.dropDownModels=dropDownModels;
    }
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to precede setContentView, because Android refuses window features requested
        // after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dropdown_dialog_layout);
        init();
    }

    private void init(){
        listViewBase = findViewById(R.id.listViewBase);

        // The container height depends on the row count, capped at ten so that extra rows scroll:
        // 30 models give 10 rows, 2 give 2, and an empty list gives a zero height.
        int  noOfRows=dropDownModels.size();
        if(noOfRows>10)
            noOfRows=10;

        // The 41dp row height is converted to pixels: at density 2.0 it is 82 px, so 2 rows take
        // 164 px; at density 1.5 the 61.5 becomes 61 through the int cast.
        int  pixels= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 41, activity.getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, noOfRows*pixels);

        listViewBase.setLayoutParams(params);

        listView = findViewById(R.id.listView2);
        ArrayList<String> stringArrayList =new ArrayList<>();
        for(com.privonex.health.hppatient.models.DropDownModel dropDownItem:dropDownModels){
            stringArrayList.add(dropDownItem.getText());
        }
        listView.setAdapter(new CodeListAdapter(activity,stringArrayList));

         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View rowView, int position,
                                    long rowId) {
                // The position indexes dropDownModels directly because the adapter's strings share
                // its order.
                onBttonClickListener .positiveClicked(dropDownModels.get(position));
                dismiss();
            }
        });
    }


    class CodeListAdapter extends BaseAdapter {
         ArrayList<String> categotyModels;
        LayoutInflater layoutInflater;
        Activity activity;
        CodeListAdapter(Activity activity, ArrayList<String> categotyModels) {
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
            // A recycled row is reused when one is passed in, and a new one is inflated only
            // otherwise; the text is always reset because a reused row still holds its last
            // string.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.adapter_custom_dropdown_list_row, null);
            }

            TextView text = view.findViewById(R.id.textView);

            text.setText(categotyModels.get(position));
            return view;
        }
    }

    /**
     * Result callback for the dialog; only positiveClicked is called within this class.
     */
    public interface OnBttonClickListener{
        void positiveClicked(com.privonex.health.hppatient.models.DropDownModel dropDownModel);
        void negativeClicked();
    }
}
