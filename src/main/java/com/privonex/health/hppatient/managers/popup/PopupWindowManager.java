/*
 * Manages one popup field per manager, and each show replaces the previous popup. Text popups are
 * built fresh from the given string. The suggestion list keeps its adapter, position and anchor in
 * fields, so the no-argument showAutoFillPopup can rebuild it after the adapter's data changes.
 * Both paths end in show, which measures the content and turns the chosen corner into offsets for
 * showAsDropDown.
 */
package com.privonex.health.hppatient.managers.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * Shows small popups anchored to a view: a single line of text (e.g. a hint why a button cannot
 * be used yet) or the suggestion list of an auto-complete field.
 */
public class PopupWindowManager {

    /**
     * Where the popup sits relative to its anchor view.
     */
    public enum POP_UP_POSITION {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    private final Activity activity;
    private PopupWindow popupWindow;
    private ListAdapter autoFillAdapter;
    private POP_UP_POSITION autoFillPosition;
    private View autoFillAnchor;

    public PopupWindowManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the text beside the anchor; a touch outside closes it.
     */
    public void showSingleTextPopup(String displayText, POP_UP_POSITION position, View anchorView) {
        dismissPopup();
        TextView textView = new TextView(activity);
        int padding = Utils.dpToPx(10, activity.getResources());
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(displayText);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.argb(230, 50, 50, 50));
        // Not focusable (the last argument is false), so the screen under it keeps input. With
        // outside touch on and a background set, a touch outside dismisses it.
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        show(textView, position, anchorView);
    }

    /**
     * Remembers the suggestion adapter, position and anchor, and shows the list.
     */
    public void showAutoFillPopup(ListAdapter adapter, POP_UP_POSITION position, View anchorView) {
        this.autoFillAdapter = adapter;
        this.autoFillPosition = position;
        this.autoFillAnchor = anchorView;
        showAutoFillPopup();
    }

    /**
     * Shows (or refreshes) the suggestion list set by showAutoFillPopup(adapter, ...).
     */
    public void showAutoFillPopup() {
        // An unset or empty adapter returns early and leaves any current popup as it is.
        if (autoFillAdapter == null || autoFillAnchor == null || autoFillAdapter.getCount() == 0) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissPopup();
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(autoFillAdapter);
        listView.setBackgroundColor(Color.WHITE);
        // Matches the anchor's width once the anchor has been laid out; before layout its width is
        // 0, and the list wraps its content instead.
        int width = autoFillAnchor.getWidth() > 0 ? autoFillAnchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        // Keeps the list usable while the keyboard is open, so typing in the field can go on.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        show(listView, autoFillPosition, autoFillAnchor);
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Reset whether or not it was showing, so later code sees null rather than a closed
        // window.
        popupWindow = null;
    }

    private void show(View content, POP_UP_POSITION position, View anchorView) {
        // Nothing is shown when the anchor has no window token (it is not attached) or the
        // activity is finishing; showing then would raise a BadTokenException.
        if (anchorView == null || activity.isFinishing() || anchorView.getWindowToken() == null) {
            return;
        }
        // Measured with no limits, so the content reports its natural size before it is shown; the
        // offsets below need that size.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int contentHeight = content.getMeasuredHeight();
        int contentWidth = content.getMeasuredWidth();
        int xOff = 0;
        int yOff = 0;
        if (position == POP_UP_POSITION.TOP_LEFT || position == POP_UP_POSITION.TOP_RIGHT) {
            // A drop-down starts below the anchor, so moving up by the anchor's height plus the
            // content's height puts the popup's bottom at the anchor's top. With heights 48 and
            // 120, yOff = -168.
            yOff = -(anchorView.getHeight() + contentHeight);
        }
        if (position == POP_UP_POSITION.TOP_RIGHT || position == POP_UP_POSITION.BOTTOM_RIGHT) {
            // Aligns the right edges: an anchor 300 wide and content 200 wide give xOff = 100.
            // Content wider than the anchor stays at 0, aligned left.
            xOff = Math.max(0, anchorView.getWidth() - contentWidth);
        }
        popupWindow.showAsDropDown(anchorView, xOff, yOff, Gravity.START);
    }
}
