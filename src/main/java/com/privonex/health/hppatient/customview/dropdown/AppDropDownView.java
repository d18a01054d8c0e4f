/*
 * Draws a tappable drop-down field made of a label with a hint, an arrow and a base line, styled
 * from DropDownView XML attributes, and opens an AppDropDownDialog listing the supplied models
 * when tapped. Both constructors run init, which inflates the layout into this view, reads the
 * attributes and sets the hint. A caller then passes the activity, the model list and a selection
 * listener to one of the two registration methods. Their click handlers build a new dialog on each
 * tap and forward the chosen model to the listener. The enabled flag, set to true in init and
 * changed by setEnabledUpdated, is read at click time, so toggling it takes effect without
 * registering again.
 */
package com.privonex.health.hppatient.customview.dropdown;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

public class AppDropDownView extends RelativeLayout {

    /**
     * This holds the pixel size from the dropDownTextSize attribute, or 0 when the attribute is
     * absent.
     */
    private float textSize;
   Context context;
   View v;
    TextViewBase textViewChoseLabelDropDown;
   public ImageView downArrow;
    private int textColor;
    private int arrowColor;
    private int baseLineColor;
    View dropDownBaseLine;
    RelativeLayout baseLayoutDropdown;
    ArrayList<DropDownModel> dropDownModels;
    OnItemSelectedListener onItemSelectedListener;
    /**
     * Both click handlers check this before opening the dialog. Because it is a boxed Boolean,
     * passing null to setEnabledUpdated throws as soon as the value is unboxed.
     */
    Boolean enabled;

