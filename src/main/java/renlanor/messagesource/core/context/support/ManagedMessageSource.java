package renlanor.messagesource.core.context.support;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import renlanor.messagesource.core.entity.Messages;

/**
 * 자동으로 refresh 할 수 있는 {@link MessageSource} 를 정의합니다.
 * 
 */
public interface ManagedMessageSource {
    /**
     * 특정 LOCALE에 해당하는 메시지목록을 조회합니다.
     * @param multlangCcd
     * @return
     */
    public Messages getByLocale(Locale multlangCcd);

    /**
     * 주어진 다국어 키 목록에 대한 메시지를 반환합니다.
     * 
     * @param keys
     * @param locale
     * @return Messages
     */
    public Messages getByKeys(Locale locale, Collection<String> keys);

    /**
     * A lastTenant different from the current tenant makes the result the full message list rather
     * than only the changes.
     */
    public Messages getByMultlangModDttm(Locale multlangCcd, Date multlangModDttm, String lastTenant);

    public void refresh();

    /**
     * True reloads every cached message instead of only those changed since the last update.
     */
    public void refresh(boolean forceCreate);

    public void refresh(boolean forceCreate, String tenId, Locale locale);

    public void updateI18nKeys(List<Map> updateList);
}
