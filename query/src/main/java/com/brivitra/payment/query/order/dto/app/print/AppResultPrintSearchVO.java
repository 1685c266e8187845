/*
 * Pairs one page of print rows with commons Page paging data for the response.
 */
package com.brivitra.payment.query.order.dto.app.print;

import com.brivitra.commons.request.Page;
import lombok.Data;

import java.util.List;

@Data
public class AppResultPrintSearchVO {

    private Page page;

    private List<AppResultPrintSearch> resultPrintSearch;
}
