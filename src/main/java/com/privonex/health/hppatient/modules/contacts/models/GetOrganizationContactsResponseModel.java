/*
 * Jackson-read response wrapping a status flag and one OrganizationContact; both getters return
 * null when the JSON leaves the field out, and unknown fields are ignored.
 */
package com.privonex.health.hppatient.modules.contacts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.models.OrganizationContact;

import java.io.Serializable;

/**
 * Response of the organisation contacts call.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetOrganizationContactsResponseModel extends BaseModel implements Serializable {
    /**
     * A boxed Boolean; using it directly in an if unboxes it and throws NullPointerException when
     * it is null, so comparing with Boolean.TRUE.equals avoids that.
     */
    private Boolean status;
    private OrganizationContact organizationContacts;

    public Boolean getStatus() {
        return status;
    }

    public OrganizationContact getOrganizationContacts() {
        return organizationContacts;
    }
}
