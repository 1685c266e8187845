package com.brivitra.polypay.apply.request;

import com.brivitra.polypay.PolyRequest;
import com.brivitra.polypay.apply.response.WxFundAuthApplyResponse;
import lombok.Data;

/**
 * Stand-in for the unpublished payment platform SDK: a merchant applies for WeChat fund
 * authorisation. A merchant that has applied once cannot apply again.
 */
@Data
public class WxFundAuthApplyRequest implements PolyRequest<WxFundAuthApplyResponse> {

    private Long payChannelId;

    private String merchantNo;

    private String merchantName;

    private String contactName;

    private String contactMobile;
}
