/*
 * Checks that a tenant's MULTLANG rows take the place of the DEFAULT tenant's rows key by key, and
 * that keys the tenant lacks still come from DEFAULT. It also checks that the refresh methods of
 * the message service load added or changed rows into the cache. Rows are written straight into
 * the database with the MultlangRows helper and are read back through the HTTP endpoints or the
 * message source. Over HTTP the tenant comes from the tenant header, and in direct calls it comes
 * from the thread's TenancyContextHolder. Rows stay in the database between tests, so each test
 * uses its own keys and tenants.
 */
package renlanor.messagesource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;

import com.google.common.collect.ImmutableMap;

import renlanor.messagesource.boot.MessagesourceApplication;
import renlanor.messagesource.core.context.support.MessageSource;
import renlanor.messagesource.web.MessageService;
import renlanor.spring.tenancy.context.TenancyContext;
import renlanor.spring.tenancy.context.TenancyContextHolder;
import renlanor.spring.tenancy.core.Tenant;

/** A tenant's messages over the default tenant's, and the refreshes from the database. */
@SpringBootTest(classes = MessagesourceApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT)
class TenantAndRefreshTest {

    @Autowired
    TestRestTemplate rest;

    @Autowired
    JdbcTemplate jdbcTemplate;

    @Autowired
    MessageService messageService;

    @Autowired
    MessageSource managedMessageSource;

    /**
     * The context is cleared in finally, so later lookups on this thread fall back to the DEFAULT
     * tenant. Without this, the check at 152 would still see T01.
     */
    String asTenant(String tenId, String key) {
        TenancyContextHolder.setContext(new TenancyContext(new Tenant(tenId)));
        try {
            return managedMessageSource.getMessage(key, Locale.US);
        } finally {
            TenancyContextHolder.clearContext();
        }
    }

    @Test
    void tenantMessagesAreLaidOverTheDefaultTenants() {
        // Only the title is given to T01, so the greeting in the response has to come from the
        // DEFAULT tenant.
        MultlangRows.insert(jdbcTemplate, "T01", "en_US", "messagesource.title", "component", "Tenant source");
        HttpHeaders headers = new HttpHeaders();
        headers.add(MessagesourceApplication.TENANT_HEADER, "T01");
        // The response groups messages by type and then by key, as the expected map shows.
        Map byKeys = rest.postForObject("/i18n/getByKeys.do", new HttpEntity<>(ImmutableMap.of("locale", "en_US", "keys",
                Arrays.asList("messagesource.title", "messagesource.greeting")), headers), Map.class);
        assertEquals(ImmutableMap.of("component",
                ImmutableMap.of("messagesource.title", "Tenant source", "messagesource.greeting", "Hello, {0}!")), byKeys);
        // The change listing names the tenant it was built for and still carries the greeting that
        // only the DEFAULT tenant has.
        Map changed = rest.postForObject("/i18n/getByLastUpdated.do",
                new HttpEntity<>(ImmutableMap.of("locale", "en_US"), headers), Map.class);
        assertEquals("T01", changed.get("lastTenant"));
        assertEquals("Hello, {0}!", ((Map) ((Map) changed.get("messages")).get("component")).get("messagesource.greeting"));

        // The expected text holds the tenant's own title, so the welcome message is expected to
        // resolve the title for the same tenant.
        assertEquals("Welcome to Tenant source", asTenant("T01", "messagesource.welcome"));
        // No context is set here, so the DEFAULT tenant's title is used.
        assertEquals("Welcome to Message source", managedMessageSource.getMessage("messagesource.welcome", Locale.US));
    }

    @Test
    void refreshesPickUpRowsAddedOrChangedInTheDatabase() {
        MultlangRows.insert(jdbcTemplate, "DEFAULT", "en_US", "refresh.added", "component", "Added");
        messageService.refreshByMultlangModDttm();
        assertEquals("Added", managedMessageSource.getMessage("refresh.added", Locale.US));

        // The row is changed behind the cache, and refreshAll has to reload it.
        MultlangRows.update(jdbcTemplate, "DEFAULT", "en_US", "refresh.added", "Changed");
        messageService.refreshAll();
        assertEquals("Changed", managedMessageSource.getMessage("refresh.added", Locale.US));

        MultlangRows.insert(jdbcTemplate, "T02", "en_US", "refresh.tenant", "component", "Tenant");
        // The T02 row is found without any refresh call. The change at 167 then needs the refresh
        // for that tenant and locale only.
        assertEquals("Tenant", asTenant("T02", "refresh.tenant"));
        MultlangRows.update(jdbcTemplate, "T02", "en_US", "refresh.tenant", "Tenant changed");
        messageService.refreshByMultlangModDttm("T02", Locale.US);
        assertEquals("Tenant changed", asTenant("T02", "refresh.tenant"));
    }

    @Test
    void refreshKeepsEveryTypeOfAKey() {
        MultlangRows.insert(jdbcTemplate, "DEFAULT", "en_US", "typed.key", "label", "Label");
        // The same key is stored under two types, and both are expected back, one per type.
        MultlangRows.insert(jdbcTemplate, "DEFAULT", "en_US", "typed.key", "component", "Component");
        messageService.refreshByMultlangModDttm();
        Map body = ImmutableMap.of("locale", "en_US", "keys", Arrays.asList("typed.key"));
        assertEquals(ImmutableMap.of("label", ImmutableMap.of("typed.key", "Label"), "component",
                ImmutableMap.of("typed.key", "Component")), rest.postForObject("/i18n/getByKeys.do", body, Map.class));

        // MULTLANG_MOD_DTTM is set to now along with the text, so the refresh by modification date
        // sees this row. The label row is left untouched.
        jdbcTemplate.update("UPDATE MULTLANG SET MULTLANG_TRANSL_CONT = 'Changed', MULTLANG_MOD_DTTM = ?"
                + " WHERE MULTLANG_KEY = 'typed.key' AND MULTLANG_TYP = 'component'", new Date());
        messageService.refreshByMultlangModDttm();
        // After the refresh the label entry must still be there, so a refresh may not replace all
        // the types of a key with the one that changed.
        assertEquals(ImmutableMap.of("label", ImmutableMap.of("typed.key", "Label"), "component",
                ImmutableMap.of("typed.key", "Changed")), rest.postForObject("/i18n/getByKeys.do", body, Map.class));
    }

    @Test
    void keyInTheDatabaseButNotCachedIsFoundOnItsFirstLookup() {
        // No refresh is called. The ko_KR row has to be found through Locale.KOREA on the first
        // lookup.
        MultlangRows.insert(jdbcTemplate, "DEFAULT", "ko_KR", "uncached.label", "label", "캐시 밖");
        assertEquals("캐시 밖", managedMessageSource.getMessage("uncached.label", Locale.KOREA));
    }
}
