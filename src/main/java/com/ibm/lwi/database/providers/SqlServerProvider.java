/*
 * Builds a configured javax.sql.DataSource for SQL Server from a Properties map. getDataSource
 * picks the DataSource class, either from the "dsclass" key or the Microsoft driver default. It
 * has getClassInstance load and instantiate that class by reflection. For each recognized key that
 * is present, it then calls the setter of that name through Util, passing strings as they are and
 * converting int and boolean values first. Keys missing from the map are skipped, so the driver
 * keeps its own defaults for them.
 */
package com.ibm.lwi.database.providers;

import com.ibm.lwi.database.datasources.proxy.Util;
import com.ibm.rcp.database.core.DatabaseProvider;

import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

public class SqlServerProvider implements DatabaseProvider {
    /**
     * These names appear in the logger's entering, exiting and throwing records, and the logger is
     * looked up by the package name.
     */
    private String PACKAGE = getClass().getPackage().getName();
    private String CLASS   = getClass().getName();
    private Logger logger  = Logger.getLogger(PACKAGE);

    /**
     * This class is used when props has no "dsclass" entry. Any class named there instead must
     * implement DataSource and have a no-argument constructor.
     */
    private static final String DEFAULT_DATASOURCE_CLASS = "com.microsoft.sqlserver.jdbc.SQLServerDataSource";

    public DataSource getDataSource(Properties props) {
        // props hold the database password, so they are not logged
        logger.entering(CLASS, "getDataSource");
        String dsClass =
        props.getProperty("dsclass", DEFAULT_DATASOURCE_CLASS);
        // The cast throws ClassCastException if the named class does not implement DataSource.
        // Load failures surface earlier, as a RuntimeException from getClassInstance.
        DataSource ds = (DataSource) getClassInstance(dsClass);

        String serverName = props.getProperty("dbservername");
        if (serverName != null) {
        Util.invokeStringMethod(ds, "setServerName", serverName);
        }

        String portNum = props.getProperty("dbport");
        if (portNum != null) {
        // The Integer constructor parses the port string, so "1433" becomes 1433. A value like
        // "14x3" throws NumberFormatException out of getDataSource, and none of the later setters
        // run.
        Util.invokeMethod(ds, "setPortNumber",
            new Class[] {int.class}, new Object[] {new Integer(portNum)});
        }

        String databaseName = props.getProperty("dbname");
        if (databaseName != null) {
        Util.invokeStringMethod(ds, "setDatabaseName", databaseName);
        }

        String currentSchema = props.getProperty("dbschema");
        if (currentSchema != null) {
        Util.invokeStringMethod(ds, "setCurrentSchema", currentSchema);
        }

        String username = props.getProperty("dbuser");
        if (username != null) {
        Util.invokeStringMethod(ds, "setUser", username);
        }

        String password = props.getProperty("dbpassword");
        if (password != null) {
        Util.invokeStringMethod(ds, "setPassword", password);
        }

        String loginTimeout = props.getProperty("loginTimeout");
        if (loginTimeout != null) {
        // This uses the same int parsing as the port, so a non-numeric timeout also aborts the
        // whole call.
        Util.invokeMethod(ds, "setLoginTimeout",
            new Class[] {int.class}, new Object[] {new Integer(loginTimeout)});
        }

        String applicationName = props.getProperty("applicationName");
        if (applicationName != null) {
        Util.invokeStringMethod(ds, "setApplicationName", applicationName);
        }

        String instanceName = props.getProperty("instanceName");
        if (instanceName != null) {
        Util.invokeStringMethod(ds, "setInstanceName", instanceName);
        }

        String integratedSecurity = props.getProperty("integratedSecurity");
        if (integratedSecurity != null) {
        // The Boolean constructor yields true only for "true" in any letter case. So "TRUE" turns
        // the flag on, while "yes" or "1" sets it to false without any error.
        Util.invokeMethod(ds, "setIntegratedSecurity",
            new Class[] {boolean.class}, new Object[] {new Boolean(integratedSecurity)});
        }

        String lastUpdateCount = props.getProperty("lastUpdateCount");
        if (lastUpdateCount != null) {
        Util.invokeMethod(ds, "setLastUpdateCount",
            new Class[] {boolean.class}, new Object[] {new Boolean(lastUpdateCount)});
        }

        String lockTimeout = props.getProperty("lockTimeout");
        if (lockTimeout != null) {
        Util.invokeMethod(ds, "setLockTimeout",
            new Class[] {int.class}, new Object[] {new Integer(lockTimeout)});
        }

        String selectMethod = props.getProperty("selectMethod");
        if (selectMethod != null) {
        Util.invokeStringMethod(ds, "setSelectMethod", selectMethod);
        }

        String sendStringParametersAsUnicode = props.getProperty("sendStringParametersAsUnicode");
        if (sendStringParametersAsUnicode != null) {
        Util.invokeMethod(ds, "setSendStringParametersAsUnicode",
            new Class[] {boolean.class}, new Object[] {new Boolean(sendStringParametersAsUnicode)});
        }

        String failoverPartner = props.getProperty("failoverPartner");
        if (failoverPartner != null) {
        Util.invokeStringMethod(ds, "setFailoverPartner", failoverPartner);
        }

        String workstationID = props.getProperty("workstationID");
        if (workstationID != null) {
        Util.invokeStringMethod(ds, "setWorkstationID", workstationID);
        }

        String xopenStates = props.getProperty("xopenStates");
        if (xopenStates != null) {
        Util.invokeMethod(ds, "setXopenStates",
            new Class[] {boolean.class}, new Object[] {new Boolean(xopenStates)});
        }

        String packetSize = props.getProperty("packetSize");
        if (packetSize != null) {
        Util.invokeMethod(ds, "setPacketSize",
            new Class[] {int.class}, new Object[] {new Integer(packetSize)});
        }

        String url = props.getProperty("url");
        if (url != null) {
        Util.invokeStringMethod(ds, "setURL", url);
        }

        String description = props.getProperty("description");
        if (description != null) {
        Util.invokeStringMethod(ds, "setDescription", description);
        }

        // Each call creates and returns a new instance and caches nothing. Two calls with the same
        // props give two separate DataSource objects.
        logger.exiting(CLASS, "getDataSource", ds);
        return ds;
    }

    public boolean createDatabase(String name, Properties props) {
        return true;
    }

    public boolean shutdown(String name) {
        return true;
    }

    public boolean exists(String name, Properties props) {
        return true;
    }

    /**
    * Create an instance of the DataSource class
    * @param className fully qualified class name
    * @return object instance
    */
    private Object getClassInstance(String className) {
        logger.entering(CLASS, "getClassInstance", className);
        Object classInstance = null;

        try {
            // Class.forName resolves the name through this class's own class loader, so the driver
            // class must be visible to it. newInstance then needs an accessible no-argument
            // constructor.
            Class cls = Class.forName(className);
            classInstance = cls.newInstance();
        } catch (Exception e) {
            // Any failure, such as a missing class or a constructor that throws, is logged and
            // then rethrown as an unchecked RuntimeException whose message names the class.
            logger.throwing(CLASS, "getClassInstance", e);
            throw new RuntimeException("Can't load datasource class: " + className);
        }

        logger.exiting(CLASS, "getClassInstance", classInstance);
        return classInstance;
    }
}
