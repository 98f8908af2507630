package renlanor.messagesource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;

import renlanor.messagesource.boot.MessagesourceApplication;
import renlanor.messagesource.core.context.support.ManagedMessageSource;

/** Job 1: the start loads the JSON bundle into MULTLANG, caches it and runs the refresh timer. */
@SpringBootTest(classes = MessagesourceApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT)
class StartupTest {

    @Autowired
    JdbcTemplate jdbcTemplate;

    @Autowired
    ManagedMessageSource managedMessageSource;

    @Test
    void bundleIsStoredForTheDefaultTenantAndCachedAtStart() {
        assertEquals(8, jdbcTemplate.queryForObject(
                "SELECT COUNT(*) FROM MULTLANG WHERE TEN_ID = 'DEFAULT' AND MULTLANG_KEY LIKE 'messagesource.%'",
                Integer.class));
        Map<String, Map> messages = managedMessageSource.getByLocale(Locale.KOREA).getMessages();
        assertEquals("메시지 소스", messages.get("component").get("messagesource.title"));
        assertNotNull(ReflectionTestUtils.getField(managedMessageSource, "timer"));
    }
}
