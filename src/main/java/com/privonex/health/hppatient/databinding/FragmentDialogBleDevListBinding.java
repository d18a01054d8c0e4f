/*
 * Declares the binding for the fragment_dialog_ble_dev_list layout. It exposes the scanning-state
 * text view and three bindable values: an observable list count, a RecyclerView adapter and an
 * item click listener. Setters are abstract and getters return the stored fields. The static
 * inflate and bind overloads resolve the layout through the base data binding calls and cast the
 * result to this type.
 */
package com.privonex.health.hppatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.CustomRecyclerView;

public abstract class FragmentDialogBleDevListBinding extends androidx.databinding.ViewDataBinding {
    @Bindable
    protected ObservableInt mListCount;
    @Bindable
    protected RecyclerView.Adapter mRecyclerAdapter;
    @Bindable
    protected CustomRecyclerView.RecyclerItemClickListener mItemClickListener;
    @NonNull
    public final android.widget.TextView tvScanningState;
    /**
     * Passes the observable-field count to the base class and stores the single view that has an
     * id.
     */
    protected FragmentDialogBleDevListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvScanningState
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvScanningState = tvScanningState;
    }
    /**
     * The getter returns the last observable handed to the setter, not a copy of its current
     * count.
     */
    public abstract void setListCount(@Nullable ObservableInt ListCount);
    @Nullable
    public ObservableInt getListCount() {
        return mListCount;
    }
    public abstract void setRecyclerAdapter(@Nullable RecyclerView.Adapter RecyclerAdapter);
    @Nullable
    public RecyclerView.Adapter getRecyclerAdapter() {
        return mRecyclerAdapter;
    }
    public abstract void setItemClickListener(@Nullable CustomRecyclerView.RecyclerItemClickListener ItemClickListener);
    @Nullable
    public CustomRecyclerView.RecyclerItemClickListener getItemClickListener() {
        return mItemClickListener;
    }
    /**
     * Uses the default binding component and defers to the overload that takes one.
     */
    @NonNull
    public static FragmentDialogBleDevListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The variants taking an explicit bindingComponent are marked deprecated; callers normally use
     * the shorter overloads.
     */
    @NonNull
    @Deprecated
    public static FragmentDialogBleDevListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates fragment_dialog_ble_dev_list and casts the binding; attachToRoot decides
        // whether the view joins root.
        return (FragmentDialogBleDevListBinding)inflateInternal(inflater, R.layout.fragment_dialog_ble_dev_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentDialogBleDevListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentDialogBleDevListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without a parent and without attaching, leaving placement to the caller.
        return (FragmentDialogBleDevListBinding)inflateInternal(inflater, R.layout.fragment_dialog_ble_dev_list, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentDialogBleDevListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentDialogBleDevListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds an existing view, which must come from fragment_dialog_ble_dev_list for the cast
        // to hold.
        return (FragmentDialogBleDevListBinding)bind(bindingComponent, view, R.layout.fragment_dialog_ble_dev_list);
    }
}
