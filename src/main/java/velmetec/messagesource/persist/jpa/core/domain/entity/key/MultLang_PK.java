/*
 * Composite key of the MultLang entity handled by MessageRepository: tenant id, locale, message
 * key and type. The empty constructor leaves all four fields null.
 */
package velmetec.messagesource.persist.jpa.core.domain.entity.key;

import java.util.Locale;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

public class MultLang_PK extends BaseKey {
	private static final long serialVersionUID = 479714080683969051L;
	private String tenId;
    private Locale multlangCcd;
    private String multlangKey;
    private String multlangTyp;
   
    public MultLang_PK(){
    }

    public MultLang_PK(String tenId, Locale multlangCcd, String multlangKey, String multlangTyp)
    {
    	this.tenId = tenId;
        this.multlangCcd = multlangCcd;
        this.multlangKey = multlangKey;
        this.multlangTyp = multlangTyp;
    }
}
