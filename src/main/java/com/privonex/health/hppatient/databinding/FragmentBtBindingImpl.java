/*
 * Connects the measurement screen's variables to its views. Each observable setter registers its
 * object in a slot, sets a dirty bit and requests a rebind, and onFieldChange sets the same bit
 * when a registered observable changes. executeBindings then takes and clears the bits under the
 * lock and reruns only the groups whose bits are set: the text and unit group, and the
 * click-listener group.
 */
package com.privonex.health.hppatient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.Bt;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment;

/**
 * Binding of fragment_bt: the reading (modelvalue, Celsius) goes to the view tagged binding_1,
 * its Fahrenheit value to txtF (binding_3); isUnitF shows one of the two; btnMeasure (binding_2)
 * calls content.clickMeasure. Slots as in the sibling bindings: 0 to 3 bound views, 4 to 8 the
 * other views with ids.
 */
public class FragmentBtBindingImpl extends FragmentBtBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with ids but no binding expressions get fixed slots after the four tagged views,
        // so the base constructor can read them from the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.txtTab, 5);
        sViewsWithIds.put(R.id.relContinue, 6);
        sViewsWithIds.put(R.id.switchUnit, 7);
    }
    // views
    @NonNull
    private final android.view.ViewGroup mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // values
    private OnClickListenerImpl mContentClickListener;

    public FragmentBtBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 to 3 for tagged views and 4 to 7 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentBtBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Observable slots: 0 model, 1 showUpload, 2 isUnitF, 3 modelvalue.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[2]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.Button) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[5]
            );
        this.btnMeasure.setTag(null);
        this.txtF.setTag(null);
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 belongs to no variable, but it is part of both masks tested in executeBindings,
            // 0x2c and 0x30, so a full invalidation reruns every group.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, so the caller can tell the
        // variable was not taken.
        boolean variableSet = true;
        // Ids from BR: 28 model, 6 content, 43 showUpload, 21 isUnitF, 29 modelvalue.
        if (28 == variableId) {
            setModel((Bt) variable);
        } else if (6 == variableId) {
            setContent((MeasureFragment) variable);
        } else if (43 == variableId) {
            setShowUpload((ObservableBoolean) variable);
        } else if (21 == variableId) {
            setIsUnitF((ObservableBoolean) variable);
        } else if (29 == variableId) {
            setModelvalue((ObservableString) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable Bt Model) {
        // The reading reaches the views through modelvalue, so the model itself is not observed.
        this.mModel = Model;
    }

    @Override
    public void setContent(@Nullable MeasureFragment Content) {
        // Flag 0x10 is tested only by the click group, so a new content rebinds the listener but
        // not the texts.
        this.mContent = Content;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setShowUpload(@Nullable ObservableBoolean ShowUpload) {
        this.mShowUpload = ShowUpload;
    }

    @Override
    public void setIsUnitF(@Nullable ObservableBoolean IsUnitF) {
        // Moves the slot-2 observer from the previous object to this one, so later changes of the
        // new ObservableBoolean reach onFieldChange with localFieldId 2. Passing null just clears
        // the slot.
        updateRegistration(2, IsUnitF);
        this.mIsUnitF = IsUnitF;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setModelvalue(@Nullable ObservableString Modelvalue) {
        updateRegistration(3, Modelvalue);
        this.mModelvalue = Modelvalue;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        long flag;
        // Each slot maps to the bit 1 << slot, matching the flag table at the end of the class.
        switch (localFieldId) {
            case 0:
                flag = 0x1L;
                break;
            case 1:
                flag = 0x2L;
                break;
            case 2:
                flag = 0x4L;
                break;
            case 3:
                flag = 0x8L;
                break;
            default:
                return false;
        }
        // Only field id 0, which ObservableBoolean reports from set, marks the slot dirty.
        // Returning true makes the base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are read and cleared together under the lock, so a change arriving during the
        // pass sets new bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MeasureFragment content = mContent;
        ObservableBoolean isUnitF = mIsUnitF;
        ObservableString modelvalue = mModelvalue;

        // For example, setIsUnitF alone sets 0x4, which meets 0x2c but not 0x30, so only this
        // block runs.
        if ((dirtyFlags & 0x2cL) != 0) {
            // A null holder or a null value both give an empty string, and an empty Celsius value
            // skips the conversion, leaving txtF empty.
            String celsius = modelvalue != null && modelvalue.get() != null ? modelvalue.get() : "";
            String fahrenheit = celsius.isEmpty() ? "" : Utils.convertFromCelsius(celsius);
            // Without an isUnitF holder the Celsius view is shown. When it is true, mboundView1 is
            // GONE and txtF is VISIBLE.
            boolean showF = isUnitF != null && isUnitF.get();
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, celsius);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtF, fahrenheit);
            this.mboundView1.setVisibility(showF ? View.GONE : View.VISIBLE);
            this.txtF.setVisibility(showF ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            OnClickListenerImpl listener = null;
            if (content != null) {
                // One listener instance is kept and reused across passes, and only its target
                // fragment is replaced.
                listener = mContentClickListener == null ? (mContentClickListener = new OnClickListenerImpl()) : mContentClickListener;
                listener = listener.setValue(content);
            }
            // With no content the listener is null, which removes any earlier click handler from
            // btnMeasure.
            this.btnMeasure.setOnClickListener(listener);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): showUpload
        flag 2 (0x4L): isUnitF
        flag 3 (0x8L): modelvalue
        flag 4 (0x10L): content
        flag 5 (0x20L): null
    flag mapping end*/

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private MeasureFragment value;

        public OnClickListenerImpl setValue(MeasureFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the caller clear the button's listener
            // instead of installing one with no target.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.clickMeasure(arg0);
        }
    }
}
