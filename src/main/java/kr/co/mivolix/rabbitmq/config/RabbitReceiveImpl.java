/*
 * Decodes each received message body as UTF-8 text and passes it, with the name of the queue the
 * consumer read it from, to the injected RabbitRcvIF. Because of @Async and @EnableAsync, a call
 * made through the Spring proxy returns at once and the decoding and hand-off run on Spring's
 * async executor.
 */
package kr.co.mivolix.rabbitmq.config;

import com.rabbitmq.client.Channel;

import java.io.UnsupportedEncodingException;

import kr.co.mivolix.common.inf.rabbit.RabbitRcvIF;

import org.springframework.amqp.core.Message;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Service;

@EnableAsync
@Service
public class RabbitReceiveImpl implements RabbitReceive {
    private final RabbitRcvIF rabbitRcvIF;
    @Override
    @Async
    public void receiveMessage(final Message message, Channel channel) {
        try {
            byte[] messageBody = message.getBody();
            String messageText = new String(messageBody, "UTF-8");
            // The consumer queue name lets one RabbitRcvIF tell apart messages from several
            // queues.
            rabbitRcvIF.accept(message.getMessageProperties().getConsumerQueue(), messageText);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public RabbitReceiveImpl(final RabbitRcvIF rabbitRcvIF) {
        this.rabbitRcvIF = rabbitRcvIF;
    }
}
