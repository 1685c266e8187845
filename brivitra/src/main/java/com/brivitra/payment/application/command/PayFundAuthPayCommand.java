package com.brivitra.payment.application.command;

import java.math.BigDecimal;

public class PayFundAuthPayCommand {
    private Long merchantUserId;
    private BigDecimal orderAmount;   // 需要支付和授权的总金额
    private Long orderId;
    private String webSocketId;

    public Long getMerchantUserId() {
        return merchantUserId;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getWebSocketId() {
        return webSocketId;
    }

    public void setMerchantUserId(Long merchantUserId) {
        this.merchantUserId = merchantUserId;
    }

    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setWebSocketId(String webSocketId) {
        this.webSocketId = webSocketId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PayFundAuthPayCommand)) return false;
        PayFundAuthPayCommand other = (PayFundAuthPayCommand) o;
        if (!other.canEqual(this)) return false;
        Object this$merchantUserId = this.getMerchantUserId();
        Object other$merchantUserId = other.getMerchantUserId();
        if (this$merchantUserId == null ? other$merchantUserId != null : !this$merchantUserId.equals(other$merchantUserId))
            return false;
        Object this$orderAmount = this.getOrderAmount();
        Object other$orderAmount = other.getOrderAmount();
        if (this$orderAmount == null ? other$orderAmount != null : !this$orderAmount.equals(other$orderAmount))
            return false;
        Object this$orderId = this.getOrderId();
        Object other$orderId = other.getOrderId();
        if (this$orderId == null ? other$orderId != null : !this$orderId.equals(other$orderId)) return false;
        Object this$webSocketId = this.getWebSocketId();
        Object other$webSocketId = other.getWebSocketId();
        if (this$webSocketId == null ? other$webSocketId != null : !this$webSocketId.equals(other$webSocketId))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof PayFundAuthPayCommand;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $merchantUserId = this.getMerchantUserId();
        result = result * PRIME + ($merchantUserId == null ? 43 : $merchantUserId.hashCode());
        Object $orderAmount = this.getOrderAmount();
        result = result * PRIME + ($orderAmount == null ? 43 : $orderAmount.hashCode());
        Object $orderId = this.getOrderId();
        result = result * PRIME + ($orderId == null ? 43 : $orderId.hashCode());
        Object $webSocketId = this.getWebSocketId();
        result = result * PRIME + ($webSocketId == null ? 43 : $webSocketId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PayFundAuthPayCommand(merchantUserId=" + this.getMerchantUserId() + ", orderAmount=" + this.getOrderAmount() + ", orderId=" + this.getOrderId() + ", webSocketId=" + this.getWebSocketId() + ")";
    }
}
