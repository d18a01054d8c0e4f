/*
 * Draws a tappable drop-down field made of a label with a hint, a tinted arrow and a base line,
 * styled from DropDownView XML attributes, and opens a DropDownDialog listing the given models on
 * tap. Both constructors call init, which inflates the layout into this view, applies the
 * attributes and sets the hint. A caller then hands the activity, the model list and a selection
 * listener to one of the two registration methods. Each tap builds a new dialog, and the chosen
 * model is passed on to the listener. The enabled flag starts true in init, is changed by
 * setEnabledUpdated and is read on every click, so changing it needs no re-registration.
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
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

public class DropDownView extends RelativeLayout {

    /**
     * This holds the pixel size from dropDownTextSize, or 0 when that attribute is not set.
     */
    private float textSize;
   Context context;
   View v;
    MediumTextViewSecondary textViewChoseLabelDropDown;
   public ImageView downArrow;
    private int textColor;
    private int arrowColor;
    private int baseLineColor;
    View dropDownBaseLine;
    RelativeLayout baseLayoutDropdown;
    ArrayList<DropDownModel> dropDownModels;
    OnItemSelectedListener onItemSelectedListener;
    /**
     * Both click handlers read this before showing the dialog. As a boxed Boolean, a null passed
     * to setEnabledUpdated throws when it is unboxed.
     */
    Boolean enabled;

    public DropDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }


    /**
     * Changes only the flag and the arrow's visibility; the view's own enabled state and its
     * listeners stay unchanged.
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
        // Passing this view as the parent attaches the inflated children here, which is where the
        // findViewById calls below look for them.
        v = li.inflate(R.layout.custom_drop_down_view, this);
        //get attribute values
        TypedArray a =  context.obtainStyledAttributes(attrs, R.styleable.DropDownView);
        // When the XML leaves a color attribute out, the matching app color resource is used
        // instead.
        textColor=a.getColor(R.styleable.DropDownView_dropDownTextColor,getResources().getColor(R.color.app_label_color_secondary));
        arrowColor=a.getColor(R.styleable.DropDownView_dropDownArrowColor,getResources().getColor(R.color.app_label_color_secondary));
        baseLineColor=a.getColor(R.styleable.DropDownView_dropDownBaseLineColor,getResources().getColor(R.color.drop_down_arrow_color));
        // An absent size gives 0, and the check below then keeps the size set by the layout.
        textSize=a.getDimensionPixelSize(R.styleable.DropDownView_dropDownTextSize,0);


        textViewChoseLabelDropDown=(MediumTextViewSecondary)v.findViewById(R.id.textViewChoseLabelDropDown); textViewChoseLabelDropDown.setTextColor(getResources().getColor(R.color.floating_edit_text_highlighted_color));
        baseLayoutDropdown=(RelativeLayout) v.findViewById(R.id.baseLayoutDropdown);
        downArrow=(ImageView)v.findViewById(R.id.downArrow);
        dropDownBaseLine=v.findViewById(R.id.dropDownBaseLine);
        //set attribute values
        textViewChoseLabelDropDown.setTextColor(textColor);
        // The arrow image is tinted with the resolved arrow color, whether it came from the
        // attribute or from the default.
        downArrow.setColorFilter(arrowColor);
        dropDownBaseLine.setBackgroundColor(baseLineColor);

        // The size is already in pixels, so PX is passed to keep it from being scaled again.
        if (textSize!=0.0f)
            textViewChoseLabelDropDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        String text=null;
        // The hint is read last so that recycle in finally runs even if the read throws; reading
        // any attribute after recycle is not allowed.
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
     * Hides the base line and sets the label to a fixed color and a size of 13; no method here
     * undoes this.
     */
    public void hideLine(){
        dropDownBaseLine.setVisibility(View.GONE);
        textViewChoseLabelDropDown.setTextColor(context.getResources().getColor(R.color.paper_button_shadow_color));
        textViewChoseLabelDropDown.setTextSize(13);

    }

    /**
     * Stores the listener and makes both the label and the enclosing layout open the dialog, so
     * either one responds to a tap. A null or empty list attaches nothing, which leaves any
     * earlier handlers active. The handlers use the captured parameters rather than the fields.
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
     * This wires the clicks the same way as setOnItemSelectedListener but takes any Activity and
     * opens the dialog through showDialogUpdated.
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
     * Each call creates a new dialog whose positive callback hands the chosen model to the
     * listener; the dialog dismisses itself afterwards.
     */
    private void showDialog(BaseActivity activity, ArrayList<DropDownModel> dropDownModels, final OnItemSelectedListener onItemSelectedListener){
        DropDownDialog disableWifiDailog=new DropDownDialog(activity,dropDownModels, new DropDownDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked(DropDownModel dropDownModel) {
                onItemSelectedListener.OnItemSelected(dropDownModel);
            }

            @Override
            public void negativeClicked() {

            }
        });
        // With a transparent window background only the dialog's own layout is visible, not the
        // default dialog frame.
        disableWifiDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        disableWifiDailog.show();
    }

    private void showDialogUpdated(Activity activity, ArrayList<DropDownModel> dropDownModels, final OnItemSelectedListener onItemSelectedListener){
        DropDownDialog disableWifiDailog=new DropDownDialog(activity,dropDownModels, new DropDownDialog.OnBttonClickListener() {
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
     * Gets the model the user picked in the dialog.
     */
    public interface OnItemSelectedListener{
        void OnItemSelected(DropDownModel dropDownModel);
    }
}
