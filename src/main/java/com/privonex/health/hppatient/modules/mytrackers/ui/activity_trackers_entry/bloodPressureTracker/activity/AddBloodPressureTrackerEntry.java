/*
 * Hosts blood-pressure entry for a tracker: it shows either a manual-entry fragment or an Omron
 * device-connection fragment, picked from an integer status code. onCreate builds the action bar,
 * reads the intent extras into fields, and builds both fragments with their argument bundles. It
 * then either runs the Bluetooth checks (when opened from the device screen) or shows manual
 * entry. Status changes flow from initBluetooth and onDeviceFound through changeState, which skips
 * repeats of the stored status, into switchFragment, which writes the status into the chosen
 * fragment's arguments and then updates or swaps it. onResume copies a cached reading from
 * preferences into the manual fragment's static views.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDeviceFAQActivity;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.fragment.AddBloodPressureTrackerManualEntryFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.fragment.OmronDeviceConnectionFragment;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

public class AddBloodPressureTrackerEntry extends BaseActivity {
   /**
    * FROM_* values arrive in the ARGUMENT_NAVIGATION_FROM extra. When that extra is absent,
    * getExtras falls back to FROM_TRACKER_ENTRY.
    */
   public static final int FROM_TRACKER_ENTRY = 0;
   public static final int FROM_MY_DEVICE = 1;
   public static final String ARGUMENT_NAVIGATION_FROM = "NAVIGATION_FROM";
   public static final String ARGUMENT_DISCOVERED_DEVICE = "DISCOVEREDS_DEVICE";
   public static final String ARGUMENT_STATUS = "STATUS";

   /**
    * Status codes that changeState and switchFragment do not list, such as STATUS_DEVICE_AVAILABLE
    * or STATUS_SCAN_TIMEOUT, fall through to their default return. No fragment is shown or updated
    * for them.
    */
   public static final int STATUS_MANUAL_ENTRY = 0;
   public static final int STATUS_BLUETOOTH_OFF = 1;
   public static final int STATUS_LOCATION_OFF = 2;
   public static final int STATUS_COARSE_LOCATION_PERMISSION = 3;
   public static final int STATUS_SCAN_STARTED = 4;
   public static final int STATUS_DEVICE_AVAILABLE = 5;
   public static final int STATUS_DEVICE_FOUND = 6;
   public static final int STATUS_SCAN_STOPPED = 7;
   public static final int STATUS_SCAN_TIMEOUT = 8;

   private Activity activity;
   /**
    * status starts at 0, which equals STATUS_MANUAL_ENTRY. On a fresh activity,
    * changeState(STATUS_MANUAL_ENTRY) would return early, so onCreate calls switchFragment
    * directly for the manual path.
    */
   private int navigationFrom, status;
   private DiscoverPeripheral discoverPeripheral;
   private AddBloodPressureTrackerManualEntryFragment addEntryFragment;
   private OmronDeviceConnectionFragment deviceConnectionFragment;
   private CustomActionBar actionBar;
   private String TRACKER_ID = "";
   private String FIELD_TYPE = "";
   private String missedEntryId = "";
   private String missedEntryDateTime;
   private boolean HAS_ATTACHMENT;
   private IndividualTrackerLogModel individualTrackerLogModel;
   private boolean addMissedEntry = false;
   private String MONITORING_PACKAGE_ID = "";
   /**
    * Static, so it outlives the activity. It holds the cached reading as a "##"-joined string of
    * systolic and diastolic.
    */
   public static String prefValue = "";
   private BleManager bleManager;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The order matters: getExtras sets the title on actionBar, so setUpActionBar must run
      // first. init copies the extra fields and navigationFrom into the fragment bundles, so
      // getExtras must run before it.
      activity = this;
      setUpActionBar();
      getExtras(getIntent());
      init();
      if (navigationFrom == FROM_MY_DEVICE) {
         readFromDevice();
      } else {
         switchFragment(STATUS_MANUAL_ENTRY);
      }
   }

   @Override
   protected String getActivityId() {
      return "AddBloodPressureTrackerEntry";
   }

   @Override
   protected int getLayoutResourceId() {
      return R.layout.activity_add_blood_pressure_tracker_entry;
   }

   public void readFromDevice() {
      initBluetooth();
   }

   /**
    * Called when a scan finds a device. If status is already STATUS_DEVICE_FOUND, only the stored
    * peripheral changes; switchFragment is not rerun, so the fragment's arguments keep the earlier
    * device.
    */
   public void onDeviceFound(DiscoverPeripheral device) {
      discoverPeripheral = device;
      changeState(STATUS_DEVICE_FOUND);
   }

   public CustomActionBar getCustomActionBar() {
      return actionBar;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (addEntryFragment != null && addEntryFragment.isVisible()) {
         addEntryFragment.onActivityResult(requestCode, resultCode, data);
      }
   }

   /**
    * Each string field is overwritten only when its extra is non-null, so the defaults stay
    * otherwise. With no extras bundle at all, navigationFrom stays 0, which is FROM_TRACKER_ENTRY.
    */
   private void getExtras(Intent extras) {
      if (extras.getExtras() != null) {
         if (extras.getExtras().getString("TYPE") != null) {
            this.FIELD_TYPE = extras.getExtras().getString("TYPE");
            actionBar.getActionBarTitleText().setText(Utils.getTracker(activity, FIELD_TYPE));
            Log.v("LOG", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
         }
         if (extras.getExtras().getString("TRACKER_ID") != null) {
            this.TRACKER_ID = extras.getExtras().getString("TRACKER_ID");
         }
         if (extras.getExtras().getString("MONITORING_PACKAGE_ID") != null) {
            this.MONITORING_PACKAGE_ID = extras.getExtras().getString("MONITORING_PACKAGE_ID");
         }
         HAS_ATTACHMENT = extras.getExtras().getBoolean("HAS_ATTACHMENT", false);

         if (extras.getExtras().getSerializable("MODEL") != null) {
            individualTrackerLogModel = (IndividualTrackerLogModel) extras.getExtras().getSerializable("MODEL");
         }
         addMissedEntry = extras.getExtras().getBoolean("ADD_MISSED_ENTRY", false);
         // The missed-entry id and date are read only when ADD_MISSED_ENTRY is true. Otherwise
         // missedEntryDateTime stays null and is passed to the fragment as null.
         if (addMissedEntry) {
            missedEntryId = extras.getExtras().getString("ADD_MISSED_ENTRY_ID", "");
            missedEntryDateTime = extras.getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME", "");
         }
         navigationFrom = extras.getExtras().getInt(ARGUMENT_NAVIGATION_FROM, FROM_TRACKER_ENTRY);
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Any exception here, for example from the fragment's static views or from a cached value
      // with no "##" part, ends the method silently. The steps after it, including the icon setup,
      // are then skipped.
      try {
         if (AppPreference.getSingleFieldTrackerEntryTextCache(AddBloodPressureTrackerEntry.this, "PAGE_ID").equals("0")) {
            AddBloodPressureTrackerManualEntryFragment.btnSyncData.setVisibility(View.GONE);
         }
         prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(AddBloodPressureTrackerEntry.this, "TRACKER_VALUE");
         // Example: "120##80" splits into "120" and "80", which fill systolic and diastolic and
         // hide the sync button. A cache value with an empty first part fills nothing.
         String[] splitted = prefValue.split("##");
         if (!(splitted[0].equals(""))) {
            AddBloodPressureTrackerManualEntryFragment.editTextFieldSystolic.setText(splitted[0]);
            AddBloodPressureTrackerManualEntryFragment.editTextFieldDiastolic.setText(splitted[1]);
            AddBloodPressureTrackerManualEntryFragment.btnSyncData.setVisibility(View.GONE);
         }

         // Mirrors the icon choice in init. The FAQ icon goes in the third slot only when not
         // opened from the device screen, PAGE_ID is not "0", and the Omron feature is enabled.
         if (navigationFrom == FROM_MY_DEVICE) {
            actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
         } else if (AppPreference.getSingleFieldTrackerEntryTextCache(AddBloodPressureTrackerEntry.this, "PAGE_ID").equals("0")) {
            actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
         } else {
            actionBar.setIcons(R.drawable.logo_back, 0, TrackerUtils.isOmronBloodPressureFeatureEnabled() ? R.drawable.my_devices_faq_icon : 0, R.drawable.notifications_save_icon);
         }
         // The sync button is also hidden when the systolic field already holds text from any
         // source, not only from the cache.
         if(!AddBloodPressureTrackerManualEntryFragment.editTextFieldSystolic.getText().toString().equals("")) {
            AddBloodPressureTrackerManualEntryFragment.btnSyncData.setVisibility(View.GONE);
         }
      } catch (Exception e) {
      }
   }

   /**
    * Both fragments are created once per activity and reused. switchFragment later calls
    * getArguments() on them and adds entries, so each must get its bundle here.
    */
   private void init() {
      addEntryFragment = new AddBloodPressureTrackerManualEntryFragment();
      deviceConnectionFragment = new OmronDeviceConnectionFragment();

      Bundle args = new Bundle();
      args.putString("TYPE", FIELD_TYPE);
      args.putString("TRACKER_ID", TRACKER_ID);
      args.putString("MONITORING_PACKAGE_ID", MONITORING_PACKAGE_ID);
      args.putString("ADD_MISSED_ENTRY_ID", missedEntryId);
      args.putString("ADD_MISSED_ENTRY_DATE_TIME", missedEntryDateTime);
      args.putBoolean("HAS_ATTACHMENT", HAS_ATTACHMENT);
      args.putBoolean("ADD_MISSED_ENTRY", addMissedEntry);
      args.putSerializable("MODEL", individualTrackerLogModel);
      addEntryFragment.setArguments(args);

      Bundle deviceConnectionArguments = new Bundle();
      deviceConnectionArguments.putInt(ARGUMENT_NAVIGATION_FROM, navigationFrom);
      deviceConnectionFragment.setArguments(deviceConnectionArguments);

      if (navigationFrom == FROM_MY_DEVICE) {
         actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
      } else {
         if (AppPreference.getSingleFieldTrackerEntryTextCache(AddBloodPressureTrackerEntry.this, "PAGE_ID").equals("0")) {
            actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
         } else {
            actionBar.setIcons(R.drawable.logo_back, 0, TrackerUtils.isOmronBloodPressureFeatureEnabled() ? R.drawable.my_devices_faq_icon : 0, R.drawable.notifications_save_icon);
         }
      }
   }

   private void setUpActionBar() {
      actionBar = new CustomActionBar(this);
      actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
      progressViewLayout = actionBar.getProgressBar();
      setProgressViewLayout(progressViewLayout);
      // The third icon slot triggers onMenuItemButtnCalick. The fourth (save) slot triggers
      // onMenuMainButtonClick.
      actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
         @Override
         public void onBackButtonCLick() {
            processOnBackground();
         }

         @Override
         public void onMenuItemButtnCalick() {
            // The same icon slot acts by context: it toggles scanning on the device fragment, or
            // opens the device FAQ screen (context 158) from manual entry.
            if (deviceConnectionFragment != null && deviceConnectionFragment.isVisible()) {
               deviceConnectionFragment.scanToggleButtonTapped();
            } else if (addEntryFragment != null && addEntryFragment.isVisible()) {
               Utils.startActivityWithDelay(activity, new Intent(activity, MyDeviceFAQActivity.class).putExtra("context", 158));
            }
         }

         @Override
         public void onMenuMainButtonClick() {
            if (addEntryFragment != null && addEntryFragment.isVisible()) {
               addEntryFragment.saveEntry();
            }
         }

         @Override
         public void onSearchButtonClick(String searchParam) {

         }
      });
   }

   public void switchFragment(int status) {
      // Example: STATUS_SCAN_STARTED opened from tracker entry selects the manual fragment; opened
      // from the device screen, it selects the connection fragment. The Bluetooth, location and
      // permission codes always select the connection fragment.
      Fragment fr;
      switch (status) {
         case STATUS_MANUAL_ENTRY:
            fr = addEntryFragment;
            break;
         case STATUS_SCAN_STOPPED:
         case STATUS_SCAN_STARTED:
            if (navigationFrom == FROM_TRACKER_ENTRY) {
               fr = addEntryFragment;
            } else {
               fr = deviceConnectionFragment;
            }
            break;
         case STATUS_LOCATION_OFF:
         case STATUS_COARSE_LOCATION_PERMISSION:
         case STATUS_BLUETOOTH_OFF:
            fr = deviceConnectionFragment;
            break;
         case STATUS_DEVICE_FOUND:
            fr = addEntryFragment;
            break;
         default:
            return;
      }
      // The status goes into the arguments before any replace, so a newly attached fragment can
      // read it. A visible fragment is also told directly below.
      fr.getArguments().putInt(ARGUMENT_STATUS, status);
      if (status == STATUS_DEVICE_FOUND) {
         fr.getArguments().putParcelable(ARGUMENT_DISCOVERED_DEVICE, discoverPeripheral);
      }
      // A visible fragment is updated in place. A hidden one replaces the container's content.
      // commitAllowingStateLoss lets this run after state is saved without throwing, but that
      // transaction may be lost if the activity is later restored.
      if (fr.isVisible()) {
         if (fr instanceof AddBloodPressureTrackerManualEntryFragment) {
            ((AddBloodPressureTrackerManualEntryFragment) fr).changeState(status);
         } else if (fr instanceof OmronDeviceConnectionFragment) {
            ((OmronDeviceConnectionFragment) fr).changeStatus(status);
         }
      } else {
         FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
         ft.replace(R.id.fragmentContainer, fr);
         ft.commitAllowingStateLoss();
      }
   }

   @Override
   public void onBackPressed() {
      processOnBackground();
   }

   private void processOnBackground() {
      // The manual fragment's check uses isAdded, not isVisible. Both branches can run in one back
      // press.
      if (addEntryFragment != null && addEntryFragment.isAdded()) {
         addEntryFragment.processOnBackground();
      }
      if (deviceConnectionFragment != null && deviceConnectionFragment.isVisible()) {
         if (navigationFrom == FROM_MY_DEVICE) {
            deviceConnectionFragment.processOnBackground();
         } else {
            // When opened from tracker entry, back from the connection fragment returns to manual
            // entry instead of leaving.
            changeState(STATUS_MANUAL_ENTRY);
         }
      }
   }

   /**
    * The checks run in order: Bluetooth, then location services, then the coarse-location
    * permission; the first failure sets the status. Example: Bluetooth on and location off gives
    * STATUS_LOCATION_OFF, which shows the connection fragment.
    */
   private void initBluetooth() {
      if (!BleUtils.isBluetoothEnabled(this)) {
         changeState(STATUS_BLUETOOTH_OFF);
         return;
      }
      if (!BleUtils.isLocationEnabled(this)) {
         changeState(STATUS_LOCATION_OFF);
         return;
      }
      if (checkManifestPermition("android.permission.ACCESS_COARSE_LOCATION")) {
         changeState(STATUS_SCAN_STARTED);
      } else {
         changeState(STATUS_COARSE_LOCATION_PERMISSION);
      }
   }

   private void changeState(int status) {
      // A repeated status does nothing. The status is stored before dispatch, so even unlisted
      // codes are recorded.
      if (this.status == status) {
         return;
      }
      setStatus(status);
      switch (status) {
         case STATUS_MANUAL_ENTRY:
         case STATUS_BLUETOOTH_OFF:
         case STATUS_LOCATION_OFF:
         case STATUS_COARSE_LOCATION_PERMISSION:
         case STATUS_SCAN_STARTED:
         case STATUS_DEVICE_FOUND:
         case STATUS_SCAN_STOPPED:
            switchFragment(status);
            break;
         default:
            return;
      }
   }

   /**
    * Created lazily on first call and kept for the activity's life. Later calls return the same
    * instance.
    */
   public BleManager getBleManager() {
      if (bleManager == null) {
         bleManager = new BleManager(this, "1");
      }
      return bleManager;
   }

   public int getStatus() {
      return status;
   }

   public void setStatus(int status) {
      this.status = status;
   }
}
