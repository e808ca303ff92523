/*
 * Holds the detail of one product: its IDs, title, logo, image, description, purchase URL, three
 * boolean flags and two arrays of document links. DetailID has the same name as the field
 * ProductVideoRequest sends. Each field is read and written only through plain accessors, with no
 * checks.
 */
package selriren.a0001.utils.apiJsonEntity.response;

public class ProductDetailResponse {
  private int PID;
  private int DetailID;
  private String Title;
  private String Logo;
  private String Img;
  private String Description;
  private String BuyURL;
  private boolean HasVideo;
  private boolean HasAccessory;
  private boolean NeedRegister;
  /**
   * Instructions and Guide hold Documents entries that carry only a URL; either array stays null
   * when never set, so callers should check before iterating.
   */
  private Documents[] Instructions;
  private Documents[] Guide;

  public String getBuyURL() {
    return BuyURL;
  }

  public String getDescription() {
    return Description;
  }

  public int getDetailID() {
    return DetailID;
  }

  /**
   * Returns the array itself, not a copy, so changing its elements changes this object.
   */
  public Documents[] getGuide() {
    return Guide;
  }

  public String getImg() {
    return Img;
  }

  /**
   * Like getGuide, hands out the stored array directly.
   */
  public Documents[] getInstructions() {
    return Instructions;
  }

  public String getLogo() {
    return Logo;
  }

  public int getPID() {
    return PID;
  }

  public String getTitle() {
    return Title;
  }

  public boolean isHasAccessory() {
    return HasAccessory;
  }

  public boolean isHasVideo() {
    return HasVideo;
  }

  public boolean isNeedRegister() {
    return NeedRegister;
  }

  public void setBuyURL(final String BuyURL) {
    this.BuyURL = BuyURL;
  }

  public void setDescription(final String Description) {
    this.Description = Description;
  }

  public void setDetailID(final int DetailID) {
    this.DetailID = DetailID;
  }

  public void setGuide(final Documents[] Guide) {
    this.Guide = Guide;
  }

  public void setHasAccessory(final boolean HasAccessory) {
    this.HasAccessory = HasAccessory;
  }

  public void setHasVideo(final boolean HasVideo) {
    this.HasVideo = HasVideo;
  }

  public void setImg(final String Img) {
    this.Img = Img;
  }

  public void setInstructions(final Documents[] Instructions) {
    this.Instructions = Instructions;
  }

  public void setLogo(final String Logo) {
    this.Logo = Logo;
  }

  public void setNeedRegister(final boolean NeedRegister) {
    this.NeedRegister = NeedRegister;
  }

  public void setPID(final int PID) {
    this.PID = PID;
  }

  public void setTitle(final String Title) {
    this.Title = Title;
  }

  /**
   * Documents is a non-static inner class, so each instance is tied to an outer
   * ProductDetailResponse and creating one by hand needs outer.new Documents().
   */
  public class Documents {
    private String URL;

    public String getURL() {
      return URL;
    }

    public void setURL(final String URL) {
      this.URL = URL;
    }
  }
}
