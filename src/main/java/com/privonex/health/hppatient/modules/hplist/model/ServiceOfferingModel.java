package com.privonex.health.hppatient.modules.hplist.model;

import com.privonex.health.hppatient.controller.BaseModel;

import java.io.Serializable;

/**
 * One service offered by a health professional.
 */
public class ServiceOfferingModel extends BaseModel implements Serializable {
}
