/*
 * Starts a Spring Boot application that serves multilingual messages, importing the message
 * configuration and both message controllers. Exactly one message persister setup is chosen by
 * profile: the JPA configuration when the mybatis profile is inactive, otherwise a
 * SimpleMybatisMessagePersister bean. A servlet listener is registered for request events. A
 * once-per-request filter copies the tenant header into TenancyContextHolder for the length of the
 * request and always clears it afterwards.
 */
package renlanor.messagesource.boot;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletListenerRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Profile;
import org.springframework.web.filter.OncePerRequestFilter;

import renlanor.messagesource.core.persist.SimpleMybatisMessagePersister;
import renlanor.messagesource.spring.web.context.request.DefaultRequestContextListener;
import renlanor.messagesource.web.MessageSourceController;
import renlanor.spring.tenancy.context.TenancyContext;
import renlanor.spring.tenancy.context.TenancyContextHolder;
import renlanor.spring.tenancy.core.DefaultTenant;
import renlanor.spring.tenancy.core.Tenant;

import velmetec.config.MessagesourceConfiguration;
import velmetec.config.MessagesourceJpaConfiguration;
import velmetec.messagesource.web.MessageSourceRestController;

/**
 * 다국어 메시지 모듈을 띄우는 애플리케이션. <br/>
 * 요청의 테넌트는 {@value #TENANT_HEADER} 헤더로 받으며, 없으면 기본 테넌트이다.
 * 메시지 저장소는 JPA 이며, {@value #MYBATIS_PROFILE} 프로파일에서는 MyBatis 이다.
 */
@SpringBootApplication
@Import({ MessagesourceConfiguration.class, MessageSourceController.class, MessageSourceRestController.class })
public class MessagesourceApplication {

    // When this profile is active, MybatisPersister applies and JpaPersister is skipped, because
    // JpaPersister's profile expression is the negation "!mybatis".
    public static final String MYBATIS_PROFILE = "mybatis";

    public static final String TENANT_HEADER = "X-Tenant-Id";

    public static void main(String[] args) {
        SpringApplication.run(MessagesourceApplication.class, args);
    }

    // Active only when the mybatis profile is off, so it and MybatisPersister never apply
    // together.
    @Configuration
    @Profile("!" + MYBATIS_PROFILE)
    @Import(MessagesourceJpaConfiguration.class)
    static class JpaPersister {
    }

    @Configuration
    @Profile(MYBATIS_PROFILE)
    static class MybatisPersister {
        @Bean
        public SimpleMybatisMessagePersister messagePersister() {
            return new SimpleMybatisMessagePersister();
        }
    }

    @Bean
    public DefaultTenant defaultTenant() {
        return new DefaultTenant();
    }

    // Wrapping the listener in a registration bean hands it to the servlet container, which then
    // calls it as each request starts and ends.
    @Bean
    public ServletListenerRegistrationBean<DefaultRequestContextListener> defaultRequestContextListener() {
        return new ServletListenerRegistrationBean<>(new DefaultRequestContextListener());
    }

    @Bean
    public OncePerRequestFilter tenancyFilter() {
        return new OncePerRequestFilter() {
            @Override
            protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response,
                    FilterChain filterChain) throws ServletException, IOException {
                String tenId = request.getHeader(TENANT_HEADER);
                // Without the header the context is left untouched rather than set to an empty
                // tenant.
                if (tenId != null) {
                    TenancyContextHolder.setContext(new TenancyContext(new Tenant(tenId)));
                }
                try {
                    filterChain.doFilter(request, response);
                } finally {
                    TenancyContextHolder.clearContext();
                }
            }
        };
    }
}
