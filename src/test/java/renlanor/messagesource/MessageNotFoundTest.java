/*
 * With the create-on-message-not-found preference switched on, checks that an unknown key resolves
 * to itself instead of throwing and is stored as a usage row only once. The Preference bean
 * belongs to a context that other tests may reuse, so the flag is set before each test and
 * switched off after it.
 */
package renlanor.messagesource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

import com.google.common.collect.ImmutableMap;

import renlanor.messagesource.boot.MessagesourceApplication;
import renlanor.messagesource.core.Preference;
import renlanor.messagesource.core.context.support.MessageSource;

/** With create-on-message-not-found on, an unknown key answers itself and is recorded once. */
@SpringBootTest(classes = MessagesourceApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT)
class MessageNotFoundTest {

    @Autowired
    TestRestTemplate rest;

    @Autowired
    JdbcTemplate jdbcTemplate;

    @Autowired
    Preference preference;

    @Autowired
    MessageSource managedMessageSource;

    @BeforeEach
    void createOnMessageNotFound() {
        preference.setCreateOnMessageNotFound(true);
    }

    @AfterEach
    void restore() {
        preference.setCreateOnMessageNotFound(false);
    }

    @Test
    void unknownKeyAnswersItselfAndIsRecordedOnce() {
        // With the flag on, the key is returned instead of NoSuchMessageException being thrown.
        assertEquals("notfound.key", managedMessageSource.getMessage("notfound.key", Locale.US));
        // The HTTP lookup groups results by type: the stored key appears under component and the
        // unknown key under label.
        Map byKeys = rest.postForObject("/i18n/getByKeys.do",
                ImmutableMap.of("locale", "en_US", "keys", Arrays.asList("messagesource.title", "notfound.key")), Map.class);
        assertEquals(ImmutableMap.of("component", ImmutableMap.of("messagesource.title", "Message source"), "label",
                ImmutableMap.of("notfound.key", "notfound.key")), byKeys);
        // The key was looked up twice, once directly and once over HTTP, yet only one
        // MULTLANG_COLL row exists.
        assertEquals(1, MultlangRows.count(jdbcTemplate, "MULTLANG_COLL", "notfound.key"));
    }

    @Test
    void keyWithSeveralStoredUsagesIsNotRecordedAgain() {
        // Stores two usages of one key that differ only in menuCd.
        rest.postForObject("/i18n/updateI18nKeys.do", Arrays.asList(
                ImmutableMap.of("multlangCcd", "en_US", "multlangKey", "notfound.used", "menuCd", "M01"),
                ImmutableMap.of("multlangCcd", "en_US", "multlangKey", "notfound.used", "menuCd", "M02")), String.class);
        assertEquals("notfound.used", managedMessageSource.getMessage("notfound.used", Locale.US));
        // The lookup of an unknown key that already has usages does not add a third row.
        assertEquals(2, MultlangRows.count(jdbcTemplate, "MULTLANG_COLL", "notfound.used"));
    }
}
