// Stand-in for Fabric API (host): keeps the registered key bindings; the host presses them by GLFW key code.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.class_304;

public final class KeyBindingHelper {
    public static final List<class_304> KEYS = new CopyOnWriteArrayList<>();

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        KEYS.add(keyBinding);
        return keyBinding;
    }

    public static void press(int glfwKey) {
        for (class_304 key : KEYS) if (key.code == glfwKey) key.timesPressed++;
    }
}
