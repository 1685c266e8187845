/*
 * Extends the partner platform's WeChat pay order record with text fields that turn raw codes into
 * display strings. Several getters compute their result from inherited codes. The bank type and
 * pay type are looked up in WXTypeReplace.bankMap and Dictionary.wxPayType, the subscription flags
 * Y and N become fixed labels, and CNY becomes a currency label. With NON_NULL, Jackson omits any
 * property whose getter returns null.
 */
package com.brivitra.payment.query.order.dto.merchant.order;

import com.brivitra.domain.payment.model.Dictionary;
import com.brivitra.domain.payment.query.model.WXTypeReplace;
import com.brivinia.partner.platform.model.AgentWXPayOrder;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantWXPayOrderCommon extends AgentWXPayOrder {

    private Date startTime;

    //微信返回消息
    private String returnMsgText;

    private String bankTypeText;

    private String typeText;

    private String isSubscribeText;

    private String subIsSubscribeText;

    private String feeTypeText;

    private String cashFeeTypeText;

    public String getReturnMsgText() {
        // Only an exact, case-sensitive "OK" is blanked to an empty string. Any other message,
        // including null, is returned unchanged.
        if (returnMsgText != null && returnMsgText.equals("OK")) {
            return  "";
        }
        return returnMsgText;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setReturnMsgText(String returnMsgText) {
        this.returnMsgText = returnMsgText;
    }

    public String getBankTypeText() {
        // Ignores the bankTypeText field and always looks up the inherited bank type, so the
        // setter has no effect on what is returned. getTypeText below works the same way through
        // Dictionary.wxPayType.
        return WXTypeReplace.bankMap.get(this.getBankType());
    }

    public void setBankTypeText(String bankTypeText) {
        this.bankTypeText = bankTypeText;
    }

    public String getTypeText() {
        return Dictionary.wxPayType.get(this.getType());
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getIsSubscribeText() {
        // Reading this getter when the flag is Y or N overwrites the stored field as a side
        // effect. For a null or any other flag value, it returns whatever setIsSubscribeText
        // stored, which may be null. getSubIsSubscribeText below follows the same rules for the
        // sub flag.
        if (this.getIsSubscribe() != null) {
          switch (this.getIsSubscribe()) {
              case "N" :
                  isSubscribeText = "未关注";
                  break;
              case "Y" :
                  isSubscribeText = "已关注";
                  break;
              default: break;
          }
        }
        return isSubscribeText;
    }

    public void setIsSubscribeText(String isSubscribeText) {
        this.isSubscribeText = isSubscribeText;
    }

    public String getSubIsSubscribeText() {
        if (this.getSubIsSubscribe() != null) {
            switch (this.getSubIsSubscribe()) {
                case "N" :
                    subIsSubscribeText = "未关注";
                    break;
                case "Y" :
                    subIsSubscribeText = "已关注";
                    break;
                default: break;
            }
        }

        return subIsSubscribeText;
    }

    public void setSubIsSubscribeText(String subIsSubscribeText) {
        this.subIsSubscribeText = subIsSubscribeText;
    }

    public String getFeeTypeText() {
        // Only CNY is translated, and the translation is written into the field. Any other
        // currency code returns the stored feeTypeText, which is null unless it was set.
        if (this.getFeeType() != null && this.getFeeType().equals("CNY")) {
            feeTypeText = "人民币";
        }
        return feeTypeText;
    }

    public void setFeeTypeText(String feeTypeText) {
        this.feeTypeText = feeTypeText;
    }

    public String getCashFeeTypeText() {
        return cashFeeTypeText;
    }

    public void setCashFeeTypeText(String cashFeeTypeText) {
        this.cashFeeTypeText = cashFeeTypeText;
    }


}
