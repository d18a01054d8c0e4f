/*
 * Stand-in for the Omron BLE sample library's BleScanner (blenativewrapper). There is no
 * Bluetooth radio here: a scan finds the simulated monitors that are "in range", and finds
 * nothing (then stops on its timeout) when none is. Entry point for tests and tries:
 * BleScanner.setPeripheralsInRange(DiscoverPeripheral...) sets the monitors in range; calling it
 * with no argument takes them away. Listener calls are posted on the main looper.
 */
package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BleScanner {

    public enum Reason { AlreadyScanning, BluetoothOff, Destroy, OSNativeError, StopRequest, Timeout, Unknown }

    /** Scan events; every method does nothing unless overridden. */
    public abstract static class ScanListener {
        public void onScanStarted() {
        }

        public void onScanStartFailure(Reason reason) {
        }

        public void onScanStopped(Reason reason) {
        }

        public void onScan(DiscoverPeripheral discoverPeripheral) {
        }
    }

    private static final List<DiscoverPeripheral> inRange = new ArrayList<>();

    /** Test and setting entry point: the simulated monitors a scan will find. */
    public static synchronized void setPeripheralsInRange(DiscoverPeripheral... peripherals) {
        inRange.clear();
        inRange.addAll(Arrays.asList(peripherals));
    }

    /** The in-range monitor with this address, or null when it is out of range. */
    static synchronized DiscoverPeripheral findInRange(String address) {
        for (DiscoverPeripheral p : inRange) {
            if (p.getAddress().equals(address)) return p;
        }
        return null;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DiscoverPeripheral> results = new ArrayList<>();
    private ScanListener listener;
    private boolean scanning;
    private boolean destroyed;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stop(Reason.Timeout);
        }
    };

    public BleScanner(Activity activity) {
    }

    /**
     * Scans for monitors advertising one of the services (all monitors when none is given) and
     * stops after timeout milliseconds.
     */
    public void startScan(UUID[] services, int timeout, final ScanListener scanListener) {
        if (scanning || destroyed) {
            final Reason reason = destroyed ? Reason.Destroy : Reason.AlreadyScanning;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scanListener.onScanStartFailure(reason);
                }
            });
            return;
        }
        listener = scanListener;
        scanning = true;
        synchronized (BleScanner.class) {
            results.clear();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                scanListener.onScanStarted();
            }
        });
        List<DiscoverPeripheral> found;
        synchronized (BleScanner.class) {
            found = new ArrayList<>(inRange);
        }
        boolean wantsBloodPressure = services == null || services.length == 0
                || Arrays.asList(services).contains(GattUUID.Service.BloodPressureService.getUuid());
        if (wantsBloodPressure) {
            for (final DiscoverPeripheral p : found) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!scanning) return;
                        synchronized (BleScanner.class) {
                            results.add(p);
                        }
                        scanListener.onScan(p);
                    }
                });
            }
        }
        handler.postDelayed(this.timeout, timeout);
    }

    public void stopScan() {
        stop(Reason.StopRequest);
    }

    public boolean isScanning() {
        return scanning;
    }

    public void destroy() {
        stop(Reason.Destroy);
        destroyed = true;
    }

    public List<DiscoverPeripheral> getScanResults() {
        synchronized (BleScanner.class) {
            return new ArrayList<>(results);
        }
    }

    private void stop(final Reason reason) {
        handler.removeCallbacks(timeout);
        if (!scanning) return;
        scanning = false;
        final ScanListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onScanStopped(reason);
            }
        });
    }
}
