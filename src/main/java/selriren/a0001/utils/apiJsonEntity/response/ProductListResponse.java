/*
 * Holds one product list entry with a product ID, name and icon. PID defaults to 0 and the strings
 * to null when unset.
 */
package selriren.a0001.utils.apiJsonEntity.response;

public class ProductListResponse {
  private int PID;
  private String Name;
  private String Icon;

  public String getIcon() {
    return Icon;
  }

  public String getName() {
    return Name;
  }

  public int getPID() {
    return PID;
  }

  public void setIcon(final String Icon) {
    this.Icon = Icon;
  }

  public void setName(final String Name) {
    this.Name = Name;
  }

  public void setPID(final int PID) {
    this.PID = PID;
  }
}
