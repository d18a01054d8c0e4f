package com.privonex.health.hppatient.customview.bottombar;

/**
 * Told by {@link BottomBar} which tab became the selected one.
 */
public interface OnTabSelectListener {

    /**
     * @param tabId the view id of the newly selected {@link BottomBarTab}
     */
    void onTabSelected(int tabId);
}
