/*
 * Holds a string for data binding that is never null and notifies observers only when the value
 * changes. It can be passed in a Parcel or through Java serialization.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.binding;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

import java.io.Serializable;

public class ObservableString extends BaseObservable implements Parcelable, Serializable {

    static final long serialVersionUID = 1;
    /**
     * Rebuilds an instance from the single string that writeToParcel writes, so the two must stay
     * in step.
     */
    public static final Creator<ObservableString> CREATOR = new ObservableStringCreator();

    private String mValue;

    static class ObservableStringCreator implements Creator<ObservableString> {
        ObservableStringCreator() {
        }

        public ObservableString createFromParcel(Parcel in) {
            return new ObservableString(in.readString());
        }

        public ObservableString[] newArray(int size) {
            return new ObservableString[size];
        }
    }

    public ObservableString() {
        this.mValue = "";
    }

    public ObservableString(String value) {
        this.mValue = "";
        if (value == null) {
            value = "";
        }
        this.mValue = value;
    }

    public String get() {
        return this.mValue;
    }

    /**
     * An equal value returns without notifying. A null is stored as an empty string, but the check
     * runs before that, so set(null) on an empty value still notifies even though the value stays
     * empty.
     */
    public void set(String value) {
        if (!this.mValue.equals(value)) {
            if (value == null) {
                value = "";
            }
            this.mValue = value;
            notifyChange();
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mValue);
    }
}
