/*
 * Checks the qrcode name-and-id lookup for a merchant user and a store. Only that store's codes
 * are listed, and a user of another merchant gets an empty list. An unknown user is refused with
 * an exception that depends on whether a store id was passed.
 */
package com.brivitra;

import com.brivitra.domain.payment.execption.MerchantNotExistsException;
import com.brivitra.domain.payment.execption.OtherException;
import com.brivitra.payment.query.qrcode.QRCodeQuery;
import com.brivitra.payment.query.qrcode.dto.QRCodeNameAndIdDTO;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class QRCodeQueryTest extends DatabaseTest {

    @Autowired
    private QRCodeQuery query;

    @Test
    void listsTheStoresQrcodesAndRefusesMissingStoreOrUser() {
        long merchant = insert("merchant", "name", "M");
        long store = insert("store", "merchant_id", merchant), otherStore = insert("store", "merchant_id", merchant);
        long user = insert("merchant_user", "merchant_id", merchant);
        long desk = insert("qrcode", "merchant_id", merchant, "store_id", store, "name", "Desk");
        insert("qrcode", "merchant_id", merchant, "store_id", store, "name", "Door");
        // This code belongs to the merchant's other store, so it must not appear in the list.
        insert("qrcode", "merchant_id", merchant, "store_id", otherStore, "name", "Elsewhere");

        List<QRCodeNameAndIdDTO> codes = query.searchQrcodeNameAndId(user, store);
        // Names come back in insertion order, so Desk is first and its id is checked.
        assertEquals(List.of("Desk", "Door"), codes.stream().map(QRCodeNameAndIdDTO::getName).toList());
        assertEquals(desk, codes.get(0).getId());
        long stranger = insert("merchant_user", "merchant_id", insert("merchant", "name", "N"));
        assertTrue(query.searchQrcodeNameAndId(stranger, store).isEmpty());

        // With no store id, the unknown user gives OtherException; with a store id, it gives
        // MerchantNotExistsException.
        assertThrows(OtherException.class, () -> query.searchQrcodeNameAndId(-1L, null));
        assertThrows(MerchantNotExistsException.class, () -> query.searchQrcodeNameAndId(-1L, store));
    }
}
