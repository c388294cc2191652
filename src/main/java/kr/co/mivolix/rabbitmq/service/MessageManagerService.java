/*
 * Wraps a RabbitAdmin and a RabbitTemplate to declare exchanges, queues and bindings on the broker
 * and to publish messages to a named exchange. The broker needs a binding's queue and exchange to
 * exist first, so call addQueue and addExchange before addBinding.
 */
package kr.co.mivolix.rabbitmq.service;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.AbstractExchange;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Component;

/**
 * 메시지 관리를 위한 서비스 클래스이다.
 */
@Component
public class MessageManagerService {
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@Resource
	RabbitAdmin rabbitAdmin;

	
	@Resource
	private RabbitTemplate rabbitTemplate;


	/**
	 * 정의된 방식의 exchange를 통하여 메시지를 전송한다.
	 * @param routingKey
	 * @param object
	 */
	public void sentExchangeMessage(String exchange, String routingKey, Object object) {
		// The template's message converter turns the object into the message body before it is
		// published.
		rabbitTemplate.convertAndSend(exchange, routingKey, object);
	}

	/**
	 * exchange를 추가한다.
	 * @param exchange
	 */
	public void addExchange(AbstractExchange exchange) {
		rabbitAdmin.declareExchange(exchange);
	}


	/**
	 * 매개변수로 주어진 queue 정보를 rabbit-MQ에 큐를 생성한다.
	 * @param queue
	 * @return
	 */
	public String addQueue(Queue queue) {
		// Returns the declared queue name, which is the broker-generated name when the queue was
		// declared without one.
		return rabbitAdmin.declareQueue(queue);
	}

	/**
	 * Queue를 exchange에 바인딩한다.
	 * @param queue
	 * @param exchangeObj
	 * @param routingKey
	 */
	public void addBinding(Queue queue, Object exchangeObj, String routingKey){

		Binding binding = null;
		String simpleName = exchangeObj.getClass().getSimpleName();
		System.out.println("simpleName :: " + simpleName);

		// The switch matches the exact runtime class name, so a subclass of these exchanges or a
		// HeadersExchange matches no case and binding stays null.
		switch(simpleName){
			case "DirectExchange":
				DirectExchange dExchange = (DirectExchange)exchangeObj;
				binding =  BindingBuilder.bind(queue).to(dExchange).with(routingKey);
				break;
			case "FanoutExchange":
				FanoutExchange fExchange = (FanoutExchange)exchangeObj;
				// A fanout exchange sends to every bound queue, so routingKey is not used here.
				binding =  BindingBuilder.bind(queue).to(fExchange);
				break;
			case "TopicExchange":
				TopicExchange tExchange = (TopicExchange)exchangeObj;
				binding =  BindingBuilder.bind(queue).to(tExchange).with(routingKey);
				break;
		}

		rabbitAdmin.declareBinding(binding);
	}

	public DirectExchange createExchange(String exchangeName){
		// Durable (true) and not auto-delete (false); the exchange exists only locally until it is
		// passed to addExchange.
		return new DirectExchange(exchangeName, true, false);
	}

}
