/*
 * Stand-in for the maker's renlanor.spring.tenancy module (not available): holds a TenancyContext per thread;
 * where none is set, the default tenant's.
 */
package renlanor.spring.tenancy.context;

import renlanor.spring.tenancy.core.DefaultTenant;

public final class TenancyContextHolder {
    private static final TenancyContext DEFAULT_CONTEXT = new TenancyContext(new DefaultTenant());
    private static final ThreadLocal<TenancyContext> CONTEXT = new ThreadLocal<>();

    private TenancyContextHolder() {
    }

    public static TenancyContext getContext() {
        TenancyContext context = CONTEXT.get();
        return context != null ? context : DEFAULT_CONTEXT;
    }

    public static void setContext(TenancyContext context) {
        CONTEXT.set(context);
    }

    public static void clearContext() {
        CONTEXT.remove();
    }
}
