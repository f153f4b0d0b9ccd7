/*
 * Maps order status codes to their display names in a fixed set of constants, and looks up a
 * constant by its code.
 */
package com.solnorix.plugin.newcar.bean;

public enum NewCarOrderStatus {

    OVERBOOKING(13, "已下单"),
    EARNEST(16, "已支付意向金"),
    DOWNPAYMENT(30, "已支付金融定金"),
    AUDIT(40, "风控审批通过"),
    NEWDOWNPAYMENT(45, "已支付定车金"),
    FIRSTPAYMENT(50, "已支付首付款"),
    DONE(70, "已提车上户"),
    CLOSED(90, "已关闭");

    public final int code;
    public final String name;

    NewCarOrderStatus(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code matches. For
     * example, 45 gives NEWDOWNPAYMENT, while a code such as 20 that no constant has gives null,
     * so callers must handle null.
     */
    public static NewCarOrderStatus fromCode(int code) {
        for (NewCarOrderStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return null;
    }
}
