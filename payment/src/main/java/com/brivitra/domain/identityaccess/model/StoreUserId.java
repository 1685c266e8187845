/*
 * Value wrapper for a store user's numeric id, equal to another instance exactly when the ids are
 * equal.
 */
package com.brivitra.domain.identityaccess.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class StoreUserId {

    private Long id;

    public StoreUserId(Long id) {
        this.id = id;
    }
}
