/*
 * Represents one video entry with ID, name, description, image, URL and a favourite flag.
 */
package selriren.a0001.utils.apiJsonEntity.response;

import selriren.a0001.data.model.ProductItem;

public class ProductVideoListResponse {

  private String URL;
  private String Img;
  private String Name;
  private boolean IsFavor;
  private int ID;
  private String Desc;

  /**
   * Copies five values from the ProductItem but never sets IsFavor, so it stays false until
   * setIsFavor is called.
   */
  public ProductVideoListResponse(final ProductItem item) {
    ID = item.getId();
    Name = item.getName();
    Desc = item.getDesc();
    Img = item.getImg();
    URL = item.getUrl();
  }

  public String getDesc() {
    return Desc;
  }

  public int getID() {
    return ID;
  }

  public String getImg() {
    return Img;
  }

  public String getName() {
    return Name;
  }

  public String getURL() {
    return URL;
  }

  public boolean isFavor() {
    return IsFavor;
  }

  public void setDesc(final String Desc) {
    this.Desc = Desc;
  }

  public void setID(final int ID) {
    this.ID = ID;
  }

  public void setImg(final String Img) {
    this.Img = Img;
  }

  /**
   * The parameter is named isFavor, so the assignment reaches the IsFavor field without needing
   * this.
   */
  public void setIsFavor(final boolean isFavor) {
    IsFavor = isFavor;
  }

  public void setName(final String Name) {
    this.Name = Name;
  }

  public void setURL(final String URL) {
    this.URL = URL;
  }
}
