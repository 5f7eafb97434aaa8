// Stand-in for Fabric API (host): an event whose invoker calls every registered listener in turn.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    public Event(Class<T> type) {
        // Fabric builds invokers from a factory, but this proxy just calls each listener and
        // returns null.
        invoker = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            try {
                for (T listener : listeners) method.invoke(listener, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return null;
        }));
    }

    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invoker; }
}
