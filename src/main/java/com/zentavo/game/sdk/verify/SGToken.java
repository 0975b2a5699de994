/*
 * Login result handed to the game: success flag, user id, name and session token.
 */
package com.zentavo.game.sdk.verify;

public class SGToken {
    private boolean suc;
    private int userID;
    private String username;
    private String token;

    public boolean isSuc() { return suc; }
    public void setSuc(boolean suc) { this.suc = suc; }
    public int getUserID() { return userID; }
    public void setUserID(int userID) { this.userID = userID; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
