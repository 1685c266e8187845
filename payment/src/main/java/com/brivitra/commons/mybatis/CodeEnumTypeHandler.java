/*
 * MyBatis type handler that writes an enum as an int and reads it back by matching that int
 * against every constant. codeOf finds the int by reflection, setNonNullParameter writes it, and
 * the three getNullableResult overloads each read a column and hand it to fromCode together with
 * the driver's null flag.
 */
package com.brivitra.commons.mybatis;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stores an enum by the number it carries (its {@code getCode()}, or its public {@code value} or {@code code}
 * field) instead of its name. Use it in mapper XML with the enum as javaType, e.g.
 * {@code <result property="status" column="status" javaType="...PayOrder$Status" typeHandler="...CodeEnumTypeHandler"/>}
 * and {@code #{status, javaType=..., typeHandler=...}} (or simply {@code #{status.code}}).
 */
public class CodeEnumTypeHandler<E extends Enum<E>> extends BaseTypeHandler<E> {

    private final E[] constants;

    public CodeEnumTypeHandler(Class<E> type) {
        // The constants are fetched once per handler; decoding scans this array in declaration
        // order, so when two constants share a code the earlier one wins.
        this.constants = type.getEnumConstants();
    }

    static int codeOf(Object constant) {
        try {
            Class<?> type = constant.getClass();
            // Looks for public no-argument getCode, then getValue, and falls back to public value,
            // then code fields; the first one found wins, so an enum with both getCode and a value
            // field stores getCode.
            for (String name : new String[]{"getCode", "getValue"}) {
                try {
                    Method method = type.getMethod(name);
                    // Any Number works, Byte or Long included, narrowed with intValue; a
                    // non-number result throws ClassCastException.
                    return ((Number) method.invoke(constant)).intValue();
                } catch (NoSuchMethodException ignored) {
                    // try the next accessor
                }
            }
            for (String name : new String[]{"value", "code"}) {
                try {
                    Field field = type.getField(name);
                    return ((Number) field.get(constant)).intValue();
                } catch (NoSuchFieldException ignored) {
                    // try the next field
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException(constant.getClass() + " carries no code");
    }

    /**
     * Reflection runs for each constant on every decoded row; a code with no matching constant
     * throws instead of returning null.
     */
    private E fromCode(int code, boolean wasNull) {
        if (wasNull) {
            return null;
        }
        for (E constant : constants) {
            if (codeOf(constant) == code) {
                return constant;
            }
        }
        throw new IllegalArgumentException("unknown code " + code + " for " + constants[0].getDeclaringClass());
    }

    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, E parameter, JdbcType jdbcType) throws SQLException {
        ps.setInt(i, codeOf(parameter));
    }

    @Override
    public E getNullableResult(ResultSet rs, String columnName) throws SQLException {
        // getInt returns 0 for SQL NULL, so wasNull has to be read right after it; otherwise NULL
        // would decode as the constant whose code is 0.
        int code = rs.getInt(columnName);
        return fromCode(code, rs.wasNull());
    }

    @Override
    public E getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        int code = rs.getInt(columnIndex);
        return fromCode(code, rs.wasNull());
    }

    @Override
    public E getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        int code = cs.getInt(columnIndex);
        return fromCode(code, cs.wasNull());
    }
}
