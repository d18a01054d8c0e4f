/*
 * Carries the user's chosen unit for each tracked reading as nullable Integer codes, read from and
 * written to JSON through Jackson and passed between Android components as a Parcelable. Unknown
 * JSON fields are ignored and empty values are left out when writing. writeToParcel and the
 * private Parcel constructor must keep the same order: the id string first, then the eight ints
 * from height to bloodKetone.
 */
package com.privonex.health.hppatient.modules.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class UserUnitSettingsModel extends BaseModel implements Parcelable{

    /**
     * Boxed so an unset unit can stay null and, with NON_EMPTY, be left out of the JSON.
     */
    private Integer height;
    private Integer weight;
    private Integer waist;
    private Integer temperature;
    private Integer bloodsugar;
    private Integer cholesterol;
    private Integer urineGlucose;
    private Integer bloodKetone;
    
    /**
     * Jackson builds the object through this no-argument constructor before calling the setters.
     */
    public UserUnitSettingsModel() {}
    
    public Integer getHeight() {
        return height;
    }

    public UserUnitSettingsModel setHeight(Integer height) {
        this.height = height;
        return this;
    }

    public Integer getWeight() {
        return weight;
    }

    public UserUnitSettingsModel setWeight(Integer weight) {
        this.weight = weight;
        return this;
    }

    public Integer getWaist() {
        return waist;
    }

    public UserUnitSettingsModel setWaist(Integer waist) {
        this.waist = waist;
        return this;
    }

    public Integer getTemperature() {
        return temperature;
    }

    public UserUnitSettingsModel setTemperature(Integer temperature) {
        this.temperature = temperature;
        return this;
    }

    public Integer getBloodsugar() {
        return bloodsugar;
    }

    public UserUnitSettingsModel setBloodsugar(Integer bloodsugar) {
        this.bloodsugar = bloodsugar;
        return this;
    }

    public Integer getCholesterol() {
        return cholesterol;
    }

    public UserUnitSettingsModel setCholesterol(Integer cholesterol) {
        this.cholesterol = cholesterol;
        return this;
    }
    
    public Integer getUrineGlucose() {
        return urineGlucose;
    }

    public UserUnitSettingsModel setUrineGlucose(Integer urineGlucose) {
        this.urineGlucose = urineGlucose;
        return this;
    }

    public Integer getBloodKetone() {
        return bloodKetone;
    }

    public UserUnitSettingsModel setBloodKetone(Integer bloodKetone) {
        this.bloodKetone = bloodKetone;
        return this;
    }
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // getId comes from BaseModel; the Parcel constructor reads it back first.
        dest.writeString(this.getId());
        dest.writeInt(this.getHeight());
        dest.writeInt(this.getWeight());
        dest.writeInt(this.getWaist());
        dest.writeInt(this.getTemperature());
        dest.writeInt(this.getBloodsugar());
        dest.writeInt(this.getCholesterol());
        dest.writeInt(this.getUrineGlucose());
        dest.writeInt(this.getBloodKetone());
    }

    
    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<UserUnitSettingsModel> CREATOR = 
            new Parcelable.Creator<UserUnitSettingsModel>() {
        
        @Override
        public UserUnitSettingsModel[] newArray(int size) {
            return new UserUnitSettingsModel[size];
        }
        
        @Override
        public UserUnitSettingsModel createFromParcel(Parcel source) {
            return new UserUnitSettingsModel(source);
        }
    };
    
    /**
     * Reads values in the exact order writeToParcel wrote them; each readInt result is boxed into
     * the Integer setter, so a rebuilt object has no null units.
     */
    private UserUnitSettingsModel(Parcel source) {
        this.setId(source.readString());
        this.setHeight(source.readInt());
        this.setWeight(source.readInt());
        this.setWaist(source.readInt());
        this.setTemperature(source.readInt());
        this.setBloodsugar(source.readInt());
        this.setCholesterol(source.readInt()); 
        this.setUrineGlucose(source.readInt());
        this.setBloodKetone(source.readInt()); 
    }
    
}
