// Stand-in for the channel SDK's signed-in account: the UID and token its login makes.
package com.lduc.entity;

public class UserInfo {
    private final String UID;
    private final String token;

    public UserInfo(String UID, String token) {
        this.UID = UID;
        this.token = token;
    }

    public String getUID() { return UID; }
    public String getToken() { return token; }
}
