/*
 * Immutable holder of one Byte code, compared with other instances by that code through Lombok
 * equality.
 */
package com.brivitra.domain.identityaccess.model;

import lombok.EqualsAndHashCode;

/**
 * The kind of a store user, as the code stored with the user.
 */
@EqualsAndHashCode
public class StoreUserType {

    public final Byte value;

    public StoreUserType(Byte value) {
        this.value = value;
    }
}
