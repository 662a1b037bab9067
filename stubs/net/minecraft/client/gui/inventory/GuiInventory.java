// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.gui.inventory;

import net.minecraft.entity.EntityLivingBase;

public class GuiInventory {
    /** Draws the entity in 3D on the screen: not rebuilt, so nothing shows. */
    public static void func_147046_a(int x, int y, int scale, float mouseX, float mouseY, EntityLivingBase entity) {}
}
