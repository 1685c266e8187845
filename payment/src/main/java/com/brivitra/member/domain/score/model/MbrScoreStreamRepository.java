/*
 * MyBatis mapper that finds the score change recorded for a pay order number and score type, both
 * bound as named parameters.
 */
package com.brivitra.member.domain.score.model;

import com.brivitra.member.share.score.model.MbrScoreType;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MbrScoreStreamRepository {

    MbrScoreStream fromPayOrderNumberAndType(@Param("orderNumber") String orderNumber,
                                             @Param("type") MbrScoreType type);
}
