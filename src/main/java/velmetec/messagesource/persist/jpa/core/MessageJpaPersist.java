/*
 * Reads and writes translated messages through JPA, mapping MultLang rows to Message objects and
 * back. Each lookup first builds a parameter Message with a generateParam overload, replacing a
 * missing tenant with the session tenant. It then queries MessageRepository by tenant, locale and
 * key, defaulting the type to "label" when none is given. Bulk loads return maps keyed by message
 * key. Writes convert a Message to an entity and fill an empty tenant from the session. A second
 * table, MultLangColl through MessageCollRepository, keeps key records carrying menu, module and
 * element names.
 */
package velmetec.messagesource.persist.jpa.core;

import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.persistence.EntityNotFoundException;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import renlanor.messagesource.core.entity.Message;
import renlanor.messagesource.core.entity.MessageColl;
import renlanor.messagesource.core.entity.SimpleMessage;
import renlanor.messagesource.core.persist.MessagePersister;

import velmetec.config.MessagesourceJpaConfiguration;
import velmetec.messagesource.persist.jpa.core.domain.entity.MultLang;
import velmetec.messagesource.persist.jpa.core.domain.entity.MultLangColl;
import velmetec.messagesource.persist.jpa.core.domain.entity.key.MultLang_PK;
import velmetec.messagesource.persist.jpa.spring.repository.MessageCollRepository;
import velmetec.messagesource.persist.jpa.spring.repository.MessageRepository;
import velmetec.spring.jpa.persist.RenlanorPersist;

@Transactional
@Repository(MessagesourceJpaConfiguration.JPA_PERSIST_NAME)
@DependsOn({MessagesourceJpaConfiguration.ENTITY_MANAGER_FACTORY_NAME, MessagesourceJpaConfiguration.JPA_QUERY_FACTORY_NAME})
public class MessageJpaPersist extends RenlanorPersist implements MessagePersister {
    
    Logger LOGGER = LoggerFactory.getLogger(getClass());
    
    @Autowired
    MessageRepository messageRepository;
    
    @Autowired
    MessageCollRepository messageCollRepository;
    
    @Override
    public Message get(Locale multlangCcd, String multlangKey) {
        // A null tenant makes generateParam fall back to the session tenant.
        return get(null, multlangCcd, multlangKey, "label");
    }
    
    @Override
    public Message get(String tenant, Locale multlangCcd, String key) {
        return get(tenant, multlangCcd, key, "label");
    }
    
    @Override
    public Message get(String tenant, Locale multlangCcd, String multlangKey, String multlangTyp) {
        // generateParam already replaces a null tenant, so the check below handles an empty
        // string: tenant "" becomes the session tenant.
        Message param = generateParam(tenant, multlangCcd, multlangKey, multlangTyp);
        if(ObjectUtils.isEmpty(param.getTenId())) {
            param.setTenId(getSessionTenant());
        }
        // The four-part key covers tenant, locale, key and type. A missing row becomes null, and
        // convertEntityToMessage passes that null on, which the exists methods rely on.
        MultLang_PK id = new MultLang_PK(param.getTenId(), param.getMultlangCcd(), param.getMultlangKey(), param.getMultlangTyp());
        MultLang result = messageRepository.findById(id).orElse(null);
        return convertEntityToMessage(result, SimpleMessage.class);
    }
    
    @Override
    public Map<String, Message> getByMultlangCcd(Locale multlangCcd) {
        return getByMultlangCcd(null, multlangCcd);
    }
    
    @Override
    public Map<String, Message> getByMultlangCcd(String tenant, Locale multlangCcd) {
        Message param = generateParam(tenant, multlangCcd);
        if(ObjectUtils.isEmpty(param.getTenId())) {
            param.setTenId(getSessionTenant());
        }
        Map<String, Message> messages = Maps.newHashMap();
        List<MultLang> resultList = messageRepository.findAllByTenIdAndMultlangCcd(param.getTenId(), param.getMultlangCcd());
        for(MultLang entity : resultList) {
            // Rows with the same key but different types fold into whichever row the repository
            // returned first; later rows go in through addComplexTypeData.
            Message message = convertEntityToMessage(entity, SimpleMessage.class);
            // rows sharing a key are merged into the first message of that key
            if(messages.containsKey(message.getMultlangKey())) {
                Message existMessage = messages.get(message.getMultlangKey());
                ((SimpleMessage)existMessage).addComplexTypeData(message);
                messages.put(message.getMultlangKey(), existMessage);
            } else {
                messages.put(message.getMultlangKey(), message);
            }
        }
        return messages;
    }

    @Override
    public Map<String, Message> getByMultlangModDttm(Locale multlangCcd, Date multlangModDttm) {
        return getByMultlangModDttm(null, multlangCcd, multlangModDttm);
    }

