/*
 * Runs the application context against a broker and checks two things: that messages reach the
 * receive handler, and that exchanges, queues and bindings made through MessageManagerService
 * route by RabbitMQ rules. The handler is a spy, so its real work still runs while its calls are
 * recorded.
 */
package kr.co.mivolix.rabbitmq;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import javax.annotation.Resource;

import kr.co.mivolix.common.inf.rabbit.RabbitRcvIF;
import kr.co.mivolix.rabbitmq.service.MessageManagerService;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.AbstractExchange;
import org.springframework.amqp.core.AnonymousQueue;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;

@SpringBootTest
class MessageManagerServiceTest {

    @Resource
    private MessageManagerService service;

    @Resource
    private RabbitTemplate rabbitTemplate;

    @Resource
    private Queue receiveQueue;

    @SpyBean
    private RabbitRcvIF rabbitRcvIF;

    @Test
    void receiveHandsQueueNameAndUtf8Text() {
        // The default exchange, named by the empty string, routes by queue name, so the message
        // reaches the receive queue with no binding.
        rabbitTemplate.convertAndSend("", receiveQueue.getName(), "수신 test");
        // Delivery happens on the listener container's thread, so verify polls for up to five
        // seconds.
        verify(rabbitRcvIF, timeout(5000)).accept(receiveQueue.getName(), "수신 test");
    }

    @Test
    void sendThroughCreatedExchangeReachesHandler() {
        DirectExchange exchange = service.createExchange("backend.test.direct");
        assertTrue(exchange.isDurable());
        service.addExchange(exchange);
        service.addBinding(receiveQueue, exchange, "backend.key");
        service.sentExchangeMessage(exchange.getName(), "backend.key", "교환 test");
        verify(rabbitRcvIF, timeout(5000)).accept(receiveQueue.getName(), "교환 test");
    }

    @Test
    void bindingFollowsExchangeType() {
        DirectExchange direct = new DirectExchange("backend.test.rule.direct", false, true);
        FanoutExchange fanout = new FanoutExchange("backend.test.rule.fanout", false, true);
        TopicExchange topic = new TopicExchange("backend.test.rule.topic", false, true);
        assertEquals("a", route(direct, "a", "a"));
        assertNull(route(direct, "a", "b"));
        // A fanout exchange ignores the routing key, so "other" still reaches the queue bound with
        // "a".
        assertEquals("other", route(fanout, "a", "other"));
        // In a topic pattern "*" matches exactly one dot-separated word: "order.new" matches
        // "order.*", but "user.new" does not.
        assertEquals("order.new", route(topic, "order.*", "order.new"));
        assertNull(route(topic, "order.*", "user.new"));
    }

    @Test
    void addQueueReturnsNameTheBrokerGives() {
        // An empty name makes the broker generate one, which RabbitMQ prefixes with "amq.gen-".
        String name = service.addQueue(new Queue("", false, true, true));
        assertTrue(name.startsWith("amq.gen-"), name);
    }

    /** 새 큐를 바인딩하고 sendKey로 보낸 뒤 그 큐에서 받은 본문을 돌려준다. */
    private String route(AbstractExchange exchange, String bindingKey, String sendKey) {
        // AnonymousQueue has a unique generated name, so each call routes into a fresh, empty
        // queue.
        Queue queue = new AnonymousQueue();
        service.addExchange(exchange);
        service.addQueue(queue);
        service.addBinding(queue, exchange, bindingKey);
        service.sentExchangeMessage(exchange.getName(), sendKey, sendKey);
        // receive waits up to one second and returns null if nothing arrived, which the callers
        // read as not routed.
        Message message = rabbitTemplate.receive(queue.getName(), 1000);
        return message == null ? null : new String(message.getBody(), UTF_8);
    }
}
