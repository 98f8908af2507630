package renlanor.messagesource.core.context.support;

import java.util.Locale;

/**
 * 주어진 키와 로캘에 해당하는 메시지가 없을 때 발생합니다.
 * 
 */
public class NoSuchMessageException extends RuntimeException {

    private static final long serialVersionUID = 4463470340390213557L;

    public NoSuchMessageException(String key, Locale locale) {
        // A null locale shows as 'null' in the text.
        super("No message found under key '" + key + "' for locale '" + locale + "'.");
    }
}
