/*
 * Two reasons for a score change, named only.
 */
package com.brivitra.member.share.score.model;

/**
 * Why a member's score changed: a stored-card purchase, or a purchase paid any other way.
 */
public enum MbrScoreType {
    CONSUMER,
    OTHER_CONSUMPTION
}
