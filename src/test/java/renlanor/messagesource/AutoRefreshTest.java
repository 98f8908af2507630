/*
 * Checks that the managed message source picks up a row changed directly in the database without
 * any explicit refresh call. It sets a short refresh period as a system property, updates a row,
 * and then polls the lookup until the new text appears or five seconds pass.
 */
package renlanor.messagesource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.annotation.DirtiesContext;

import renlanor.messagesource.boot.MessagesourceApplication;
import renlanor.messagesource.core.context.support.MessageSource;

/**
 * With auto-refresh on, the timer picks up rows changed in the database. Its own application context
 * (the property below only tells it apart) with a refresh period of 200 ms.
 */
@SpringBootTest(classes = MessagesourceApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT,
        properties = "spring.application.name=auto-refresh")
@DirtiesContext
class AutoRefreshTest {

    /**
     * Property key for the refresh period; the test sets it to 200.
     */
    static final String PERIOD = "renlanor.messagesource.refresh-period-time";

    @Autowired
    JdbcTemplate jdbcTemplate;

    @Autowired
    MessageSource managedMessageSource;

    @BeforeAll
    static void shortPeriod() {
        // The property has to be in place before the application context reads it, which is why it
        // is set in a static hook.
        System.setProperty(PERIOD, "200");
    }

    @AfterAll
    static void restore() {
        // Clearing it lets contexts built later use their configured period.
        System.clearProperty(PERIOD);
    }

    @Test
    void timerPicksUpAChangedRow() throws InterruptedException {
        MultlangRows.update(jdbcTemplate, "DEFAULT", "en_US", "messagesource.title", "Refreshed source");
        // The lookup is polled every 50 ms for up to 5 s; on timeout, the final assert reports the
        // last value seen.
        long deadline = System.currentTimeMillis() + 5000;
        while (!"Refreshed source".equals(managedMessageSource.getMessage("messagesource.title", Locale.US))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals("Refreshed source", managedMessageSource.getMessage("messagesource.title", Locale.US));
    }
}
