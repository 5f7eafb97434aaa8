// Stand-in for Simple Voice Chat's API (host): keeps event handlers by event class; the host fires events to them.
package de.maxhenkel.voicechat.api.events;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventRegistration {
    private final Map<Class<?>, List<Consumer<Object>>> handlers = new ConcurrentHashMap<>();

    public <T> void registerEvent(Class<T> eventClass, Consumer<T> handler) {
        handlers.computeIfAbsent(eventClass, k -> new CopyOnWriteArrayList<>()).add(event -> handler.accept(eventClass.cast(event)));
    }

    public void fire(Object event) {
        for (Consumer<Object> handler : handlers.getOrDefault(event.getClass(), List.of())) handler.accept(event);
    }
}
