package selriren.a0001.data.model;

/**
 * A product item as stored in the model; the list responses copy their fields from it.
 */
public class ProductItem {
  private int id;
  private String name;
  private String desc;
  private String img;
  private String url;

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getDesc() {
    return desc;
  }

  public String getImg() {
    return img;
  }

  public String getUrl() {
    return url;
  }
}
