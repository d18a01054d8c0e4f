/*
 * Connects the monitor-info fragment's layout to observable strings and to a fragment that handles
 * clicks. The constructor maps the inflated view tree into a 25-slot array, hands the views to the
 * superclass and then calls invalidateAll. Four setters (lblConnectionInfo, lblConnection, btnText
 * and frag) store their value, set a dirty bit and request a rebind. The other setters only store
 * their value. Of the observable values, only the three strings are registered, so a later change
 * to their contents reaches onFieldChange, which sets the same dirty bit. executeBindings then
 * takes and clears the dirty bits under the lock and refreshes only the views whose bits are set.
 */
package com.privonex.health.hppatient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MonitorInfoFragment;

/**
 * Fills in the abstract binding's view fields and variable setters for this one layout, keeping
 * all pending work as bits in mDirtyFlags.
 */
public class FragmentMonitorInfoBindingImpl extends FragmentMonitorInfoBinding {

    /**
     * Null because the layout includes no other bound layouts, so mapBindings creates no nested
     * bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives views that have no binding expression fixed array slots 6 to 24. Slots 0 to 5 hold
        // the root and the expression-bound views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.your_placeholder, 6);
        sViewsWithIds.put(R.id.lytConnecting, 7);
        sViewsWithIds.put(R.id.imgBluetooth, 8);
        sViewsWithIds.put(R.id.btnConnect, 9);
        sViewsWithIds.put(R.id.lytBLEIssue, 10);
        sViewsWithIds.put(R.id.imgBleIssue, 11);
        sViewsWithIds.put(R.id.lblBleIssueTitle, 12);
        sViewsWithIds.put(R.id.lblBleIssueInfo, 13);
        sViewsWithIds.put(R.id.btnBleIssue, 14);
        sViewsWithIds.put(R.id.lblBtnBleIssue, 15);
        sViewsWithIds.put(R.id.lytLocationIssue, 16);
        sViewsWithIds.put(R.id.imgLocationIssue, 17);
        sViewsWithIds.put(R.id.lblLocationIssueTitle, 18);
        sViewsWithIds.put(R.id.lblLocationIssueInfo, 19);
        sViewsWithIds.put(R.id.btnLocationIssue, 20);
        sViewsWithIds.put(R.id.lblBtnLocationIssue, 21);
        sViewsWithIds.put(R.id.radioG, 22);
        sViewsWithIds.put(R.id.radioB0, 23);
        sViewsWithIds.put(R.id.radioB1, 24);
    }
    // views
    @NonNull
    private final com.privonex.health.hppatient.customview.textview.TextViewBase mboundView3;
    /**
     * Created lazily in executeBindings and then reused, so a new fragment only retargets it with
     * setValue instead of allocating a new listener.
     */
    @Nullable
    private OnClickListenerImpl mFragClickConnectAndroidViewViewOnClickListener;

