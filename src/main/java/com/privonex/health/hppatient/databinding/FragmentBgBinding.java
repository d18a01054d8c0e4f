/*
 * Defines the binding object for the fragment_bg layout. It holds one final reference to each view
 * in that layout that has an id, and four bindable variables: the Bg model, the MeasureFragment
 * content, and two ObservableString values (event and modelvalue). The static inflate and bind
 * methods create or attach an instance through ViewDataBinding, using R.layout.fragment_bg. That
 * call yields the concrete subclass, which fills the view fields in its constructor and implements
 * the abstract setters that push variable values into the views.
 */
package com.privonex.health.hppatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.Bg;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment;

/**
 * Abstract because the setters, and the rebind logic they start, live in the concrete subclass.
 * This class only stores state and exposes the getters.
 */
public abstract class FragmentBgBinding extends ViewDataBinding {
    @NonNull
    public final Button btnMeasure;
    @NonNull
    public final TextViewBase event1;
    @NonNull
    public final ImageView imgArrow1;
    @NonNull
    public final ImageView imgArrow2;
    @NonNull
    public final ImageView imgBlood;
    @NonNull
    public final ImageView imgDevice;
    @NonNull
    public final ImageView imgDnurseLogo;
    @NonNull
    public final ImageView imgStrip;
    @NonNull
    public final LinearLayout layConnect;
    @NonNull
    public final ConstraintLayout lytDeviceConnection;
    @NonNull
    public final TextViewBase modelValue;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Button relContinue;
    @NonNull
    public final AppCompatSpinner spin1;
    @NonNull
    public final AppCompatSpinner spinTestPaperCode;
    @NonNull
    public final AppCompatSpinner spinTestPaperManufacturer;
    @NonNull
    public final TextViewBase txtDate;
    @NonNull
    public final TextViewBase txtHeader;
    @NonNull
    public final TextViewBase txtTab;
    @NonNull
    public final TextViewBase txtValue;
    @NonNull
    public final View view1;
    /**
     * These protected fields are written only by the subclass setters and read back by the getters
     * below. All four may be null until a caller sets them.
     */
    @Bindable
    protected Bg mModel;
    @Bindable
    protected MeasureFragment mContent;
    @Bindable
    protected ObservableString mEvent;
    @Bindable
    protected ObservableString mModelvalue;

    /**
     * The view arguments must arrive in exactly this order, since the subclass passes them by
     * casting fixed slots of its bindings array. _localFieldCount is the number of observable
     * slots the base class tracks; FragmentBgBindingImpl passes 3.
     */
    protected FragmentBgBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button btnMeasure, TextViewBase event1, ImageView imgArrow1
            , ImageView imgArrow2, ImageView imgBlood, ImageView imgDevice
            , ImageView imgDnurseLogo, ImageView imgStrip, LinearLayout layConnect
            , ConstraintLayout lytDeviceConnection, TextViewBase modelValue, ProgressBar progressBar
            , Button relContinue, AppCompatSpinner spin1, AppCompatSpinner spinTestPaperCode
            , AppCompatSpinner spinTestPaperManufacturer, TextViewBase txtDate, TextViewBase txtHeader
            , TextViewBase txtTab, TextViewBase txtValue, View view1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnMeasure = btnMeasure;
        this.event1 = event1;
        this.imgArrow1 = imgArrow1;
        this.imgArrow2 = imgArrow2;
        this.imgBlood = imgBlood;
        this.imgDevice = imgDevice;
        this.imgDnurseLogo = imgDnurseLogo;
        this.imgStrip = imgStrip;
        this.layConnect = layConnect;
        this.lytDeviceConnection = lytDeviceConnection;
        this.modelValue = modelValue;
        this.progressBar = progressBar;
        this.relContinue = relContinue;
        this.spin1 = spin1;
        this.spinTestPaperCode = spinTestPaperCode;
        this.spinTestPaperManufacturer = spinTestPaperManufacturer;
        this.txtDate = txtDate;
        this.txtHeader = txtHeader;
        this.txtTab = txtTab;
        this.txtValue = txtValue;
        this.view1 = view1;
    }

    /**
     * Each setter's effect depends on the subclass; in FragmentBgBindingImpl, setContent, setEvent
     * and setModelvalue mark dirty bits and request a rebind.
     */
    public abstract void setModel(@Nullable Bg model);

    @Nullable
    public Bg getModel() {
        return mModel;
    }

    public abstract void setContent(@Nullable MeasureFragment content);

    @Nullable
    public MeasureFragment getContent() {
        return mContent;
    }

    public abstract void setEvent(@Nullable ObservableString event);

    @Nullable
    public ObservableString getEvent() {
        return mEvent;
    }

    public abstract void setModelvalue(@Nullable ObservableString modelvalue);

    @Nullable
    public ObservableString getModelvalue() {
        return mModelvalue;
    }

    /**
     * root and attachToRoot follow LayoutInflater rules: with attachToRoot false, root only
     * supplies layout params and the new view is not added to it.
     */
    @NonNull
    public static FragmentBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload that takes an explicit binding component; both three-argument forms end
     * in inflateInternal with the fragment_bg layout id.
     */
    @Deprecated
    @NonNull
    public static FragmentBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentBgBinding>inflateInternal(inflater, R.layout.fragment_bg, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root view gets no parent layout params and is not attached
     * anywhere.
     */
    @NonNull
    public static FragmentBgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentBgBinding>inflateInternal(inflater, R.layout.fragment_bg, null, false, component);
    }

    /**
     * Wraps a view already inflated from fragment_bg instead of inflating a new one.
     */
    public static FragmentBgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBgBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns a ViewDataBinding chosen by the layout id, so it is cast to this
        // type here.
        return (FragmentBgBinding)bind(component, view, R.layout.fragment_bg);
    }
}