    public AppDropDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public AppDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }


    /**
     * This only updates the flag and shows or hides the arrow; the view's own enabled state and
     * its click listeners are left as they are.
     */
    public void setEnabledUpdated( Boolean enabled) {

        this.enabled = enabled;
       if (enabled){
           downArrow.setVisibility(View.VISIBLE);

       }else {
           downArrow.setVisibility(View.GONE);

       }
    }

    private void init(Context context, AttributeSet attrs) {
        Log.v("LOG", "14Sep2018  init ");
        this.context=context;
        LayoutInflater li = LayoutInflater.from(context);
        // Inflating with this view as the parent attaches the layout's children here, so the
        // findViewById calls below search that inflated tree.
        v = li.inflate(R.layout.custom_appdrop_down_view, this);
        //get attribute values
        TypedArray a =  context.obtainStyledAttributes(attrs, R.styleable.DropDownView);
        // Each color falls back to an app color resource when the XML does not set the attribute.
        textColor=a.getColor(R.styleable.DropDownView_dropDownTextColor,getResources().getColor(R.color.black_grey));
        arrowColor=a.getColor(R.styleable.DropDownView_dropDownArrowColor,getResources().getColor(R.color.app_label_color_secondary));
        baseLineColor=a.getColor(R.styleable.DropDownView_dropDownBaseLineColor,getResources().getColor(R.color.textBoxcolor));
        // A missing size yields 0, which the check below takes as a signal to keep the layout's
        // own text size.
        textSize=a.getDimensionPixelSize(R.styleable.DropDownView_dropDownTextSize,0);


        textViewChoseLabelDropDown=(TextViewBase)v.findViewById(R.id.textViewChoseLabelDropDown); textViewChoseLabelDropDown.setTextColor(getResources().getColor(R.color.floating_edit_text_highlighted_color));
        baseLayoutDropdown=(RelativeLayout) v.findViewById(R.id.baseLayoutDropdown);
        downArrow=(ImageView)v.findViewById(R.id.downArrow);
        dropDownBaseLine=v.findViewById(R.id.dropDownBaseLine);
        //set attribute values
        textViewChoseLabelDropDown.setTextColor(textColor);
        dropDownBaseLine.setBackgroundColor(baseLineColor);

        // The attribute was already resolved to pixels, so the unit passed is PX to avoid scaling
        // the value a second time.
        if (textSize!=0.0f)
            textViewChoseLabelDropDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        String text=null;
        // The hint is read last so that the TypedArray can be recycled in finally even if the read
        // throws; no attribute can be read after recycle.
        try {
            text = a.getString(R.styleable.DropDownView_dropDownHint);
        } finally {
            a.recycle();
        }
        setHint(text);
        enabled = true;

    }

    public void setHint(String text){
        Log.v("LOG", "14Sep2018  setHint "+text);
        textViewChoseLabelDropDown.setHint(text);
    }

    public void setText(String text){
        textViewChoseLabelDropDown.setText(text);
    }


    public String getText(){
        return textViewChoseLabelDropDown.getText().toString();
    }

    /**
     * Hides the base line and gives the label a fixed color and a size of 13; nothing in this
     * class restores them afterwards.
     */
    public void hideLine(){
        dropDownBaseLine.setVisibility(View.GONE);
        textViewChoseLabelDropDown.setTextColor(context.getResources().getColor(R.color.paper_button_shadow_color));
        textViewChoseLabelDropDown.setTextSize(13);

    }

    /**
     * Stores the listener and wires both the label and the surrounding layout to open the dialog,
     * so a tap on either one works. With a null or empty list no handlers are attached, and any
     * handlers from an earlier call stay in place. The handlers capture the parameters passed
     * here, not the fields.
     */
    public void setOnItemSelectedListener(final BaseActivity activity, final ArrayList<DropDownModel> dropDownModels, final OnItemSelectedListener onItemSelectedListener) {

        this.onItemSelectedListener = onItemSelectedListener;

        if (dropDownModels!=null && dropDownModels.size()>0){
            textViewChoseLabelDropDown.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {



                    if (enabled){
                        showDialog(activity,dropDownModels,onItemSelectedListener);
                    }
                }
            });

            baseLayoutDropdown.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (enabled){
                       showDialog(activity,dropDownModels,onItemSelectedListener);
                    }
                }
            });
        }
    }

    /**
     * This does the same wiring as setOnItemSelectedListener but accepts any Activity and opens
     * the dialog through showDialogUpdated.
     */
    public void setOnItemSelectedListenerUpdated(final Activity activity, final ArrayList<DropDownModel> dropDownModels, final OnItemSelectedListener onItemSelectedListener) {

        this.onItemSelectedListener = onItemSelectedListener;

        if (dropDownModels!=null && dropDownModels.size()>0){
            textViewChoseLabelDropDown.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {



                    if (enabled){
                        showDialogUpdated(activity,dropDownModels,onItemSelectedListener);
                    }
                }
            });

            baseLayoutDropdown.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (enabled){
                        showDialogUpdated(activity,dropDownModels,onItemSelectedListener);
                    }
                }
            });
        }
    }



    /**
     * A fresh dialog is built on each call. Its positive callback forwards the chosen model to the
     * listener, and the dialog dismisses itself after that.
     */
    private void showDialog(BaseActivity activity, ArrayList<DropDownModel> dropDownModels, final OnItemSelectedListener onItemSelectedListener){
        AppDropDownDialog disableWifiDailog=new AppDropDownDialog(activity,dropDownModels, new AppDropDownDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked(DropDownModel dropDownModel) {
                onItemSelectedListener.OnItemSelected(dropDownModel);
            }

            @Override
            public void negativeClicked() {

            }
        });
        // A transparent window background means only the dialog's inflated layout is drawn, not
        // the default dialog frame.
        disableWifiDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        disableWifiDailog.show();
    }

    private void showDialogUpdated(Activity activity, ArrayList<DropDownModel> dropDownModels, final OnItemSelectedListener onItemSelectedListener){
        AppDropDownDialog disableWifiDailog=new AppDropDownDialog(activity,dropDownModels, new AppDropDownDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked(DropDownModel dropDownModel) {
                onItemSelectedListener.OnItemSelected(dropDownModel);
            }

            @Override
            public void negativeClicked() {

            }
        });
        disableWifiDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        disableWifiDailog.show();
    }

    /**
     * Receives the model the user tapped in the dialog.
     */
    public interface OnItemSelectedListener{
        void OnItemSelected(DropDownModel dropDownModel);
    }
}
