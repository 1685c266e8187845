/*
 * Read-only member view that exposes only the mobile number.
 */
package com.brivitra.member.domain.member.model;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class Member {

    private String mobile;
}
