/*
 * List of sensor readings that also groups their integer values into one-minute windows keyed by a
 * timestamp. Each reading passes through add or the collection constructor, and both hand it to
 * addToHashMapV2. That method opens a new window when a reading falls more than a minute after the
 * current window's start, so the grouping depends on insertion order.
 * getComputedTrackerEntriesForPulse then averages each window into a PulseModel.
 */
package com.privonex.health.hppatient.modules.mytrackers.models.sensor;

import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SensorEntries<T extends BaseSensorModel> extends ArrayList<T> {
    /**
     * Maps a window key, as millisecond text, to the integer values of the readings in that
     * window; no list is ever empty.
     */
    private HashMap<String, List<Integer>> trackerEntries;
    private final String dateFormat = "dd MMM yyyy HH:mm";
    /**
     * Start of the current window; 0 means no window has opened yet. It is shared by every
     * grouping call, including the constructor's.
     */
    private long indexMilliSec = 0;
    private final long splitBand = 60000;

    public SensorEntries() {
        trackerEntries = new HashMap<>();
    }
    public SensorEntries(int initialCapacity){
        super(initialCapacity);
        trackerEntries = new HashMap<>(initialCapacity);
    }
    /**
     * ArrayList's copy constructor does not go through add, so the map is built separately here.
     */
    public SensorEntries(Collection<? extends T> c) {
        super(c);
        trackerEntries = new HashMap<>(getEntriesFromList(c));
    }

    /**
     * Only this add overload updates the map, so readings inserted or removed by other list
     * methods are not reflected in the averages.
     */
    @Override
    public boolean add(T baseSensorModel) {
        addToHashMapV2(baseSensorModel, trackerEntries);
        return super.add(baseSensorModel);
    }

    private void addToHashMapV2(T baseSensorModel, HashMap<String, List<Integer>> trackerEntries) {
        long timeInMill = 0;
        try {
            // An unparsable date leaves the time at 0, so that reading never moves the window
            // forward and joins whichever window is current.
            timeInMill = Long.parseLong(baseSensorModel.getDateCreated());
        }catch (NumberFormatException ex){}

        // Example: a first reading at 1,000,000 opens a window there. A reading at 1,050,000 stays
        // in it, since 1,060,000 is not below 1,050,000. A reading at 1,070,000 opens a new window
        // at 1,070,000. An earlier reading never reopens an old window.
        if (indexMilliSec == 0 || indexMilliSec + splitBand < timeInMill){
            indexMilliSec = timeInMill;
        }
        // The key comes from the window end, round-tripped through a date pattern that stops at
        // minutes, so all readings in one window share one key.
        String timeCurrentInMill = (indexMilliSec + splitBand) + "";
        String date = Utils.getDateFromMilliSeconds(timeCurrentInMill,  dateFormat);

        String key = Utils.getMiliFromDate(date, dateFormat) + "";

        if(trackerEntries.containsKey(key))
            trackerEntries.get(key).add(baseSensorModel.getValueAsInt());
        else{
            List<Integer> tmpTrackerEntryList = new ArrayList<>();
            tmpTrackerEntryList.add(baseSensorModel.getValueAsInt());
            trackerEntries.put(key, tmpTrackerEntryList);
        }
    }

    private void addToHashMap(T baseSensorModel, HashMap<String, List<Integer>> trackerEntries) {
        String date =   Utils.getDateFromMilliSeconds(baseSensorModel.getDateCreated(),
                dateFormat);
        String key = Utils.getMiliFromDate(date, dateFormat) + "";

        if(trackerEntries.containsKey(key))
            trackerEntries.get(key).add(baseSensorModel.getValueAsInt());
        else{
            List<Integer> tmpTrackerEntryList = new ArrayList<>();
            tmpTrackerEntryList.add(baseSensorModel.getValueAsInt());
            trackerEntries.put(key, tmpTrackerEntryList);
        }
    }

    private HashMap<String, List<Integer>> getEntriesFromList(Collection<? extends T> c) {
        HashMap<String, List<Integer>> trackerEntries = new HashMap<>();
        for (T entry : c) {
            addToHashMapV2(entry, trackerEntries);
        }

        return trackerEntries;
    }

    public ArrayList<PulseModel> getComputedTrackerEntriesForPulse() {
        ArrayList<PulseModel> computedTrackerEntries = new ArrayList<>();

        Iterator it = trackerEntries.keySet().iterator();
        while (it.hasNext()){
            // HashMap iteration order is unspecified, so the results are not in time order.
            String key = (String) it.next();
            int sum = 0, i = 0;
            for (Integer value : trackerEntries.get(key)) {
                i++;
                sum += value;
            }

            // Integer division truncates, so values 70 and 73 average to 71; i is at least 1
            // because each list is created with one value. The key becomes the PulseModel's date.
            computedTrackerEntries.add(new PulseModel(key+"", (sum / i)+""));
        }
        return computedTrackerEntries;
    }
}
