// Stand-in for Minecraft (host): what a feature renderer draws for, giving the model.
package net.minecraft;

public interface class_3883<S, M> {
    M method_17165();
}
