/*
 * Connects an account-setup screen's views to one AccInfo object and three ObservableString
 * values, in both directions. Setters and observer callbacks set bits in mDirtyFlags and then ask
 * for a rebind. executeBindings takes and clears those bits under the instance lock and pushes
 * only the changed values into the views. Three InverseBindingListener fields carry typed text
 * from the edit fields back into AccInfo, and they are attached as text watchers only on a full
 * pass. Every read and write of mDirtyFlags is synchronized on this.
 */
package com.privonex.health.hppatient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.R;

public class ActivitySetAccountBindingImpl extends ActivitySetAccountBinding {

    /**
     * There are no included layouts, so null is what mapBindings receives for include information.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the switchC view id to slot 8 of the bindings array, which the constructor hands to
        // the parent as its SwitchCompat; the other slots are not located through this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.switchC, 8);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView3;
    @NonNull
    private final android.widget.Button mboundView7;
    // Inverse Binding Event Handlers
    private InverseBindingListener textInputEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of accInfo.verificationCode
            //         is accInfo.setVerificationCode((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textInputEditText);
            // localize variables for thread safety
            // accInfo
            com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.AccInfo accInfo = mAccInfo;
            // accInfo != null
            boolean accInfoJavaLangObjectNull = false;



            accInfoJavaLangObjectNull = (accInfo) != (null);
            if (accInfoJavaLangObjectNull) {




                accInfo.setVerificationCode(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Follows the same pattern as the verification-code listener, writing the account field's text
     * into accInfo.setMobileNo.
     */
    private InverseBindingListener tieAccountandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of accInfo.mobileNo
            //         is accInfo.setMobileNo((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tieAccount);
            // localize variables for thread safety
            // accInfo
            com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.AccInfo accInfo = mAccInfo;
            // accInfo != null
            boolean accInfoJavaLangObjectNull = false;



