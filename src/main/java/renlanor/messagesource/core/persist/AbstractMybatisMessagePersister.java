/*
 * Implements message storage on a MyBatis SqlSession, running each read and write as a mapped
 * statement with a Message object as its parameter. The statement id is the namespace prefix plus
 * a fixed name. Shorter overloads fill in a null tenant and the type "label", then pass the call
 * to the four-argument get or to the tenant-aware loaders. Subclasses supply that get and the
 * generateParam builders that shape every query parameter. Loaders returning maps index results by
 * message key, and the class-level @Transactional makes each public call, including the list
 * loops, one transaction when invoked through the Spring proxy.
 */
package renlanor.messagesource.core.persist;

import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

import renlanor.messagesource.core.entity.Message;
import renlanor.messagesource.core.entity.SimpleMessage;

@Transactional
public abstract class AbstractMybatisMessagePersister implements MessagePersister {

	@Autowired
	protected SqlSession sqlSession;

	/**
	 * Prefix for every mapped statement id, e.g. "messagesource." + "get" names the statement
	 * "messagesource.get", so the mapper definitions must use this namespace.
	 */
	protected final String namespace = "messagesource.";

	@Override
	public boolean exists(Locale multlangCcd, String multlangKey) {
		return this.exists(null, multlangCcd, multlangKey);
	}

	@Override
	public boolean exists(Locale multlangCcd, String multlangKey, String multlangTyp) {
		return this.get(null, multlangCcd, multlangKey, multlangTyp) != null;
	}

	@Override
	public boolean exists(String tenId, Locale multlangCcd, String multlangKey) {
		// A tenant-specific existence check still looks only at messages of type "label".
		return this.get(tenId, multlangCcd, multlangKey, "label") != null;
	}
	
	@Override
	public boolean existsByMessageNotFound(Locale locale, String key) {
		// Uses a separate statement for keys recorded as not found; generateParam(null, locale,
		// key) resolves to the tenant, locale and key overload.
		Message result = sqlSession.selectOne(namespace + "getByMessageNotFound", generateParam(null, locale, key));
		return result != null;
	}

	@Override
	public void create(Message message) {
		sqlSession.insert(namespace + "create", message);
	}

	@Override
	public void createByMessageNotFound(Message message) {
		sqlSession.insert(namespace + "createByMessageNotFound", message);
	}

	@Override
	public void createList(Collection<Message> messages) {
		// Inserts one at a time; because of the class-level transaction, a failure partway through
		// rolls back the earlier inserts when called through the proxy.
		for (Message message : messages) {
			create(message);
		}
	}

	@Override
	public void update(Message message) {
		// Stamps the current time on the caller's own object before writing, so both the stored
		// row and the passed Message carry it; getByMultlangModDttm filters by this field.
		message.setMultlangModDttm(new Date());
		sqlSession.update(namespace + "update", message);
	}

	@Override
	public void updateList(Collection<Message> messages) {
		for (Message message : messages) {
			update(message);
		}
	}

	@Override
	public void delete(Message message) {
		sqlSession.delete(namespace + "delete", message);
	}

	@Override
	public void deleteList(Collection<Message> messages) {
		for (Message message : messages) {
			this.delete(message);
		}
	}

	@Override
	public Message get(Locale multlangCcd, String multlangKey) {
		return this.get(null, multlangCcd, multlangKey, "label");
	}
	
	@Override
	public Message get(String tenant, Locale multlangCcd, String key) {
		return this.get(tenant, multlangCcd, key, "label");
	}

	@Override
	public Map<String, Message> getByMultlangCcd(Locale multlangCcd) {
		return this.getByMultlangCcd(null, multlangCcd);
	}
	
	@Override
	public Map<String, Message> getByMultlangCcd(String tenant, Locale multlangCcd) {
		
		Message param = this.generateParam(tenant, multlangCcd);

		Map<String, Message> messages = Maps.newHashMap();

		List<Message> result = sqlSession.selectList(namespace + "getByLocale", param);
		for (Message message : result) {
			// rows sharing a key are merged into the first message
			if (messages.containsKey(message.getMultlangKey())) {
				Message existMessage = messages.get(message.getMultlangKey());
				((SimpleMessage) existMessage).addComplexTypeData(message);
				messages.put(message.getMultlangKey(), existMessage);
			} else {
				messages.put(message.getMultlangKey(), message);
			}
		}
		return messages;
	}

	@Override
	public Map<String, Message> getByMultlangModDttm(Locale multlangCcd, Date multlangModDttm) {
		return this.getByMultlangModDttm(null, multlangCcd, multlangModDttm);
	}
	
	@Override
	public Map<String, Message> getByMultlangModDttm(String tenId, Locale multlangCcd, Date multlangModDttm) {
		// The parameter carries tenant, locale and the cutoff time for the getByLastUpdated
		// statement.
		Message param = generateParam(tenId, multlangCcd, multlangModDttm);

		Map<String, Message> messages = Maps.newHashMap();

		List<Message> result = sqlSession.selectList(namespace + "getByLastUpdated", param);
		for (Message message : result) {
			// rows sharing a key are merged into the first message, as in the full load
			if (messages.containsKey(message.getMultlangKey())) {
				((SimpleMessage) messages.get(message.getMultlangKey())).addComplexTypeData(message);
			} else {
				messages.put(message.getMultlangKey(), message);
			}
		}
		return messages;
	}

	@Override
	public Map<String, Message> getByBundleName(Locale multlangCcd, String multlangKey) {
		return this.getByBundleName(null, multlangCcd, multlangKey);
	}
	
	@Override
	public Map<String, Message> getByBundleName(String tenId, Locale multlangCcd, String multlangKey) {
		// The bundle name travels in the key field of the parameter, and the simple builder also
		// sets the type to "label".
		Message param = generateParam(tenId, multlangCcd, multlangKey);

		Map<String, Message> messages = Maps.newHashMap();

		List<Message> result = sqlSession.selectList(namespace + "getByBundleName", param);
		// For example, with no locale, key greeting in en_US maps to "en_US:greeting"; with a
		// locale given it maps to "greeting", and a later row with the same key replaces the
		// earlier one.
		for (Message message : result) {
			// with no locale, every locale's messages: their keys repeat, so the locale is part of the map key
			messages.put(multlangCcd == null ? message.getMultlangCcd() + ":" + message.getMultlangKey() : message.getMultlangKey(), message);
		}
		return messages;
	}

	@Override
	public int getCountByBundleName(String multlangKey) {
		Message param = generateParam();
		param.setMultlangKey(multlangKey);
		// The statement's result is unboxed to int, so it must return a row.
		return sqlSession.selectOne(namespace + "getCountByBundleName", param);
	}

	/**
	 * Builders left to subclasses; every query above depends on how they fill the parameter
	 * object.
	 */
	@Override
	public abstract Message generate(Locale multlangCcd, String multlangKey);

	@Override
	public abstract Message generateParam(Locale multlangCcd, String multlangKey);


	@Override
	public abstract Message generateParam(Locale multlangCcd);
	@Override
	public abstract Message generateParam();
	@Override
	public abstract Message generateParam(Locale multlangCcd, Date multlangModDttm);
}
