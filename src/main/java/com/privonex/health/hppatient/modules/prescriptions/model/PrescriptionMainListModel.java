/*
 * Holds one prescription as parsed from the list response: its date, time and PDF link, the
 * doctor's name, profile image and signature, its medicine items and a joined string of medicine
 * names. PrescriptionsMainListActivity fills it, and PrescriptionsDetailsActivity receives it as a
 * serializable Intent extra under the key "MODEL".
 */
package com.privonex.health.hppatient.modules.prescriptions.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.util.ArrayList;

public class PrescriptionMainListModel extends BaseModel {

    /**
     * Comma-separated names of all items, for example "A, B" for two items. The list parser builds
     * and stores this string, so setting the item list here does not update it.
     */
    private String fullMedcine;
    private String prescriptionTime;
    private String prescriptionDate;
    private String doctorName;
    private String doctorProfile;
    private String digitalSignature;
    /**
     * Relative path that openPDF in the detail screen appends to ApiConstant.BASE_URL.
     */
    private String pdflink;

    /**
     * Stays null when the response row had no items, because the parser only sets it inside its
     * item loop; the detail screen checks for null before iterating.
     */
    ArrayList<PrescriptionItemsModel> prescriptionItemsModel;

    public String getPrescriptionTime() {
        return prescriptionTime;
    }

    public void setPrescriptionTime(String prescriptionTime) {
        this.prescriptionTime = prescriptionTime;
    }

    public String getPrescriptionDate() {
        return prescriptionDate;
    }

    public void setPrescriptionDate(String prescriptionDate) {
        this.prescriptionDate = prescriptionDate;
    }

    public ArrayList<PrescriptionItemsModel> getPrescriptionItemsModel() {
        return prescriptionItemsModel;
    }

    public void setPrescriptionItemsModel(ArrayList<PrescriptionItemsModel> prescriptionItemsModel) {
        this.prescriptionItemsModel = prescriptionItemsModel;
    }


    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorProfile() {
        return doctorProfile;
    }

    public void setDoctorProfile(String doctorProfile) {
        this.doctorProfile = doctorProfile;
    }

    public String getDigitalSignature() {
        return digitalSignature;
    }

    public void setDigitalSignature(String digitalSignature) {
        this.digitalSignature = digitalSignature;
    }

    public String getPdflink() {
        return pdflink;
    }

    public void setPdflink(String pdflink) {
        this.pdflink = pdflink;
    }
    public String getFullMedcine() {
        return fullMedcine;
    }

    public void setFullMedcine(String fullMedcine) {
        this.fullMedcine = fullMedcine;
    }


}
