/*
 * Static helpers for a Bluetooth LE blood pressure tracker. They check BLE support, adapter
 * presence and state, and location access, build the broadcast filter and service UUID list that
 * scanning and pairing use, encode the phone's clock as a 10-byte time payload, and decode a blood
 * pressure measurement packet into tracker models. The adapter checks go through
 * getBluetoothAdapter, which keeps one BluetoothAdapter in a static field after its first lookup.
 * getSensorModelFromBLEData parses the packet, caches a pulse record through TrackerUtils as a
 * side effect, and returns a BloodPressureModel only for tracker number "1".
 */
package com.privonex.health.hppatient.modules.omronbp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import com.privonex.health.hppatient.appconstant.TrackerConstants;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BaseSensorModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BloodPressureModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.OfflineTrackerDataModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.PulseValueModel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.GattUUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BleUtils implements TrackerConstants {

    private static final String TAG = "BleUtils";

    /**
     * Adapter shared by the helpers here; getBluetoothAdapter fills it lazily, and the code shown
     * never resets it once it is non-null.
     */
    private static BluetoothAdapter bluetoothAdapter;

    /**
     * This method checks whether device is BLE supportable or not.
     *
     * @param context receives context.
     * @return returns boolean value depending upon ble compatible or not.
     */
    public static Boolean isDeviceBLECompatible(Context context) {

        // A null context yields false rather than an exception; otherwise the answer comes from
        // the package manager's BLE feature flag, not from the adapter.
        if (context == null) {
            return false;
        }

        return (context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE));
    }

    /**
     * This method checks whether device has bluetooth facility or not.
     *
     * @param context receives context.
     * @return returns boolean value depending upon device has bluetooth or not.
     */
    public static Boolean isDeviceHasBluetooth(Context context) {

        if (context == null) {
            return false;
        }

        // Having Bluetooth means getBluetoothAdapter found an adapter; below JELLY_BEAN_MR2 that
        // helper never looks one up, so this reports false there.
        return (getBluetoothAdapter(context) != null);
    }

    /**
     * This method checks whether device has bluetooth is on or off.
     *
     * @param context receives context.
     * @return returns boolean value depending upon device has bluetooth on or off.
     */
    public static Boolean isBluetoothEnabled(Context context) {

        if (getBluetoothAdapter(context) != null) {

            return getBluetoothAdapter(context).isEnabled();
        } else {
            return false;
        }
    }

    /**
     * This method converts the received byte array to hex format.
     *
     * @param data receives byte array data.
     * @return returns string value.
     */
    public static String byteDataToHexString(final byte[] data) {

        if (data == null) {
            return null;
        }

        // Each byte prints as two lowercase hex digits after one "0x" prefix, with no separators;
        // Formatter treats a negative byte as unsigned, so {0x1A, -1} gives "0x1aff", and an empty
        // array gives just "0x".
        StringBuilder sb = new StringBuilder();
        sb.append("0x");
        for (byte b : data) {
            sb.append(String.format(Locale.US, "%02x", b));
        }
        return sb.toString();
    }

    public static IntentFilter getIntentFilterForBLEPairing() {

        // Bundles pairing requests, adapter on/off changes, connection state changes and location
        // provider changes into one filter so a single receiver hears all four.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getIntentFilterActionForBLEPairingRequest());
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction("android.location.PROVIDERS_CHANGED");

        return intentFilter;

    }

    public static boolean isLocationEnabled(Context context) {
        int sdk = android.os.Build.VERSION.SDK_INT;

        // Location has to be checked only on Marshmallow and above.
        if (sdk >= Build.VERSION_CODES.M) {
            return Utils.isLocationEnabled(context);
        } else {
            // Below Marshmallow the answer is true without asking the system.
            return true;
        }
    }


    public static String getIntentFilterActionForBLEPairingRequest() {

        String BLUETOOTH_DEVICE_ACTION_PAIRING_REQUEST = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        }

        // The same pairing request action string is returned on every SDK level.
        BLUETOOTH_DEVICE_ACTION_PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";

        return BLUETOOTH_DEVICE_ACTION_PAIRING_REQUEST;
    }

    /**
     * This method is used invoke intends to turn on bluetooth on or off.
     *
     * @param context receives context.
     * @param status  receives status
     */
    public static void setBluetoothEnabled(Context context, boolean status) {

        // Returns quietly when the context or adapter is missing; otherwise the request goes to
        // BluetoothAdapter.enable or disable.
        if (context == null) {
            return;
        }

        BluetoothAdapter adapter = getBluetoothAdapter(context);
        if (adapter == null) {
            return;
        }

        if (status) {
            adapter.enable();
        } else {
            adapter.disable();
        }
    }


    public static  byte[] getCurrentTimeData() {

        // Builds the 10-byte time payload from the local calendar: the year in two bytes, low byte
        // first, then month, day, hour, minute, second, weekday, fraction of a second, and an
        // adjust-reason byte fixed at 1.
        byte[] data = new byte[10];
        Calendar cal = Calendar.getInstance();

        int year = cal.get(Calendar.YEAR);


        data[0] = (byte)year;               //  Exact time 256  Year(LSB)
        data[1] = (byte)((year>>8) & 0xff); //  Exact time 256  Year(MSB)
        // Calendar months run from 0 to 11, so 1 is added to send 1 to 12.
        data[2] = (byte)(cal.get(Calendar.MONTH) + 1);  //  Exact time 256  Month
        data[3] = (byte)cal.get(Calendar.DAY_OF_MONTH); //  Exact time 256  Day
        data[4] = (byte)cal.get(Calendar.HOUR_OF_DAY);  //  Exact time 256  Hours
        data[5] = (byte)cal.get(Calendar.MINUTE);   //  Exact time 256  Minutes
        data[6] = (byte)cal.get(Calendar.SECOND);   //  Exact time 256  Seconds
        // Calendar counts Sunday as 1 and Saturday as 7, and this shift makes Monday 1: Sunday
        // gives (1+5)%7+1 = 7, and Monday gives (2+5)%7+1 = 1.
        data[7] = (byte) (((cal.get(Calendar.DAY_OF_WEEK) + 5)% 7) + 1);   //  Exact time 256  Day of week (1=Monday .. 7=Sunday)
        // Milliseconds scale to 256ths of a second: 500 ms gives 500*256/1000 = 128, and 999 ms
        // gives 255, each kept as the byte's bit pattern.
        data[8] = (byte)((cal.get(Calendar.MILLISECOND)*256)/1000);    //  Exact time 256  FractionsOfSecond
        data[9] = 1;    //  Adjust reason  Manual update

        // The readable text and the comma-separated hex form are only logged; the caller receives
        // the raw array.
        String dataStr = "" + year + "/" + data[2] + "/" + data[3] + " " +
                String.format(Locale.US, "%1$02d:%2$02d:%3$02d", data[4], data[5], data[6])
                + " (WeekOfDay:" + (int)data[7] +
                " Fractions256:" + (int)data[8] + " AdjustReason:" + data[9] + ")";

        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format(Locale.US, "%02x,", b));
        }

        Log.i(TAG, "CTS Tx Time:" + dataStr);
        Log.i(TAG, "CTS Tx Data:" + sb.toString());

        return data;
    }

    /**
     * This method is used to get uuid according to serial number of the tracker.
     *
     * @param serialNumbers receives tracker serial number.
     * @return returns array of uuid values.
     */
    public static UUID[] getUUIDForTracker(String... serialNumbers) {

        // Null or empty input returns null, while serial numbers that match no case are skipped,
        // so unknown numbers can yield an empty array.
        if (serialNumbers == null || serialNumbers.length == 0) {
            return null;
        }

        List<UUID> UUIDList = new ArrayList<>();
        for (String serialNumber : serialNumbers) {
            switch (serialNumber) {
                case "1":
                    UUIDList.add(GattUUID.Service.BloodPressureService.getUuid());
                    break;
            }
        }

        return UUIDList.toArray(new UUID[0]);
    }

    /**
     * This method is used to get Bluetooth Adapter.
     *
     * @param context receives Context.
     * @return returns BluetoothAdapter instance.
     */
    private static BluetoothAdapter getBluetoothAdapter(Context context) {

        // The system service is queried only when nothing is cached yet and the SDK is
        // JELLY_BEAN_MR2 or newer; after that the cached adapter comes back and the context goes
        // unused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && bluetoothAdapter == null) {

            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        return bluetoothAdapter;
    }

    /**
     * Decodes a measurement packet. Byte 0 holds flags, and bytes 1-6 hold systolic, diastolic and
     * mean pressure as little-endian 16-bit values. An optional 7-byte timestamp and an optional
     * 2-byte pulse rate follow. The method returns null when the packet is too short for its
     * flags.
     */
    public static BaseSensorModel getSensorModelFromBLEData(String trackONo, int takenfrom, byte[] data, Activity activity) {

        // Bit 0x01 separately selects kPa over mmHg; of these masks, only the timestamp and pulse
        // bits change which bytes are read.
        byte Timestamp = 0x02, PulseRate = 0x04, UserID = 0x08, MeasurementStatus = 0x10;

        byte singleShort[] = new byte[2];
        short systolicValue = 0;
        short diastolicValue = 0;
        short meanApValue = 0;
        short pulseRateData = 0;

        String trackerName = TrackerUtils.getTrackerNameForId(trackONo);

        Log.i(TAG, "Blood Pressure Measurement Raw Data:" + BleUtils.byteDataToHexString(data));


        if (data == null || data.length < 7) {
            Log.d(TAG, "Blood Pressure Measurement data too short");
            return null;
        }

        int flag = (int) data[0];

        boolean unit = (flag & 0x01) > 0;

        String unitValue = " mmHg";
        if (unit) {
            unitValue = " kPa";
        }

        boolean timeStampStatus = (flag & Timestamp) > 0;

        boolean pulseRateStatus = (flag & PulseRate) > 0;
        boolean userIDStatus = (flag & UserID) > 0;
        boolean mesurementStatusBit = (flag & MeasurementStatus) > 0;

        // Seven bytes cover the flags and the three pressures, and the optional parts add to that:
        // flags 0x06 need 7+7+2 = 16 bytes, while flags 0x04 need 9.
        int requiredLength = 7;
        if (timeStampStatus) {
            requiredLength += 7;
        }
        if (pulseRateStatus) {
            requiredLength += 2;
        }
        if (data.length < requiredLength) {
            Log.d(TAG, "Blood Pressure Measurement data too short for flags");
            return null;
        }

        // Each value is copied into the two-byte scratch array and rewrapped as little-endian, so
        // bytes 0x78 0x00 read as 120; the values are kept exactly as read.
        System.arraycopy(data, 1, singleShort, 0, 2);

        ByteBuffer ByteBufferValue = ByteBuffer.wrap(singleShort);
        ByteBufferValue.order(ByteOrder.LITTLE_ENDIAN);
        systolicValue = ByteBufferValue.getShort();

        System.arraycopy(data, 3, singleShort, 0, 2);

        ByteBufferValue = ByteBuffer.wrap(singleShort);
        ByteBufferValue.order(ByteOrder.LITTLE_ENDIAN);
        diastolicValue = ByteBufferValue.getShort();


        System.arraycopy(data, 5, singleShort, 0, 2);

        ByteBufferValue = ByteBuffer.wrap(singleShort);
        ByteBufferValue.order(ByteOrder.LITTLE_ENDIAN);
        meanApValue = ByteBufferValue.getShort();

        Log.i(TAG, "systolicValue: " + systolicValue + unitValue);
        Log.i(TAG, "diastolicValue: " + diastolicValue + unitValue);
        Log.i(TAG, "meanApValue: " + meanApValue + unitValue);

        // The pulse sits at offset 7 when there is no timestamp and moves to 14 when one is
        // present.
        int pulseStart = 7;
        Log.i(TAG, "timestampFlag: " + timeStampStatus);
        String bpTimestamp = null;
        if (timeStampStatus) {

            System.arraycopy(data, 7, singleShort, 0, 2);

            ByteBufferValue = ByteBuffer.wrap(singleShort);
            ByteBufferValue.order(ByteOrder.LITTLE_ENDIAN);
            short year = ByteBufferValue.getShort();

            // Bytes 7-8 hold the year, then one byte each for month, day, hour, minute and second,
            // formatted as MM-dd-yyyy HH:mm:ss to match the pattern later given to
            // Utils.getMiliFromDate.
            int month = (int) data[9];
            int day = (int) data[10];
            int hour = (int) data[11];
            int min = (int) data[12];
            int sec = (int) data[13];

            bpTimestamp = "" + String.format(Locale.US, "%1$02d-%2$02d-%3$04d", month, day, year) + " " +
                    String.format(Locale.US, "%1$02d:%2$02d:%3$02d", hour, min, sec);

            Log.i(TAG, "Timestamp Data:" + bpTimestamp);
            // An all-zero timestamp counts as absent, so the saved date falls back to "0".
            if ("00-00-0000 00:00:00".equalsIgnoreCase(bpTimestamp)) {
                bpTimestamp = null;
            }

            pulseStart = 7 + 7;
        } else {
            Log.d(TAG, "Timestamp is null");
        }

        if (pulseRateStatus) {
            System.arraycopy(data, pulseStart, singleShort, 0, 2);

            ByteBuffer pulseRateBuffer = ByteBuffer.wrap(singleShort);
            pulseRateBuffer.order(ByteOrder.LITTLE_ENDIAN);
            pulseRateData = pulseRateBuffer.getShort();
            Log.i(TAG, "PulseRate Data:" + Integer.toString(pulseRateData));
        }

        JSONObject jsonObjectForSendJson = new JSONObject();
        JSONObject jsonObjectPulse = new JSONObject();
        /////////////// Add for TrackerData ///////////////////////////
        try {
            // Both records start from the JsonString.sendJson template. The entry named after the
            // tracker gets systolic and diastolic in fields 0 and 1, and the "Pulse" entry gets
            // the pulse in field 0 and "Wrist" in field 1, each with an empty note.
            jsonObjectForSendJson = new JSONObject(JsonString.sendJson);
            jsonObjectForSendJson = jsonObjectForSendJson.optJSONObject(trackerName);
            jsonObjectForSendJson.optJSONArray("fields")
                    .getJSONObject(0).put("value", "" + systolicValue);
            jsonObjectForSendJson.optJSONArray("fields")
                    .getJSONObject(1).put("value", "" + diastolicValue);
            jsonObjectForSendJson.put("note", "");

            // pulseRateData stays 0 when the pulse flag is clear. The value is written to
            // AppPreference and read straight back, and that stored value is what the pulse record
            // carries.
            AppPreference.setSensorPulse(activity, pulseRateData + "");
            String pulseRateDataStr = AppPreference.getSensorPulse(activity);

            jsonObjectPulse = new JSONObject(JsonString.sendJson);
            jsonObjectPulse = jsonObjectPulse.optJSONObject("Pulse");

            jsonObjectPulse.optJSONArray("fields")
                    .getJSONObject(0).put("value", pulseRateDataStr);

            jsonObjectPulse.optJSONArray("fields")
                    .getJSONObject(1).put("value", "Wrist");

            jsonObjectPulse.put("note", "");

            if (bpTimestamp != null && !bpTimestamp.trim().isEmpty()) {
                Utils.getMiliFromDate(bpTimestamp, "MM-dd-yyyy HH:mm:ss");
            }
            System.out.println("5555555" + jsonObjectPulse.toString());
            // The pulse record is cached for every call that reaches this point, whatever trackONo
            // is; its date is the timestamp in milliseconds, or "0".
            TrackerUtils.cacheRequest(new PulseValueModel(new OfflineTrackerDataModel().
                    setConfigJson(jsonObjectPulse.toString()).
                    setDate(bpTimestamp != null && !bpTimestamp.trim().isEmpty() ?
                            "" + Utils.getMiliFromDate(bpTimestamp, "MM-dd-yyyy HH:mm:ss") :
                            "0").
                    setTakenFrom(takenfrom)));

        } catch (JSONException e) {
            // A JSON error is only printed, and execution continues to the switch with whatever
            // the objects held at that point.
            e.printStackTrace();
        }
        /////////////// Add for TrackerData Complete ///////////////////////////

        switch (trackONo) {

            // Only tracker number "1" produces a BloodPressureModel, dated the same way as the
            // pulse record; any other number returns null after the pulse has already been cached.
            case "1":
                return new BloodPressureModel(new OfflineTrackerDataModel().setConfigJson(jsonObjectForSendJson.toString()).
                        setDate(bpTimestamp != null && !bpTimestamp.trim().isEmpty() ?
                        "" + Utils.getMiliFromDate(bpTimestamp, "MM-dd-yyyy HH:mm:ss") :
                        "0").
                        setTakenFrom(takenfrom));
        }
        return null;
    }
}
