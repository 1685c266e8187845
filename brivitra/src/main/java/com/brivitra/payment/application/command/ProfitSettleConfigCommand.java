package com.brivitra.payment.application.command;

public class ProfitSettleConfigCommand {
    /**
     * 配置Id
     */
    private Long id;

    /**
     * 商户Id
     */
    private Long merchantId;

    /**
     * 结算方式 0、D+X  1、每周X
     */
    private Integer settleType;

    /**
     * 结算时间
     */
    private String settleTime;

    /**
     * 结算方式 0、小微商户 1、服务商
     */
    private Integer settleMentType;

    public Long getId() {
        return id;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public Integer getSettleType() {
        return settleType;
    }

    public String getSettleTime() {
        return settleTime;
    }

    public Integer getSettleMentType() {
        return settleMentType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public void setSettleType(Integer settleType) {
        this.settleType = settleType;
    }

    public void setSettleTime(String settleTime) {
        this.settleTime = settleTime;
    }

    public void setSettleMentType(Integer settleMentType) {
        this.settleMentType = settleMentType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ProfitSettleConfigCommand)) return false;
        ProfitSettleConfigCommand other = (ProfitSettleConfigCommand) o;
        if (!other.canEqual(this)) return false;
        Object this$id = this.getId();
        Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        Object this$merchantId = this.getMerchantId();
        Object other$merchantId = other.getMerchantId();
        if (this$merchantId == null ? other$merchantId != null : !this$merchantId.equals(other$merchantId))
            return false;
        Object this$settleType = this.getSettleType();
        Object other$settleType = other.getSettleType();
        if (this$settleType == null ? other$settleType != null : !this$settleType.equals(other$settleType))
            return false;
        Object this$settleTime = this.getSettleTime();
        Object other$settleTime = other.getSettleTime();
        if (this$settleTime == null ? other$settleTime != null : !this$settleTime.equals(other$settleTime))
            return false;
        Object this$settleMentType = this.getSettleMentType();
        Object other$settleMentType = other.getSettleMentType();
        if (this$settleMentType == null ? other$settleMentType != null : !this$settleMentType.equals(other$settleMentType))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ProfitSettleConfigCommand;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Object $merchantId = this.getMerchantId();
        result = result * PRIME + ($merchantId == null ? 43 : $merchantId.hashCode());
        Object $settleType = this.getSettleType();
        result = result * PRIME + ($settleType == null ? 43 : $settleType.hashCode());
        Object $settleTime = this.getSettleTime();
        result = result * PRIME + ($settleTime == null ? 43 : $settleTime.hashCode());
        Object $settleMentType = this.getSettleMentType();
        result = result * PRIME + ($settleMentType == null ? 43 : $settleMentType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ProfitSettleConfigCommand(id=" + this.getId() + ", merchantId=" + this.getMerchantId() + ", settleType=" + this.getSettleType() + ", settleTime=" + this.getSettleTime() + ", settleMentType=" + this.getSettleMentType() + ")";
    }
}
