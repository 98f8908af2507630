/*
 * JPA entity for one row of the MULTLANG_COLL table, identified by locale, key and the menuCd,
 * modlNm and elemtNm names, with getTenId added in getId. The Message constructor fills the text
 * and date and leaves the three names null. The MessageColl constructor fills the three names,
 * stamps the current time and leaves the text null. update rewrites the text and dates. updateColl
 * rewrites the three names, which are key parts, so it changes what getId returns. existUpdateColl
 * checks whether the three names already equal a message's.
 */
package velmetec.messagesource.persist.jpa.core.domain.entity;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import renlanor.messagesource.core.entity.Message;
import renlanor.messagesource.core.entity.MessageColl;

import velmetec.messagesource.persist.jpa.core.domain.entity.constant.MessageConst;
import velmetec.messagesource.persist.jpa.core.domain.entity.key.MultLangColl_PK;
import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

@Entity
@IdClass(MultLangColl_PK.class)
@Table(name = MessageConst.MULTLANG_COLL_TABLE)
public class MultLangColl extends BaseEntity {

	private static final long serialVersionUID = -3595131722310651972L;
	
	@Id
	@Column(name = MessageConst.MULTLANG_CCD_COLUMN)
	private Locale multlangCcd;
	
	@Id
	@Column(name = MessageConst.MULTLANG_KEY_COLUMN)
	private String multlangKey;
	
	@Column(name = MessageConst.MULTLANG_TRANSL_CONT_COLUMN)
	private String multlangTranslCont;
	
	@Column(name = MessageConst.MULTLANG_MOD_DTTM_COLUMN)
	private Date multlangModDttm;
	
	@Id
	@Column(name = MessageConst.MULTLANG_MENU_CD_COLUMN)
	private String menuCd;
	
	@Id
	@Column(name = MessageConst.MULTLANG_MODL_NM_COLUMN)
	private String modlNm;
	
	@Id
	@Column(name = MessageConst.MULTLANG_ELEMT_NM_COLUMN)
	private String elemtNm;

	/**
	 * menuCd, modlNm and elemtNm stay null here, so getId yields a key whose last three parts are
	 * null.
	 */
	public MultLangColl(Message message) {
		this.multlangKey = message.getMultlangKey();
		this.multlangModDttm = message.getMultlangModDttm();
		this.multlangCcd = message.getMultlangCcd();
		this.multlangTranslCont = message.getMultlangTranslCont();
	}
	
	/**
	 * The modification date comes from the clock, not the message, and multlangTranslCont is left
	 * null.
	 */
	public MultLangColl(MessageColl message) {
		this.multlangKey = message.getMultlangKey();
		this.multlangCcd = message.getMultlangCcd();
		this.multlangModDttm = new Date();
		this.menuCd = message.getMenuCd();
		this.modlNm = message.getModlNm();
		this.elemtNm = message.getElemtNm();
	}

	protected MultLangColl() {}
	
	public Locale getMultlangCcd() {
		return this.multlangCcd;
	}
	
	public String getMultlangKey() {
		return this.multlangKey;
	}
	
	public String getMultlangTranslCont() {
		return this.multlangTranslCont;
	}
	
	public Date getMultlangModDttm() {
		return this.multlangModDttm;
	}
	
	@Override
	public MultLangColl_PK getId() {
		return new MultLangColl_PK(getTenId(), this.multlangCcd, this.multlangKey
				, this.menuCd, this.modlNm, this.elemtNm);
	}
	
	/**
	 * Unlike MultLang.update this takes the time from new Date() rather than session data; modDttm
	 * and multlangModDttm end up sharing the same Date instance.
	 */
	public void update(Message message) {
		this.multlangTranslCont = message.getMultlangTranslCont();
		
		this.modDttm = new Date();
		this.multlangModDttm = this.modDttm;
		this.updateSts("U");
	}
	
	public void updateColl(MessageColl message) {
		
		this.menuCd = message.getMenuCd();
		this.modlNm = message.getModlNm();
		this.elemtNm = message.getElemtNm();
		
		this.updateSts("U");
	}
	
	/**
	 * Objects.equals counts two nulls as equal. For example, an entity built from a Message (all
	 * three names null) matches a MessageColl whose three names are also null, and this returns
	 * true.
	 */
	public boolean existUpdateColl(MessageColl message) {
		
		if(Objects.equals(this.menuCd, message.getMenuCd()) 
				&& Objects.equals(this.modlNm, message.getModlNm()) 
				&& Objects.equals(this.elemtNm, message.getElemtNm())) {
			return true;
		}
		
		return false;
	}

}
