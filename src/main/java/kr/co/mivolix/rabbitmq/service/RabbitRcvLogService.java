/*
 * Implements the receive callback by logging the queue name and message text at info level,
 * separated by " :: ".
 */
package kr.co.mivolix.rabbitmq.service;

import kr.co.mivolix.common.inf.rabbit.RabbitRcvIF;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 수신한 메시지를 큐 이름과 함께 로그에 남긴다.
 */
@Component
public class RabbitRcvLogService implements RabbitRcvIF {

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@Override
	public void accept(String queueName, String message) {
		logger.info("{} :: {}", queueName, message);
	}
}
