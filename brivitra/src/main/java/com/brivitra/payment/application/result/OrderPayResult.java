/*
 * Flattens a pay order into plain numbers, strings and dates for display. copyBean fills only the
 * id, number, status, amount, pay time, entry and refund figures. The authorization, member, store
 * and naming fields stay for callers to set. Every Money goes through toBigDecimal, so a missing
 * amount becomes zero rather than null.
 */
package com.brivitra.payment.application.result;

import com.brivitra.domain.payment.orderpay.model.Money;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrder;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Payment;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 订单支付结果
 */
@Data
public class OrderPayResult {
    private Long orderId;
    private String orderNumber;
    private Integer status;
    private Integer payEntry;
    private BigDecimal amount;
    /** 实收金额 */
    private BigDecimal paidInAmount;
    private BigDecimal refundAmount;
    private BigDecimal refundableAmount;
    private Date payTime;
    private String storeName;
    private String realname;
    private String merchantName;
    private String merchantNum;
    /** 资金授权 */
    private String authorizationNumber;
    private BigDecimal freezeAmount;
    private BigDecimal thawAmount;
    private String freezeTime;
    private String thawTime;
    /** 会员 */
    private Boolean isMember;
    private Integer score;
    private String memberMobile;
    private Integer availableScore;
    private String qrcodeUrl;

    /**
     * 从订单填充订单号、金额、状态与支付信息
     */
    public void copyBean(PayOrder payOrder) {
        if (payOrder.getId() != null) {
            this.orderId = payOrder.getId().getId();
        }
        if (payOrder.getPayOrderNumber() != null) {
            this.orderNumber = payOrder.getPayOrderNumber().getOrderNumber();
        }
        if (payOrder.getStatus() != null) {
            this.status = payOrder.getStatus().getCode();
        }
        Payment payment = payOrder.getPayment();
        // Set to zero first, so an order without a payment still has a non-null amount and the
        // subtraction below cannot fail.
        this.amount = BigDecimal.ZERO;
        if (payment != null) {
            this.amount = toBigDecimal(payment.getAmount());
            this.payTime = payment.getPayTime();
            if (payment.getPayEntry() != null) {
                this.payEntry = payment.getPayEntry().value;
            }
        }
        // Paid-in equals the amount here; no discount is taken off.
        this.paidInAmount = this.amount;
        this.refundAmount = payOrder.getRefundment() == null ? BigDecimal.ZERO
                : toBigDecimal(payOrder.getRefundment().getRefundAmount());
        // Refundable is paid-in minus refunded: an order of 20.00 with 5.00 refunded leaves 15.00.
        this.refundableAmount = this.paidInAmount.subtract(this.refundAmount);
    }

    /**
     * Maps a null Money or a null inner value to zero; otherwise wraps the value with
     * BigDecimal.valueOf.
     */
    private static BigDecimal toBigDecimal(Money money) {
        if (money == null || money.getValue() == null) {
            return BigDecimal.ZERO;
        }
        return BigDecimal.valueOf(money.getValue());
    }
}
