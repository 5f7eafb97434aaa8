/*
 * Holds one player's mouth-frame cycle. Rendering reports speaking through updateSpeakingState,
 * and the client tick calls tick to step through frames while active. availableFrames always holds
 * 0 to frameCount-1 in order, so each frame value equals its index.
 */
package org.syvarex.thismouth.render;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks animation frame state for speaking and idle players.
 */
public class SkinMouthAnimation {
    private int frameCount = 0;
    private final int animationSpeed;
    private int currentFrame = 0;
    private int animationTimer = 0;
    private boolean isActive = false;
    private boolean isSpeaking = false;
    
    private List<Integer> availableFrames = new ArrayList<>();
    
    public SkinMouthAnimation(int frameCount, int animationSpeed) {
        this.animationSpeed = animationSpeed;
        setFrameCount(frameCount);
    }
    
    public void setFrameCount(int count) {
        // A negative count becomes 0, which leaves an empty list, and tick then does nothing.
        // Rebuilding the list leaves currentFrame untouched.
        this.frameCount = Math.max(0, count);
        this.availableFrames.clear();
        for (int i = 0; i < this.frameCount; i++) {
            this.availableFrames.add(i);
        }
    }
    
    public void updateSpeakingState(boolean nowSpeaking) {
        // Only transitions change state: starting leaves the frame and timer as they were, while
        // stopping rewinds to the first frame and clears the timer.
        if (nowSpeaking && !isSpeaking) {
            // Start speaking
            isActive = true;
        } else if (!nowSpeaking && isSpeaking) {
            // Stop speaking
            isActive = false;
            animationTimer = 0;
            if (!availableFrames.isEmpty()) {
                currentFrame = availableFrames.get(0);
            }
        }
        isSpeaking = nowSpeaking;
    }
    
    public void tick() {
        if (!isActive || availableFrames.isEmpty()) return;
        
        animationTimer++;
        // With speed 5 and 3 frames, the frame goes from 0 to 1 on the 5th active tick, to 2 on
        // the 10th and back to 0 on the 15th.
        if (animationTimer >= animationSpeed) {
            animationTimer = 0;
            
            int currentIndex = availableFrames.indexOf(currentFrame);
            // currentFrame is missing from the list once the frame count shrank below it, and it
            // restarts at the first frame.
            if (currentIndex == -1) {
                currentFrame = availableFrames.get(0);
            } else {
                int nextIndex = (currentIndex + 1) % availableFrames.size();
                currentFrame = availableFrames.get(nextIndex);
            }
        }
    }
    
    public int getCurrentFrameIndex() {
        // An empty list gives 0, and callers still range-check the result, since currentFrame can
        // exceed a shrunk list.
        if (availableFrames.isEmpty()) return 0;
        return currentFrame;
    }
    
    public boolean isActive() {
        return isActive;
    }
    
    public void reset() {
        currentFrame = availableFrames.isEmpty() ? 0 : availableFrames.get(0);
        animationTimer = 0;
        isActive = false;
    }
    
    public void refreshAvailableFrames() {
        setFrameCount(frameCount);
        reset();
    }
    
    public int getAvailableFrameCount() {
        return availableFrames.size();
    }
    
    public int getAvailableFrameIndex(int i) {
        if (i >= 0 && i < availableFrames.size()) {
            return availableFrames.get(i);
        }
        // -1 marks an index outside the list.
        return -1;
    }
}
