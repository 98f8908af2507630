/*
 * Indexes a tenant's translations into two nested maps: messages maps a type to a map from key to
 * translated text, and abbreviations maps a type to a map from key to a small map holding "useYn"
 * and "data". Adding a message also adds its attached entries of other types, and addCollection
 * records abbreviations only for entries with non-empty abbreviation text. Removal is by key
 * across all types and clears only the messages map.
 */
package renlanor.messagesource.core.entity;

import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TenantMessages implements Messages {
    private String tenId;
    private Map<String, Map> messages;
    private Map<String, Map> abbreviations;
    private Date multlangModDttm;

    public TenantMessages() {
        messages = Maps.newHashMap();
        abbreviations = Maps.newHashMap();
    }

    public TenantMessages(String tenId) {
        this();
        this.tenId = tenId;
    }

    /**
     * The given map is kept as is, not copied, so the caller and this object share it.
     */
    public TenantMessages(String tenId, Map<String, Map> messages) {
        this.tenId = tenId;
        this.messages = messages;
        this.abbreviations = Maps.newHashMap();
    }

    public String getTenId() {
        return tenId;
    }

    @Override
    public void add(String multlangTyp, String multlangKey, String multlangTranslCont) {
        Map multlangMap = null;
        if (this.messages.containsKey(multlangTyp)) {
            multlangMap = this.messages.get(multlangTyp);
        } else {
            multlangMap = new HashMap<>();
        }

        multlangMap.put(multlangKey, multlangTranslCont);
        this.messages.put(multlangTyp, multlangMap);
    }

    @Override
    public void remove(String multlangKey) {
        // the messages are kept by type, then by key
        for (Map multlangMap : messages.values()) {
            // Abbreviations recorded for the key are left in place.
            multlangMap.remove(multlangKey);
        }
    }

    @Override
    public void add(Message message) {
        // The message must be a SimpleMessage, as it is cast without a check. Attached entries go
        // in first, so the message's own text wins when one of them shares its type and key.
        if (((SimpleMessage) message).getMultlangComplexTypeData() != null) {
            Map<String, Message> messageMap = ((SimpleMessage) message).getMultlangComplexTypeData();
            Iterator<String> iter = messageMap.keySet().iterator();
            while (iter.hasNext()) {
                String type = iter.next();
                Message messagePerType = messageMap.get(type);
                add(messagePerType.getMultlangTyp(),
                        messagePerType.getMultlangKey(),
                        messagePerType.getMultlangTranslCont());
            }
        }

        add(message.getMultlangTyp(), message.getMultlangKey(), message.getMultlangTranslCont());
    }

    @Override
    public void remove(Message message) {
        remove(message.getMultlangKey());
    }

    @Override
    public void addMap(Map<String, Message> messages) {
        addCollection(messages.values());
    }

    @Override
    public void removeMap(Map<String, Message> messages) {
        removeCollection(messages.values());
    }

    @Override
    public void addCollection(Collection<Message> messages) {
        for (Message message : messages) {
            add(message);
            // Abbreviations are added only from here, not from add, so adding a single message
            // records none.
            if (message.getMultlangTranslContAbbr() != null && !message.getMultlangTranslContAbbr().isEmpty()) {
                addAbbreviationMessage(message);
            }
        }
    }

    @Override
    public void removeCollection(Collection<Message> messages) {
        for (Message message : messages) {
            remove(message.getMultlangKey());
        }
    }

    @Override
    public void setMultlangModDttm(Date multlangModDttm) {
        this.multlangModDttm = multlangModDttm;
    }

    @Override
    public Date getMultlangModDttm() {
        return multlangModDttm;
    }

    @Override
    public int size() {
        // Counts types, not keys: two types with 100 keys each give 2.
        return this.messages.size();
    }

    @Override
    public Map<String, Map> getMessages() {
        return this.messages;
    }

    protected void addAbbreviationMessage(Message message) {
        String multlangTyp = message.getMultlangTyp();
        Map abbrItems = null;

        if (this.abbreviations.containsKey(multlangTyp)) {
            abbrItems = this.abbreviations.get(multlangTyp);
        } else {
            abbrItems = new HashMap<>();
        }

        this.abbreviations.put(
                multlangTyp,
                abbreviationMultlangKey(
                        abbrItems,
                        message.getMultlangKey(),
                        message.getMultlangTranslContAbbr(),
                        message.getMultlangAbbrUseYn()));

        // Attached entries are recursed into without the non-empty check that addCollection
        // applies, so an attached entry without an abbreviation still gets one recorded with its
        // null or empty text.
        if (message instanceof SimpleMessage) {
            if (((SimpleMessage) message).getMultlangComplexTypeData() != null) {
                Map<String, Message> anotherTypeMessage = ((SimpleMessage) message).getMultlangComplexTypeData();
                Iterator<String> iter = anotherTypeMessage.keySet().iterator();
                while (iter.hasNext()) {
                    String typeKey = iter.next();
                    addAbbreviationMessage(anotherTypeMessage.get(typeKey));
                }
            }
        }
    }

    /**
     * Mutates and returns the same abbrItems map; an existing entry for the key is updated in
     * place rather than replaced.
     */
    protected Map abbreviationMultlangKey(Map abbrItems,
            String multlangKey,
            String multlangTranslContAbbr,
            String multlangAbbrUseYn) {
        Map multlangMap = null;

        // abbreviations
        if (abbrItems.containsKey(multlangKey)) {
            multlangMap = (Map) abbrItems.get(multlangKey);
        } else {
            multlangMap = new HashMap<>();
        }

        multlangMap.put("useYn", multlangAbbrUseYn);
        multlangMap.put("data", multlangTranslContAbbr);

        abbrItems.put(multlangKey, multlangMap);

        return abbrItems;
    }

    @Override
    public Map<String, Map> getAbbreviations() {
        return this.abbreviations;
    }
}
