/*
 * Holds the goods description sent to payment providers. setGoodsDescription fills it once,
 * preferring the store's description, then the merchant's Alipay settings, then the merchant name.
 */
package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import com.brivitra.domain.merchant.model.Merchant;
import com.brivitra.domain.merchant.model.Store;

import lombok.Getter;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.StringUtils;

/**
 * What the buyer pays for, as shown by the payment provider.
 */
@Getter
@NoArgsConstructor
public class Good {

    private String goodsDescription;

    /**
     * Fills the description, unless one is set already: the store's goods description, else the
     * merchant's Alipay goods description, else the merchant name. Either argument may be null.
     *
     * @return this good
     */
    public Good setGoodsDescription(Merchant merchant, Store store) {
        // An existing description wins, so a later call with other merchant or store data changes
        // nothing and still returns this.
        if (StringUtils.isNotEmpty(goodsDescription)) {
            return this;
        }
        // With both arguments null the description stays null, and an empty field is overwritten
        // with null.
        String description = null;
        // Example: a store with an empty description falls through to the merchant, and a merchant
        // whose Alipay record has a description uses that one instead of its name.
        if (store != null && StringUtils.isNotEmpty(store.getGoodsDescription())) {
            description = store.getGoodsDescription();
        } else if (merchant != null) {
            if (merchant.getMerchantAliPay() != null
                    && StringUtils.isNotEmpty(merchant.getMerchantAliPay().getGoodsDescription())) {
                description = merchant.getMerchantAliPay().getGoodsDescription();
            } else {
                description = merchant.getName();
            }
        }
        this.goodsDescription = description;
        return this;
    }
}
