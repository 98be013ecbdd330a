// Stand-in for the channel SDK's notifier: the SDK calls it back with the outcome.
package com.lduc.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
