/*
 * Startup hook that TenantBasedManagedMessageSource calls when configureOnStartup is true.
 */
package renlanor.messagesource.core.configure;

public interface MessageBundleConfigurer {
    void configure();
}
