/*
 * Holds a version check reply made of a result string, the latest version and a URL, each a plain
 * String with a getter and setter and no parsing or checking here.
 */
package selriren.a0001.utils.apiJsonEntity.response;

public class CheckVersionResponse {
  private String VersionResult;
  private String LatestVersion;
  private String Url;

  public String getLatestVersion() {
    return LatestVersion;
  }

  public String getUrl() {
    return Url;
  }

  public String getVersionResult() {
    return VersionResult;
  }

  public void setLatestVersion(final String LatestVersion) {
    this.LatestVersion = LatestVersion;
  }

  public void setUrl(final String Url) {
    this.Url = Url;
  }

  public void setVersionResult(final String VersionResult) {
    this.VersionResult = VersionResult;
  }
}
