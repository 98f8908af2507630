/*
 * Builds the message-source components from properties read through RenlanorPropertiesManager.
 * These are a Preference with startup, refresh and locale settings, a
 * DefaultSessionLocaleResolver, a JSON bundle configurer pointed at configured resource locations,
 * a SimpleMessageSource and a TenantBasedManagedMessageSource. Each object is created fresh on
 * every call and passed through the inherited autowireBean before being returned.
 * setRenlanorProperties must run before any property-reading getter, since those methods
 * dereference that field.
 */
package velmetec.spring.beans.scheme.messagesource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.springframework.context.MessageSource;
import org.springframework.web.servlet.LocaleResolver;

import renlanor.messagesource.core.Preference;
import renlanor.messagesource.core.configure.MessageBundleConfigurer;
import renlanor.messagesource.core.context.support.TenantBasedManagedMessageSource;
import renlanor.messagesource.spring.configure.SimpleJSONMessageBundleConfigurer;
import renlanor.messagesource.spring.context.support.SimpleMessageSource;
import renlanor.messagesource.spring.web.servlet.i18n.DefaultSessionLocaleResolver;

import velmetec.spring.beans.scheme.AutowiredBeanStrategy;
import velmetec.spring.commons.RenlanorPropertiesManager;

public class DefaultMessagesourceBeanScheme extends AutowiredBeanStrategy implements MessagesourceBeanScheme {
	/**
	 * Null until setRenlanorProperties is called; every property-reading method then fails with
	 * NullPointerException.
	 */
	private RenlanorPropertiesManager renlanorProperties;

	public Preference getPreference() {
		Preference preference = new Preference();
		preference.setConfigureOnStartup(this.renlanorProperties.getBoolean("configure-on-startup"));
		preference.setLoadOnStartup(this.renlanorProperties.getBoolean("load-on-startup"));
		preference.setCreateOnMessageNotFound(
				this.renlanorProperties.getBoolean("create-on-message-not-found"));
		preference.setAutoRefresh(this.renlanorProperties.getBoolean("auto-refresh"));
		preference.setRefreshPeriodTime(this.renlanorProperties.getInt("refresh-period-time"));
		// Both locale settings are parsed while the Preference is built, so a malformed entry
		// fails here.
		preference.setAvailableLocales(this.getAvailableLocales());
		preference.setDefaultLocale(this.getDefaultLocale());
		return (Preference) this.autowireBean(preference);
	}

	public LocaleResolver getDefaultSessionLocaleResolver() {
		return (LocaleResolver) this.autowireBean(new DefaultSessionLocaleResolver());
	}

	public MessageBundleConfigurer getMessageBundleConfigurer() {
		SimpleJSONMessageBundleConfigurer messageBundleConfigurer = new SimpleJSONMessageBundleConfigurer();
		messageBundleConfigurer
				.setResourceLocations(this.renlanorProperties.getResourcePatternResolver("resource-locations"));
		return (MessageBundleConfigurer) this.autowireBean(messageBundleConfigurer);
	}

	public MessageSource getMessageSource() {
		return (MessageSource) this.autowireBean(new SimpleMessageSource());
	}

	public renlanor.messagesource.core.context.support.MessageSource getManagedMessageSource() {
		renlanor.messagesource.core.context.support.MessageSource managedMessageSource = new TenantBasedManagedMessageSource();
		return (renlanor.messagesource.core.context.support.MessageSource) this.autowireBean(managedMessageSource);
	}

	/**
	 * Parses each available-locales entry of the form language or language_country. For example
	 * "en" gives new Locale("en") and "ko_KR" gives new Locale("ko", "KR"). Anything after a
	 * second underscore, as in "ja_JP_JP", is dropped, and "en_" throws
	 * ArrayIndexOutOfBoundsException because split discards the trailing empty piece.
	 */
	protected List<Locale> getAvailableLocales() {
		List<Locale> locales = new ArrayList<>();
		List<String> availableLocales = this.renlanorProperties.getList("available-locales");

		for (String locale : availableLocales) {
			String language = locale.split("_")[0];
			if (locale.contains("_")) {
				String country = locale.split("_")[1];
				locales.add(new Locale(language, country));
			} else {
				locales.add(new Locale(language));
			}
		}

		return locales;
	}

	/**
	 * Same language/country parsing as the available locales, applied to the single default-locale
	 * property.
	 */
	protected Locale getDefaultLocale() {
		String defaultLocale = this.renlanorProperties.getString("default-locale");
		String language = defaultLocale.split("_")[0];
		if (defaultLocale.contains("_")) {
			String country = defaultLocale.split("_")[1];
			return new Locale(language, country);
		} else {
			return new Locale(language);
		}
	}

	public void setRenlanorProperties(RenlanorPropertiesManager renlanorProperties) {
		this.renlanorProperties = renlanorProperties;
	}
}
