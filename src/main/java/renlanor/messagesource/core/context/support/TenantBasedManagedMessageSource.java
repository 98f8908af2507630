package renlanor.messagesource.core.context.support;

import com.google.common.base.Predicate;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import renlanor.messagesource.core.Preference;
import renlanor.messagesource.core.configure.MessageBundleConfigurer;
import renlanor.messagesource.core.entity.Message;
import renlanor.messagesource.core.entity.MessageColl;
import renlanor.messagesource.core.entity.Messages;
import renlanor.messagesource.core.entity.SimpleMessage;
import renlanor.messagesource.core.entity.TenantMessages;
import renlanor.messagesource.core.persist.MessagePersister;
import renlanor.spring.tenancy.context.TenancyContext;
import renlanor.spring.tenancy.context.TenancyContextHolder;
import renlanor.spring.tenancy.core.DefaultTenant;
import renlanor.spring.tenancy.core.Tenant;

/**
 * 테넌트 기반의 다국어 자원을 서비스하고 필요시 갱신하는 {@link ManagedMessageSource}
 * 인터페이스를 구현한다. <br/>
 * <p>
 * 테넌트 별 격리를 위해 테넌트 ID 별 다국어 메시지를 보관한다.
 * 현재 테넌트 ID가 기본 테넌트 ID와 다를 경우 기본 테넌트의 메시지 위에 현재 테넌트의 메시지를 덮어써서 반환한다.
 * <p>
 * 이 클래스 구현 시점 주의사항이다.
 * <ul>
 *  <li>기본 테넌트가 {@link DefaultTenant}빈으로 존재해야 한다.</li>
 * </ul>
 */
public class TenantBasedManagedMessageSource extends AbstractMessageSource implements ManagedMessageSource {

    private static final Logger LOGGER = LoggerFactory.getLogger(TenantBasedManagedMessageSource.class);

    /**
     * 다국어 메시지 처리 설정.
     */
    @Autowired
    protected Preference preference;

    /**
     * 메시지를 가져오기 위한 {@link MessagePersister} 구현체.
     */
    @Autowired
    protected MessagePersister messagePersister;

    /**
     * Its id becomes baseTenId, the fallback layer under every other tenant's messages.
     */
    @Autowired
    protected DefaultTenant defaultTenant;

    @Autowired
    protected MessageBundleConfigurer messageBundleConfigurer;

    /**
     * 테넌트 별 다국어 메시지를 보관하기 위한 캐시. <br/>
     * 첫 번째 키는 테넌트 ID, 두 번째 키는 다국어 종류, 세 번째 키는 메시지 키이다.
     */
    protected final Map<String, Map<Locale, Map<String, Message>>> cachedTenantMultlangCcd = new HashMap<String, Map<Locale, Map<String, Message>>>();

    /**
     * 최종으로 갱신된 시간을 보관하는 캐시. <br/>
     * 첫 번째 키는 테넌트 ID이고 두 번째 키는 다국어 종류이다.
     */
    protected final Map<String, Map<Locale, Date>> cacheUpdatedDate = new HashMap<String, Map<Locale, Date>>();

    /**
     * Records keys already passed to updateI18nKeys so each is sent at most once for the life of
     * this instance. It is never cleared.
     */
    protected final Map<String, Boolean> cachedUpdatedKeys = new HashMap<String, Boolean>();

    /** 기본 테넌트 ID */
    private String baseTenId;

    /** Oracle Table not found error code */
    protected final String TABLE_NOT_FOUND = "ORA-00942";

    /** 메시지의 자동 갱신의 기능을 위한 Timer */
    protected Timer timer;

