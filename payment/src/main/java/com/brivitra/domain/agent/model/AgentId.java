/*
 * Wraps an agent's numeric id as a value: equality and hash come from id, so two instances with
 * the same id are equal.
 */
package com.brivitra.domain.agent.model;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class AgentId {

    private Long id;

    public AgentId(Long id) {
        this.id = id;
    }
}
