/*
 * Declares the binding for the fragment_dialog_follow_dev_check layout. It holds a text input
 * field and its surrounding layout, plus four bindable values: an account string, a
 * GetVerificationCodeUtil, a click listener and a TextWatcher. Setters are abstract and getters
 * return what a subclass stored, which is null until set. The static inflate and bind overloads
 * resolve fragment_dialog_follow_dev_check through the base data binding calls and cast to this
 * type.
 */
package com.privonex.health.hppatient.databinding;

import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.utils.GetVerificationCodeUtil;

/**
 * Callers work through this abstract type, while the concrete subclass for the layout decides how
 * each variable reaches the views.
 */
public abstract class FragmentDialogFollowDevCheckBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText tieUserName;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilUserName;
    @Bindable
    protected String mAcc;
    @Bindable
    protected GetVerificationCodeUtil mVerification;
    @Bindable
    protected View.OnClickListener mVerificationCodeListener;
    @Bindable
    protected TextWatcher mTextChangeListener;
    /**
     * Stores the two views that have ids and passes the observable-field count on to the base
     * class.
     */
    protected FragmentDialogFollowDevCheckBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.textfield.TextInputEditText tieUserName
        , com.google.android.material.textfield.TextInputLayout tilUserName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tieUserName = tieUserName;
        this.tilUserName = tilUserName;
    }
    /**
     * The getter below returns the string last passed here, or null before any call.
     */
    public abstract void setAcc(@Nullable String Acc);
    @Nullable
    public String getAcc() {
        return mAcc;
    }
    public abstract void setVerification(@Nullable GetVerificationCodeUtil Verification);
    @Nullable
    public GetVerificationCodeUtil getVerification() {
        return mVerification;
    }
    public abstract void setVerificationCodeListener(@Nullable View.OnClickListener VerificationCodeListener);
    @Nullable
    public View.OnClickListener getVerificationCodeListener() {
        return mVerificationCodeListener;
    }
    public abstract void setTextChangeListener(@Nullable TextWatcher TextChangeListener);
    @Nullable
    public TextWatcher getTextChangeListener() {
        return mTextChangeListener;
    }
    /**
     * Supplies the default binding component and defers to the overload that accepts one.
     */
    @NonNull
    public static FragmentDialogFollowDevCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentDialogFollowDevCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the layout and casts the binding; root and attachToRoot are passed to the
        // inflater as given.
        return (FragmentDialogFollowDevCheckBinding)inflateInternal(inflater, R.layout.fragment_dialog_follow_dev_check, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentDialogFollowDevCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentDialogFollowDevCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and does not attach, so the caller places the returned root.
        return (FragmentDialogFollowDevCheckBinding)inflateInternal(inflater, R.layout.fragment_dialog_follow_dev_check, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentDialogFollowDevCheckBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentDialogFollowDevCheckBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds an already inflated view, which must come from fragment_dialog_follow_dev_check
        // for the cast to succeed.
        return (FragmentDialogFollowDevCheckBinding)bind(bindingComponent, view, R.layout.fragment_dialog_follow_dev_check);
    }
}
