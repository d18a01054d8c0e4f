package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.listview.VerticalListView;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the PHR job tests share: results handed back to a screen, list rows, texts, the confirm dialog, stored data. */
final class PhrScreens {

    private PhrScreens() {
    }

    static void returnResult(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    static int count(VerticalListView list) {
        ListAdapter adapter = list.getListViewCustom().getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    static View row(VerticalListView list, int position) {
        return list.getListViewCustom().getAdapter().getView(position, null, list.getListViewCustom());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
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

    /** Picks a one-pixel PNG named {@code name} from the gallery, through the attach dialog that is showing. */
    static void pickFromGallery(Activity activity, String name) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.rippleGal).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        java.io.File file = new java.io.File(activity.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==",
                    android.util.Base64.DEFAULT));
        }
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        idle();
    }

    /** Opens a drop-down and picks the entry showing {@code text}. */
    static void choose(View dropDown, String text) {
        dropDown.findViewById(R.id.baseLayoutDropdown).performClick();
        idle();
        android.widget.ListView entries = ShadowDialog.getLatestDialog().findViewById(R.id.listView2);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(entries.getAdapter().getItem(i)))) {
                entries.performItemClick(entries.getAdapter().getView(i, null, entries), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Taps OK on the confirmation dialog that is showing. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonOk).performClick();
        idle();
    }

    static String token() {
        return com.privonex.health.hppatient.managers.preference.AppPreference.getAuthToken(
                org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** A GET to the backend stand-in, to check what it stored. */
    static String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        }
    }
}
