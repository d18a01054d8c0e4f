/*
 * Scans for a Bluetooth LE peripheral that advertises the services mapped from the given tracker
 * ids, connects to it, and collects blood pressure readings until the device disconnects. Scanning
 * runs the library scanner with a one-minute timeout and also polls its results every 500 ms; the
 * first device found is handed to the scan listener on the UI thread. Every peripheral callback is
 * turned into a message on mMessageHandler, so onReceiveMessage handles connection state, data and
 * timeouts one at a time on that handler's thread. After connecting, GATT operations are queued in
 * BleCommunicationExecutor, which runs them one by one; each completion comes back through
 * onBleCommunicationComplete, which starts the next. A 10 second indication timer, restarted by
 * each measurement, disconnects an idle device, and the collected models are reported when the
 * peripheral disconnects.
 */
package com.privonex.health.hppatient.modules.omronbp.manager;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BaseSensorModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BloodPressureModel;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleDataCollectionListener;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleDataCollectionState;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleScanListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.BlePeripheral;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.BlePeripheralSettings;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.BleScanner;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.ErrorCode;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.GattUUID;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.StateInfo;

/**
 * The handlers are created with no Looper argument, so they bind to the looper of the thread that
 * constructs this object or calls collectDataFrom; those calls must come from a thread with a
 * Looper, such as the main thread.
 */
public class BleManager {

    private static final String TAG = "BleManager"; //$NON-NLS-1$
    private Activity activity;
    private BlePeripheral mTargetPeripheral;
    /**
     * Holds the GATT operation queue for the current peripheral; onConnect replaces it, so queued
     * work never carries over to a new connection.
     */
    private BleCommunicationExecutor mBleCommunicationExecutor;
    /**
     * Ensures the current time is written to the device once per connection: onConnect resets it
     * and the completion of the time write sets it, whatever status that write returns.
     */
    private boolean mIsCtsWritten;
    /**
     * mHandler drives the scan-result polling; mMessageHandler receives every peripheral callback
     * and the indication timeout, so their handling never overlaps.
     */
    private Handler mHandler, mMessageHandler;
    private Runnable mScanResultRefreshRunnable;
    private BleScanner mBleScanner;
    /**
     * 10 * 1000 = 10000 ms between the timer start, or the last measurement, and the timeout
     * disconnect.
     */
    private static final int INDICATION_WAIT_TIME = 10 * 1000; //[msec]
    private BleDataCollectionListener dataCollectionListener;
    /**
     * Readings gathered during one collection; collectDataFrom creates a fresh list, and it is
     * passed as-is, possibly empty, to onCollectionComplete when the peripheral disconnects.
     */
    private List<BaseSensorModel> baseSensorModels;
    private String[] trackableIds;
    /**
     * Service UUIDs derived from the tracker ids and used as the scan filter in startScan.
     */
    private UUID[] uuids;
    private BleScanListener bleScanListener;

