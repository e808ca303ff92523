package selriren.a0001.utils.apiJsonEntity.request;

import android.content.Context;
import android.text.TextUtils;

import app.ui.data.Store;
import selriren.api.utils.SystemUtils;

/**
 * Login request, built by the Builder from a member's IDT code.
 */
public class LoginRequest {
  private String IdtCode;
  private String Languages;

  public static class Builder {
    /**
     * The language is the one stored at the last login or member creation, or else the device
     * locale.
     */
    public LoginRequest buildAutoLoginData(Context context, String IdtCode) {
      LoginRequest request = new LoginRequest();
      String Languages = new Store(context).get("LOGIN_USER_LANGUAGES");
      request.IdtCode = IdtCode;
      request.Languages = TextUtils.isEmpty(Languages) ? SystemUtils.getLocaleString() : Languages;
      return request;
    }
  }
}
