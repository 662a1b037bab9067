// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common.network;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public interface IGuiHandler {
    /** The container for the server side, or null for no gui. */
    Object getServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z);

    /** The screen for the client side, or null for no gui. */
    Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z);
}
