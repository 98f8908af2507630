/*
 * Unit tests, without a Spring context, of the per-tenant message holder that keeps text by type
 * and then by key, and of reading a message from a row map.
 */
package renlanor.messagesource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.google.common.collect.ImmutableMap;

import renlanor.messagesource.core.entity.SimpleMessage;
import renlanor.messagesource.core.entity.TenantMessages;

/** The messages that getByKeys and getByLastUpdated answer with, kept by type then by key, and a message read from a map. */
class MessagesTest {

    @Test
    void removingAKeyRemovesItsTranslationOfEveryType() {
        // The same key is added under two types, and a key named like a type is added as well.
        TenantMessages messages = new TenantMessages("DEFAULT");
        messages.add("label", "a.key", "A");
        messages.add("component", "a.key", "A component");
        messages.add("label", "label", "a key named like a type");
        // Removing by key alone drops that key from every type.
        messages.remove("a.key");
        // Removing by message drops only the entry matching both key and type, and the emptied
        // type maps remain.
        messages.remove(SimpleMessage.builder().multlangKey("label").multlangTyp("label").build());
        assertEquals(ImmutableMap.of("label", ImmutableMap.of(), "component", ImmutableMap.of()), messages.getMessages());
    }

    @Test
    void messagesGivenByTypeTakeAbbreviations() {
        TenantMessages messages = new TenantMessages("DEFAULT", new HashMap<>());
        messages.addCollection(Arrays.asList(SimpleMessage.builder().multlangKey("a.key").multlangTyp("label")
                .multlangTranslCont("Application").multlangTranslContAbbr("App").multlangAbbrUseYn("Y").build()));
        // With abbreviation use set to "Y", the abbreviation map holds "App" under the entry's
        // "data".
        assertEquals("App", ((Map) messages.getAbbreviations().get("label").get("a.key")).get("data"));
    }

    @Test
    void messageFromAMapKeepsItsModificationDate() {
        Map<String, String> row = ImmutableMap.of("multlang_ccd", "en_US", "multlang_key", "a.key", "multlang_mod_dttm",
                "2026-01-01T00:00:00.000+00:00");
        Date modified = Date.from(Instant.parse("2026-01-01T00:00:00Z"));
        // The map constructor and fromMap both parse the offset timestamp into the same instant.
        assertEquals(modified, new SimpleMessage(row).getMultlangModDttm());
        assertEquals(modified, SimpleMessage.fromMap(row).getMultlangModDttm());
    }
}