    @Override
    public Map<String, Message> getByMultlangModDttm(String tenant, Locale multlangCcd, Date multlangModDttm) {
        Message param = generateParam(tenant, multlangCcd, multlangModDttm);
        if(ObjectUtils.isEmpty(param.getTenId())) {
            param.setTenId(getSessionTenant());
        }
        Map<String, Message> messages = Maps.newHashMap();
        // The date test is inclusive, so rows changed exactly at multlangModDttm are returned
        // again on the next call with that same time.
        List<MultLang> resultList = messageRepository.findAllByTenIdAndMultlangCcdAndMultlangModDttmGreaterThanEqual(param.getTenId(), param.getMultlangCcd(), param.getMultlangModDttm());
        for(MultLang entity : resultList) {
            Message message = convertEntityToMessage(entity, SimpleMessage.class);
            // rows sharing a key are merged into the first message of that key, as in the full load
            if(messages.containsKey(message.getMultlangKey())) {
                ((SimpleMessage)messages.get(message.getMultlangKey())).addComplexTypeData(message);
            } else {
                messages.put(message.getMultlangKey(), message);
            }
        }
        return messages;
    }
    
    @Override
    public Map<String, Message> getByBundleName(Locale multlangCcd, String multlangKey) {
        return getByBundleName(null, multlangCcd, multlangKey);
    }
    
    @Override
    public Map<String, Message> getByBundleName(String tenant, Locale multlangCcd, String multlangKey) {
        // The type defaults to "label" here, but neither bundle query filters by type.
        Message param = generateParam(tenant, multlangCcd, multlangKey);
        if(ObjectUtils.isEmpty(param.getTenId())) {
            param.setTenId(getSessionTenant());
        }
        Map<String, Message> messages = Maps.newHashMap();
        // a bundle's messages are those whose key starts with its name; with no locale, every locale's
        List<MultLang> resultList = multlangCcd == null
                ? messageRepository.findAllByTenIdAndMultlangKeyLike(param.getTenId(), param.getMultlangKey() + "%")
                : messageRepository.findAllByTenIdAndMultlangCcdAndMultlangKeyLike(param.getTenId(), param.getMultlangCcd(), param.getMultlangKey() + "%");
        for(MultLang entity : resultList) {
            Message message = convertEntityToMessage(entity, SimpleMessage.class);
            // With no locale, map keys carry the locale prefix: Locale.ENGLISH and "menu.title"
            // give "en:menu.title". Rows that share a map key, such as the same key in different
            // types, replace one another, and the last one returned wins.
            messages.put(multlangCcd == null ? message.getMultlangCcd() + ":" + message.getMultlangKey() : message.getMultlangKey(), message);
        }
        return messages;
    }
    
    @Override
    public int getCountByBundleName(String multlangKey) {
        // The no-argument overload sets no tenant, so the session tenant is always used here.
        Message param = generateParam();
        if(ObjectUtils.isEmpty(param.getTenId())) {
            param.setTenId(getSessionTenant());
        }
        param.setMultlangKey(multlangKey);
        // The count is returned as a Long and narrowed to int.
        return messageRepository.countByTenIdAndMultlangKeyLike(param.getTenId(), param.getMultlangKey()+"%").intValue();
    }

    @Override
    public void create(Message message) {
        // Converting fills an empty tenant on the caller's own message object, not on a copy.
        MultLang messagesource = convertMessageToEntity(message);
        messageRepository.save(messagesource);
    }

    @Override
    public void createList(Collection<Message> messageList) {
        for(Message message : messageList) {
            create(message);
        }
    }

    @Override
    public void update(Message message) {
        // Always looks under the session tenant, whatever tenant the message carries. A missing
        // row throws EntityNotFoundException.
        MultLang_PK id = new MultLang_PK(getSessionTenant(), message.getMultlangCcd(), message.getMultlangKey(), message.getMultlangTyp());
        MultLang messagesource = messageRepository.findById(id).orElseThrow(() -> new EntityNotFoundException());
        // No save follows. The change lands on the loaded entity and is written when the
        // surrounding transaction flushes.
        messagesource.update(message);
    }

    @Override
    public void updateList(Collection<Message> messageList) {
        // create missing entries, update existing ones
        for(Message message : messageList) {
            // This lookup uses the session tenant, while create uses the message's tenant when it
            // has one. An existing row is read once here and again inside update.
            MultLang messagesource = messageRepository.findById(new MultLang_PK(getSessionTenant(), message.getMultlangCcd(), message.getMultlangKey(), message.getMultlangTyp())).orElse(null);
            if(messagesource == null) {
                create(message);
            } else {
                update(message);
            }
        }
    }

    @Override
    public void delete(Message message) {
        MultLang messagesource = convertMessageToEntity(message);
        // Removal targets the entity built from the message's fields, with an empty tenant taken
        // from the session.
        messageRepository.delete(messagesource);
    }

    @Override
    public void deleteList(Collection<Message> messageList) {
        for(Message message : messageList) {
            delete(message);
        }
    }
    
    @Override
    public boolean exists(Locale multlangCcd, String multlangKey) {
        return exists(null, multlangCcd, multlangKey);
    }
    
