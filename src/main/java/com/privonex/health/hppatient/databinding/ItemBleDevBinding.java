/*
 * Declares the binding type for the item_ble_dev layout, which holds one OnBLEService.DeviceSort
 * as its item. The static inflate and bind factories pass DataBindingUtil's default component to
 * ViewDataBinding.inflateInternal or bind, which produce the concrete binding, and then cast the
 * result to this type. Subclasses implement setItem to store the value and schedule a rebind,
 * while getItem only returns the stored field.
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

import com.zendatro.whealthService.OnBLEService;
import com.privonex.health.hppatient.R;

/**
 * @Class: ItemBleDevBinding
 */
public abstract class ItemBleDevBinding extends ViewDataBinding {
  @Bindable
    protected OnBLEService.DeviceSort mItem;

  /**
   * _localFieldCount is the number of observable fields the subclass registers; the BLE row passes
   * 0.
   */
  protected ItemBleDevBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  public abstract void setItem(@Nullable OnBLEService.DeviceSort Item);

  public OnBLEService.DeviceSort getItem() {
    return mItem;
  }

  @NonNull
  public static ItemBleDevBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated row is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemBleDevBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemBleDevBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_ble_dev, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemBleDevBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout parameters are not resolved against a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemBleDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ItemBleDevBinding)ViewDataBinding.inflateInternal(inflater, com.privonex.health.hppatient.R.layout.item_ble_dev, null, false, bindingComponent);
  }
  @NonNull
  public static ItemBleDevBinding bind(@NonNull View view) {
    // Expects a view inflated from item_ble_dev and returns the binding for it.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemBleDevBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ItemBleDevBinding)bind(bindingComponent, view, com.privonex.health.hppatient.R.layout.item_ble_dev);
  }
}
