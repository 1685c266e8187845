/*
 * Wraps a member's numeric id. Lombok equality compares the id, so two instances with the same id
 * are equal.
 */
package com.brivitra.member.share.member.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class MemberId {

    private Long id;
}
