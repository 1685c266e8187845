/*
 * Mapper that lists open-platform applications matching an example's criteria, such as an app id.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOpenApplication;
import com.brivitra.partner.platform.model.InOpenApplicationExample;

import java.util.List;

public interface InOpenApplicationMapper {

    List<InOpenApplication> selectByExample(InOpenApplicationExample example);
}
