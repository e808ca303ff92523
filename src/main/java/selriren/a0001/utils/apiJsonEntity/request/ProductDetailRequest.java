/*
 * Carries a product ID, identity code and language for a detail request, replacing a null or empty
 * language with SystemUtils.getLocaleString(); no setters exist, so values are fixed at
 * construction.
 */
package selriren.a0001.utils.apiJsonEntity.request;

import android.text.TextUtils;

import selriren.api.utils.SystemUtils;

public class ProductDetailRequest {
  private int PID;
  private String Languages;
  private String IdtCode;

  public ProductDetailRequest(int PID, String IdtCode, String Languages) {
    this.PID = PID;
    this.Languages = TextUtils.isEmpty(Languages) ? SystemUtils.getLocaleString() : Languages;
    this.IdtCode = IdtCode;
  }
}
