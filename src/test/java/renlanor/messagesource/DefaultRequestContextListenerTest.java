/*
 * Drives the registered request listener directly with a mock request that carries one browser
 * locale. It reads the locale the listener placed in LocaleContextHolder and then ends the
 * request.
 */
package renlanor.messagesource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import javax.servlet.ServletRequestEvent;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.web.servlet.ServletListenerRegistrationBean;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.WebApplicationContext;

import renlanor.messagesource.boot.MessagesourceApplication;
import renlanor.messagesource.spring.web.context.request.DefaultRequestContextListener;

/** Each request's locale comes from the browser's, through the alternative locales. */
@SpringBootTest(classes = MessagesourceApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT)
class DefaultRequestContextListenerTest {

    @Autowired
    ServletListenerRegistrationBean<DefaultRequestContextListener> registration;

    @Autowired
    WebApplicationContext context;

    /**
     * Initialization and destruction are paired in a finally, so the locale holder is reset for
     * the next test on the same thread.
     */
    Locale localeFor(Locale browserLocale) {
        MockHttpServletRequest request = new MockHttpServletRequest(context.getServletContext());
        request.addPreferredLocale(browserLocale);
        ServletRequestEvent event = new ServletRequestEvent(context.getServletContext(), request);
        registration.getListener().requestInitialized(event);
        try {
            return LocaleContextHolder.getLocale();
        } finally {
            registration.getListener().requestDestroyed(event);
        }
    }

    @Test
    void browserLocaleIsMappedToAnAvailableOneOrTheDefault() {
        // "ko" has no country but maps to the available ko_KR; fr_FR has no match and falls back
        // to en_US.
        assertEquals(Locale.KOREA, localeFor(new Locale("ko")));
        assertEquals(Locale.US, localeFor(Locale.FRANCE));
    }
}
