// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;

/** A server player with no one behind it: it has an inventory, but messages go nowhere. */
public class FakePlayer extends EntityPlayerMP {
    public FakePlayer(WorldServer world, GameProfile profile) {
        super(world, profile);
    }

    @Override public void func_145747_a(TextComponentString msg) {}
    @Override public void func_146105_b(TextComponentString msg, boolean actionBar) {}
    @Override public void func_70071_h_() {}
}
