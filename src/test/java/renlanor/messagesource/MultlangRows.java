/*
 * Static helpers that write and count rows through plain SQL, bypassing the persister, so tests
 * can check whether cached messages follow changes in the database.
 */
package renlanor.messagesource;

import java.util.Date;

import org.springframework.jdbc.core.JdbcTemplate;

/** Writes MULTLANG rows the way another program sharing the database would. */
final class MultlangRows {

    private MultlangRows() {
    }

    static void insert(JdbcTemplate jdbcTemplate, String tenId, String locale, String key, String typ, String text) {
        // The modification time is set to now, which lookups by modification time rely on.
        jdbcTemplate.update("INSERT INTO MULTLANG (TEN_ID, MULTLANG_CCD, MULTLANG_KEY, MULTLANG_TYP, MULTLANG_TRANSL_CONT,"
                + " MULTLANG_MOD_DTTM) VALUES (?, ?, ?, ?, ?, ?)", tenId, locale, key, typ, text, new Date());
    }

    static void update(JdbcTemplate jdbcTemplate, String tenId, String locale, String key, String text) {
        jdbcTemplate.update("UPDATE MULTLANG SET MULTLANG_TRANSL_CONT = ?, MULTLANG_MOD_DTTM = ?"
                + " WHERE TEN_ID = ? AND MULTLANG_CCD = ? AND MULTLANG_KEY = ?", text, new Date(), tenId, locale, key);
    }

    static int count(JdbcTemplate jdbcTemplate, String table, String keyPattern) {
        // The table name is placed into the SQL text while the pattern is bound and used with
        // LIKE, so "messagesource.%" counts every key with that prefix.
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE MULTLANG_KEY LIKE ?", Integer.class,
                keyPattern);
    }
}
