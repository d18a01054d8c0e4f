package com.privonex.health.hppatient.customview.slidingtab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewTertiary;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * To be used with ViewPager to provide a tab indicator component which give
 * constant feedback as to the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link android.support.v4.app.Fragment} call
 * {@link #setViewPager(ViewPager)} providing it the ViewPager this layout is
 * being used for.
 * <p>
 * The colors can be customized in two ways. The first and simplest is to
 * provide an array of colors via {@link #setSelectedIndicatorColors(int...)}.
 * The alternative is via the {@link TabColorizer} interface which provides you
 * complete control over which color is used for any individual position.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    PageChangeListener pageChangeListener;
    ArrayList<View> viewArrayList = new ArrayList<View>();
    int displayWidth, displayHeight;

    /**
     * Allows complete control over the colors drawn in the tab layout. Set with
     * {@link #setCustomTabColorizer(TabColorizer)}.
     */
    public interface TabColorizer {

        /**
         * @return return the color of the indicator used when {@code position}
         * is selected.
         */
        int getIndicatorColor(int position);

        /**
         * @return return the color of the divider drawn to the right of
         * {@code position}.
         */
        int getDividerColor(int position);

    }

    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    private int mTitleOffset;

    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    int pagePosition = 0;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    private final SlidingTabStrip mTabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // FillViewport
        setFillViewport(true);

        // The offset is converted from dp to pixels once. For example, 24 dp at density 3.0 gives
        // 72 px.
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources()
                .getDisplayMetrics().density);

        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Display size is read through the activity held in ContinuousCareHome.continuousCareHome,
        // not through the context passed in. That field is used when this view is constructed.
        DisplayManager displayManager = new DisplayManager(
                ContinuousCareHome.continuousCareHome);
        displayWidth = displayManager.getDisplayWidth();
        displayHeight = displayManager.getDisplayHeight();

    }

    /**
     * Set the custom {@link TabColorizer} to be used.
     * <p>
     * If you only require simple custmisation then you can use
     * {@link #setSelectedIndicatorColors(int...)} and
     * {@link #setDividerColors(int...)} to achieve similar results.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Sets the colors to be used for indicating the selected tab. These colors
     * are treated as a circular array. Providing one color will mean that all
     * tabs are indicated with the same color.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Sets the colors to be used for tab dividers. These colors are treated as
     * a circular array. Providing one color will mean that all tabs are
     * indicated with the same color.
     */
    public void setDividerColors(int... colors) {
        mTabStrip.setDividerColors(colors);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener}. When using
     * {@link SlidingTabLayout} you are required to set any
     * {@link ViewPager.OnPageChangeListener} through this method. This is so
     * that the layout can update it's scroll position correctly.
     *
     * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mViewPagerPageChangeListener = listener;
    }

    /**
     * Set the custom layout to be inflated for the tab views.
     *
     * @param layoutResId Layout id to be inflated
     * @param textViewId  id of the {@link RelativeLayout} in the inflated view
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the
     * pager content (number of tabs and tab titles) does not change after this
     * call has been made.
     */
    public void setViewPager(ViewPager viewPager) {

        // Existing tab views are dropped before repopulating, so calling this again does not stack
        // a second set of tabs in the strip.
        mTabStrip.removeAllViews();

        mViewPager = viewPager;
        if (viewPager != null) {
            // This installs the layout's own listener on the pager and replaces any listener set
            // there directly. External listeners must go through setOnPageChangeListener on this
            // layout to keep receiving callbacks.
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());

            populateTabStrip();

        }
    }

    /**
     * Create a default view to be used for tabs.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // If we're running on Honeycomb or newer, then we can use the
            // Theme's
            // selectableItemBackground to ensure that the View has a
            // pressed state
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(
                    android.R.attr.selectableItemBackground, outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // If we're running on ICS or newer, enable all-caps to match
            // Action Bar tab style
            textView.setAllCaps(true);
        }

        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources()
                .getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    /**
     * Create a default view with an image above the text to be used for tabs.
     */
    protected View createDefaultViewImageWithText(Context context) {
        View slider_item = LayoutInflater.from(context).inflate(R.layout.adapter_home_top_slider_view, null);


        slider_item.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each tab is sized from the screen, not from its content: a quarter of the width and 8%
        // of the height. For example, on 1080x1920 that is 270x153 px, so four tabs span the full
        // width.
        slider_item.getLayoutParams().width = (int) (0.25 * (double) displayWidth);
        slider_item.getLayoutParams().height = (int) (0.08 * (double) displayHeight);

        return slider_item;
    }

    /**
     * Create a default image view to be used for tabs.
     */
    protected ImageView createDefaultTabViewImage(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image tab uses the same screen-relative size as the image-with-text tab.
        imageView.getLayoutParams().width = (int) (0.25 * (double) displayWidth);
        imageView.getLayoutParams().height = (int) (0.08 * (double) displayHeight);
        imageView.setImageResource(R.drawable.sample_icon);
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources()
                .getDisplayMetrics().density);
        imageView.setPadding(padding, padding, padding, padding);

        return imageView;
    }

    private void changeTextColorAndIcon(int index) {
        Log.v("LOG", " 22Mar2016 index " + index);
        Log.v("LOG", " 22Mar2016 viewArrayList.size " + viewArrayList.size());
        // Null entries are skipped for the text color only. The icon updates below read entries 0
        // to 3 without that check.
        for (int i = 0; i < viewArrayList.size(); i++) {
            Log.v("LOG", " 22Mar2016 value i " + i);
            if (viewArrayList.get(i) != null) {
                Log.v("LOG", " 22Mar2016 viewArrayList.get(i)!=null  " + i);
                TextView textView = (TextView) (viewArrayList.get(i).findViewById(R.id.textViewSliderText));
                Log.v("LOG", " 22Mar2016 slider Text " + textView.getText());
                if (index == i)
                    textView.setTextColor(Color.parseColor("#0192ff"));
                else
                    textView.setTextColor(Color.parseColor("#a9a9a9"));
            }
        }
        // The icon branches address entries 0 to 3 directly, so they need at least four tabs. The
        // fixed order is 0 My PHR, 1 health network, 2 doctors, 3 consultations. Any other index
        // only recolors the text above.
        if (index == 0) {
            ((ImageView) (viewArrayList.get(0).findViewById(R.id.imageViewSliderImage)))
                    .setImageResource(R.drawable.sliding_my_myphr);
            ((ImageView) (viewArrayList.get(1).findViewById(R.id.imageViewSliderImage)))
                    .setImageResource(R.drawable.sliding_my_health_network_gray);

            ((ImageView) (viewArrayList.get(2).findViewById(R.id.imageViewSliderImage)))
                    .setImageResource(R.drawable.sliding_my_doctors_gray);
            ((ImageView) (viewArrayList.get(3).findViewById(R.id.imageViewSliderImage)))
                    .setImageResource(R.drawable.sliding_my_consultations_gray);

        } else if (index == 1) {
            ((ImageView) (viewArrayList.get(0).findViewById(R.id.imageViewSliderImage)))
                    .setImageResource(R.drawable.sliding_my_myphr_gray);
            ((ImageView) (viewArrayList.get(1).findViewById(R.id.imageViewSliderImage)))
                    .setImageResource(R.drawable.sliding_my_health_network_blue);

            ((ImageView) (viewArrayList.get(2).findViewById(R.id.imageViewSliderImage)))
                    .setImageResource(R.drawable.sliding_my_doctors_gray);
            ((ImageView) (viewArrayList.get(3).findViewById(R.id.imageViewSliderImage)))
                    .setImageResource(R.drawable.sliding_my_consultations_gray);

        } else if (index == 2) {
            ((ImageView) (viewArrayList.get(0).findViewById(R.id.imageViewSliderImage)))
                    .setImageResource(R.drawable.sliding_my_myphr_gray);
            ((ImageView) (viewArrayList.get(1).findViewById(R.id.imageViewSliderImage)))
                    .setImageResource(R.drawable.sliding_my_health_network_gray);

            ((ImageView) (viewArrayList.get(2).findViewById(R.id.imageViewSliderImage)))
                    .setImageResource(R.drawable.sliding_my_doctors_blue);
            ((ImageView) (viewArrayList.get(3).findViewById(R.id.imageViewSliderImage)))
                    .setImageResource(R.drawable.sliding_my_consultations_gray);

        } else if (index == 3) {
            ((ImageView) (viewArrayList.get(0).findViewById(R.id.imageViewSliderImage)))
                    .setImageResource(R.drawable.sliding_my_myphr_gray);
            ((ImageView) (viewArrayList.get(1).findViewById(R.id.imageViewSliderImage)))
                    .setImageResource(R.drawable.sliding_my_health_network_gray);

            ((ImageView) (viewArrayList.get(2).findViewById(R.id.imageViewSliderImage)))
                    .setImageResource(R.drawable.sliding_my_doctors_gray);
            ((ImageView) (viewArrayList.get(3).findViewById(R.id.imageViewSliderImage)))
                    .setImageResource(R.drawable.sliding_my_consultations_blue);
        }

    }

    private void checkTextColor(TextView textView) {

    }

    private void populateTabStrip() {

        final PagerAdapter adapter = mViewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {

            // Slot i is reserved with null and then replaced just below by the inflated custom view
            // or a fresh default view, so after this loop viewArrayList.get(i) is never null.
            viewArrayList.add(i, null);

            RelativeLayout tabView = null;
            if (mTabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate
                // it

                View customTabView = LayoutInflater.from(getContext())
                        .inflate(mTabViewLayoutId, mTabStrip, false);
                tabView = (RelativeLayout) customTabView.findViewById(mTabViewTextViewId);
                viewArrayList.set(i, customTabView);
            }

            if (viewArrayList.get(i) == null) {
                viewArrayList.remove(i);
                viewArrayList.add(i, createDefaultViewImageWithText(getContext()));

            }
            if (tabView == null && ((viewArrayList.get(i)) instanceof RelativeLayout)) {
                tabView = (RelativeLayout) viewArrayList.get(i);
            }

            ImageView imageViewSliderImage = (ImageView) tabView.findViewById(R.id.imageViewSliderImage);
            TextView textViewSliderText = (TextView) tabView.findViewById(R.id.textViewSliderText);
            TextViewTertiary textViewNotificationCount =
                    (TextViewTertiary) tabView.findViewById(R.id.textViewNotificationCount);

            RelativeLayout notificationBaseLayout = (RelativeLayout) tabView.findViewById(R.id.notificationBaseLayout);
            textViewSliderText.setText(adapter.getPageTitle(i));
            if (AppPreference.getNotificationJSON(ContinuousCareHome.continuousCareHome).length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(AppPreference.getNotificationJSON(ContinuousCareHome.continuousCareHome));
                    Log.v("LOG", "17Dec2015 " + jsonObject.toString());
                    // Tabs are recognised by their page title, compared ignoring case. A title
                    // that matches no branch gets the sample icon and keeps its default badge and
                    // text color.
                    if (adapter.getPageTitle(i).toString().equalsIgnoreCase("Health Networks")) {
                        // The Health Network count comes from its own preference, not from the
                        // notification JSON. Any value other than the literal "0" shows the badge.
                        if (!AppPreference.gethealthNetworkCount(ContinuousCareHome.continuousCareHome).equalsIgnoreCase("0")) {
                            textViewNotificationCount.setText(AppPreference.gethealthNetworkCount(ContinuousCareHome.continuousCareHome));
                            notificationBaseLayout.setVisibility(View.VISIBLE);
                        } else {
                            notificationBaseLayout.setVisibility(View.INVISIBLE);
                        }
                        // The pagePosition checks in these branches follow the same fixed order as
                        // changeTextColorAndIcon: My PHR 0, Health Network 1, My Healthcare
                        // providers 2, Consultations 3. Reordering the adapter's pages
                        // desynchronises the highlight.
                        if (pagePosition == 1)
                            textViewSliderText.setTextColor(Color.parseColor("#0192ff"));
                        else
                            textViewSliderText.setTextColor(Color.parseColor("#a9a9a9"));

                        imageViewSliderImage.setImageResource(pagePosition == 1 ? R.drawable.sliding_my_health_network_blue : R.drawable.sliding_my_health_network_gray);
                    } else if (adapter.getPageTitle(i).toString().equalsIgnoreCase("My PHR")) {
                        if (Utils.checkHasOrNull(jsonObject, "totalPhrCount")) {
                            // The badge shows for any stored value other than "0", so a count such
                            // as "00" still shows. INVISIBLE rather than GONE keeps the badge's
                            // space, so tab contents do not shift.
                            if (!jsonObject.optString("totalPhrCount").equalsIgnoreCase("0")) {
                                textViewNotificationCount.setText(jsonObject.optString("totalPhrCount"));
                                notificationBaseLayout.setVisibility(View.VISIBLE);
                            } else {
                                notificationBaseLayout.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            notificationBaseLayout.setVisibility(View.INVISIBLE);
                        }

                        if (pagePosition == 0)
                            textViewSliderText.setTextColor(Color.parseColor("#0192ff"));
                        else
                            textViewSliderText.setTextColor(Color.parseColor("#a9a9a9"));
                        imageViewSliderImage.setImageResource(pagePosition == 0 ? R.drawable.sliding_my_myphr : R.drawable.sliding_my_myphr_gray);
                    } else if (adapter.getPageTitle(i).toString().equalsIgnoreCase("Consultations")) {

                        if (Utils.checkHasOrNull(jsonObject, "totalConsultationCount")) {
                            if (!jsonObject.optString("totalConsultationCount").equalsIgnoreCase("0")) {
                                textViewNotificationCount.setText(jsonObject.optString("totalConsultationCount"));
                                notificationBaseLayout.setVisibility(View.VISIBLE);

                            } else {
                                notificationBaseLayout.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            notificationBaseLayout.setVisibility(View.INVISIBLE);
                        }
                        if (pagePosition == 3)
                            textViewSliderText.setTextColor(Color.parseColor("#0192ff"));
                        else
                            textViewSliderText.setTextColor(Color.parseColor("#a9a9a9"));

                        imageViewSliderImage.setImageResource(pagePosition == 3 ? R.drawable.sliding_my_consultations_blue : R.drawable.sliding_my_consultations_gray);

                    } else if (adapter.getPageTitle(i).toString().equalsIgnoreCase("My Healthcare providers")) {

                        if (Utils.checkHasOrNull(jsonObject, "mydoctors")) {
                            if (!jsonObject.optString("mydoctors").equalsIgnoreCase("0")) {
                                textViewNotificationCount.setText(jsonObject.optString("mydoctors"));
                                notificationBaseLayout.setVisibility(View.VISIBLE);
                            } else {
                                notificationBaseLayout.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            notificationBaseLayout.setVisibility(View.INVISIBLE);
                        }
                        if (pagePosition == 2)
                            textViewSliderText.setTextColor(Color.parseColor("#0192ff"));
                        else
                            textViewSliderText.setTextColor(Color.parseColor("#a9a9a9"));

                        imageViewSliderImage.setImageResource(pagePosition == 2 ? R.drawable.sliding_my_doctors_blue : R.drawable.sliding_my_doctors_gray);

                    } else {
                        imageViewSliderImage.setImageResource(R.drawable.sample_icon);
                    }

                    Log.v("LOG", "02Jul2015 TExt " + adapter.getPageTitle(i));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (adapter.getPageTitle(i).toString().equalsIgnoreCase("Health Networks")) {
                    imageViewSliderImage.setImageResource(R.drawable.main_menuhealth_network);
                } else if (adapter.getPageTitle(i).toString().equalsIgnoreCase("My PHR")) {
                    imageViewSliderImage.setImageResource(R.drawable.main_men_my_phr);
                } else if (adapter.getPageTitle(i).toString().equalsIgnoreCase("Consultations")) {
                    imageViewSliderImage.setImageResource(R.drawable.main_men_my_consultations);
                } else if (adapter.getPageTitle(i).toString().equalsIgnoreCase("My Healthcare providers")) {
                    imageViewSliderImage.setImageResource(R.drawable.main_men_myappointments);
                } else {
                    imageViewSliderImage.setImageResource(R.drawable.sample_icon);
                }
            }

            // The tab click listener is attached on every path, so tabs respond to taps whatever
            // the stored notification JSON holds.
            viewArrayList.get(i).setOnClickListener(tabClickListener);
            mTabStrip.addView(viewArrayList.get(i));

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mViewPager != null) {
            // Aligns the strip with the pager's current page when the view is attached, using no
            // partial offset.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        // An empty strip or an index outside the children is ignored rather than throwing, because
        // pager callbacks can arrive before the tabs exist.
        if (tabStripChildCount == 0 || tabIndex < 0
                || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // Every tab except the first at rest is pulled back by mTitleOffset so the previous
            // tab stays partly visible. For example, a tab at left 300 px with an offset of 48 px
            // scrolls to 252. The first tab at rest scrolls to 0.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure
                // we obey
                // the offset
                targetScrollX -= mTitleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements
            ViewPager.OnPageChangeListener {
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            // Callbacks for positions the strip has no child for are dropped. Such positions are
            // neither forwarded to the strip nor to the external listener.
            if ((tabStripChildCount == 0) || (position < 0)
                    || (position >= tabStripChildCount)) {
                // Out-of-range positions return here before any scrolling takes place.
                return;
            }

            mTabStrip.onViewPagerPageChanged(position, positionOffset);

            Log.v("LOG", "21Mar2016 onPageScrolled position " + position);


            View selectedTitle = mTabStrip.getChildAt(position);
            // The strip follows the finger proportionally. For example, at positionOffset 0.5 on a
            // 200 px tab it scrolls 100 px past that tab's left edge.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle
                    .getWidth()) : 0;
            scrollToTab(position, extraOffset);

            // The external listener is notified only after the strip has been updated, so it
            // observes the tab layout already in place.
            if (mViewPagerPageChangeListener != null) {

                mViewPagerPageChangeListener.onPageScrolled(position,
                        positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {

            pagePosition = position;


            // Colors and icons are refreshed on every selection, whatever the scroll state, so the
            // highlight matches the new page even mid-drag.
            changeTextColorAndIcon(pagePosition);
            Log.v("LOG", "21Mar2016 onPageSelected position " + position);

            // While the user is dragging or settling, onPageScrolled already moves the strip.
            // Repositioning only when idle covers programmatic page changes without fighting the
            // drag.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }

    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                // The tapped view is matched by identity against the strip's children. Its child
                // index is taken as the page index, which assumes one tab per page in adapter
                // order.
                if (v == mTabStrip.getChildAt(i)) {
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    interface PageChangeListener {
        public void pageChanged(int position);
    }
}
