/*
 * Boots the Spring context that the database tests share. It checks that every application and
 * query service is registered exactly once, and that the domain registry hands out the same
 * repository bean as the context. It also checks that the reference pay-channel rows the other
 * tests sign merchants to are present.
 */
package com.brivitra;

import com.brivitra.apply.application.WxFundAuthApplyApplication;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.payment.service.pay.mybank.model.SignMyBankMerchantRepository;
import com.brivitra.payment.application.AliPayFundAuthApplication;
import com.brivitra.payment.application.PayApplication;
import com.brivitra.payment.application.PayFundAuthApplication;
import com.brivitra.payment.application.ProfitPayApplication;
import com.brivitra.payment.application.PublicConfigApplication;
import com.brivitra.payment.application.mepos.MePosPayApplication;
import com.brivitra.payment.query.apply.WxFundAuthApplyQuery;
import com.brivitra.payment.query.index.IndexQuery;
import com.brivitra.payment.query.lebaifen.LBFQuery;
import com.brivitra.payment.query.lebaifen.LBFQueryManager;
import com.brivitra.payment.query.order.AppFreshPrintOrderQuery;
import com.brivitra.payment.query.profit.ProfitConfigQuery;
import com.brivitra.payment.query.profit.ProfitOrderQuery;
import com.brivitra.payment.query.profit.ProfitStoreQuery;
import com.brivitra.payment.query.profit.ProfitWeixinReceiverQuery;
import com.brivitra.payment.query.qrcode.QRCodeQuery;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class StartupTest extends DatabaseTest {

    @Autowired
    private ApplicationContext context;

    @Test
    void startsWithTablesReferenceRowsAndEveryServiceWired() {
        // These are the services the other tests autowire or call, and a missing or duplicate bean
        // would break autowiring by type there.
        for (Class<?> type : new Class<?>[]{PayApplication.class, MePosPayApplication.class, PayFundAuthApplication.class,
                AliPayFundAuthApplication.class, ProfitPayApplication.class, PublicConfigApplication.class,
                WxFundAuthApplyApplication.class, WxFundAuthApplyQuery.class, IndexQuery.class, LBFQuery.class,
                LBFQueryManager.class, AppFreshPrintOrderQuery.class, ProfitConfigQuery.class, ProfitOrderQuery.class,
                ProfitStoreQuery.class, ProfitWeixinReceiverQuery.class, QRCodeQuery.class}) {
            // Each type must have exactly one bean name, and the class name is used as the failure
            // message so the failing type is named.
            assertEquals(1, context.getBeanNamesForType(type).length, type.getName());
        }
        // Domain code that looks the repository up by bean name through SpringDomainRegistry must
        // get the same instance that Spring injects.
        assertSame(context.getBean(SignMyBankMerchantRepository.class),
                SpringDomainRegistry.getBean("signMyBankMerchantRepository"));
        // Seven of the channel ids that other tests sign merchants to must already exist as rows
        // in in_pay_channel.
        assertEquals(7, jdbc.queryForObject("SELECT COUNT(*) FROM in_pay_channel WHERE id IN (1, 4, 7, 9, 13, 14, 17)",
                Integer.class));
    }
}
