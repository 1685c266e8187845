/*
 * MyBatis mapper that loads a Qrcode, with its merchant, store and store user ids, by its
 * QrcodeId.
 */
package com.brivitra.domain.payment.service.pay.merchant.model;

import com.brivitra.domain.payment.qrcode.QrcodeId;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface QrcodeRepository {

    /**
     * @return the QR code, or null for an unknown id
     */
    Qrcode fromId(QrcodeId qrcodeId);
}
