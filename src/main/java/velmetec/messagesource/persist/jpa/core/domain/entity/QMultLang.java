/*
 * Querydsl query type for MultLang. It exposes one typed path per mapped property, which are used
 * to build type-checked predicates and projections. The static multLang instance is the default
 * root. Properties declared in BaseEntity are not created here but taken from the QBaseEntity held
 * in _super, so they resolve against this same root. The three constructors root the type at a
 * named variable, an existing path or raw metadata.
 */
package velmetec.messagesource.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.SimplePath;
import com.querydsl.core.types.dsl.StringPath;

import velmetec.spring.persist.jpa.core.domain.entity.QBaseEntity;

/**
 * QMultLang is a Querydsl query type for MultLang
 */
public class QMultLang extends EntityPathBase<MultLang> {

    private static final long serialVersionUID = 1136756653L;

    /**
     * Default root whose variable name "multLang" appears as the alias in generated queries.
     */
    public static final QMultLang multLang = new QMultLang("multLang");

    /**
     * Must be initialised before the inherited fields below, because Java runs field initialisers
     * in order and those fields read _super; QBaseEntity gets this as its parent so its paths
     * share this root.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.util.Date> modDttm = _super.modDttm;

    //inherited
    public final StringPath modrId = _super.modrId;

    public final StringPath multlangAbbrUseYn = createString("multlangAbbrUseYn");

    /**
     * Locale is neither text nor number, so it gets a SimplePath that supports equality and
     * in-list checks but no string operations.
     */
    public final SimplePath<java.util.Locale> multlangCcd = createSimple("multlangCcd", java.util.Locale.class);

    public final StringPath multlangKey = createString("multlangKey");

    /**
     * DateTimePath adds ordering comparisons such as before and after on the modification date.
     */
    public final DateTimePath<java.util.Date> multlangModDttm = createDateTime("multlangModDttm", java.util.Date.class);

    public final StringPath multlangTranslCont = createString("multlangTranslCont");

    public final StringPath multlangTranslContAbbr = createString("multlangTranslContAbbr");

    public final StringPath multlangTyp = createString("multlangTyp");

    //inherited
    public final DateTimePath<java.util.Date> regDttm = _super.regDttm;

    //inherited
    public final StringPath regrId = _super.regrId;

    //inherited
    public final StringPath rmk = _super.rmk;

    //inherited
    public final StringPath sts = _super.sts;

    //inherited
    public final StringPath tenId = _super.tenId;

    /**
     * Creates a new root whose alias is the given variable name, useful for a second independent
     * reference in self-joins.
     */
    public QMultLang(String variable) {
        super(MultLang.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Reuses the type and metadata of an existing path, for example a join target.
     */
    public QMultLang(Path<? extends MultLang> path) {
        super(path.getType(), path.getMetadata());
    }

    public QMultLang(PathMetadata metadata) {
        super(MultLang.class, metadata);
    }

}
