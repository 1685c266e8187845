/*
 * Gives subclasses an insert helper over the autowired JdbcTemplate. Rows it writes, including
 * those from @BeforeEach methods, vanish when each test's transaction rolls back, so fixtures
 * never leak between tests.
 */
package com.brivitra;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.transaction.annotation.Transactional;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Collections;

/**
 * Base of the tests: the started program against the local MariaDB (in its own database {@code brivitra_test}),
 * Redis and Mosquitto, one context for the whole suite, each test in a transaction that is rolled back.
 */
@SpringBootTest(classes = BrivitraApplication.class, properties = "spring.datasource.url="
        + "jdbc:mariadb://127.0.0.1:3306/brivitra_test?createDatabaseIfNotExist=true&allowMultiQueries=true")
@Transactional
public abstract class DatabaseTest {

    @Autowired
    protected JdbcTemplate jdbc;

    /**
     * Inserts one row, given as column, value, column, value, ..., and returns its generated id (0 when none).
     */
    protected long insert(String table, Object... columnsAndValues) {
        StringBuilder columns = new StringBuilder();
        // Integer division: an odd trailing column without a value is dropped.
        Object[] values = new Object[columnsAndValues.length / 2];
        for (int i = 0; i < values.length; i++) {
            // Table and column names are joined into the SQL text as given; only the values are
            // bound as parameters.
            columns.append(i == 0 ? "" : ", ").append(columnsAndValues[2 * i]);
            values[i] = columnsAndValues[2 * i + 1];
        }
        // For example, insert("store", "merchant_id", 7, "store_name", "A") builds INSERT INTO
        // store (merchant_id, store_name) VALUES (?, ?).
        String sql = "INSERT INTO " + table + " (" + columns + ") VALUES ("
                + String.join(", ", Collections.nCopies(values.length, "?")) + ")";
        KeyHolder keys = new GeneratedKeyHolder();
        jdbc.update(connection -> {
            PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < values.length; i++) {
                // JDBC parameter indexes start at 1.
                statement.setObject(i + 1, values[i]);
            }
            return statement;
        }, keys);
        // Returns zero when the insert produced no generated key.
        return keys.getKey() == null ? 0 : keys.getKey().longValue();
    }
}
