/*
 * Builds one read-only map from WeChat bank-type codes to labels, once, when the class loads. The
 * map is wrapped as unmodifiable, so no code can add entries at run time.
 */
package com.brivitra.domain.payment.query.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * WeChat bank-type code of a paid order to its label.
 */
public final class WXTypeReplace {

    public static final Map<String, String> bankMap;

    static {
        // Any code not listed here gets null from get. OTHERS is just another key, not a default
        // for unknown codes.
        Map<String, String> banks = new HashMap<>();
        banks.put("CFT", "WeChat balance");
        banks.put("ICBC_DEBIT", "ICBC debit card");
        banks.put("ICBC_CREDIT", "ICBC credit card");
        banks.put("ABC_DEBIT", "ABC debit card");
        banks.put("ABC_CREDIT", "ABC credit card");
        banks.put("BOC_DEBIT", "BOC debit card");
        banks.put("BOC_CREDIT", "BOC credit card");
        banks.put("CCB_DEBIT", "CCB debit card");
        banks.put("CCB_CREDIT", "CCB credit card");
        banks.put("CMB_DEBIT", "CMB debit card");
        banks.put("CMB_CREDIT", "CMB credit card");
        banks.put("OTHERS", "other bank card");
        bankMap = Collections.unmodifiableMap(banks);
    }

    private WXTypeReplace() {
    }
}
