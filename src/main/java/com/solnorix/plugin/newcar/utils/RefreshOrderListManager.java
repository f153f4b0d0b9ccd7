/*
 * A single shared ChangeNotifier of Boolean values, created when the class loads. getInstance
 * returns it, and the private constructor stops any other instance from being made.
 */
package com.solnorix.plugin.newcar.utils;

import com.solnorix.utils.ChangeNotifier;

/**
 * Description:是否需要刷新订单列表标识。
 */
public final class RefreshOrderListManager extends ChangeNotifier<Boolean> {

    private static final RefreshOrderListManager INSTANCE = new RefreshOrderListManager();

    public static RefreshOrderListManager getInstance() {
        return INSTANCE;
    }

    private RefreshOrderListManager() {
    }
}
