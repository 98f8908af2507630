/*
 * Turns on JPA for the message module. It imports MessageJpaPersist, scans entities in MultLang's
 * package, and scans repositories in MessageRepository's package. Those repositories are bound to
 * the entity manager factory bean named by ENTITY_MANAGER_FACTORY_NAME. The constants supply the
 * bean names used in the annotations here and in MessageJpaPersist's @Repository and @DependsOn.
 */
package velmetec.config;

import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import velmetec.config.core.RenlanorJpaConfiguration;
import velmetec.messagesource.persist.jpa.core.MessageJpaPersist;
import velmetec.messagesource.persist.jpa.core.domain.entity.MultLang;
import velmetec.messagesource.persist.jpa.spring.repository.MessageRepository;

@Configuration
@Import(MessageJpaPersist.class)
@EntityScan(basePackageClasses = MultLang.class)
@EnableJpaRepositories(basePackageClasses = MessageRepository.class, entityManagerFactoryRef = MessagesourceJpaConfiguration.ENTITY_MANAGER_FACTORY_NAME
        )
public class MessagesourceJpaConfiguration extends RenlanorJpaConfiguration {
    
    public static final String MODULE_NAME = "messagesource-";
    /**
     * Evaluates to "messagesource-jpaPersist", the bean name MessageJpaPersist registers under.
     */
    public static final String JPA_PERSIST_NAME = MODULE_NAME + "jpaPersist";
    public static final String JPA_PERSISTENCE_UNIT_NAME = "renlanor";
    public static final String ENTITY_MANAGER_FACTORY_NAME = "entityManagerFactory";
    public static final String JPA_QUERY_FACTORY_NAME = "jpaQueryFactory";
}
