package com.brivitra.polypay.apply.response;

import com.brivitra.polypay.GenerateResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the unpublished payment platform SDK: the application the platform recorded; state
 * is AUDITING (the provider's audit does not happen here).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WxFundAuthApplyResponse extends GenerateResponse {

    private String applymentId;

    private String merchantNo;

    private String state;
}
