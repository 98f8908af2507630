/*
 * Declares the message operations the web layer uses: listing available locales, and reading
 * messages for a locale, by keys or by change time. It also covers refreshing cached messages by
 * change time or in full, and updating keys.
 */
package renlanor.messagesource.web;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import renlanor.messagesource.core.entity.Messages;

public interface MessageService {
	public Collection<Locale> getAvailableLocales();

	public Messages getByMultlangCcd(Locale multlangCcd);

	public Messages getByKeys(Locale multlangCcd, Collection<String> keys);

	public Messages getByMultlangModDttm(Locale multlangCcd, Date multlangModDttm, String lastTenant);

	public void refreshByMultlangModDttm();

	public void refreshByMultlangModDttm(String tenId, Locale multlangCcd);

	public void refreshAll();

	public void updateI18nKeys(List<Map> updateList);
}
