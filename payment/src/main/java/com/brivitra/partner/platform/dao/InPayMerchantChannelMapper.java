/*
 * Mapper that lists a merchant's pay-channel applications matching an example, by merchant and
 * channel.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InPayMerchantChannel;
import com.brivitra.partner.platform.model.InPayMerchantChannelExample;

import java.util.List;

public interface InPayMerchantChannelMapper {

    List<InPayMerchantChannel> selectByExample(InPayMerchantChannelExample example);
}
