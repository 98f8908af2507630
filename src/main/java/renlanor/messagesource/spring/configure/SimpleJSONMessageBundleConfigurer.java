/*
 * Loads message bundles from JSON resources into the message store when configure is called. Each
 * resource is read as a map holding a bundle name, overwrite and reconfigure flags, and a messages
 * object that maps locale strings to key-to-text maps. Reconfigure first deletes the bundle in
 * every locale; overwrite then creates missing keys and updates changed texts, while the default
 * mode only adds keys not yet stored. Only locales listed among the Preference's available locales
 * are written, and any failure stops the run with an IllegalStateException.
 */
package renlanor.messagesource.spring.configure;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.LocaleUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;

import renlanor.messagesource.core.Preference;
import renlanor.messagesource.core.configure.MessageBundleConfigurer;
import renlanor.messagesource.core.entity.Message;
import renlanor.messagesource.core.entity.SimpleMessage;
import renlanor.messagesource.core.persist.MessagePersister;

public class SimpleJSONMessageBundleConfigurer implements MessageBundleConfigurer {

	@Autowired
	Preference preference;
	@Autowired
	private MessagePersister messagePersister;

	private Resource[] resourceLocations;

	/**
	 * When true, the default mode skips a bundle whose stored count is at least the file's entry
	 * count.
	 */
	private boolean simpleCompare = true;
	private ObjectMapper mapper = new ObjectMapper();

	private String bundleNameProperty = "bundleName";
	private String messageProperty = "messages";
	private String overwriteProperty = "overwrite";
	private String reconfigureProperty = "reconfigure";

	@Override
	public void configure() {
		try {

			// resourceLocations must be set through its setter before configure runs, or this loop
			// fails on null and is reported as an IllegalStateException.
			for (Resource resource : resourceLocations) {

				Map<String, Object> jsonMessages = mapper.readValue(resource.getInputStream(), Map.class);

				String bundleName = (String) jsonMessages.get(bundleNameProperty);
				// Unboxing casts: a missing or non-boolean flag throws, which the catch turns into
				// IllegalStateException.
				boolean overwrite = (boolean) jsonMessages.get(overwriteProperty);
				boolean reconfigure = (boolean) jsonMessages.get(reconfigureProperty);

				// Deleting first means the branches below find nothing stored for the bundle and
				// create every listed entry.
				if (reconfigure) {
					deleteMessageBundle(bundleName);
				}

				Map<String, Map<String, String>> messageBundle = (Map<String, Map<String, String>>) jsonMessages
						.get(messageProperty);

				if (overwrite) {
					overwriteMessageBundle(bundleName, messageBundle);
				} else {
					configureMessageBundle(bundleName, messageBundle);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Message bundles could not be configured", e);
		}
	}

	protected void deleteMessageBundle(String bundleName) {
		// A null locale asks for the bundle in all locales; the persister then keys the map as
		// locale:key, so entries of different locales do not replace each other before deletion.
		Map<String, Message> messages = messagePersister.getByBundleName(null, bundleName);

		if (messages != null) {
			messagePersister.deleteList(messages.values());
		}
	}

	protected void overwriteMessageBundle(String bundleName, Map<String, Map<String, String>> messageBundle) {

		List<Message> creates = Lists.newArrayList();
		List<Message> updates = Lists.newArrayList();
		for (Entry<String, Map<String, String>> entry : messageBundle.entrySet()) {

			// Keys such as "en_US" become Locales; a malformed key makes LocaleUtils throw
			// IllegalArgumentException.
			Locale multlangCcd = LocaleUtils.toLocale(entry.getKey());

			for (Locale configLocale : preference.getAvailableLocales()) {

				// Locales are matched by their string form; a locale in the file but not in the
				// preference list is ignored.
				if (multlangCcd.toString().equals(configLocale.toString())) {

					Map<String, String> messages = entry.getValue();

					Map<String, Message> registered = messagePersister.getByBundleName(multlangCcd, bundleName);

					for (Entry<String, String> message : messages.entrySet()) {

						String key = message.getKey();
						String value = message.getValue();

						if (registered.containsKey(key)) {

							Message registeredMessage = registered.get(key);

							// Only changed text produces an update, and keys stored but absent
							// from the file are left alone; a stored message with null text throws
							// here.
							if (!registeredMessage.getMultlangTranslCont().equals(value)) {

								updates.add(generateMessage(multlangCcd, key, value));
							}
						} else {
							creates.add(generateMessage(multlangCcd, key, value));
						}
					}
				}
			}
		}

		// Creates run before updates, both after every locale has been examined.
		messagePersister.createList(creates);
		messagePersister.updateList(updates);
	}

	protected void configureMessageBundle(String bundleName, Map<String, Map<String, String>> messageBundle) {

		if (simpleCompare) {

			// For example, en_US with 3 keys and ko_KR with 3 gives size 6; a stored count of 6 or
			// more returns early, while 5 continues. The sum includes locales later skipped, and
			// equal counts stop even when the keys differ.
			int registeredCount = messagePersister.getCountByBundleName(bundleName);

			int size = 0;
			for (Map<String, String> bundle : messageBundle.values()) {
				size += bundle.size();
			}

			// nothing new to register when the stored count already covers the bundle
			if (size <= registeredCount) {
				return;
			}
		}

		List<Message> creates = Lists.newArrayList();

		for (Entry<String, Map<String, String>> entry : messageBundle.entrySet()) {

			Locale multlangCcd = LocaleUtils.toLocale(entry.getKey());

			for (Locale configLocale : preference.getAvailableLocales()) {

				if (multlangCcd.toString().equals(configLocale.toString())) {

					Map<String, Message> registered = messagePersister.getByBundleName(multlangCcd, bundleName);

					// An empty store takes every entry; otherwise only keys missing for this
					// locale are added, and existing texts are never changed in this mode.
					if (registered.size() == 0) {
						Map<String, String> messages = entry.getValue();
						for (Entry<String, String> message : messages.entrySet()) {
							creates.add(generateMessage(multlangCcd, message.getKey(), message.getValue()));
						}
					} else {
						Map<String, String> messages = entry.getValue();

						for (Entry<String, String> message : messages.entrySet()) {
							if (!registered.containsKey(message.getKey())) {
								creates.add(generateMessage(multlangCcd, message.getKey(), message.getValue()));
							}
						}
					}
				}
			}
		}

		messagePersister.createList(creates);
	}

	/**
	 * Sets only the key; the other fields keep their SimpleMessage defaults.
	 */
	protected Message generateMessage(String multlangKey) {

		Message message = new SimpleMessage();

		message.setMultlangKey(multlangKey);

		return message;
	}

	/**
	 * Messages from files are typed "component", unlike the "label" default used by the
	 * persister's lookups.
	 */
	protected Message generateMessage(Locale multlangCcd, String multlangKey, String multlangTranslCont) {
		Message message = new SimpleMessage();

		message.setMultlangKey(multlangKey);
		message.setMultlangTranslCont(multlangTranslCont);

		message.setMultlangModDttm(new Date());
		message.setMultlangCcd(multlangCcd);
		message.setMultlangTyp("component");

		return message;
	}

	public void setResourceLocations(Resource[] resourceLocations) {
		this.resourceLocations = resourceLocations;
	}

	public void setSimpleCompare(boolean simpleCompare) {
		this.simpleCompare = simpleCompare;
	}
}
