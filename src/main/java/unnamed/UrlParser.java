package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlParser {

    /**
     * Only "-._~" are passed as safe characters; all others are escaped.
     */
    private static final PercentEscaper escaper = new PercentEscaper("-._~", false);

    /**
     * This takes a query string and returns its name/value pairs.
     * The format of the query string looks like:
     *
     *     a=b&b=2&message=Hello
     *
     * The query string shouldn't include the leading ? mark.
     *
     * If a parameter is present but with no equals sign (eg c in
     * "a=b&c&d=1") then it gets mapped to a value of null.
     */
    public static OAuthParams parseQuery(String query) {
        OAuthParams rc = new OAuthParams();
        if (isNullOrEmpty(query)) {
            return rc;
        }
        // A trailing '&' adds no pair, but "a=1&&b=2" adds an empty name mapped to null.
        String[] pairs = query.split("\\&");
        for (String pair : pairs) {
            String name;
            String value;
            // The split is at the first '=', so "a=b=c" gives name "a" and value "b=c".
            int equalsAt = pair.indexOf('=');
            if (equalsAt < 0) {
                name = urlDecode(pair);
                value = null;
            } else {
                name = urlDecode(pair.substring(0, equalsAt));
                value = urlDecode(pair.substring(equalsAt + 1));
            }

            rc.put(name, value);
        }
        return rc;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * This parses an OAuth Authorization header. This is not the same
     * thing as the query string of the URI. Here is a sample header
     *
     *     OAuth realm="http%3A%2F%2Fsp.example.com%2F",
     *     oauth_consumer_key="CONSUMER_KEY",
     *     oauth_token="TOKEN",
     *     oauth_signature_method="HMAC-SHA1",
     *     oauth_signature="SIGNATURE",
     *     oauth_timestamp="137131200",
     *     oauth_nonce="NONCE",
     *     oauth_version="1.0"
     */
    public static OAuthParams parseOAuthHeader(String oauthHeaderString) {
        OAuthParams params = new OAuthParams();
        if (oauthHeaderString == null || !oauthHeaderString.startsWith("OAuth ")) {
            return params;
        }
        // Six characters are skipped to drop the "OAuth " prefix.
        String[] keyValues = oauthHeaderString.substring(6).split(",");
        for (String keyValueString : keyValues) {
            String keyValue[] = keyValueString.split("=");
            // Quotes are removed and both sides trimmed, so ' oauth_nonce="N"' maps oauth_nonce to
            // N.
            params.put(keyValue[0].trim(), keyValue.length > 1 ? (keyValue[1].replace("\"", "")).trim() : "");
        }
        return params;
    }

    /**
     * This takes a name or value and URL decodes it.
     */

    public static String urlDecode(String str) {
        try {
            if (str == null) {
                // Null decodes to an empty string, not to null.
                return "";
            } else {
                // '+' decodes to a space, so "a+b%21" becomes "a b!".
                return URLDecoder.decode(str, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this path is not expected to run.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * This takes a name or value and URL encodes it, with
     * tilde ~ dot . minus - underscore _ given to the escaper as safe characters.
     */
    public static String urlEncode(String str) {
        if (str == null) return "";
        return escaper.escape(str);
    }

    public static OAuthParams parseStream(InputStream inputStream) throws IOException {
        // The platform default charset is used to read the stream.
        BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder resultStringBuf = new StringBuilder();
        String line = r.readLine();
        while (line != null) {
            // Lines are joined with no separator, so "a=1\n&b=2" parses as "a=1&b=2".
            resultStringBuf.append(line);
            line = r.readLine();
        }
        return parseQuery(resultStringBuf.toString());
    }


    public static void logSignpost(String msg, String values) {
        // Any value of the "debug" system property turns on printing.
        if (System.getProperty("debug") != null) System.out.println("[SIGNPOST] " + msg + ": " + values);
    }
}
