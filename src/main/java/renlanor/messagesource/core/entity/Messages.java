/*
 * Contract for a set of messages that can be added or removed singly, from a map's values or from
 * a collection, and read back as nested maps of messages and abbreviations, along with a
 * modification date and a size.
 */
package renlanor.messagesource.core.entity;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

public interface Messages {
    public void add(String multlangTyp, String multlangKey, String multlangTranslCont);

    public void remove(String multlangKey);

    public void add(Message message);

    public void remove(Message message);

    public void addMap(Map<String, Message> messages);

    public void removeMap(Map<String, Message> messages);

    public void addCollection(Collection<Message> messages);

    public void removeCollection(Collection<Message> messages);

    public Map<String, Map> getMessages();

    public Map<String, Map> getAbbreviations();

    public void setMultlangModDttm(Date multlangModDttm);

    public Date getMultlangModDttm();

    public int size();
}
