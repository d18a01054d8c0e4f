/*
 * Defines the binding object for the fragment_bp layout. It exposes four views by id and three
 * bindable variables: the MeasureFragment content, an ObservableBoolean showUpload and the Bp
 * model. The concrete subclass fills the view fields and implements the setters, and the static
 * methods inflate or bind fragment_bp through ViewDataBinding.
 */
package com.privonex.health.hppatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.Bp;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment;

/**
 * Abstract because the setters that move variable values into the views belong to the concrete
 * subclass.
 */
public abstract class FragmentBpBinding extends ViewDataBinding {
    @NonNull
    public final Button btnMeasure;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Button relContinue;
    @NonNull
    public final TextViewBase txtTab;
    /**
     * Written by the subclass setters and read by the getters; each stays null until set.
     */
    @Bindable
    protected MeasureFragment mContent;
    /**
     * An ObservableBoolean can be watched for changes, unlike the plain content and model fields.
     */
    @Bindable
    protected ObservableBoolean mShowUpload;
    @Bindable
    protected Bp mModel;

    /**
     * The views must be passed in this order, which is the order in which the subclass supplies
     * them.
     */
    protected FragmentBpBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button btnMeasure, ProgressBar progressBar, Button relContinue
            , TextViewBase txtTab) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnMeasure = btnMeasure;
        this.progressBar = progressBar;
        this.relContinue = relContinue;
        this.txtTab = txtTab;
    }

    public abstract void setContent(@Nullable MeasureFragment content);

    @Nullable
    public MeasureFragment getContent() {
        return mContent;
    }

    public abstract void setShowUpload(@Nullable ObservableBoolean showUpload);

    @Nullable
    public ObservableBoolean getShowUpload() {
        return mShowUpload;
    }

    public abstract void setModel(@Nullable Bp model);

    @Nullable
    public Bp getModel() {
        return mModel;
    }

    /**
     * With attachToRoot false, root only provides layout params and the inflated view is not added
     * to it.
     */
    @NonNull
    public static FragmentBpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentBpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentBpBinding>inflateInternal(inflater, R.layout.fragment_bp, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentBpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentBpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so there are no parent layout params and nothing is attached.
        return ViewDataBinding.<FragmentBpBinding>inflateInternal(inflater, R.layout.fragment_bp, null, false, component);
    }

    public static FragmentBpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBpBinding bind(@NonNull View view, @Nullable Object component) {
        // Attaches to a view already inflated from fragment_bp and casts the returned binding to
        // this type.
        return (FragmentBpBinding)bind(component, view, R.layout.fragment_bp);
    }
}
