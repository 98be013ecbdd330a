// Stand-in for the channel SDK's sign-in service: a login always succeeds with an account it
// makes, and role reports are kept where a test can read them.
package com.lduc;

import android.app.Activity;

import com.lduc.entity.GameRoleInfo;
import com.lduc.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();
    private int logins;

    // The last role report and whether it marked a role creation.
    public GameRoleInfo roleInfo;
    public boolean roleCreated;

    public static User getInstance() { return INSTANCE; }

    public void login(Activity activity) {
        logins++;
        UserInfo userInfo = new UserInfo("stand-in-" + logins, UUID.randomUUID().toString());
        Platform.getInstance().loginNotifier.onSuccess(userInfo);
    }

    public void logout(Activity activity) {
        Platform.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        roleInfo = info;
        roleCreated = isCreate;
    }
}
