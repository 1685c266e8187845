/*
 * Carries an aggregated order request. Every field is a string, so the amount txnAmt and the
 * channel codes arrive unparsed.
 */
package com.brivitra.payment.application.command;

import lombok.Data;

/**
 * 聚合创单命令：qrcodeId、merchantOpenId、orderNum 三者之一定位订单
 */
@Data
public class CreateOrderCommand {
    /** WECHAT 或 ALIPAY */
    private String subPayChannel;
    /** 支付终端编码 */
    private String paymentChannel;
    private String qrcodeId;
    private String merchantOpenId;
    private String orderNum;
    private String txnAmt;
    private String note;
}
