/*
 * Draws an extra textured quad on the front of each player's head, cut from that player's own skin
 * at the rectangle of the current mouth frame. On each render call it finds the player behind the
 * render state, looks up the skin's frame rectangles in SkinFrameCache, and decides whether the
 * player is talking (voice tracker, or Alt held for the local player). That player's
 * SkinMouthAnimation then picks the frame. Animations live in a static map keyed by player UUID,
 * so all renderer instances share them, and ThismouthClient advances them once per client tick
 * through tickAnimations.
 */
package org.syvarex.thismouth.render;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_591;

import org.syvarex.thismouth.skin.SkinFrameCache;
import org.syvarex.thismouth.skin.SkinHelper;
import org.syvarex.thismouth.voice.VoiceStateTracker;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

/**
 * Feature renderer that draws the current mouth frame on top of a player's skin.
 */
public class MouthRenderer extends class_3887<class_10055, class_591> {
    /**
     * One animation per player UUID, created on first render and kept until removeAnimation or
     * clearAnimations drops it.
     */
    private static final Map<UUID, SkinMouthAnimation> animations = new HashMap<>();
    private static final int SKIN_SIZE = 64;
    /**
     * Ticks spent on each frame before moving on; with 3 frames the mouth runs through 0, 1, 2
     * once every 15 active ticks.
     */
    private static final int ANIMATION_SPEED = 5;
    private final VoiceStateTracker voiceTracker = VoiceStateTracker.getInstance();
    
    public MouthRenderer(class_3883<class_10055, class_591> context) {
        super(context);
    }
    
    private SkinMouthAnimation getAnimation(class_1657 player, int frameCount) {
        // Creates the animation on first sight; otherwise it refreshes the frame count on every
        // render so it follows this skin's frame list. setFrameCount keeps currentFrame, which can
        // then point past the end until the next tick.
        return animations.compute(player.method_5667(), (id, anim) -> {
            if (anim == null) {
                return new SkinMouthAnimation(frameCount, ANIMATION_SPEED);
            }
            anim.setFrameCount(frameCount);
            return anim;
        });
    }
    
    public static void removeAnimation(UUID playerId) {
        animations.remove(playerId);
    }
    
    public static void clearAnimations() {
        animations.clear();
    }
    
    /**
     * Runs from the client tick, not from rendering, so frame speed does not depend on frame rate;
     * entries for players no longer drawn keep ticking.
     */
    public static void tickAnimations() {
        for (SkinMouthAnimation anim : animations.values()) {
            anim.tick();
        }
    }
    
