/*
 * Carries a public-account configuration lookup: merchant, store, entry and type of payment, an
 * amount as BigDecimal, a QR code id, an order number and the payer's openid.
 */
package com.brivitra.payment.application.command;

import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.domain.merchant.model.StoreId;
import com.brivitra.domain.payment.qrcode.QrcodeId;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class PublicConfigCommand {
    private MerchantId merchantId;
    private PayEntry payEntry;
    private PayType payType;
    private StoreId storeId;
    private BigDecimal amount;
    private QrcodeId qrcodeId;
    private String orderNum;
    private String openid;
}
