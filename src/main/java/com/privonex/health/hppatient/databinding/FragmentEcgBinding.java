/*
 * Declares the view and variable holders for the fragment_ecg layout: two views taken from the
 * layout, and seven bindable variables covering the fragment, the ECG model, upload visibility,
 * and pagerSpeed and gain, each both as a number and as a string. The getters return the stored
 * protected fields directly. The setters are abstract, so a concrete subclass decides how each
 * assignment marks views for refresh. Static inflate and bind methods build a binding or attach
 * one to R.layout.fragment_ecg. The variants without a component pass DataBindingUtil's default
 * component.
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
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.ECG;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.EcgWaveView;

public abstract class FragmentEcgBinding extends ViewDataBinding {
  @NonNull
  public final Button btnMeasure;

  @NonNull
  public final EcgWaveView ecgDrawChart;

  @Bindable
  protected MeasureFragment mContent;

  @Bindable
  protected ObservableBoolean mShowUpload;

  @Bindable
  protected ECG mModel;

  @Bindable
  protected ObservableInt mPagerSpeed;

  @Bindable
  protected ObservableFloat mGain;

  @Bindable
  protected ObservableString mPagerSpeedStr;

  @Bindable
  protected ObservableString mGainStr;

  /**
   * _localFieldCount is passed straight to the base class and sets how many observable objects the
   * subclass can watch. The two views are stored exactly as given.
   */
  protected FragmentEcgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnMeasure, EcgWaveView ecgDrawChart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMeasure = btnMeasure;
    this.ecgDrawChart = ecgDrawChart;
  }

  /**
   * Getters only read the protected field, so they return whatever the implementing setter last
   * stored, or null before any call.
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

  public abstract void setModel(@Nullable ECG model);

  @Nullable
  public ECG getModel() {
    return mModel;
  }

  public abstract void setPagerSpeed(@Nullable ObservableInt pagerSpeed);

  @Nullable
  public ObservableInt getPagerSpeed() {
    return mPagerSpeed;
  }

  public abstract void setGain(@Nullable ObservableFloat gain);

  @Nullable
  public ObservableFloat getGain() {
    return mGain;
  }

  public abstract void setPagerSpeedStr(@Nullable ObservableString pagerSpeedStr);

  @Nullable
  public ObservableString getPagerSpeedStr() {
    return mPagerSpeedStr;
  }

  public abstract void setGainStr(@Nullable ObservableString gainStr);

  @Nullable
  public ObservableString getGainStr() {
    return mGainStr;
  }

  @NonNull
  public static FragmentEcgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root. Otherwise root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEcgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEcgBinding>inflateInternal(inflater, R.layout.fragment_ecg, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEcgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEcgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attach, so the returned root view has no parent and no
    // parent-derived layout params.
    return ViewDataBinding.<FragmentEcgBinding>inflateInternal(inflater, R.layout.fragment_ecg, null, false, component);
  }

  public static FragmentEcgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEcgBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an existing view under the fragment_ecg layout id instead of inflating a new
    // one, then casts the result to this type.
    return (FragmentEcgBinding)bind(component, view, R.layout.fragment_ecg);
  }
}
