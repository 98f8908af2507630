/*
 * Holds the settings that TenantBasedManagedMessageSource reads at startup, during refresh and
 * when a key is missing. Every field starts with a default and changes only through its setter.
 * Each setter stores the given value or reference as is, with no check, so a null collection or
 * map is kept as well.
 */
package renlanor.messagesource.core;

import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

public class Preference {
    /**
     * Empty by default, so the startup load and the refresh loop over locales do nothing until
     * locales are set.
     */
    private Collection<Locale> availableLocales = Collections.emptyList();
    private boolean loadOnStartup = true;
    /**
     * When true, a missing key yields a generated value, and may store a new entry, instead of
     * throwing NoSuchMessageException.
     */
    private boolean createOnMessageNotFound = false;
    private boolean cacheableOnMessageNotFound = false;
    /**
     * The refresh timer is scheduled only when this is true and refreshPeriodTime is above zero.
     */
    private boolean autoRefresh = false;
    /**
     * refresh() passes the negation of this as force. True reloads only the messages changed since
     * the last cache update; false reloads all messages.
     */
    private boolean refreshByMultlangModDttm = true;
    /**
     * Milliseconds, used as both the initial delay and the period of the fixed-rate timer: 3600000
     * = 60 × 60 × 1000, one hour.
     */
    private long refreshPeriodTime = 3600000L; //1 hour
    private boolean configureOnStartup = true;
    private boolean forceBrowserLocale = false;
    private Locale defaultLocale = new Locale("en", "US");
    private Map<String, String> alternativeLocales = Maps.newHashMap();

    public Collection<Locale> getAvailableLocales() {
        return availableLocales;
    }

    public void setAvailableLocales(Collection<Locale> availableLocales) {
        this.availableLocales = availableLocales;
    }

    public boolean isLoadOnStartup() {
        return loadOnStartup;
    }

    public void setLoadOnStartup(boolean loadOnStartup) {
        this.loadOnStartup = loadOnStartup;
    }

    public boolean isCreateOnMessageNotFound() {
        return createOnMessageNotFound;
    }

    public void setCreateOnMessageNotFound(boolean createOnMessageNotFound) {
        this.createOnMessageNotFound = createOnMessageNotFound;
    }

    public boolean isCacheableOnMessageNotFound() {
        return cacheableOnMessageNotFound;
    }

    public void setCacheableOnMessageNotFound(boolean cacheableOnMessageNotFound) {
        this.cacheableOnMessageNotFound = cacheableOnMessageNotFound;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public boolean isRefreshByMultlangModDttm() {
        return refreshByMultlangModDttm;
    }

    public void setRefreshByMultlangModDttm(boolean refreshByMultlangModDttm) {
        this.refreshByMultlangModDttm = refreshByMultlangModDttm;
    }

    public long getRefreshPeriodTime() {
        return refreshPeriodTime;
    }

    public void setRefreshPeriodTime(long refreshPeriodTime) {
        this.refreshPeriodTime = refreshPeriodTime;
    }

    public boolean isConfigureOnStartup() {
        return configureOnStartup;
    }

    public void setConfigureOnStartup(boolean configureOnStartup) {
        this.configureOnStartup = configureOnStartup;
    }

    public boolean isForceBrowserLocale() {
        return forceBrowserLocale;
    }

    public void setForceBrowserLocale(boolean forceBrowserLocale) {
        this.forceBrowserLocale = forceBrowserLocale;
    }

    public Locale getDefaultLocale() {
        return defaultLocale;
    }

    public void setDefaultLocale(Locale defaultLocale) {
        this.defaultLocale = defaultLocale;
    }

    public Map<String, String> getAlternativeLocales() {
        return alternativeLocales;
    }

    public void setAlternativeLocales(Map<String, String> alternativeLocales) {
        this.alternativeLocales = alternativeLocales;
    }
}