    /**
     * 요청으로 들어오는 테넌트 다국어 메시지의 갱신시점시간을 현재 시간으로 변경
     * 
     * @param tenId
     * @param locale
     */
    protected void setCacheUpdateDate(String tenId, Locale locale) {
        // Stamps the local clock time, not the newest message's change time. Incremental refreshes
        // later ask the persister for changes made after this moment.
        Map<Locale, Date> map = cacheUpdatedDate.get(tenId);
        if (map == null) {
            HashMap<Locale, Date> localeDateMap = new HashMap<Locale, Date>();
            localeDateMap.put(locale, new Date());
            cacheUpdatedDate.put(tenId, localeDateMap);
        } else {
            map.put(locale, new Date());
        }
    }

    /**
     * 최종으로 갱신된 시간을 반환하는 메소드, 다국어 메시지가 갱신된 시점의 시간을 반환한다.
     * 
     * @param tenId
     * @param locale
     * @return
     */
    protected Date getCacheUpdateDate(String tenId, Locale locale) {
        // Null when this tenant and locale were never stamped.
        Map<Locale, Date> map = cacheUpdatedDate.get(tenId);
        if (map == null) {
            return null;
        }
        return map.get(locale);
    }

    /**
     * 애플리케이션 시작시 초기화를 처리한다.
     * 
     * <UL>
     * <LI>베이스 테넌트 정보 {@link #baseTenId}을 설정
     * <LI>{@link Preference#isConfigureOnStartup()}가 활성화 시 {@link MessageBundleConfigurer}을 통해 자원정보를 세팅한다.
     * <LI>{@link Preference#isLoadOnStartup()}가 활성화 시 {@link Preference#getAvailableLocales() 로캘} 별로 기본 테넌트의 메시지를 로딩한다.
     * <LI>자동 갱신이 활성화 시 주기적으로 갱신을 처리하기 위한 태스크를 구성한다.
     * </UL>
     */
    @PostConstruct
    protected void afterConstruct() {
        // Read once here. Every later comparison against the base tenant uses this value.
        baseTenId = defaultTenant.getId();

        // Runs before the startup load, so whatever it sets up is in place when messages are first
        // read.
        if (preference.isConfigureOnStartup()) {
            messageBundleConfigurer.configure();
        }

        if (preference.isLoadOnStartup()) {
            /**
             * 1. 초기 부트에서 메시지 관련 위임자를 통해 메시지 영속성을 가져오는 부분을 구현. <br/>
             * 2. Map의 구조는 최상위 Map은 다국어 - 그 다음 Map은 메시지들의 키/값 의 형태로 담는다.
             */
            Map<Locale, Map<String, Message>> tenantLocaleMessages = new HashMap<Locale, Map<String, Message>>();
            // Unlike getTenantLocaleMessage, this stores the base tenant's result even when it is
            // empty, so the locale counts as loaded.
            for (Locale locale : preference.getAvailableLocales()) {
                Map<String, Message> baseTenantLocaleMessages = messagePersister.getByMultlangCcd(baseTenId, locale);
                tenantLocaleMessages.put(locale, baseTenantLocaleMessages);
            }

            cachedTenantMultlangCcd.put(baseTenId, tenantLocaleMessages);

            for (Locale locale : preference.getAvailableLocales()) {
                setCacheUpdateDate(baseTenId, locale);
            }

        }

        // The Timer thread is not a daemon, so it stays alive until beforeDestroy cancels it.
        // scheduleAtFixedRate runs missed executions back to back after a stall.
        if (preference.isAutoRefresh() && preference.getRefreshPeriodTime() > 0) {
            timer = new Timer();
            TimerTask task = new ManagedTask(this);
            timer.scheduleAtFixedRate(task, preference.getRefreshPeriodTime(), preference.getRefreshPeriodTime());
        }

    }

