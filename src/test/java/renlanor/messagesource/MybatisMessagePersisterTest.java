/*
 * Runs the application under the mybatis profile, so SimpleMybatisMessagePersister serves both the
 * HTTP endpoints and direct calls. The tests check bundle lookups by key prefix and incremental
 * fetches that come back empty when nothing has changed. They also cover rows changed since a
 * time, merged by key, and how a stored message gets its tenant: from the message itself, or else
 * from TenancyContextHolder. The last test checks that key usages are stored once each.
 */
package renlanor.messagesource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;

import com.google.common.collect.ImmutableMap;

import renlanor.messagesource.boot.MessagesourceApplication;
import renlanor.messagesource.core.entity.MessageColl;
import renlanor.messagesource.core.entity.SimpleMessage;
import renlanor.messagesource.core.persist.MessagePersister;
import renlanor.messagesource.core.persist.SimpleMybatisMessagePersister;
import renlanor.spring.tenancy.context.TenancyContext;
import renlanor.spring.tenancy.context.TenancyContextHolder;
import renlanor.spring.tenancy.core.Tenant;

/** The application on the MyBatis persister (profile mybatis), and the persister's rules. */
@SpringBootTest(classes = MessagesourceApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT)
@ActiveProfiles(MessagesourceApplication.MYBATIS_PROFILE)
class MybatisMessagePersisterTest {

    @Autowired
    TestRestTemplate rest;

    @Autowired
    JdbcTemplate jdbcTemplate;

    @Autowired
    MessagePersister messagePersister;

    @Test
    void applicationServesTheBundleThroughMybatis() {
        // AopUtils unwraps any proxy so that the test compares the real persister class.
        assertEquals(SimpleMybatisMessagePersister.class, AopUtils.getTargetClass(messagePersister));
        // Eight seeded rows carry keys starting with "messagesource.".
        assertEquals(8, MultlangRows.count(jdbcTemplate, "MULTLANG", "messagesource.%"));
        Map byKeys = rest.postForObject("/i18n/getByKeys.do",
                ImmutableMap.of("locale", "ko_KR", "keys", Arrays.asList("messagesource.title")), Map.class);
        assertEquals(ImmutableMap.of("component", ImmutableMap.of("messagesource.title", "메시지 소스")), byKeys);
        Map first = rest.postForObject("/i18n/getByLastUpdated.do", ImmutableMap.of("locale", "en_US"), Map.class);
        Map since = rest.postForObject("/i18n/getByLastUpdated.do", ImmutableMap.of("locale", "en_US", "lastUpdated",
                first.get("lastUpdated"), "lastTenant", first.get("lastTenant")), Map.class);
        // The first fetch holds four en_US component messages; the second, sent with the returned
        // markers, answers none.
        assertEquals(4, ((Map) ((Map) first.get("messages")).get("component")).size());
        assertEquals(ImmutableMap.of(), since.get("messages"));
    }

    @Test
    void bundleMessagesAreThoseWhoseKeyStartsWithItsName() {
        assertEquals(4, messagePersister.getByBundleName(Locale.US, "messagesource").size());
        // A null locale counts the rows of all locales: 8, against 4 for en_US alone.
        assertEquals(8, messagePersister.getByBundleName(null, "messagesource").size());
        assertEquals(8, messagePersister.getCountByBundleName("messagesource"));
        // A prefix that no key starts with gives an empty result.
        assertEquals(0, messagePersister.getByBundleName(Locale.US, "messagesource.nothing").size());
    }

    @Test
    void rowsChangedSinceAreMergedByKey() {
        // The cutoff lies one second back, so both rows inserted next fall after it.
        Date since = new Date(System.currentTimeMillis() - 1000);
        MultlangRows.insert(jdbcTemplate, "DEFAULT", "en_US", "mybatis.typed", "label", "Label");
        MultlangRows.insert(jdbcTemplate, "DEFAULT", "en_US", "mybatis.typed", "component", "Component");
        // The result is keyed by message key, so the two rows with different types come back as
        // one SimpleMessage.
        SimpleMessage merged = (SimpleMessage) messagePersister.getByMultlangModDttm("DEFAULT", Locale.US, since)
                .get("mybatis.typed");
        assertEquals(1, merged.getMultlangComplexTypeData().size());
    }

    @Test
    void tenantIsTheMessagesOrElseTheSessions() {
        SimpleMessage own = SimpleMessage.builder().tenId("T03").multlangCcd(Locale.US).multlangKey("mybatis.tenant")
                .multlangTyp("label").multlangTranslCont("T03 text").build();
        messagePersister.create(own);
        assertNotNull(messagePersister.get("T03", Locale.US, "mybatis.tenant"));
        // The lookup without a tenant does not find the T03 row, because no context names T03.
        assertNull(messagePersister.get(Locale.US, "mybatis.tenant"));

        // The message carries no tenant of its own, so the one in the context, T04, is used; the
        // finally clears the context.
        TenancyContextHolder.setContext(new TenancyContext(new Tenant("T04")));
        try {
            messagePersister.create(SimpleMessage.builder().multlangCcd(Locale.US).multlangKey("mybatis.session")
                    .multlangTyp("label").multlangTranslCont("T04 text").build());
            assertTrue(messagePersister.exists(Locale.US, "mybatis.session"));
        } finally {
            TenancyContextHolder.clearContext();
        }
        // The stored TEN_ID is read back with plain SQL to confirm T04.
        assertEquals("T04", jdbcTemplate.queryForObject(
                "SELECT TEN_ID FROM MULTLANG WHERE MULTLANG_KEY = 'mybatis.session'", String.class));
    }

    @Test
    void keyUsageIsStoredOnce() {
        // The two usages differ only by modlNm.
        MessageColl usage = new MessageColl(ImmutableMap.of("multlangCcd", "en_US", "multlangKey", "mybatis.used",
                "menuCd", "M01"));
        MessageColl other = new MessageColl(ImmutableMap.of("multlangCcd", "en_US", "multlangKey", "mybatis.used",
                "menuCd", "M01", "modlNm", "main"));
        for (MessageColl messageColl : Arrays.asList(usage, other, usage, other)) {
            // Each usage is posted twice.
            messagePersister.updateI18nKeys(messageColl);
        }
        // Four updates leave two rows, one for each distinct usage.
        assertEquals(2, MultlangRows.count(jdbcTemplate, "MULTLANG_COLL", "mybatis.used"));
        // The stored usage also makes existsByMessageNotFound report the key.
        assertTrue(messagePersister.existsByMessageNotFound(Locale.US, "mybatis.used"));
    }
}
