/*
 * Holds one medical-report record as mutable fields, each with one getter and setter, extending
 * BaseModel. Setters copy the argument in without checks, and getters hand it back unchanged.
 */
package com.privonex.health.hppatient.modules.myphr.models.medical_reports;

import com.privonex.health.hppatient.controller.BaseModel;

public class MedicalReportsMainListModel extends BaseModel {
    /**
     * resorceId and canDelete are primitives that read 0 and false by default. Each String field
     * starts as "", so its getter returns null only after a setter has stored null.
     */
    int resorceId;
    boolean canDelete;
    String text="";
    /**
     * The test date is an unparsed string, and no format is enforced here.
     */
    String testTakenDate="";
    String name="";
    String notes="";
    /**
     * Attachments and DICOM image files are each a single String rather than a collection, so any
     * list encoding is left to callers.
     */
    String attachments="";
    String testCentre="";
    String testResults="";
    String prescribedBy="";
    String dicomImageFiles="";

public String getDicomImageFiles()
{
    return dicomImageFiles;
}
    public void setDicomImageFiles(String value) {dicomImageFiles=value;}

    public String getTestCentre()
    {
        return testCentre;
    }

    public void setTestCentre(String value) {
        testCentre=value;
    }

    public String getTestResults()
    {
        return testResults;
    }
    public void setTestResults(String value) {testResults=value;}

    public String getPrescribedBy()
    {
        return prescribedBy;
    }
    public void setPrescribedBy(String value) {prescribedBy=value;}



    public boolean isCanDelete()
    {
        return canDelete;
    }
    public void setCanDelete(boolean flag)
    {
        canDelete=flag;
    }
    public String getTestTakenDate()
    {
        return testTakenDate;
    }
    public void setTestTakenDate(String value)
    {
        testTakenDate=value;
    }

    public String getName()
    {
        return name;
    }
    public void setName(String value) {name=value;}

    public String getNotes(){return notes;}
    public void setNotes(String value) {
        this.notes = value;
    }

    public String getAttachments()
    {
        return attachments;
    }
    public void setAttachments(String value) {
        this.attachments = value;
    }


    public int getResorceId(){return resorceId;}

    public void setResorceId(int value) {
        this.resorceId = value;
    }
    public String getText(){return text;}
    public void setText(String value) {
        this.text = value;
    }

}
