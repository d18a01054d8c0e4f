/*
 * Declares the binding for the fragment_bt layout: it holds the six views that have ids and five
 * bindable variables, with getters returning whatever a concrete subclass last stored. Setters are
 * abstract, so each one's dirty-flag and rebind behaviour lives in the implementing class. The
 * static inflate and bind overloads all end in inflateInternal or the base bind with
 * R.layout.fragment_bt, and the result is cast to this type.
 */
package com.privonex.health.hppatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.Bt;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment;

/**
 * Callers hold this type; the concrete subclass chosen for the layout supplies the setters and the
 * binding logic.
 */
public abstract class FragmentBtBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button btnMeasure;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.Button relContinue;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchUnit;
    @NonNull
    public final android.widget.TextView txtF;
    @NonNull
    public final com.privonex.health.hppatient.customview.textview.TextViewBase txtTab;
    @Bindable
    protected MeasureFragment mContent;
    @Bindable
    protected ObservableBoolean mShowUpload;
    @Bindable
    protected ObservableBoolean mIsUnitF;
    @Bindable
    protected Bt mModel;
    @Bindable
    protected ObservableString mModelvalue;
    /**
     * The local field count is passed through so the base class can size its table of observed
     * values; the view arguments are stored as given.
     */
    protected FragmentBtBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnMeasure
        , android.widget.ProgressBar progressBar
        , android.widget.Button relContinue
        , androidx.appcompat.widget.SwitchCompat switchUnit
        , android.widget.TextView txtF
        , com.privonex.health.hppatient.customview.textview.TextViewBase txtTab
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnMeasure = btnMeasure;
        this.progressBar = progressBar;
        this.relContinue = relContinue;
        this.switchUnit = switchUnit;
        this.txtF = txtF;
        this.txtTab = txtTab;
    }
    /**
     * Each abstract setter pairs with a concrete getter below that returns the stored field, which
     * is null until the setter runs.
     */
    public abstract void setContent(@Nullable MeasureFragment Content);
    @Nullable
    public MeasureFragment getContent() {
        return mContent;
    }
    public abstract void setShowUpload(@Nullable ObservableBoolean ShowUpload);
    @Nullable
    public ObservableBoolean getShowUpload() {
        return mShowUpload;
    }
    public abstract void setIsUnitF(@Nullable ObservableBoolean IsUnitF);
    @Nullable
    public ObservableBoolean getIsUnitF() {
        return mIsUnitF;
    }
    public abstract void setModel(@Nullable Bt Model);
    @Nullable
    public Bt getModel() {
        return mModel;
    }
    public abstract void setModelvalue(@Nullable ObservableString Modelvalue);
    @Nullable
    public ObservableString getModelvalue() {
        return mModelvalue;
    }
    /**
     * Resolves the default binding component and defers to the four-argument overload.
     */
    @NonNull
    public static FragmentBtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Overloads that take an explicit bindingComponent are marked deprecated; the others pass
     * DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    @Deprecated
    public static FragmentBtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates fragment_bt and returns its binding; attachToRoot decides whether the new view
        // is added to root.
        return (FragmentBtBinding)inflateInternal(inflater, R.layout.fragment_bt, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentBtBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBtBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and does not attach, so the caller adds the returned root view
        // itself.
        return (FragmentBtBinding)inflateInternal(inflater, R.layout.fragment_bt, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentBtBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBtBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds an already inflated view, which must come from fragment_bt for the cast to
        // succeed.
        return (FragmentBtBinding)bind(bindingComponent, view, R.layout.fragment_bt);
    }
}
