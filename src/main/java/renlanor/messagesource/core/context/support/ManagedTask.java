/*
 * Timer task that calls refresh() on its message source on each run;
 * TenantBasedManagedMessageSource schedules it at a fixed rate.
 */
package renlanor.messagesource.core.context.support;

import java.util.TimerTask;

/**
 * 자동으로 {@link ManagedMessageSource#refresh()} 를 호출하는 TimerTask 
 * 
 */
public class ManagedTask extends TimerTask {

    ManagedMessageSource messageSource;

    public ManagedTask (ManagedMessageSource messageSource) {
        this.messageSource = messageSource;
    }

    @Override
    public void run() {
        messageSource.refresh();
    }

}
