/*
 * Holds a member profile: age, email, name, sex as a String, and a flag for a Facebook account.
 */
package selriren.a0001.utils.apiJsonEntity.response;

public class MemberProfileResponse {
  private int Age;
  private String Email;
  private String Name;
  private String Sex;
  private boolean IsFacebook;

  public int getAge() {
    return Age;
  }

  public String getEmail() {
    return Email;
  }

  public String getName() {
    return Name;
  }

  public String getSex() {
    return Sex;
  }

  /**
   * The getter is named isFacebook while the setter is setIsFacebook; both read and write the same
   * IsFacebook field.
   */
  public boolean isFacebook() {
    return IsFacebook;
  }

  public void setAge(final int Age) {
    this.Age = Age;
  }

  public void setEmail(final String Email) {
    this.Email = Email;
  }

  public void setIsFacebook(final boolean IsFacebook) {
    this.IsFacebook = IsFacebook;
  }

  public void setName(final String Name) {
    this.Name = Name;
  }

  public void setSex(final String Sex) {
    this.Sex = Sex;
  }
}
