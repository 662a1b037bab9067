// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.util;

/** Whether tooltips show advanced details. */
public interface ITooltipFlag {
    boolean func_194127_a();
}
