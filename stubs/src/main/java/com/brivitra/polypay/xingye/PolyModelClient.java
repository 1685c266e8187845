package com.brivitra.polypay.xingye;

import com.brivitra.polypay.GenerateResponse;
import com.brivitra.polypay.PolyRequest;
import com.brivitra.polypay.platform.PolyPlatform;

/**
 * Stand-in for the unpublished payment platform SDK: the client of one platform customer,
 * keyed by the secret the platform issued to that customer. It hands each request to the in-memory
 * {@link PolyPlatform}; a missing secret is refused (isSuccess "F").
 */
public class PolyModelClient implements PolyClient {

    private final String customerSecret;

    public PolyModelClient(String customerSecret) {
        this.customerSecret = customerSecret;
    }

    /**
     * The secret the stand-in platform issued for a pay channel, for callers that hold no secret
     * of their own.
     */
    public static String channelSecret(long payChannelId) {
        return "polypay-channel-" + payChannelId;
    }

    @Override
    public <T extends GenerateResponse> T execute(PolyRequest<T> request) {
        return PolyPlatform.get().execute(customerSecret, request);
    }
}
