/*
 * Prepares each incoming HTTP request: it picks a locale, binds it in LocaleContextHolder, and
 * binds the request attributes to the current thread. The browser locale from request.getLocale()
 * is first mapped through a table of alternative locales. It is used if the Preference bean forces
 * browser locales or lists it as available, and otherwise the preference default is used. The
 * Preference bean is fetched from the web application context on the first request, and its
 * alternatives are merged into the table once. getLocale is synchronized so that this setup
 * happens once across request threads.
 */
package renlanor.messagesource.spring.web.context.request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequestEvent;
import javax.servlet.http.HttpServletRequest;

import org.springframework.context.ApplicationContext;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.RequestContextListener;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

import renlanor.messagesource.core.Preference;

public class DefaultRequestContextListener extends RequestContextListener {
	protected final static String LOCALE_SESSION_ATTRIBUTE_NAME = SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME;
	protected static final String REQUEST_ATTRIBUTES_ATTRIBUTE = RequestContextListener.class.getName()
			+ ".REQUEST_ATTRIBUTES";
	/**
	 * Maps either a whole locale string or a prefix ending in '*' to a replacement in
	 * language_COUNTRY form; each value needs an underscore because both halves are read.
	 */
	private Map<String, String> defaultAlternativeLocales = new HashMap<>();

	/**
	 * Null until the first request; after that it is set once inside getLocale.
	 */
	Preference preference = null;

	public DefaultRequestContextListener() {
		// Built-in prefix rule: any locale string starting with "ko", such as ko or ko_KR, becomes
		// ko_KR.
		defaultAlternativeLocales.put("ko*", "ko_KR");
	}

	public void requestInitialized(ServletRequestEvent requestEvent) {
		if (!(requestEvent.getServletRequest() instanceof HttpServletRequest)) {
			throw new IllegalArgumentException("Request is not an HttpServletRequest: " + requestEvent.getServletRequest());
		}
		HttpServletRequest request = (HttpServletRequest) requestEvent.getServletRequest();
		ServletRequestAttributes attributes = new ServletRequestAttributes(request);
		// The locale is chosen before the attributes are bound, so getLocale reads the request
		// directly from the event.
		setLocale(requestEvent);

		RequestContextHolder.setRequestAttributes(attributes);
	}

	protected synchronized Locale getLocale(ServletRequestEvent requestEvent) {
		if (preference == null) {
			preference = getPreference(requestEvent);
			// Preference entries go in after the built-in rule, so a preference key "ko*" replaces
			// it.
			defaultAlternativeLocales.putAll(preference.getAlternativeLocales());
		}

		HttpServletRequest request = (HttpServletRequest) requestEvent.getServletRequest();
		Locale alternatedLocale = getAlternativeLocales(request.getLocale());
		// Example: no forcing and available locales en_US and ko_KR. A browser locale ko maps to
		// ko_KR and is returned, while fr_FR is not listed, so the default locale is returned.
		if (preference.isForceBrowserLocale() || isAvailableLocale(alternatedLocale)) {
			return alternatedLocale;
		}

		return preference.getDefaultLocale();
	}

	protected void setLocale(ServletRequestEvent requestEvent) {
		Locale locale = getLocale(requestEvent);

		LocaleContextHolder.setLocale(locale);
	}

	private Preference getPreference(ServletRequestEvent requestEvent) {
		ServletContext context = requestEvent.getServletContext();
		ApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(context);

		return ctx.getBean(Preference.class);
	}

	protected boolean isAvailableLocale(Locale locale) {
		// A plain equals comparison, so en does not match en_US.
		Iterator<Locale> iter = preference.getAvailableLocales().iterator();
		while (iter.hasNext()) {
			Locale availableLocale = iter.next();

			if (availableLocale.equals(locale)) {
				return true;
			}
		}

		return false;
	}

	protected Locale getAlternativeLocales(Locale locale) {
		// HashMap order is unspecified, so when several keys match one locale, which rule wins is
		// not fixed.
		Iterator<String> iter = defaultAlternativeLocales.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();

			// Exact rule: the key equals the whole locale string, e.g. "en_US".
			if (locale.toString().equals(key) && defaultAlternativeLocales.containsKey(key)) {
				String value = defaultAlternativeLocales.get(key);
				String[] splitedLocale = value.split("_");
				// The value is split on '_' and its first two parts become language and country,
				// so "ko_KR" gives new Locale("ko", "KR").
				return new Locale(splitedLocale[0], splitedLocale[1]);
			}

			// A '*' after at least one character makes a prefix rule. The text before the first
			// '*' must start the locale string, so "ko*" matches ko_KR. A key starting with '*'
			// never acts as a prefix.
			if (key.indexOf("*") > 0) {
				int lastIndex = key.indexOf("*");
				String word = key.substring(0, lastIndex);
				if (locale.toString().indexOf(word) == 0) {
					String value = defaultAlternativeLocales.get(key);
					String[] splitedLocale = value.split("_");
					return new Locale(splitedLocale[0], splitedLocale[1]);
				}
			}
		}

		// No rule matched, so the browser locale is returned unchanged.
		return locale;
	}
}
