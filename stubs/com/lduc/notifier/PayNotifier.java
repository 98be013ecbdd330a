// Stand-in for the channel SDK's notifier: the SDK calls it back with the outcome.
package com.lduc.notifier;

public interface PayNotifier {
    void onSuccess(String CPOrderID, String goodsID, String goodsInfo);

    void onCancel(String CPOrderID);

    void onFailed(String CPOrderID, String goodsID, String goodsInfo);
}
