/*
 * JPA entity for one row of the MULTLANG table: a translated text identified by locale, key and
 * type. It is built from a Message, either by the constructor, which copies all seven mapped
 * fields, or by update, which overwrites only the three text fields. update also stamps both
 * modification dates with one session time and sets status "U" through the base class. getId joins
 * the inherited getTenId value with the three @Id fields into a MultLang_PK. The protected
 * no-argument constructor gives JPA a way to instantiate rows.
 */
package velmetec.messagesource.persist.jpa.core.domain.entity;

import java.util.Date;
import java.util.Locale;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import renlanor.messagesource.core.entity.Message;

import velmetec.messagesource.persist.jpa.core.domain.entity.constant.MessageConst;
import velmetec.messagesource.persist.jpa.core.domain.entity.key.MultLang_PK;
import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;

@Entity
@IdClass(MultLang_PK.class)
@Table(name = MessageConst.MULTLANG_TABLE)
public class MultLang extends BaseEntity {

	private static final long serialVersionUID = -3595131722310651972L;
	
	@Id
	@Column(name = MessageConst.MULTLANG_CCD_COLUMN)
	private Locale multlangCcd;
	
	@Id
	@Column(name = MessageConst.MULTLANG_KEY_COLUMN)
	private String multlangKey;
	
	@Id
	@Column(name = MessageConst.MULTLANG_TYP_COLUMN)
	private String multlangTyp;

	@Column(name = MessageConst.MULTLANG_TRANSL_CONT_COLUMN)
	private String multlangTranslCont;
	
	@Column(name = MessageConst.MULTLANG_TRANSL_CONT_ABBR_COLUMN)
	private String multlangTranslContAbbr;

	@Column(name = MessageConst.MULTLANG_ABBR_USE_YN_COLUMN)
	private String multlangAbbrUseYn;

	@Column(name = MessageConst.MULTLANG_MOD_DTTM_COLUMN)
	private Date multlangModDttm;

	
	/**
	 * Copies the key fields too, so the new entity's identity comes entirely from the message
	 * except for getTenId, which this constructor does not set.
	 */
	public MultLang(Message message) {
		this.multlangKey = message.getMultlangKey();
		this.multlangModDttm = message.getMultlangModDttm();
		this.multlangCcd = message.getMultlangCcd();
		this.multlangTranslCont = message.getMultlangTranslCont();
		this.multlangTranslContAbbr = message.getMultlangTranslContAbbr();
		this.multlangAbbrUseYn = message.getMultlangAbbrUseYn();
		this.multlangTyp = message.getMultlangTyp();
		
	}

	protected MultLang() {}
	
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
	
	public String getMultlangTranslContAbbr() {
		return this.multlangTranslContAbbr;
	}
	
	public String getMultlangAbbrUseYn() {
		return this.multlangAbbrUseYn;
	}
	
	public String getMultlangTyp() {
		return this.multlangTyp;
	}
	
	@Override
	public MultLang_PK getId() {
		// A fresh MultLang_PK is built on every call, so it reflects the current field values
		// rather than a cached key.
		return new MultLang_PK(getTenId(), this.multlangCcd, this.multlangKey, this.multlangTyp);
	}
	
	/**
	 * Key fields and multlangTyp are left untouched, so an update never changes which row getId
	 * points at.
	 */
	public void update(Message message) {
		this.multlangTranslCont = message.getMultlangTranslCont();
		this.multlangTranslContAbbr = message.getMultlangTranslContAbbr();
		this.multlangAbbrUseYn = message.getMultlangAbbrUseYn();
		
		// One Date value feeds both modDttm and multlangModDttm, so the two timestamps always
		// match exactly after an update.
		Date newDate = this.getSessionData().newDate();
		this.modDttm = newDate;
		this.multlangModDttm = newDate;
		this.updateSts("U");
	}

}
