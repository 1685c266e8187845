/*
 * Agent aggregate holding only its id, created through the protected constructor.
 */
package com.brivitra.domain.agent.model;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public class Agent {

    private AgentId id;
}
