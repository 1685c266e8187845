package com.brivitra.payment.query.qrcode.dal.mapper;

import com.brivitra.payment.query.qrcode.dto.QRCodeNameAndIdDTO;

import java.util.List;

public interface QRCodeDalMapper {

    List<QRCodeNameAndIdDTO> searchQrcodeNameAndId(Long storeId);
}
