/*
 * Value object around a terminal's device number. Two terminals are equal when their numbers are
 * equal, and the number never changes.
 */
package com.brivitra.domain.payment.chinaums.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * A Chinaums (银联商务) POS terminal, known by its device number.
 */
@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class Terminal {

    private String number;

    public Terminal(String number) {
        this.number = number;
    }
}
