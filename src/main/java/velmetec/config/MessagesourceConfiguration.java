/*
 * Wires the message source module into a Spring context. It scans renlanor.messagesource for
 * classes marked @Service and ignores every other stereotype. It exposes the scheme's preference,
 * locale resolver, bundle configurer and two message sources as beans. The constructor picks the
 * scheme: the default one, or a configured class when "bean.scheme" is set. afterPropertiesSet
 * then gives the scheme what its type accepts and autowires it, and each @Bean method hands back
 * whatever the scheme returns.
 */
package velmetec.config;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.core.io.ResourceLoader;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.LocaleResolver;

import renlanor.messagesource.core.Preference;
import renlanor.messagesource.core.configure.MessageBundleConfigurer;

import velmetec.config.core.RenlanorConfiguration;
import velmetec.spring.beans.scheme.AutowiredBeanStrategy;
import velmetec.spring.beans.scheme.messagesource.DefaultMessagesourceBeanScheme;
import velmetec.spring.beans.scheme.messagesource.MessagesourceBeanScheme;

/**
 * Spring Message Source 모듈을 활성화합니다. 
 * <p>
 * <strong>Example</strong>
 * <pre>
 * &#64;Import(MessagesourceConfiguration.class)
 * public class AdminConfiguration {
 *   ...
 * }
 * </pre>
 * 
 * @see velmetec.spring.beans.scheme.messagesource.DefaultMessagesourceBeanScheme
 */
@ComponentScan(basePackages = "renlanor.messagesource", 
    useDefaultFilters = false,
    includeFilters = { 
        @ComponentScan.Filter(type = FilterType.ANNOTATION, classes = { Service.class }) 
    } 
)
@Configuration
public class MessagesourceConfiguration extends RenlanorConfiguration implements InitializingBean {
    
    // Used as is unless the constructor replaces it with an instance of the configured class.
    private MessagesourceBeanScheme messagesourceBeanScheme = new DefaultMessagesourceBeanScheme();

    @Override
    public String prefix() {
        return "renlanor.messagesource";
    }
    
    public MessagesourceConfiguration() {
        if(existProperties("bean.scheme")) {
            // The cast throws ClassCastException if the configured class does not implement
            // MessagesourceBeanScheme.
            messagesourceBeanScheme = (MessagesourceBeanScheme) renlanorProperties.newInstance("bean.scheme");
        }
    }
    
    /* (non-Javadoc)
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        // The two type checks are independent, so a scheme that is both kinds receives both the
        // bean factory and the properties.
        if(messagesourceBeanScheme instanceof AutowiredBeanStrategy) {
            ((AutowiredBeanStrategy) messagesourceBeanScheme).setAutowireCapableBeanFactory(getAutowireCapableBeanFactory());
        }
        if(messagesourceBeanScheme instanceof DefaultMessagesourceBeanScheme) {
            ((DefaultMessagesourceBeanScheme) messagesourceBeanScheme).setRenlanorProperties(renlanorProperties);
        }
        // Runs last, so fields that the setters above depend on are already present when injection
        // happens.
        autowireBean(messagesourceBeanScheme);
        
    }
    
    @Bean
    public Preference getPreference() {
        return messagesourceBeanScheme.getPreference();
    }
    
    // Registered under both names: Spring MVC's DispatcherServlet looks up "localeResolver", and
    // the module's own name stays available as well.
    @Bean(name = {"messagesourceLocaleResolver", "localeResolver"})
    public LocaleResolver localeResolver() {
        return messagesourceBeanScheme.getDefaultSessionLocaleResolver();
    }
    
    @Bean
    public MessageBundleConfigurer getMessageBundleConfigurer() {
        return messagesourceBeanScheme.getMessageBundleConfigurer();
    }
    
    // "messageSource" is the bean name a Spring ApplicationContext looks up for its own
    // MessageSource.
    @Bean(name = "messageSource")
    public MessageSource getMessageSource() {
        return messagesourceBeanScheme.getMessageSource();        
    }
    
    // Written fully qualified because this type shares its simple name with the imported Spring
    // MessageSource.
    @Bean(name = "managedMessageSource")
    public renlanor.messagesource.core.context.support.MessageSource getManagedMessageSource() {
        return messagesourceBeanScheme.getManagedMessageSource();
    }
    
    @Autowired
    private ResourceLoader resourceLoader;
}
