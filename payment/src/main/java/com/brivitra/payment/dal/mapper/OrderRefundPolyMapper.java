/*
 * MyBatis mapper for OrderRefundPoly rows keyed by a Long orderId, with criteria-based queries and
 * changes through OrderRefundPolyExample plus one update driven by a PayOrderModel.
 */
package com.brivitra.payment.dal.mapper;

import com.brivitra.payment.model.OrderRefundPoly;
import com.brivitra.payment.model.OrderRefundPolyExample;
import com.brivitra.payment.model.PayOrderModel;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrderRefundPolyMapper {
    /**
     * Returns a long, unlike the int row counts of the writes.
     */
    long countByExample(OrderRefundPolyExample example);

    int deleteByExample(OrderRefundPolyExample example);

    int deleteByPrimaryKey(Long orderId);

    int insert(OrderRefundPoly record);

    int insertSelective(OrderRefundPoly record);

    List<OrderRefundPoly> selectByExample(OrderRefundPolyExample example);

    OrderRefundPoly selectByPrimaryKey(Long orderId);

    int updateByExampleSelective(@Param("record") OrderRefundPoly record, @Param("example") OrderRefundPolyExample example);

    int updateByExample(@Param("record") OrderRefundPoly record, @Param("example") OrderRefundPolyExample example);

    int updateByPrimaryKeySelective(OrderRefundPoly record);

    int updateByPrimaryKey(OrderRefundPoly record);
    
    /**
     * Takes a PayOrderModel, so the statement reads its values from pay order properties.
     */
    int updateOrderPayHis(PayOrderModel record);
}
