/*
 * Tests the SQL Server provider only through the platform interface: each test builds its own
 * Properties with props, passes them to getDataSource, then reads the settings back through the
 * driver's getters. Bad input is checked too, along with the true answers from the three platform
 * calls.
 */
package com.ibm.lwi.database.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rcp.database.core.DatabaseProvider;
import com.microsoft.sqlserver.jdbc.SQLServerDataSource;
import com.microsoft.sqlserver.jdbc.SQLServerXADataSource;

import java.util.Properties;

import org.junit.Test;

public class SqlServerProviderTest {
    private final DatabaseProvider provider = new SqlServerProvider();

    /**
     * Arguments pair up as key, value, key, value; an odd count fails, since ("a", "1", "b") reads
     * index 3 at i = 2.
     */
    private static Properties props(String... keysAndValues) {
        Properties props = new Properties();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            props.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return props;
    }

    @Test
    public void getDataSourceSetsPresentKeysAndKeepsDefaults() {
        SQLServerDataSource ds = (SQLServerDataSource) provider.getDataSource(props(
            "dbservername", "db.example", "dbport", "1500", "dbname", "sales", "dbuser", "app",
            "xopenStates", "TRUE", "packetSize", "4096"));
        assertEquals("db.example", ds.getServerName());
        assertEquals(1500, ds.getPortNumber());
        assertEquals("sales", ds.getDatabaseName());
        assertEquals("app", ds.getUser());
        assertTrue(ds.getXopenStates());
        assertEquals(4096, ds.getPacketSize());
        // No application name was given, so it must equal a fresh driver data source's value,
        // showing that absent keys keep defaults.
        assertEquals(new SQLServerDataSource().getApplicationName(), ds.getApplicationName());
    }

    @Test
    public void dsclassChoosesTheClass() {
        assertEquals(SQLServerXADataSource.class, provider.getDataSource(
            props("dsclass", SQLServerXADataSource.class.getName())).getClass());
        try {
            // A class name that can't be loaded must surface as a RuntimeException whose message
            // names that class.
            provider.getDataSource(props("dsclass", "no.such.DataSource"));
            fail();
        } catch (RuntimeException e) {
            assertEquals("Can't load datasource class: no.such.DataSource", e.getMessage());
        }
    }

    @Test
    public void missingSetterIsSkippedButBadNumberThrows() {
        // No driver setter is expected for dbschema; the call must still succeed and still apply
        // dbname.
        SQLServerDataSource ds = (SQLServerDataSource) provider.getDataSource(
            props("dbschema", "sales", "dbname", "orders"));
        assertEquals("orders", ds.getDatabaseName());
        try {
            // The space makes the port unparsable as a number, and the NumberFormatException must
            // reach the caller as is.
            provider.getDataSource(props("dbport", "14 33"));
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void platformCallsAnswerTrue() {
        // Even empty properties must give true.
        assertTrue(provider.createDatabase("sales", new Properties()));
        assertTrue(provider.exists("sales", new Properties()));
        assertTrue(provider.shutdown("sales"));
    }
}
