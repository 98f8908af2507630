/*
 * String constants for the table and column names that MultLang and MultLangColl use in @Table and
 * @Column, plus entity property names and lowercase column names. Annotation attributes accept
 * only compile-time constants, which these static final String literals are. Renaming a database
 * object means changing it only here.
 */
package velmetec.messagesource.persist.jpa.core.domain.entity.constant;

public class MessageConst {

	public static final String MULTLANG_TABLE = "MULTLANG";
	public static final String MULTLANG_COLL_TABLE = "MULTLANG_COLL";
	
	/**
	 * Both entities map their shared fields through these same constants, so MULTLANG and
	 * MULTLANG_COLL must use identical column names for them.
	 */
	public static final String MULTLANG_CCD_COLUMN = "MULTLANG_CCD";
	public static final String MULTLANG_KEY_COLUMN = "MULTLANG_KEY";
	public static final String MULTLANG_TRANSL_CONT_COLUMN = "MULTLANG_TRANSL_CONT";
	public static final String MULTLANG_TRANSL_CONT_ABBR_COLUMN = "MULTLANG_TRANSL_CONT_ABBR";
	public static final String MULTLANG_ABBR_USE_YN_COLUMN = "MULTLANG_ABBR_USE_YN";
	public static final String MULTLANG_TYP_COLUMN = "MULTLANG_TYP";
	public static final String MULTLANG_MOD_DTTM_COLUMN = "MULTLANG_MOD_DTTM";
	public static final String STD_YN_COLUMN = "STD_YN";
	/**
	 * The Java names carry the MULTLANG_ prefix but the column names do not, for example
	 * MULTLANG_MENU_CD_COLUMN maps to MENU_CD.
	 */
	public static final String MULTLANG_MENU_CD_COLUMN = "MENU_CD";
	public static final String MULTLANG_MODL_NM_COLUMN = "MODL_NM";
	public static final String MULTLANG_ELEMT_NM_COLUMN = "ELEMT_NM";
	
	/**
	 * These must match the entity field names and the Querydsl path names exactly, so renaming a
	 * field means updating them too.
	 */
	public static final String MULTLANG_CCD = "multlangCcd";
	public static final String MULTLANG_KEY = "multlangKey";
	public static final String MULTLANG_MENU_CD = "menuCd";
	public static final String MULTLANG_MODL_NM = "modlNm";
	public static final String MULTLANG_ELEMT_NM = "elemtNm";
	
	/**
	 * Lowercase snake_case spellings of the locale, key and type column names.
	 */
	public static final String UI_MULTLANG_CCD_COLUMN = "multlang_ccd";	
	public static final String UI_MULTLANG_KEY_COLUMN = "multlang_key";
	public static final String UI_MULTLANG_TYP_COLUMN = "multlang_typ";
	
}
