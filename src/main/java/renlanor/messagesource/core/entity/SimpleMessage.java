/*
 * Carries one translated message entry together with optional entries of other types attached to
 * it. It can be made through its constructors, the builder, the map constructor or the static
 * fromMap, and these differ in defaults: the map constructor fills a missing abbreviation with an
 * empty string and a missing use flag with "N", while fromMap leaves both null. Either map path
 * stamps the current time when no modification date key is present. The tenant id falls back to
 * the session tenant whenever the field is null.
 */
package renlanor.messagesource.core.entity;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.LocaleUtils;

import velmetec.spring.jpa.persist.data.SessionData;
import velmetec.spring.jpa.persist.data.SpringSessionData;

public class SimpleMessage implements Message {
    private String tenId;
    private Locale multlangCcd;
    private String multlangKey;
    private String multlangTranslCont;
    private String multlangTranslContAbbr;
    private String multlangAbbrUseYn;
    private String multlangTyp;
    private Date multlangModDttm;
    /**
     * Attached entries of other types, keyed by their type; stays null until addComplexTypeData
     * first runs, so readers must check for null.
     */
    private Map<String, Message> multlangComplexTypeData = null;

    /**
     * Shared by all instances and consulted only by getTenId when no tenant id was set.
     */
    protected static final SessionData sessionData = new SpringSessionData();

    /** Reads a map's modification date: a date, milliseconds, or a text such as 2026-01-01T00:00:00.000+00:00. */
    private static final ObjectMapper DATE_READER = new ObjectMapper();

    public SimpleMessage() {

    }

    public SimpleMessage(Locale multlangCcd, String multlangKey, String multlangTranslCont, Date multlangModDttm,
            String tenId,
            String multlangTranslContAbbr, String multlangAbbrUseYn) {
        // Delegates with an empty-string type, unlike the builder, which passes null when no type
        // was given.
        this(multlangCcd, multlangKey, multlangTranslCont, multlangModDttm, tenId, multlangTranslContAbbr,
                multlangAbbrUseYn, "");
    }

    public SimpleMessage(Locale multlangCcd, String multlangKey, String multlangTranslCont, Date multlangModDttm,
            String tenId,
            String multlangTranslContAbbr, String multlangAbbrUseYn, String multlangTyp) {
        this.multlangCcd = multlangCcd;
        this.multlangKey = multlangKey;
        this.multlangTranslCont = multlangTranslCont;
        this.multlangModDttm = multlangModDttm;
        this.multlangTranslContAbbr = multlangTranslContAbbr;
        this.multlangAbbrUseYn = multlangAbbrUseYn;
        this.multlangTyp = multlangTyp;
        this.tenId = tenId;
    }

    /**
     * Keys are the lower-case snake names, for example "multlang_ccd" or "multlang_transl_cont".
     * The defaults apply only when a key is absent; a key present with a null value still yields
     * null.
     */
    public SimpleMessage(Map paramMap) {
        this.multlangCcd = LocaleUtils.toLocale((String) paramMap.get("MULTLANG_CCD".toLowerCase()));
        this.multlangKey = (String) paramMap.get("MULTLANG_KEY".toLowerCase());
        this.multlangTranslCont = (String) paramMap.get("MULTLANG_TRANSL_CONT".toLowerCase());
        this.multlangTranslContAbbr = (String) paramMap
                .getOrDefault("MULTLANG_TRANSL_CONT_ABBR".toLowerCase(), "");
        this.multlangAbbrUseYn = (String) paramMap.getOrDefault("MULTLANG_ABBR_USE_YN".toLowerCase(),
                "N");

        this.multlangTyp = (String) paramMap.get("MULTLANG_TYP".toLowerCase());

        if (!paramMap.containsKey("MULTLANG_MOD_DTTM".toLowerCase())) {
            this.multlangModDttm = new Date();
        } else {
            // A key that is present but null gives a null date here, not the current time.
            this.multlangModDttm = DATE_READER.convertValue(paramMap.get("MULTLANG_MOD_DTTM".toLowerCase()), Date.class);
        }
    }

