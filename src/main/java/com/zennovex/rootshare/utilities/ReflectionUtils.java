package com.zennovex.rootshare.utilities;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Reflection helpers that report failure through return values instead of exceptions.
 */
public class ReflectionUtils {
    /**
     * Hidden API restrictions begin at API 28, so older releases report success without doing
     * anything. Returns true only if setHiddenApiExemptions was invoked without error; where the
     * direct lookup is refused, callers fall back to exemptHiddenApisReflective.
     */
    public static boolean exemptHiddenApis() {
        if (Build.VERSION.SDK_INT < 28) {
            return true;
        }

        try {
            Class<?> vmRuntimeClass = Class.forName("dalvik.system.VMRuntime");
            Method setHiddenApiExemptions = vmRuntimeClass
                    .getDeclaredMethod("setHiddenApiExemptions", new Class[]{String[].class});
            setHiddenApiExemptions.setAccessible(true);
            setHiddenApiExemptions.invoke(vmRuntimeClass.getDeclaredMethod("getRuntime").invoke(null),
                    new Object[]{new String[]{"L"}});
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean exemptHiddenApisReflective() {
        if (Build.VERSION.SDK_INT < 28) {
            return true;
        }

        try {
            // Returns true only if setHiddenApiExemptions was invoked without error. The prefix
            // "L" matches every class descriptor.
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);

            Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            // Passing null as the parameter-type array looks up the no-argument getRuntime.
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null);
            Method setHiddenApiExemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "setHiddenApiExemptions", new Class[]{String[].class});
            setHiddenApiExemptions.invoke(getRuntime.invoke(null), new Object[]{new String[]{"L"}});

            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Finds only methods declared by the object's own class, not inherited ones. Any failure,
     * including a null obj, returns defaultValue.
     */
    public static Object invokeNoArgMethod(Object obj, String methodName,
                                           Object defaultValue) {
        try {
            Method method = Class.forName(obj.getClass().getName())
                    .getDeclaredMethod(methodName);
            method.setAccessible(true);
            Object result = method.invoke(obj);
            return result;
        } catch (Exception e) {
            // doesn't matter what the error is
            // just return the default value
        }
        return defaultValue;
    }

    /**
     * A non-Boolean result, including null from a void method, gives defaultValue.
     */
    public static boolean invokeBooleanMethod(Object obj, String methodName, boolean defaultValue) {
        Object result = invokeNoArgMethod(obj, methodName,
                defaultValue);
        if (result instanceof Boolean) {
            return (Boolean) result;
        }
        return defaultValue;
    }

    /**
     * A null obj skips the call and returns defaultValue.
     */
    public static Integer invokeIntegerMethod(Object obj, String methodName,
                                              Integer defaultValue) {
        Object result = null;
        if (obj != null) {
            result = invokeNoArgMethod(obj, methodName, defaultValue);
        }
        if (result instanceof Integer) {
            return (Integer) result;
        }
        return defaultValue;
    }
}
