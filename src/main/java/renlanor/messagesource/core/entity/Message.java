/*
 * Defines the read-write contract for one translated message entry: a key, its translated text, an
 * optional abbreviation with a use flag, a language held as a Locale, a type, a modification date
 * and a tenant id.
 */
package renlanor.messagesource.core.entity;

import java.util.Date;
import java.util.Locale;

public interface Message {
    
    void setMultlangKey(String multlangKey);
    String getMultlangKey();
    
    void setMultlangTranslCont(String multlangTranslCont);
    String getMultlangTranslCont();
    
    void setMultlangTranslContAbbr(String multlangTranslContAbbr);
    String getMultlangTranslContAbbr();
    
    void setMultlangAbbrUseYn(String multlangAbbrUseYn);
    String getMultlangAbbrUseYn();
    
    void setMultlangCcd(Locale multlangCcd);
    Locale getMultlangCcd();
    
    void setMultlangTyp(String multlangTyp);
    String getMultlangTyp();

    void setMultlangModDttm(Date multlangModDttm);
    Date getMultlangModDttm();
    
    void setTenId(String tenantId);
    String getTenId();
}
