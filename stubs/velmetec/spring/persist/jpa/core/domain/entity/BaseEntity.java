/*
 * Stand-in for the maker's velmetec.spring.persist.jpa module (not available): mapped superclass of the
 * entities, with the tenant id and the audit columns. An entity takes its tenant from the session data.
 */
package velmetec.spring.persist.jpa.core.domain.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import velmetec.spring.jpa.persist.data.SessionData;
import velmetec.spring.jpa.persist.data.SpringSessionData;

@MappedSuperclass
public abstract class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final SessionData SESSION_DATA = new SpringSessionData();

    @Id
    @Column(name = "TEN_ID")
    protected String tenId = SESSION_DATA.getSessionTenant();

    @Column(name = "REG_DTTM")
    protected Date regDttm = SESSION_DATA.newDate();

    @Column(name = "REGR_ID")
    protected String regrId;

    @Column(name = "MOD_DTTM")
    protected Date modDttm = regDttm;

    @Column(name = "MODR_ID")
    protected String modrId;

    @Column(name = "RMK")
    protected String rmk;

    @Column(name = "STS")
    protected String sts = "C";

    protected SessionData getSessionData() {
        return SESSION_DATA;
    }

    protected void updateSts(String sts) {
        this.sts = sts;
    }

    public String getTenId() {
        return tenId;
    }

    public abstract Serializable getId();
}
