/*
 * Spring Data JPA repository for MultLang messages, always filtered by tenant and mostly by
 * locale. Queries are derived from method names and run through the inherited JpaRepository
 * machinery.
 */
package velmetec.messagesource.persist.jpa.spring.repository;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.messagesource.persist.jpa.core.domain.entity.MultLang;
import velmetec.messagesource.persist.jpa.core.domain.entity.key.MultLang_PK;

public interface MessageRepository extends JpaRepository<MultLang, MultLang_PK> {

	List<MultLang> findAllByTenIdAndMultlangCcd(String tenId, Locale multlangCcd);
	
	/**
	 * GreaterThanEqual makes the bound inclusive, so rows modified exactly at multlangModDttm are
	 * returned too.
	 */
	List<MultLang> findAllByTenIdAndMultlangCcdAndMultlangModDttmGreaterThanEqual(String tenId, Locale multlangCcd, Date multlangModDttm);
	
	/**
	 * Like passes the key pattern through unchanged, so callers must add any % wildcards
	 * themselves; a pattern without wildcards matches only the exact key.
	 */
	List<MultLang> findAllByTenIdAndMultlangCcdAndMultlangKeyLike(String tenId, Locale multlangCcd, String multlangKey);
	
	/**
	 * No locale condition, so matches come back for every locale of the tenant.
	 */
	List<MultLang> findAllByTenIdAndMultlangKeyLike(String tenId, String multlangKey);
	
	List<MultLang> findAllByTenIdAndMultlangCcdAndMultlangTypAndMultlangKeyLike(String tenId, Locale multlangCcd, String multlangTyp, String multlangKey);

	/**
	 * Counts across all locales instead of loading rows.
	 */
	Long countByTenIdAndMultlangKeyLike(String tenId, String multlangKey);
}
