package com.privonex.health.hppatient.jobs;

import static com.privonex.health.hppatient.RunningApp.open;
import static com.privonex.health.hppatient.RunningApp.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.RunningApp;
import com.privonex.health.hppatient.customview.switchview.Switch;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrackerScratchTest {
    @Test
    public void scratchDelete() throws Exception {
        RunningApp.startBackend().setPaid(true);
        String token = RunningApp.signIn().getAuthToken();
        open(ContinuousCareHome.class);
        TrackerBrowseTest.templates();
        TrackerBrowseTest.log(token, "8", "72", 2);
        TrackerBrowseTest.log(token, "8", "88", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndividualTrackerLogWithGraph.class)
                .putExtra("TYPE", "Pulse").putExtra("TRACKER_ID", "8");
        IndividualTrackerLogWithGraph screen = open(IndividualTrackerLogWithGraph.class, intent);
        ListView list = TrackerBrowseTest.list(screen.getWindow().getDecorView());
        waitFor(() -> TrackerBrowseTest.row(list, "88 bpm") != null);
        TrackerBrowseTest.row(list, "88 bpm").performLongClick();
        RunningApp.idle();
        com.privonex.health.hppatient.controller.AppController.getInstance().getRequestQueue().addRequestEventListener((r, ev) -> System.out.println("SCRATCHQ " + ev + " " + r.getUrl().replaceAll("token=[^&]*", "") + " cache=" + r.getCacheEntry()));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        System.out.println("SCRATCHE " + TrackerBrowseTest.get("api/monitorClientApi/getTrackerEntries?trackerId=0&token=" + token).length());
        for (int k = 0; k < 20; k++) {
            Thread.sleep(50); RunningApp.idle();
            StringBuilder b = new StringBuilder();
            for (View r : TrackerBrowseTest.rows(list)) b.append(TrackerBrowseTest.text(r).replace("\n", "|")).append(" // ");
            System.out.println("SCRATCHD " + k + " " + b);
        }
        RunningApp.stopBackend();
    }

    @Test
    public void scratch() throws Exception {
        RunningApp.startBackend().setPaid(true);
        String token = RunningApp.signIn().getAuthToken();
        open(ContinuousCareHome.class);
        TrackerBrowseTest.templates();
        TrackerBrowseTest.log(token, "8", "72", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndividualTrackerLogWithGraph.class)
                .putExtra("TYPE", "Pulse").putExtra("TRACKER_ID", "8");
        IndividualTrackerLogWithGraph screen = open(IndividualTrackerLogWithGraph.class, intent);
        ListView list = TrackerBrowseTest.list(screen.getWindow().getDecorView());
        waitFor(() -> TrackerBrowseTest.row(list, "72 bpm") != null);
        View graph = list.getChildCount() > 0 ? list.getChildAt(0) : TrackerBrowseTest.rows(list).get(0);
        System.out.println("SCRATCH children " + list.getChildCount());
        Switch sw = graph.findViewById(R.id.switchShowInDBrd);
        System.out.println("SCRATCH switch " + sw + " vis " + sw.getVisibility() + " checked " + sw.isChecked());
        System.out.println("SCRATCH before " + ShadowDialog.getLatestDialog());
        sw.performClick();
        RunningApp.idle();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("SCRATCH after " + d + " showing " + d.isShowing() + " checked " + sw.isChecked() + " text " + TrackerBrowseTest.text(d.getWindow().getDecorView()).replace("\n", "|"));
        d.findViewById(R.id.buttonOk).performClick();
        waitFor(() -> !com.privonex.health.hppatient.managers.preference.AppPreference.getDefaultTrackers(screen).isEmpty());
        RunningApp.idle(); Thread.sleep(500); RunningApp.idle();
        System.out.println("SCRATCH pref " + com.privonex.health.hppatient.managers.preference.AppPreference.getDefaultTrackers(screen) + " checked " + sw.isChecked());
        View other = TrackerBrowseTest.rows(list).get(0);
        Switch sw2 = other.findViewById(R.id.switchShowInDBrd);
        System.out.println("SCRATCH sw2 checked " + sw2.isChecked());
        sw2.performClick();
        RunningApp.idle();
        System.out.println("SCRATCH after2 " + ShadowDialog.getLatestDialog() + " " + (ShadowDialog.getLatestDialog() != d) + " " + ShadowDialog.getLatestDialog().isShowing());
        RunningApp.stopBackend();
    }
}
