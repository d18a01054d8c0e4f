/*
 * Declares the view references and bindable variables for the fragment_monitor_info layout,
 * leaving each variable setter to a concrete subclass. The subclass's constructor passes in the
 * views it looks up, and this type keeps them as public final fields. The static inflate and bind
 * methods are the entry points. They either inflate the layout resource or attach to an existing
 * view, and return the subclass instance typed as this class. The getters return the stored fields
 * as they are.
 */
package com.privonex.health.hppatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MonitorInfoFragment;

/**
 * Callers code against this abstract type, while a subclass supplies the refresh logic behind each
 * setter.
 */
public abstract class FragmentMonitorInfoBinding extends ViewDataBinding {
    /**
     * Each view field is final and marked non-null, so it is set once in the constructor and can
     * be read right after inflate or bind.
     */
    @NonNull
    public final RelativeLayout btnBleIssue;
    @NonNull
    public final RelativeLayout btnConnect;
    @NonNull
    public final RelativeLayout btnLocationIssue;
    @NonNull
    public final RelativeLayout btnSyncData;
    @NonNull
    public final ImageView imgBleIssue;
    @NonNull
    public final ImageView imgBluetooth;
    @NonNull
    public final ImageView imgLocationIssue;
    @NonNull
    public final TextViewBase lblBleIssueInfo;
    @NonNull
    public final TextViewBase lblBleIssueTitle;
    @NonNull
    public final TextViewBase lblBtnBleIssue;
    @NonNull
    public final TextViewBase lblBtnLocationIssue;
    @NonNull
    public final TextViewBase lblConnectionInfo;
    @NonNull
    public final TextViewBase lblConnectionTitle;
    @NonNull
    public final TextViewBase lblLocationIssueInfo;
    @NonNull
    public final TextViewBase lblLocationIssueTitle;
    @NonNull
    public final ConstraintLayout lytBLEIssue;
    @NonNull
    public final ConstraintLayout lytConnecting;
    @NonNull
    public final ConstraintLayout lytConnecting1;
    @NonNull
    public final ConstraintLayout lytLocationIssue;
    @NonNull
    public final RadioButton radioB0;
    @NonNull
    public final RadioButton radioB1;
    @NonNull
    public final RadioGroup radioG;
    @NonNull
    public final TextViewBase txtConnect;
    @NonNull
    public final FrameLayout yourPlaceholder;
    /**
     * The fragment object that the layout's expressions use, stored here and read back through
     * getFrag.
     */
    @Bindable
    protected MonitorInfoFragment mFrag;
    /**
     * Text values are ObservableString wrappers, so the concrete binding can watch them for later
     * changes instead of needing a new setter call.
     */
    @Bindable
    protected ObservableString mBtnText;
    @Bindable
    protected ObservableString mLblConnection;
    @Bindable
    protected ObservableString mLblConnectionInfo;
    @Bindable
    protected ObservableString mPower;
    @Bindable
    protected ObservableString mId;
    @Bindable
    protected ObservableString mKey;
    @Bindable
    protected ObservableString mSoftVer;
    @Bindable
    protected ObservableString mHardVer;
    @Bindable
    protected ObservableString mFirmVer;
    /**
     * Login state is a boolean observable, while binding state is an int observable, so it can
     * hold more than two states.
     */
    @Bindable
    protected ObservableBoolean mIsLogin;
    @Bindable
    protected ObservableInt mIsBind;
    /**
     * An adapter handed to the layout; its effect depends on the subclass.
     */
    @Bindable
    protected RecyclerView.Adapter mRecyclerAdapter;

