/*
 * Calls both endpoint styles over HTTP against the same data: the .do paths and the /renlanor-i18n
 * paths. Messages are checked by keys and grouped by type, and by modification time using the
 * lastUpdated and lastTenant values from the previous answer. The tests also cover duplicate key
 * usages, the session locale carried by a cookie, and how each style names the available locales.
 */
package renlanor.messagesource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

import com.google.common.collect.ImmutableMap;

import renlanor.messagesource.boot.MessagesourceApplication;
import renlanor.messagesource.web.MessageService;

/** Messages by keys and by time, key usages, the session locale and the available locales over HTTP, on both controllers. */
@SpringBootTest(classes = MessagesourceApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT)
class MessageSourceControllersTest {

    @Autowired
    TestRestTemplate rest;

    @Autowired
    JdbcTemplate jdbcTemplate;

    @Autowired
    MessageService messageService;

    /**
     * Posts the body as JSON and reads the answer as a raw map.
     */
    Map post(String path, Object body) {
        return rest.postForObject(path, body, Map.class);
    }

    @Test
    void messagesByKeysAreGroupedByType() {
        Map ko = post("/i18n/getByKeys.do", ImmutableMap.of("locale", "ko_KR", "keys", Arrays.asList("messagesource.title")));
        assertEquals(ImmutableMap.of("component", ImmutableMap.of("messagesource.title", "메시지 소스")), ko);
        Map en = post("/renlanor-i18n/messagesources/keys/locale",
                ImmutableMap.of("locale", "en_US", "keys", Arrays.asList("messagesource.title", "messagesource.greeting")));
        // With no arguments given, the greeting comes back with its {0} placeholder unformatted.
        assertEquals("Hello, {0}!", ((Map) en.get("component")).get("messagesource.greeting"));
        // a key with no message: the service's error path answers no messages
        assertEquals(Collections.emptyMap(), post("/i18n/getByKeys.do",
                ImmutableMap.of("locale", "en_US", "keys", Arrays.asList("messagesource.title", "no.such.key"))));
    }

    @Test
    void messagesChangedSinceTheTimeThePreviousAnswerGave() throws InterruptedException {
        // The first call, without lastUpdated, answers every message together with the lastUpdated
        // and lastTenant values to send next time.
        Map first = post("/i18n/getByLastUpdated.do", ImmutableMap.of("locale", "en_US"));
        assertEquals("Message source", ((Map) ((Map) first.get("messages")).get("component")).get("messagesource.title"));
        Map since = ImmutableMap.of("locale", "en_US", "lastUpdated", first.get("lastUpdated"), "lastTenant",
                first.get("lastTenant"));
        // Sending those values back with nothing changed answers no messages.
        assertEquals(Collections.emptyMap(), post("/i18n/getByLastUpdated.do", since).get("messages"));

        // The pause makes the new row's modification time later than the lastUpdated value already
        // returned.
        Thread.sleep(10);
        MultlangRows.insert(jdbcTemplate, "DEFAULT", "en_US", "lastupdated.added", "component", "Added");
        // The row is written behind the service's back, so it is reloaded before the next request.
        messageService.refreshByMultlangModDttm();
        // Only the row added after the previous answer comes back.
        assertEquals(ImmutableMap.of("component", ImmutableMap.of("lastupdated.added", "Added")),
                post("/i18n/getByLastUpdated.do", since).get("messages"));

        // the REST form names no last tenant, so it answers everything
        Map rest = post("/renlanor-i18n/messagesources/last-updated",
                ImmutableMap.of("locale", "en_US", "multlangModDttm", first.get("lastUpdated")));
        // Even the unchanged title is included in this answer.
        assertTrue(((Map) ((Map) rest.get("messages")).get("component")).containsKey("messagesource.title"));
    }

    @Test
    void keyUsagesAreStoredOnce() {
        // The two usages differ only in menuCd.
        Map<String, String> usage = ImmutableMap.of("multlangCcd", "ko_KR", "multlangKey", "usage.title", "menuCd", "M01",
                "modlNm", "main", "elemtNm", "title");
        Map<String, String> other = ImmutableMap.of("multlangCcd", "ko_KR", "multlangKey", "usage.title", "menuCd", "M02",
                "modlNm", "main", "elemtNm", "title");
        // The list repeats the first usage; the endpoint still answers "S".
        assertEquals("S", rest.postForObject("/i18n/updateI18nKeys.do", Arrays.asList(usage, other, usage), String.class));
        assertEquals("S", rest.postForObject("/i18n/updateI18nKeys.do", Arrays.asList(usage), String.class));
        // Three posted usages plus a repeat leave two rows, one for each distinct usage.
        assertEquals(2, MultlangRows.count(jdbcTemplate, "MULTLANG_COLL", "usage.title"));
    }

    @Test
    void sessionLocaleIsTheDefaultUntilOneIsSaved() {
        // With nothing saved, the session locale is the default en_US, returned as a JSON string.
        assertEquals("\"en_US\"", rest.postForObject("/i18n/getI18nLocale.do", null, String.class));
        // Saving without a locale parameter is rejected with 400.
        assertEquals(HttpStatus.BAD_REQUEST, rest.postForEntity("/i18n/saveI18nLocale.do", null, String.class).getStatusCode());

        ResponseEntity<String> saved = rest.postForEntity("/i18n/saveI18nLocale.do?locale=ko_KR", null, String.class);
        HttpHeaders session = new HttpHeaders();
        // Only the name=value part of the session cookie, before the first ';', is sent back, so
        // the REST endpoint reads the same session.
        session.add(HttpHeaders.COOKIE, saved.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0]);
        assertEquals("\"ko_KR\"",
                rest.postForObject("/renlanor-i18n/i18n-locale", new HttpEntity<>(session), String.class));
    }

    @Test
    void availableLocalesAreNamedInTheDefaultLanguageAndInTheirOwn() {
        List<Map> named = rest.getForObject("/i18n/getAvailableLocales.do", List.class);
        // The .do list names each locale in the JVM's default language, as
        // Locale.getDisplayLanguage() does.
        assertEquals(ImmutableMap.of("displayName", Locale.KOREA.getDisplayLanguage(), "locale", "ko_KR"), named.get(1));
        List<Map> localized = rest.postForObject("/renlanor-i18n/locale/avilable", null, List.class);
        // The REST list names each locale in its own language, with en_US first and ko_KR second.
        assertEquals(ImmutableMap.of("displayName", "English", "locale", "en_US"), localized.get(0));
        assertEquals(ImmutableMap.of("displayName", "한국어", "locale", "ko_KR"), localized.get(1));
    }
}
