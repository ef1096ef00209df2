package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

public class SignatureBaseBuilder {

    private OAuthParams parameters;
    private HttpResponse2 request;

    public SignatureBaseBuilder(HttpResponse2 request, OAuthParams parameters) {
        this.request = request;
        this.parameters = parameters;
    }

    /**
     * Builds "METHOD&" + encoded URL + "&" + encoded parameters. Any failure, including a URL that
     * cannot be parsed, is rethrown as WrappedException.
     */
    public String buildSignatureBase() throws WrappedException {
        try {
            String url = getNormalizedUrl();
            String params = getNormalizedParameters();
        
            return request.getMethod() + "&"
                    + UrlParser.urlEncode(url) + "&" + UrlParser.urlEncode(params);
        } catch (Exception e) {
            throw new WrappedException(e);
        }
    }

    /**
     * Joins the request parameters with "&", leaving out oauth_signature and realm.
     * @return the normalized parameter string, empty if there are no parameters
     */
    public String getNormalizedParameters() {
    	if (parameters == null) {
    		return "";
    	}
    	
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // Pairs appear in keySet iteration order, and no sorting happens here.
        for (String key : parameters.keySet()) {
            if ("oauth_signature".equals(key) || "realm".equals(key)) {
                continue;
            }
            if (i > 0) {
                sb.append("&");
            }
            sb.append(parameters.toQueryString(key, false));
            i++;
        }

        return sb.toString();

    }

    /**
     * Normalizes the request URL: lower-case scheme and authority, default port
     * dropped, and only the path kept.
     * @return the normalized URL
     * @throws URISyntaxException if the request URL cannot be parsed
     */
    public String getNormalizedUrl() throws URISyntaxException {
    	// A URL with no scheme or authority causes a NullPointerException here, which
    	// buildSignatureBase wraps.
    	URI uri = new URI(request.getBody());
        String scheme = uri.getScheme().toLowerCase();
        String authority = uri.getAuthority().toLowerCase();
        // getPort is -1 when no port is given. Only port 80 with http, or 443 with https, is
        // stripped: "host:443" under https becomes "host".
        boolean dropPort = (scheme.equals("http") && uri.getPort() == 80) 
                            || (scheme.equals("https") && uri.getPort() == 443);
        if (dropPort) {
        	// find the last : in the authority
            int index = authority.lastIndexOf(":");
            if (index >= 0) {
                authority = authority.substring(0, index);
            }
        }
        // The raw path keeps its percent-encoding. The query and fragment are dropped, and an
        // empty path becomes "/".
        String path = uri.getRawPath();
        if (path == null || path.length() <= 0) {
            path = "/";
        }
        return scheme + "://" + authority + path;
    }

}
