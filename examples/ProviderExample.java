import com.ibm.lwi.database.providers.SqlServerProvider;
import com.ibm.rcp.database.core.DatabaseProvider;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.naming.RefAddr;
import javax.naming.Referenceable;
import javax.sql.DataSource;

/**
 * Does the host platform's part: creates the provider and calls it with the properties file named
 * on the command line. It does not connect.
 */
public class ProviderExample {
    public static void main(String[] args) throws Exception {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(args[0])) {
            props.load(in);
        }
        DatabaseProvider provider = new SqlServerProvider();
        String name = props.getProperty("dbname");

        boolean exists = provider.exists(name, props);
        System.out.println("exists(" + name + "): " + exists);
        if (!exists) {
            System.out.println("createDatabase(" + name + "): " + provider.createDatabase(name, props));
        }
        DataSource ds = provider.getDataSource(props);
        System.out.println("getDataSource: " + ds.getClass().getName());
        // the driver's reference lists each setting made, without the password
        for (Enumeration<RefAddr> e = ((Referenceable) ds).getReference().getAll(); e.hasMoreElements();) {
            RefAddr setting = e.nextElement();
            System.out.println("  " + setting.getType() + " = " + setting.getContent());
        }
        System.out.println("shutdown(" + name + "): " + provider.shutdown(name));
    }
}
