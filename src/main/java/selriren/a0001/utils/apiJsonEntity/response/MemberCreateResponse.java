/*
 * Holds the reply to creating a member: a user ID, a language and an identity code, the same
 * values LoginResponse carries apart from its result string.
 */
package selriren.a0001.utils.apiJsonEntity.response;

public class MemberCreateResponse {
  private String UserID;
  private String Languages;
  private String IdtCode;

  public String getIdtCode() {
    return IdtCode;
  }

  public String getLanguages() {
    return Languages;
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

  public void setUserID(final String UserID) {
    this.UserID = UserID;
  }
}