    @Override
    public void method_4199(class_4587 matrices, class_11659 queue, int light, class_10055 state, float limbAngle, float limbDistance) {
        class_310 client = class_310.method_1551();
        // Without a loaded world there is nothing to look the entity up in, so nothing is drawn.
        if (client.field_1687 == null) return;
        
        class_1657 targetPlayer = null;
        
        // Resolve the rendered player from the render state's entity id
        if (client.field_1724 != null && state.field_53528 == client.field_1724.method_5628()) {
            targetPlayer = client.field_1724;
        } else {
            class_1297 entity = client.field_1687.method_8469(state.field_53528);
            // An id that is missing from the world or belongs to a non-player entity ends the call
            // without drawing.
            if (!(entity instanceof class_1657 pe)) return;
            targetPlayer = pe;
        }
        
        if (targetPlayer == null) return;
        
        // Without a skin there is no texture to sample the mouth from.
        class_2960 skinId = SkinHelper.getPlayerSkin(targetPlayer);
        if (skinId == null) return;
        
        // Mouth frame bounds for this skin
        List<int[]> frames = SkinFrameCache.getInstance().getFrames(skinId);
        // A skin with no mouth frames shows unchanged, and no animation entry is created for it.
        if (frames.isEmpty()) return;
        
        // Check voice state
        boolean isSpeaking = voiceTracker.isPlayerSpeaking(targetPlayer);
        
        // Also check hotkey (Alt) for local player testing (only if not VC talking)
        if (!isSpeaking && targetPlayer.equals(client.field_1724)) {
            // Alt is read from the window's live key state on each render, not through a key
            // binding, so it counts only while held.
            long window = client.method_22683().method_4490();
            if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_ALT) == GLFW.GLFW_PRESS ||
                GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_ALT) == GLFW.GLFW_PRESS) {
                isSpeaking = true;
            }
        }
        
        // Must run before updateSpeakingState so the frame list matches this skin's rectangles.
        SkinMouthAnimation animation = getAnimation(targetPlayer, frames.size());
        animation.updateSpeakingState(isSpeaking);
        
        // Inactive means not speaking, so the skin's own face is left as it is.
        if (!animation.isActive()) return;
        
        int frameIndex = animation.getCurrentFrameIndex();
        // Covers a frame list that shrank since the last tick: currentFrame can still point past
        // the end until tick sends it back to the first frame.
        if (frameIndex < 0 || frameIndex >= frames.size()) return;
        
        int[] bounds = frames.get(frameIndex);
        
        // Bounds are {x1, y1, x2, y2} pixels divided by SKIN_SIZE; for example, {8, 12, 12, 14}
        // gives u 0.125 to 0.1875 and v 0.1875 to 0.21875.
        float u1 = (float) bounds[0] / SKIN_SIZE;
        float u2 = (float) bounds[2] / SKIN_SIZE;
        float v1 = (float) bounds[1] / SKIN_SIZE;
        float v2 = (float) bounds[3] / SKIN_SIZE;
        
        int pixelWidth = bounds[2] - bounds[0];
        int pixelHeight = bounds[3] - bounds[1];
        
        float baseSize = 0.3f;
        // Each skin pixel spans 0.15 units before the 0.24 scale, so the 4 by 2 example becomes
        // 0.6 by 0.3, or 0.144 by 0.072 after scaling.
        float sizePerPixel = baseSize / 2.0f;
        
        float width = pixelWidth * sizePerPixel;
        float height = pixelHeight * sizePerPixel;
        
        matrices.method_22903();
        
        class_591 model = this.method_17165();
        model.field_3398.method_22703(matrices);
        
        // Position on front of head (z = -0.285)
        matrices.method_22904(0.0, -0.052, -0.285);
        
        // Scale to match head
        matrices.method_22905(0.24f, 0.24f, 0.24f);
        
        // These copies hold the transform as it is at this point, so the drawing callback is
        // unaffected by later changes to the stack, including the one at the end of this method.
        Matrix4f matrix = new Matrix4f(matrices.method_23760().method_23761());
        Matrix3f normalMatrix = new Matrix3f(matrices.method_23760().method_23762());
        Vector3f normal = new Vector3f(0, 0, -1);
        normalMatrix.transform(normal);
        
        // The quad is centred on the translated point and spans half the width and half the height
        // to each side.
        float left = -width / 2;
        float right = width / 2;
        float top = height / 2;
        float bottom = -height / 2;
        
        // Draw the quad with the skin texture
        queue.method_73483(matrices, class_12249.method_76000(skinId), (entry, vc) -> {
            // The UVs are passed swapped (u2, v2 first), so the quad's top-left corner samples the
            // rectangle's far corner and the image is mirrored on both axes relative to the quad's
            // x and y.
            drawQuad(matrix, vc, normal, left, bottom, right, top, 0f, u2, v2, u1, v1, light);
            
            // Back face: reversed vertex order with the opposite normal
            Vector3f backNormal = new Vector3f(0, 0, 1);
            normalMatrix.transform(backNormal);
            // The same corners in reverse order make a second face with the opposite winding and
            // normal, giving the quad a surface on each side.
            drawQuadBack(matrix, vc, backNormal, left, bottom, right, top, 0f, u2, v2, u1, v1, light);
        });
        
        matrices.method_22909();
    }
    
    /**
     * Emits the corners in the order top-left, top-right, bottom-right, bottom-left, each with
     * full 255 colour, the given light and one shared normal.
     */
    private void drawQuad(Matrix4f matrix, class_4588 vc, Vector3f n, float x1, float y1, float x2, float y2, float z, float u1, float v1, float u2, float v2, int light) {
        vc.method_22918(matrix, x1, y2, z).method_1336(255, 255, 255, 255).method_22913(u1, v1).method_22922(class_4608.field_21444).method_60803(light).method_22914(n.x, n.y, n.z);
        vc.method_22918(matrix, x2, y2, z).method_1336(255, 255, 255, 255).method_22913(u2, v1).method_22922(class_4608.field_21444).method_60803(light).method_22914(n.x, n.y, n.z);
        vc.method_22918(matrix, x2, y1, z).method_1336(255, 255, 255, 255).method_22913(u2, v2).method_22922(class_4608.field_21444).method_60803(light).method_22914(n.x, n.y, n.z);
        vc.method_22918(matrix, x1, y1, z).method_1336(255, 255, 255, 255).method_22913(u1, v2).method_22922(class_4608.field_21444).method_60803(light).method_22914(n.x, n.y, n.z);
    }
    
    /**
     * Uses the reverse corner order of drawQuad (bottom-left, bottom-right, top-right, top-left)
     * with the same UV at each corner, so both faces show the image the same way.
     */
    private void drawQuadBack(Matrix4f matrix, class_4588 vc, Vector3f n, float x1, float y1, float x2, float y2, float z, float u1, float v1, float u2, float v2, int light) {
        vc.method_22918(matrix, x1, y1, z).method_1336(255, 255, 255, 255).method_22913(u1, v2).method_22922(class_4608.field_21444).method_60803(light).method_22914(n.x, n.y, n.z);
        vc.method_22918(matrix, x2, y1, z).method_1336(255, 255, 255, 255).method_22913(u2, v2).method_22922(class_4608.field_21444).method_60803(light).method_22914(n.x, n.y, n.z);
        vc.method_22918(matrix, x2, y2, z).method_1336(255, 255, 255, 255).method_22913(u2, v1).method_22922(class_4608.field_21444).method_60803(light).method_22914(n.x, n.y, n.z);
        vc.method_22918(matrix, x1, y2, z).method_1336(255, 255, 255, 255).method_22913(u1, v1).method_22922(class_4608.field_21444).method_60803(light).method_22914(n.x, n.y, n.z);
    }
    
}
