/*
 * Declares the binding type for the item_bind_dev layout. It exposes no views as fields and
 * carries three bindable variables: a Device item, an ObservableString id and a click listener.
 * Getters return the stored values while setters are abstract, so how each value reaches the views
 * is left to a subclass. The static inflate and bind factories all resolve through the library
 * with the item_bind_dev layout id.
 */
package com.privonex.health.hppatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString;

import lib.linktop.obj.Device;

abstract public class ItemBindDevBinding extends ViewDataBinding {
  /**
   * Written by the subclass setters and read by the getters here.
   */
  @Bindable
  protected Device mItem;

  @Bindable
  protected ObservableString mId;

  /**
   * The click listener is handed in from outside as a value, not built from a method reference
   * inside the binding.
   */
  @Bindable
  protected View.OnClickListener mClickGetDevActiveInfo;

  /**
   * Takes no view arguments, so nothing in the layout is reachable through a field of this type.
   */
  protected ItemBindDevBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  abstract public void setItem(@Nullable Device item);

  @Nullable
  public Device getItem() {
    return mItem;
  }

  abstract public void setId(@Nullable ObservableString id);

  @Nullable
  public ObservableString getId() {
    return mId;
  }

  abstract public void setClickGetDevActiveInfo(@Nullable View.OnClickListener clickGetDevActiveInfo);

  @Nullable
  public View.OnClickListener getClickGetDevActiveInfo() {
    return mClickGetDevActiveInfo;
  }

  @NonNull
  public static ItemBindDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component installed through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBindDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBindDevBinding>inflateInternal(inflater, R.layout.item_bind_dev, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBindDevBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBindDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller places the root view.
    return ViewDataBinding.<ItemBindDevBinding>inflateInternal(inflater, R.layout.item_bind_dev, null, false, component);
  }

  public static ItemBindDevBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBindDevBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_bind_dev layout; the result is cast to this type.
    return (ItemBindDevBinding)bind(component, view, R.layout.item_bind_dev);
  }
}
