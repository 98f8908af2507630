/*
 * Stand-in for the maker's velmetec.spring.persist.jpa module (not available): Querydsl query type for BaseEntity.
 */
package velmetec.spring.persist.jpa.core.domain.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

public class QBaseEntity extends EntityPathBase<BaseEntity> {

    private static final long serialVersionUID = 1L;

    public final DateTimePath<java.util.Date> modDttm = createDateTime("modDttm", java.util.Date.class);

    public final StringPath modrId = createString("modrId");

    public final DateTimePath<java.util.Date> regDttm = createDateTime("regDttm", java.util.Date.class);

    public final StringPath regrId = createString("regrId");

    public final StringPath rmk = createString("rmk");

    public final StringPath sts = createString("sts");

    public final StringPath tenId = createString("tenId");

    public QBaseEntity(Path<? extends BaseEntity> path) {
        super(path.getType(), path.getMetadata());
    }
}
