/*
 * Declares the typed binding API of the account form. Fields expose the account and password
 * inputs, their text layouts and a switch, while four protected bindable variables back abstract
 * setters and plain getters. Each static inflate and bind helper reaches ViewDataBinding's
 * inflateInternal or bind with the activity_set_account layout id, passing the default component
 * unless one is given.
 */
package com.privonex.health.hppatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.privonex.health.hppatient.R;

/**
 * Base type for the activity_set_account layout. Views with ids are exposed as final fields, and
 * the bindable variables live here, while ActivitySetAccountBindingImpl supplies the setters and
 * the binding logic.
 */
public abstract class ActivitySetAccountBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Final, so each view reference is fixed by the constructor to the view found in the inflated
     * layout.
     */
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchC;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText textInputEditText;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText tieAccount;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText tiePassword;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilAccount;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilPassword;
    /**
     * Protected so the implementing subclass can store what its setter receives. The getters below
     * return these fields directly, so each is null until its setter runs.
     */
    @Bindable
    protected com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.AccInfo mAccInfo;
    @Bindable
    protected com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString mBtnText;
    @Bindable
    protected com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString mTilAccountError;
    @Bindable
    protected com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString mTilPasswordError;

    /**
     * _localFieldCount is the number of observable slots the subclass will register. The view
     * arguments come from its mapped bindings array.
     */
    protected ActivitySetAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.SwitchCompat switchC
        , com.google.android.material.textfield.TextInputEditText textInputEditText
        , com.google.android.material.textfield.TextInputEditText tieAccount
        , com.google.android.material.textfield.TextInputEditText tiePassword
        , com.google.android.material.textfield.TextInputLayout tilAccount
        , com.google.android.material.textfield.TextInputLayout tilPassword
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.switchC = switchC;
        this.textInputEditText = textInputEditText;
        this.tieAccount = tieAccount;
        this.tiePassword = tiePassword;
        this.tilAccount = tilAccount;
        this.tilPassword = tilPassword;
    }

    /**
     * Abstract, so a call on this type reaches the subclass's setter, while getAccInfo only reads
     * back mAccInfo.
     */
    public abstract void setAccInfo(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.AccInfo AccInfo);

    @Nullable
    public com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.AccInfo getAccInfo() {
        return mAccInfo;
    }

    public abstract void setBtnText(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString BtnText);

    @Nullable
    public com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString getBtnText() {
        return mBtnText;
    }

    public abstract void setTilAccountError(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString TilAccountError);

    @Nullable
    public com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString getTilAccountError() {
        return mTilAccountError;
    }

    public abstract void setTilPasswordError(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString TilPasswordError);

    @Nullable
    public com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString getTilPasswordError() {
        return mTilPasswordError;
    }

    @NonNull
    public static ActivitySetAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, which DataBindingUtil.setDefaultComponent may have
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySetAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The deprecated overload lets a caller pass a specific component. The cast holds only if
        // the mapper returns this type for activity_set_account.
        return (ActivitySetAccountBinding) inflateInternal(inflater, R.layout.activity_set_account, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySetAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is not attached to any container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySetAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null root and attachToRoot false, the root's layout parameters are not taken from
        // a container, and the caller must add the returned view to a hierarchy itself.
        return (ActivitySetAccountBinding) inflateInternal(inflater, R.layout.activity_set_account, null, false, bindingComponent);
    }

    @NonNull
    public static ActivitySetAccountBinding bind(@NonNull View view) {
        // Binds a view already inflated from activity_set_account instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySetAccountBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id lets the mapper pick the binding class matching the view's tag.
        return (ActivitySetAccountBinding) bind(bindingComponent, view, R.layout.activity_set_account);
    }
}
