/*
 * Filters a fixed set of suggestion strings against typed text and feeds the matches to a list
 * shown in a popup. The constructor copies the caller's list into a private master copy and then
 * empties the caller's list, which from then on holds only the current matches. setAutoTextFilter
 * rebuilds that visible list from the master copy and calls refreshlist, which shows or dismisses
 * the popup depending on whether anything matched. Each row shows its text with angle brackets
 * turned back into parentheses, and a tap hands that text to the registered listener.
 */
package com.privonex.health.hppatient.customview.edittext.autocompleteedittext;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.popup.PopupWindowManager;
import com.privonex.health.hppatient.managers.utils.Log;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AutoCompleteAdapter extends BaseAdapter {
    BaseActivity baseActivity ;
    LayoutInflater layoutInflater;
    /**
     * Holds the current matches; it is the same list object the caller passed in, so the caller
     * sees it emptied and refilled.
     */
    ArrayList<AutoCompleteModel> autoCompleteModels;
    /**
     * Master copy of every suggestion, filled once in the constructor and only read afterwards.
     */
    ArrayList<AutoCompleteModel> autoCompleteModelsTemp;
    ListView listView;
    PopupWindowManager popupWindowManager;
    private String autoText;
    OnListSelectListener onListSelectListener;

    public AutoCompleteAdapter(BaseActivity baseActivity, PopupWindowManager popupWindowManager, ListView listView,  ArrayList<AutoCompleteModel> autoCompleteModels) {
        this.baseActivity = baseActivity;
        this.popupWindowManager = popupWindowManager;
        this.autoCompleteModels = autoCompleteModels;

        this.autoCompleteModelsTemp = new ArrayList<>();
        autoCompleteModelsTemp.addAll(autoCompleteModels);
        Log.v("LOG", "19Oct2015 healthConditionAutoCompleteModels "+autoCompleteModels.size());
        // Start with no visible matches, so nothing shows until text is filtered.
        this.autoCompleteModels.clear();

        Log.v("LOG", "19Oct2015 healthConditionAutoCompleteModels "+autoCompleteModels.size());
        Log.v("LOG", "19Oct2015 healthConditionAutoCompleteModelsTemp "+autoCompleteModelsTemp.size());

        layoutInflater= LayoutInflater.from(baseActivity);
        this.listView = listView;


    }
    @Override
    public int getCount() {
        return autoCompleteModels.size();
    }

    @Override
    public Object getItem(int position) {
        return autoCompleteModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void refreshlist(){
        this.notifyDataSetChanged();
        // Any match shows the list and the popup; no match hides the list and dismisses the popup.
        if(autoCompleteModels.size()>0) {
            listView.setVisibility(View.VISIBLE);
            popupWindowManager.showAutoFillPopup();
        }else {
            listView.setVisibility(View.GONE);
            popupWindowManager.dismissPopup();
        }
    }


    public void setAutoTextFilter(String autoText) {
        autoCompleteModels.clear();
        // Empty text leaves the visible list empty, so refreshlist dismisses the popup.
        if(autoText.length()>0) {
            for (AutoCompleteModel autoCompleteModel : autoCompleteModelsTemp) {

                // List texts store parentheses as angle brackets
                autoText = autoText.replaceAll("\\)", ">");
                autoText = autoText.replaceAll("\\(", "<");
                // This is a case-insensitive substring test, and Pattern.quote makes the typed
                // text match literally. For example, typing "cold (c" becomes "cold <c" and
                // matches "Common Cold <chronic>".
                if(autoCompleteModel.getAutoText().matches("(?i).*"+Pattern.quote(autoText)+".*")){
                    autoCompleteModels.add(autoCompleteModel);
                }
            }
        }
        refreshlist();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view == null){
            view = layoutInflater.inflate(R.layout.adapter_helath_condition_auto_complete_row,null);
        }
        try {
            final MediumTextViewSecondary textViewAutoText = (MediumTextViewSecondary) view.findViewById(R.id.textViewAutoText);
            textViewAutoText.setText(autoCompleteModels.get(position).getAutoText().replace("<","(").replace(">",")"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onListSelectListener != null) {
                        // Passes the displayed text, with parentheses restored, rather than the
                        // stored form.
                        onListSelectListener.listItemSelected(textViewAutoText.getText().toString());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public void setItemSelectListener(OnListSelectListener onListSelectListener) {
        this.onListSelectListener = onListSelectListener;
    }

    public interface OnListSelectListener {
        public void listItemSelected(String itemName);
    }
}
