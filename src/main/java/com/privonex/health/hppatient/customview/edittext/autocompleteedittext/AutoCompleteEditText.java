/*
 * Combines a floating text field with a suggestion list shown in a popup, filtering suggestions as
 * the user types. setStringArray wraps each string in a model, builds an AutoCompleteAdapter over
 * them and registers it with the popup manager. It must run before the first text edit, because
 * the text watcher passes every change to that adapter. After each filter the adapter decides
 * whether the popup shows or is dismissed. Picking a suggestion writes it into the field and
 * closes the popup, and losing focus also closes it.
 */
package com.privonex.health.hppatient.customview.edittext.autocompleteedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.managers.popup.PopupWindowManager;

import java.util.ArrayList;

public class AutoCompleteEditText extends RelativeLayout {
    String hintText;
    FloatingEditText editTextAutoComplete;
    ListView listViewAutoSuggestion;
    ArrayList<AutoCompleteModel> autoCompleteModels;
    AutoCompleteAdapter autoCompleteAdapter;
    /**
     * Set to true on the first filtered edit and never reset here.
     */
    boolean autoCompletePopup = false;
    /**
     * When false, the next text change skips filtering; see the setText overload that takes a
     * flag.
     */
    boolean needRefresh = true;
    Context context;
    PopupWindowManager popupWindowManager;
    View rootView;

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setValidateResult(boolean result, String message) {
        editTextAutoComplete.setValidateResult(result, message);
    }


    private void init(Context context, AttributeSet attrs) {

        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the layout with this view as its parent, so the field and the list become
        // children of this layout.
        rootView = inflater.inflate(R.layout.custom_auto_complete_edittext, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoCompleteEditText);
        setEditTextAutoComplete((FloatingEditText) rootView.findViewById(R.id.editTextAutoComplete));
        try {
            hintText = a.getString(R.styleable.AutoCompleteEditText_autoCompleteHint);
            getEditTextAutoComplete().setHint(hintText);
        } finally {
            a.recycle();
        }
        getEditTextAutoComplete().setHint(hintText);
        listViewAutoSuggestion = (ListView) this.findViewById(R.id.listViewAutoSuggestion);
        autoCompleteModels = new ArrayList<>();

        // The host context must be a BaseActivity, or this cast fails.
        popupWindowManager = new PopupWindowManager((BaseActivity) getContext());

        setAction();
    }

    public String getText() {
        return getEditTextAutoComplete().getText().toString();
    }


    /**
     * Calling this again discards the previous adapter and listener and starts from the new
     * strings.
     */
    public void setStringArray(String[] autoCompleteStrings) {
        autoCompleteModels.clear();
        for (String autoText : autoCompleteStrings) {
            AutoCompleteModel autoCompleteModel = new AutoCompleteModel();
            autoCompleteModel.setAutoText(autoText);
            autoCompleteModels.add(autoCompleteModel);
        }
        // The adapter copies autoCompleteModels and then clears it, so from here on this shared
        // list holds only the current matches.
        autoCompleteAdapter = new AutoCompleteAdapter((BaseActivity) getContext(), popupWindowManager, listViewAutoSuggestion, autoCompleteModels);
        popupWindowManager.showAutoFillPopup(autoCompleteAdapter, PopupWindowManager.POP_UP_POSITION.TOP_RIGHT, getEditTextAutoComplete());

        autoCompleteAdapter.setItemSelectListener(new AutoCompleteAdapter.OnListSelectListener() {
            @Override
            public void listItemSelected(String itemName) {
                getEditTextAutoComplete().setText(itemName);
                // Moves the cursor to the end of the chosen text.
                getEditTextAutoComplete().setSelection(itemName.length());
                // Dismiss after setText, because that setText runs the filter, which can reopen
                // the popup when the chosen text matches.
                popupWindowManager.dismissPopup();
            }
        });
    }

    public FloatingEditText getEditTextAutoComplete() {
        return editTextAutoComplete;
    }
    public void setText(String autoText){
        // Runs the filter like a typed edit, which can open the popup.
        editTextAutoComplete.setText(autoText);
    }

    /**
     * Passing false skips filtering for exactly this one text change, because onTextChanged resets
     * the flag afterwards.
     */
    public void setText(String autoText,boolean needRefresh){
        this.needRefresh = needRefresh;
        editTextAutoComplete.setText(autoText);
    }

    public void setEditTextAutoComplete(FloatingEditText editTextAutoComplete) {
        this.editTextAutoComplete = editTextAutoComplete;
    }

    void setAction() {
        getEditTextAutoComplete().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (needRefresh) {
                    // Filters on the full current text, not just the inserted part.
                    autoCompleteAdapter.setAutoTextFilter(s.toString());
                    if (!autoCompletePopup) {
                        autoCompletePopup = true;
                    }
                }
                // Reset after every change, whether or not the filter ran, so a skip requested
                // through setText applies to one edit only.
                needRefresh = true;

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getEditTextAutoComplete().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Closes only on losing focus; regaining focus does not reopen the popup.
                if(!hasFocus) {
                    popupWindowManager.dismissPopup();
                }
            }
        });
    }


}
