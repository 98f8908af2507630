/*
 * Stand-in for the maker's renlanor.spring.tenancy module (not available): the default tenant,
 * in force wherever no tenant is set.
 */
package renlanor.spring.tenancy.core;

public class DefaultTenant extends Tenant {
    public static final String DEFAULT_TENANT_ID = "DEFAULT";

    public DefaultTenant() {
        super(DEFAULT_TENANT_ID);
    }
}
