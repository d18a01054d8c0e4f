/*
 * A Serializable bean for one choosable medicine form. It pairs a label with two drawable ids and
 * a selection flag that a picker can toggle.
 */
package com.privonex.health.hppatient.modules.myphr.models.medication;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One form of medicine (tablet, syrup...) with its active and inactive icons.
 */
public class FormOfMedicationModel extends BaseModel implements Serializable {
    private String label;
    /**
     * The two icon ids are ints that default to 0 until set.
     */
    private int imageResIdAct;
    private int imageResIdInAct;
    /**
     * Starts false and changes only through setIsSelected; the setter's name differs from the
     * isSelected getter.
     */
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getImageResIdAct() {
        return imageResIdAct;
    }

    public void setImageResIdAct(int imageResIdAct) {
        this.imageResIdAct = imageResIdAct;
    }

    public int getImageResIdInAct() {
        return imageResIdInAct;
    }

    public void setImageResIdInAct(int imageResIdInAct) {
        this.imageResIdInAct = imageResIdInAct;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
