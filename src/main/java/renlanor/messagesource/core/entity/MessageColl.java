/*
 * Holds the identifying fields of a message lookup: language, key, menu, module and element, plus
 * a tenant id. Instances are filled by setters or from a map, and getKey joins the lookup fields
 * into one colon-separated string.
 */
package renlanor.messagesource.core.entity;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.LocaleUtils;

import velmetec.spring.jpa.persist.data.SessionData;
import velmetec.spring.jpa.persist.data.SpringSessionData;

public class MessageColl {

    private String tenId;
    private Locale multlangCcd;
    private String multlangKey;
    private String menuCd;
    private String modlNm;
    private String elemtNm;
    private Date multlangModDttm;

    /**
     * Shared by all instances; it supplies the tenant when none was set.
     */
    protected static final SessionData sessionData = new SpringSessionData();

    public MessageColl() {

    }

    public MessageColl(Map theMap) {
        this.fromMap(theMap);
    }

    /**
     * Falls back to the current session's tenant while no tenant id has been set, so the result
     * can differ between sessions for the same object.
     */
    public String getTenId() {
        if (this.tenId == null) {
            return sessionData.getSessionTenant();
        }
        return this.tenId;
    }

    public void setTenId(String tenId) {
        this.tenId = tenId;
    }

    public Locale getMultlangCcd() {
        return multlangCcd;
    }

    public void setMultlangCcd(Locale multlangCcd) {
        this.multlangCcd = multlangCcd;
    }

    public String getMultlangKey() {
        return multlangKey;
    }

    public void setMultlangKey(String multlangKey) {
        this.multlangKey = multlangKey;
    }

    public String getMenuCd() {
        return menuCd;
    }

    public void setMenuCd(String menuCd) {
        this.menuCd = menuCd;
    }

    public String getModlNm() {
        return modlNm;
    }

    public void setModlNm(String modlNm) {
        this.modlNm = modlNm;
    }

    public String getElemtNm() {
        return elemtNm;
    }

    public void setElemtNm(String elemtNm) {
        this.elemtNm = elemtNm;
    }

    /**
     * Reads camelCase keys and leaves the tenant id untouched, so getTenId keeps its session
     * fallback unless the id is set separately. A missing language entry leaves the locale null.
     */
    public MessageColl fromMap(Map theMap) {
        this.multlangCcd = LocaleUtils.toLocale((String) theMap.get("multlangCcd"));
        this.multlangKey = (String) theMap.get("multlangKey");
        this.menuCd = (String) theMap.get("menuCd");
        this.modlNm = (String) theMap.get("modlNm");
        this.elemtNm = (String) theMap.get("elemtNm");
        return this;
    }

    /**
     * Null fields print as "null": locale en_US, key save, menu M1, with module and element unset,
     * gives "en_US:save:M1:null:null".
     */
    public String getKey() {
        return this.multlangCcd + ":" +
                this.multlangKey + ":" +
                this.menuCd + ":" +
                this.modlNm + ":" +
                this.elemtNm;
    }
}
