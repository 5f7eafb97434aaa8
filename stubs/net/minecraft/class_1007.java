// Stand-in for Minecraft (host): the player renderer, running its feature renderers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1007 implements class_3883<class_10055, class_591> {
    public final List<class_3887<class_10055, ?>> features = new ArrayList<>();
    private final class_591 model = new class_591();

    @Override
    public class_591 method_17165() { return model; }

    public void render(class_10055 state, class_4587 matrices, class_11659 queue, int light) {
        // This runs only the features, with both floats zero. Minecraft also draws the model.
        for (class_3887<class_10055, ?> feature : features) feature.method_4199(matrices, queue, light, state, 0, 0);
    }
}
