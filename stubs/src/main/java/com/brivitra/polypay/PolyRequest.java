package com.brivitra.polypay;

/**
 * Stand-in for the unpublished payment platform SDK: a request that a PolyClient executes,
 * typed by the response it yields.
 */
public interface PolyRequest<T extends GenerateResponse> {
}
