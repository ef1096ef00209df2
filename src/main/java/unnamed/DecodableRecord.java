/*
 * Serializable base for records that carry a label and a description and turn an HttpResponse2
 * plus OAuthParams into a String through parseWith; subclasses name their kind and can use decode
 * to get a String from bytes.
 */
package unnamed;

import java.io.Serializable;

public abstract class DecodableRecord implements Serializable {
  private static final long serialVersionUID = 4445779788786131202L;
  private String label;
  private String description;
  /**
   * Transient, so a deserialized record holds null here, and decode creates a new codec on first
   * use.
   */
  private transient Base642 codec = new Base642();

  public abstract String parseWith(HttpResponse2 response, OAuthParams params)
      throws WrappedException;

  public String getLabel() {
    return this.label;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return this.description;
  }

  public void setLabel(String l) {
    this.label = l;
  }

  protected String decode(byte[] input) {
    if (this.codec == null) {
      this.codec = new Base642();
    }
    return new String(this.codec.encode(input));
  }

  public abstract String getKind();
}
