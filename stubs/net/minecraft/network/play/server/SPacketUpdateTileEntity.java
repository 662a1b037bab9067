// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.network.play.server;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;

/** A tile entity's data for the client: position, type and a tag. */
public class SPacketUpdateTileEntity {
    private final BlockPos pos;
    private final int type;
    private final NBTTagCompound tag;

    public SPacketUpdateTileEntity(BlockPos pos, int type, NBTTagCompound tag) { this.pos = pos; this.type = type; this.tag = tag; }

    public BlockPos func_179823_a() { return pos; }

    public NBTTagCompound func_148857_g() { return tag; }
}
