/*
 * Holds the four OAuth client values of an authorize request: each is set once in the constructor,
 * kept final, and returned unchanged by its getter.
 */
package vn.com.cyretro.affiliate.misaid;

/**
 * Tham số của client OAuth dùng cho yêu cầu đăng nhập (authorize).
 */
public class Auth {
    private final String clientId;
    private final String responseType;
    private final String redirectUri;
    private final String scope;

    /**
     * No argument is checked, so null or empty strings are stored as given.
     */
    public Auth(String clientId, String responseType, String redirectUri, String scope) {
        this.clientId = clientId;
        this.responseType = responseType;
        this.redirectUri = redirectUri;
        this.scope = scope;
    }

    public String getClientId() {
        return clientId;
    }

    public String getResponseType() {
        return responseType;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getScope() {
        return scope;
    }
}
