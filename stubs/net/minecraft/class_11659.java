// Stand-in for Minecraft (host): the render command queue; keeps custom commands and runs them on flush.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class class_11659 {
    public interface Custom {
        void render(class_4587.class_4665 entry, class_4588 vertexConsumer);
    }

    public record Command(class_4587.class_4665 entry, class_12249 layer, Custom custom) {}

    private final List<Command> commands = new ArrayList<>();

    public void method_73483(class_4587 matrices, class_12249 layer, Custom custom) {
        class_4587.class_4665 top = matrices.method_23760();
        commands.add(new Command(new class_4587.class_4665(new Matrix4f(top.method_23761()), new Matrix3f(top.method_23762())), layer, custom));
    }

    public void flush(class_4588 vertexConsumer) {
        // Every command gets the same consumer whatever its layer, whereas Minecraft gives each
        // render layer its own buffer.
        for (Command command : commands) command.custom().render(command.entry(), vertexConsumer);
        commands.clear();
    }
}
