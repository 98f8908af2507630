/*
 * Composite key for collected multilingual entries: tenant id, locale and message key, optionally
 * narrowed by menu code, module name and element name. The empty constructor leaves every field
 * null, and the three-argument form leaves the last three null.
 */
package velmetec.messagesource.persist.jpa.core.domain.entity.key;

import java.util.Locale;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

public class MultLangColl_PK extends BaseKey {
	private static final long serialVersionUID = 479714080683969051L;

	private String tenId;
    private Locale multlangCcd;
    private String multlangKey;
    private String menuCd;
    private String modlNm;
    private String elemtNm;

    public MultLangColl_PK(){
    }

    public MultLangColl_PK(String tenId, Locale multlangCcd, String multlangKey)
    {
    	this.tenId = tenId;
        this.multlangCcd = multlangCcd;
        this.multlangKey = multlangKey;
    }
   
    public MultLangColl_PK(String tenId, Locale multlangCcd, String multlangKey, String menuCd, String modlNm, String elemtNm)
    {
    	this.tenId = tenId;
        this.multlangCcd = multlangCcd;
        this.multlangKey = multlangKey;
        this.menuCd = menuCd;
        this.modlNm = modlNm;
        this.elemtNm = elemtNm;
    }
}
