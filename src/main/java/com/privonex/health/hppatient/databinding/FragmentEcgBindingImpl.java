/*
 * Binds the ECG screen's views to a MeasureFragment and six observable values, using a bit mask in
 * mDirtyFlags to record what needs refreshing. Setters and observable change callbacks set bits
 * and request a rebind. executeBindings later takes and clears the mask under a lock, reads only
 * the values whose bits are set, and pushes them into the wave chart, the button labels, the
 * upload button's visibility and the click listeners. Bit 0x40 tracks content; bits 0x2 through
 * 0x20 track gain, showUpload, pagerSpeedStr, gainStr and pagerSpeed. Bit 0x80 is the full-refresh
 * bit that every apply branch also tests.
 */
package com.privonex.health.hppatient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.R;

/**
 * Concrete binding for the ECG layout; btnMeasure and ecgDrawChart are held by the parent type,
 * and the other bound views are held here.
 */
public class FragmentEcgBindingImpl extends FragmentEcgBinding  {

    /**
     * Null because the layout has no included sub-layouts, so mapBindings does not expand any.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because no view is mapped by id alone, so only tagged views land in the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final android.widget.Button mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;
    @NonNull
    private final android.widget.Button mboundView6;
    // variables
    private OnClickListenerImpl4 mContentClickMeasureAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mContentClickUploadDataAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mECGFragmentContentClickSetGainAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mECGFragmentContentClickSetPagerSpeedAndroidViewViewOnClickListener;
    private OnClickListenerImpl mECGFragmentContentOpenECGLargeAndroidViewViewOnClickListener;

    public FragmentEcgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots are mapped: index 0 is the root LinearLayout, 1 the FrameLayout, 2 the
        // chart, 3, 4 and 6 the text buttons, and 5 btnMeasure.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentEcgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable slots, 0 through 5, that updateRegistration and
        // onFieldChange use.
        super(bindingComponent, root, 6
            , (android.widget.Button) bindings[5]
            , (com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget.EcgWaveView) bindings[2]
            );
        // Each view's tag is cleared once the view is stored, because the tag was only needed to
        // find it.
        this.btnMeasure.setTag(null);
        this.ecgDrawChart.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        // Ties the root view to this binding so the binding can be looked up again from the view.
        setRootTag(root);
        // Sets the full-refresh bit so the first executeBindings fills every view, not only those
        // whose setters have run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x80 is set, yet every apply mask in executeBindings (0xc0, 0x82, 0x84,
                // 0x88, 0x90, 0xa0) contains it, so all branches run on the next pass.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the full-refresh bit from invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches on the variable id that the matching setter also passes to
        // notifyPropertyChanged. Unknown ids return false, which tells the caller this layout has
        // no such variable. A value of the wrong type fails in the cast.
        boolean variableSet = true;
        if (28 == variableId) {
            setModel((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.ECG) variable);
        }
        else if (6 == variableId) {
            setContent((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment) variable);
        }
        else if (12 == variableId) {
            setGain((androidx.databinding.ObservableFloat) variable);
        }
        else if (43 == variableId) {
            setShowUpload((androidx.databinding.ObservableBoolean) variable);
        }
        else if (32 == variableId) {
            setPagerSpeedStr((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else if (13 == variableId) {
            setGainStr((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) variable);
        }
        else if (31 == variableId) {
            setPagerSpeed((androidx.databinding.ObservableInt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.ECG Model) {
        // Only stores the model. No dirty bit is set and no rebind is requested, so a new model by
        // itself does not trigger executeBindings.
        this.mModel = Model;
    }
    @Override
    public void setContent(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment Content) {
        // Content is a plain object, so no observer is registered. Its bit 0x40 makes the next
        // pass rebuild all five click listeners.
        this.mContent = Content;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setGain(@Nullable androidx.databinding.ObservableFloat Gain) {
        // Moves the change listener in slot 1 from the previous observable to this one, so later
        // get/set changes on it reach onFieldChange with localFieldId 1.
        updateRegistration(1, Gain);
        this.mGain = Gain;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding about the variable swap, then schedules a pass so the
        // chart picks up the new value.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setShowUpload(@Nullable androidx.databinding.ObservableBoolean ShowUpload) {
        // Slot 2; its bit 0x4 drives the upload button's visibility.
        updateRegistration(2, ShowUpload);
        this.mShowUpload = ShowUpload;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setPagerSpeedStr(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString PagerSpeedStr) {
        // Slot 3; its bit 0x8 reformats the pager-speed button text.
        updateRegistration(3, PagerSpeedStr);
        this.mPagerSpeedStr = PagerSpeedStr;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setGainStr(@Nullable com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString GainStr) {
        // Slot 4; its bit 0x10 reformats the gain button text.
        updateRegistration(4, GainStr);
        this.mGainStr = GainStr;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setPagerSpeed(@Nullable androidx.databinding.ObservableInt PagerSpeed) {
        // Slot 5; its bit 0x20 pushes the speed into the chart.
        updateRegistration(5, PagerSpeed);
        this.mPagerSpeed = PagerSpeed;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true tells the caller
        // that a bit was set and a rebind is needed. Unknown slots change nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.ECG) object, fieldId);
            case 1 :
                return onChangeGain((androidx.databinding.ObservableFloat) object, fieldId);
            case 2 :
                return onChangeShowUpload((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangePagerSpeedStr((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
            case 4 :
                return onChangeGainStr((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString) object, fieldId);
            case 5 :
                return onChangePagerSpeed((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.bean.ECG Model, int fieldId) {
        // A fieldId of 0 is what a whole-object change notification carries. Any other property id
        // is ignored for this slot.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGain(androidx.databinding.ObservableFloat Gain, int fieldId) {
        // The same bit as setGain, so replacing the object and changing its value both refresh the
        // chart's gain.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowUpload(androidx.databinding.ObservableBoolean ShowUpload, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePagerSpeedStr(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString PagerSpeedStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGainStr(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString GainStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePagerSpeed(androidx.databinding.ObservableInt PagerSpeed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared in one locked step. A change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals, so a setter running mid-pass cannot make one branch
        // see a different object than another.
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment content = mContent;
        androidx.databinding.ObservableFloat gain = mGain;
        androidx.databinding.ObservableBoolean showUpload = mShowUpload;
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString pagerSpeedStr = mPagerSpeedStr;
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding.ObservableString gainStr = mGainStr;
        androidx.databinding.ObservableInt pagerSpeed = mPagerSpeed;
        com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.ECGFragment ecgFragmentContent = null;
        OnClickListenerImpl4 contentClickMeasureAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 mboundView6AndroidViewViewOnClickListener = null;
        // These defaults apply when an observable is null: gain 0f, upload hidden, format argument
        // null, and pager speed 0.
        float gainGet = 0f;
        boolean showUploadGet = false;
        java.lang.String pagerSpeedStrGet = null;
        java.lang.String gainStrGet = null;
        java.lang.String gainStrMboundView4AndroidStringGainValueContentGainStrGet = null;
        java.lang.String pagerSpeedStrMboundView3AndroidStringPagerSpeedValueContentPagerSpeedStrGet = null;
        int showUploadMboundView6AndroidVisibility = 0;
        int contentPagerSpeedGet = 0;
        OnClickListenerImpl mboundView1AndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 contentClickSetPagerSpeedAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 contentClickSetGainAndroidViewViewOnClickListener = null;

        // True when content changed (0x40) or on a full refresh (0x80).
        if ((dirtyFlags & 0xc0L) != 0) {



                // The cast to ECGFragment runs whenever content is non-null, so content must be an
                // ECGFragment or this line throws. Each cached listener's setValue retargets it
                // and returns it, or returns null for a null target.
                if (content != null) {
                    // read (ECGFragment) content
                    ecgFragmentContent = ((com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.ECGFragment) content);
                    // read content::clickUploadData
                    mboundView6AndroidViewViewOnClickListener = (((mContentClickUploadDataAndroidViewViewOnClickListener == null) ? (mContentClickUploadDataAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mContentClickUploadDataAndroidViewViewOnClickListener).setValue(content));
                    // read content::clickMeasure
                    contentClickMeasureAndroidViewViewOnClickListener = (((mContentClickMeasureAndroidViewViewOnClickListener == null) ? (mContentClickMeasureAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mContentClickMeasureAndroidViewViewOnClickListener).setValue(content));
                }


                // These three handlers exist only on ECGFragment, so they are wired through the
                // cast reference.
                if (ecgFragmentContent != null) {
                    // read ((ECGFragment) content)::openECGLarge
                    mboundView1AndroidViewViewOnClickListener = (((mECGFragmentContentOpenECGLargeAndroidViewViewOnClickListener == null) ? (mECGFragmentContentOpenECGLargeAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mECGFragmentContentOpenECGLargeAndroidViewViewOnClickListener).setValue(ecgFragmentContent));
                    // read ((ECGFragment) content)::clickSetGain
                    contentClickSetGainAndroidViewViewOnClickListener = (((mECGFragmentContentClickSetGainAndroidViewViewOnClickListener == null) ? (mECGFragmentContentClickSetGainAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mECGFragmentContentClickSetGainAndroidViewViewOnClickListener).setValue(ecgFragmentContent));
                    // read ((ECGFragment) content)::clickSetPagerSpeed
                    contentClickSetPagerSpeedAndroidViewViewOnClickListener = (((mECGFragmentContentClickSetPagerSpeedAndroidViewViewOnClickListener == null) ? (mECGFragmentContentClickSetPagerSpeedAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mECGFragmentContentClickSetPagerSpeedAndroidViewViewOnClickListener).setValue(ecgFragmentContent));
                }
        }
        // 0x82: gain changed or a full refresh.
        if ((dirtyFlags & 0x82L) != 0) {

                if (gain != null) {
                    // read gain.get()
                    gainGet = gain.get();
                }
        }
        // Example: showUpload holds true, so the upload button becomes VISIBLE; false or a null
        // observable gives GONE.
        if ((dirtyFlags & 0x84L) != 0) {


                if (showUpload != null) {
                    // read showUpload.get()
                    showUploadGet = showUpload.get();
                }
            if((dirtyFlags & 0x84L) != 0) {
                if(showUploadGet) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


            // read showUpload ? View.VISIBLE : View.GONE
            showUploadMboundView6AndroidVisibility = ((showUploadGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The pager_speed_value resource is fetched through the button's Resources and formatted
        // with the current string as its single argument.
        if ((dirtyFlags & 0x88L) != 0) {



                if (pagerSpeedStr != null) {
                    // read pagerSpeedStr.get()
                    pagerSpeedStrGet = pagerSpeedStr.get();
                }


                // read @string/pager_speed_value
                pagerSpeedStrMboundView3AndroidStringPagerSpeedValueContentPagerSpeedStrGet = java.lang.String.format(mboundView3.getResources().getString(R.string.pager_speed_value), pagerSpeedStrGet);
        }
        // Same as the pager-speed text, but formats gain_value with the gain string for the gain
        // button.
        if ((dirtyFlags & 0x90L) != 0) {



                if (gainStr != null) {
                    // read gainStr.get()
                    gainStrGet = gainStr.get();
                }


                // read @string/gain_value
                gainStrMboundView4AndroidStringGainValueContentGainStrGet = java.lang.String.format(mboundView4.getResources().getString(R.string.gain_value), gainStrGet);
        }
        // 0xa0: pagerSpeed changed or a full refresh; a null observable sends 0 to the chart.
        if ((dirtyFlags & 0xa0L) != 0) {


                if (pagerSpeed != null) {
                    // read pagerSpeed.get()
                    contentPagerSpeedGet = pagerSpeed.get();
                }
        }

        // With null content all five locals stay null, so every click listener is cleared rather
        // than left pointing at an old fragment.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.btnMeasure.setOnClickListener(contentClickMeasureAndroidViewViewOnClickListener);
            this.mboundView1.setOnClickListener(mboundView1AndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(contentClickSetPagerSpeedAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(contentClickSetGainAndroidViewViewOnClickListener);
            this.mboundView6.setOnClickListener(mboundView6AndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            // Applied only when gain's bit is set, so an unrelated text change leaves the chart's
            // gain untouched.
            this.ecgDrawChart.setGain(gainGet);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            this.ecgDrawChart.setPagerSpeed(contentPagerSpeedGet);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            // Goes through the text adapter instead of calling setText directly.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, pagerSpeedStrMboundView3AndroidStringPagerSpeedValueContentPagerSpeedStrGet);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, gainStrMboundView4AndroidStringGainValueContentGainStrGet);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            // Button 6 is the upload button that clickUploadData serves.
            this.mboundView6.setVisibility(showUploadMboundView6AndroidVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.ECGFragment value;
        /**
         * Returning null for a null target means the view gets no listener, instead of one that
         * would throw on click.
         */
        public OnClickListenerImpl setValue(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.ECGFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openECGLarge(arg0); 
        }
    }
    /**
     * Forwards gain-button clicks to clickSetGain on the held ECGFragment.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.ECGFragment value;
        public OnClickListenerImpl1 setValue(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.ECGFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clickSetGain(arg0); 
        }
    }
    /**
     * Forwards pager-speed-button clicks to clickSetPagerSpeed.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.ECGFragment value;
        public OnClickListenerImpl2 setValue(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.ECGFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clickSetPagerSpeed(arg0); 
        }
    }
    /**
     * Holds a MeasureFragment, not an ECGFragment, and calls clickUploadData.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment value;
        public OnClickListenerImpl3 setValue(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clickUploadData(arg0); 
        }
    }
    /**
     * Attached to btnMeasure and calls clickMeasure on the held fragment.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment value;
        public OnClickListenerImpl4 setValue(com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.fragment.MeasureFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clickMeasure(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
