/*
 * Connects a Bp model and a MeasureFragment to an inflated layout of eight mapped views. The
 * constructor caches the root and three text views and calls invalidateAll so the first pass binds
 * everything. Each setter stores its value, ORs a bit into mDirtyFlags and requests a rebind;
 * onFieldChange sets the same bits when an observed Bp reports a change. executeBindings takes and
 * clears the flags under a lock, then uses bit masks to decide whether to reformat the three
 * readings into text or to rewire the measure button's click to the fragment.
 */
package com.privonex.health.hppatient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.Bp;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment;

public class FragmentBpBindingImpl extends FragmentBpBinding   {

    /**
     * Null means the layout pulls in no included layouts that need bindings of their own.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that have an id but no binding
     * expression, so mapBindings can still place them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 5 to 7 follow the bound views in slots 0 to 4, which mapBindings places without
        // this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 5);
        sViewsWithIds.put(R.id.txtTab, 6);
        sViewsWithIds.put(R.id.relContinue, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Shows the sbp text; mboundView2 shows the dbp text and mboundView3 the hr text, all set in
     * executeBindings.
     */
    @NonNull
    private final com.privonex.health.hppatient.customview.textview.TextViewBase mboundView1;
    @NonNull
    private final com.privonex.health.hppatient.customview.textview.TextViewBase mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // values
    private OnClickListenerImpl mContentClickListener;

    /**
     * The 8 is the size of the bindings array: indexes 0 to 4 hold the root, three text views and
     * the measure button, and indexes 5 to 7 hold the views listed in sViewsWithIds.
     */
    public FragmentBpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentBpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable slots, which onFieldChange treats as 0 for the model and 1
        // for showUpload; array indexes must match the ones mapBindings filled.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[4]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.Button) bindings[7]
            , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[6]
            );
        // Clears the tag each view carried for mapping, now that the view is held in a field.
        this.btnMeasure.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Attaches this binding to the root view so the root can later be mapped back to it.
        setRootTag(root);
        // Must come last, after every field is assigned, because the rebind it schedules reads
        // those fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the catch-all bit, and it is part of both masks in executeBindings: 0x8 &
                // 0x9 and 0x8 & 0xc are both non-zero, so a full invalidate rebinds the texts and
                // the click listener.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters use, so a flag set on another thread is seen.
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
        if (28 == variableId) {
            setModel((Bp) variable);
        }
        else if (6 == variableId) {
            setContent((MeasureFragment) variable);
        }
        else if (43 == variableId) {
            setShowUpload((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable Bp Model) {
        // Observes the new model in local slot 0 and drops the previous one, so later changes on
        // it reach onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that the model property changed, independent of the view
        // update.
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setContent(@Nullable MeasureFragment Content) {
        this.mContent = Content;
        synchronized(this) {
            // 0x4 only matches mask 0xc in executeBindings, so a new fragment rewires the click
            // listener without reformatting the texts.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setShowUpload(@Nullable androidx.databinding.ObservableBoolean ShowUpload) {
        this.mShowUpload = ShowUpload;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true means a bit was set and the framework schedules a rebind; an unknown slot
        // returns false and nothing happens.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((Bp) object, fieldId);
            case 1 :
                return onChangeShowUpload((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(Bp Model, int fieldId) {
        // Only field id 0 marks the model dirty; any other field id returns false and triggers no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowUpload(androidx.databinding.ObservableBoolean ShowUpload, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that arrives while binding runs sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelDbpJavaLangString = null;
        int modelDbp = 0;
        java.lang.String modelHrJavaLangString = null;
        java.lang.String modelSbpJavaLangString = null;
        int modelHr = 0;
        int modelSbp = 0;
        OnClickListenerImpl contentClickListenerAndroidViewViewClickListener = null;
        Bp model = mModel;
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment content = mContent;

        // Runs when the model changed or on full invalidate. With a null model the three readings
        // stay 0, so each text becomes its format string applied to 0 rather than being left as
        // before.
        if ((dirtyFlags & 0x9L) != 0) {



                if (model != null) {
                    // read model.dbp
                    modelDbp = model.getDbp();
                    // read model.hr
                    modelHr = model.getHr();
                    // read model.sbp
                    modelSbp = model.getSbp();
                }


                // read String.format(@string/dbp_value, model.dbp)
                modelDbpJavaLangString = java.lang.String.format(mboundView2.getResources().getString(R.string.dbp_value), modelDbp);
                // read String.format(@string/hr_value, model.hr)
                modelHrJavaLangString = java.lang.String.format(mboundView3.getResources().getString(R.string.hr_value), modelHr);
                // read String.format(@string/sbp_value, model.sbp)
                modelSbpJavaLangString = java.lang.String.format(mboundView1.getResources().getString(R.string.sbp_value), modelSbp);
        }
        // Runs when the fragment changed or on full invalidate; otherwise the button keeps its
        // current listener.
        if ((dirtyFlags & 0xcL) != 0) {


                if (content != null) {
                    // read (content)::clickMeasure
                    OnClickListenerImpl listener = mContentClickListener;
                    // One listener object is created lazily and reused across rebinds; only its
                    // target fragment is swapped.
                    if (listener == null) {
                        listener = new OnClickListenerImpl();
                        mContentClickListener = listener;
                    }
                    // With content null this block is skipped and the local stays null, so the
                    // line below clears the button's listener.
                    contentClickListenerAndroidViewViewClickListener = listener.setValue(content);
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
                // Applied after all values are computed, matching the mask above so the listener
                // is only touched when it was recomputed.
                this.btnMeasure.setOnClickListener(contentClickListenerAndroidViewViewClickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            android.widget.TextView txt0 = this.mboundView1;
            // Each text view gets the string made from its own reading: sbp to mboundView1, dbp to
            // mboundView2, hr to mboundView3.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(txt0, modelSbpJavaLangString);
            android.widget.TextView txt1 = this.mboundView2;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(txt1, modelDbpJavaLangString);
            android.widget.TextView txt2 = this.mboundView3;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(txt2, modelHrJavaLangString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): showUpload
        flag 2 (0x4L): content
        flag 3 (0x8L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * The fragment that receives clicks; replaced by setValue on each rebind.
         */
        private MeasureFragment value;
        public OnClickListenerImpl setValue(MeasureFragment value) {
            this.value = value;
            // Returns null for a null fragment so the caller can hand the button no listener at
            // all.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the fragment's clickMeasure.
            this.value.clickMeasure(arg0); 
        }
    }
}