    /**
     * The local field count is the number of observable slots the subclass will register. The view
     * arguments arrive in the same order as the fields they fill.
     */
    protected FragmentMonitorInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout btnBleIssue, RelativeLayout btnConnect, RelativeLayout btnLocationIssue, RelativeLayout btnSyncData, ImageView imgBleIssue, ImageView imgBluetooth, ImageView imgLocationIssue, TextViewBase lblBleIssueInfo, TextViewBase lblBleIssueTitle, TextViewBase lblBtnBleIssue, TextViewBase lblBtnLocationIssue, TextViewBase lblConnectionInfo, TextViewBase lblConnectionTitle, TextViewBase lblLocationIssueInfo, TextViewBase lblLocationIssueTitle, ConstraintLayout lytBLEIssue, ConstraintLayout lytConnecting, ConstraintLayout lytConnecting1, ConstraintLayout lytLocationIssue, RadioButton radioB0, RadioButton radioB1, RadioGroup radioG, TextViewBase txtConnect, FrameLayout yourPlaceholder) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBleIssue = btnBleIssue;
        this.btnConnect = btnConnect;
        this.btnLocationIssue = btnLocationIssue;
        this.btnSyncData = btnSyncData;
        this.imgBleIssue = imgBleIssue;
        this.imgBluetooth = imgBluetooth;
        this.imgLocationIssue = imgLocationIssue;
        this.lblBleIssueInfo = lblBleIssueInfo;
        this.lblBleIssueTitle = lblBleIssueTitle;
        this.lblBtnBleIssue = lblBtnBleIssue;
        this.lblBtnLocationIssue = lblBtnLocationIssue;
        this.lblConnectionInfo = lblConnectionInfo;
        this.lblConnectionTitle = lblConnectionTitle;
        this.lblLocationIssueInfo = lblLocationIssueInfo;
        this.lblLocationIssueTitle = lblLocationIssueTitle;
        this.lytBLEIssue = lytBLEIssue;
        this.lytConnecting = lytConnecting;
        this.lytConnecting1 = lytConnecting1;
        this.lytLocationIssue = lytLocationIssue;
        this.radioB0 = radioB0;
        this.radioB1 = radioB1;
        this.radioG = radioG;
        this.txtConnect = txtConnect;
        this.yourPlaceholder = yourPlaceholder;
    }

    @Nullable
    public MonitorInfoFragment getFrag() {
        return mFrag;
    }

    /**
     * Concrete setters are expected to store the value, mark it dirty and request a rebind; this
     * type only declares them.
     */
    public abstract void setFrag(@Nullable MonitorInfoFragment frag);

    @Nullable
    public ObservableString getBtnText() {
        return mBtnText;
    }

    public abstract void setBtnText(@Nullable ObservableString btnText);

    @Nullable
    public ObservableString getLblConnection() {
        return mLblConnection;
    }

    public abstract void setLblConnection(@Nullable ObservableString lblConnection);

    @Nullable
    public ObservableString getLblConnectionInfo() {
        return mLblConnectionInfo;
    }

    public abstract void setLblConnectionInfo(@Nullable ObservableString lblConnectionInfo);

    @Nullable
    public ObservableString getPower() {
        return mPower;
    }

    public abstract void setPower(@Nullable ObservableString power);

    @Nullable
    public ObservableString getId() {
        return mId;
    }

    public abstract void setId(@Nullable ObservableString id);

    @Nullable
    public ObservableString getKey() {
        return mKey;
    }

    public abstract void setKey(@Nullable ObservableString key);

    @Nullable
    public ObservableString getSoftVer() {
        return mSoftVer;
    }

    public abstract void setSoftVer(@Nullable ObservableString softVer);

    @Nullable
    public ObservableString getHardVer() {
        return mHardVer;
    }

    public abstract void setHardVer(@Nullable ObservableString hardVer);

    @Nullable
    public ObservableString getFirmVer() {
        return mFirmVer;
    }

    public abstract void setFirmVer(@Nullable ObservableString firmVer);

    @Nullable
    public ObservableBoolean getIsLogin() {
        return mIsLogin;
    }

    public abstract void setIsLogin(@Nullable ObservableBoolean isLogin);

    @Nullable
    public ObservableInt getIsBind() {
        return mIsBind;
    }

    public abstract void setIsBind(@Nullable ObservableInt isBind);

    @Nullable
    public RecyclerView.Adapter getRecyclerAdapter() {
        return mRecyclerAdapter;
    }

    public abstract void setRecyclerAdapter(@Nullable RecyclerView.Adapter recyclerAdapter);

    /**
     * Uses the default binding component from DataBindingUtil.
     */
    @NonNull
    public static FragmentMonitorInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates R.layout.fragment_monitor_info into the given parent. attachToRoot decides whether
     * the result is added to that parent.
     */
    @Deprecated
    @NonNull
    public static FragmentMonitorInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMonitorInfoBinding>inflateInternal(inflater, R.layout.fragment_monitor_info, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMonitorInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMonitorInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given and attachToRoot is false, so the returned root view is detached and
        // the caller must add it.
        return ViewDataBinding.<FragmentMonitorInfoBinding>inflateInternal(inflater, R.layout.fragment_monitor_info, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from fragment_monitor_info, again using the default
     * component.
     */
    public static FragmentMonitorInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMonitorInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view came from this layout, since the binding is looked up by
        // R.layout.fragment_monitor_info.
        return (FragmentMonitorInfoBinding)bind(component, view, R.layout.fragment_monitor_info);
    }
}
