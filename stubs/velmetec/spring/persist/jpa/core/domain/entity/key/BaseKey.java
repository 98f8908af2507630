/*
 * Stand-in for the maker's velmetec.spring.persist.jpa module (not available): base of the composite keys,
 * equal when all their fields are equal.
 */
package velmetec.spring.persist.jpa.core.domain.entity.key;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public abstract class BaseKey implements Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && EqualsBuilder.reflectionEquals(this, other);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
