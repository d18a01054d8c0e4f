package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.follow;
import static com.privonex.health.hppatient.RunningApp.idle;
import static com.privonex.health.hppatient.RunningApp.row;
import static com.privonex.health.hppatient.RunningApp.text;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.home.ContinuousCareHome;

/** What the PHR job tests share besides RunningApp: home's rows, list counts, all texts, form errors, the long-press delete. */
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
}
