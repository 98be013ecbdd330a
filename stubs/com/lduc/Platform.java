// Stand-in for the channel SDK's notifier registry. The notifiers are public so the stand-in's
// other classes, and a test acting as the SDK's own screens, can call them back.
package com.lduc;

import com.lduc.notifier.ExitNotifier;
import com.lduc.notifier.InitNotifier;
import com.lduc.notifier.LoginNotifier;
import com.lduc.notifier.LogoutNotifier;
import com.lduc.notifier.PayNotifier;
import com.lduc.notifier.SwitchAccountNotifier;

public class Platform {
    private static final Platform INSTANCE = new Platform();

    public InitNotifier initNotifier;
    public LoginNotifier loginNotifier;
    public LogoutNotifier logoutNotifier;
    public SwitchAccountNotifier switchAccountNotifier;
    public PayNotifier payNotifier;
    public ExitNotifier exitNotifier;

    public static Platform getInstance() { return INSTANCE; }

    public void setInitNotifier(InitNotifier notifier) { initNotifier = notifier; }
    public void setLoginNotifier(LoginNotifier notifier) { loginNotifier = notifier; }
    public void setLogoutNotifier(LogoutNotifier notifier) { logoutNotifier = notifier; }
    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) { switchAccountNotifier = notifier; }
    public void setPayNotifier(PayNotifier notifier) { payNotifier = notifier; }
    public void setExitNotifier(ExitNotifier notifier) { exitNotifier = notifier; }

    // The stand-in has no exit dialog of its own, so the game shows its confirmation.
    public boolean isShowExitDialog() { return false; }
}
