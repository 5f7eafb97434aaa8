// Stand-in for PlasmoVoice's client (host): its addon loader and event bus.
package su.plo.voice.api.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import su.plo.voice.api.addon.AddonInitializer;
import su.plo.voice.api.addon.InjectPlasmoVoice;
import su.plo.voice.api.addon.annotation.Addon;
import su.plo.voice.api.event.EventSubscribe;

public final class PlasmoVoiceClient {
    private static final PlasmoVoiceClient INSTANCE = new PlasmoVoiceClient();

    private record Subscriber(Object addon, Method method) {}

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    /** The addon loader is the client itself here. */
    public static PlasmoVoiceClient getAddonsLoader() { return INSTANCE; }

    public void load(Object addon) throws ReflectiveOperationException {
        if (!addon.getClass().isAnnotationPresent(Addon.class)) throw new IllegalArgumentException("not an @Addon: " + addon);
        for (Field field : addon.getClass().getDeclaredFields()) {
            if (!field.isAnnotationPresent(InjectPlasmoVoice.class)) continue;
            field.setAccessible(true);
            field.set(Modifier.isStatic(field.getModifiers()) ? null : addon, this);
        }
        if (addon instanceof AddonInitializer initializer) initializer.onAddonInitialize();
        for (Method method : addon.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventSubscribe.class)) subscribers.add(new Subscriber(addon, method));
        }
    }

    /** The host's part: fires an event to every subscriber that takes its type. */
    public void fire(Object event) throws ReflectiveOperationException {
        for (Subscriber subscriber : subscribers) {
            if (subscriber.method().getParameterTypes()[0].isInstance(event)) subscriber.method().invoke(subscriber.addon(), event);
        }
    }
}
