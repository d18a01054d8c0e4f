package com.privonex.health.hppatient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hpbackend.Backend;

/**
 * Starts the app under Robolectric, its host here: the backend stand-in on this machine, then the
 * activity the manifest names as MAIN/LAUNCHER, through the real Application class. Prints what
 * the screen shows. Surefire's default patterns skip this class; the README's start command runs it
 * by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(Backend.DEFAULT_PORT);
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + launcher.getSimpleName() + " (application " + context.getClass().getSimpleName() + ")");
            print(activity.getWindow().getDecorView());
        } finally {
            backend.stop();
        }
    }

    /** Prints each shown text view: its id, its text, and an edit text's hint. */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            String hint = view instanceof EditText && textView.getHint() != null ? " (hint: " + textView.getHint() + ")" : "";
            if (textView.getText().length() > 0 || !hint.isEmpty()) {
                System.out.println(view.getClass().getSimpleName() + " " + id + ": " + textView.getText() + hint);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
