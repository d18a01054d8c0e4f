/*
 * Describes one phone entry: a numeric type with its display name, the calling code, the number
 * and a title. Jackson maps it to and from JSON through its getters and setters.
 */
package com.privonex.health.hppatient.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

/**
 * Unknown JSON properties are skipped when reading, and null or empty values are left out when
 * writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Contact  extends BaseModel {

  /**
   * A boxed Integer, so a missing type stays null and is then omitted from output.
   */
  private Integer  numberType ;
  private String numberTypeName ;
  private String  phoneCallingCode;
  private String phoneNumber;
  private String title;
  public Integer getNumberType() {
    return numberType;
  }
  public void setNumberType(Integer numberType) {
    this.numberType = numberType;
  }
  public String getNumberTypeName() {
    return numberTypeName;
  }
  public void setNumberTypeName(String numberTypeName) {
    this.numberTypeName = numberTypeName;
  }
  public String getPhoneCallingCode() {
    return phoneCallingCode;
  }
  public void setPhoneCallingCode(String phoneCallingCode) {
    this.phoneCallingCode = phoneCallingCode;
  }
  public String getPhoneNumber() {
    return phoneNumber;
  }
  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }
  public String getTitle() {
    return title;
  }
  public void setTitle(String title) {
    this.title = title;
  }


}
