package com.brivitra.member.domain.order.model;

import org.apache.ibatis.annotations.Mapper;

/**
 * The member orders; no operation is used yet.
 */
@Mapper
public interface MbrOrderRepository {
}