            accInfoJavaLangObjectNull = (accInfo) != (null);
            if (accInfoJavaLangObjectNull) {




                accInfo.setMobileNo(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Follows the same pattern, writing the password field's text into accInfo.setPassword; none
     * of these listeners take effect until executeBindings attaches them on a pass with bit 0x10
     * set.
     */
    private InverseBindingListener tiePasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of accInfo.password
            //         is accInfo.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tiePassword);
            // localize variables for thread safety
            // accInfo
            com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.AccInfo accInfo = mAccInfo;
            // accInfo != null
            boolean accInfoJavaLangObjectNull = false;



            accInfoJavaLangObjectNull = (accInfo) != (null);
            if (accInfoJavaLangObjectNull) {




                accInfo.setPassword(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tilAccountError
        flag 1 (0x2L): accInfo
        flag 2 (0x4L): btnText
        flag 3 (0x8L): tilPasswordError
        flag 4 (0x10L): null
    flag mapping end*/

    public ActivitySetAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for a nine-slot array (indices 0 to 8), which the private constructor
        // below unpacks into typed view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivitySetAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the count of observable slots, matching registration indices 0 to 3 used by the
        // four setters. Slots 8, 4, 2, 6, 1 and 5 go to the parent's view fields, and slots 0, 3
        // and 7 are kept here as the root ScrollView, a second TextInputLayout and the Button.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.SwitchCompat) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Once mapping has found the views, their tags are no longer needed, so each bound view's
        // tag is set to null.
        this.mboundView0.setTag(null);
        this.mboundView3 = (com.google.android.material.textfield.TextInputLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (android.widget.Button) bindings[7];
        this.mboundView7.setTag(null);
        this.textInputEditText.setTag(null);
        this.tieAccount.setTag(null);
        this.tiePassword.setTag(null);
        this.tilAccount.setTag(null);
        this.tilPassword.setTag(null);
        // Records this binding on the root view.
        setRootTag(root);
        // Schedules the first full pass, so every view gets its initial value and the text
        // watchers get attached.
        invalidateAll();
    }

    /**
     * Overwrites mDirtyFlags with 0x10 alone instead of OR-ing it in. Every mask tested in
     * executeBindings includes 0x10, so this one bit makes the next pass read every variable,
     * rewrite every view and reattach the three watchers. The constructor calls this, so the
     * field's all-ones starting value is replaced before any pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        // tilAccountError
        if (48 == variableId) {
            setTilAccountError((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        // accInfo
        else if (2 == variableId) {
            setAccInfo((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.AccInfo) variable);
        }
        // btnText
        else if (3 == variableId) {
            setBtnText((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        // tilPasswordError
        else if (49 == variableId) {
            setTilPasswordError((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each of the four setters follows one order: move the observer registration at its slot (0 to
     * 3) so changes on the new object reach onFieldChange, store the field, set its dirty bit,
     * notify listeners, then request a rebind. For example, setBtnText sets 0x4, and the next pass
     * rewrites only the button text, because only the 0x14 masks match.
     */
    @Override
    public void setTilAccountError(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString TilAccountError) {
        updateRegistration(0, TilAccountError);
        this.mTilAccountError = TilAccountError;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Override
    public void setAccInfo(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.AccInfo AccInfo) {
        updateRegistration(1, AccInfo);
        this.mAccInfo = AccInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setBtnText(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString BtnText) {
        updateRegistration(2, BtnText);
        this.mBtnText = BtnText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setTilPasswordError(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString TilPasswordError) {
        updateRegistration(3, TilPasswordError);
        this.mTilPasswordError = TilPasswordError;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTilAccountError((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
            case 1 :
                return onChangeAccInfo((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.AccInfo) object, fieldId);
            case 2 :
                return onChangeBtnText((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
            case 3 :
                return onChangeTilPasswordError((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTilAccountError(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString TilAccountError, int fieldId) {
        // 0 = whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * AccInfo changes reported with a specific non-zero field id are ignored too, so only a
     * whole-object notification refreshes the three text fields.
     */
    private boolean onChangeAccInfo(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.AccInfo AccInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBtnText(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString BtnText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTilPasswordError(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString TilPasswordError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // tilAccountError
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString tilAccountError = mTilAccountError;
        // tilAccountError.get()
        java.lang.String tilAccountErrorJavaLangObjectNullGet = null;
        // accInfo
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.AccInfo accInfo = mAccInfo;
        // btnText
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString btnText = mBtnText;
        // tilPasswordError
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString tilPasswordError = mTilPasswordError;
        // accInfo != null
        boolean accInfoJavaLangObjectNull = false;
        // btnText != null
        boolean btnTextJavaLangObjectNull = false;
        // tilPasswordError.get()
        java.lang.String tilPasswordErrorJavaLangObjectNullGet = null;
        // accInfo.verificationCode
        java.lang.String accInfoVerificationCode = null;
        // accInfo.mobileNo
        java.lang.String accInfoMobileNo = null;
        // accInfo.password
        java.lang.String accInfoPassword = null;
        // btnText.get()
        java.lang.String btnTextJavaLangObjectNullGet = null;



        // Mask 0x11 is the tilAccountError bit plus the full-pass bit. A null ObservableString
        // leaves the error string null, and that null is what gets passed to setError below.
        if ((dirtyFlags & 0x11L) != 0) {



                if (tilAccountError != null) {
                    // read tilAccountError.get()
                    tilAccountErrorJavaLangObjectNullGet = tilAccountError.get();
                }
        }
        // When accInfo is null, all three strings stay null and the three text fields are set with
        // null below.
        if ((dirtyFlags & 0x12L) != 0) {



                // read accInfo != null
                accInfoJavaLangObjectNull = (accInfo) != (null);
                if (accInfoJavaLangObjectNull) {




                    accInfoVerificationCode = accInfo.getVerificationCode();
                    accInfoMobileNo = accInfo.getMobileNo();
                    accInfoPassword = accInfo.getPassword();
                }
        }
        if ((dirtyFlags & 0x14L) != 0) {



                // read btnText != null
                btnTextJavaLangObjectNull = (btnText) != (null);
                if (btnTextJavaLangObjectNull) {




                    btnTextJavaLangObjectNullGet = btnText.get();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {



                if (tilPasswordError != null) {
                    // read tilPasswordError.get()
                    tilPasswordErrorJavaLangObjectNullGet = tilPasswordError.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView3.setError(tilPasswordErrorJavaLangObjectNullGet);
            this.tilPassword.setError(tilPasswordErrorJavaLangObjectNullGet);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, btnTextJavaLangObjectNullGet);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textInputEditText, accInfoVerificationCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tieAccount, accInfoMobileNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tiePassword, accInfoPassword);
        }
        // Only a full pass attaches the watchers that connect the three edit fields to the inverse
        // listeners above; later partial passes leave them in place.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textInputEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textInputEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tieAccount, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tieAccountandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tiePassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tiePasswordandroidTextAttrChanged);
        }
        // The account error is written last, guarded by the same 0x11 mask used when it was read.
        if ((dirtyFlags & 0x11L) != 0) {

            this.tilAccount.setError(tilAccountErrorJavaLangObjectNullGet);
        }
    }
}
