/*
 * Id and name pair of one QR code, as the mapper returns it.
 */
package com.brivitra.payment.query.qrcode.dto;

import lombok.Data;

/**
 * 二维码名称和id
 */
@Data
public class QRCodeNameAndIdDTO {

    private Long id;

    private String name;
}
