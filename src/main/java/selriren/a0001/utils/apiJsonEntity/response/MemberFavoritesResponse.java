/*
 * Represents one favourite item with ID, name, description, image and URL.
 */
package selriren.a0001.utils.apiJsonEntity.response;

import selriren.a0001.data.model.ProductItem;

public class MemberFavoritesResponse {
  private String URL;
  private String Img;
  private String Name;
  private int ID;
  private String Desc;

  /**
   * Copies each value from the matching ProductItem getter into ID, Name, Desc, Img and URL. A
   * null item throws NullPointerException at the first call, and later changes to the item do not
   * reach this object.
   */
  public MemberFavoritesResponse(final ProductItem item) {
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

  public void setDesc(final String Desc) {
    this.Desc = Desc;
  }

  public void setID(final int ID) {
    this.ID = ID;
  }

  public void setImg(final String Img) {
    this.Img = Img;
  }

  public void setName(final String Name) {
    this.Name = Name;
  }

  public void setURL(final String URL) {
    this.URL = URL;
  }
}
