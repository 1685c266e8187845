/*
 * Extends the partner platform's pay order record with display and summary fields for merchant
 * order queries, serialized by Jackson with null properties left out. Most members are plain
 * accessors. getStatusText and getOrderType instead derive their text from the inherited status
 * and type codes, through Dictionary.ORDER_STATUS and the nested OrderEntry table, and ignore
 * their own stored fields. The pay channel accessors override the parent's and keep the value in
 * this class. Counters and totals start at zero, so they are present in the output even when never
 * set.
 */
package com.brivitra.payment.query.order.dto.merchant.order;

import com.alibaba.fastjson.annotation.JSONField;
import com.brivitra.domain.payment.model.Dictionary;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * NON_NULL drops null-valued properties from Jackson output. Primitives such as payNumber, the
 * zero-initialized totals and getOrderType's result are never null unless a setter passes null, so
 * they appear in the output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantOrderPayCommon extends AgentPayOrderWithBLOBs {

    /**
     * Both Jackson and fastjson expose body and detail under orderBody and orderDetail, so clients
     * see those names rather than the Java field names.
     */
    @JsonProperty("orderBody")
    @JSONField(name = "orderBody")
    private String body;                //订单标题

    @JsonProperty("orderDetail")
    @JSONField(name = "orderDetail")
    private String detail;              //订单描述

    /**
     * The capitalized field name does not set the bean property name; the getQrcodeUrl and
     * setQrcodeUrl pair defines the property qrcodeUrl. The setter assigns without this because
     * its parameter differs from the field only in case.
     */
    private String QrcodeUrl;

    private Date presentTime;           //赠送积分时间

    private Date entTime;               //支付结束时间

    private Integer aggregateMoney;     //累计充值

    /**
     * refundFlag, payNumber and refundNumber are primitive int, so they default to 0 and can never
     * be null.
     */
    private int refundFlag;             //申请退款标志

    private String orderType;

    private String statusText;

    private String storeName;

    private String merchantUser;        //商家员工号

    private Long storeId;               //门店Id

    private int payNumber;              //支付总数

    private int refundNumber;           //退款总数

    /**
     * payAmount and refundAmount start at BigDecimal zero, so callers can accumulate with add()
     * without a null check. For example, adding 12.50 and then 3.00 to a fresh object gives 15.50.
     * Passing null to the setter removes that guarantee.
     */
    private BigDecimal payAmount = BigDecimal.valueOf(0);    //支付总额

    private BigDecimal refundAmount = BigDecimal.valueOf(0); //退款总额

    /**
     * refundScore also starts at 0L, while score, which has no initializer, starts as null.
     */
    private Long refundScore = 0L;                        //退款积分

    private Date currentTime;

    private Date initializeTime;

    private Double moneySum;

    private Integer frequency;

    private Double moneySumFormerly;

    private Integer frequencyFormerly;

    private String realname;

    private String payStartTime;

    private String payEndTime;

    private String qrcodeName;

    private Long qrcodeId;

    private Date orderCreateTime;                    //订单创建时间

    private String mobile;

    private Long score;

    private String transactionId;                    //交易单号

    /**
     * TradeNo follows the same pattern as QrcodeUrl: the getTradeNo and setTradeNo pair defines
     * the property tradeNo.
     */
    private String TradeNo;                          //第三方交易单号

    private List<String> dateTime;

    private List<Double> sun;

    private List<Integer> number;

    private String merchantUserOpenid;

    private String merchantName;

    private Long payChannel;

    //订单挂件
    private String orderException;
    public String getOrderException() {
        return orderException;
    }

    public void setOrderException(String orderException) {
        this.orderException = orderException;
    }

    public Date getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(Date orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public Date getEntTime() {
        return entTime;
    }

    public void setEntTime(Date entTime) {
        this.entTime = entTime;
    }

    public String getQrcodeUrl() {
        return QrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        QrcodeUrl = qrcodeUrl;
    }

    public String getMerchantUserOpenid() {
        return merchantUserOpenid;
    }

    public void setMerchantUserOpenid(String merchantUserOpenid) {
        this.merchantUserOpenid = merchantUserOpenid;
    }

    public List<String> getDateTime() {
        return dateTime;
    }

    public void setDateTime(List<String> dateTime) {
        this.dateTime = dateTime;
    }

    public List<Double> getSun() {
        return sun;
    }

    public void setSun(List<Double> sun) {
        this.sun = sun;
    }

    public List<Integer> getNumber() {
        return number;
    }

    public void setNumber(List<Integer> number) {
        this.number = number;
    }

    public Integer getAggregateMoney() {
        return aggregateMoney;
    }

    public void setAggregateMoney(Integer aggregateMoney) {
        this.aggregateMoney = aggregateMoney;
    }

    public Date getPresentTime() {
        return presentTime;
    }

    public void setPresentTime(Date presentTime) {
        this.presentTime = presentTime;
    }

    public Double getMoneySumFormerly() {
        return moneySumFormerly;
    }

    public void setMoneySumFormerly(Double moneySumFormerly) {
        this.moneySumFormerly = moneySumFormerly;
    }

    public Integer getFrequencyFormerly() {
        return frequencyFormerly;
    }

    public void setFrequencyFormerly(Integer frequencyFormerly) {
        this.frequencyFormerly = frequencyFormerly;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public Date getInitializeTime() {
        return initializeTime;
    }

    public void setInitializeTime(Date initializeTime) {
        this.initializeTime = initializeTime;
    }

    public Double getMoneySum() {
        return moneySum;
    }

    public void setMoneySum(Double moneySum) {
        this.moneySum = moneySum;
    }

    public Date getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Date currentTime) {
        this.currentTime = currentTime;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * 订单状态名称
     */
    public String getStatusText() {
        // The result comes from looking up the inherited status code in Dictionary.ORDER_STATUS.
        // The statusText field written by setStatusText is never read, so setting it does not
        // change what is returned or serialized.
        return Dictionary.ORDER_STATUS.get(getStatus());
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }



    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Long getScore() {
        return score;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    public Long getQrcodeId() {
        return qrcodeId;
    }

    public void setQrcodeId(Long qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    /**
     * 订单类型名称，未知类型返回空串
     */
    public String getOrderType() {
        // Starts from an empty string so that an unmatched or null type code yields "" rather than
        // null.
        String types = "";
        // For example, an inherited type of (byte) 1 matches ALIPAY and the method returns
        // ALIPAY's name. A type of 9 matches nothing, so the method returns "".
        OrderEntry entry = OrderEntry.getType(this.getType());
        if (entry != null) {
            types = entry.name;
        }
        return types;
    }

    //订单类型
    public enum OrderEntry {
        /**
         * Each constant pairs a display name with a distinct byte code from 0 to 7. getType scans
         * in declaration order and returns the first match, so the codes must stay unique.
         */
        WXPAY("微信",(byte) 0),
        ALIPAY("支付宝",(byte) 1),
        LAKALAPAY("银行卡",(byte) 2),
        BESTPAY("翼支付",(byte) 3),
        LBFPAY("乐百分",(byte) 4),
        UNIONPAY("银联二维码",(byte) 5),
        MSCARDPAY("会员储值卡", (byte) 6),
        CASHPAY("现金",(byte) 7);

        public final String name;
        public final Byte value;

        OrderEntry(String name,Byte value) {
            this.name = name;
            this.value = value;
        }

        public static OrderEntry getType(Byte type) {
            for (OrderEntry returnType : values()) {
                // Objects.equals compares the boxed Byte values. Because every constant's value is
                // non-null, a null type never matches and the loop falls through to return null.
                if (Objects.equals(returnType.value,type)){
                    return returnType;
                }
            }
            return null;
        }
    }

    /**
     * The stored orderType does not affect getOrderType, which recomputes the name from the type
     * code on every call.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getRefundFlag() {
        return refundFlag;
    }

    public void setRefundFlag(int refundFlag) {
        this.refundFlag = refundFlag;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPayStartTime() {
        return payStartTime;
    }

    public void setPayStartTime(String payStartTime) {
        this.payStartTime = payStartTime;
    }

    public String getPayEndTime() {
        return payEndTime;
    }

    public void setPayEndTime(String payEndTime) {
        this.payEndTime = payEndTime;
    }

    public String getQrcodeName() {
        return qrcodeName;
    }

    public void setQrcodeName(String qrcodeName) {
        this.qrcodeName = qrcodeName;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public void setTradeNo(String tradeNo) {
        TradeNo = tradeNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public int getPayNumber() {
        return payNumber;
    }

    public void setPayNumber(int payNumber) {
        this.payNumber = payNumber;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    public int getRefundNumber() {
        return refundNumber;
    }

    public void setRefundNumber(int refundNumber) {
        this.refundNumber = refundNumber;
    }

    //支付渠道
    @Override
    public Long getPayChannel() {
        // These accessors override the parent's without calling super, so the pay channel lives
        // only in this class's field. Any call to getPayChannel, even through a parent-typed
        // reference, returns this field.
        return payChannel;
    }

    @Override
    public void setPayChannel(Long payChannel) {
        this.payChannel = payChannel;
    }

    public Long getRefundScore() {
        return refundScore;
    }

    public void setRefundScore(Long refundScore) {
        this.refundScore = refundScore;
    }
}
