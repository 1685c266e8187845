package com.brivitra.payment.query.order.dto.mepos.order;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.math.BigDecimal;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WeekOrder {

    /**
     * Counts are boxed so an unset value stays null and is left out of the JSON, while an actual
     * zero is still written.
     */
    private Integer orderWxAmountNumberWeek;

    private Integer orderAliPayAmountNumberWeek;

    private Integer orderAmountNumberWeek;

    private Integer orderWxRefundNumberWeek;

    private Integer orderAliPayRefundNumberWeek;

    private Integer orderRefundNumberWeek;

    /**
     * Amounts use BigDecimal to keep money exact. The generated equals relies on
     * BigDecimal.equals, which compares scale, so 1.0 and 1.00 make two otherwise equal objects
     * unequal.
     */
    private BigDecimal orderWxAmountWeek;

    private BigDecimal orderAliPayAmountWeek;

    private BigDecimal orderAmountWeek;

    private BigDecimal orderWxRefundAmountWeek;

    private BigDecimal orderAliPayRefundAmountWeek;

    private BigDecimal orderRefundAmountWeek;


    /**
     * Jackson takes property names from these getters, so renaming one renames its JSON field.
     */
    public Integer getOrderWxAmountNumberWeek() {
        return orderWxAmountNumberWeek;
    }

    public Integer getOrderAliPayAmountNumberWeek() {
        return orderAliPayAmountNumberWeek;
    }

    public Integer getOrderAmountNumberWeek() {
        return orderAmountNumberWeek;
    }

    public Integer getOrderWxRefundNumberWeek() {
        return orderWxRefundNumberWeek;
    }

    public Integer getOrderAliPayRefundNumberWeek() {
        return orderAliPayRefundNumberWeek;
    }

    public Integer getOrderRefundNumberWeek() {
        return orderRefundNumberWeek;
    }

    public BigDecimal getOrderWxAmountWeek() {
        return orderWxAmountWeek;
    }

    public BigDecimal getOrderAliPayAmountWeek() {
        return orderAliPayAmountWeek;
    }

    public BigDecimal getOrderAmountWeek() {
        return orderAmountWeek;
    }

    public BigDecimal getOrderWxRefundAmountWeek() {
        return orderWxRefundAmountWeek;
    }

    public BigDecimal getOrderAliPayRefundAmountWeek() {
        return orderAliPayRefundAmountWeek;
    }

    public BigDecimal getOrderRefundAmountWeek() {
        return orderRefundAmountWeek;
    }

    public void setOrderWxAmountNumberWeek(Integer orderWxAmountNumberWeek) {
        this.orderWxAmountNumberWeek = orderWxAmountNumberWeek;
    }

    public void setOrderAliPayAmountNumberWeek(Integer orderAliPayAmountNumberWeek) {
        this.orderAliPayAmountNumberWeek = orderAliPayAmountNumberWeek;
    }

    public void setOrderAmountNumberWeek(Integer orderAmountNumberWeek) {
        this.orderAmountNumberWeek = orderAmountNumberWeek;
    }

    public void setOrderWxRefundNumberWeek(Integer orderWxRefundNumberWeek) {
        this.orderWxRefundNumberWeek = orderWxRefundNumberWeek;
    }

    public void setOrderAliPayRefundNumberWeek(Integer orderAliPayRefundNumberWeek) {
        this.orderAliPayRefundNumberWeek = orderAliPayRefundNumberWeek;
    }

    public void setOrderRefundNumberWeek(Integer orderRefundNumberWeek) {
        this.orderRefundNumberWeek = orderRefundNumberWeek;
    }

    public void setOrderWxAmountWeek(BigDecimal orderWxAmountWeek) {
        this.orderWxAmountWeek = orderWxAmountWeek;
    }

    public void setOrderAliPayAmountWeek(BigDecimal orderAliPayAmountWeek) {
        this.orderAliPayAmountWeek = orderAliPayAmountWeek;
    }

    public void setOrderAmountWeek(BigDecimal orderAmountWeek) {
        this.orderAmountWeek = orderAmountWeek;
    }

    public void setOrderWxRefundAmountWeek(BigDecimal orderWxRefundAmountWeek) {
        this.orderWxRefundAmountWeek = orderWxRefundAmountWeek;
    }

    public void setOrderAliPayRefundAmountWeek(BigDecimal orderAliPayRefundAmountWeek) {
        this.orderAliPayRefundAmountWeek = orderAliPayRefundAmountWeek;
    }

    public void setOrderRefundAmountWeek(BigDecimal orderRefundAmountWeek) {
        this.orderRefundAmountWeek = orderRefundAmountWeek;
    }
}
