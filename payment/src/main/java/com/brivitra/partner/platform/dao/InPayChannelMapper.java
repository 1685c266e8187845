/*
 * Mapper that loads one pay channel by its integer key.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InPayChannel;

public interface InPayChannelMapper {

    InPayChannel selectByPrimaryKey(Integer id);
}
