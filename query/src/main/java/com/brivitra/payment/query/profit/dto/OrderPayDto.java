/*
 * Order summary used for profit sharing, carrying the wallet transactionId.
 */
package com.brivitra.payment.query.profit.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 订单信息. payEntry 0 is WeChat, 1 Alipay.
 */
@Data
public class OrderPayDto {

    private Long id;

    private String orderNumber;

    private Long merchantId;

    private Long storeId;

    private Byte payEntry;

    private Byte status;

    private BigDecimal amount;

    private String transactionId;

    /**
     * Jackson writes payTime as text in GMT+8 whatever the server's zone, so 14:00 UTC comes out
     * as 22:00:00.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date payTime;
}
