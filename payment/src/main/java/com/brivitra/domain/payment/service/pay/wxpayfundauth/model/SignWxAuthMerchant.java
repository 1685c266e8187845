/*
 * Holds one merchant's WeChat fund-authorisation signing record. It is read through getters, and
 * applied is its only mutator, moving the record into signing and blocking payment.
 */
package com.brivitra.domain.payment.service.pay.wxpayfundauth.model;

import com.brivitra.domain.merchant.model.MerchantId;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * A merchant's application for WeChat fund authorisation and the state of its signing.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class SignWxAuthMerchant {

    private Long id;

    private MerchantId merchantId;

    private SignStatus signStatus;

    /**
     * Set to NO by applied; otherwise it holds whatever the record was built with.
     */
    private IsCanPay isCanPay;

    /**
     * The mobile of the merchant's contact for the application.
     */
    private String contactMobile;

    /**
     * The platform took the application: it is being signed, and the merchant cannot take
     * fund-auth payments yet.
     */
    public void applied() {
        this.signStatus = SignStatus.SIGNING;
        this.isCanPay = IsCanPay.NO;
    }

    /**
     * Signing states with their byte codes: 0 not signed, 1 signing, 2 signed, 3 failed.
     */
    public enum SignStatus {
        NOT_SIGNED((byte) 0),
        SIGNING((byte) 1),
        SIGNED((byte) 2),
        SIGN_FAILED((byte) 3);

        public final Byte value;

        SignStatus(Byte value) {
            this.value = value;
        }
    }

    /**
     * Whether fund-auth payments are allowed, as byte code 0 for no or 1 for yes.
     */
    public enum IsCanPay {
        NO((byte) 0),
        YES((byte) 1);

        public final Byte value;

        IsCanPay(Byte value) {
            this.value = value;
        }
    }
}
