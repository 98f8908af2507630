/*
 * Spring Data JPA repository for MultLangColl rows keyed by MultLangColl_PK. Queries are derived
 * from the method names, so each And-joined segment becomes an equality condition on that
 * property.
 */
package velmetec.messagesource.persist.jpa.spring.repository;

import java.util.List;
import java.util.Locale;

import org.springframework.data.jpa.repository.JpaRepository;

import velmetec.messagesource.persist.jpa.core.domain.entity.MultLangColl;
import velmetec.messagesource.persist.jpa.core.domain.entity.key.MultLangColl_PK;

public interface MessageCollRepository  extends JpaRepository<MultLangColl, MultLangColl_PK> {

	/**
	 * Single-result form: Spring Data throws IncorrectResultSizeDataAccessException when more than
	 * one row matches, so use the list form when several rows can share these three values.
	 */
	MultLangColl findByTenIdAndMultlangCcdAndMultlangKey(String tenId, Locale multlangCcd, String multlangKey);
	
	List<MultLangColl> findAllByTenIdAndMultlangCcdAndMultlangKey(String tenId, Locale multlangCcd, String multlangKey);

	/**
	 * Tests all six key components, so it reports whether this exact fully qualified entry already
	 * exists.
	 */
	Boolean existsByTenIdAndMultlangCcdAndMultlangKeyAndMenuCdAndModlNmAndElemtNm(String tenId,
			Locale multlangCcd, String multlangKey, String menuCd, String modlNm, String elemtNm);
	
}
