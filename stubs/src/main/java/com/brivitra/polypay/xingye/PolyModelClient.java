package com.brivitra.polypay.xingye;

import com.brivitra.polypay.GenerateResponse;
import com.brivitra.polypay.PolyRequest;

/**
 * Stand-in for the unpublished payment platform SDK: the client of one platform customer,
 * keyed by the secret the platform issued to that customer.
 */
public class PolyModelClient implements PolyClient {

    private final String customerSecret;

    public PolyModelClient(String customerSecret) {
        this.customerSecret = customerSecret;
    }

    @Override
    public <T extends GenerateResponse> T execute(PolyRequest<T> request) {
        throw new UnsupportedOperationException("the payment platform stand-in comes with issue 7");
    }
}
