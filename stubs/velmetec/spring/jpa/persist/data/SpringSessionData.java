/*
 * Stand-in for the maker's velmetec.spring.jpa module (not available): the session tenant is the tenant of
 * the current thread's TenancyContext (the default tenant where none is set).
 */
package velmetec.spring.jpa.persist.data;

import java.util.Date;

import renlanor.spring.tenancy.context.TenancyContextHolder;

public class SpringSessionData implements SessionData {
    @Override
    public String getSessionTenant() {
        return TenancyContextHolder.getContext().getTenant().getId();
    }

    @Override
    public Date newDate() {
        return new Date();
    }
}
