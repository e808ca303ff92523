/*
 * Holds the identity code, product ID, license and language sent when binding a license to a
 * product. The constructor fills in the device locale when no language is given, and setters allow
 * every field to change afterwards.
 */
package selriren.a0001.utils.apiJsonEntity.request;

import android.text.TextUtils;

import selriren.api.utils.SystemUtils;

public class ProductBindingLicenseRequest {
  private String IdtCode;
  private int PID;
  private String License;
  private String Languages;

  public ProductBindingLicenseRequest(String IdtCode, int PID, String License, String Languages) {
    this.IdtCode = IdtCode;
    this.PID = PID;
    this.License = License;
    // A null or empty language falls back to SystemUtils.getLocaleString(), but setLanguages below
    // stores whatever it is given.
    this.Languages = TextUtils.isEmpty(Languages) ? SystemUtils.getLocaleString() : Languages;
  }

  public String getIdtCode() {
    return IdtCode;
  }

  public String getLanguages() {
    return Languages;
  }

  public String getLicense() {
    return License;
  }

  public int getPID() {
    return PID;
  }

  public void setIdtCode(final String IdtCode) {
    this.IdtCode = IdtCode;
  }

  public void setLanguages(final String Languages) {
    this.Languages = Languages;
  }

  public void setLicense(final String License) {
    this.License = License;
  }

  public void setPID(final int PID) {
    this.PID = PID;
  }
}
