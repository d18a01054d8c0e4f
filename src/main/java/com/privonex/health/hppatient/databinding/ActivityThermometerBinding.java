/*
 * Declares the abstract base for the thermometer screen's binding. It holds the bindable values
 * the layout reads: recycler adapters, observable flags and strings, an item count and an
 * item-click listener. It also holds references to the toolbar and the scanning-state text view. A
 * subclass supplies the setters, the getters return the protected fields as they stand, and the
 * static inflate and bind methods produce an instance for R.layout.activity_thermometer.
 */
package com.privonex.health.hppatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.CustomRecyclerView;

public abstract class ActivityThermometerBinding extends ViewDataBinding {
    @Bindable
    protected RecyclerView.Adapter mRecyclerAdapter;

    @Bindable
    protected ObservableBoolean mConnectBtnShowFlag;

    @Bindable
    protected ObservableBoolean mStopScanTempBtnShowFlag;

    @Bindable
    protected ObservableBoolean mIsLogin;

    @Bindable
    protected ObservableBoolean mDevBind;

    @Bindable
    protected ObservableBoolean mQrCodeBtnShowFlag;

    @Bindable
    protected CustomRecyclerView.RecyclerItemClickListener mItemClickListener;

    @Bindable
    protected RecyclerView.Adapter mRecyclerAdapter3;

    @Bindable
    protected RecyclerView.Adapter mRecyclerAdapter2;

    @Bindable
    protected ObservableString mTempText;

    @Bindable
    protected ObservableString mBtnText;

    @Bindable
    protected ObservableString mQrCode;

    @Bindable
    protected ObservableInt mListCount;

    /**
     * Both view references are assigned once in the constructor and are final from then on.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvScanningState;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable slots the subclass may
     * register.
     */
    protected ActivityThermometerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         Toolbar toolbar, TextView tvScanningState) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.tvScanningState = tvScanningState;
    }

    /**
     * Each setter is abstract here. The getters below only read the field, so a getter reflects a
     * new value only after the subclass stores it.
     */
    public abstract void setRecyclerAdapter(@Nullable RecyclerView.Adapter recyclerAdapter);

    public abstract void setConnectBtnShowFlag(@Nullable ObservableBoolean connectBtnShowFlag);

    public abstract void setStopScanTempBtnShowFlag(@Nullable ObservableBoolean stopScanTempBtnShowFlag);

    public abstract void setIsLogin(@Nullable ObservableBoolean isLogin);

    public abstract void setDevBind(@Nullable ObservableBoolean devBind);

    public abstract void setQrCodeBtnShowFlag(@Nullable ObservableBoolean qrCodeBtnShowFlag);

    public abstract void setItemClickListener(@Nullable CustomRecyclerView.RecyclerItemClickListener itemClickListener);

    public abstract void setRecyclerAdapter3(@Nullable RecyclerView.Adapter recyclerAdapter3);

    public abstract void setRecyclerAdapter2(@Nullable RecyclerView.Adapter recyclerAdapter2);

    public abstract void setTempText(@Nullable ObservableString tempText);

    public abstract void setBtnText(@Nullable ObservableString btnText);

    public abstract void setQrCode(@Nullable ObservableString qrCode);

    public abstract void setListCount(@Nullable ObservableInt listCount);

    /**
     * The getters trigger no rebinding and return null until the matching field has been assigned.
     */
    @Nullable
    public RecyclerView.Adapter getRecyclerAdapter() {
        return mRecyclerAdapter;
    }

    @Nullable
    public ObservableBoolean getConnectBtnShowFlag() {
        return mConnectBtnShowFlag;
    }

    @Nullable
    public ObservableBoolean getStopScanTempBtnShowFlag() {
        return mStopScanTempBtnShowFlag;
    }

    @Nullable
    public ObservableBoolean getIsLogin() {
        return mIsLogin;
    }

    @Nullable
    public ObservableBoolean getDevBind() {
        return mDevBind;
    }

    @Nullable
    public ObservableBoolean getQrCodeBtnShowFlag() {
        return mQrCodeBtnShowFlag;
    }

    @Nullable
    public CustomRecyclerView.RecyclerItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    @Nullable
    public RecyclerView.Adapter getRecyclerAdapter3() {
        return mRecyclerAdapter3;
    }

    @Nullable
    public RecyclerView.Adapter getRecyclerAdapter2() {
        return mRecyclerAdapter2;
    }

    @Nullable
    public ObservableString getTempText() {
        return mTempText;
    }

    @Nullable
    public ObservableString getBtnText() {
        return mBtnText;
    }

    @Nullable
    public ObservableString getQrCode() {
        return mQrCode;
    }

    @Nullable
    public ObservableInt getListCount() {
        return mListCount;
    }

    /**
     * Uses DataBindingUtil's default component. attachToRoot has the usual LayoutInflater meaning:
     * when true, the inflated view is added to root.
     */
    @NonNull
    public static ActivityThermometerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityThermometerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates this layout id and returns the binding typed as this class.
        return ViewDataBinding.<ActivityThermometerBinding>inflateInternal(inflater, R.layout.activity_thermometer, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityThermometerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the no-parent overload below, passing the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityThermometerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attach set to false, the inflated root view gets no layout params
        // from a container.
        return ViewDataBinding.<ActivityThermometerBinding>inflateInternal(inflater, R.layout.activity_thermometer, null, false, component);
    }

    @NonNull
    public static ActivityThermometerBinding bind(@NonNull View view) {
        // Binds to a view that is already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityThermometerBinding bind(@NonNull View view, @Nullable Object component) {
        // Delegates to ViewDataBinding's bind with this layout id and casts the result to this
        // type.
        return (ActivityThermometerBinding)bind(component, view, R.layout.activity_thermometer);
    }
}
