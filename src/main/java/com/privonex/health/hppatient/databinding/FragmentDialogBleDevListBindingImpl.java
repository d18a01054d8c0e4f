/*
 * Fills the device-list dialog's binding by connecting a list count, a RecyclerView adapter and an
 * item click listener to a root frame, a CustomRecyclerView and a scanning-state text. Setters
 * store a value, set a dirty bit and request a rebind; the list count is also observed, so
 * changing its value marks it dirty through onFieldChange. executeBindings takes and clears the
 * bits under a lock, then uses masks to attach the click listener, hand the adapter to
 * DataBindingHelper, and show the scanning text only while the count is zero.
 */
package com.privonex.health.hppatient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentDialogBleDevListBindingImpl extends FragmentDialogBleDevListBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because every view this layout maps is a bound view; none are id-only.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.CustomRecyclerView mboundView1;

    public FragmentDialogBleDevListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root frame at 0, the recycler view at 1 and tvScanningState at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentDialogBleDevListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only one observable slot is reserved, used by the list count.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.CustomRecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvScanningState.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the catch-all bit; it falls inside masks 0x9, 0xc and 0xa, so a full
                // invalidate runs every block in executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the lock the setters use, so bits set on another thread are seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Maps each numeric variable id to its setter and returns false for ids this layout does
        // not use.
        boolean variableSet = true;
        if (38 == variableId) {
            setRecyclerAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (27 == variableId) {
            setListCount((androidx.databinding.ObservableInt) variable);
        }
        else if (23 == variableId) {
            setItemClickListener((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.CustomRecyclerView.RecyclerItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRecyclerAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter RecyclerAdapter) {
        // The adapter is not observed, so only calling this setter again triggers a rebind of it.
        this.mRecyclerAdapter = RecyclerAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    public void setListCount(@Nullable androidx.databinding.ObservableInt ListCount) {
        // Observes the new ObservableInt in slot 0 and drops the old one, so a later set on its
        // value reaches onFieldChange.
        updateRegistration(0, ListCount);
        this.mListCount = ListCount;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public void setItemClickListener(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.CustomRecyclerView.RecyclerItemClickListener ItemClickListener) {
        // Sets bit 0x4, which only mask 0xc picks up, so a new listener does not recompute
        // visibility.
        this.mItemClickListener = ItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; returning true tells the framework to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeListCount((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListCount(androidx.databinding.ObservableInt ListCount, int fieldId) {
        // Only field id 0 marks the count dirty; other ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags together under the lock means a change during binding
        // leaves bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.Adapter recyclerAdapter = mRecyclerAdapter;
        int listCountGet0 = 0;
        int tvScanningStateVisibilityAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        androidx.databinding.ObservableInt listCount = mListCount;
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.CustomRecyclerView.RecyclerItemClickListener itemClickListener = mItemClickListener;

        // Runs when the count changed or on full invalidate. A null observable leaves the count at
        // 0, so the scanning text shows as if the list were empty.
        if ((dirtyFlags & 0x9L) != 0) {


                if (listCount != null) {
                    // read listCount.get()
                    listCountGet0 = listCount.get();
                }


                // read listCount.get() == 0
                boolean listCountGet0Int0 = (listCountGet0) == (0);
            if((dirtyFlags & 0x9L) != 0) {
                if(listCountGet0Int0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read listCount.get() == 0 ? View.VISIBLE : View.GONE
                int listCountGet0IntViewVISIBLEViewGONE = (listCountGet0Int0) ? (android.view.View.VISIBLE) : (android.view.View.GONE);

                tvScanningStateVisibilityAndroidViewViewVISIBLEAndroidViewViewGONE = listCountGet0IntViewVISIBLEViewGONE;
        }
        // 0xc covers the listener bit and the catch-all, so the listener is pushed again only when
        // it was replaced.
        if ((dirtyFlags & 0xcL) != 0) {

                this.mboundView1.setOnItemClickListener(itemClickListener);
        }
        // 0xa covers the adapter bit and the catch-all; attaching the adapter is left to
        // DataBindingHelper.
        if ((dirtyFlags & 0xaL) != 0) {

                com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.DataBindingHelper.setRecyclerAdapter(this.mboundView1, recyclerAdapter);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Applied under the same mask as the computation above, so visibility only changes
            // when the count was reread.
            this.tvScanningState.setVisibility(tvScanningStateVisibilityAndroidViewViewVISIBLEAndroidViewViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listCount
        flag 1 (0x2L): recyclerAdapter
        flag 2 (0x4L): itemClickListener
        flag 3 (0x8L): null
        flag 4 (0x10L): android.view.View.GONE
        flag 5 (0x20L): android.view.View.VISIBLE
    flag mapping end*/
}
