package com.privonex.health.hppatient.models;

import java.io.Serializable;

/**
 * A row of a provider's weekly timetable. ConsultationTimings keeps a list of these but reads
 * the slots from ConsultationTimingsModel, so no field of it is used yet.
 */
public class TimeTableModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
