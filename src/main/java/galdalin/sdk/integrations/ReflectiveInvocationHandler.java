/*
 * Proxy handler that creates one instance of the given class through its no-argument constructor
 * and forwards every proxied call to it with the same Method and arguments.
 */
package galdalin.sdk.integrations;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ReflectiveInvocationHandler implements InvocationHandler {

    public final Object target;

    public ReflectiveInvocationHandler(Class<?> clazz) throws Exception {
        this.target = clazz.newInstance();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method != null) {
            method.setAccessible(true);
            // The target must have this method, or invoke throws IllegalArgumentException;
            // exceptions from the target arrive wrapped in InvocationTargetException.
            Object ret = method.invoke(target, args);
            method.setAccessible(false);
            return ret;
        }
        return null;
    }

}
