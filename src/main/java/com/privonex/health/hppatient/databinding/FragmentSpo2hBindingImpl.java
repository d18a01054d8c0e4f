/*
 * Binds the SpO2 measurement screen: it turns an SpO2 model's value and hr readings into formatted
 * text for two text views, and points the measure button at the fragment's clickMeasure. Setters
 * and observable callbacks only set bits in a dirty mask and request a rebind. executeBindings
 * later takes and clears that mask under the object lock, then updates just the views whose bits
 * are set. The model is observed through local field slot 0, so its property notifications reach
 * onChangeModel, which maps them onto the same bits. The click listener stub is created once and
 * reused; later binds only swap the fragment it calls.
 */
package com.privonex.health.hppatient.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.R;

public class FragmentSpo2hBindingImpl extends FragmentSpo2hBinding {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has none to expand.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots in the bindings array for slots 4 to 12. Slots 0 to 3 (the root,
        // the two value texts and the measure button) have no entry here, and those are the views
        // whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.oxWave, 4);
        sViewsWithIds.put(R.id.imgOxygen, 5);
        sViewsWithIds.put(R.id.imgHeartRate, 6);
        sViewsWithIds.put(R.id.txtTitile, 7);
        sViewsWithIds.put(R.id.progressBar, 8);
        sViewsWithIds.put(R.id.txtSPOHead, 9);
        sViewsWithIds.put(R.id.txtRatesHead, 10);
        sViewsWithIds.put(R.id.txtTab, 11);
        sViewsWithIds.put(R.id.relContinue, 12);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Created on the first bind that has a non-null content, then re-targeted through setValue on
     * later binds instead of being rebuilt.
     */
    private com.privonex.health.hppatient.databinding.FragmentSpo2hBindingImpl.OnClickListenerImpl mContentClickMeasureAndroidViewViewOnClickListener;
    /**
     * Bit layout: 0x1 model replaced or wholly changed, 0x2 showUpload, 0x4 irProgress, 0x8
     * redProgress, 0x10 content, 0x20 model field 50, 0x40 model field 15, 0x80 refresh
     * everything. It starts at -1 so every bit is pending until the constructor narrows it to
     * 0x80.
     */
    private long mDirtyFlags = -1L;

    public FragmentSpo2hBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the slot count (indexes 0 to 12), which matches the highest index in sViewsWithIds
        // and the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentSpo2hBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots, one for each case 0 to 3 in onFieldChange. Each
        // view is pulled out of the array by its slot and passed in the order the parent
        // constructor takes them.
        super(bindingComponent, root, 4
                , (android.widget.Button) bindings[3]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[5]
                , (com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.OxWaveView) bindings[4]
                , (android.widget.ProgressBar) bindings[8]
                , (android.widget.Button) bindings[12]
                , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[10]
                , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[2]
                , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[9]
                , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[1]
                , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[11]
                , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[7]
        );
        // The tag is cleared once the view has been captured, so it no longer carries a binding
        // tag.
        this.btnMeasure.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtRatesValue.setTag(null);
        this.txtSPOValue.setTag(null);
        // Stores this binding on the root view, so the binding can be found again from the view.
        setRootTag(root);
        // Forces a full first pass, so both texts and the button listener get set even before any
        // variable is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x80 alone is enough, because every mask that executeBindings tests (0xe1,
            // 0xc1, 0xa1, 0x90) contains it.
            mDirtyFlags = 0x80L;
        }
        // Schedules executeBindings rather than running it at once, so several changes in a row
        // collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including 0x2, 0x4 and 0x8, which no view in this
            // layout reads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Dispatches on the variable id. An id not listed here returns false, meaning the variable
        // does not belong to this layout. Each cast is unchecked, so a value of the wrong type
        // throws ClassCastException.
        if (28 == variableId) {
            setModel((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.SpO2) variable);
        } else if (6 == variableId) {
            setContent((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment) variable);
        } else if (43 == variableId) {
            setShowUpload((androidx.databinding.ObservableBoolean) variable);
        } else if (18 == variableId) {
            setIrProgress((androidx.databinding.ObservableInt) variable);
        } else if (41 == variableId) {
            setRedProgress((androidx.databinding.ObservableInt) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.SpO2 Model) {
        // Registers before storing. This moves the slot-0 observer from the old model to the new
        // one, so later property changes on the model reach onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            // 0x1 is in both 0xc1 and 0xa1, so a new model reformats both the hr and the value
            // text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setContent(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment Content) {
        this.mContent = Content;
        synchronized (this) {
            // 0x10 appears only in the 0x90 mask, so a new content rebuilds just the button
            // listener and leaves the texts alone.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setShowUpload(@Nullable androidx.databinding.ObservableBoolean ShowUpload) {
        // Only stores the reference. It registers no observer, sets no dirty bit and asks for no
        // rebind, and the same holds for the two progress setters below.
        this.mShowUpload = ShowUpload;
    }
    @Override
    public void setIrProgress(@Nullable androidx.databinding.ObservableInt IrProgress) {
        this.mIrProgress = IrProgress;
    }
    @Override
    public void setRedProgress(@Nullable androidx.databinding.ObservableInt RedProgress) {
        this.mRedProgress = RedProgress;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; in this class only setModel
        // registers, at slot 0. Returning true tells the base class the change needs a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeModel((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.SpO2) object, fieldId);
            case 1:
                return onChangeShowUpload((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onChangeIrProgress((androidx.databinding.ObservableInt) object, fieldId);
            case 3:
                return onChangeRedProgress((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.SpO2 Model, int fieldId) {
        // Field id 0 means the whole object changed, so it gets the same bit as replacing the
        // model.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 50) {
            // Example: the model notifies field 50 and sets 0x20. In executeBindings, 0x20 & 0xe1
            // and 0x20 & 0xa1 are non-zero but 0x20 & 0xc1 is zero, so only txtSPOValue is
            // reformatted.
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 15) {
            // Field 15 sets 0x40. That bit is in 0xc1 but not in 0xa1, so only txtRatesValue is
            // reformatted.
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // Any other field id leaves the mask untouched and returns false, so no rebind follows.
        return false;
    }
    private boolean onChangeShowUpload(androidx.databinding.ObservableBoolean ShowUpload, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIrProgress(androidx.databinding.ObservableInt IrProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRedProgress(androidx.databinding.ObservableInt RedProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and zeroed in one locked step. A change that arrives while the views
        // are being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read into locals once, so the whole pass works on one model and one
        // content even if a setter runs at the same time.
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.SpO2 model = mModel;
        int modelHr = 0;
        java.lang.String stringFormatTxtRatesValueAndroidStringHrValueModelHr = null;
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment content = mContent;
        java.lang.String stringFormatTxtSPOValueAndroidStringSpo2hValueModelValue = null;
        int modelValue = 0;
        android.view.View.OnClickListener contentClickMeasureAndroidViewView = null;

        // The outer gate 0xe1 is the union of 0xc1 (hr text) and 0xa1 (value text).
        if ((dirtyFlags & 0xe1L) != 0) {


                if ((dirtyFlags & 0xc1L) != 0) {

                        // When the model is null, modelHr stays 0 and the text is still formatted
                        // with 0 rather than left unchanged.
                        if (model != null) {
                            // read model.hr
                            modelHr = model.getHr();
                        }

                        // read String.format(txtRatesValue.getResources().getString(R.string.hr_value), model.hr)
                        stringFormatTxtRatesValueAndroidStringHrValueModelHr = java.lang.String.format(txtRatesValue.getResources().getString(R.string.hr_value), modelHr);
                }
            // 0xa1 covers a full refresh, a field-50 change and a model replacement.
            if ((dirtyFlags & 0xa1L) != 0) {


                if (model != null) {
                    // read model.value
                    modelValue = model.getValue();
                }

                if ((dirtyFlags & 0xa1L) != 0) {

                        // read String.format(txtSPOValue.getResources().getString(R.string.spo2h_value), model.value)
                        stringFormatTxtSPOValueAndroidStringSpo2hValueModelValue = java.lang.String.format(txtSPOValue.getResources().getString(R.string.spo2h_value), modelValue);
                }
            }
        }
        // The listener is built only for a non-null content. When content is null, the local stays
        // null.
        if ((dirtyFlags & 0x90L) != 0 && content != null) {

                // read content::clickMeasure
                contentClickMeasureAndroidViewView = (((mContentClickMeasureAndroidViewViewOnClickListener == null) ? (mContentClickMeasureAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mContentClickMeasureAndroidViewViewOnClickListener).setValue(content));
        }
        // Same mask but without the null check, so a null content clears the button's listener
        // instead of keeping the old one.
        if ((dirtyFlags & 0x90L) != 0) {

            this.btnMeasure.setOnClickListener(contentClickMeasureAndroidViewView);
        }
        // Only runs when the hr string was recomputed above, so the text is never set to a stale
        // or null value from a skipped branch.
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtRatesValue, stringFormatTxtRatesValueAndroidStringHrValueModelHr);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtSPOValue, stringFormatTxtSPOValueAndroidStringSpo2hValueModelValue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The fragment that clicks are forwarded to. It is replaced on each bind through setValue.
         */
        private com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment value;
        public OnClickListenerImpl setValue(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment value) {
            this.value = value;
            // Returns null for a null target, so the caller installs no listener rather than one
            // that would call through null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Hands the clicked view on to the fragment's clickMeasure.
            this.value.clickMeasure(arg0);
        }
    }
}
