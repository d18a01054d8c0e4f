/*
 * Binds one device row to three variables: a Device item, a click listener and an observable id
 * string. The row is a LinearLayout holding two text lines, a button and a marker text view. Each
 * setter sets one bit in mDirtyFlags and requests a rebind, and executeBindings later takes the
 * flags, clears them under the lock, and refreshes only the views whose inputs changed. The id is
 * registered as local field 0, so its own change notifications reach onFieldChange and set the
 * same bit that setId sets. The marker view is visible only when the observed id string equals the
 * item's device id.
 */
package com.privonex.health.hppatient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemBindDevBindingImpl extends ItemBindDevBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Both tables are null: the layout has no included layouts and no views looked up by resource
     * id, so mapBindings finds the five views by their binding tags alone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    /**
     * mapBindings fills a five-slot array: index 0 is the root LinearLayout and indexes 1 to 4 are
     * its bound children, in the order the private constructor casts them.
     */
    public ItemBindDevBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemBindDevBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, the one setId fills through updateRegistration(0, Id).
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag only served to locate the view during mapBindings, so it is cleared once the
        // reference is held.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // setRootTag stores this binding on the root view so a later bind on that view can find
        // it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the flag the mapping calls null, and it lies inside every mask
                // executeBindings tests (0xb, 0xa and 0xc), so a full invalidation refreshes every
                // view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false so the caller can tell the variable is not part of this layout;
        // a value of the wrong type fails at the cast with ClassCastException.
        boolean variableSet = true;
        // variable ids: 22 = item, 4 = clickGetDevActiveInfo, 17 = id
        if (22 == variableId) {
            setItem((lib.linktop.obj.Device) variable);
        }
        else if (4 == variableId) {
            setClickGetDevActiveInfo((android.view.View.OnClickListener) variable);
        }
        else if (17 == variableId) {
            setId((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable lib.linktop.obj.Device Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setClickGetDevActiveInfo(@Nullable android.view.View.OnClickListener ClickGetDevActiveInfo) {
        this.mClickGetDevActiveInfo = ClickGetDevActiveInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Property id 4 is announced to anyone observing this binding; the new listener reaches
        // the button only on the next executeBindings pass.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setId(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString Id) {
        // updateRegistration moves the field-0 listener from the previous ObservableString to this
        // one, or to none when Id is null, so later changes inside it arrive through
        // onFieldChange.
        updateRegistration(0, Id);
        this.mId = Id;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id returns false, meaning no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeId((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
        }
        return false;
    }
    private boolean onChangeId(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString Id, int fieldId) {
        // field id 0 means the whole object changed
        if (fieldId == 0) {
            // Returning true tells the base class to schedule a rebind; a change to a single named
            // property (fieldId other than 0) is ignored.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags inside one lock means a setter that runs during the bind
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field item.devId
        java.lang.String itemDevId = null;
        // field id.get()
        java.lang.String idGet = null;
        // field clickGetDevActiveInfo
        android.view.View.OnClickListener clickGetDevActiveInfo = mClickGetDevActiveInfo;
        // field "Dev id : "+item.devId
        java.lang.String stringDevIdItemDevId = null;
        // field "Status : "+(item.primaryBind ? "bind" : "follow")
        java.lang.String stringStatusItemPrimaryBind = null;
        // field item
        lib.linktop.obj.Device item = mItem;
        // field item.primaryBind
        boolean itemPrimaryBind = false;
        // field id
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString id = mId;
        // field id.get().equals(item.devId)
        boolean idGetEqualsItemDevId = false;
        // field idGetEqualsItemDevId?View.VISIBLE:View.INVISIBLE
        int idGetEqualsItemDevIdViewVISIBLEViewINVISIBLE = 0;

        // 0xb covers id (0x1), item (0x2) and full invalidation (0x8), the inputs of the marker
        // visibility; a change to the listener alone (0x4) skips this block.
        if ((dirtyFlags & 0xbL) != 0) {

            if (item != null) {
                // read item.devId
                itemDevId = item.getDevId();
            }
            if (id != null) {
                // read id.get()
                idGet = id.get();
            }
            // When item is null or has no devId, Java string concatenation gives "Dev id : null".
            if ((dirtyFlags & 0xaL) != 0) {
                // read "Dev id : "+item.devId
                stringDevIdItemDevId = "Dev id : " + itemDevId;
            }
            // A null id or a null id.get() leaves the match false, so the marker becomes
            // INVISIBLE; a non-null id against a null devId also compares false.
            if (idGet != null) {
                // read id.get().equals(item.devId)
                idGetEqualsItemDevId = idGet.equals(itemDevId);
            }

            // Bits 0x40 and 0x80 are set only in the local copy to record the branch taken; no
            // later mask tests them.
            if(idGetEqualsItemDevId) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }

                // read idGetEqualsItemDevId?View.VISIBLE:View.INVISIBLE
                idGetEqualsItemDevIdViewVISIBLEViewINVISIBLE = ((idGetEqualsItemDevId) ? android.view.View.VISIBLE : android.view.View.INVISIBLE);

            if ((dirtyFlags & 0xaL) != 0) {
                if (item != null) {
                    // read item.primaryBind
                    itemPrimaryBind = item.isPrimaryBind();
                }

                // A null item leaves itemPrimaryBind false, so the line reads "Status : follow".
                if(itemPrimaryBind) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }

                // read "Status : "+(item.primaryBind ? "bind" : "follow")
                stringStatusItemPrimaryBind = "Status : " + ((itemPrimaryBind) ? "bind" : "follow");
            }
        }
        // Both text lines depend only on item; an id-only change (dirty 0x1) leaves them as they
        // are.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, stringDevIdItemDevId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, stringStatusItemPrimaryBind);
        }
        // 0xc is the listener bit (0x4) or full invalidation (0x8); a null listener is handed to
        // DataBindingHelper.setOnViewClick unchanged.
        if ((dirtyFlags & 0xcL) != 0) {

            com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.DataBindingHelper.setOnViewClick(this.mboundView3, clickGetDevActiveInfo);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Example: id "A1" and devId "A1" give VISIBLE; setting the id to "B2" marks 0x1, and
            // the next pass gives INVISIBLE, which still keeps the view's space in the row.
            this.mboundView4.setVisibility(idGetEqualsItemDevIdViewVISIBLEViewINVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): id
        flag 1 (0x2L): item
        flag 2 (0x4L): clickGetDevActiveInfo
        flag 3 (0x8L): null
        flag 4 (0x10L): item.primaryBind false
        flag 5 (0x20L): item.primaryBind true
        flag 6 (0x40L): id.get().equals(item.devId) false
        flag 7 (0x80L): id.get().equals(item.devId) true
    flag mapping end*/
}
