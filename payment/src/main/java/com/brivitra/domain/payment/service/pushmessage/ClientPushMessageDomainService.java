/*
 * Turns a paid PayOrder into a flat JSON map and publishes it through MqttClientConfig to a topic
 * for each merchant. Every step runs inside one try block, so any exception ends in a log line
 * instead of reaching the caller. This includes a NullPointerException from a missing payment or
 * merchant id.
 */
package com.brivitra.domain.payment.service.pushmessage;

import com.alibaba.fastjson.JSON;
import com.brivitra.domain.payment.service.config.MqttClientConfig;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrder;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.Payment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pushes a paid order to the merchant's client apps over MQTT, on the topic "<prefix>/<merchantId>".
 * A failed push is logged and does not disturb the payment callback.
 */
@Service
public class ClientPushMessageDomainService {

    private static final Logger log = LoggerFactory.getLogger(ClientPushMessageDomainService.class);

    @Autowired
    private MqttClientConfig mqttClientConfig;

    /**
     * Read from the client.push.topic.prefix property; the annotation gives no default.
     */
    @Value("${client.push.topic.prefix}")
    private String topicPrefix;

    public void payCallBackPushMessage(PayOrder payOrder) {
        try {
            Payment payment = payOrder.getPayment();
            // A LinkedHashMap keeps keys in insertion order, so the JSON lists them in the order
            // they are written here.
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("orderNumber", payOrder.getPayOrderNumber().getOrderNumber());
            message.put("merchantId", payOrder.getMerchantId().getId());
            // Optional ids become null. Fastjson's default serialisation leaves null entries out,
            // so clients see the key missing rather than set to null.
            message.put("merchantUserId", payOrder.getMerchantUserId() == null ? null : payOrder.getMerchantUserId().getId());
            message.put("storeId", payOrder.getStoreId() == null ? null : payOrder.getStoreId().getId());
            message.put("storeUserId", payOrder.getStoreUserId() == null ? null : payOrder.getStoreUserId().getId());
            message.put("amount", payment.getAmount().getValue());
            message.put("payEntry", payment.getPayEntry() == null ? null : payment.getPayEntry().name);
            // A new SimpleDateFormat is made on each call because instances are not thread-safe;
            // the time is rendered in the JVM's default zone.
            message.put("payTime", payment.getPayTime() == null ? null
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(payment.getPayTime()));
            // The topic is the prefix, a slash and the merchant id, so prefix p and merchant 42
            // give p/42.
            mqttClientConfig.push(topicPrefix + "/" + payOrder.getMerchantId().getId(), JSON.toJSONString(message));
        } catch (Exception e) {
            log.error("client push of a paid order failed", e);
        }
    }
}
