/*
 * Binds the fragment_spo2hr layout. Two text views show the SpO2 model's value and hr through
 * format strings, the measure button and an upload button call back into the fragment, and the
 * upload button is shown or hidden from the showUpload flag. The model and showUpload are observed
 * in slots 0 and 1. Their changes, like the setters, only set bits in a dirty mask and ask for a
 * rebind. executeBindings later takes and clears that mask and refreshes only the views whose bits
 * are set, and two reusable listener stubs forward clicks to the fragment.
 */
package com.privonex.health.hppatient.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.R;

public class FragmentSpo2hrBindingImpl extends FragmentSpo2hrBinding {

    /**
     * Null because the layout has no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Only oxWave is found through an id, at slot 5. Slots 0 to 4 are the root, the two texts,
        // the measure button and the upload button, whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.oxWave, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.Button mboundView4;
    /**
     * Each callback has its own cached stub, which is re-targeted on each bind instead of
     * recreated.
     */
    private com.privonex.health.hppatient.databinding.FragmentSpo2hrBindingImpl.OnClickListenerImpl mContentClickUploadDataAndroidViewViewOnClickListener;
    private com.privonex.health.hppatient.databinding.FragmentSpo2hrBindingImpl.OnClickListenerImpl1 mContentClickMeasureAndroidViewViewOnClickListener;
    /**
     * Bits: 0x1 model, 0x2 showUpload, 0x4 irProgress, 0x8 redProgress, 0x10 content, 0x20 and
     * 0x40 model fields 50 and 15, 0x80 full refresh. It starts at -1 so everything is pending
     * before the constructor sets 0x80.
     */
    private long mDirtyFlags = -1L;

