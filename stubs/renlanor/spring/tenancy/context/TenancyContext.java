/*
 * Stand-in for the maker's renlanor.spring.tenancy module (not available): the tenant of the current thread.
 */
package renlanor.spring.tenancy.context;

import renlanor.spring.tenancy.core.Tenant;

public class TenancyContext {
    private final Tenant tenant;

    public TenancyContext(Tenant tenant) {
        this.tenant = tenant;
    }

    public Tenant getTenant() {
        return tenant;
    }
}
