package selriren.a0001.utils.apiJsonEntity.response;

import com.google.gson.JsonElement;

/**
 * Common envelope that holds a result, a message and a Data payload. Data is kept as a JsonElement,
 * and nothing here converts it.
 */
public class BaseResponse {
  private String Result;
  private String Message;

  private JsonElement Data;

  public JsonElement getData() {
    return Data;
  }

  public String getMessage() {
    return Message;
  }

  public String getResult() {
    return Result;
  }

  public void setData(final JsonElement Data) {
    this.Data = Data;
  }

  public void setMessage(final String Message) {
    this.Message = Message;
  }

  public void setResult(final String Result) {
    this.Result = Result;
  }

  /**
   * Prints Data through its own toString, and prints null fields as "null".
   */
  @Override public String toString() {
    return "BaseResponse{"
        + "Result='"
        + Result
        + '\''
        + ", Message='"
        + Message
        + '\''
        + ", Data="
        + Data
        + '}';
  }
}
