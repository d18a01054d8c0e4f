package com.privonex.health.hppatient.customview.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal bar of {@link BottomBarTab} children declared in the layout. Exactly one tab is
 * selected (the first one at start); tapping or selecting another tab tells the
 * {@link OnTabSelectListener} its id.
 */
public class BottomBar extends LinearLayout {

    private OnTabSelectListener onTabSelectListener;
    private BottomBarTab selectedTab;

    public BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof BottomBarTab) {
            final BottomBarTab tab = (BottomBarTab) child;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
            tab.setSelected(selectedTab == null);
            if (selectedTab == null)
                selectedTab = tab;
        }
    }

    /**
     * Sets the listener and, as a tab is already selected, tells it that tab's id at once.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && selectedTab != null)
            listener.onTabSelected(selectedTab.getId());
    }

    /**
     * @return the tab with this view id, or null if the bar has none
     */
    public BottomBarTab getTabWithId(int tabId) {
        for (BottomBarTab tab : getTabs()) {
            if (tab.getId() == tabId)
                return tab;
        }
        return null;
    }

    /**
     * @throws IllegalArgumentException if no tab has this id
     */
    public void selectTabWithId(int tabId) {
        BottomBarTab tab = getTabWithId(tabId);
        if (tab == null)
            throw new IllegalArgumentException("No tab with id " + tabId);
        selectTab(tab);
    }

    /**
     * Selects the tab at position (0 is the leftmost); animate is not used, the change is
     * immediate.
     *
     * @throws IndexOutOfBoundsException if there is no tab at that position
     */
    public void selectTabAtPosition(int position, boolean animate) {
        selectTab(getTabs().get(position));
    }

    private void selectTab(BottomBarTab tab) {
        if (tab == selectedTab)
            return;
        if (selectedTab != null)
            selectedTab.setSelected(false);
        selectedTab = tab;
        tab.setSelected(true);
        if (onTabSelectListener != null)
            onTabSelectListener.onTabSelected(tab.getId());
    }

    private List<BottomBarTab> getTabs() {
        List<BottomBarTab> tabs = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BottomBarTab)
                tabs.add((BottomBarTab) getChildAt(i));
        }
        return tabs;
    }
}
