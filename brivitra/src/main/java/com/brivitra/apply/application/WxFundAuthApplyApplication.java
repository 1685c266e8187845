/*
 * Spring service that forwards a fund-authorization apply request for the given aid straight to
 * WxFundAuthService, adding no checks of its own.
 */
package com.brivitra.apply.application;

import com.brivitra.domain.payment.service.pay.apply.service.WxFundAuthService;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WxFundAuthApplyApplication {

    private static final Logger log = Logger.getLogger(WxFundAuthApplyApplication.class);

    @Autowired
    private WxFundAuthService wxFundAuthService;

    public void wxFundAuthApply(Long aid){
        wxFundAuthService.wxFundAuthApply(aid);
    }
}
