/*
 * Lombok @Data pair of a total count and the items of one page.
 */
package com.brivitra.commons.page;

import lombok.Data;

import java.util.List;

@Data
public class PagingResult<T> {

    private int total;

    private List<T> items;
}
