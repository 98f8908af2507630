/*
 * Implements the service by delegating locale settings to the Preference bean, and reads,
 * refreshes and key updates to ManagedMessageSource. Only key lookups add behaviour of their own:
 * any exception is logged and replaced with a fallback result built from the requested keys.
 */
package renlanor.messagesource.web;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import renlanor.messagesource.core.Preference;
import renlanor.messagesource.core.context.support.ManagedMessageSource;
import renlanor.messagesource.core.entity.Messages;
import renlanor.messagesource.core.entity.TenantMessages;

@Service
public class MessageServiceImpl implements MessageService {
	@Autowired
	private Preference preference;
	@Autowired
	private ManagedMessageSource managedMessageSource;

	static final Logger LOG = LoggerFactory.getLogger(MessageServiceImpl.class);

	public Collection<Locale> getAvailableLocales() {
		return this.preference.getAvailableLocales();
	}

	public Messages getByMultlangCcd(Locale multlangCcd) {
		return this.managedMessageSource.getByLocale(multlangCcd);
	}

	public Messages getByKeys(Locale multlangCcd, Collection<String> keys) {
		Messages messages = null;
		try {
			messages = this.managedMessageSource.getByKeys(multlangCcd, keys);
		} catch (Exception e) {
			LOG.warn("Messages under keys " + keys + " for locale '" + multlangCcd + "' could not be resolved: " + e);
			// A failing lookup still returns a Messages object to the caller instead of throwing.
			messages = handleGetByKeysException(multlangCcd, keys);
		}
		return messages;
	}

	public Messages getByMultlangModDttm(Locale multlangCcd, Date multlangModDttm, String lastTenant) {
		return this.managedMessageSource.getByMultlangModDttm(multlangCcd, multlangModDttm, lastTenant);
	}

	public void refreshByMultlangModDttm() {
		// The flag is false here and true in refreshAll; that flag is the only difference between
		// the two calls.
		this.managedMessageSource.refresh(false);
	}

	public void refreshByMultlangModDttm(String tenId, Locale multlangCcd) {
		// Same refresh mode as above, limited to one tenant id and locale.
		this.managedMessageSource.refresh(false, tenId, multlangCcd);
	}

	public void refreshAll() {
		this.managedMessageSource.refresh(true);
	}
	
	public void updateI18nKeys(List<Map> updateList){
		managedMessageSource.updateI18nKeys(updateList);
	}

	private Messages handleGetByKeysException(Locale multlangCcd, Collection<String> keys) {
		// An empty TenantMessages is returned as-is when caching on not-found is off.
		Messages messages = new TenantMessages();
		// When on, each key is added under "label" with the key itself as both remaining
		// arguments, e.g. keys [a.b] add ("label", "a.b", "a.b").
		if (this.preference.isCacheableOnMessageNotFound()) {
			for (String key : keys) {
				LOG.warn("No message found under key '" + key + "' for locale '" + multlangCcd + "'.");
				messages.add("label", key, key);
			}
		}
		return messages;
	}
}
