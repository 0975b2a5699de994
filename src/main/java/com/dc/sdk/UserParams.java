/*
 * The logged-in user as the channel layer reports it to the game.
 */
package com.dc.sdk;

/**
 * Mutable bean whose four fields are plain Strings with no checks; unset ones stay null.
 */
public class UserParams {
    /**
     * A String here, while SGToken keeps userID as an int.
     */
    private String userId;
    private String userName;
    /**
     * No format is checked; whatever string is set is returned as is.
     */
    private String token;
    private String realUserInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRealUserInfo() {
        return realUserInfo;
    }

    public void setRealUserInfo(String realUserInfo) {
        this.realUserInfo = realUserInfo;
    }
}
