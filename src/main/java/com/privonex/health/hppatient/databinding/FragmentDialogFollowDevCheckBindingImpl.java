/*
 * Binds a dialog layout holding a text view, a text input field and a button to four variables: an
 * account string, a click listener, a verification-code helper and a text watcher. Each setter
 * stores its value, sets one bit in mDirtyFlags and asks for a rebind. executeBindings later reads
 * and clears those bits and updates only the views whose inputs changed. The helper is also
 * registered as an observed object, so its own change events set the same bit through
 * onFieldChange. Every read and write of the flags happens while holding the binding's own lock.
 */
package com.privonex.health.hppatient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.R;

public class FragmentDialogFollowDevCheckBindingImpl extends FragmentDialogFollowDevCheckBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the text input layout is looked up by id, and it goes into slot 4 of the bindings
        // array; slots 0 to 3 are the other views cast in the constructor.
        sViewsWithIds.put(R.id.til_user_name, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.Button mboundView3;

    public FragmentDialogFollowDevCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five is one past the highest slot index used below (0 to 4), so every cast in the
        // private constructor finds its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentDialogFollowDevCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; only slot 0, which setVerification
        // registers, is used.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.tieUserName.setTag(null);
        setRootTag(root);
        // Starting with the 0x10 bit forces the first executeBindings to set every view, because
        // each mask tested there includes 0x10.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces any pending bits with 0x10, which on its
                // own already passes every mask in executeBindings.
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
        // Dispatches numeric variable ids to setters. An unknown id returns false and stores
        // nothing, while a value of the wrong type makes the cast throw ClassCastException.
        if (1 == variableId) {
            setAcc((java.lang.String) variable);
        }
        else if (52 == variableId) {
            setVerificationCodeListener((android.view.View.OnClickListener) variable);
        }
        else if (51 == variableId) {
            setVerification((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.utils.GetVerificationCodeUtil) variable);
        }
        else if (47 == variableId) {
            setTextChangeListener((android.text.TextWatcher) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAcc(@Nullable java.lang.String Acc) {
        this.mAcc = Acc;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setVerificationCodeListener(@Nullable android.view.View.OnClickListener VerificationCodeListener) {
        this.mVerificationCodeListener = VerificationCodeListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    public void setVerification(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.utils.GetVerificationCodeUtil Verification) {
        // Moves the observation in local slot 0 to the new helper, so property-change events from
        // it reach onFieldChange with localFieldId 0.
        updateRegistration(0, Verification);
        this.mVerification = Verification;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public void setTextChangeListener(@Nullable android.text.TextWatcher TextChangeListener) {
        this.mTextChangeListener = TextChangeListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVerification((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.utils.GetVerificationCodeUtil) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVerification(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.utils.GetVerificationCodeUtil Verification, int fieldId) {
        // Only field id 0 marks the helper dirty. A change reported with any other id returns
        // false and triggers no rebind.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a setter called while views are
            // being updated sets fresh bits for another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final java.lang.String acc = mAcc;
        final android.view.View.OnClickListener verificationCodeListener = mVerificationCodeListener;
        final com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.utils.GetVerificationCodeUtil verification = mVerification;
        final android.text.TextWatcher textChangeListener = mTextChangeListener;
        java.lang.String androidTextTextViewAndroidStringVerification_ask_for_verify_codeMboundView1AndroidStringAcc = null;
        boolean verificationBtnEnableMboundView3Enabled = false;
        java.lang.String verificationBtnTextMboundView3AndroidTextString = null;

        // 0x12 covers the acc bit and the full-refresh bit. For example, after setAcc alone the
        // flags are 0x2, and 0x2 & 0x12 = 0x2, so only the prompt text is rebuilt.
        if ((dirtyFlags & 0x12L) != 0) {
                    // read mboundView1.getResources().getString(R.string.ask_for_verify_code)
                    androidTextTextViewAndroidStringVerification_ask_for_verify_codeMboundView1AndroidStringAcc = java.lang.String.format(mboundView1.getResources().getString(R.string.ask_for_verify_code), acc);
        }
        if ((dirtyFlags & 0x11L) != 0) {
                // With no helper set, the button ends up disabled and gets null text.
                if (verification != null) {
                    // read verification.isBtnEnable()
                    verificationBtnEnableMboundView3Enabled = verification.isBtnEnable();
                    // read verification.getBtnText()
                    verificationBtnTextMboundView3AndroidTextString = verification.getBtnText();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x12L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, androidTextTextViewAndroidStringVerification_ask_for_verify_codeMboundView1AndroidStringAcc);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.mboundView3.setEnabled(verificationBtnEnableMboundView3Enabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, verificationBtnTextMboundView3AndroidTextString);
        }
        // Each listener is applied only when its own bit or the full-refresh bit is set, so a
        // change to the account does not re-attach either listener.
        if ((dirtyFlags & 0x14L) != 0) {
            com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.DataBindingHelper.setOnViewClick(this.mboundView3, verificationCodeListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.DataBindingHelper.addTextChangeListener(this.tieUserName, textChangeListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): verification
        flag 1 (0x2L): acc
        flag 2 (0x4L): verificationCodeListener
        flag 3 (0x8L): textChangeListener
        flag 4 (0x10L): null
    flag mapping end*/
}
