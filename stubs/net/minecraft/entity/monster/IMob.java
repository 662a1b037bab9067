// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity.monster;

import net.minecraft.entity.passive.IAnimals;

public interface IMob extends IAnimals {
}
