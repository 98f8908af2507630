/*
 * Contract for supplying the message-source components: a Preference, a LocaleResolver, a
 * MessageBundleConfigurer and two message sources.
 */
package velmetec.spring.beans.scheme.messagesource;

import org.springframework.context.MessageSource;
import org.springframework.web.servlet.LocaleResolver;

import renlanor.messagesource.core.Preference;
import renlanor.messagesource.core.configure.MessageBundleConfigurer;

public interface MessagesourceBeanScheme {
	Preference getPreference();

	LocaleResolver getDefaultSessionLocaleResolver();

	MessageBundleConfigurer getMessageBundleConfigurer();

	MessageSource getMessageSource();

	/**
	 * Fully qualified because its simple name clashes with the imported Spring MessageSource.
	 */
	renlanor.messagesource.core.context.support.MessageSource getManagedMessageSource();
}
