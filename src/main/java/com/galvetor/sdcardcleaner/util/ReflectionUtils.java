/*
 * Calls a public method by name through reflection, deriving parameter types from the runtime
 * classes of the arguments.
 */
package com.galvetor.sdcardcleaner.util;

import java.lang.reflect.Method;

public abstract class ReflectionUtils {

    public static <ResultType> ResultType invokeMethod(Object receiver, String methodName, Object... args) {
        ResultType result = null;
        try {
            Class<?>[] parameterTypes = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                // Integer, Boolean and Long map to int, boolean and long so primitive signatures
                // match; other boxed types stay boxed, and a null argument fails inside the try.
                parameterTypes[i] = toPrimitive(args[i].getClass());
            }
            Method method = receiver.getClass().getMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object o = method.invoke(receiver, args);
            if (o != null) {
                result = (ResultType) o;
            }
        } catch (Throwable t) {
            timber.log.Timber.e(t);
        }

        return result;
    }

    private static Class<?> toPrimitive(Class<?> cls) {
        Class<?> result = cls;
        if (cls == Integer.class) {
            result = int.class;
        } else if (cls == Boolean.class) {
            result = boolean.class;
        } else if (cls == Long.class) {
            result = long.class;
        }
        return result;
    }
}
