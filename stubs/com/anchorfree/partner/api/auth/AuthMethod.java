/* Stand-in for the Hydra VPN SDK, which is not served here: only the members the app calls. */
package com.anchorfree.partner.api.auth;

public class AuthMethod {
    private final String type;

    private AuthMethod(String type) {
        this.type = type;
    }

    public static AuthMethod anonymous() {
        return new AuthMethod("anonymous");
    }
}
