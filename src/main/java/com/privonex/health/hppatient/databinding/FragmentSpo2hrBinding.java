/*
 * Declares the binding type for the fragment_spo2hr layout. It exposes the measure button and the
 * wave view as fixed fields and holds five bindable variables, whose setters a subclass supplies.
 * Its static inflate and bind factories all route to the library with that one layout id. The
 * getters just return the stored fields; what a setter does to the views is decided by the
 * subclass.
 */
package com.privonex.health.hppatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.SpO2;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.OxWaveView;

public abstract class FragmentSpo2hrBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor from the slot the subclass passes in.
   */
  @NonNull
  public final Button btnMeasure;

  @NonNull
  public final OxWaveView oxWave;

  /**
   * The bindable fields are written by the subclass setters and read by the getters here and by
   * the subclass's executeBindings.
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

  /**
   * _localFieldCount is the number of observable slots the base class keeps;
   * FragmentSpo2hrBindingImpl passes 4.
   */
  protected FragmentSpo2hrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnMeasure, OxWaveView oxWave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMeasure = btnMeasure;
    this.oxWave = oxWave;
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
  public static FragmentSpo2hrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component is installed through DataBindingUtil, if any.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSpo2hrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_spo2hr into the given parent, attaching it only when attachToRoot
    // is true.
    return ViewDataBinding.<FragmentSpo2hrBinding>inflateInternal(inflater, R.layout.fragment_spo2hr, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpo2hrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSpo2hrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<FragmentSpo2hrBinding>inflateInternal(inflater, R.layout.fragment_spo2hr, null, false, component);
  }

  public static FragmentSpo2hrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpo2hrBinding bind(@NonNull View view, @Nullable Object component) {
    // The view given must be the root of a fragment_spo2hr layout; the result is cast to this
    // type.
    return (FragmentSpo2hrBinding)bind(component, view, R.layout.fragment_spo2hr);
  }
}
