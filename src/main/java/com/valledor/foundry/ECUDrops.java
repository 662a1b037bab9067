package com.valledor.foundry;

import com.mojang.authlib.GameProfile;

import java.util.Iterator;
import java.util.UUID;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Routes mob drops into the ECU controller while it is culling. Whatever the
 * controller cannot accept is spilled by it.
 */
@Mod.EventBusSubscriber(modid = Foundry.MODID)
public final class ECUDrops {

    /** Non-null while a cull is running; the controller that takes the loot. */
    static TileECUController cullingAt;

    /**
     * The UUID is derived from a fixed name, so the fake player has the same identity on every
     * run.
     */
    private static final GameProfile PROFILE = new GameProfile(
            UUID.nameUUIDFromBytes("foundry-ecu".getBytes()), "[Foundry ECU]");

    public static boolean isCulling() { return cullingAt != null; }

    public static FakePlayer faker(World world) {
        return FakePlayerFactory.get((WorldServer) world, PROFILE);
    }

    // LOWEST: runs after the other drop handlers.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDrops(LivingDropsEvent e) {
        // Read once so that the whole loop feeds one controller.
        TileECUController ecu = cullingAt;
        // Nothing happens unless a cull is running, and never in a client world.
        if (ecu == null || e.getEntity().field_70170_p.field_72995_K) return;
        Iterator<EntityItem> it = e.getDrops().iterator();
        while (it.hasNext()) {
            EntityItem item = it.next();
            // Each drop is removed from the event, so none of them spawns in the world. The
            // controller gets a copy of the stack, and whatever it refuses is spilled.
            it.remove();
            ItemStack left = ecu.acceptDrop(item.func_92059_d().func_77946_l());
            if (!left.func_190926_b()) ecu.spill(left);
        }
    }

    private ECUDrops() {}
}
