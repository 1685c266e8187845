/*
 * Read-only value for the contact's name, with only protected construction and a getter.
 */
package com.brivitra.domain.merchant.model;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The merchant's contact person.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class Contact {

    private String name;
}
