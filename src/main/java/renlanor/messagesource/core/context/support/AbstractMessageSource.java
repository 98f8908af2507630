/*
 * Implements every getMessage overload of MessageSource on top of the single lookup
 * doResolveMessageValue. Overloads without a locale take LocaleContextHolder's current one, list
 * arguments become arrays, and default-message forms catch NoSuchMessageException. All paths pass
 * through the private recursive getMessage, which expands references to other keys. Formatting
 * with positional or named arguments is applied last, to the fully expanded text.
 */
package renlanor.messagesource.core.context.support;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.springframework.context.i18n.LocaleContextHolder;

import renlanor.messagesource.core.entity.Message;

/**
 * {@link MessageSource} 의 모든 getMessage 형태를 {@link #doResolveMessageValue(String, Locale)} 위에 구현합니다.
 * <ul>
 *  <li>로캘이 주어지지 않으면 {@link LocaleContextHolder} 의 현재 로캘을 사용한다.</li>
 *  <li>메시지 안의 {@link #REF_KEY_START}다른 키{@link #REF_KEY_END} 는 같은 로캘의 해당 키 메시지로 바꾼다.</li>
 *  <li>인자(배열, 목록)는 {@link MessageFormat} 으로, 이름 인자 맵은 {이름} 자리에 채운다.</li>
 *  <li>메시지가 없으면 기본 메시지를, 기본 메시지가 없으면 {@link NoSuchMessageException} 을 낸다.</li>
 * </ul>
 */
public abstract class AbstractMessageSource implements MessageSource {

    /**
     * @param key 메시지 키
     * @param locale 로캘
     * @return 메시지 문자열, 또는 {@link Message}
     * @throws NoSuchMessageException 메시지가 없을 때
     */
    protected abstract Object doResolveMessageValue(String key, Locale locale) throws NoSuchMessageException;

    /**
     * A Message entity is unwrapped to its translated text, and the key itself is returned when
     * that text is null; any other value passes through unchanged.
     */
    @Override
    public Object resolveMessageValue(String key, Locale locale) throws NoSuchMessageException {
        Object value = doResolveMessageValue(key, locale);
        if (value instanceof Message) {
            String text = ((Message) value).getMultlangTranslCont();
            return text != null ? text : key;
        }
        return value;
    }

    @Override
    public String getMessage(String code) throws NoSuchMessageException {
        return getMessage(code, LocaleContextHolder.getLocale());
    }

    @Override
    public String getMessage(String code, Locale locale) throws NoSuchMessageException {
        return getMessage(code, locale, new HashSet<String>());
    }

    /**
     * @param referrers 지금 참조를 풀고 있는 키들. 이 키를 다시 참조하면 순환이므로 그 참조는 그대로 둔다.
     */
    private String getMessage(String code, Locale locale, Set<String> referrers) throws NoSuchMessageException {
        // String.valueOf turns a null value into the text "null" rather than failing.
        String message = String.valueOf(resolveMessageValue(code, locale));
        // The code is recorded before its references are expanded, so a cycle stops: if a refers
        // to b and b refers to a, then while b is being expanded a is already in the set, and b's
        // reference to a stays as literal text.
        referrers.add(code);
        int start = message.indexOf(REF_KEY_START);
        while (start > -1) {
            // The end marker is searched only after the start marker, so markers that overlap
            // cannot match each other.
            int end = message.indexOf(REF_KEY_END, start + REF_KEY_START.length());
            // A start marker with no end marker stops the scan, and the rest of the message is
            // kept as it is.
            if (end < 0) {
                break;
            }
            String refKey = message.substring(start + REF_KEY_START.length(), end);
            if (referrers.contains(refKey)) {
                // A cyclic reference is skipped and left in the text, and the search resumes after
                // its end marker.
                start = message.indexOf(REF_KEY_START, end + REF_KEY_END.length());
                continue;
            }
            // The recursion shares the referrers set; if the referenced key has no message, its
            // NoSuchMessageException escapes the whole call.
            String refMessage = getMessage(refKey, locale, referrers);
            message = message.substring(0, start) + refMessage + message.substring(end + REF_KEY_END.length());
            // Searching resumes after the inserted text, which has already been expanded, so
            // nothing in it is scanned twice.
            start = message.indexOf(REF_KEY_START, start + refMessage.length());
        }
        // Removing the code keeps the set limited to the current chain, so two references to the
        // same key in one message are both expanded.
        referrers.remove(code);
        return message;
    }