    /**
     * The array size 25 covers slots 0 to 24, where 24 is the highest slot listed in
     * sViewsWithIds.
     */
    public FragmentMonitorInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentMonitorInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 sizes the observer slots 0 to 10 that onFieldChange switches on. The views follow
        // in the superclass's parameter order, not slot order; for example, the first argument is
        // bindings[14].
        super(bindingComponent, root, 11
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[17]
            , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[13]
            , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[12]
            , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[15]
            , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[21]
            , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[2]
            , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[1]
            , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[19]
            , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.RadioButton) bindings[23]
            , (android.widget.RadioButton) bindings[24]
            , (android.widget.RadioGroup) bindings[22]
            , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            );
        // Clearing the tags removes the markers mapBindings used to find these views, so the tags
        // are free for other use.
        this.btnSyncData.setTag(null);
        this.lblConnectionInfo.setTag(null);
        this.lblConnectionTitle.setTag(null);
        this.lytConnecting1.setTag(null);
        // Slot 3 has no field in the superclass, so it is kept here. It shares the click listener
        // with btnSyncData and the button text with txtConnect.
        this.mboundView3 = (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[3];
        this.mboundView3.setTag(null);
        this.txtConnect.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings pass run every branch, because no variable has been set
        // yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces any pending bits with bit 13 alone. That is enough, because every
                // mask in executeBindings includes 0x2000; for example, 0x2000 & 0x2002 is
                // non-zero, so the info label is refreshed.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. The field starts as all ones, so a new instance
            // reports pending work even before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (38 == variableId) {
            setRecyclerAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (20 == variableId) {
            setIsLogin((androidx.databinding.ObservableBoolean) variable);
        }
        else if (26 == variableId) {
            setLblConnectionInfo((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else if (10 == variableId) {
            setFirmVer((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else if (25 == variableId) {
            setLblConnection((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else if (44 == variableId) {
            setSoftVer((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else if (24 == variableId) {
            setKey((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else if (14 == variableId) {
            setHardVer((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else if (17 == variableId) {
            setId((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else if (19 == variableId) {
            setIsBind((androidx.databinding.ObservableInt) variable);
        }
        else if (11 == variableId) {
            setFrag((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MonitorInfoFragment) variable);
        }
        else if (3 == variableId) {
            setBtnText((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else if (33 == variableId) {
            setPower((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Like setIsLogin, setFirmVer, setSoftVer, setKey, setHardVer, setId, setIsBind and setPower,
     * this setter only stores the value. It sets no dirty bit and requests no rebind, so changing
     * it never updates a view.
     */
    @Override
    public void setRecyclerAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter RecyclerAdapter) {
        this.mRecyclerAdapter = RecyclerAdapter;
    }
    @Override
    public void setIsLogin(@Nullable androidx.databinding.ObservableBoolean IsLogin) {
        this.mIsLogin = IsLogin;
    }
    @Override
    public void setLblConnectionInfo(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString LblConnectionInfo) {
        // Moves the change observer in local slot 1 from the old value to the new one. Later
        // changes to the string then arrive through onFieldChange case 1, which sets the same bit
        // 0x2 as the next step.
        updateRegistration(1, LblConnectionInfo);
        this.mLblConnectionInfo = LblConnectionInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id 26 that setVariable routes here, so listeners on this binding learn
        // that the variable itself was replaced.
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setFirmVer(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString FirmVer) {
        this.mFirmVer = FirmVer;
    }
    @Override
    public void setLblConnection(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString LblConnection) {
        // Uses slot 3 and bit 0x8, matching onFieldChange case 3 and onChangeLblConnection.
        updateRegistration(3, LblConnection);
        this.mLblConnection = LblConnection;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setSoftVer(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString SoftVer) {
        this.mSoftVer = SoftVer;
    }
    @Override
    public void setKey(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString Key) {
        this.mKey = Key;
    }
    @Override
    public void setHardVer(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString HardVer) {
        this.mHardVer = HardVer;
    }
    @Override
    public void setId(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString Id) {
        this.mId = Id;
    }
    @Override
    public void setIsBind(@Nullable androidx.databinding.ObservableInt IsBind) {
        this.mIsBind = IsBind;
    }
    @Override
    public void setFrag(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MonitorInfoFragment Frag) {
        // The fragment is not observable, so no slot is registered. Bit 12 (0x1000) is only set
        // here, by direct replacement.
        this.mFrag = Frag;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setBtnText(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString BtnText) {
        // Uses slot 9 and bit 0x200. One change updates both mboundView3 and txtConnect.
        updateRegistration(9, BtnText);
        this.mBtnText = BtnText;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setPower(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString Power) {
        this.mPower = Power;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base class calls this with the local slot of the object that changed. Each handler
        // sets bit 1 shifted left by that slot; for example, slot 9 gives 0x200. Returning true
        // lets the base class schedule a rebind, while unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeIsLogin((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeLblConnectionInfo((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
            case 2 :
                return onChangeFirmVer((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
            case 3 :
                return onChangeLblConnection((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
            case 4 :
                return onChangeSoftVer((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
            case 5 :
                return onChangeKey((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
            case 6 :
                return onChangeHardVer((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
            case 7 :
                return onChangeId((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
            case 8 :
                return onChangeIsBind((androidx.databinding.ObservableInt) object, fieldId);
            case 9 :
                return onChangeBtnText((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
            case 10 :
                return onChangePower((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsLogin(androidx.databinding.ObservableBoolean IsLogin, int fieldId) {
        // Only property id 0 marks the value dirty. Any other property id on the same object is
        // ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLblConnectionInfo(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString LblConnectionInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFirmVer(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString FirmVer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLblConnection(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString LblConnection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSoftVer(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString SoftVer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeKey(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString Key, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHardVer(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString HardVer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeId(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString Id, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsBind(androidx.databinding.ObservableInt IsBind, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBtnText(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString BtnText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePower(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString Power, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared together inside the lock. A change that arrives
            // during the rest of this pass therefore sets fresh bits and triggers another pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once into locals so that a setter running on another thread cannot
        // swap a value halfway through the pass.
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString lblConnectionInfo = mLblConnectionInfo;
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString lblConnection = mLblConnection;
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MonitorInfoFragment frag = mFrag;
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString btnText = mBtnText;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxLblConnectionInfoGet = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxLblConnectionGet = null;
        java.lang.String btnTextGet = null;
        // 0x2002 combines the lblConnectionInfo bit with the invalidate-all bit. If the object is
        // null, the text stays null and the label is cleared.
        if ((dirtyFlags & 0x2002L) != 0) {



                if (lblConnectionInfo != null) {
                    // read lblConnectionInfo.get()
                    androidxDatabindingViewDataBindingSafeUnboxLblConnectionInfoGet = lblConnectionInfo.get();
                }
        }
        if ((dirtyFlags & 0x2008L) != 0) {



                if (lblConnection != null) {
                    // read lblConnection.get()
                    androidxDatabindingViewDataBindingSafeUnboxLblConnectionGet = lblConnection.get();
                }
        }
        OnClickListenerImpl fragClickConnectAndroidViewViewOnClickListener = null;
        // 0x3000 combines the frag bit 12 with bit 13. If frag is null, the listener stays null,
        // which removes click handling from both views below.
        if ((dirtyFlags & 0x3000L) != 0) {



                if (frag != null) {
                    // reuse the cached click listener, pointed at the current frag
                    fragClickConnectAndroidViewViewOnClickListener = ((mFragClickConnectAndroidViewViewOnClickListener == null) ? (mFragClickConnectAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mFragClickConnectAndroidViewViewOnClickListener).setValue(frag);
                }
        }
        // 0x2200 combines the btnText bit 9 with bit 13.
        if ((dirtyFlags & 0x2200L) != 0) {



                if (btnText != null) {
                    // read btnText.get()
                    btnTextGet = btnText.get();
                }
        }
        if ((dirtyFlags & 0x3000L) != 0) {

            // Only btnSyncData and mboundView3 receive the click listener. txtConnect receives the
            // button text but no listener.
            this.btnSyncData.setOnClickListener(fragClickConnectAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(fragClickConnectAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2002L) != 0) {

            // The text read earlier, or null, is written only when this bit group was dirty, so
            // unrelated changes do not touch the label.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lblConnectionInfo, androidxDatabindingViewDataBindingSafeUnboxLblConnectionInfoGet);
        }
        if ((dirtyFlags & 0x2008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lblConnectionTitle, androidxDatabindingViewDataBindingSafeUnboxLblConnectionGet);
        }
        if ((dirtyFlags & 0x2200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, btnTextGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtConnect, btnTextGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Written by setValue from executeBindings; stays null until a fragment is bound.
         */
        private MonitorInfoFragment value;
        public OnClickListenerImpl setValue(MonitorInfoFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the caller pass that result straight to
            // setOnClickListener and clear the handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The view is forwarded to clickConnect. A null value is not guarded here, because
            // executeBindings only installs this listener after setValue has received a non-null
            // fragment.
            this.value.clickConnect(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isLogin
        flag 1 (0x2L): lblConnectionInfo
        flag 2 (0x4L): firmVer
        flag 3 (0x8L): lblConnection
        flag 4 (0x10L): softVer
        flag 5 (0x20L): key
        flag 6 (0x40L): hardVer
        flag 7 (0x80L): id
        flag 8 (0x100L): isBind
        flag 9 (0x200L): btnText
        flag 10 (0x400L): power
        flag 12 (0x1000L): frag
        flag 13 (0x2000L): invalidateAll
    flag mapping end*/
}
