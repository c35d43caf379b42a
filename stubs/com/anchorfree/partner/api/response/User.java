/* Stand-in for the Hydra VPN SDK, which is not served here: only the members the app calls. */
package com.anchorfree.partner.api.response;

public class User {
}
