/*
 * Stand-in for the maker's velmetec.config.core module (not available): base of the JPA module configurations,
 * giving the Querydsl query factory.
 */
package velmetec.config.core;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.context.annotation.Bean;

import com.querydsl.jpa.impl.JPAQueryFactory;

public abstract class RenlanorJpaConfiguration {

    @PersistenceContext
    private EntityManager entityManager;

    @Bean
    public JPAQueryFactory jpaQueryFactory() {
        return new JPAQueryFactory(entityManager);
    }
}
