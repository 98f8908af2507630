/*
 * REST endpoints, all bound to POST, that fetch translated messages by key or by modification
 * time, read or change the request's resolved locale, and list the locales the message service
 * offers. Request bodies arrive as loose maps whose entries are cast to the expected types. Each
 * lookup is delegated to MessageService, and its Messages result is unwrapped into plain maps for
 * JSON output.
 */
package velmetec.messagesource.web;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.LocaleUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.support.RequestContextUtils;

import renlanor.messagesource.core.entity.Messages;
import renlanor.messagesource.web.MessageService;

/**
 * The ** prefix lets these endpoints sit under any path that ends in either segment.
 */
@RestController
@RequestMapping({"**/renlanor-i18n/", "**/renlanor-messagesource/"})
public class MessageSourceRestController {
	// Used only to turn the loosely typed multlangModDttm value from the JSON body, such as epoch
	// milliseconds, into a Date.
	private static final ObjectMapper DATE_READER = new ObjectMapper();
	@Autowired
	private MessageService messageService;

	@PostMapping("messagesources/keys/locale")
	public Map<String, Map> getByKeys(@RequestBody Map<String, Object> param) {
		// LocaleUtils.toLocale turns a string like "ko_KR" into a Locale. It throws
		// IllegalArgumentException on a malformed value and yields null when the entry is absent.
		Locale locale = LocaleUtils.toLocale((String) param.get("locale"));
		List<String> keys = (List<String>) param.get("keys");
		Messages messages = this.messageService.getByKeys(locale, keys);
		return messages.getMessages();
	}

	@PostMapping("messagesources/last-updated")
	public Map<String, Object> getByLastUpdated(@RequestBody Map<String, Object> param) {
		Map<String, Object> messages = Maps.newHashMap();
		messages.put("multlangModDttm", new Date());

		Locale locale = LocaleUtils.toLocale((String) param.get("locale"));
		Date multlangModDttm = DATE_READER.convertValue(param.get("multlangModDttm"), Date.class);
		Messages messageByMultlangModDttm = this.messageService.getByMultlangModDttm(locale, multlangModDttm, null);
		messages.put("messages", messageByMultlangModDttm.getMessages());
		// The reply carries the timestamp the service reports, under the same field name the
		// request reads, so it can be posted back as the next lower bound.
		messages.put("multlangModDttm", messageByMultlangModDttm.getMultlangModDttm());

		return messages;
	}

	@PostMapping("save/i18n-locale")
	public void saveI18nLocale(HttpServletRequest request, HttpServletResponse response,
			@RequestParam(required = true) Locale locale) {
		// Uses whichever LocaleResolver the DispatcherServlet registered. Resolvers that cannot
		// change the locale, such as AcceptHeaderLocaleResolver, throw
		// UnsupportedOperationException from setLocale.
		LocaleResolver localeResolver = RequestContextUtils.getLocaleResolver(request);
		localeResolver.setLocale(request, response, locale);
	}

	@PostMapping("i18n-locale")
	public Locale getI18nLocale() {
		// Returns the locale Spring bound to the current thread for this request.
		return LocaleContextHolder.getLocale();
	}

	@PostMapping("locales/avilable")
	public Collection<Map<String, Object>> getAvailableLocales() {
		// The raw List cast requires the service's collection to actually be a List, unlike the
		// sibling endpoint that copies into an ArrayList. Lists.transform returns a lazy view, so
		// the function runs while the response is serialized.
		return Lists.transform((List) this.messageService.getAvailableLocales(),
				new LocaleToMapFunction());
	}

	@PostMapping("locale/avilable")
	public Collection<Map<String, Object>> getAvailableLocalizedLocales() {
		Collection<Locale> availableLocaleData = this.messageService.getAvailableLocales();
		return Lists.transform(new ArrayList<>(availableLocaleData), new LocalizedLocaleToMapFunction());
	}

	// Maps a locale to its language name, rendered in the JVM's default display locale, plus the
	// Locale itself; for example French on an English JVM gives "French".
	public class LocaleToMapFunction implements Function<Locale, Map<String, Object>> {
		public Map<String, Object> apply(Locale locale) {
			Map<String, Object> localeMap = Maps.newHashMap();
			localeMap.put("displayName", locale.getDisplayLanguage());
			localeMap.put("locale", locale);
			return localeMap;
		}
	}

	// Replaces only displayName, naming each language in its own locale, so French gives
	// "français" regardless of the JVM default.
	public class LocalizedLocaleToMapFunction extends LocaleToMapFunction {
		public Map<String, Object> apply(Locale locale) {
			Map<String, Object> localeMap = super.apply(locale);
			localeMap.put("displayName", locale.getDisplayLanguage(locale));
			return localeMap;
		}
	}
}
