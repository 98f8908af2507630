/*
 * Stand-in for the maker's velmetec.config.core module (not available): base of the module configurations,
 * with the module's settings (under prefix()) ready from its constructor on.
 */
package velmetec.config.core;

import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

import velmetec.spring.commons.RenlanorPropertiesManager;

public abstract class RenlanorConfiguration implements ApplicationContextAware {

    protected final RenlanorPropertiesManager renlanorProperties = new RenlanorPropertiesManager(prefix());

    private ApplicationContext applicationContext;

    public abstract String prefix();

    protected boolean existProperties(String key) {
        return renlanorProperties.getString(key) != null;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    protected AutowireCapableBeanFactory getAutowireCapableBeanFactory() {
        return applicationContext.getAutowireCapableBeanFactory();
    }

    protected Object autowireBean(Object bean) {
        getAutowireCapableBeanFactory().autowireBean(bean);
        return bean;
    }
}
