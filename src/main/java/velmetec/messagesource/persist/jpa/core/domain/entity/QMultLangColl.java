/*
 * Querydsl query type for MultLangColl, giving typed paths for predicates over the collection
 * table. Properties declared on the entity are created through createString, createSimple and
 * createDateTime. BaseEntity properties are aliased from the QBaseEntity in _super so they share
 * this root. The static multLangColl is the default root, and the constructors take a variable
 * name, an existing path or metadata.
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
 * QMultLangColl is a Querydsl query type for MultLangColl
 */
public class QMultLangColl extends EntityPathBase<MultLangColl> {

    private static final long serialVersionUID = -213119943L;

    /**
     * Default root with alias "multLangColl"; create another instance through the String
     * constructor when a query needs two independent references.
     */
    public static final QMultLangColl multLangColl = new QMultLangColl("multLangColl");

    /**
     * Initialised ahead of the inherited fields because they copy paths out of it, and field
     * initialisers run top to bottom.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * elemtNm, menuCd and modlNm are key parts of MultLangColl, so equality on these three paths
     * picks out a single row per locale and key.
     */
    public final StringPath elemtNm = createString("elemtNm");

    public final StringPath menuCd = createString("menuCd");

    //inherited
    public final DateTimePath<java.util.Date> modDttm = _super.modDttm;

    public final StringPath modlNm = createString("modlNm");

    //inherited
    public final StringPath modrId = _super.modrId;

    /**
     * Locale is exposed as a SimplePath, so filters on it compare whole Locale values.
     */
    public final SimplePath<java.util.Locale> multlangCcd = createSimple("multlangCcd", java.util.Locale.class);

    public final StringPath multlangKey = createString("multlangKey");

    public final DateTimePath<java.util.Date> multlangModDttm = createDateTime("multlangModDttm", java.util.Date.class);

    public final StringPath multlangTranslCont = createString("multlangTranslCont");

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

    public QMultLangColl(String variable) {
        super(MultLangColl.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes the type from the given path rather than fixing MultLangColl.class, so a path of a
     * subtype keeps its own type.
     */
    public QMultLangColl(Path<? extends MultLangColl> path) {
        super(path.getType(), path.getMetadata());
    }

    public QMultLangColl(PathMetadata metadata) {
        super(MultLangColl.class, metadata);
    }

}
