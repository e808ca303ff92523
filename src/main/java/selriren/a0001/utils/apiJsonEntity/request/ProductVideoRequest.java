/*
 * Carries identity code, detail ID and language for a video request, with a null or empty language
 * replaced by SystemUtils.getLocaleString().
 */
package selriren.a0001.utils.apiJsonEntity.request;

import android.text.TextUtils;

import selriren.api.utils.SystemUtils;

public class ProductVideoRequest {
  private String IdtCode;
  private String Languages;
  private int DetailID;

  /**
   * Arguments come as code, detail ID, then language, which differs from the field order.
   */
  public ProductVideoRequest(String IdtCode, int DetailID, String Languages) {
    this.IdtCode = IdtCode;
    this.Languages = TextUtils.isEmpty(Languages) ? SystemUtils.getLocaleString() : Languages;
    this.DetailID = DetailID;
  }
}
