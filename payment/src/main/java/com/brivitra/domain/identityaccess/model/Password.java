/*
 * The hash stays private to the value, and @EqualsAndHashCode lets two Password values be compared
 * by that hash.
 */
package com.brivitra.domain.identityaccess.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * A merchant user's refund password, held as the MD5 hex of the plain text.
 */
@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class Password {

    private String password;
}
