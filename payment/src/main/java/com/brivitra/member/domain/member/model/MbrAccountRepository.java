/*
 * MyBatis mapper that loads a member's score account by member id.
 */
package com.brivitra.member.domain.member.model;

import com.brivitra.member.share.member.model.MemberId;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MbrAccountRepository {

    MbrAccount fromMemberId(MemberId memberId);
}