    /**
     * A second entry with the same type replaces the first, since the map is keyed by the entry's
     * type.
     */
    public void addComplexTypeData(Message complexTypeLabel) {
        if (this.multlangComplexTypeData == null) {
            this.multlangComplexTypeData = new HashMap<>();
        }
        // An entry with a null type is stored under the null key, which HashMap permits.
        this.multlangComplexTypeData.put(complexTypeLabel.getMultlangTyp(), complexTypeLabel);
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller show in this message; null
     * if nothing was attached.
     */
    public Map<String, Message> getMultlangComplexTypeData() {
        return this.multlangComplexTypeData;
    }

    @Override
    public Locale getMultlangCcd() {
        return this.multlangCcd;
    }

    @Override
    public void setMultlangCcd(Locale multlangCcd) {
        this.multlangCcd = multlangCcd;
    }

    @Override
    public String getMultlangKey() {
        return this.multlangKey;
    }

    @Override
    public void setMultlangKey(String multlangKey) {
        this.multlangKey = multlangKey;
    }

    @Override
    public String getMultlangTranslCont() {
        return this.multlangTranslCont;
    }

    @Override
    public void setMultlangTranslCont(String multlangTranslCont) {
        this.multlangTranslCont = multlangTranslCont;
    }

    @Override
    public void setMultlangTranslContAbbr(String multlangTranslContAbbr) {
        this.multlangTranslContAbbr = multlangTranslContAbbr;
    }

    @Override
    public String getMultlangTranslContAbbr() {
        return this.multlangTranslContAbbr;
    }

    @Override
    public void setMultlangAbbrUseYn(String multlangAbbrUseYn) {
        this.multlangAbbrUseYn = multlangAbbrUseYn;
    }

    @Override
    public String getMultlangAbbrUseYn() {
        return this.multlangAbbrUseYn;
    }

    @Override
    public Date getMultlangModDttm() {
        return this.multlangModDttm;
    }

    @Override
    public void setMultlangTyp(String multlangTyp) {
        this.multlangTyp = multlangTyp;
    }

    @Override
    public String getMultlangTyp() {
        return this.multlangTyp;
    }

    @Override
    public void setMultlangModDttm(Date multlangModDttm) {
        this.multlangModDttm = multlangModDttm;
    }

    @Override
    public String getTenId() {
        // Reads the session tenant on each call while the field is null, so passing null to
        // setTenId restores the fallback.
        if (this.tenId == null) {
            return sessionData.getSessionTenant();
        }
        return this.tenId;
    }

    @Override
    public void setTenId(String tenantId) {
        this.tenId = tenantId;
    }

    public static SimpleMessageBuilder builder() {
        return new SimpleMessageBuilder();
    }

    /**
     * Unlike the map constructor, no defaults are applied: absent abbreviation or use-flag keys
     * leave those fields null. The attached-entry map is left null as well.
     */
    public static SimpleMessage fromMap(Map<String, String> paramMap) {
        SimpleMessage simpleMessage = new SimpleMessage();

        simpleMessage.multlangCcd = LocaleUtils
                .toLocale(paramMap.get("MULTLANG_CCD".toLowerCase()));
        simpleMessage.multlangKey = paramMap.get("MULTLANG_KEY".toLowerCase());
        simpleMessage.multlangTranslCont = paramMap.get("MULTLANG_TRANSL_CONT".toLowerCase());
        simpleMessage.multlangTyp = paramMap.get("MULTLANG_TYP".toLowerCase());
        simpleMessage.multlangTranslContAbbr = paramMap
                .get("MULTLANG_TRANSL_CONT_ABBR".toLowerCase());

        simpleMessage.multlangAbbrUseYn = paramMap.get("MULTLANG_ABBR_USE_YN".toLowerCase());

        if (!paramMap.containsKey("MULTLANG_MOD_DTTM".toLowerCase())) {
            simpleMessage.multlangModDttm = new Date();
        } else {
            simpleMessage.multlangModDttm = DATE_READER.convertValue(paramMap.get("MULTLANG_MOD_DTTM".toLowerCase()),
                    Date.class);
        }

        return simpleMessage;
    }

    /**
     * Collects the same fields as the full constructor; any field not set stays null, including
     * the type and modification date, since build applies no defaults.
     */
    public static class SimpleMessageBuilder {
        private String tenId;
        private Locale multlangCcd;
        private String multlangKey;
        private String multlangTranslCont;
        private String multlangTranslContAbbr;
        private String multlangAbbrUseYn;
        private Date multlangModDttm;
        private String multlangTyp;

        public SimpleMessageBuilder tenId(String tenId) {
            this.tenId = tenId;
            return this;
        }

        public SimpleMessageBuilder multlangCcd(Locale multlangCcd) {
            this.multlangCcd = multlangCcd;
            return this;
        }

        public SimpleMessageBuilder multlangKey(String multlangKey) {
            this.multlangKey = multlangKey;
            return this;
        }

        public SimpleMessageBuilder multlangTranslCont(String multlangTranslCont) {
            this.multlangTranslCont = multlangTranslCont;
            return this;
        }

        public SimpleMessageBuilder multlangTranslContAbbr(String multlangTranslContAbbr) {
            this.multlangTranslContAbbr = multlangTranslContAbbr;
            return this;
        }

        public SimpleMessageBuilder multlangAbbrUseYn(String multlangAbbrUseYn) {
            this.multlangAbbrUseYn = multlangAbbrUseYn;
            return this;
        }

        public SimpleMessageBuilder multlangModDttm(Date multlangModDttm) {
            this.multlangModDttm = multlangModDttm;
            return this;
        }

        public SimpleMessageBuilder multlangTyp(String multlangTyp) {
            this.multlangTyp = multlangTyp;
            return this;
        }

        /**
         * Each call builds a new message from the current field values, so one builder can produce
         * several messages.
         */
        public SimpleMessage build() {
            return new SimpleMessage(this.multlangCcd, this.multlangKey, this.multlangTranslCont, this.multlangModDttm,
                    this.tenId, this.multlangTranslContAbbr, this.multlangAbbrUseYn, this.multlangTyp);
        }
    }

}
