package com.brivitra.polypay.sharing.request;

import com.brivitra.polypay.PolyRequest;
import com.brivitra.polypay.sharing.response.ProfitSharingResponse;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * Stand-in for the unpublished payment platform SDK: splits part of a paid trade (named by tradeNo or
 * outTradeNo) among receivers. The split may not exceed the paid amount less refunds and earlier
 * splits; outRequestNo names the split and may be used once.
 */
@Data
public class ProfitSharingRequest implements PolyRequest<ProfitSharingResponse> {

    private Long payChannelId;

    private String tradeNo;

    private String outTradeNo;

    private String outRequestNo;

    private List<Receiver> receivers;

    @Data
    public static class Receiver {

        private String type;

        private String account;

        private String name;

        private BigDecimal amount;

        private String description;
    }
}
