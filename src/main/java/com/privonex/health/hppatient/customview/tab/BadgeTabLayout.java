/*
 * A TabLayout that hands out one cached Builder per tab position for setting an icon, an icon tint
 * and a numeric badge on that tab's custom view. with(index) or with(tab) creates the builder on
 * first use from the tab's existing custom view, or from an inflated notification_badge layout,
 * and reads back the badge visibility, count and icon already shown. Builder setters only record
 * values. Nothing changes on screen until build() applies them in a fixed order and sets the view
 * as the tab's custom view.
 */
package com.privonex.health.hppatient.customview.tab;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

public class BadgeTabLayout extends TabLayout {

    /**
     * Keyed by tab position, so repeated with() calls for one position share a builder and any
     * values set on it but not yet built.
     */
    private final SparseArray<Builder> mTabBuilders = new SparseArray<>();

    public BadgeTabLayout(Context context) {
        super(context);
    }

    public BadgeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TabLayout.getTabAt returns null for an index outside the tab range, which makes with(Tab)
     * throw IllegalArgumentException.
     */
    public Builder with(int index) {
        return with(getTabAt(index));
    }

    public Builder with(Tab tab) {
        if (tab == null) {
            throw new IllegalArgumentException("Tab must not be null");
        }

        // On the first call for a position the builder is created and stored. Later calls return
        // that same instance rather than rereading the view.
        Builder builder = mTabBuilders.get(tab.getPosition());
        if (builder == null) {
            builder = new Builder(this, tab);
            mTabBuilders.put(tab.getPosition(), builder);
        }
        return builder;
    }

    /**
     * Getting Drawable from R
     * @param context app context
     * @param drawableId drawable resource id
     *
     * @return Drawable, or null if it could not be loaded
     */

    private static Drawable getDrawableCompat(Context context, int drawableId) {
        final Drawable drawable;
        try {
            // Below API 21 the theme-less overload is used. Newer versions pass the context theme
            // so theme attributes inside the drawable resolve.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.getResources().getDrawable(drawableId);
            } else {
                drawable = context.getResources().getDrawable(drawableId, context.getTheme());
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            return null;
        }
        return drawable;
    }

    /**
     * Counts up to 10 show as digits and larger ones as "10+". A negative count gets a minus sign
     * before its formatted magnitude, so -3 gives "-3" and -25 gives "-10+".
     */
    private static String formatBadgeNumber(int number) {
        if (number < 0) {
            // Integer.MIN_VALUE cannot be negated
            return "-" + formatBadgeNumber(number == Integer.MIN_VALUE ? Integer.MAX_VALUE : -number);
        }

        if (number <= 10) {
            return Integer.toString(number);
        } else {
            return "10+";
        }
    }

    public static final class Builder {

        final TabLayout.Tab mTab;
        final Context mContext;

        ImageView mIconView;
        final View mView;
        Drawable mIconDrawable;
        Integer mIconColorFilter;

        TextViewBase mBadgeTextView;

        /**
         * INVALID_NUMBER means no count, and in that case build() leaves the badge text alone and
         * keeps the visibility chosen by mHasBadge.
         */
        int mBadgeCount = INVALID_NUMBER;
        boolean mHasBadge = false;

        private static final int INVALID_NUMBER = Integer.MIN_VALUE;

        /**
         * Starts from what the view already shows, so a builder made for an already decorated tab
         * keeps its badge and icon unless they are changed.
         */
        private Builder(TabLayout tabLayout, Tab tab) {
            mContext = tabLayout.getContext();
            mTab = tab;


            if (mTab.getCustomView() != null){
                //Reuse the tab's existing custom view
                mView = mTab.getCustomView();

            } else {
                //Set default custom view
                mView = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.notification_badge, tabLayout, false);
            }
            if (mView != null){
                // A reused custom view may lack either id, which leaves that field null. Every
                // later use checks for null first.
                mIconView = (ImageView) mView.findViewById(R.id.tab_icon);
                mBadgeTextView = (TextViewBase) mView.findViewById(R.id.tab_badge);
            }
            if (mBadgeTextView != null){
                mHasBadge = (mBadgeTextView.getVisibility() == View.VISIBLE);
                try {
                    // Displayed text such as "10+" does not parse, so the count stays invalid
                    // rather than being set from the text.
                    mBadgeCount = Integer.parseInt(mBadgeTextView.getText().toString());
                } catch(NumberFormatException nfe) {
                    nfe.printStackTrace();
                    mBadgeCount = INVALID_NUMBER;
                }
            }

