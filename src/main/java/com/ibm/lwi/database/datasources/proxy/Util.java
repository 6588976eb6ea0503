package com.ibm.lwi.database.datasources.proxy;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Calls methods by name through reflection, so that callers compile without the target's class.
 */
public class Util {
    private static final String CLASS = Util.class.getName();
    private static final Logger logger = Logger.getLogger(Util.class.getPackage().getName());

    /**
     * Invoke a public method of the target. When the method is missing or fails, log it and return.
     * @param target object whose method is called
     * @param methodName method name
     * @param paramTypes the method's parameter types
     * @param args arguments, which are not logged
     */
    public static void invokeMethod(Object target, String methodName, Class[] paramTypes, Object[] args) {
        logger.entering(CLASS, "invokeMethod", methodName);
        try {
            target.getClass().getMethod(methodName, paramTypes).invoke(target, args);
        } catch (Exception e) {
            // the message of e may hold the value, so only its type is logged
            logger.log(Level.WARNING, "Can't call " + methodName + " on " + target.getClass().getName()
                + ": " + (e.getCause() != null ? e.getCause() : e).getClass().getName());
        }
        logger.exiting(CLASS, "invokeMethod");
    }

    /**
     * Invoke a public method of the target that takes one String.
     * @param target object whose method is called
     * @param methodName method name
     * @param value the argument, which is not logged
     */
    public static void invokeStringMethod(Object target, String methodName, String value) {
        invokeMethod(target, methodName, new Class[] {String.class}, new Object[] {value});
    }
}