    @Override
    public String getMessage(String code, Object[] args) throws NoSuchMessageException {
        return getMessage(code, args, LocaleContextHolder.getLocale());
    }

    @Override
    public String getMessage(String code, Object[] args, Locale locale) throws NoSuchMessageException {
        // References are expanded before formatting, so placeholders that come in through a
        // referenced message are formatted too.
        return formatMessage(getMessage(code, locale), args);
    }

    @Override
    public String getMessage(String code, List<?> args) throws NoSuchMessageException {
        return getMessage(code, args.toArray());
    }

    @Override
    public String getMessage(String code, List<?> args, Locale locale) throws NoSuchMessageException {
        return getMessage(code, args.toArray(), locale);
    }

    @Override
    public String getMessage(String code, String defaultMessage) {
        return getMessage(code, LocaleContextHolder.getLocale(), defaultMessage);
    }

    @Override
    public String getMessage(String code, Locale locale, String defaultMessage) {
        try {
            return getMessage(code, locale);
        } catch (NoSuchMessageException e) {
            return defaultMessage;
        }
    }

    @Override
    public String getMessage(String code, Object[] args, String defaultMessage) {
        return getMessage(code, args, LocaleContextHolder.getLocale(), defaultMessage);
    }

    @Override
    public String getMessage(String code, Object[] args, Locale locale, String defaultMessage) {
        String message = getMessage(code, locale, defaultMessage);
        // A null default gives null with no formatting. A non-null default is formatted like a
        // found message, so "Hi {0}" with argument "x" gives "Hi x".
        return message != null ? formatMessage(message, args) : null;
    }

    @Override
    public String getMessage(String code, List<?> args, String defaultMessage) {
        return getMessage(code, args.toArray(), defaultMessage);
    }

    @Override
    public String getMessage(String code, List<?> args, Locale locale, String defaultMessage) {
        return getMessage(code, args.toArray(), locale, defaultMessage);
    }

    @Override
    public String getMessage(String code, Map<String, Object> params) throws NoSuchMessageException {
        return getMessage(code, params, LocaleContextHolder.getLocale());
    }

    @Override
    public String getMessage(String code, Map<String, Object> params, Locale locale) throws NoSuchMessageException {
        return formatMessage(getMessage(code, locale), params);
    }

    @Override
    public String getMessage(String code, Map<String, Object> params, String defaultMessage) {
        return getMessage(code, params, LocaleContextHolder.getLocale(), defaultMessage);
    }

    @Override
    public String getMessage(String code, Map<String, Object> params, Locale locale, String defaultMessage) {
        String message = getMessage(code, locale, defaultMessage);
        return message != null ? formatMessage(message, params) : null;
    }

    @Override
    public String formatMessage(String pattern, List<?> args) {
        return formatMessage(pattern, args.toArray());
    }

    @Override
    public String formatMessage(String pattern, Object[] args) {
        // MessageFormat treats single quotes as escape characters and fills {0}, {1} and so on
        // from the array.
        return MessageFormat.format(pattern, args);
    }

    @Override
    public String formatMessage(String pattern, Map<String, Object> params) {
        String message = pattern;
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // Each "{name}" is replaced literally, and placeholders without a parameter stay in
            // place. For example, "{count} messages in {locale}" with count=4 and locale=en_US
            // becomes "4 messages in en_US".
            message = message.replace("{" + param.getKey() + "}", String.valueOf(param.getValue()));
        }
        return message;
    }
}
