// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.common.model;

/** The transformation a model is baked with. */
public interface IModelState {
}
