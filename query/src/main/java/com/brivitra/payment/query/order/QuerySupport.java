/*
 * Turns a day-to-count map into the two parallel lists of the line chart.
 */
package com.brivitra.payment.query.order;

import com.brivitra.payment.query.index.dto.OrderCountLineDTO;
import com.brivitra.payment.query.index.dto.OrderCountLineReturnDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class QuerySupport {

    /**
     * Builds the line chart from the day map ("yyyy-MM-dd" to count, already holding the rows'
     * counts), days in ascending order; a day without a count shows 0.
     */
    public OrderCountLineReturnDTO commonResult(List<OrderCountLineDTO> rows, Map<String, Integer> dayCounts) {
        List<String> days = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        // Copying into a TreeMap sorts the keys as strings, which for zero-padded yyyy-MM-dd keys
        // is also date order; the caller's map is neither sorted nor changed.
        new TreeMap<>(dayCounts).forEach((day, count) -> {
            days.add(day);
            // A null count becomes 0, so both lists always keep the same length.
            counts.add(count == null ? 0 : count);
        });
        OrderCountLineReturnDTO result = new OrderCountLineReturnDTO();
        result.setDateTime(days);
        result.setNumber(counts);
        return result;
    }
}
