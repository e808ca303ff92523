package selriren.a0001.utils.apiJsonEntity.request;

import android.text.TextUtils;

import selriren.api.utils.SystemUtils;

/**
 * Adds (Type 1) or removes (Type 2) the video ID among the member's favourites.
 */
public class MemberFavoritesUpdateRequest {
  private int ID;
  private String IdtCode;
  private int Type;
  private String Languages;

  public MemberFavoritesUpdateRequest(int ID, String IdtCode, int Type, String Languages) {
    this.ID = ID;
    this.IdtCode = IdtCode;
    this.Type = Type;
    // A null or empty language falls back to the device locale.
    this.Languages = TextUtils.isEmpty(Languages) ? SystemUtils.getLocaleString() : Languages;
  }
}
