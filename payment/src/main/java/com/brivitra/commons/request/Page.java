/*
 * Request paging parameters as a Lombok @Data bean, defaulting to page 1 of 20 rows, with a
 * derived offset.
 */
package com.brivitra.commons.request;

import lombok.Data;

/**
 * One page of a search: pageNumber counts from 1; the SQL reads offset and pageSize.
 */
@Data
public class Page {

    private int pageNumber = 1;

    private int pageSize = 20;

    private int totalCount;

    public int getOffset() {
        // A pageNumber of 0 or below counts as page 1, so page 3 of 20 gives offset 40 and page 0
        // gives 0.
        return (Math.max(pageNumber, 1) - 1) * pageSize;
    }
}
