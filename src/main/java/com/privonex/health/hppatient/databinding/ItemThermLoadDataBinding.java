/*
 * Declares the binding type for the item_therm_load_data layout, which holds one ThermBean as its
 * item. The static inflate and bind factories pass DataBindingUtil's default component to
 * ViewDataBinding.inflateInternal or bind and cast the result to this type. The concrete subclass
 * implements setItem to store the bean and schedule a rebind, and getItem returns whatever was
 * last stored.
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

import lib.linktop.obj.ThermBean;

/**
 * @Class: ItemThermLoadDataBinding
 */
public abstract class ItemThermLoadDataBinding extends ViewDataBinding {
  @Bindable
    protected ThermBean mItem;

  /**
   * _localFieldCount is how many observable fields the subclass registers; the ThermBean row
   * passes 0.
   */
  protected ItemThermLoadDataBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  public abstract void setItem(@Nullable ThermBean Item);

  public ThermBean getItem() {
    return mItem;
  }

  @NonNull
  public static ItemThermLoadDataBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated row is added to root; with false, root is used only for
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemThermLoadDataBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemThermLoadDataBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_therm_load_data, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemThermLoadDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters on the root element are not resolved against
    // any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemThermLoadDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ItemThermLoadDataBinding)ViewDataBinding.inflateInternal(inflater, com.privonex.health.hppatient.R.layout.item_therm_load_data, null, false, bindingComponent);
  }
  @NonNull
  public static ItemThermLoadDataBinding bind(@NonNull View view) {
    // Expects a view inflated from item_therm_load_data and returns the binding for it.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemThermLoadDataBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ItemThermLoadDataBinding)bind(bindingComponent, view, com.privonex.health.hppatient.R.layout.item_therm_load_data);
  }
}
