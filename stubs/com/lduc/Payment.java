// Stand-in for the channel SDK's billing: nothing can be paid here, so every order is answered
// unpaid through the pay notifier. The last order and its role are kept where a test can read them.
package com.lduc;

import android.app.Activity;

import com.lduc.entity.GameRoleInfo;
import com.lduc.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    public OrderInfo orderInfo;
    public GameRoleInfo roleInfo;

    public static Payment getInstance() { return INSTANCE; }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        orderInfo = order;
        roleInfo = role;
        Platform.getInstance().payNotifier.onFailed(order.getCpOrderID(), order.getGoodsID(), order.getGoodsName());
    }
}
