/*
 * Builds an OAuth Authorization header value from the request parameters plus a signature, sets it
 * on the request and returns the same string.
 */
package unnamed;

import java.util.Iterator;

public class OAuthHeaderBuilder implements HeaderBuilder {

    private static final long serialVersionUID = 1L;

    @Override
    public String build(String signature, HttpResponse2 request, OAuthParams params) {
        StringBuilder builder = new StringBuilder();
        builder.append("OAuth ");

        // realm, when present, is written right after the OAuth prefix and skipped in the loop
        // below, so it appears once and first.
        if (params.containsKey("realm")) {
            builder.append(params.formatParam("realm"));
            builder.append(", ");
        }

        OAuthParams headerParams = params.copy();
        // The signature goes into the copy returned by copy(), so it is listed along with the
        // other parameters.
        headerParams.put("oauth_signature", signature, true);

        // build header. include every param, including signature
        Iterator<String> hi = headerParams.keySet().iterator();
        boolean first = true;
        while (hi.hasNext()) {
            String key = hi.next();
            if ("realm".equals(key)) {
                continue;
            }
            // A separator is written before every entry except the first, so the header has no
            // leading or trailing comma.
            if (!first) {
                builder.append(", ");
            }
            builder.append(headerParams.formatParam(key));
            first = false;
        }

        String result = builder.toString();
        // the header carries credentials, so its value is not logged
        UrlParser.logSignpost("Auth Header", "(redacted)");
        request.setHeader("Authorization", result);
        return result;
    }

}
