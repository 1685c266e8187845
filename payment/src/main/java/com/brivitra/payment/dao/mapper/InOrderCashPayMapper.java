/*
 * MyBatis mapper for InOrderCashPay rows, offering count, insert, select, update and delete by
 * primary key or by an InOrderCashPayExample criteria object; int results are affected-row counts.
 */
package com.brivitra.payment.dao.mapper;

import com.brivitra.payment.dao.model.InOrderCashPay;
import com.brivitra.payment.dao.model.InOrderCashPayExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InOrderCashPayMapper {
    long countByExample(InOrderCashPayExample example);

    int deleteByExample(InOrderCashPayExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InOrderCashPay record);

    int insertSelective(InOrderCashPay record);

    List<InOrderCashPay> selectByExample(InOrderCashPayExample example);

    /**
     * MyBatis returns null when no row has this id.
     */
    InOrderCashPay selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InOrderCashPay record, @Param("example") InOrderCashPayExample example);

    int updateByExample(@Param("record") InOrderCashPay record, @Param("example") InOrderCashPayExample example);

    int updateByPrimaryKeySelective(InOrderCashPay record);

    int updateByPrimaryKey(InOrderCashPay record);
}
