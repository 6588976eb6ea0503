/*
 * Stand-in for the host platform's interface, which can't be had here: it holds only the methods
 * that the platform calls on a provider.
 */
package com.ibm.rcp.database.core;

import java.util.Properties;

import javax.sql.DataSource;

/**
 * A database provider that the host platform creates and calls.
 */
public interface DatabaseProvider {
    DataSource getDataSource(Properties props);

    boolean createDatabase(String name, Properties props);

    boolean shutdown(String name);

    boolean exists(String name, Properties props);
}
