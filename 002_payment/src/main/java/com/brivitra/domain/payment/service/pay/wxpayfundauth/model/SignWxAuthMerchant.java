package com.brivitra.domain.payment.service.pay.wxpayfundauth.model;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * A merchant's signing for WeChat fund authorisation.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class SignWxAuthMerchant {

    private SignStatus signStatus;

    private IsCanPay isCanPay;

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

    public enum IsCanPay {
        NO((byte) 0),
        YES((byte) 1);

        public final Byte value;

        IsCanPay(Byte value) {
            this.value = value;
        }
    }
}
