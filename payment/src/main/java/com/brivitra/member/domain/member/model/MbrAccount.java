/*
 * Read-only view of a member account that holds just the available score.
 */
package com.brivitra.member.domain.member.model;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * A member's score account.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class MbrAccount {

    private Integer availableScore;
}
