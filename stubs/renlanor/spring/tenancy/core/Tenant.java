/*
 * Stand-in for the maker's renlanor.spring.tenancy module (not available): a tenant known by its id.
 */
package renlanor.spring.tenancy.core;

public class Tenant {
    private final String id;

    public Tenant(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