            if (mIconView != null){
                mIconDrawable = mIconView.getDrawable();
            }
        }

        public Builder hasBadge() {
            mHasBadge = true;
            return this;
        }

        public Builder noBadge() {
            mHasBadge = false;
            return this;
        }

        public Builder badge(boolean hasBadge) {
            mHasBadge = hasBadge;
            return this;
        }

        public Builder icon(int drawableId) {
            mIconDrawable = getDrawableCompat(mContext, drawableId);
            return this;
        }

        public Builder icon(Drawable drawable) {
            mIconDrawable = drawable;
            return this;
        }

        public Builder iconColor(Integer color) {
            mIconColorFilter = color;
            return this;
        }

        /**
         * Counts from the displayed text, not mBadgeCount, so two calls before build() add only
         * one; text that does not parse as an int falls back to mBadgeCount.
         */
        public Builder increase() {
            int count = mBadgeTextView == null ? INVALID_NUMBER : displayedCount();
            mBadgeCount = count == INVALID_NUMBER ? INVALID_NUMBER : count + 1;
            return this;
        }

        /**
         * Mirrors increase(): it counts from the displayed text, so "4" becomes 3. With no badge
         * view the count becomes invalid.
         */
        public Builder decrease() {
            int count = mBadgeTextView == null ? INVALID_NUMBER : displayedCount();
            mBadgeCount = count == INVALID_NUMBER ? INVALID_NUMBER : count - 1;
            return this;
        }

        private int displayedCount() {
            try {
                return Integer.parseInt(mBadgeTextView.getText().toString());
            } catch (NumberFormatException nfe) {
                return mBadgeCount;
            }
        }

        public Builder badgeCount(int count) {
            mBadgeCount = count;
            return this;
        }

        /**
         * Example: with a count of 12 the badge is made visible and shows "10+"; with a count of 0
         * it is GONE even after hasBadge().
         */
        public void  build() {
            if (mView == null) {
                return;
            }

            if (mBadgeTextView != null) {
                if (mHasBadge) {
                    mBadgeTextView.setVisibility(View.VISIBLE);
                } else { //Make invisible but have space.
                    mBadgeTextView.setVisibility(View.INVISIBLE);
                }

                // A valid count decides the final visibility: any nonzero count shows the badge
                // whatever mHasBadge says, and zero removes it with GONE; an invalid count leaves
                // mHasBadge's choice in place.
                if (mBadgeCount == 0) {
                    mBadgeTextView.setVisibility(GONE);
                } else if (mBadgeCount != INVALID_NUMBER) {
                    mBadgeTextView.setVisibility(View.VISIBLE);
                    mBadgeTextView.setText(BadgeTabLayout.formatBadgeNumber(mBadgeCount));
                }
            }

            if (mIconView != null) {
                if (mIconDrawable != null) {
                    // mutate() gives the drawable its own state, so the color filter that follows
                    // tints only this icon and not other drawables loaded from the same resource.
                    mIconView.setImageDrawable(mIconDrawable.mutate());
                    if (mIconColorFilter != null) {
                        // MULTIPLY scales each icon pixel's color by the given color, so white
                        // areas take that color and transparent areas stay transparent.
                        mIconDrawable.setColorFilter(mIconColorFilter, PorterDuff.Mode.MULTIPLY);
                    }
                }
            }
            // On the first build this attaches the inflated layout to the tab. For a reused view
            // it sets the same view again.
            mTab.setCustomView(mView);
        }
    }

}
