package selriren.a0001.utils.apiJsonEntity.request;

import android.text.TextUtils;

import selriren.api.utils.SystemUtils;

/**
 * Request for the accessories of one product, identified by PID.
 */
public class ProductAccessoryListRequest {
  private int PID;
  private String Languages;
  private String IdtCode;

  public ProductAccessoryListRequest(int PID, String Languages, String IdtCode) {
    this.PID = PID;
    // A null or empty language falls back to the device locale.
    this.Languages = TextUtils.isEmpty(Languages) ? SystemUtils.getLocaleString() : Languages;
    this.IdtCode = IdtCode;
  }
}
