// Stand-in for Minecraft (host): a model part with its pivot (in pixels) and rotation (in radians).
package net.minecraft;

import org.joml.Quaternionf;

public class class_630 {
    public float pivotX, pivotY, pivotZ, pitch, yaw, roll;

    public void method_22703(class_4587 matrices) {
        matrices.method_22904(pivotX / 16.0F, pivotY / 16.0F, pivotZ / 16.0F);
        Quaternionf rotation = new Quaternionf().rotationZYX(roll, yaw, pitch);
        matrices.method_23760().method_23761().rotate(rotation);
        matrices.method_23760().method_23762().rotate(rotation);
    }
}
