/*
 * MyBatis mapper interface; fromId loads the Agent for an AgentId.
 */
package com.brivitra.domain.agent.model;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AgentRepository {

    Agent fromId(AgentId agentId);
}
