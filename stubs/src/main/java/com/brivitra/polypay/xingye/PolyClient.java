package com.brivitra.polypay.xingye;

import com.brivitra.polypay.GenerateResponse;
import com.brivitra.polypay.PolyRequest;

/**
 * Stand-in for the unpublished payment platform SDK: the client that sends requests to the platform.
 */
public interface PolyClient {

    <T extends GenerateResponse> T execute(PolyRequest<T> request);
}