    /**
     * 애플리케이션 종료시 자동 갱신 타이머를 해제한다.
     * 
     */
    @PreDestroy
    protected void beforeDestroy() {
        if (preference.isAutoRefresh() && timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * 현재 요청되고 있는 테넌트 ID를 반환하는 메소드. 테넌트 ID가 없을 경우 기본 테넌트 ID를 반환한다.
     * 
     * @return
     */
    protected String getCurrentTenId() {
        // With no context or no tenant, the default tenant is used.
        TenancyContext context = TenancyContextHolder.getContext();
        if (context != null) {
            Tenant tenant = TenancyContextHolder.getContext().getTenant();
            if (tenant != null) {
                return tenant.getId();
            }
        }
        return defaultTenant.getId();
    }

    /**
     * 주어진 테넌트 ID 및 {@link Locale}에 대한 메시지가 캐시에 있을 경우 캐시를 비우고 모든 메시지를 새로 가져와 캐시 시킨다.
     * 
     * @param tenId 메시지를 갱신 할 테넌트 ID
     * @param multlangCcd {@link Locale} 갱신 메시지를 갱신할 로케일-다국어 코드
     * @return 항상 false
     */
    protected boolean clearAndUpdateAllMessage(String tenId, Locale multlangCcd) {
        // Always returns false, so callers never restamp the update date after a full reload. Only
        // a tenant and locale already in the cache are reloaded. Anything else is left to be
        // loaded lazily by getTenantLocaleMessage.
        boolean doUpdate = false;

        Map<Locale, Map<String, Message>> tenantMessages = cachedTenantMultlangCcd.get(tenId);
        if (tenantMessages != null && tenantMessages.containsKey(multlangCcd)) {
            Map<String, Message> tenantLocaleMessages = tenantMessages.get(multlangCcd);
            // Cleared in place so the same map object stays cached. If the persister fails after
            // this, the locale is left empty until the next reload.
            tenantLocaleMessages.clear();
            tenantLocaleMessages.putAll(messagePersister.getByMultlangCcd(tenId, multlangCcd));
        }

        return doUpdate;
    }

    /**
     * {@link Locale}별 메시지의 변경 감지를 위해 주어진 {@link Date} 타입의 multlangModDttm
     * 시간값을 기준으로 이후의 변경된 메시지를 로딩해서 캐시에 반영한다.
     * 
     * @param tenId 변경된 메시지를 반영하고자 하는 테넌트 ID
     * @param multlangCcd 변경된 메시지를 반영하고자 하는 {@link Locale}
     * @param multlangModDttm 메시지 변경 감지를 위해 비교하고자 하는 시점의 {@link Date} 시간
     * @return 변경된 메시지가 있어 캐시에 반영되었으면 true
     */
    protected boolean updateMultlangCcd(String tenId, Locale multlangCcd, Date multlangModDttm) {
        Map<String, Message> messages = messagePersister.getByMultlangModDttm(tenId, multlangCcd, multlangModDttm);
        // Changes for a locale not yet cached are dropped, and false keeps its stamp unchanged.
        boolean doUpdate = messages.size() > 0 && isExistsTenIdLocaleMessages(tenId, multlangCcd);

        if (doUpdate) {
            Map<String, Message> tenantMessages = cachedTenantMultlangCcd.get(tenId).get(multlangCcd);
            putUpdatedMessages(tenantMessages, messages);
        }

        return doUpdate;
    }

    /**
     * {@link Locale}별 메시지의 변경 감지를 위해 주어진 {@link Date} 타입의 multlangModDttm
     * 시간값을 기준으로 이후의 변경된 메시지를 로딩해서 캐시에 반영한다. <br/>
     * 주어진 테넌트가 기본 테넌트와 다를 경우 기본 테넌트의 변경된 메시지도 함께 반영한다.
     * 
     * @param tenId 변경된 메시지를 반영하고자 하는 테넌트 ID
     * @param multlangCcd 변경된 메시지를 반영하고자 하는 {@link Locale}
     * @param multlangModDttm 메시지 변경 감지를 위해 비교하고자 하는 시점의 {@link Date} 시간
     * @return 주어진 테넌트 또는 기본 테넌트에 변경된 메시지가 있으면 true
     */
    protected boolean updateMultlangCcdByTenId(String tenId, Locale multlangCcd, Date multlangModDttm) {
        // The base tenant's changes are fetched against its own stamp, which is not advanced here.
        // The same base changes come back on every call until the base tenant is refreshed itself.
        Map<String, Message> messages = messagePersister.getByMultlangModDttm(tenId, multlangCcd, multlangModDttm);
        Map<String, Message> baseTenantMessages = new HashMap<String, Message>();
        if (isCurTenIdDifferDefaultTenId(tenId, multlangCcd)) {
            // Not null: isCurTenIdDifferDefaultTenId only passes when the base locale is cached,
            // and every path that caches a locale also stamps it.
            baseTenantMessages = messagePersister.getByMultlangModDttm(baseTenId, multlangCcd,
                    getCacheUpdateDate(baseTenId, multlangCcd));
        }
        boolean doCurUpdate = messages.size() > 0;
        boolean doBaseUpdate = baseTenantMessages.size() > 0;

        /**
         * 캐시된 Map 전역변수에 각 갱신된 테넌트 ID에 따라 key-value를 갱신한다.
         */
        if (doCurUpdate && isExistsTenIdLocaleMessages(tenId, multlangCcd)) {
            Map<String, Message> curCachedMessages = cachedTenantMultlangCcd.get(tenId).get(multlangCcd);
            putUpdatedMessages(curCachedMessages, messages);
        }

        if (doBaseUpdate) {
            // Safe to dereference because isCurTenIdDifferDefaultTenId confirmed the base locale
            // is cached.
            Map<String, Message> baseCachedMessages = cachedTenantMultlangCcd.get(baseTenId).get(multlangCcd);
            putUpdatedMessages(baseCachedMessages, baseTenantMessages);
        }

        // True when only the base changed as well, so the caller then restamps tenId's date.
        return doCurUpdate || doBaseUpdate;
    }

    /**
     * 변경된 메시지를 캐시에 반영한다. 캐시에 있던 같은 키의 메시지 중 변경되지 않은 유형은 변경된 메시지에 합쳐서 유지한다.
     * 
     * @param cachedMessages 캐시된 메시지
     * @param messages 변경된 메시지
     */
    protected void putUpdatedMessages(Map<String, Message> cachedMessages, Map<String, Message> messages) {
        // Each incoming message replaces the cached one under the same key. Cached type variants
        // are carried over unless the incoming message already has that type. Example: cached type
        // X with complex data {Y}, incoming type Y. The result keeps Y as its own type and gains a
        // copy of X; the cached Y is dropped.
        for (Message message : messages.values()) {
            Message cachedMessage = cachedMessages.get(message.getMultlangKey());
            // Also false when nothing is cached for the key (null), so the incoming message is
            // stored as is.
            if (cachedMessage instanceof SimpleMessage && message instanceof SimpleMessage) {
                SimpleMessage updatedMessage = (SimpleMessage) message;
                List<Message> cachedTypes = new ArrayList<Message>();
                // The builder copies only top-level fields, so the carried copy holds no nested
                // complex data.
                cachedTypes.add(SimpleMessage.builder().tenId(cachedMessage.getTenId())
                        .multlangCcd(cachedMessage.getMultlangCcd()).multlangKey(cachedMessage.getMultlangKey())
                        .multlangTranslCont(cachedMessage.getMultlangTranslCont())
                        .multlangTranslContAbbr(cachedMessage.getMultlangTranslContAbbr())
                        .multlangAbbrUseYn(cachedMessage.getMultlangAbbrUseYn())
                        .multlangModDttm(cachedMessage.getMultlangModDttm())
                        .multlangTyp(cachedMessage.getMultlangTyp()).build());
                if (((SimpleMessage) cachedMessage).getMultlangComplexTypeData() != null) {
                    cachedTypes.addAll(((SimpleMessage) cachedMessage).getMultlangComplexTypeData().values());
                }
                for (Message cachedType : cachedTypes) {
                    // Every type must be non-null here, or equals throws.
                    boolean updated = cachedType.getMultlangTyp().equals(updatedMessage.getMultlangTyp())
                            || (updatedMessage.getMultlangComplexTypeData() != null
                                    && updatedMessage.getMultlangComplexTypeData().containsKey(cachedType.getMultlangTyp()));
                    if (!updated) {
                        updatedMessage.addComplexTypeData(cachedType);
                    }
                }
            }
            cachedMessages.put(message.getMultlangKey(), message);
        }
    }

    /**
     * @param tenId 테넌트 ID
     * @param multlangCcd 로캘 ID
     * @return 이용되어지는 테넌트 로캘 메시지들이 탑재되어 있는지 리턴한다.
     */
    protected boolean isExistsTenIdLocaleMessages(String tenId, Locale multlangCcd) {
        Map<Locale, Map<String, Message>> tenantCachedMessages = cachedTenantMultlangCcd.get(tenId);

        return null != tenantCachedMessages && tenantCachedMessages.containsKey(multlangCcd);
    }

    /**
     * @param tenId 테넌트 ID
     * @param multlangCcd 로캘 ID
     * @param key 키 값
     * @return 키 값에 해당되는 메시지가 캐시에 있는지 리턴한다.
     */
    protected boolean isExistsTenIdLocaleKeyMessages(String tenId, Locale multlangCcd, String key) {
        boolean isExistMessages = isExistsTenIdLocaleMessages(tenId, multlangCcd);

        if (isExistMessages) {
            Map<String, Message> cachedMessages = cachedTenantMultlangCcd.get(tenId).get(multlangCcd);
            return cachedMessages.containsKey(key);
        }
        return false;
    }

    /**
     * @param tenId 테넌트 ID
     * @return 테넌트 ID를 가진 메시지가 탑재되어 있는지 리턴한다.
     */
    protected boolean isExistsTenantMessages(String tenId) {
        return cachedTenantMultlangCcd.containsKey(tenId);
    }

    /**
     * 요청된 테넌트와 로캘에 대한 메시지를 반환한다. 캐시에 없으면 조회하여 캐시에 반영한다.
     * 
     * @param tenId
     * @param multlangCcd
     * @return
     */
    protected Map<String, Message> getTenantLocaleMessage(String tenId, Locale multlangCcd) {
        // An empty result is not cached, so a tenant and locale with no messages query the
        // persister on every call. For the base tenant, the returned map is the live cache. For
        // other tenants with the base locale loaded, it is a merged copy.
        Map<String, Message> resultMessages = null;

        if (isExistsTenIdLocaleMessages(tenId, multlangCcd)) {
            resultMessages = cachedTenantMultlangCcd.get(tenId).get(multlangCcd);
        } else {
            // 최초 조회시 해당 테넌트에 대한 정보로서 로딩을 처리한다.
            Map<String, Message> retriveTenantMessages = messagePersister.getByMultlangCcd(tenId, multlangCcd);
            if (retriveTenantMessages.size() > 0) {
                Map<Locale, Map<String, Message>> newTenantLocaleMessages = cachedTenantMultlangCcd.get(tenId);
                if (newTenantLocaleMessages == null) {
                    newTenantLocaleMessages = new HashMap<Locale, Map<String, Message>>();
                    cachedTenantMultlangCcd.put(tenId, newTenantLocaleMessages);
                }

                newTenantLocaleMessages.put(multlangCcd, retriveTenantMessages);
                setCacheUpdateDate(tenId, multlangCcd);
                resultMessages = retriveTenantMessages;
            } else {
                resultMessages = new HashMap<String, Message>();
            }
        }

        // The current tenant's entries override the base tenant's. If the base locale is not
        // cached, there is no fallback layer.
        if (isCurTenIdDifferDefaultTenId(tenId, multlangCcd)) {
            // 기본 테넌트의 메시지 위에 현재 테넌트의 메시지를 덮어쓴다.
            Map<String, Message> cachedDefaultTenantMessages = new HashMap<String, Message>(cachedTenantMultlangCcd
                    .get(baseTenId).get(multlangCcd));
            cachedDefaultTenantMessages.putAll(resultMessages);
            resultMessages = cachedDefaultTenantMessages;
        }

        return resultMessages;
    }

    /**
     * @param tenId 테넌트 ID, 비어있으면 현재 테넌트 ID를 사용한다.
     * @param multlangCcd 로캘 ID
     * @return 테넌트 ID가 기본 테넌트 ID와 다르고 기본 테넌트의 해당 로캘 메시지가 캐시에 있으면 true
     */
    protected boolean isCurTenIdDifferDefaultTenId(String tenId, Locale multlangCcd) {
        // A null or empty tenId means the current tenant.
        String currentTenantId = ("".equals(tenId) || null == tenId) ? getCurrentTenId() : tenId;
        return !currentTenantId.equals(baseTenId) && isExistsTenIdLocaleMessages(baseTenId, multlangCcd);
    }

    @Override
    protected Object doResolveMessageValue(String key, Locale multlangCcd) throws NoSuchMessageException {

        // The whole lookup runs under the instance lock, including persister calls and
        // refresh(true), so concurrent lookups wait behind a reload.
        synchronized (this) {
            String currentTenantId = getCurrentTenId();
            Map<String, Message> tenantLocaleMessages = getTenantLocaleMessage(currentTenantId, multlangCcd);

            Message message = null;
            // A key mapped to null skips the lookup and creation below and ends in
            // NoSuchMessageException.
            if (tenantLocaleMessages.containsKey(key)) {
                message = tenantLocaleMessages.get(key);
                if (message != null) {
                    return message.getMultlangTranslCont();
                }
            } else {
                // 캐시에는 없지만 저장소에 등록된 메시지라면 강제 갱신 후 다시 조회한다.
                boolean existMessage = messagePersister.exists(multlangCcd, key);

                if (existMessage) {
                    // Reloads every cached locale of the current tenant, not just this key.
                    refresh(true);
                    tenantLocaleMessages = getTenantLocaleMessage(currentTenantId, multlangCcd);
                    message = tenantLocaleMessages.get(key);
                    if (message != null) {
                        return message.getMultlangTranslCont();
                    }
                }
                // 메시지를 찾지 못한 경우. 메시지 생성 허용 여부를 확인.
                if (preference.isCreateOnMessageNotFound()) {
                    message = messagePersister.generate(currentTenantId, multlangCcd, key);
                    /**
                     * 메시지가 데이터베이스에 등록되지 않았을 경우 초기화 된 메시지를 등록하도록.
                     */
                    if (!existMessage && !messagePersister.existsByMessageNotFound(multlangCcd, key)) {
                        try {
                            messagePersister.createByMessageNotFound(message);
                        } catch (Exception e) {
                            // Only a missing-table error is logged. Any other failure to store the
                            // placeholder is dropped, and the lookup still returns.
                            if (e.getMessage() != null && e.getMessage().toUpperCase().contains(TABLE_NOT_FOUND)) {
                                LOGGER.error(e.getMessage());
                            }
                        }
                    }

                    return messagePersister.generateParam();
                }
            }
        }

        throw new NoSuchMessageException(key, multlangCcd);
    }

    @Override
    public void refresh() {
        // An incremental refresh when refreshByMultlangModDttm is true, otherwise a forced full
        // reload.
        refresh(!preference.isRefreshByMultlangModDttm());
    }

    @Override
    public synchronized void refresh(boolean force) {
        // Only the tenant current on the calling thread is refreshed. Other tenants' caches stay
        // as they are.
        String currentTenantId = getCurrentTenId();
        boolean isLoadedTenantMessages = cachedTenantMultlangCcd.containsKey(currentTenantId);
        for (Locale locale : preference.getAvailableLocales()) {
            boolean update = false;
            // The incremental path is taken only for a tenant already in the cache. Otherwise
            // clearAndUpdateAllMessage runs, which leaves an uncached tenant untouched.
            if (!force && isLoadedTenantMessages) {
                // 갱신날짜 기준으로 갱신.
                Date multlangModDttm = getCacheUpdateDate(currentTenantId, locale);
                update = updateMultlangCcd(currentTenantId, locale, multlangModDttm);
            } else {
                // 강제 갱신이거나 캐시에 테넌트가 없을 경우 전체 로딩과정을 가진다.
                update = clearAndUpdateAllMessage(currentTenantId, locale);
            }

            if (update) {
                setCacheUpdateDate(currentTenantId, locale);
            }

        }
    }

    /**
     * 지정된 테넌트와 로케일에 대한 다국어 정보를 갱신한다. <br/>
     * 
     * @param force {@code true} 일때는 해당 테넌트에 대해 캐시된 다국어 정보를 전체얻어와 갱신한다.
     * @param tenId 테넌트 정보
     * @param locale 얻어올 로케일 정보
     */
    @Override
    public synchronized void refresh(boolean force, String tenId, Locale locale) {
        /** 주어진 테넌트 정보에 대한 갱신이 적용되었으면 true */
        boolean update = false;
        boolean isLoadedTenantMessages = cachedTenantMultlangCcd.containsKey(tenId);
        if (!force && isLoadedTenantMessages) {
            // 갱신날짜 기준으로 갱신.
            Date multlangModDttm = getCacheUpdateDate(tenId, locale);
            // Unlike refresh(boolean), this also applies changes of the base tenant.
            update = updateMultlangCcdByTenId(tenId, locale, multlangModDttm);
        } else {
            // 강제 갱신이거나 캐시에 테넌트가 없을 경우 전체 로딩과정을 가진다.
            update = clearAndUpdateAllMessage(tenId, locale);
        }

        if (update) {
            setCacheUpdateDate(tenId, locale);
        }
    }

    /**
     * 주어진 다국어 키 목록에 대한 메시지를 반환합니다.
     * 
     * @param keys
     * @param locale
     * @return Messages
     */
    @Override
    public synchronized Messages getByKeys(Locale locale, Collection<String> keys) {
        String currentTenantId = getCurrentTenId();
        Map<String, Message> cache = getTenantLocaleMessage(currentTenantId, locale);
        Messages messages = new TenantMessages(currentTenantId);

        // A key not in the cache goes through getMessage, which may throw NoSuchMessageException
        // and fail the whole call, or create a placeholder when createOnMessageNotFound is set.
        for (String key : keys) {
            if (cache.containsKey(key)) {
                messages.add(cache.get(key));
            } else {
                // 캐시에 없는 키는 레이블로 취급함
                messages.add("label", key, getMessage(key, locale));
            }
        }

        return messages;
    }

    /**
     * 주어진 시점 이후 변경된 메시지를 반환한다. <br/>
     * <p>
     * 아래 경우에는 전체 메시지를 반환한다.
     * 
     * <ul>
     * <li>해당 로케일에 대해 캐시 업데이트 시점이 없을 경우
     * <li>요청으로 들어온 테넌트가 직전 테넌트와 다를 경우
     * </ul>
     */
    @Override
    public synchronized Messages getByMultlangModDttm(Locale locale, Date multlangModDttm, String lastTenant) {
        String currentTenantId = getCurrentTenId();

        // 테넌트가 변경됐거나 혹은 기존에 해당 테넌트가 메시지 변경이력 없이는 전체 목록을 다시 가져와야 한다.
        boolean isNew = false;
        // Checked before getTenantLocaleMessage, which may load and stamp the locale itself.
        if (getCacheUpdateDate(currentTenantId, locale) == null) {
            isNew = true;
        }
        // A null lastTenant also forces the full list.
        if (!currentTenantId.equals(lastTenant)) {
            isNew = true;
        }

        Map<String, Message> cache = getTenantLocaleMessage(currentTenantId, locale);
        // Re-read because the load above may have set it. It stays null when the tenant has no
        // messages for this locale.
        Date currentTenantUpdateDate = getCacheUpdateDate(currentTenantId, locale);

        Messages messages = new TenantMessages(currentTenantId);

        if (isNew) {
            // 요청된 테넌트 정보가 새로운 메시지 요쳥일 경우
            messages.addMap(cache);
            if (messages.size() > 0) {
                /** 응답 요청 시간을 역으로 셋팅해줄 수 있도록 비교시점 보다 이후의 시간값을 전달한다. */
                messages.setMultlangModDttm(new Date());
            } else {
                // 반환할 값이 없을 경우 캐시 갱신 시점으로 셋팅해준다.
                messages.setMultlangModDttm(currentTenantUpdateDate);
            }
        } else if (multlangModDttm.before(currentTenantUpdateDate)) {
            // 요청된 메시지 정보가 캐시에 반영된 시점 이전에 요청 되었을 경우 해당 사이 변경정보에 대해 반환한다.
            messages.addMap(Maps.filterValues(cache, new Predicate<Message>() {
                @Override
                public boolean apply(Message input) {
                    // Every cached message needs a non-null change time here, or before() throws.
                    return multlangModDttm.before(input.getMultlangModDttm());
                }
            }));
            if (messages.size() > 0) {
                /** 응답 요청 시간을 역으로 셋팅해줄 수 있도록 비교시점 보다 이후의 시간값을 전달한다. */
                messages.setMultlangModDttm(new Date());
            } else {
                messages.setMultlangModDttm(currentTenantUpdateDate);
            }
        } else {
            // Nothing changed from the request.
            messages.setMultlangModDttm(multlangModDttm);
        }

        return messages;
    }

    /**
     * 특정 LOCALE에 해당하는 메시지목록을 조회합니다.
     * 
     * @param multlangCcd
     * @return
     */
    @Override
    public synchronized Messages getByLocale(Locale multlangCcd) {
        String tenantId = getCurrentTenId();
        Messages messages = new TenantMessages(tenantId);
        messages.addMap(getTenantLocaleMessage(tenantId, multlangCcd));
        return messages;
    }

    /**
     * 주어진 목록의 i18n key를 키마다 한번씩만 {@link MessagePersister}를 통해 갱신한다.
     */
    @Override
    public void updateI18nKeys(List<Map> updateList) {
        // Not synchronized. If the persister throws, the key is not marked, and it is tried again
        // on the next call.
        Iterator<Map> iter = updateList.iterator();

        while (iter.hasNext()) {
            MessageColl messageColl = new MessageColl(iter.next());

            /**
             * 변경시도를 한번만 수행하도록 처리하기 위해 cachedUpdatedKeys에 true값을 설정하여 처리함
             */
            if (!cachedUpdatedKeys.getOrDefault(messageColl.getKey(), false)) {
                messagePersister.updateI18nKeys(messageColl);
                cachedUpdatedKeys.put(messageColl.getKey(), true);
            }
        }
    }

    /**
     * @param preference the preference to set
     */
    public void setPreference(Preference preference) {
        this.preference = preference;
    }

    /**
     * @param messagePersister the messagePersister to set
     */
    public void setMessagePersister(MessagePersister messagePersister) {
        this.messagePersister = messagePersister;
    }

    /**
     * @param messageBundleConfigurer the messageBundleConfigurer to set
     */
    public void setMessageBundleConfigurer(MessageBundleConfigurer messageBundleConfigurer) {
        this.messageBundleConfigurer = messageBundleConfigurer;
    }

}
