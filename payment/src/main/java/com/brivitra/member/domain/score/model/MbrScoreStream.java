/*
 * Read-only record of one score change, giving the member and the points as a boxed Integer.
 */
package com.brivitra.member.domain.score.model;

import com.brivitra.member.share.member.model.MemberId;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * One change of a member's score, recorded against a pay order.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class MbrScoreStream {

    private MemberId memberId;

    private Integer score;
}
