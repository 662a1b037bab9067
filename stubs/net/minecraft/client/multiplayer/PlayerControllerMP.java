// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class PlayerControllerMP {
    /**
     * Sends a container button click for the window to the server, as the game's packet does: the
     * server player's open container with that window id handles it. The client's own container is
     * not changed by the click; what the click changed reaches it with the server container's next
     * sync (the server player's tick), after the screen's own code has run, as the game's answer does.
     */
    public void func_78756_a(int windowId, int buttonId) {
        NetHandlerPlayServer local = FMLCommonHandler.instance().getClientToServerConnection();
        if (local == null) return;
        EntityPlayerMP player = local.field_147369_b;
        Container c = player.field_71070_bA;
        if (c == null || c.field_75152_c != windowId || player.func_175149_v()) return;
        c.func_75140_a(player, buttonId);
    }
}
