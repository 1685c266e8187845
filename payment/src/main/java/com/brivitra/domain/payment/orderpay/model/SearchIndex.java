/*
 * Immutable wrapper of a Long index with value equality; because the Long is boxed, the index may
 * be null.
 */
package com.brivitra.domain.payment.orderpay.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class SearchIndex {

    private Long index;

    public SearchIndex(Long index) {
        this.index = index;
    }
}
