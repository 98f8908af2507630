/*
 * MyBatis type handler that stores a Locale as its toString form and reads columns back with
 * LocaleUtils.toLocale. BaseTypeHandler routes null parameters elsewhere, so only non-null locales
 * reach the setter.
 */
package renlanor.messagesource.core.persist;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import org.apache.commons.lang3.LocaleUtils;
import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.MappedTypes;

/**
 * 다국어 코드 컬럼(MULTLANG_CCD)의 {@link Locale} 을 "ko_KR" 형태의 문자열로 읽고 쓰는 MyBatis TypeHandler.
 */
@MappedTypes(Locale.class)
public class LocaleTypeHandler extends BaseTypeHandler<Locale> {

    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, Locale parameter, JdbcType jdbcType)
            throws SQLException {
        // Locale.KOREA is written as "ko_KR", which toLocale parses back into the same locale.
        ps.setString(i, parameter.toString());
    }

    @Override
    public Locale getNullableResult(ResultSet rs, String columnName) throws SQLException {
        // A null column gives a null Locale; a malformed value makes toLocale throw
        // IllegalArgumentException.
        return LocaleUtils.toLocale(rs.getString(columnName));
    }

    @Override
    public Locale getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        return LocaleUtils.toLocale(rs.getString(columnIndex));
    }

    @Override
    public Locale getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        return LocaleUtils.toLocale(cs.getString(columnIndex));
    }
}
