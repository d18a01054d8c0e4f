package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.follow;
import static com.privonex.health.hppatient.RunningApp.idle;
import static com.privonex.health.hppatient.RunningApp.row;
import static com.privonex.health.hppatient.RunningApp.text;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.home.ContinuousCareHome;

import org.robolectric.shadows.ShadowDialog;

/** What the PHR job tests share besides RunningApp: home's rows, list counts, all texts, form errors, the long-press delete, a finger on a form. */
final class PhrScreens {

    private PhrScreens() {
    }

    /** Opens home for the patient signed in (paid) and taps its health record row with this heading; the screen the row starts. */
    static <T extends Activity> T fromHome(int heading, Class<T> screen) {
        ContinuousCareHome home = RunningApp.openSignedInHome();
        VerticalListView rows = home.findViewById(R.id.listView);
        for (int i = 0; i < count(rows); i++) {
            if (home.getString(heading).equals(text(row(rows, i), R.id.textViewTitle))) {
                rows.getListViewCustom().performItemClick(null, i, i);
                return follow(home, screen);
            }
        }
        throw new AssertionError("home has no row " + home.getString(heading));
    }

    static int count(VerticalListView list) {
        ListAdapter adapter = list.getListViewCustom().getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** All the text shown inside a view. */
    static String allText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(allText(group.getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The error a form field shows, or null when it shows none. */
    static String error(Activity activity, int id) {
        com.privonex.health.hppatient.customview.edittext.NumericEditText field = activity.findViewById(id);
        return field.isVerified() ? null : field.getValidateMessage();
    }

    /** Long-presses a list row (the PHR lists' delete). */
    static void longPress(View row) {
        if (!row.performLongClick()) {
            throw new AssertionError("nothing handles a long press on the row");
        }
        idle();
    }

    /** A finger on a view of a form: its scroll view brought to show the view, as a finger scrolls, then the touch at the view's place. */
    static void finger(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        RunningApp.tapOnScreen(view);
    }

    /** The dialog a finger just opened. */
    static Dialog opened() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog opened");
        }
        return dialog;
    }

    /** In the date picker a finger just opened, sets the date and takes it with OK. */
    static void pickDate(int year, int month, int day) {
        DatePicker picker = opened().findViewById(R.id.datePicker1);
        if (picker == null) {
            throw new AssertionError("no date picker opened");
        }
        picker.updateDate(year, month - 1, day);
        opened().findViewById(R.id.buttonOk).performClick();
        idle();
    }

    /** A finger on a drop-down, then on the entry showing {@code text} in the list it opens. */
    static void chooseByFinger(View dropDown, String text) {
        finger(dropDown.findViewById(R.id.baseLayoutDropdown));
        ListView entries = opened().findViewById(R.id.listView2);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(entries.getAdapter().getItem(i)))) {
                entries.performItemClick(entries.getAdapter().getView(i, null, entries), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }
}
