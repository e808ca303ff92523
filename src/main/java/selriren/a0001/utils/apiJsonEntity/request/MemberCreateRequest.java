package selriren.a0001.utils.apiJsonEntity.request;

import android.text.TextUtils;

import selriren.api.utils.SystemUtils;

/**
 * Request that creates a member for the chosen country.
 */
public class MemberCreateRequest {
  private int CountryID;
  private String Languages;

  public MemberCreateRequest(int CountryID, String Languages) {
    this.CountryID = CountryID;
    // A null or empty language falls back to the device locale.
    this.Languages = TextUtils.isEmpty(Languages) ? SystemUtils.getLocaleString() : Languages;
  }
}
