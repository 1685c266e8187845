package com.brivitra;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.payment.service.pay.profit.model.ProfitOrder;
import com.brivitra.payment.application.ProfitPayApplication;
import com.brivitra.payment.application.command.ProfitSettleConfigCommand;
import com.brivitra.payment.application.command.ProfitStoreCommand;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ProfitPayApplicationTest extends DatabaseTest {

    @Autowired
    private ProfitPayApplication profitPayApplication;

    private long merchantId() {
        return insert("merchant", "name", "profit merchant");
    }

    private Map<String, Object> row(String sql, Object... args) {
        return jdbc.queryForMap(sql, args);
    }

    @Test
    void savaProfitSettleInsertsThenUpdates() {
        long merchantId = merchantId();
        ProfitSettleConfigCommand command = new ProfitSettleConfigCommand();
        command.setMerchantId(merchantId);
        command.setSettleType(1);
        command.setSettleTime("10:00");
        command.setSettleMentType(2);
        profitPayApplication.savaProfitSettle(command);
        Map<String, Object> saved = row("SELECT * FROM profit_settle_config WHERE merchant_id = ?", merchantId);
        assertEquals("", saved.get("settle_time"));
        assertEquals(2, ((Number) saved.get("settle_ment_type")).intValue());

        command.setId(((Number) saved.get("id")).longValue());
        command.setSettleType(0);
        command.setSettleTime("3");
        profitPayApplication.savaProfitSettle(command);
        Map<String, Object> updated = row("SELECT COUNT(*) n, MAX(settle_type) t, MAX(settle_time) s"
                + " FROM profit_settle_config WHERE merchant_id = ?", merchantId);
        assertEquals(1, ((Number) updated.get("n")).intValue());
        assertEquals(0, ((Number) updated.get("t")).intValue());
        assertEquals("3", updated.get("s"));
    }

    @Test
    void savaProfitStoreInsertsWithZeroGuideRatioThenUpdates() {
        long merchantId = merchantId();
        ProfitStoreCommand command = new ProfitStoreCommand();
        command.setMerchantId(merchantId);
        command.setStoreId(7L);
        command.setGuideFlag(0);
        command.setGuideRatio(30F);
        command.setManageRatio(10F);
        command.setPayee("payee");
        profitPayApplication.savaProfitStore(command);
        Map<String, Object> saved = row("SELECT * FROM profit_store WHERE merchant_id = ?", merchantId);
        assertEquals(0, ((Number) saved.get("guide_ratio")).doubleValue());
        assertEquals(10, ((Number) saved.get("manage_ratio")).doubleValue());
        assertEquals("payee", saved.get("payee"));

        command.setId(((Number) saved.get("id")).longValue());
        command.setGuideFlag(1);
        command.setGuideRatio(25F);
        command.setAliUserId("2088");
        profitPayApplication.savaProfitStore(command);
        Map<String, Object> updated = row("SELECT COUNT(*) n, MAX(guide_ratio) r, MAX(ali_user_id) a"
                + " FROM profit_store WHERE merchant_id = ?", merchantId);
        assertEquals(1, ((Number) updated.get("n")).intValue());
        assertEquals(25, ((Number) updated.get("r")).doubleValue());
        assertEquals("2088", updated.get("a"));
    }

    @Test
    void deleteProfitStoreRefusedWhileOrdersProfitingOrFailed() {
        long merchantId = merchantId();
        for (long store = 0; store <= 2; store++) {
            insert("profit_store", "merchant_id", merchantId, "store_id", store);
            insert("profit_order", "order_id", 1L, "merchant_id", merchantId, "store_id", store, "profit_status", store);
        }
        insert("profit_order", "order_id", 2L, "merchant_id", merchantId, "store_id", 3L, "profit_status", 0);
        String count = "SELECT COUNT(*) FROM profit_store WHERE merchant_id = ? AND store_id = ?";
        ProfitStoreCommand command = new ProfitStoreCommand();
        command.setMerchantId(merchantId);
        for (long refused : new long[]{0, 2}) {
            command.setStoreId(refused);
            BaseException e = assertThrows(BaseException.class, () -> profitPayApplication.deleteProfitStore(command));
            assertEquals("08000", e.getErrCode());
            assertEquals(1, jdbc.queryForObject(count, Integer.class, merchantId, refused));
        }
        command.setStoreId(1L);
        profitPayApplication.deleteProfitStore(command);
        assertEquals(0, jdbc.queryForObject(count, Integer.class, merchantId, 1L));
        assertEquals(1, jdbc.queryForObject(count, Integer.class, merchantId, 0L));
    }

    @Test
    void fromIdReadsTheProfitOrder() {
        long merchantId = merchantId();
        long id = insert("profit_order", "order_id", 42L, "merchant_id", merchantId, "store_id", 9L,
                "profit_status", 2, "guide_ratio", 12.5);
        ProfitOrder order = profitPayApplication.fromId(id);
        assertEquals(42L, order.getOrderId().getId());
        assertEquals(merchantId, order.getMerchantId().getId());
        assertEquals(9L, order.getStoreId().getId());
    }
}
