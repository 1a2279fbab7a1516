package com.welnolio.nfvideo.Data.Login;

/**
 * The signed-in user as LoginManager keeps it: the user id and the session token.
 */
public class LoginInfo {
    public String userId;
    private final String token;

    public LoginInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
