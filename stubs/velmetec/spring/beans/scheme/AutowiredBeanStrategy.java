/*
 * Stand-in for the maker's velmetec.spring.beans module (not available): a bean scheme whose beans are
 * autowired by the application's bean factory.
 */
package velmetec.spring.beans.scheme;

import org.springframework.beans.factory.config.AutowireCapableBeanFactory;

public abstract class AutowiredBeanStrategy {
    private AutowireCapableBeanFactory autowireCapableBeanFactory;

    public void setAutowireCapableBeanFactory(AutowireCapableBeanFactory autowireCapableBeanFactory) {
        this.autowireCapableBeanFactory = autowireCapableBeanFactory;
    }

    protected Object autowireBean(Object bean) {
        if (autowireCapableBeanFactory != null) {
            autowireCapableBeanFactory.autowireBean(bean);
        }
        return bean;
    }
}
