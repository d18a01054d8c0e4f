/*
 * Fills a BLE scan row in which three text views show the device name, its address and an "Rssi="
 * line, all taken from a DeviceSort item. setItem stores the item, sets bit 0x1 and requests a
 * rebind. executeBindings takes and clears the flags, and when the item or full invalidation is
 * flagged it recomputes all three strings. No observable fields are registered, so onFieldChange
 * never causes work, and changes made inside the same DeviceSort object show only after setItem or
 * invalidateAll.
 */
package com.privonex.health.hppatient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemBleDevBindingImpl extends ItemBleDevBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no include or id tables, mapBindings locates the views by binding tag only.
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
    private final android.widget.TextView mboundView3;

    public ItemBleDevBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: index 0 is the root LinearLayout and indexes 1 to 3 are the name, address
        // and rssi text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemBleDevBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because the item is not observed for internal changes.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation flag, and it falls inside the 0x3 mask
                // executeBindings tests, so the first pass writes every text.
                mDirtyFlags = 0x2L;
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
        // Only id 22 is accepted; other ids return false, and a value of the wrong type fails at
        // the cast.
        boolean variableSet = true;
        // variable id 22 = item
        if (22 == variableId) {
            setItem((com.zendatro.whealthService.OnBLEService.DeviceSort) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.zendatro.whealthService.OnBLEService.DeviceSort Item) {
        // The field is stored before the flag is set, so the pass that follows reads the new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags inside one lock keeps a setter that runs during the
            // pass from being lost; it sets new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field item.bleDevice.address
        java.lang.String itemBleDeviceAddress = null;
        // field item.bleDevice.name
        java.lang.String itemBleDeviceName = null;
        // field "Rssi="+(null != item ? item.rssi : 0)
        java.lang.String stringRssiItemRssi = null;
        // field item
        com.zendatro.whealthService.OnBLEService.DeviceSort item = mItem;
        // field null != item ? item.rssi : 0
        int itemRssi = 0;
        // field item.bleDevice
        android.bluetooth.BluetoothDevice itemBleDevice = null;

        // 0x3 holds both defined bits, so any pass that follows a setItem or invalidateAll
        // recomputes all three texts together.
        if ((dirtyFlags & 0x3L) != 0) {

                // read null != item ? item.rssi : 0
                itemRssi = (null != item ? item.rssi : 0);
                // read "Rssi="+(null != item ? item.rssi : 0)
                stringRssiItemRssi = "Rssi=" + (itemRssi);

            if(item != null) {
                // read item.bleDevice
                itemBleDevice = item.bleDevice;
            }


            // A null item or a null bleDevice leaves name and address null, and those nulls go to
            // the text views as they are.
            if(itemBleDevice != null) {
                // read item.bleDevice.name
                itemBleDeviceName = itemBleDevice.getName();
                // read item.bleDevice.address
                itemBleDeviceAddress = itemBleDevice.getAddress();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemBleDeviceName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemBleDeviceAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, stringRssiItemRssi);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no field change can request a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
