package com.brivitra.payment.query.apply.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Description: 微信商家资金授权签约状态信息
 */
@Data
@AllArgsConstructor
public class WxAuthMerchantSignInfoDTO {

    //签约状态
    private Byte signStatus;

    //是否是可以申请收款
    private Byte isCanPay;

}
