/*
 * Stand-in for the maker's velmetec.spring.jpa module (not available): base of the JPA persisters.
 */
package velmetec.spring.jpa.persist;

import org.springframework.beans.BeanUtils;

import velmetec.spring.jpa.persist.data.SessionData;
import velmetec.spring.jpa.persist.data.SpringSessionData;

public abstract class RenlanorPersist {
    protected final SessionData sessionData = new SpringSessionData();

    protected String getSessionTenant() {
        return sessionData.getSessionTenant();
    }

    /** A new instance of the given class with the entity's properties of the same name copied in. */
    protected Object convertEntityToDto(Object entity, Class<?> clazz) {
        Object dto = BeanUtils.instantiateClass(clazz);
        BeanUtils.copyProperties(entity, dto);
        return dto;
    }
}
