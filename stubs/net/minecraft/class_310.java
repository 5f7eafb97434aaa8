// Stand-in for Minecraft (host): the client singleton with its world, local player, window and managers.
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    public class_638 field_1687;
    public class_1657 field_1724;
    private final class_1041 window;
    private final class_634 networkHandler = new class_634();
    private final class_1060 textureManager = new class_1060();
    private final class_3300 resourceManager = new class_3300();

    /**
     * Each construction replaces the singleton, while Minecraft builds its client once from launch
     * arguments.
     */
    public class_310(long windowHandle) {
        this.window = new class_1041(windowHandle);
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public class_1041 method_22683() { return window; }

    public class_634 method_1562() { return networkHandler; }

    public class_1060 method_1531() { return textureManager; }

    public class_3300 method_1478() { return resourceManager; }
}
