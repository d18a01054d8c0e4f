/*
 * Maps a tracker type id, given as a string, to an explicit Intent that opens the activity for
 * adding an entry to that tracker. The Context passed to the constructor becomes the package
 * context of every Intent built here. Several ids share one generic entry screen: a choice form, a
 * seek bar form, or a single field form. The caller starts the returned Intent itself and must
 * handle the null returned for a null id.
 */
package com.privonex.health.hppatient.modules.mytrackers.intent_maker;

import android.content.Context;
import android.content.Intent;

import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddBloodSugerTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddCholesterolTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddCreatineTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddExerciseTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddFoodTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddJointStiffnessEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddMoodTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddOxygenLevelTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddPainTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddPulseTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddSkinTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddSleepTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddThyroidTrackerAdd;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddTrackerSingleField;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker.AddEcgTrackerActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerChoiceWithSingleField.AddTrackerChoiceWithSingleFieldActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField.AddTrackerSeekBarWithSingleFieldActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.activity.AddBloodPressureTrackerEntry;

/*
How It Works:

* Tracker type ids are passed as strings.
* public Intent getTrackerIntent will return the entry screen intent for the given tracker type id,
  falling back to the single field entry screen for unknown ids.
 */
public class IntentFactory {

    /**
     * Stored as given and used by each Intent constructor below, which reads its package name, so
     * a null context fails only when an Intent is built.
     */
    Context baseActivity;

    public static final String EVENT_FROM_DASHBOARD = "dashboard";
    public static final String EVENT_FROM_TRACKER = "tracker page";

    /**
     * Keeps the reference rather than a copy, so the factory should not outlive the screen that
     * created it.
     */
    public IntentFactory(Context c) {
        baseActivity = c;
    }


    /**
     * Builds a fresh Intent on each call with no extras, so any data the entry screen needs must
     * be added by the caller.
     */
    public Intent getTrackerIntent(String trackerTypeId) {

        if (trackerTypeId != null){
            // A string switch matches with equals on the exact text, so "01" or " 1" do not reach
            // case "1" and instead take the default branch.
            switch (trackerTypeId) {
                case "1":
                    return new Intent(this.baseActivity, AddBloodPressureTrackerEntry.class);
                case "15":
                    return new Intent(this.baseActivity, AddOxygenLevelTrackerEntry.class);
                case "8":
                    return new Intent(this.baseActivity, AddPulseTrackerEntry.class);
                case "4":
                    return new Intent(this.baseActivity, AddExerciseTrackerEntry.class);
                case "6":
                    return new Intent(this.baseActivity, AddFoodTrackerEntry.class);
                case "5":
                    return new Intent(this.baseActivity, AddSleepTrackerEntry.class);
                case "9":
                    return new Intent(this.baseActivity, AddThyroidTrackerAdd.class);
                case "7":
                    return new Intent(this.baseActivity, AddCholesterolTrackerEntry.class);
                case "49":
                    return new Intent(this.baseActivity, AddJointStiffnessEntry.class);
                case "21":
                    return new Intent(this.baseActivity, AddSkinTrackerEntry.class);
                // Ids 48 and 70 both open the same pain entry screen.
                case "48":
                case "70":
                    return new Intent(this.baseActivity, AddPainTrackerEntry.class);
                case "3":
                    return new Intent(this.baseActivity, AddBloodSugerTrackerEntry.class);
                case "50":
                    return new Intent(this.baseActivity, AddMoodTrackerEntry.class);
                // These four ids share the choice plus single field screen, and the order of these
                // labels does not matter, because each label is matched exactly.
                case "53":
                case "51":
                case "54":
                case "55":
                    return new Intent(this.baseActivity, AddTrackerChoiceWithSingleFieldActivity.class);
                case "52":
                    return new Intent(this.baseActivity, AddEcgTrackerActivity.class);
                case "14":
                    return new Intent(this.baseActivity, AddCreatineTrackerEntry.class);
                // These fifteen ids cover 56 to 71 except 70, which goes to the pain screen above.
                // For example, "60" and "71" both open the seek bar form.
                case "56":
                case "58":
                case "63":
                case "67":
                case "65":
                case "57":
                case "62":
                case "66":
                case "64":
                case "68":
                case "61":
                case "69":
                case "60":
                case "59":
                case "71":
                    return new Intent(this.baseActivity, AddTrackerSeekBarWithSingleFieldActivity.class);
                // Any other non-null id, such as "2" or "10", reaches this branch, so a mistyped
                // id still opens the single field form rather than failing.
                default:
                    return new Intent(this.baseActivity, AddTrackerSingleField.class);
            }
        }
        // Reached only when the id is null. No Intent is created, so passing the result straight
        // to startActivity would fail.
        return null;
    }
}