    @Override
    public boolean exists(Locale multlangCcd, String key, String multlangTyp) {
        // get returns null only when no row matches, so null means the message does not exist.
        return get(null, multlangCcd, key, multlangTyp) != null;
    }

    @Override
    public boolean exists(String tenant, Locale multlangCcd, String multlangKey) {
        return get(tenant, multlangCcd, multlangKey, "label") != null;
    }
    
    @Override
    public Message generate(Locale multlangCcd, String multlangKey) {
        return generate(null, multlangCcd, multlangKey);
    }
    
    @Override
    public Message generate(String tenant, Locale multlangCcd, String multlangKey) {
        // A generated message uses its key as its text and gets the current time as its change
        // time. A null tenant stays null until a write fills it from the session.
        Message message = generateParam();
        message.setTenId(tenant);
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
        // Only null falls back to the session tenant. An empty string is kept, which is why
        // callers test again with isEmpty.
        if(tenant != null) {            
            message.setTenId(tenant);
        } else {
            message.setTenId(getSessionTenant());
        }
        return message;
    }
    
    @Override
    public Message generateParam(Locale multlangCcd, String multlangKey) {
        return generateParam(null, multlangCcd, multlangKey);
    }
    
    @Override
    public Message generateParam(String tenant, Locale multlangCcd, String multlangKey) {
        return generateParam(tenant, multlangCcd, multlangKey, "label");
    }

    @Override
    public Message generateParam(String tenant, Locale multlangCcd, String multlangKey, String multlangTyp) {
        Message message = generateParam(tenant);
        message.setMultlangKey(multlangKey);
        message.setMultlangCcd(multlangCcd);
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
    

    // The fields set after convertEntityToDto always end up holding the entity's values, because
    // they are written last. A null entity gives null.
    protected Message convertEntityToMessage(MultLang entity, Class clazz) {
        if(entity == null) {
            return null;
        }
        Message message = (Message) convertEntityToDto(entity, clazz);
        message.setMultlangKey(entity.getMultlangKey());
        message.setMultlangModDttm(entity.getMultlangModDttm());
        message.setTenId(entity.getTenId());
        message.setMultlangTyp(entity.getMultlangTyp());
        message.setMultlangTranslContAbbr(entity.getMultlangTranslContAbbr());
        message.setMultlangAbbrUseYn(entity.getMultlangAbbrUseYn());
        return message;
    }
    
    // Unlike convertEntityToMessage, only key, change time and tenant are copied explicitly here.
    protected Message convertEntityToMessageColl(MultLangColl entity, Class clazz) {
        if(entity == null) {
            return null;
        }
        Message message = (Message) convertEntityToDto(entity, clazz);
        message.setMultlangKey(entity.getMultlangKey());
        message.setMultlangModDttm(entity.getMultlangModDttm());
        message.setTenId(entity.getTenId());
        return message;
    }

    private MultLang convertMessageToEntity(Message message) {
        // Like convertMessageToEntity, this writes the session tenant into the caller's message
        // when it has none.
        if(ObjectUtils.isEmpty(message.getTenId())) {
            message.setTenId(getSessionTenant());
        }
        return new MultLang(message);
    }
    
    private MultLangColl convertMessageCollToEntity(Message message) {
        if(ObjectUtils.isEmpty(message.getTenId())) {
            message.setTenId(getSessionTenant());
        }
        return new MultLangColl(message);
    }

    @Override
    public boolean existsByMessageNotFound(Locale locale, String key) {
        // The "label" type set by this overload plays no part in the query below.
        Message param = generateParam(null, locale, key);
        if(ObjectUtils.isEmpty(param.getTenId())) {
            param.setTenId(getSessionTenant());
        }
        // a row whose MENU_CD, MODL_NM or ELEMT_NM is empty has no whole id and loads as null: count the rows
        return !messageCollRepository.findAllByTenIdAndMultlangCcdAndMultlangKey(param.getTenId(), param.getMultlangCcd(), param.getMultlangKey()).isEmpty();
    }
    
    @Override
    public void createByMessageNotFound(Message message) {
        MultLangColl messagesourceColl = convertMessageCollToEntity(message);
        // Saved directly, with no check for an existing row.
        messageCollRepository.save(messagesourceColl);
    }
    
    @Override
    public void updateI18nKeys(MessageColl message) {
        // Saves only when no row matches on all six fields, so a repeated call with the same
        // message adds nothing.
        if(!existByUpdateI18nKeys(message)) {
            messageCollRepository.save(new MultLangColl(message));
        }
    }

    protected boolean existByUpdateI18nKeys(MessageColl message) {
        // The check always uses the session tenant, not a tenant carried by the message.
        return messageCollRepository.existsByTenIdAndMultlangCcdAndMultlangKeyAndMenuCdAndModlNmAndElemtNm(getSessionTenant(), message.getMultlangCcd(), message.getMultlangKey(), message.getMenuCd(), message.getModlNm(), message.getElemtNm());
    }
}
