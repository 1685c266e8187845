/*
 * Wraps a recharge rule's numeric id, with value equality on that id.
 */
package com.brivitra.member.share.stored.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class MbrRechargeRuleId {

    private Long id;
}
