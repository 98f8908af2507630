/*
 * Makes Spring's session-based locale resolver fall back to the Preference bean's default locale.
 * When Spring supplies the application context, the Preference bean is looked up and its default
 * locale is set on the resolver.
 */
package renlanor.messagesource.spring.web.servlet.i18n;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

import renlanor.messagesource.core.Preference;

public class DefaultSessionLocaleResolver extends SessionLocaleResolver implements ApplicationContextAware {

	private void setDefaultLocaleByPreference(ApplicationContext context) {
		Preference preference = context.getBean(Preference.class);
		this.setDefaultLocale(preference.getDefaultLocale());
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		setDefaultLocaleByPreference(applicationContext);
	}
}
