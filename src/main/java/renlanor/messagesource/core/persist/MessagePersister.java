/*
 * Declares the storage contract for localized messages identified by locale, key, optional tenant
 * and type. It covers existence checks, single and batch writes, single lookups, and map-returning
 * loaders by locale, change time or bundle. In the shown implementations, overloads without a
 * tenant act as the tenant-aware ones with a null tenant. The generate methods build a new message
 * to store, while the generateParam methods build partly filled Message objects used as query
 * filters.
 */
package renlanor.messagesource.core.persist;

import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import renlanor.messagesource.core.entity.Message;
import renlanor.messagesource.core.entity.MessageColl;

public interface MessagePersister {

	boolean exists(Locale multlangCcd, String multlangKey);

	boolean exists(Locale multlangCcd, String multlangKey, String multlangTyp);

	boolean existsByMessageNotFound(Locale locale, String key);
	
	boolean exists(String tenId, Locale multlangCcd, String multlangKey);

	void create(Message message);

	void createByMessageNotFound(Message message);

	void createList(Collection<Message> messages);

	void update(Message message);

	void updateList(Collection<Message> messages);

	/**
	 * Records a collection of i18n keys; the MyBatis implementation inserts it only when no
	 * matching record exists.
	 */
	void updateI18nKeys(MessageColl messageColl);

	void delete(Message message);

	void deleteList(Collection<Message> messages);

	Message get(Locale multlangCcd, String multlangKey);

	Message get(String tenant, Locale multlangCcd, String key);

	/**
	 * The full lookup that the shorter get and exists overloads reach in the shown
	 * implementations.
	 */
	Message get(String tenat, Locale multlangCcd, String multlangKey, String multlangTyp);
	
	Map<String, Message> getByMultlangCcd(Locale multlangCcd);
	
	Map<String, Message> getByMultlangCcd(String tenant, Locale multlangCcd);

	Map<String, Message> getByMultlangModDttm(Locale multlangCcd, Date multlangModDttm);
	
	Map<String, Message> getByMultlangModDttm(String tenId, Locale multlangCcd, Date multlangModDttm);

	Map<String, Message> getByBundleName(Locale multlangCcd, String multlangKey);
	
	Map<String, Message> getByBundleName(String tenId, Locale multlangCcd, String multlangKey);

	Message generate(Locale multlangCcd, String multlangKey);

	Message generate(String tenant, Locale multlangCcd, String multlangKey);
	
	Message generateParam(Locale multlangCcd, String multlangKey);

	Message generateParam(String tenant, Locale multlangCcd, String multlangKey);
	
	Message generateParam(String tenant, Locale multlangCcd, String multlangKey, String multlangTyp);
	
	Message generateParam(Locale multlangCcd);
	
	Message generateParam(String tenant, Locale multlangCcd);
	
	Message generateParam(Locale multlangCcd, Date multlangModDttm);
	
	Message generateParam(String tenant, Locale multlangCcd, Date multlangModDttm);

	Message generateParam();
	
	Message generateParam(String tenant);

	/**
	 * Counts the stored messages of one bundle; the JSON configurer compares this with the number
	 * of entries in a file.
	 */
	int getCountByBundleName(String multlangKey);
}
