/*
 * Describes one country entry with a display name, numeric ID and language code. It can be built
 * whole through the constructor or changed through setters, and no value is checked.
 */
package selriren.a0001.utils.apiJsonEntity.response;

public class CountryListResponse {
  private String CountryName;
  private int CountryID;
  private String LangCode;

  /**
   * Each argument is stored as given, so null names or codes pass through unchanged.
   */
  public CountryListResponse(String CountryName, int CountryID, String LangCode) {
    this.CountryName = CountryName;
    this.CountryID = CountryID;
    this.LangCode = LangCode;
  }

  public int getCountryID() {
    return CountryID;
  }

  public String getCountryName() {
    return CountryName;
  }

  public String getLangCode() {
    return LangCode;
  }

  public void setCountryID(final int CountryID) {
    this.CountryID = CountryID;
  }

  public void setCountryName(final String CountryName) {
    this.CountryName = CountryName;
  }

  public void setLangCode(final String LangCode) {
    this.LangCode = LangCode;
  }
}
