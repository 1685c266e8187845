package com.brivitra.member.domain.member.service;

import org.springframework.stereotype.Service;

/**
 * The member domain's Redis side; no operation is used yet.
 */
@Service
public class MemberRedisDomainService {
}
