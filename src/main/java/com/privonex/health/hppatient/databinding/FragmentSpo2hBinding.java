/*
 * Declares the binding surface for the fragment_spo2h layout: twelve view references set once by
 * the constructor and five bindable variables. Each variable has a plain getter and an abstract
 * setter that a concrete subclass must implement. The static inflate and bind factories all
 * resolve to ViewDataBinding.inflateInternal or bind with R.layout.fragment_spo2h. The overloads
 * without a component use DataBindingUtil.getDefaultComponent().
 */
package com.privonex.health.hppatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.SpO2;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.OxWaveView;

/**
 * Callers hold this abstract type, while the instance returned by the factories is a concrete
 * subclass that fills in the setters.
 */
public abstract class FragmentSpo2hBinding extends ViewDataBinding {
  @NonNull
  public final Button btnMeasure;

  @NonNull
  public final ImageView imgHeartRate;

  @NonNull
  public final ImageView imgOxygen;

  @NonNull
  public final OxWaveView oxWave;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button relContinue;

  @NonNull
  public final TextViewBase txtRatesHead;

  @NonNull
  public final TextViewBase txtRatesValue;

  @NonNull
  public final TextViewBase txtSPOHead;

  @NonNull
  public final TextViewBase txtSPOValue;

  @NonNull
  public final TextViewBase txtTab;

  @NonNull
  public final TextViewBase txtTitile;

  /**
   * This and the other four variables below are written by the subclass setters. Each getter
   * returns the last stored value, or null before any set.
   */
  @Bindable
  protected MeasureFragment mContent;

  @Bindable
  protected ObservableBoolean mShowUpload;

  @Bindable
  protected SpO2 mModel;

  @Bindable
  protected ObservableInt mIrProgress;

  @Bindable
  protected ObservableInt mRedProgress;

  protected FragmentSpo2hBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnMeasure, ImageView imgHeartRate, ImageView imgOxygen, OxWaveView oxWave,
      ProgressBar progressBar, Button relContinue, TextViewBase txtRatesHead,
      TextViewBase txtRatesValue, TextViewBase txtSPOHead, TextViewBase txtSPOValue,
      TextViewBase txtTab, TextViewBase txtTitile) {
    // _localFieldCount sizes the observer slots that the subclass uses to track changes in its
    // observable variables.
    super(_bindingComponent, _root, _localFieldCount);
    // The view arguments are stored unchanged, in the same order as the parameter list.
    this.btnMeasure = btnMeasure;
    this.imgHeartRate = imgHeartRate;
    this.imgOxygen = imgOxygen;
    this.oxWave = oxWave;
    this.progressBar = progressBar;
    this.relContinue = relContinue;
    this.txtRatesHead = txtRatesHead;
    this.txtRatesValue = txtRatesValue;
    this.txtSPOHead = txtSPOHead;
    this.txtSPOValue = txtSPOValue;
    this.txtTab = txtTab;
    this.txtTitile = txtTitile;
  }

  /**
   * The subclass must store the fragment and decide whether setting it triggers a rebind.
   */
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

  public abstract void setModel(@Nullable SpO2 model);

  @Nullable
  public SpO2 getModel() {
    return mModel;
  }

  public abstract void setIrProgress(@Nullable ObservableInt irProgress);

  @Nullable
  public ObservableInt getIrProgress() {
    return mIrProgress;
  }

  public abstract void setRedProgress(@Nullable ObservableInt redProgress);

  @Nullable
  public ObservableInt getRedProgress() {
    return mRedProgress;
  }

  @NonNull
  public static FragmentSpo2hBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes parent and attach arguments. Whether the view is attached to root follows
    // attachToRoot, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpo2hBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component overloads are deprecated, but the non-deprecated ones still route through
    // them.
    return ViewDataBinding.<FragmentSpo2hBinding>inflateInternal(inflater, R.layout.fragment_spo2h, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpo2hBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated detached; this delegates with root null and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpo2hBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSpo2hBinding>inflateInternal(inflater, R.layout.fragment_spo2h, null, false, component);
  }

  public static FragmentSpo2hBinding bind(@NonNull View view) {
    // Binds a view that already exists instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpo2hBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view inflated from fragment_spo2h and casts it to this type.
    return (FragmentSpo2hBinding)bind(component, view, R.layout.fragment_spo2h);
  }
}
