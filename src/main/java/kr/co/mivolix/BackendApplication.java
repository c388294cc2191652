/*
 * Starts the Spring Boot application, and component scanning from this package picks up the
 * RabbitMQ configuration and services.
 */
package kr.co.mivolix;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 백엔드를 시작한다.
 */
@SpringBootApplication
public class BackendApplication {
    public static void main(String[] args) {
        SpringApplication.run(BackendApplication.class, args);
    }
}
