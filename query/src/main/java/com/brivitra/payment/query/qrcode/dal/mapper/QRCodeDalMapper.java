/*
 * MyBatis mapper that lists the ids and names of QR codes.
 */
package com.brivitra.payment.query.qrcode.dal.mapper;

import com.brivitra.payment.query.qrcode.dto.QRCodeNameAndIdDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface QRCodeDalMapper {

    /**
     * merchantId is a primitive long and cannot be null, while storeId is a Long and can be.
     */
    List<QRCodeNameAndIdDTO> searchQrcodeNameAndId(@Param("merchantId") long merchantId, @Param("storeId") Long storeId);
}
