/*
 * Declares message lookup by code. Each overload combines an optional locale, positional arguments
 * as an array or list or named parameters as a map, and an optional default message. Overloads
 * without a default are marked non-null and declare NoSuchMessageException; those with a default
 * are marked nullable and declare none. resolveMessageValue returns the stored value as an Object,
 * while the formatMessage overloads apply arguments to a pattern string. The class comment
 * disallows null arguments, and the annotations repeat this for every parameter except the default
 * message.
 */
package renlanor.messagesource.core.context.support;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Extended interface for message coming from messagePersister.
 * <p>
 * Spec.<br/>
 * - Argument does not allow null.
 * 
 */
public interface MessageSource {
    public static final String REF_KEY_START = "@[";
    public static final String REF_KEY_END = "]";

    /**
     * Forms without a Locale parameter leave the choice of locale to the implementation.
     */
    @Nonnull
    public String getMessage(@Nonnull String code) throws NoSuchMessageException;

    @Nonnull
    public String getMessage(@Nonnull String code, @Nonnull Locale locale) throws NoSuchMessageException;

    /**
     * The array and List argument forms run in parallel, so callers can pass a collection without
     * first building an array.
     */
    @Nonnull
    public String getMessage(@Nonnull String code, @Nonnull Object[] args) throws NoSuchMessageException;

    @Nonnull
    public String getMessage(@Nonnull String code, @Nonnull Object[] args, @Nonnull Locale locale)
            throws NoSuchMessageException;

    @Nonnull
    public String getMessage(@Nonnull String code, @Nonnull List<?> args) throws NoSuchMessageException;

    @Nonnull
    public String getMessage(@Nonnull String code, @Nonnull List<?> args, @Nonnull Locale locale)
            throws NoSuchMessageException;

    /**
     * Marked nullable and declares no NoSuchMessageException, unlike the forms without
     * defaultMessage.
     */
    @Nullable
    public String getMessage(@Nonnull String code, @Nullable String defaultMessage);

    @Nullable
    public String getMessage(@Nonnull String code, @Nonnull Locale locale, @Nullable String defaultMessage);

    @Nullable
    public String getMessage(@Nonnull String code, @Nonnull Object[] args, @Nullable String defaultMessage);

    @Nullable
    public String getMessage(@Nonnull String code, @Nonnull Object[] args, @Nonnull Locale locale,
            @Nullable String defaultMessage);

    @Nullable
    public String getMessage(@Nonnull String code, @Nonnull List<?> args, @Nullable String defaultMessage);

    @Nullable
    public String getMessage(@Nonnull String code, @Nonnull List<?> args, @Nonnull Locale locale,
            @Nullable String defaultMessage);

    /**
     * Map forms take named parameters instead of positional arguments.
     */
    @Nonnull
    public String getMessage(@Nonnull String code, @Nonnull Map<String, Object> params)
            throws NoSuchMessageException;

    @Nonnull
    public String getMessage(@Nonnull String code, @Nonnull Map<String, Object> params, @Nonnull Locale locale)
            throws NoSuchMessageException;

    @Nullable
    public String getMessage(@Nonnull String code, @Nonnull Map<String, Object> params, @Nullable String defaultMessage);

    @Nullable
    public String getMessage(@Nonnull String code, @Nonnull Map<String, Object> params, @Nonnull Locale locale,
            @Nullable String defaultMessage);

    /**
     * 
     * @param key the key to lookup within the messagePersister
     * @param locale the locale to lookup message
     * @return the resolved message if the lookup was successful
     * @throws NoSuchMessageException if not found
     */
    @Nonnull
    Object resolveMessageValue(@Nonnull String key, @Nonnull Locale locale) throws NoSuchMessageException;

    /**
     * Each formatMessage overload is marked to return non-null for a non-null pattern and
     * arguments.
     */
    @Nonnull
    public String formatMessage(@Nonnull String pattern, @Nonnull List<?> args);

    @Nonnull
    public String formatMessage(@Nonnull String pattern, @Nonnull Object[] args);

    @Nonnull
    public String formatMessage(@Nonnull String pattern, @Nonnull Map<String, Object> params);

}
