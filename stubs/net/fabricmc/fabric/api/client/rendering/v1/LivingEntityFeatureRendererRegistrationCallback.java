// Stand-in for Fabric API (host): lets mods add feature renderers to an entity renderer.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_10055;
import net.minecraft.class_3883;
import net.minecraft.class_3887;

public interface LivingEntityFeatureRendererRegistrationCallback {
    Event<LivingEntityFeatureRendererRegistrationCallback> EVENT = new Event<>(LivingEntityFeatureRendererRegistrationCallback.class);

    void registerRenderers(Object entityType, class_3883<?, ?> entityRenderer, RegistrationHelper registrationHelper, Object context);

    interface RegistrationHelper {
        void register(class_3887<class_10055, ?> featureRenderer);
    }
}
