/*
 * Builds SimpleMessage objects, both as MyBatis parameters and as new records, for the abstract
 * persister, and supplies the single-message lookup and i18n key registration. Each builder starts
 * from generateParam(tenant), which sets only the tenant, and overloads without a tenant pass
 * null. The locale-and-key builders default the type to "label".
 */
package renlanor.messagesource.core.persist;

import java.util.Date;
import java.util.Locale;

import org.springframework.transaction.annotation.Transactional;

import renlanor.messagesource.core.entity.Message;
import renlanor.messagesource.core.entity.MessageColl;
import renlanor.messagesource.core.entity.SimpleMessage;

@Transactional
public class SimpleMybatisMessagePersister extends AbstractMybatisMessagePersister {

	@Override
	public Message generate(Locale multlangCcd, String multlangKey) {
		return generate(null, multlangCcd, multlangKey);
	}
	
	/**
	 * A new message shows its key as its translation until real text is stored, and carries the
	 * current time as its modification date; the type is not set here.
	 */
	@Override
	public Message generate(String tenant, Locale multlangCcd, String multlangKey) {

		Message message = generateParam(tenant);

		message.setMultlangKey(multlangKey);
		message.setMultlangTranslCont(multlangKey);
		message.setMultlangCcd(multlangCcd);
		message.setMultlangModDttm(new Date());

		return message;
	}

	@Override
	public Message generateParam() {
		return new SimpleMessage();
	}
	
	@Override
	public Message generateParam(String tenant) {
		Message message = new SimpleMessage();
		message.setTenId(tenant);
		
		return message;
	}

	@Override
	public Message generateParam(Locale multlangCcd, String multlangKey) {
		return generateParam(null, multlangCcd, multlangKey);
	}

	@Override
	public Message generateParam(String tenant, Locale multlangCcd, String multlangKey) {
		// Defaulting to "label" here is what makes exists, get and getByBundleName without a type
		// look only at label messages.
		return generateParam(tenant, multlangCcd, multlangKey, "label");
	}
	
	@Override
	public Message generateParam(String tenant, Locale multlangCcd, String multlangKey, String multlangTyp) {
		Message message = generateParam(tenant);
		
		message.setMultlangCcd(multlangCcd);
		message.setMultlangKey(multlangKey);
		message.setMultlangTyp(multlangTyp);
		
		return message;
	}
	
	@Override
	public Message generateParam(Locale multlangCcd) {
		return generateParam(null, multlangCcd);
	}
	
	@Override
	public Message generateParam(String tenant, Locale multlangCcd) {

		Message message = generateParam(tenant);

		message.setMultlangCcd(multlangCcd);
		return message;
	}

	@Override
	public Message generateParam(Locale multlangCcd, Date multlangModDttm) {
		return generateParam(null, multlangCcd, multlangModDttm);
	}
	
	@Override
	public Message generateParam(String tenant, Locale multlangCcd, Date multlangModDttm) {

		Message message = generateParam(tenant);

		message.setMultlangCcd(multlangCcd);
		message.setMultlangModDttm(multlangModDttm);
		return message;
	}

	@Override
	public void updateI18nKeys(MessageColl messageColl) {

		// Inserts only when the existence statement finds no row, so repeated calls with the same
		// collection add a single record.
		if(!existByUpdateI18nKeys(messageColl)){
			sqlSession.insert(namespace+"createByUpdateI18nKeys", messageColl);
		}
	}
	
	protected boolean existByUpdateI18nKeys(MessageColl messageColl){
		MessageColl result = sqlSession.selectOne(namespace + "existByUpdateI18nKeys", messageColl);
		return result!=null;
	}

	@Override
	public Message get(String tenant, Locale multlangCcd, String multlangKey, String multlangTyp) {
		// The parameter holds tenant, locale, key and type; selectOne allows at most one matching
		// row, as MyBatis throws when the statement returns several.
		Message param = generateParam(tenant, multlangCcd, multlangKey, multlangTyp);
		return sqlSession.selectOne(namespace + "get", param);
	}

}
