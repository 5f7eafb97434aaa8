// Stand-in for Minecraft (host): a key binding that counts its presses.
package net.minecraft;

public class class_304 {
    public static final class class_11900 {
        public static final class_11900 field_62556 = new class_11900();
    }

    public final String translationKey;
    public final int code;
    public int timesPressed;

    /**
     * The type and category are ignored here, while Minecraft's key binding keeps both.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.code = code;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
