// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

/**
 * A player on the server; field_71135_a is its connection (null when none). It listens to the
 * container it has open, which sends its changes each tick.
 */
public class EntityPlayerMP extends EntityPlayer implements IContainerListener {
    public NetHandlerPlayServer field_71135_a;

    public EntityPlayerMP(WorldServer world, GameProfile profile) { super(world, profile); }

    public WorldServer func_71121_q() { return (WorldServer) field_70170_p; }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_71070_bA != null) field_71070_bA.func_75142_b();
        // A container the player may no longer use is closed (and so is the local client's screen).
        if (field_71070_bA != null && !field_71070_bA.func_75145_c(this)) {
            field_71070_bA.func_75134_a(this);
            field_71070_bA = null;
            NetHandlerPlayServer local = FMLCommonHandler.instance().getClientToServerConnection();
            if (local != null && local.field_147369_b == this) host.Client.closeScreen();
        }
    }

    /** A window property reaches the local client's open container for the window, as the real game's packet carries it: as a short. */
    @Override
    public void func_71112_a(Container container, int id, int value) {
        Container open = clientWindow(container);
        if (open != null) open.func_75137_b(id, (short) value);
    }

    /**
     * A slot's contents reach the local client's open container for the window, as the real game's
     * packet carries them (a slot already holding them, as the inventory the client player shares, is left).
     */
    @Override
    public void sendSlotContents(Container container, int slot, ItemStack stack) {
        Container open = clientWindow(container);
        if (open != null && !ItemStack.func_77989_b(open.field_75151_b.get(slot).func_75211_c(), stack))
            open.func_75141_a(slot, stack.func_77946_l());
    }

    /** The local client's open container with this container's window id, or null (not this player's client, or another window). */
    private Container clientWindow(Container container) {
        NetHandlerPlayServer local = FMLCommonHandler.instance().getClientToServerConnection();
        if (local == null || local.field_147369_b != this) return null;
        EntityPlayerSP sp = Minecraft.func_71410_x().field_71439_g;
        return sp != null && sp.field_71070_bA != null && sp.field_71070_bA.field_75152_c == container.field_75152_c ? sp.field_71070_bA : null;
    }
}
