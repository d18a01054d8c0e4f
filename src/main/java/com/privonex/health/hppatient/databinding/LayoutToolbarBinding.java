/*
 * Declares the binding type for the layout_toolbar layout, which exposes its Toolbar as a public
 * final field and declares no variables. The static inflate and bind factories pass
 * DataBindingUtil's default component to ViewDataBinding.inflateInternal or bind and cast the
 * result to this type. The concrete subclass passes the toolbar view into the constructor, so the
 * field is set before any caller can reach the binding.
 */
package com.privonex.health.hppatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.R;

/**
 * @Class: LayoutToolbarBinding
 */
public abstract class LayoutToolbarBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  protected LayoutToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.appcompat.widget.Toolbar toolbar) {
    // The local field count comes from the subclass, which passes 0 because nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }
  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the toolbar layout is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (LayoutToolbarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_toolbar, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container, so root layout parameters are not resolved against one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (LayoutToolbarBinding)ViewDataBinding.inflateInternal(inflater, com.privonex.health.hppatient.R.layout.layout_toolbar, null, false, bindingComponent);
  }
  @NonNull
  public static LayoutToolbarBinding bind(@NonNull View view) {
    // Expects a view inflated from layout_toolbar and returns its binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static LayoutToolbarBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (LayoutToolbarBinding)bind(bindingComponent, view, com.privonex.health.hppatient.R.layout.layout_toolbar);
  }
}
