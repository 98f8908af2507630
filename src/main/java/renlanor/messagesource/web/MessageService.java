package renlanor.messagesource.web;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import renlanor.messagesource.core.entity.Messages;

public abstract interface MessageService {
	public abstract Collection<Locale> getAvailableLocales();

	public abstract Messages getByMultlangCcd(Locale multlangCcd);

	public abstract Messages getByKeys(Locale multlangCcd, Collection<String> keys);

	public abstract Messages getByMultlangModDttm(Locale multlangCcd, Date multlangModDttm, String lastTenant);

	public abstract void refreshByMultlangModDttm();

	public abstract void refreshByMultlangModDttm(String tenId, Locale multlangCcd);

	public abstract void refreshAll();

	public abstract void updateI18nKeys(List<Map> updateList);
}
