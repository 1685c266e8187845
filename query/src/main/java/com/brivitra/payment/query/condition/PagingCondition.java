/*
 * Base for paged list conditions; the row offset is derived from the page and is not stored.
 */
package com.brivitra.payment.query.condition;

import lombok.Data;

/**
 * Paging of a list query, named like commons {@code Page}: pageNumber counts from 1; the list SQL
 * reads offset and pageSize (LIMIT #{offset}, #{pageSize}).
 */
@Data
public abstract class PagingCondition {

    private int pageNumber = 1;

    private int pageSize = 20;

    public int getOffset() {
        // A page number below 1 acts as page 1, so page 3 with size 20 gives offset 40, and page 0
        // gives 0.
        return (Math.max(pageNumber, 1) - 1) * pageSize;
    }
}
