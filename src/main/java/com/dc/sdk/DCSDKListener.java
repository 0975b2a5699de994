/*
 * What the channel layer reports to the game: result codes (1 init success, 2 init fail, 5 login
 * fail, 6 login cancelled, 10 pay success, 11 pay fail), a successful login and an account switch.
 */
package com.dc.sdk;

public interface DCSDKListener {
    void onResult(int code, String msg);

    void onLoginResult(UserParams userParams);

    void onSwitchAccount();
}
