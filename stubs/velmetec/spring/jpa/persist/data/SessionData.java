/*
 * Stand-in for the maker's velmetec.spring.jpa module (not available): what the session gives to persisted data.
 */
package velmetec.spring.jpa.persist.data;

import java.util.Date;

public interface SessionData {
    String getSessionTenant();

    Date newDate();
}
