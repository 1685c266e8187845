/*
 * A merchant aggregate: its id, owning agent, name, flagId, disabled flag, contact, and its WeChat
 * Pay and Alipay accounts, all read-only through getters.
 */
package com.brivitra.domain.merchant.model;

import com.brivitra.domain.agent.model.AgentId;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class Merchant {

    private MerchantId id;

    private AgentId agentId;

    private String name;

    private String flagId;

    private boolean disable;

    private Contact contact;

    private MerchantWxPay merchantWxPay;

    private MerchantAliPay merchantAliPay;
}
