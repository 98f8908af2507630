/*
 * Compares Spring's own messageSource bean with the managed MessageSource. It covers argument
 * formatting, answering the code for unknown keys, no-locale overloads reading the current locale,
 * and list, array and named arguments. It also checks references expanded in the same locale, and
 * default messages against NoSuchMessageException.
 */
package renlanor.messagesource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.context.i18n.LocaleContextHolder;

import com.google.common.collect.ImmutableMap;

import renlanor.messagesource.boot.MessagesourceApplication;
import renlanor.messagesource.core.context.support.MessageSource;
import renlanor.messagesource.core.context.support.NoSuchMessageException;

/** Spring's messageSource bean and the managed MessageSource. */
@SpringBootTest(classes = MessagesourceApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT)
class MessageSourceTest {

    @Autowired
    org.springframework.context.MessageSource messageSource;

    @Autowired
    MessageSource managedMessageSource;

    @Test
    void springMessageSourceFormatsArgumentsAndAnswersTheCodeWhenUnknown() {
        assertEquals("Hello, Kim!", messageSource.getMessage("messagesource.greeting", new Object[] { "Kim" }, Locale.US));
        // For an unknown code, Spring's bean answers the code itself instead of throwing.
        assertEquals("no.such.code", messageSource.getMessage("no.such.code", null, Locale.US));
    }

    @Test
    void getMessageFormsUseTheCurrentLocaleAndTheirArguments() {
        // The thread's locale is set so that overloads without a locale pick Korean; the finally
        // resets it so other tests on this thread are unaffected.
        LocaleContextHolder.setLocale(Locale.KOREA);
        try {
            assertEquals("메시지 소스", managedMessageSource.getMessage("messagesource.title"));
            // The list argument is turned into an array and formatted into the Korean pattern.
            assertEquals("안녕하세요, Kim님!", managedMessageSource.getMessage("messagesource.greeting", Arrays.asList("Kim")));
            assertEquals("Hello, Lee!",
                    managedMessageSource.getMessage("messagesource.greeting", new Object[] { "Lee" }, Locale.US));
            // Named parameters fill {count} and {locale} in the en_US pattern.
            assertEquals("4 messages in en_US", managedMessageSource.getMessage("messagesource.count",
                    ImmutableMap.<String, Object>of("count", 4, "locale", "en_US"), Locale.US));
        } finally {
            LocaleContextHolder.resetLocaleContext();
        }
    }

    @Test
    void referencesAreReplacedByTheirMessageInTheSameLocale() {
        // The welcome message refers to the title key, which is expanded in the requested locale.
        assertEquals("Welcome to Message source", managedMessageSource.getMessage("messagesource.welcome", Locale.US));
        assertEquals("메시지 소스에 오신 것을 환영합니다", managedMessageSource.getMessage("messagesource.welcome", Locale.KOREA));
    }

    @Test
    void unknownKeyGivesTheDefaultMessageOrNoSuchMessageException() {
        assertThrows(NoSuchMessageException.class, () -> managedMessageSource.getMessage("no.such.key", Locale.US));
        // The default pattern is formatted with the arguments when the key is missing.
        assertEquals("Hi x", managedMessageSource.getMessage("no.such.key", new Object[] { "x" }, Locale.US, "Hi {0}"));
        // A null default comes back as null rather than as an exception.
        assertNull(managedMessageSource.getMessage("no.such.key", Locale.US, (String) null));
    }
}
