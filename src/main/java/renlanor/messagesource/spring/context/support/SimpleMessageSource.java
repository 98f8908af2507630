/*
 * Adapts an injected message lookup to Spring's AbstractMessageSource. Spring calls resolveCode
 * for each code and locale, and the text found is wrapped in a MessageFormat for argument
 * substitution.
 */
package renlanor.messagesource.spring.context.support;

import java.text.MessageFormat;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.AbstractMessageSource;

import renlanor.messagesource.core.context.support.MessageSource;
import renlanor.messagesource.core.context.support.NoSuchMessageException;

public class SimpleMessageSource extends AbstractMessageSource {
	@Autowired
	private MessageSource managedMessageSource;

	static final Logger LOG = LoggerFactory.getLogger(SimpleMessageSource.class);

	public SimpleMessageSource() {
		// Default message is key self.
		setUseCodeAsDefaultMessage(true);
	}

	@Override
	protected MessageFormat resolveCode(String code, Locale multlangCcd) {
		MessageFormat messageFormat = null;

		try {
			String message = managedMessageSource.getMessage(code, multlangCcd);
			if (message != null) {
				messageFormat = createMessageFormat(message, multlangCcd);
			}
		} catch (NoSuchMessageException e) {
			// A missing code is logged and not rethrown, so the lookup failure never reaches
			// Spring's message resolution.
			LOG.warn("No message found under code '" + code + "' for locale '" + multlangCcd + "'.");
		}

		// Null means no message here; with useCodeAsDefaultMessage on, Spring can then fall back
		// to the code text itself.
		return messageFormat;
	}
}
