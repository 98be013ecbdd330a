// Stand-in for the channel SDK's notifier: the SDK calls it back with the outcome.
package com.lduc.notifier;

import com.lduc.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String message);
}
