/*
 * Carries the identity code and language for a product list request, using
 * SystemUtils.getLocaleString() when the language is null or empty.
 */
package selriren.a0001.utils.apiJsonEntity.request;

import android.text.TextUtils;

import selriren.api.utils.SystemUtils;

public class ProductListRequest {
  private String IdtCode;
  private String Languages;

  public ProductListRequest(String IdtCode, String Languages) {
    this.IdtCode = IdtCode;
    this.Languages = TextUtils.isEmpty(Languages) ? SystemUtils.getLocaleString() : Languages;
  }
}
