package kr.co.mivolix.common.inf.rabbit;

/**
 * RabbitMQ 수신 메시지를 처리하는 인터페이스이다.
 */
public interface RabbitRcvIF {
    /**
     * 수신한 메시지를 처리한다.
     * @param queueName
     * @param message
     */
    void accept(String queueName, String message);
}
