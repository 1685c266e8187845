/*
 * Mapper that lists merchant open-API applications matching an example's criteria, such as an
 * appid equality.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InMerchantApplication;
import com.brivitra.partner.platform.model.InMerchantApplicationExample;

import java.util.List;

public interface InMerchantApplicationMapper {

    List<InMerchantApplication> selectByExample(InMerchantApplicationExample example);
}