    public FragmentSpo2hrBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indexes 0 to 5, with oxWave at the highest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentSpo2hrBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observable slots match cases 0 to 3 in onFieldChange. btnMeasure comes from slot 3 and
        // oxWave from slot 5.
        super(bindingComponent, root, 4
                , (android.widget.Button) bindings[3]
                , (com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.OxWaveView) bindings[5]
        );
        this.btnMeasure.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView1 receives the formatted SpO2 value and mboundView2 the formatted hr.
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        // The upload button at slot 4 gets both a click listener and a visibility from showUpload.
        this.mboundView4 = (Button) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Forces a full first pass, so the texts, listeners and visibility are set before any
        // variable arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every mask tested later (0xe1, 0xc1, 0xa1, 0x90, 0x82), so this one
            // bit refreshes all views.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids return false. The casts are unchecked, so a value of the wrong type throws
        // ClassCastException.
        boolean variableSet = true;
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
        // Re-registers slot 0 on the new model before storing it, so its property notifications
        // reach onChangeModel.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setContent(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment Content) {
        this.mContent = Content;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setShowUpload(@Nullable androidx.databinding.ObservableBoolean ShowUpload) {
        // Registers slot 1 so that toggling the ObservableBoolean later reaches
        // onChangeShowUpload. For example, calling set(false) sets 0x2, the 0x82 test then passes,
        // and the upload button becomes GONE.
        updateRegistration(1, ShowUpload);
        this.mShowUpload = ShowUpload;
        synchronized (this) {
            // 0x2 is only in the 0x82 mask, so only the upload button's visibility is recomputed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setIrProgress(@Nullable androidx.databinding.ObservableInt IrProgress) {
        // Only stores the reference, with no observer, dirty bit or rebind; the red progress
        // setter below behaves the same way.
        this.mIrProgress = IrProgress;
    }
    @Override
    public void setRedProgress(@Nullable androidx.databinding.ObservableInt RedProgress) {
        this.mRedProgress = RedProgress;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by the slot each object was registered in. Returning true makes the base class
        // request a rebind.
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
        // Field id 0 means every property changed, treated like replacing the model.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 50) {
            // A field-50 change sets 0x20, which only 0xe1 and 0xa1 contain, so only mboundView1
            // is reformatted.
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 15) {
            // A field-15 change sets 0x40, which only 0xe1 and 0xc1 contain, so only mboundView2
            // is reformatted.
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowUpload(androidx.databinding.ObservableBoolean ShowUpload, int fieldId) {
        // ObservableBoolean reports its changes with field id 0, so this is the path a set call
        // takes.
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
        // The mask is copied and cleared under the lock, so changes arriving mid-pass set new bits
        // and schedule another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.SpO2 model = mModel;
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment content = mContent;
        androidx.databinding.ObservableBoolean showUpload = mShowUpload;
        int modelHr = 0;
        java.lang.String mboundView2AndroidStringHrValueModelHr = null;
        java.lang.String mboundView1AndroidStringSpo2hValueModelValue = null;
        int modelValue = 0;
        boolean showUploadGet = false;
        int showUploadViewVisibleViewGone = 0;
        android.view.View.OnClickListener contentUploadDataAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener contentClickMeasureAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0xe1L) != 0) {


                if ((dirtyFlags & 0xc1L) != 0) {

                        // A null model leaves modelHr and modelValue at 0, which are still
                        // formatted into the texts.
                        if (model != null) {
                            // read model.hr
                            modelHr = model.getHr();
                        }

                        // read String.format(mboundView2.getResources().getString(R.string.hr_value), model.hr)
                        mboundView2AndroidStringHrValueModelHr = java.lang.String.format(mboundView2.getResources().getString(R.string.hr_value), modelHr);
                }
            if ((dirtyFlags & 0xa1L) != 0) {


                if (model != null) {
                    // read model.value
                    modelValue = model.getValue();
                }

                if ((dirtyFlags & 0xa1L) != 0) {

                        // read String.format(mboundView1.getResources().getString(R.string.spo2h_value), model.value)
                        mboundView1AndroidStringSpo2hValueModelValue = java.lang.String.format(mboundView1.getResources().getString(R.string.spo2h_value), modelValue);
                }
            }
        }
        // Both listeners are built together from the same content. A null content leaves both
        // null, and both buttons then lose their listeners below.
        if ((dirtyFlags & 0x90L) != 0 && content != null) {

                // read content::clickUploadData
                contentUploadDataAndroidViewViewOnClickListener = (((mContentClickUploadDataAndroidViewViewOnClickListener == null) ? (mContentClickUploadDataAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mContentClickUploadDataAndroidViewViewOnClickListener).setValue(content));
            // read content::clickMeasure
            contentClickMeasureAndroidViewViewOnClickListener = (((mContentClickMeasureAndroidViewViewOnClickListener == null) ? (mContentClickMeasureAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mContentClickMeasureAndroidViewViewOnClickListener).setValue(content));
        }
        if ((dirtyFlags & 0x82L) != 0) {

                // A null showUpload leaves showUploadGet false, so the upload button ends up GONE.
                if (showUpload != null) {
                    // read showUpload.get()
                    showUploadGet = showUpload.get();
                }
                if((dirtyFlags & 0x82L) != 0) {
                    if(showUploadGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read showUpload.get() ? View.VISIBLE : View.GONE
                    showUploadViewVisibleViewGone = ((showUploadGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Both listeners are replaced under one mask, because a new content affects both.
        if ((dirtyFlags & 0x90L) != 0) {

            this.btnMeasure.setOnClickListener(contentClickMeasureAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(contentUploadDataAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, mboundView1AndroidStringSpo2hValueModelValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mboundView2AndroidStringHrValueModelHr);
        }
        // Visibility is applied only when showUpload was replaced or changed, or on a full
        // refresh.
        if ((dirtyFlags & 0x82L) != 0) {

            this.mboundView4.setVisibility(showUploadViewVisibleViewGone);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Target of the upload button; replaced through setValue on each bind.
         */
        private com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment value;
        public OnClickListenerImpl setValue(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment value) {
            this.value = value;
            // A null target yields a null listener, so no click handler is installed.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the fragment's clickUploadData.
            this.value.clickUploadData(arg0);
        }
    }
    /**
     * A separate stub class for the measure button, because each stub forwards to exactly one
     * fragment method.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment value;
        public OnClickListenerImpl1 setValue(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment value) {
            this.value = value;
            // Returns null for a null target, the same rule as the upload stub.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the fragment's clickMeasure.
            this.value.clickMeasure(arg0);
        }
    }
}