    /**
     * Builds the scanner, derives the scan filter from the tracker ids and creates both handlers;
     * nothing is scanned or connected until startScan or collectDataFrom is called.
     */
    public BleManager(final Activity activity, String... trackableids) {
        this.activity = activity;
        mBleScanner = new BleScanner(activity);
        this.trackableIds = trackableids;
        this.uuids = BleUtils.getUUIDForTracker(trackableids);
        mHandler = new Handler();

        // Messages that arrive after the activity is destroyed are dropped, not deferred, so no
        // listener is called on a dead screen.
        mMessageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!activity.isDestroyed())
                    onReceiveMessage(msg);
            }
        };

        // Polls the scanner's accumulated results every 500 ms and reports only the first entry;
        // it stops when onDeviceFound, onScanStopped or scanCompleted removes it.
        mScanResultRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "mScanResultRefreshRunnable");

                List<DiscoverPeripheral> peripheralList = mBleScanner.getScanResults();
                // The re-post comes before the check so that onDeviceFound's removeCallbacks
                // cancels this new post; with the order swapped, polling would go on after a
                // device is found.
                mHandler.postDelayed(this, 500);

                if (!peripheralList.isEmpty()) {
                    onDeviceFound(peripheralList.get(0));
                }
            }
        };
    }

    /**
     * Stops the polling and hands the device to the scan listener on the UI thread. It does not
     * stop the scanner, so scanner onScan callbacks that arrive later still reach the listener
     * through this method.
     */
    private void onDeviceFound(DiscoverPeripheral discoverPeripheral) {
        if (discoverPeripheral == null)
            return;

        mHandler.removeCallbacks(mScanResultRefreshRunnable);

        if (bleScanListener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bleScanListener.onScan(discoverPeripheral);
                }
            });
        }
    }

    /**
     * Remembers the listener for onDeviceFound, starts the library scan, and starts polling 500 ms
     * later. Each scanner callback is moved onto the UI thread, and scanner reasons are mapped
     * through getScannerReason.
     */
    public void startScan(BleScanListener bleScanListener) {
        this.bleScanListener = bleScanListener;
        BleScanner.ScanListener listener = new BleScanner.ScanListener() {

            @Override
            public void onScanStarted() {
                Log.i(TAG, "onScanStarted");

                if (bleScanListener != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bleScanListener.onScanStarted();
                        }
                    });
            }

            @Override
            public void onScanStartFailure(BleScanner.Reason reason) {
                Log.i(TAG, "onScanStartFailure");
                if (bleScanListener != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bleScanListener.onScanStartFailure(getScannerReason(reason));
                        }
                    });
            }

            @Override
            public void onScanStopped(BleScanner.Reason reason) {
                Log.i(TAG, "onScanStopped");
                // Ending the poll here keeps stale results from being reported after the scan has
                // stopped, whether by timeout, request or error.
                mHandler.removeCallbacks(mScanResultRefreshRunnable);
                if (bleScanListener != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bleScanListener.onScanStopped(getScannerReason(reason));
                        }
                    });
            }

            @Override
            public void onScan(DiscoverPeripheral discoverPeripheral) {
                onDeviceFound(discoverPeripheral);
            }
        };
        // 1 * 60 * 1000 = 60000 ms scan timeout, filtered by the UUIDs built in the constructor.
        mBleScanner.startScan(uuids, 1 * 60 * 1000, listener);
        mHandler.postDelayed(mScanResultRefreshRunnable, 500);
    }

    /**
     * Stops only a running scan and keeps the scanner, so startScan can be called again later,
     * unlike with scanCompleted.
     */
    public void stopScan() {
        if (isScanning())
            mBleScanner.stopScan();
    }

    /**
     * Final teardown of scanning: stops the scan and the polling, then destroys the scanner and
     * drops the reference. Afterwards startScan, stopScan, isScanning and destroy must not be
     * called, because each of them dereferences mBleScanner.
     */
    public void scanCompleted() {
        if (mBleScanner != null && isScanning())
            mBleScanner.stopScan();
        if (mHandler != null)
            mHandler.removeCallbacks(mScanResultRefreshRunnable);
        if (mBleScanner != null) {
            Log.d(TAG, "Going to call destroy from BLE manager under scan completed.");
            try {
                // Any exception from the library's destroy is swallowed so the reference is still
                // cleared below.
                mBleScanner.destroy();
            } catch (Exception e) {
            }
            mBleScanner = null;
        }
    }

    /**
     * Delegates to the scanner, so it requires a scanner that scanCompleted has not released.
     */
    public boolean isScanning() {
        return mBleScanner.isScanning();
    }

    /**
     * True only when the OS is at JELLY_BEAN_MR2 (API 18) or above and the device reports both
     * Bluetooth and BLE support; the checks short-circuit in that order.
     */
    public static boolean isBasicRequirementsAvailable(Context mContext) {
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && BleUtils.isDeviceHasBluetooth(mContext)
                && BleUtils.isDeviceBLECompatible(mContext))
            flag = true;

        return flag;
    }

    /**
     * Destroys the scanner but keeps the reference, unlike scanCompleted; exceptions from destroy
     * are ignored.
     */
    public void destroy() {
        Log.d(TAG, "going to destroy mBleScanner which can be called from outside.");
        try {
            mBleScanner.destroy();
        } catch (Exception e) {
        }
    }

    /**
     * The listener is set before connecting so that the first state messages can reach it. When
     * this runs on mMessageHandler's thread, messages posted during onConnect are handled only
     * after this method returns, so the list already exists when the first reading is parsed.
     */
    public void collectDataFrom(DiscoverPeripheral discoverPeripheral, BleDataCollectionListener listener) {
        dataCollectionListener = listener;
        this.onConnect(discoverPeripheral);
        baseSensorModels = new ArrayList<>();
    }

    /**
     * Configures and connects a new peripheral. Three listeners turn every library callback into a
     * mMessageHandler message, with the payload in obj; after that the peripheral is stored, a
     * fresh executor is built for it, and the time-write flag is reset.
     */
    private void onConnect(DiscoverPeripheral discoverPeripheral) {

        BlePeripheral blePeripheral = new BlePeripheral(activity, discoverPeripheral);

        Bundle bundle = new Bundle();

        final boolean assistPairingDialog = false;
        final boolean useCreateBond = true;

        // Bonding goes through createBond without pairing-dialog assist or auto pairing;
        // connection retry is on with 5 attempts and no delay, while service-discovery retry,
        // stable-connection wait, bond removal and GATT refresh are off.
        bundle.putBoolean(BlePeripheralSettings.Key.AssistPairingDialog.name(), assistPairingDialog);
        bundle.putBoolean(BlePeripheralSettings.Key.UseCreateBond.name(), useCreateBond);
        bundle.putBoolean(BlePeripheralSettings.Key.AutoPairingEnabled.name(), false);
        bundle.putString(BlePeripheralSettings.Key.AutoPairingPinCode.name(), "00000");
        bundle.putBoolean(BlePeripheralSettings.Key.StableConnectionEnabled.name(), false);
        bundle.putLong(BlePeripheralSettings.Key.StableConnectionWaitTime.name(), 1000L);
        bundle.putBoolean(BlePeripheralSettings.Key.ConnectionRetryEnabled.name(), true);
        bundle.putLong(BlePeripheralSettings.Key.ConnectionRetryDelayTime.name(), 0L);
        bundle.putInt(BlePeripheralSettings.Key.ConnectionRetryCount.name(), 5);
        bundle.putBoolean(BlePeripheralSettings.Key.DiscoverServiceRetryEnabled.name(), false);
        bundle.putLong(BlePeripheralSettings.Key.DiscoverServiceRetryDelayTime.name(), 0L);
        bundle.putInt(BlePeripheralSettings.Key.DiscoverServiceRetryCount.name(), 3);
        bundle.putBoolean(BlePeripheralSettings.Key.UseRemoveBond.name(), false);
        bundle.putBoolean(BlePeripheralSettings.Key.UseRefreshGatt.name(), false);
        blePeripheral.getSettings().setParameter(bundle);

        // Maps a changed characteristic to a message type by UUID and passes its value as obj;
        // characteristics with other UUIDs are ignored.
        blePeripheral.connect(new BlePeripheral.ActionReceiver() {
            @Override
            public void didDisconnection(String addr) {
                Log.d(TAG, "didDisconnection");
                //peripheral has turn off or connection broke.
                mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.DidDisconnection.ordinal()));
            }

            @Override
            public void onCharacteristicChanged(String addr, BluetoothGattCharacteristic characteristic) {

                Log.d(TAG, "onCharacteristicChanged " + characteristic);

                if (GattUUID.Characteristic.BloodPressureMeasurementCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.BPMDataRcv.ordinal(), characteristic.getValue()));
                } else if (GattUUID.Characteristic.WeightMeasurementCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.WMDataRcv.ordinal(), characteristic.getValue()));
                } else if (GattUUID.Characteristic.BatteryLevelCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.BatteryDataRcv.ordinal(), characteristic.getValue()));
                } else if (GattUUID.Characteristic.CurrentTimeCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.CTSDataRcv.ordinal(), characteristic.getValue()));
                }
            }

        }, new BlePeripheral.ConnectionListener() {
            // A null error means the connection is ready and leads to startCommunication; any
            // error is forwarded as ConnectionFailed carrying the ErrorCode.
            @Override
            public void onComplete(String addr, ErrorCode error) {
                Log.d(TAG, "onComplete address = " + addr);

                if (error == null) {
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.ConnectionCompleted.ordinal()));
                } else {
                    Log.d(TAG, "onComplete with error " + error.name());

                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.ConnectionFailed.ordinal(), error));
                }
            }

        }, new StateInfo.StateMonitor() {

            // Bond, ACL, GATT and detailed state changes are posted as messages; the overall
            // connection state at onConnectionStateChanged is only logged.
            @Override
            public void onBondStateChanged(StateInfo.BondState bondState) {
                Log.d(TAG, "onBondStateChanged bondState = " + bondState.name());

                mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.BondStateChanged.ordinal(), bondState));
            }

            @Override
            public void onAclConnectionStateChanged(StateInfo.AclConnectionState aclConnectionState) {
                Log.d(TAG, "onAclConnectionStateChanged aclConnectionState = " + aclConnectionState.name());

                mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.AclConnectionStateChanged.ordinal(), aclConnectionState));
            }

            @Override
            public void onGattConnectionStateChanged(StateInfo.GattConnectionState gattConnectionState) {
                Log.d(TAG, "onGattConnectionStateChanged gattConnectionState = " + gattConnectionState.name());

                mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.GattConnectionStateChanged.ordinal(), gattConnectionState));
            }

            @Override
            public void onConnectionStateChanged(StateInfo.ConnectionState connectionState) {
                Log.d(TAG, "onConnectionStateChanged connectionState = " + connectionState.name());
            }

            @Override
            public void onDetailedStateChanged(StateInfo.DetailedState detailedState) {
                Log.d(TAG, "onDetailedStateChanged detailedState = " + detailedState.name());

                mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.DetailedStateChanged.ordinal(), detailedState));
            }

        });
        // Stored after connect() is called; the fields are read only once the handler processes
        // the posted messages.
        mTargetPeripheral = blePeripheral;
        // The completion handler also binds to the calling thread's looper, so executor results
        // are handled on the same thread as onReceiveMessage.
        mBleCommunicationExecutor = new BleCommunicationExecutor(blePeripheral, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                onBleCommunicationComplete(msg);
            }
        });
        mIsCtsWritten = false;
    }

    /**
     * Handles one message in two passes over the same type: the first switch covers state, control
     * and timer work, and the second parses data payloads. BPMDataRcv goes through both: the first
     * restarts the timeout, the second turns the bytes into a model.
     */
    protected void onReceiveMessage(final Message message) {

        // Every sender sets what to a MessageType ordinal, so values()[what] gives back the type
        // that was posted.
        MessageType type = MessageType.values()[message.what];
        Log.v(TAG, "Message Type Name " + type.name());
        switch (type) {
            case DetailedStateChanged:
                StateInfo.DetailedState detailedState = (StateInfo.DetailedState) message.obj;
                Log.d(TAG, "DetailedStateChanged info " + detailedState.name());

                if (detailedState == StateInfo.DetailedState.Disconnected) {

                } else if (detailedState == StateInfo.DetailedState.Disconnecting) {

                }

                // Only the Pairing detailed state is forwarded to the collection listener.
                if (detailedState == StateInfo.DetailedState.Pairing) {
                    BleDataCollectionListener listener = this.dataCollectionListener;
                    if (listener != null)
                        listener.onStateChanged(BleDataCollectionState.Pairing);
                }
                break;

            case BondStateChanged:
                StateInfo.BondState bondState = (StateInfo.BondState) message.obj;
                // A Bonded state while connected starts the indication timer; SetIndication
                // completion can start it too, and stopIndicationWaitTimer removes every pending
                // timeout, so a double start is cleared by a single stop.
                if (mTargetPeripheral.getStateInfo().isConnected()) {

                    if (StateInfo.BondState.Bonded == bondState)
                        startIndicationWaitTimer();

                }
                break;

            case AclConnectionStateChanged:
                StateInfo.AclConnectionState aclConnectionState = (StateInfo.AclConnectionState) message.obj;


                break;

            case GattConnectionStateChanged:
                StateInfo.GattConnectionState gattConnectionState = (StateInfo.GattConnectionState) message.obj;
                break;

            // Once the connection is ready, the listener learns Connected and startCommunication
            // queues and starts the GATT setup.
            case ConnectionCompleted:
                Log.v(TAG,
                        "Connect to " //$NON-NLS-1$
                                + mTargetPeripheral.getLocalName() + "(" //$NON-NLS-1$
                                + mTargetPeripheral.getAddress() + ")" //$NON-NLS-1$
                );

                BleDataCollectionListener listener = this.dataCollectionListener;
                if (listener != null)
                    listener.onStateChanged(BleDataCollectionState.Connected);

                startCommunication();
                break;

            // The library's error is passed to the listener unchanged; no retry or cleanup happens
            // here.
            case ConnectionFailed:
                ErrorCode connectionError = (ErrorCode) message.obj;

                listener = this.dataCollectionListener;
                if (listener != null)
                    listener.onError(connectionError);

                break;

            // A failed disconnect forwards the library's error to the listener, after disconnect
            // has already reported its own error code.
            case DisconnectionFailed:
                ErrorCode errorCode = (ErrorCode) message.obj;

                StateInfo.ConnectionState state = StateInfo.ConnectionState.Disconnected;
                state = mTargetPeripheral.getStateInfo().getConnectionState();

                listener = this.dataCollectionListener;
                if (listener != null)
                    listener.onError(errorCode);

                break;

            // The normal end of a collection: the timeout is cancelled, pending GATT operations
            // are dropped, and the readings gathered so far go to onCollectionComplete.
            case DidDisconnection:
                Log.i(TAG, "Disconnection by peripheral or OS.");

                stopIndicationWaitTimer();
                mBleCommunicationExecutor.clear();

                listener = this.dataCollectionListener;
                if (listener != null)
                    listener.onCollectionComplete(baseSensorModels);

                break;
            // Only the first byte is read as the battery level, so the value must hold at least
            // one byte.
            case BatteryDataRcv:
                byte[] value = (byte[]) message.obj;

                Log.i(TAG, "Battery Level Raw Data:" + BleUtils.byteDataToHexString(value)); //$NON-NLS-1$
                Log.i(TAG, "Battery Level Data:" + value[0]); //$NON-NLS-1$
                break;

            // Decodes the current time value: bytes 0-1 are a little-endian year, bytes 2-6 are
            // month, day, hour, minute and second, and byte 9 is the adjust reason, so at least 10
            // bytes are needed. For example, bytes 0x34 0x12 give the year field 0x1234.
            case CTSDataRcv:
                value = (byte[]) message.obj;

                int year, month, day, hour, minute, sec, adjustReason;
                Log.i(TAG, "Current Time Raw Data:" + BleUtils.byteDataToHexString(value)); //$NON-NLS-1$

                byte[] timeWork = new byte[2];
                System.arraycopy(value, 0, timeWork, 0, 2);
                ByteBuffer buf = ByteBuffer.wrap(timeWork);
                buf.order(ByteOrder.LITTLE_ENDIAN);
                year = buf.getShort();
                month = value[2];
                day = value[3];
                hour = value[4];
                minute = value[5];
                sec = value[6];
                adjustReason = value[9];

                Log.i(TAG, "CTS Data:" //$NON-NLS-1$
                        + String.format(Locale.US, "%1$04d-%2$02d-%3$02d %4$02d:%5$02d:%6$02d", //$NON-NLS-1$
                        year, month, day, hour, minute, sec)
                        + " (AdjustReason:" + adjustReason + ")" //$NON-NLS-1$
                );

                // The first time notification of a connection triggers one write of the phone's
                // current time. The write is queued behind any pending operations and started here
                // only if the executor is idle.
                if (!mIsCtsWritten) {
                    Log.i(TAG, "Write CTS"); //$NON-NLS-1$
                    BluetoothGattCharacteristic characteristic = mTargetPeripheral
                            .getCharacteristic(GattUUID.Characteristic.CurrentTimeCharacteristic.getUuid());
                    // If the device has no time characteristic, nothing is queued and the flag
                    // stays false.
                    if (null == characteristic) {
                        Log.e("ERROR", "null == characteristic"); //$NON-NLS-1$
                        break;
                    }
                    characteristic.setValue(BleUtils.getCurrentTimeData());
                    mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.WriteCharacteristic,
                            characteristic));

                    // When an operation is already running, the completion chain in
                    // onBleCommunicationComplete will reach this write later.
                    if (!mBleCommunicationExecutor.isExecuting()) {
                        mBleCommunicationExecutor.exec();
                    }
                }
                break;

            // Each measurement pushes the timeout 10 s further out; parsing happens in the second
            // switch below.
            case BPMDataRcv:
                restartIndicationWaitTimer();


                break;


            case WMDataRcv:
                restartIndicationWaitTimer();

                break;

            // No measurement arrived within 10 s of the timer start, so the device is disconnected
            // and the listener gets CommunicationTimeout.
            case IndicationWaitTimeout:
                Log.e("ERROR", "Indication wait timeout."); //$NON-NLS-1$

                disconnect(mTargetPeripheral, ErrorCode.CommunicationTimeout);
                break;
            default:
                break;
        }

        // The second pass runs for every message; types without a case here fall through with no
        // effect.
        byte[] value;
        short feature;
        byte[] featureWork = new byte[2];
        type = MessageType.values()[message.what];
        Log.i(TAG, "onReceiveMessage parsing data " + type.name());
        switch (type) {


            // Logs the first two bytes as a little-endian feature mask in four hex digits; for
            // example, 0x21 0x00 prints "0021". It needs at least two bytes.
            case BPFDataRcv:
                value = (byte[]) message.obj;

                Log.i(TAG, "Blood Pressure Feature Raw Data:" + BleUtils.byteDataToHexString(value)); //$NON-NLS-1$
                System.arraycopy(value, 0, featureWork, 0, 2);
                ByteBuffer buf = ByteBuffer.wrap(featureWork);
                buf.order(ByteOrder.LITTLE_ENDIAN);
                feature = buf.getShort();
                Log.i(TAG, "Blood Pressure Feature Data:" //$NON-NLS-1$
                        + String.format(Locale.US, "%1$04x", feature)); //$NON-NLS-1$

                break;

            case BPMDataRcv:
                value = (byte[]) message.obj;
                Log.d(TAG, "BPMDataRcv message received");
                // Builds the model from the raw measurement bytes; a null result is skipped, so
                // invalid data adds nothing to the collected list.
                final BloodPressureModel bloodPressureModel = (BloodPressureModel) BleUtils.getSensorModelFromBLEData("1", 5, value, activity);
                if(bloodPressureModel != null)
                baseSensorModels.add(bloodPressureModel);

                break;
        }
    }



    /**
     * Translates the library's scan reason into the local Reason of the same name; null or any
     * unlisted value gives Unknown.
     */
    private Reason getScannerReason(BleScanner.Reason reason) {
        Reason resonVar = Reason.Unknown;
        if (reason == BleScanner.Reason.BluetoothOff) {
            resonVar = Reason.BluetoothOff;
        } else if (reason == BleScanner.Reason.AlreadyScanning) {
            resonVar = Reason.AlreadyScanning;
        } else if (reason == BleScanner.Reason.OSNativeError) {
            resonVar = Reason.OSNativeError;
        } else if (reason == BleScanner.Reason.StopRequest) {
            resonVar = Reason.StopRequest;
        } else if (reason == BleScanner.Reason.Timeout) {
            resonVar = Reason.Timeout;
        } else if (reason == BleScanner.Reason.Destroy) {
            resonVar = Reason.Destroy;
        } else if (reason == BleScanner.Reason.Unknown) {
            resonVar = Reason.Unknown;
        }
        return resonVar;
    }

    /**
     * Handles the result of one executor operation. what carries the BleEvent.Type ordinal and obj
     * carries [characteristic, status, error], as built by the executor. Each success path calls
     * exec to start the next queued operation, and this chain is what drains the queue; a path
     * that skipped exec would stall it.
     */
    private void onBleCommunicationComplete(Message message) {
        BleEvent.Type type = BleEvent.Type.values()[message.what];
        Object[] obj = (Object[]) message.obj;
        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) obj[0];
        int status = (Integer) obj[1];
        ErrorCode error = (ErrorCode) obj[2];
        // A library error disconnects at once and leaves the queue unadvanced; disconnect also
        // clears it.
        if (null != error) {
            Log.e(TAG, "ble event error. " + error.name());
            disconnect(mTargetPeripheral, error);
            return;
        }

        Log.d(TAG, "Type " + type.name());
        switch (type) {
            case SetNotification:
                // Status 0 is GATT success; any other status ends the session as
                // GattConnectionFailure.
                if (0 != status) {
                    Log.e(TAG, "Invalid gatt status. status:" + status);
                    disconnect(mTargetPeripheral, ErrorCode.GattConnectionFailure);
                    return;
                }
                mBleCommunicationExecutor.exec();
                break;

            case SetIndication:
                if (0 != status) {
                    Log.e(TAG, "Invalid gatt status. status:" + status);
                    disconnect(mTargetPeripheral, ErrorCode.GattConnectionFailure);
                    return;
                }

                mBleCommunicationExecutor.exec();

                // The indication timer starts here only if bonding has already finished; otherwise
                // the BondStateChanged message starts it once bonded.
                if (mTargetPeripheral.getStateInfo().isBonded()) {
                    startIndicationWaitTimer();
                }

                break;

            // For the time write, the flag is set before the status is checked so the write is not
            // retried. Statuses 0, 0x80 and 0x85 all let the queue continue, and any other status
            // disconnects.
            case WriteCharacteristic:
                if (GattUUID.Characteristic.CurrentTimeCharacteristic.getUuid().equals(
                        characteristic.getUuid())) {
                    mIsCtsWritten = true;

                    if (0 == status) {

                        mBleCommunicationExecutor.exec();
                    } else if (0x80 == status) {
                        Log.i(TAG, "Write Request Rejected. (0x80)"); //$NON-NLS-1$

                        mBleCommunicationExecutor.exec();
                    } else if (0x85 == status) {
                        Log.w(TAG, "Write Request Rejected. (0x85)"); //$NON-NLS-1$

                        mBleCommunicationExecutor.exec();
                    } else {
                        Log.e(TAG, "Invalid gatt status. status:" + status);
                        disconnect(mTargetPeripheral, ErrorCode.GattConnectionFailure);
                    }
                } else {
                    if (0 == status) {

                        mBleCommunicationExecutor.exec();
                    } else {
                        Log.e(TAG, "Invalid gatt status. status:" + status);
                        disconnect(mTargetPeripheral, ErrorCode.GattConnectionFailure);
                    }
                }
                break;

            case ReadCharacteristic:

                if (0 != status) {
                    Log.e(TAG, "Invalid gatt status. status:" + status);
                    disconnect(mTargetPeripheral, ErrorCode.GattConnectionFailure);
                    return;
                }

                // Feature reads are passed back as messages so that their payload is parsed in
                // onReceiveMessage on the handler thread.
                if (GattUUID.Characteristic.BloodPressureFeatureCharacteristic.getUuid().equals(
                        characteristic.getUuid())) {
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.BPFDataRcv.ordinal(), characteristic.getValue()));
                }
                if (GattUUID.Characteristic.WeightScaleFeatureCharacteristic.getUuid().equals(
                        characteristic.getUuid())) {
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.WSFDataRcv.ordinal(), characteristic.getValue()));
                }

                mBleCommunicationExecutor.exec();
                break;

            default:
                break;
        }
    }

    /**
     * Starts an asynchronous disconnect. Without waiting for it, the timeout is stopped, the queue
     * is cleared, and onErrorCode goes to the listener. The result arrives later as a
     * DisconnectionCompleted or DisconnectionFailed message, and a failure therefore gives the
     * listener a second onError.
     */
    protected void disconnect(BlePeripheral blePeripheral, final ErrorCode onErrorCode) {
        blePeripheral.disconnect(new BlePeripheral.DisconnectionListener() {
            @Override
            public void onComplete(String address, ErrorCode error) {
                Log.d(TAG, "BlePeripheral DisconnectionListener " + address + " error code: " + (null == error ? "" : error.name())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

                if (null == error) {
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.DisconnectionCompleted.ordinal()));
                } else {
                    Log.e(TAG, error.name());

                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.DisconnectionFailed.ordinal(), error));
                }
            }
        });

        stopIndicationWaitTimer();
        mBleCommunicationExecutor.clear();

        BleDataCollectionListener listener = this.dataCollectionListener;
        if (listener != null)
            listener.onError(onErrorCode);
    }

    /**
     * Posts IndicationWaitTimeout to mMessageHandler, to be handled 10000 ms later unless it is
     * removed first.
     */
    private void startIndicationWaitTimer() {
        mMessageHandler.sendMessageDelayed(
                Message.obtain(mMessageHandler, MessageType.IndicationWaitTimeout.ordinal()),
                INDICATION_WAIT_TIME);
    }

    /**
     * Removes every pending timeout message, not only the most recent one.
     */
    private void stopIndicationWaitTimer() {
        mMessageHandler.removeMessages(MessageType.IndicationWaitTimeout.ordinal());
    }

    /**
     * Stop then start, so only one timeout is pending and it falls 10 s after the latest
     * measurement.
     */
    private void restartIndicationWaitTimer() {
        stopIndicationWaitTimer();
        startIndicationWaitTimer();
    }

    /**
     * Queues setup work only for characteristics the device exposes, in this order: battery
     * notification, time notification, blood pressure indication, weight indication, blood
     * pressure feature read, weight feature read. It then starts the first one. If none is
     * present, exec finds the queue empty and nothing happens.
     */
    private void startCommunication() {

        BluetoothGattCharacteristic characteristic = mTargetPeripheral
                .getCharacteristic(GattUUID.Characteristic.BatteryLevelCharacteristic.getUuid());
        if (null != characteristic) {
            Log.i(TAG, "[LOG]Battery Service is discovered");
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.SetNotification,
                    characteristic));
        }

        characteristic = mTargetPeripheral
                .getCharacteristic(GattUUID.Characteristic.CurrentTimeCharacteristic.getUuid());
        if (null != characteristic) {
            Log.i(TAG, "[LOG]Current Time Service is discovered");
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.SetNotification,
                    characteristic));
        }

        characteristic = mTargetPeripheral
                .getCharacteristic(GattUUID.Characteristic.BloodPressureMeasurementCharacteristic.getUuid());
        if (null != characteristic) {
            Log.i(TAG, "[LOG]Blood Pressure Service is discovered");
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.SetIndication,
                    characteristic));
        }

        characteristic = mTargetPeripheral
                .getCharacteristic(GattUUID.Characteristic.WeightMeasurementCharacteristic.getUuid());
        if (null != characteristic) {
            Log.i(TAG, "[LOG]Weight Scale Service is discovered");
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.SetIndication,
                    characteristic));
        }

        characteristic = mTargetPeripheral
                .getCharacteristic(GattUUID.Characteristic.BloodPressureFeatureCharacteristic.getUuid());
        if (null != characteristic) {
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.ReadCharacteristic, characteristic));
        }

        characteristic = mTargetPeripheral
                .getCharacteristic(GattUUID.Characteristic.WeightScaleFeatureCharacteristic.getUuid());
        if (null != characteristic) {
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.ReadCharacteristic, characteristic));
        }
        mBleCommunicationExecutor.exec();
    }

    /**
     * An immutable pairing of an operation type with the characteristic it acts on.
     */
    private static class BleEvent {
        public final Type type;
        public final BluetoothGattCharacteristic characteristic;

        /**
         * SetNotification and SetIndication issue the same library call; the type decides only how
         * the completion is handled, for example whether the indication timer starts.
         */
        public enum Type {
            SetNotification, SetIndication, WriteCharacteristic, ReadCharacteristic
        }

        public BleEvent(Type type, BluetoothGattCharacteristic characteristic) {
            this.type = type;
            this.characteristic = characteristic;
        }
    }

    /**
     * A FIFO of GATT operations with at most one in flight. It never advances by itself: the owner
     * must call exec again from the completion handler to run the next event.
     */
    private static class BleCommunicationExecutor {
        private BlePeripheral mTargetPeripheral;

        private final LinkedList<BleEvent> mBleEventList = new LinkedList<BleEvent>();

        private Handler mCompletionHandler;
        private boolean mExecuting;

        private final String TAG = "BleCommunicationExecutor";

        BleCommunicationExecutor(BlePeripheral blePeripheral, Handler handler) {
            this.mTargetPeripheral = blePeripheral;
            this.mCompletionHandler = handler;
            this.mExecuting = false;
        }

        public boolean isExecuting() {
            return mExecuting;
        }

        public void add(BleEvent event) {
            mBleEventList.add(event);
        }

        public void clear() {
            mBleEventList.clear();
        }

        /**
         * Returns false without side effects when the queue is empty or an operation is still
         * pending. Otherwise it removes the head, issues the asynchronous operation, marks itself
         * busy and returns true. The operation's listener clears the busy flag and posts
         * [characteristic, status, error] with what set to the event type's ordinal.
         */
        public boolean exec() {
            if (mBleEventList.isEmpty()) {
                Log.i(TAG, "event empty."); //$NON-NLS-1$
                return false;
            } else if (mExecuting) {
                Log.i(TAG, "event executing."); //$NON-NLS-1$
                return false;
            }

            // The head is removed before the operation runs, so clear() drops only the events
            // still waiting, not the one in flight.
            final BleEvent bleEvent = mBleEventList.poll();

            BluetoothGattCharacteristic characteristic = bleEvent.characteristic;

            Log.i(TAG, bleEvent.type.name());

            switch (bleEvent.type) {
                case SetNotification:

                    mTargetPeripheral.setNotificationEnabled(characteristic, true,
                            new BlePeripheral.SetNotificationResultListener() {
                                @Override
                                public void onComplete(String addr,
                                                       BluetoothGattCharacteristic characteristic, int status,
                                                       ErrorCode error) {
                                    // The flag is cleared before posting so that the owner's exec
                                    // call from the completion handler is not turned away as busy.
                                    mExecuting = false;
                                    Object[] param = new Object[]{characteristic, status, error};
                                    mCompletionHandler
                                            .sendMessage(Message.obtain(mCompletionHandler,
                                                    bleEvent.type.ordinal(), param));
                                }
                            }
                    );

                    break;
                case SetIndication:

                    mTargetPeripheral.setNotificationEnabled(characteristic, true,
                            new BlePeripheral.SetNotificationResultListener() {
                                @Override
                                public void onComplete(String addr,
                                                       BluetoothGattCharacteristic characteristic, int status,
                                                       ErrorCode error) {
                                    mExecuting = false;
                                    Object[] param = new Object[]{characteristic, status, error};
                                    mCompletionHandler
                                            .sendMessage(Message.obtain(mCompletionHandler,
                                                    bleEvent.type.ordinal(), param));
                                }
                            }
                    );

                    break;
                case WriteCharacteristic:

                    mTargetPeripheral.writeCharacteristic(characteristic,
                            new BlePeripheral.WriteCharacteristicResultListener() {
                                @Override
                                public void onComplete(String addr,
                                                       BluetoothGattCharacteristic characteristic, int status,
                                                       ErrorCode error) {
                                    mExecuting = false;
                                    Object[] param = new Object[]{characteristic, status, error};
                                    mCompletionHandler
                                            .sendMessage(Message.obtain(mCompletionHandler,
                                                    bleEvent.type.ordinal(), param));
                                }
                            }
                    );
                    break;

                case ReadCharacteristic:

                    mTargetPeripheral.readCharacteristic(characteristic,
                            new BlePeripheral.ReadCharacteristicResultListener() {
                                @Override
                                public void onComplete(String addr,
                                                       BluetoothGattCharacteristic characteristic, int status,
                                                       ErrorCode error) {
                                    mExecuting = false;
                                    Object[] param = new Object[]{characteristic, status, error};
                                    mCompletionHandler
                                            .sendMessage(Message.obtain(mCompletionHandler,
                                                    bleEvent.type.ordinal(), param));
                                }
                            }
                    );
                    break;

                default:
                    break;
            }

            // Marks the executor busy until the listener of the operation just issued reports
            // completion.
            mExecuting = true;
            return true;
        }
    }
}
