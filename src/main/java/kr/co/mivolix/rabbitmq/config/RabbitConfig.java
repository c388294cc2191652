/*
 * Declares the receive queue named by the rabbitmq.queue property and sets up a listener container
 * that consumes it, handing each message and its channel to RabbitReceive. The RabbitAdmin bean
 * declares Queue beans on the broker when a connection opens, so the queue needs no separate
 * declaration call.
 */
package kr.co.mivolix.rabbitmq.config;

import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;
import org.springframework.amqp.rabbit.listener.api.ChannelAwareMessageListener;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * RabbitMQ 관리 객체와 수신 큐, 수신 리스너를 구성한다.
 */
@Configuration
public class RabbitConfig {
    @Bean
    public RabbitAdmin rabbitAdmin(final ConnectionFactory connectionFactory) {
        return new RabbitAdmin(connectionFactory);
    }

    /**
     * The single-argument Queue constructor makes a durable, non-exclusive, non-auto-delete queue.
     */
    @Bean
    public Queue receiveQueue(@Value("${rabbitmq.queue}") final String queueName) {
        return new Queue(queueName);
    }

    /**
     * 수신 큐의 메시지를 채널과 함께 RabbitReceive에 넘긴다.
     */
    @Bean
    public SimpleMessageListenerContainer receiveContainer(final ConnectionFactory connectionFactory,
            final Queue receiveQueue, final RabbitReceive rabbitReceive) {
        SimpleMessageListenerContainer container = new SimpleMessageListenerContainer(connectionFactory);
        container.setQueues(receiveQueue);
        // The cast gives the method reference its target type, so receiveMessage must take a
        // Message and a Channel.
        container.setMessageListener((ChannelAwareMessageListener) rabbitReceive::receiveMessage);
        return container;
    }
}
