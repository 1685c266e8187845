/*
 * MyBatis mapper that looks up the speaker binding of one QR code by the code's id.
 */
package com.brivitra.domain.payment.model.audio;

import com.brivitra.domain.payment.qrcode.QrcodeId;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AudioQrcodeRefRepository {

    AudioQrcodeRef fromQrcodeId(QrcodeId qrcodeId);
}
