/*
 * Binds a thermometer screen's layout to observable state. Thirteen variables arrive through
 * setVariable or typed setters, and each one sets its own bit in mDirtyFlags and requests a
 * rebind. Observable values (booleans, strings and an int) are also registered by slot, so later
 * changes to their values come back through onFieldChange and set the same bit. executeBindings
 * then copies and clears the flags and reads only the values whose bit, or the invalidate-all bit
 * 0x2000, is set. It pushes text, visibility, adapters, a click listener and a QR image into the
 * views captured in the constructor, which must end with invalidateAll so the first pass refreshes
 * every view.
 */
package com.privonex.health.hppatient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.R;

/**
 * Holds each bound view and the last value given for each variable. mDirtyFlags is the one piece
 * of state shared between the setters and the rebind pass, and it is only read or written inside
 * synchronized(this).
 */
public class ActivityThermometerBindingImpl extends ActivityThermometerBinding  {

    /**
     * No included sub-layouts are declared, so mapBindings gets null here and finds every view
     * within this one layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the toolbar's resource id to slot 13, so mapBindings places it in bindings[13], the
     * slot the private constructor hands to the superclass as the toolbar.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 13);
    }
    /**
     * Root view from bindings[0]. It and the view fields below are final, assigned once in the
     * constructor and afterwards changed only through executeBindings.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Receives btnText's string as its text.
     */
    @NonNull
    private final android.widget.Button mboundView1;
    /**
     * Receives recyclerAdapter2 through DataBindingHelper.setRecyclerAdapter when bit 0x800 or
     * invalidate-all is set.
     */
    @NonNull
    private final com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.CustomRecyclerView mboundView10;
    /**
     * VISIBLE only while both isLogin and devBind read true, otherwise GONE.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    /**
     * Receives recyclerAdapter3 when bit 0x400 or invalidate-all is set.
     */
    @NonNull
    private final com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.CustomRecyclerView mboundView12;
    /**
     * Receives recyclerAdapter (bit 0x200) and, separately, itemClickListener (bit 0x1000), so
     * changing one does not reapply the other.
     */
    @NonNull
    private final com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.CustomRecyclerView mboundView2;
    /**
     * Shows tempText's string.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * VISIBLE only while stopScanTempBtnShowFlag reads true.
     */
    @NonNull
    private final android.widget.Button mboundView5;
    /**
     * Takes its text from devBind and its visibility from connectBtnShowFlag, each under its own
     * mask.
     */
    @NonNull
    private final android.widget.Button mboundView6;
    /**
     * VISIBLE only while qrCodeBtnShowFlag reads true.
     */
    @NonNull
    private final android.widget.Button mboundView7;
    /**
     * Gets the qrCode string through DataBindingHelper.setQrImage.
     */
    @NonNull
    private final android.widget.ImageView mboundView8;
    /**
     * VISIBLE only while isLogin reads true.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView9;

    /**
     * mapBindings walks root and fills a 14-slot array, indices 0 to 13, all of which the private
     * constructor reads. This constructor then delegates to it.
     */
    public ActivityThermometerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityThermometerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observable registration slots, matching the local ids 0 to 8 used by
        // updateRegistration and onFieldChange. bindings[13] is the toolbar and bindings[3]
        // becomes tvScanningState.
        super(bindingComponent, root, 9
            , (androidx.appcompat.widget.Toolbar) bindings[13]
            , (android.widget.TextView) bindings[3]
            );
        // Each view is cast to its layout type and its tag cleared with setTag(null). A slot
        // holding a different view type would throw ClassCastException here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.CustomRecyclerView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.CustomRecyclerView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.CustomRecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.Button) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.tvScanningState.setTag(null);
        // invalidateAll must stay last, so every view field above is assigned before the first
        // rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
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
        boolean variableSet = true;
        if (38 == variableId) {
            setRecyclerAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (20 == variableId) {
            setIsLogin((androidx.databinding.ObservableBoolean) variable);
        }
        else if (40 == variableId) {
            setRecyclerAdapter3((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (46 == variableId) {
            setTempText((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else if (35 == variableId) {
            setQrCodeBtnShowFlag((androidx.databinding.ObservableBoolean) variable);
        }
        else if (5 == variableId) {
            setConnectBtnShowFlag((androidx.databinding.ObservableBoolean) variable);
        }
        else if (34 == variableId) {
            setQrCode((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else if (7 == variableId) {
            setDevBind((androidx.databinding.ObservableBoolean) variable);
        }
        else if (39 == variableId) {
            setRecyclerAdapter2((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (27 == variableId) {
            setListCount((androidx.databinding.ObservableInt) variable);
        }
        else if (23 == variableId) {
            setItemClickListener((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.CustomRecyclerView.RecyclerItemClickListener) variable);
        }
        else if (3 == variableId) {
            setBtnText((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else if (45 == variableId) {
            setStopScanTempBtnShowFlag((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecyclerAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter RecyclerAdapter) {
        this.mRecyclerAdapter = RecyclerAdapter;
        synchronized(this) {
            // The bit is set under the same lock executeBindings uses to copy the flags, so it
            // lands either in the pass now running or in the next one.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(38);
        // requestRebind comes after the bit is set, so the pass it schedules is guaranteed to see
        // this change.
        super.requestRebind();
    }
    @Override
    public void setIsLogin(@Nullable androidx.databinding.ObservableBoolean IsLogin) {
        updateRegistration(0, IsLogin);
        this.mIsLogin = IsLogin;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setRecyclerAdapter3(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter RecyclerAdapter3) {
        this.mRecyclerAdapter3 = RecyclerAdapter3;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setTempText(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString TempText) {
        updateRegistration(1, TempText);
        this.mTempText = TempText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setQrCodeBtnShowFlag(@Nullable androidx.databinding.ObservableBoolean QrCodeBtnShowFlag) {
        updateRegistration(2, QrCodeBtnShowFlag);
        this.mQrCodeBtnShowFlag = QrCodeBtnShowFlag;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setConnectBtnShowFlag(@Nullable androidx.databinding.ObservableBoolean ConnectBtnShowFlag) {
        updateRegistration(3, ConnectBtnShowFlag);
        this.mConnectBtnShowFlag = ConnectBtnShowFlag;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setQrCode(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString QrCode) {
        updateRegistration(4, QrCode);
        this.mQrCode = QrCode;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setDevBind(@Nullable androidx.databinding.ObservableBoolean DevBind) {
        updateRegistration(5, DevBind);
        this.mDevBind = DevBind;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setRecyclerAdapter2(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter RecyclerAdapter2) {
        this.mRecyclerAdapter2 = RecyclerAdapter2;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public void setListCount(@Nullable androidx.databinding.ObservableInt ListCount) {
        updateRegistration(6, ListCount);
        this.mListCount = ListCount;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setItemClickListener(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.CustomRecyclerView.RecyclerItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setBtnText(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString BtnText) {
        updateRegistration(7, BtnText);
        this.mBtnText = BtnText;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setStopScanTempBtnShowFlag(@Nullable androidx.databinding.ObservableBoolean StopScanTempBtnShowFlag) {
        updateRegistration(8, StopScanTempBtnShowFlag);
        this.mStopScanTempBtnShowFlag = StopScanTempBtnShowFlag;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIsLogin((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeTempText((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
            case 2 :
                return onChangeQrCodeBtnShowFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeConnectBtnShowFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeQrCode((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
            case 5 :
                return onChangeDevBind((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeListCount((androidx.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeBtnText((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
            case 8 :
                return onChangeStopScanTempBtnShowFlag((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsLogin(androidx.databinding.ObservableBoolean IsLogin, int fieldId) {
        // fieldId 0 is what an observable reports when its whole value changes, as
        // ObservableBoolean.set does. Only then is bit 0x1 set and true returned, so a rebind
        // follows; any other fieldId is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTempText(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString TempText, int fieldId) {
        // Same rule for slot 1. Bit 0x2 appears only in mask 0x2002, so a tempText change rewrites
        // mboundView4 alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeQrCodeBtnShowFlag(androidx.databinding.ObservableBoolean QrCodeBtnShowFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConnectBtnShowFlag(androidx.databinding.ObservableBoolean ConnectBtnShowFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeQrCode(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString QrCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 falls in masks 0x2020 and 0x2021, so a devBind change refreshes mboundView6's text
     * and mboundView11's visibility but not mboundView9.
     */
    private boolean onChangeDevBind(androidx.databinding.ObservableBoolean DevBind, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 appears only in mask 0x2040, so a count change touches tvScanningState alone.
     */
    private boolean onChangeListCount(androidx.databinding.ObservableInt ListCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBtnText(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString BtnText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStopScanTempBtnShowFlag(androidx.databinding.ObservableBoolean StopScanTempBtnShowFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing mDirtyFlags in one locked step means a change arriving during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals, so the whole pass works with one set of references
        // even if a setter replaces a field meanwhile.
        androidx.recyclerview.widget.RecyclerView.Adapter recyclerAdapter = mRecyclerAdapter;
        androidx.databinding.ObservableBoolean isLogin = mIsLogin;
        androidx.recyclerview.widget.RecyclerView.Adapter recyclerAdapter3 = mRecyclerAdapter3;
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString tempText = mTempText;
        androidx.databinding.ObservableBoolean qrCodeBtnShowFlag = mQrCodeBtnShowFlag;
        androidx.databinding.ObservableBoolean connectBtnShowFlag = mConnectBtnShowFlag;
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString qrCode = mQrCode;
        androidx.databinding.ObservableBoolean devBind = mDevBind;
        androidx.recyclerview.widget.RecyclerView.Adapter recyclerAdapter2 = mRecyclerAdapter2;
        androidx.databinding.ObservableInt listCount = mListCount;
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.CustomRecyclerView.RecyclerItemClickListener itemClickListener = mItemClickListener;
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString btnText = mBtnText;
        androidx.databinding.ObservableBoolean stopScanTempBtnShowFlag = mStopScanTempBtnShowFlag;

        // These are the defaults when a block is skipped or its observable is null: null text and
        // false booleans. Each visibility value is applied only under the same mask that computes
        // it.
        java.lang.String devBindCliClickUnbindDeviceClickConnectDevice = null;
        boolean isLoginGetJavaLangObjectNull = false;
        int isLoginViewVISIBLEViewGONE = 0;
        java.lang.String tempTextJavaLangObjectNullTempTextGet = null;
        boolean qrCodeBtnShowFlagGet = false;
        int qrCodeBtnShowFlagViewVISIBLEViewGONE = 0;
        boolean connectBtnShowFlagGet = false;
        int connectBtnShowFlagViewVISIBLEViewGONE = 0;
        java.lang.String qrCodeJavaLangObjectNullQrCodeGet = null;
        int isLoginAndDevBindViewVISIBLEViewGONE = 0;
        boolean listCountInt0 = false;
        java.lang.String btnTextJavaLangObjectNullBtnTextGet = null;
        boolean stopScanTempBtnShowFlagGet = false;
        int stopScanTempBtnShowFlagViewVISIBLEViewGONE = 0;
        boolean devBindJavaLangObjectNull = false;

        // Mask 0x2021 covers isLogin, devBind and invalidate-all, because isLogin is needed both
        // for mboundView9 and for the combined isLogin && devBind visibility. A null isLogin reads
        // as false.
        if ((dirtyFlags & 0x2021L) != 0) {

                if (isLogin != null) {
                    // read isLogin.get()
                    isLoginGetJavaLangObjectNull = isLogin.get();
                }

            // The high bits set here and in later blocks record which branch a condition took.
            // Within this method only 0x20000000 is read back.
            if((dirtyFlags & 0x2001L) != 0) {
                if(isLoginGetJavaLangObjectNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            // 0x20000000 means isLogin is true. It later forces devBind to be read even when
            // devBind's own bit is clear.
            if((dirtyFlags & 0x2021L) != 0) {
                if(isLoginGetJavaLangObjectNull) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
            }

            // Computed only when isLogin or invalidate-all is dirty, since mboundView9 depends on
            // nothing else. A devBind change alone leaves it untouched.
            if((dirtyFlags & 0x2001L) != 0) {
                // read isLogin.get() ? View.VISIBLE : View.GONE
                isLoginViewVISIBLEViewGONE = ((isLoginGetJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // A null tempText leaves the text null, which clears mboundView4.
        if ((dirtyFlags & 0x2002L) != 0) {

                if (tempText != null) {
                    // read tempText.get()
                    tempTextJavaLangObjectNullTempTextGet = tempText.get();
                }
        }
        // A null qrCodeBtnShowFlag counts as false, so mboundView7 becomes GONE.
        // connectBtnShowFlag and stopScanTempBtnShowFlag below behave the same way.
        if ((dirtyFlags & 0x2004L) != 0) {

                if (qrCodeBtnShowFlag != null) {
                    // read qrCodeBtnShowFlag.get()
                    qrCodeBtnShowFlagGet = qrCodeBtnShowFlag.get();
                }

                if((dirtyFlags & 0x2004L) != 0) {
                    if(qrCodeBtnShowFlagGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }

                // read qrCodeBtnShowFlag.get() ? View.VISIBLE : View.GONE
                qrCodeBtnShowFlagViewVISIBLEViewGONE = ((qrCodeBtnShowFlagGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x2008L) != 0) {

                if (connectBtnShowFlag != null) {
                    // read connectBtnShowFlag.get()
                    connectBtnShowFlagGet = connectBtnShowFlag.get();
                }

                if((dirtyFlags & 0x2008L) != 0) {
                    if(connectBtnShowFlagGet) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }

                // read connectBtnShowFlag.get() ? View.VISIBLE : View.GONE
                connectBtnShowFlagViewVISIBLEViewGONE = ((connectBtnShowFlagGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // A null qrCode passes null to setQrImage.
        if ((dirtyFlags & 0x2010L) != 0) {

                if (qrCode != null) {
                    // read qrCode.get()
                    qrCodeJavaLangObjectNullQrCodeGet = qrCode.get();
                }
        }
        // devBind true gives "click unbind device", and false or null gives "click connect device"
        // for mboundView6.
        if ((dirtyFlags & 0x2020L) != 0) {

                if (devBind != null) {
                    // read devBind.get()
                    devBindJavaLangObjectNull = devBind.get();
                }

                if((dirtyFlags & 0x2020L) != 0) {
                    if(devBindJavaLangObjectNull) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }

                // read devBind.get() ? "click unbind device" : "click connect device"
                devBindCliClickUnbindDeviceClickConnectDevice = ((devBindJavaLangObjectNull) ? ("click unbind device") : ("click connect device"));
        }
        // A null listCount counts as 0. So null or get() == 0 gives true, making tvScanningState
        // VISIBLE, while get() == 3 gives false and GONE.
        if ((dirtyFlags & 0x2040L) != 0) {

                // read listCount.get() == 0
                listCountInt0 = ((listCount != null) ? (listCount.get()) : (0)) == 0;

                if((dirtyFlags & 0x2040L) != 0) {
                    if(listCountInt0) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
        }
        if ((dirtyFlags & 0x2080L) != 0) {

                if (btnText != null) {
                    // read btnText.get()
                    btnTextJavaLangObjectNullBtnTextGet = btnText.get();
                }
        }
        if ((dirtyFlags & 0x2100L) != 0) {

                if (stopScanTempBtnShowFlag != null) {
                    // read stopScanTempBtnShowFlag.get()
                    stopScanTempBtnShowFlagGet = stopScanTempBtnShowFlag.get();
                }

                if((dirtyFlags & 0x2100L) != 0) {
                    if(stopScanTempBtnShowFlagGet) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }

                // read stopScanTempBtnShowFlag.get() ? View.VISIBLE : View.GONE
                stopScanTempBtnShowFlagViewVISIBLEViewGONE = ((stopScanTempBtnShowFlagGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // isLogin is set: devBind is needed too, even when devBind itself was not dirty
        if ((dirtyFlags & 0x20000000L) != 0) {

                // When devBind was also dirty, this repeats the read from the 0x2020 block. When
                // only isLogin changed, this is the only read and supplies devBind for the
                // combined test.
                if (devBind != null) {
                    // read devBind.get()
                    devBindJavaLangObjectNull = devBind.get();
                }

                if((dirtyFlags & 0x2020L) != 0) {
                    if(devBindJavaLangObjectNull) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
        }
        // Works out isLogin && devBind by short-circuit. Example: with dirty 0x1, isLogin true and
        // devBind true, devBind is read at the 0x20000000 step and mboundView11 becomes VISIBLE.
        // With isLogin false, devBind is never read and mboundView11 goes GONE.
        if ((dirtyFlags & 0x2021L) != 0) {

                // read isLogin.get() && devBind.get()
                if (!isLoginGetJavaLangObjectNull) {
                    // This overwrite runs after mboundView6's text was chosen, so that text still
                    // reflects devBind alone.
                    devBindJavaLangObjectNull = false;
                }

                if((dirtyFlags & 0x2021L) != 0) {
                    if(devBindJavaLangObjectNull) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }

                // read isLogin.get() && devBind.get() ? View.VISIBLE : View.GONE
                isLoginAndDevBindViewVISIBLEViewGONE = ((devBindJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Each apply step uses the same mask that produced its value, so a view is written only
        // when one of its inputs or invalidate-all changed.
        if ((dirtyFlags & 0x2080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, btnTextJavaLangObjectNullBtnTextGet);
        }
        if ((dirtyFlags & 0x2800L) != 0) {

            com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.DataBindingHelper.setRecyclerAdapter(this.mboundView10, recyclerAdapter2);
        }
        if ((dirtyFlags & 0x2021L) != 0) {

            this.mboundView11.setVisibility(isLoginAndDevBindViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2400L) != 0) {

            com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.DataBindingHelper.setRecyclerAdapter(this.mboundView12, recyclerAdapter3);
        }
        // 0x3000 is the click-listener bit plus invalidate-all, so adapter changes never reset the
        // listener.
        if ((dirtyFlags & 0x3000L) != 0) {

            this.mboundView2.setOnItemClickListener(itemClickListener);
        }
        if ((dirtyFlags & 0x2200L) != 0) {

            com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.DataBindingHelper.setRecyclerAdapter(this.mboundView2, recyclerAdapter);
        }
        if ((dirtyFlags & 0x2002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, tempTextJavaLangObjectNullTempTextGet);
        }
        if ((dirtyFlags & 0x2100L) != 0) {

            this.mboundView5.setVisibility(stopScanTempBtnShowFlagViewVISIBLEViewGONE);
        }
        // Because mboundView6's text and visibility have separate masks, a devBind change updates
        // only the text and a connectBtnShowFlag change only the visibility.
        if ((dirtyFlags & 0x2020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, devBindCliClickUnbindDeviceClickConnectDevice);
        }
        if ((dirtyFlags & 0x2008L) != 0) {

            this.mboundView6.setVisibility(connectBtnShowFlagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2004L) != 0) {

            this.mboundView7.setVisibility(qrCodeBtnShowFlagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2010L) != 0) {

            com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.DataBindingHelper.setQrImage(this.mboundView8, qrCodeJavaLangObjectNullQrCodeGet);
        }
        if ((dirtyFlags & 0x2001L) != 0) {

            this.mboundView9.setVisibility(isLoginViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2040L) != 0) {

            // tvScanningState is shown only for an empty or missing count.
            this.tvScanningState.setVisibility(listCountInt0 ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isLogin
        flag 1 (0x2L): tempText
        flag 2 (0x4L): qrCodeBtnShowFlag
        flag 3 (0x8L): connectBtnShowFlag
        flag 4 (0x10L): qrCode
        flag 5 (0x20L): devBind
        flag 6 (0x40L): listCount
        flag 7 (0x80L): btnText
        flag 8 (0x100L): stopScanTempBtnShowFlag
        flag 9 (0x200L): recyclerAdapter
        flag 10 (0x400L): recyclerAdapter3
        flag 11 (0x800L): recyclerAdapter2
        flag 12 (0x1000L): itemClickListener
        flag 13 (0x2000L): invalidate all
    flag mapping end*/
}
