/*
 * Exposes the message service over HTTP under any path ending in i18n/ or messagesource/. JSON
 * bodies arrive as maps whose entries are cast to the expected types. Locale strings are parsed
 * with LocaleUtils, so "ko_KR" becomes a Locale and a malformed string throws. Other endpoints
 * save the locale through the request's LocaleResolver, report the thread-bound locale, and list
 * the available locales as maps holding a display name and the locale.
 */
package renlanor.messagesource.web;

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
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.support.RequestContextUtils;

import renlanor.messagesource.core.entity.Messages;

import velmetec.spring.jpa.persist.data.SpringSessionData;

@Controller
@RequestMapping({ "**/i18n/", "**/messagesource/" })
public class MessageSourceController {
	// Used only to turn the lastUpdated JSON value into a Date; Jackson's defaults accept epoch
	// milliseconds given as a number.
	private static final ObjectMapper DATE_READER = new ObjectMapper();
	@Autowired
	private MessageService messageService;

	@RequestMapping({ "getByKeys.do" })
	@ResponseBody
	public Map<String, Map> getByKeys(@RequestBody Map<String, Object> param) {
		Locale locale = LocaleUtils.toLocale((String) param.get("locale"));
		// Unchecked cast: the JSON array is taken as a list of strings without checking its
		// elements.
		List<String> keys = (List) param.get("keys");

		// Only the messages map is returned; other parts of Messages are dropped.
		return this.messageService.getByKeys(locale, keys).getMessages();
	}

	@RequestMapping({ "updateI18nKeys.do" })
	@ResponseBody
	public String updateI18nKeys(@RequestBody List<Map> updateList) {
		messageService.updateI18nKeys(updateList);
		// Replies with the literal text "S" as the response body.
		return "S";
	}

	@RequestMapping({ "getByLastUpdated.do" })
	@ResponseBody
	public Map<String, Object> getByLastUpdated(@RequestBody Map<String, Object> param) {
		Map<String, Object> messages = Maps.newHashMap();
		Locale locale = LocaleUtils.toLocale((String) param.get("locale"));
		// A missing lastUpdated converts to null and is passed on as null.
		Date lastUpdated = DATE_READER.convertValue(param.get("lastUpdated"), Date.class);
		String lastTenant = (String) param.get("lastTenant");
		Messages messageByLastUpdated = this.messageService.getByMultlangModDttm(locale, lastUpdated, lastTenant);
		messages.put("messages", messageByLastUpdated.getMessages());
		messages.put("abbreviations", messageByLastUpdated.getAbbreviations());
		messages.put("lastUpdated", messageByLastUpdated.getMultlangModDttm());
		// Taken from the session tenant, not echoed from the request's lastTenant.
		messages.put("lastTenant", new SpringSessionData().getSessionTenant());
		return messages;
	}

	@RequestMapping({ "saveI18nLocale.do" })
	public void saveI18nLocale(HttpServletRequest request, HttpServletResponse response,
			@RequestParam(required = true) Locale locale) {
		LocaleResolver localeResolver = RequestContextUtils.getLocaleResolver(request);
		// The resolver registered for this request stores the locale, e.g. in the session for a
		// session-based resolver.
		localeResolver.setLocale(request, response, locale);
	}

	@RequestMapping({ "getI18nLocale.do" })
	@ResponseBody
	public Locale getI18nLocale() {
		// Returns whatever locale is bound to the current thread at this point in the request.
		return LocaleContextHolder.getLocale();
	}

	@RequestMapping({ "getAvailableLocales.do" })
	@ResponseBody
	public Collection<Map<String, Object>> getAvailableLocales() {
		// Lists.transform gives a lazy view, so the function runs per element as it is read, here
		// during JSON writing. The raw cast requires the available locales to be a List.
		return Lists.transform((List) this.messageService.getAvailableLocales(), new LocaleToMapFunction());
	}

	@RequestMapping({ "getAvailableLocalizedLocales.do" })
	@ResponseBody
	public Collection<Map<String, Object>> getAvailableLocalizedLocales() {
		Collection<Locale> availableLocaleData = this.messageService.getAvailableLocales();

		// Copying into an ArrayList first lets any Collection type work here.
		return Lists.transform(new ArrayList<>(availableLocaleData), new LocalizedLocaleToMapFunction());
	}

	// Names each locale's language in the JVM default locale, e.g. ko gives "Korean" when the
	// default is English.
	public class LocaleToMapFunction implements Function<Locale, Map<String, Object>> {
		public Map<String, Object> apply(Locale locale) {
			Map<String, Object> localeMap = Maps.newHashMap();
			localeMap.put("displayName", locale.getDisplayLanguage());
			localeMap.put("locale", locale);
			return localeMap;
		}
	}

	public class LocalizedLocaleToMapFunction extends LocaleToMapFunction {
		public Map<String, Object> apply(Locale locale) {
			Map<String, Object> localeMap = super.apply(locale);
			// Overwrites displayName with the language named in its own tongue, e.g. fr gives
			// "français".
			localeMap.put("displayName", locale.getDisplayLanguage(locale));
			return localeMap;
		}
	}
}
