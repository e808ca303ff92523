/*
 * Holds a login reply: a result string, the user ID, a language and an identity code, all kept as
 * Strings with no conversion.
 */
package selriren.a0001.utils.apiJsonEntity.response;

public class LoginResponse {
  private String LoginResult;
  private String UserID;
  private String Languages;
  private String IdtCode;

  /**
   * IdtCode and Languages carry the same names as the values the request classes take.
   */
  public String getIdtCode() {
    return IdtCode;
  }

  public String getLanguages() {
    return Languages;
  }

  public String getLoginResult() {
    return LoginResult;
  }

  public String getUserID() {
    return UserID;
  }

  public void setIdtCode(final String IdtCode) {
    this.IdtCode = IdtCode;
  }

  public void setLanguages(final String Languages) {
    this.Languages = Languages;
  }

  public void setLoginResult(final String LoginResult) {
    this.LoginResult = LoginResult;
  }

  public void setUserID(final String UserID) {
    this.UserID = UserID;
  }
}
