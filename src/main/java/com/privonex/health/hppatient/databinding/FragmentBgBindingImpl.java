/*
 * Implements the FragmentBgBinding for fragment_bg and keeps the views in step with its variables
 * through a bit mask of dirty flags. The constructor maps the layout into a 23-slot array, takes
 * the views, clears their tags and calls invalidateAll to schedule a first pass. The setters and
 * the observable callbacks in onFieldChange set dirty bits and ask for a rebind. executeBindings
 * then takes and clears the bits under a lock and refreshes only the views whose bits are set. Two
 * small listener classes, created once and re-pointed on each pass, forward button clicks to the
 * MeasureFragment held in content.
 */
package com.privonex.health.hppatient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.BR;
import com.privonex.health.hppatient.R;

public class FragmentBgBindingImpl extends FragmentBgBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array. Slots 0 to 4 are views that carry binding
        // expressions and are found by their tags; slots 5 to 22 are views found only by id. Slot
        // 22 is the highest, hence the count of 23 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layConnect, 5);
        sViewsWithIds.put(R.id.lytDeviceConnection, 6);
        sViewsWithIds.put(R.id.imgDnurseLogo, 7);
        sViewsWithIds.put(R.id.imgStrip, 8);
        sViewsWithIds.put(R.id.imgDevice, 9);
        sViewsWithIds.put(R.id.imgBlood, 10);
        sViewsWithIds.put(R.id.imgArrow1, 11);
        sViewsWithIds.put(R.id.imgArrow2, 12);
        sViewsWithIds.put(R.id.txtHeader, 13);
        sViewsWithIds.put(R.id.progressBar, 14);
        sViewsWithIds.put(R.id.txtDate, 15);
        sViewsWithIds.put(R.id.txtTab, 16);
        sViewsWithIds.put(R.id.txtValue, 17);
        sViewsWithIds.put(R.id.spin1, 18);
        sViewsWithIds.put(R.id.spin_test_paper_manufacturer, 19);
        sViewsWithIds.put(R.id.spin_test_paper_code, 20);
        sViewsWithIds.put(R.id.view1, 21);
        sViewsWithIds.put(R.id.relContinue, 22);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * The button at slot 4 has no id field in the base class and is reached only here; it gets the
     * upload click listener.
     */
    @NonNull
    private final android.widget.Button mboundView4;
    // variables
    @Nullable
    private OnClickListenerImpl mContentClickUploadDataAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mContentClickMeasureAndroidViewViewOnClickListener;

    // dirty flag bits: 0x1 model, 0x2 modelvalue, 0x4 event, 0x8 content, 0x10 invalidate all
    private  long mDirtyFlags = -1L;

    public FragmentBgBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root hierarchy and puts each tagged or listed view into its slot
        // of a 23-element array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentBgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 3 observable slots: 0 for the model, 1 for modelvalue and 2 for event, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[3]
            , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[2]
            , (android.widget.ProgressBar) bindings[14]
            , (android.widget.Button) bindings[22]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[18]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[20]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[19]
            , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[15]
            , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[13]
            , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[16]
            , (com.privonex.health.hppatient.customview.textview.TextViewBase) bindings[17]
            , (android.view.View) bindings[21]
            );
        // Clears the tags that mapBindings used to find these views, so the views no longer carry
        // them.
        this.btnMeasure.setTag(null);
        this.event1.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.modelValue.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all other bits with 0x10. Every mask in executeBindings (0x18, 0x12,
                // 0x14) includes 0x10, so each block runs on the next pass.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a pass is pending; it is read under the same lock that the
            // setters use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids are the ones the setters pass to notifyPropertyChanged (6 content, 29
        // modelvalue, 9 event); 28 routes to setModel. An unknown id leaves the binding unchanged
        // and returns false.
        if (28 == variableId) {
            setModel((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.Bg) variable);
        }
        else if (6 == variableId) {
            setContent((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment) variable);
        }
        else if (29 == variableId) {
            setModelvalue((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else if (9 == variableId) {
            setEvent((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.Bg Model) {
        this.mModel = Model;
    }
    public void setContent(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment Content) {
        // A MeasureFragment is not observed, so only its dirty bit 0x8 is set. Changes inside the
        // fragment do not trigger a rebind; only a new setContent call does.
        this.mContent = Content;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setModelvalue(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString Modelvalue) {
        // updateRegistration drops the listener on any previous object in slot 1 and observes the
        // new one, so its later changes reach onFieldChange with id 1. A null value just clears
        // the slot.
        updateRegistration(1, Modelvalue);
        this.mModelvalue = Modelvalue;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public void setEvent(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString Event) {
        // Same as setModelvalue, but for slot 2 and dirty bit 0x4.
        updateRegistration(2, Event);
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the base class that a dirty bit was set and a rebind is needed; an
        // unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.Bg) object, fieldId);
            case 1 :
                return onChangeModelvalue((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
            case 2 :
                return onChangeEvent((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.Bg Model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a change reported as BR._all marks modelvalue dirty; any other field id is ignored and
     * returns false, so no rebind follows.
     */
    private boolean onChangeModelvalue(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString Modelvalue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEvent(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString Event, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step. A change that arrives during this pass
        // sets fresh bits for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelvalueGet = null;
        // Reads each field once into a local, so the whole pass uses one consistent set of values
        // even if a setter runs meanwhile.
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment content = mContent;
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString modelvalue = mModelvalue;
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString event = mEvent;
        java.lang.String eventGet = null;
        OnClickListenerImpl contentClickUploadDataAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 contentClickMeasureAndroidViewViewOnClickListener = null;

        // 0x18 is the content bit 0x8 plus the invalidate bit 0x10. If content is null, both
        // listeners stay null. For example, setContent(null) sets 0x8, and the later blocks then
        // call setOnClickListener(null) on both buttons.
        if ((dirtyFlags & 0x18L) != 0) {
            // Each listener is created on first use and reused afterwards. setValue returns the
            // listener itself because content is non-null here.
            if (content != null) {
                // cached listener forwarding to content.clickUploadData(View)
                contentClickUploadDataAndroidViewViewOnClickListener = ((mContentClickUploadDataAndroidViewViewOnClickListener == null) ? (mContentClickUploadDataAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mContentClickUploadDataAndroidViewViewOnClickListener).setValue(content);
                // cached listener forwarding to content.clickMeasure(View)
                contentClickMeasureAndroidViewViewOnClickListener = ((mContentClickMeasureAndroidViewViewOnClickListener == null) ? (mContentClickMeasureAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mContentClickMeasureAndroidViewViewOnClickListener).setValue(content);
            }
        }
        // 0x12 is the modelvalue bit 0x2 plus 0x10. If modelvalue is null, modelvalueGet stays
        // null and the text is set to null.
        if ((dirtyFlags & 0x12L) != 0) {
            // read modelvalue.get()
            if (modelvalue != null) {
                modelvalueGet = modelvalue.get();
            }
        }
        // 0x14 is the event bit 0x4 plus 0x10, handled the same way for the event text.
        if ((dirtyFlags & 0x14L) != 0) {
            // read event.get()
            if (event != null) {
                eventGet = event.get();
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The measure button forwards to content.clickMeasure; the slot-4 button below
            // forwards to content.clickUploadData.
            this.btnMeasure.setOnClickListener(contentClickMeasureAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Writes eventGet into event1 through the library's text adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.event1, eventGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView4.setOnClickListener(contentClickUploadDataAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Writes modelvalueGet into the modelValue text view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.modelValue, modelvalueGet);
        }
    }
    // callback impls
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The fragment that clicks are sent to; each pass that touches content sets it again.
         */
        private com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment value;
        public OnClickListenerImpl setValue(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment value) {
            this.value = value;
            // Returns null for a null fragment, so the view gets no listener rather than one that
            // would dereference null on click.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to clickUploadData on the current fragment.
            this.value.clickUploadData(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but forwards to clickMeasure; executeBindings attaches
     * it to btnMeasure.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment value;
        public OnClickListenerImpl1 setValue(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clickMeasure(arg0);
        }
    }
}
