/*
 * Starts the whole application on a random port and checks its start-up and the bundle loading
 * against the database. The first test expects the application's own JSON bundle to be stored as
 * MULTLANG rows of the DEFAULT tenant, cached per locale in the managed message source, and a
 * refresh timer to be running. The other tests feed in-memory JSON bundles to the shared
 * configurer bean and rerun it to check the overwrite and reconfigure flags. Every test shares one
 * context and database, so each one uses its own key prefix.
 */
package renlanor.messagesource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;

import renlanor.messagesource.boot.MessagesourceApplication;
import renlanor.messagesource.core.configure.MessageBundleConfigurer;
import renlanor.messagesource.core.context.support.ManagedMessageSource;
import renlanor.messagesource.spring.configure.SimpleJSONMessageBundleConfigurer;

/** The start loads the JSON bundle into MULTLANG, caches it and runs the refresh timer. */
@SpringBootTest(classes = MessagesourceApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT)
class StartupTest {

    @Autowired
    JdbcTemplate jdbcTemplate;

    @Autowired
    ManagedMessageSource managedMessageSource;

    @Autowired
    MessageBundleConfigurer messageBundleConfigurer;

    @Test
    void bundleIsStoredForTheDefaultTenantAndCachedAtStart() {
        // The exact count ties this test to the bundle shipped with the application, so adding a
        // key or a locale to that bundle changes the expected number.
        assertEquals(8, jdbcTemplate.queryForObject(
                "SELECT COUNT(*) FROM MULTLANG WHERE TEN_ID = 'DEFAULT' AND MULTLANG_KEY LIKE 'messagesource.%'",
                Integer.class));
        // The cached messages are grouped first by type (here "component") and then by key.
        Map<String, Map> messages = managedMessageSource.getByLocale(Locale.KOREA).getMessages();
        assertEquals("메시지 소스", messages.get("component").get("messagesource.title"));
        // The private field is read by reflection, so renaming it breaks this check.
        assertNotNull(ReflectionTestUtils.getField(managedMessageSource, "timer"));
    }

    /**
     * Single quotes become double quotes, so test JSON needs no escaping, but no message text may
     * contain an apostrophe. The cast fails unless the configurer bean is that class. The new
     * locations replace those on the shared bean and stay in place after the test.
     */
    void configure(String json) {
        ((SimpleJSONMessageBundleConfigurer) messageBundleConfigurer).setResourceLocations(
                new Resource[] { new ByteArrayResource(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8)) });
        messageBundleConfigurer.configure();
    }

    /**
     * queryForObject throws when no row matches and when several do, for example the same key
     * stored under two types.
     */
    String stored(String locale, String key) {
        return jdbcTemplate.queryForObject("SELECT MULTLANG_TRANSL_CONT FROM MULTLANG WHERE TEN_ID = 'DEFAULT'"
                + " AND MULTLANG_CCD = ? AND MULTLANG_KEY = ?", String.class, locale, key);
    }

    @Test
    void bundleFlagsCreateOverwriteAndReconfigure() {
        // The bundle has four entries but three rows are expected, so the fr_FR entry is expected
        // to be left out.
        configure("{'bundleName':'flags','overwrite':false,'reconfigure':false,'messages':{"
                + "'en_US':{'flags.a':'A1','flags.b':'B1'},'ko_KR':{'flags.a':'가1'},'fr_FR':{'flags.a':'not available'}}}");
        assertEquals(3, MultlangRows.count(jdbcTemplate, "MULTLANG", "flags.%"));

        // With overwrite off, the row that already exists keeps its value A1.
        configure("{'bundleName':'flags','overwrite':false,'reconfigure':false,'messages':{'en_US':{'flags.a':'A2'}}}");
        assertEquals("A1", stored("en_US", "flags.a"));
        // With overwrite on, flags.a is replaced and flags.c is added. flags.b is absent from this
        // bundle and keeps B1, so the count goes from 3 to 4.
        configure("{'bundleName':'flags','overwrite':true,'reconfigure':false,'messages':{'en_US':{'flags.a':'A2','flags.c':'C2'}}}");
        assertEquals("A2", stored("en_US", "flags.a"));
        assertEquals("B1", stored("en_US", "flags.b"));
        assertEquals(4, MultlangRows.count(jdbcTemplate, "MULTLANG", "flags.%"));

        // With reconfigure on, every earlier flags.% row, whatever its locale, is expected to be
        // dropped, and only the single new row remains.
        configure("{'bundleName':'flags','overwrite':false,'reconfigure':true,'messages':{'ko_KR':{'flags.d':'라3'}}}");
        assertEquals(1, MultlangRows.count(jdbcTemplate, "MULTLANG", "flags.%"));
        assertEquals("라3", stored("ko_KR", "flags.d"));
    }

    @Test
    void bundleThatCannotBeReadIsReported() {
        // This bundle has no reconfigure field and is expected to be rejected.
        assertThrows(IllegalStateException.class,
                () -> configure("{'bundleName':'noflag','overwrite':false,'messages':{'en_US':{'noflag.a':'A'}}}"));
    }
}
