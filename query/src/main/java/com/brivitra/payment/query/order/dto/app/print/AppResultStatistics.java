/*
 * Holds aggregated payment figures for one query window. It carries a count and an amount for
 * several payment channels, refund count and amount, overall totals, a paid-in amount, a merchant
 * discount, and start and end times. It is the return type of the three statistics methods in
 * AppFreshPrintMapper. Every method is a plain getter or setter with no computation, so all
 * consistency between the figures is left to whoever fills the object.
 */
package com.brivitra.payment.query.order.dto.app.print;

import java.math.BigDecimal;
import java.util.Date;

public class AppResultStatistics {
    /**
     * Counts are boxed Integer and amounts are BigDecimal, so any pair that is never set reads as
     * null rather than zero. Callers must null-check before doing arithmetic: for example,
     * aliAmount.add(wxAmount) throws NullPointerException when either field is unset.
     */
    private Integer aliNumber;
    private BigDecimal aliAmount;
    private Integer wxNumber;
    private BigDecimal wxAmount;
    /**
     * Refund figures are kept apart from the channel pairs. Nothing in this class subtracts them
     * from amount, so any net figure has to be derived by the caller.
     */
    private Integer refundNumber;
    private BigDecimal refundAmount;
    /**
     * amount and number are stored fields, not sums computed from the channel pairs. If they are
     * set independently, they can disagree with the per-channel values.
     */
    private BigDecimal amount;
    private Integer number;
    private Integer bankNumber;
    private BigDecimal bankAmount;
    private Integer wingPayNumber;
    private BigDecimal wingPayAmount;
    private Integer instalmentPayNumber;
    private BigDecimal instalmentPayAmount;
    private Integer memberCardNumber;
    private BigDecimal memberCardAmount;
    private Integer unionpayNumber;
    private BigDecimal unionpayAmount;
    /**
     * paidInAmount is also stored exactly as given. This class derives no relation between it,
     * amount and refundAmount.
     */
    private BigDecimal paidInAmount;
    /**
     * merchantDiscount is the only field with a default. It starts at 0.0, so a fresh object
     * reports zero discount while every other figure is null; setMerchantDiscount(null) still
     * makes it null. Unlike the BigDecimal amounts, it is a binary floating-point Double.
     */
    private Double merchantDiscount=0.0;
    /**
     * startTime and endTime record a time window alongside the figures. They are plain Date
     * fields, and nothing checks that startTime precedes endTime.
     */
    private Date startTime;
    private Date endTime;

    public BigDecimal getPaidInAmount() {
        return paidInAmount;
    }

    public void setPaidInAmount(BigDecimal paidInAmount) {
        this.paidInAmount = paidInAmount;
    }

    public Double getMerchantDiscount() {
        return merchantDiscount;
    }

    public void setMerchantDiscount(Double merchantDiscount) {
        this.merchantDiscount = merchantDiscount;
    }

    public Integer getUnionpayNumber() {
        return unionpayNumber;
    }

    public void setUnionpayNumber(Integer unionpayNumber) {
        this.unionpayNumber = unionpayNumber;
    }

    public BigDecimal getUnionpayAmount() {
        return unionpayAmount;
    }

    public void setUnionpayAmount(BigDecimal unionpayAmount) {
        this.unionpayAmount = unionpayAmount;
    }

    public Integer getWingPayNumber() {
        return wingPayNumber;
    }

    public void setWingPayNumber(Integer wingPayNumber) {
        this.wingPayNumber = wingPayNumber;
    }

    public BigDecimal getWingPayAmount() {
        return wingPayAmount;
    }

    public void setWingPayAmount(BigDecimal wingPayAmount) {
        this.wingPayAmount = wingPayAmount;
    }

    public Integer getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(Integer bankNumber) {
        this.bankNumber = bankNumber;
    }

    public BigDecimal getBankAmount() {
        return bankAmount;
    }

    public void setBankAmount(BigDecimal bankAmount) {
        this.bankAmount = bankAmount;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Integer getRefundNumber() {
        return refundNumber;
    }

    public void setRefundNumber(Integer refundNumber) {
        this.refundNumber = refundNumber;
    }

    public Integer getAliNumber() {
        return aliNumber;
    }

    public void setAliNumber(Integer aliNumber) {
        this.aliNumber = aliNumber;
    }

    public BigDecimal getAliAmount() {
        return aliAmount;
    }

    public void setAliAmount(BigDecimal aliAmount) {
        this.aliAmount = aliAmount;
    }

    public Integer getWxNumber() {
        return wxNumber;
    }

    public void setWxNumber(Integer wxNumber) {
        this.wxNumber = wxNumber;
    }

    public BigDecimal getWxAmount() {
        return wxAmount;
    }

    public void setWxAmount(BigDecimal wxAmount) {
        this.wxAmount = wxAmount;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getInstalmentPayNumber() {
        return instalmentPayNumber;
    }

    public void setInstalmentPayNumber(Integer instalmentPayNumber) {
        this.instalmentPayNumber = instalmentPayNumber;
    }

    public BigDecimal getInstalmentPayAmount() {
        return instalmentPayAmount;
    }

    public Integer getMemberCardNumber() {
        return memberCardNumber;
    }

    public void setMemberCardNumber(Integer memberCardNumber) {
        this.memberCardNumber = memberCardNumber;
    }

    public BigDecimal getMemberCardAmount() {
        return memberCardAmount;
    }

    public void setMemberCardAmount(BigDecimal memberCardAmount) {
        this.memberCardAmount = memberCardAmount;
    }

    public void setInstalmentPayAmount(BigDecimal instalmentPayAmount) {
        this.instalmentPayAmount = instalmentPayAmount;
    }
}
