/*
 * Sends UTF-8 text messages to an MQTT broker through one Paho client that is created and
 * connected lazily on a push and torn down when the bean is destroyed. push and close are both
 * synchronized on the bean, so the shared client field is never created, reconnected or cleared by
 * two threads at once; connectedClient is only called from push, under that lock. After close the
 * field is null, so a later push builds a new client with a new id.
 */
package com.brivitra.domain.payment.service.config;

import jakarta.annotation.PreDestroy;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Publishes messages to the MQTT broker; connects on the first push and again after a lost connection.
 */
@Component
public class MqttClientConfig {

    private static final Logger log = LoggerFactory.getLogger(MqttClientConfig.class);

    @Value("${mqtt.broker.url}")
    private String brokerUrl;

    @Value("${mqtt.client.id.prefix:brivitra}")
    private String clientIdPrefix;

    @Value("${mqtt.username:}")
    private String username;

    @Value("${mqtt.password:}")
    private String password;

    private MqttClient client;

    public synchronized void push(String topic, String message) throws MqttException {
        MqttMessage mqttMessage = new MqttMessage(message.getBytes(StandardCharsets.UTF_8));
        // QoS 1: the broker acknowledges each message, and a message may arrive more than once.
        mqttMessage.setQos(1);
        connectedClient().publish(topic, mqttMessage);
        log.info("MQTT published to {}: {}", topic, message);
    }

    private MqttClient connectedClient() throws MqttException {
        if (client == null) {
            // The random UUID suffix gives every new client a distinct id; an MQTT broker drops an
            // existing connection when another one connects with the same id.
            client = new MqttClient(brokerUrl, clientIdPrefix + "-" + UUID.randomUUID(), new MemoryPersistence());
        }
        if (!client.isConnected()) {
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setConnectionTimeout(10);
            // With the empty default username the connection is anonymous, and the password is not
            // sent at all.
            if (username != null && !username.isEmpty()) {
                options.setUserName(username);
                options.setPassword(password == null ? new char[0] : password.toCharArray());
            }
            client.connect(options);
        }
        return client;
    }

    @PreDestroy
    public synchronized void close() {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (MqttException e) {
            log.warn("MQTT client did not close cleanly", e);
        }
        client = null;
    }
}
