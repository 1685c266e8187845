package com.brivitra.payment.application.command;

import java.math.BigDecimal;

public class FreezePayFundAuthCommand {
    private Long merchantUserId;
    private BigDecimal totalFee;   // 需要支付和授权的总金额
    private String authCode;    // 授权码，扫码枪扫到的字符串
    private String note;        //订单备注
    private Integer payEntry;
    private String webSocketId;
    private Integer channel;  // 支付终端

    public Long getMerchantUserId() {
        return merchantUserId;
    }

    public BigDecimal getTotalFee() {
        return totalFee;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getNote() {
        return note;
    }

    public Integer getPayEntry() {
        return payEntry;
    }

    public String getWebSocketId() {
        return webSocketId;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setMerchantUserId(Long merchantUserId) {
        this.merchantUserId = merchantUserId;
    }

    public void setTotalFee(BigDecimal totalFee) {
        this.totalFee = totalFee;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPayEntry(Integer payEntry) {
        this.payEntry = payEntry;
    }

    public void setWebSocketId(String webSocketId) {
        this.webSocketId = webSocketId;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FreezePayFundAuthCommand)) return false;
        FreezePayFundAuthCommand other = (FreezePayFundAuthCommand) o;
        if (!other.canEqual(this)) return false;
        Object this$merchantUserId = this.getMerchantUserId();
        Object other$merchantUserId = other.getMerchantUserId();
        if (this$merchantUserId == null ? other$merchantUserId != null : !this$merchantUserId.equals(other$merchantUserId))
            return false;
        Object this$totalFee = this.getTotalFee();
        Object other$totalFee = other.getTotalFee();
        if (this$totalFee == null ? other$totalFee != null : !this$totalFee.equals(other$totalFee)) return false;
        Object this$authCode = this.getAuthCode();
        Object other$authCode = other.getAuthCode();
        if (this$authCode == null ? other$authCode != null : !this$authCode.equals(other$authCode)) return false;
        Object this$note = this.getNote();
        Object other$note = other.getNote();
        if (this$note == null ? other$note != null : !this$note.equals(other$note)) return false;
        Object this$payEntry = this.getPayEntry();
        Object other$payEntry = other.getPayEntry();
        if (this$payEntry == null ? other$payEntry != null : !this$payEntry.equals(other$payEntry)) return false;
        Object this$webSocketId = this.getWebSocketId();
        Object other$webSocketId = other.getWebSocketId();
        if (this$webSocketId == null ? other$webSocketId != null : !this$webSocketId.equals(other$webSocketId))
            return false;
        Object this$channel = this.getChannel();
        Object other$channel = other.getChannel();
        if (this$channel == null ? other$channel != null : !this$channel.equals(other$channel)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof FreezePayFundAuthCommand;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $merchantUserId = this.getMerchantUserId();
        result = result * PRIME + ($merchantUserId == null ? 43 : $merchantUserId.hashCode());
        Object $totalFee = this.getTotalFee();
        result = result * PRIME + ($totalFee == null ? 43 : $totalFee.hashCode());
        Object $authCode = this.getAuthCode();
        result = result * PRIME + ($authCode == null ? 43 : $authCode.hashCode());
        Object $note = this.getNote();
        result = result * PRIME + ($note == null ? 43 : $note.hashCode());
        Object $payEntry = this.getPayEntry();
        result = result * PRIME + ($payEntry == null ? 43 : $payEntry.hashCode());
        Object $webSocketId = this.getWebSocketId();
        result = result * PRIME + ($webSocketId == null ? 43 : $webSocketId.hashCode());
        Object $channel = this.getChannel();
        result = result * PRIME + ($channel == null ? 43 : $channel.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "FreezePayFundAuthCommand(merchantUserId=" + this.getMerchantUserId() + ", totalFee=" + this.getTotalFee() + ", authCode=" + this.getAuthCode() + ", note=" + this.getNote() + ", payEntry=" + this.getPayEntry() + ", webSocketId=" + this.getWebSocketId() + ", channel=" + this.getChannel() + ")";
    }
}
