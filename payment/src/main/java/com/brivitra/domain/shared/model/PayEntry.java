/*
 * Maps stored pay-type codes to entries with a display name, and back again through getPayEntry.
 */
package com.brivitra.domain.shared.model;

/**
 * How the payer pays. The value is the type code stored on the order.
 */
public enum PayEntry {
    WAIT("待定", -1),
    WXPAY("微信", 0),
    ALIPAY("支付宝", 1),
    LAKALAPAY("银行卡", 2),
    BESTPAY("翼支付", 3),
    LBFPAY("乐百分", 4),
    UNIONPAY("银联二维码", 5),
    MSCARDPAY("会员储值卡", 6),
    CASHPAY("现金", 7);

    public final String name;
    public final int value;

    PayEntry(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Scans the values linearly. Null or an unmatched code gives null, so getPayEntry(1) is ALIPAY
     * and getPayEntry(8) is null.
     */
    public static PayEntry getPayEntry(Integer value) {
        if (value == null) {
            return null;
        }
        for (PayEntry payEntry : values()) {
            if (payEntry.value == value) {
                return payEntry;
            }
        }
        return null;
    }
}
