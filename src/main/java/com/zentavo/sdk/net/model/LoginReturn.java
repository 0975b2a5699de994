/*
 * The session of a logged-in user as the login request returns it; age 0 means not verified by
 * real name.
 */
package com.zentavo.sdk.net.model;

import org.json.JSONObject;

public class LoginReturn {
    private String uid;
    private String token;
    private String uname;
    private int age;

    /**
     * Reads the "data" object of a login reply.
     */
    public static LoginReturn fromJson(JSONObject data) {
        LoginReturn loginReturn = new LoginReturn();
        loginReturn.uid = data.optString("uid");
        loginReturn.token = data.optString("token");
        loginReturn.uname = data.optString("uname");
        loginReturn.age = data.optInt("age");
        return loginReturn;
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }

    @Override
    public String toString() {
        return "LoginReturn{uid=" + uid + ", uname=" + uname + ", age=" + age + "}";
    }
}
