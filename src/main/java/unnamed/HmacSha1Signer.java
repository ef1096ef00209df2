/*
 * Produces an HMAC-SHA1 signature, returned as text, over a signature base string built from a
 * response and OAuth parameters, keyed by this record's label and description.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha1Signer
extends DecodableRecord {
  @Override
  public String parseWith(HttpResponse2 response, OAuthParams params) throws WrappedException {
    try {
      // Both parts are URL-encoded and joined by "&" before they become the key bytes.
      String key = UrlParser.urlEncode(this.getLabel()) + "&" + UrlParser.urlEncode(this.getDescription());
      byte[] keyBytes = key.getBytes("UTF-8");
      SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
      Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(signingKey);
      SignatureBaseBuilder sbBuilder = new SignatureBaseBuilder(response, params);
      String signatureBase = sbBuilder.buildSignatureBase();
      UrlParser.logSignpost("SBS", signatureBase);
      byte[] rawHmac = mac.doFinal(signatureBase.getBytes("UTF-8"));
      // decode turns the raw MAC bytes into text, and surrounding whitespace is trimmed off.
      return this.decode(rawHmac).trim();
    } catch (GeneralSecurityException e) {
      throw new WrappedException(e);
    } catch (UnsupportedEncodingException e) {
      throw new WrappedException(e);
    }
  }

  @Override
  public String getKind() {
    return "HMAC-SHA1";
  }
}
