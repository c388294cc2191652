package kr.co.mivolix.rabbitmq.config;

import com.rabbitmq.client.Channel;

import org.springframework.amqp.core.Message;

/**
 * Implementations receive the raw message together with the channel it arrived on.
 */
public interface RabbitReceive {
    /**
     * 메시지 수신 방식 동기/비동기에 따른 수신모듈 구현이 필요하다.
     * @param message
     */
    void receiveMessage(final Message message, Channel channel);
}
