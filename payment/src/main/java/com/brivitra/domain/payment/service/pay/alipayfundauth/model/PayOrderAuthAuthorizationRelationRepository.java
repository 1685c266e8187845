/*
 * MyBatis mapper that inserts the link between a pay order and its fund authorisation.
 */
package com.brivitra.domain.payment.service.pay.alipayfundauth.model;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PayOrderAuthAuthorizationRelationRepository {

    void save(PayOrderAuthAuthorizationRelation relation);
}
