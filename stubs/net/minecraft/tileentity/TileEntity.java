// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.tileentity;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fml.common.registry.GameRegistry;

public abstract class TileEntity implements ICapabilityProvider {
    protected World field_145850_b;
    protected BlockPos field_174879_c = BlockPos.field_177992_a;
    protected boolean field_145846_f;

    /** The id a tile class saves under (registered through GameRegistry), or null. */
    @SuppressWarnings("unchecked")
    @Nullable public static ResourceLocation func_190559_a(Class<?> c) {
        return TileEntity.class.isAssignableFrom(c) ? GameRegistry.getTileEntityId((Class<? extends TileEntity>) c) : null;
    }

    public World func_145831_w() { return field_145850_b; }
    public void func_145834_a(World world) { field_145850_b = world; }
    public boolean func_145830_o() { return field_145850_b != null; }
    public BlockPos func_174877_v() { return field_174879_c; }
    public void func_174878_a(BlockPos pos) { field_174879_c = pos.func_185334_h(); }

    public void func_145839_a(NBTTagCompound tag) {
        field_174879_c = new BlockPos(tag.func_74762_e("x"), tag.func_74762_e("y"), tag.func_74762_e("z"));
    }

    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        ResourceLocation id = func_190559_a(getClass());
        if (id == null) throw new RuntimeException(getClass() + " is missing a mapping! This is a bug!");
        tag.func_74778_a("id", id.toString());
        tag.func_74768_a("x", field_174879_c.func_177958_n());
        tag.func_74768_a("y", field_174879_c.func_177956_o());
        tag.func_74768_a("z", field_174879_c.func_177952_p());
        return tag;
    }

    /** Marks the chunk as changed; with a world, also lets comparators know. */
    public void func_70296_d() { }

    public boolean func_145837_r() { return field_145846_f; }
    public void func_145843_s() { field_145846_f = true; }
    public void func_145829_t() { field_145846_f = false; }
    public void onLoad() { }

    @Nullable public SPacketUpdateTileEntity func_189518_D_() { return null; }
    /**
     * Writes the whole save form, so any data a subclass saves goes along too; Minecraft's default
     * update tag carries only the id and position.
     */
    public NBTTagCompound func_189517_E_() { return func_189515_b(new NBTTagCompound()); }
    /** A client tile loads the update tag its server tile gave (func_189517_E_). */
    public void handleUpdateTag(NBTTagCompound tag) { func_145839_a(tag); }
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) { }

    /** Whether a change of state at this tile's place replaces the tile: by default only when the block changes. */
    public boolean shouldRefresh(World world, BlockPos pos, IBlockState oldState, IBlockState newState) {
        // Compares only the blocks for every tile class; Forge does this only for Minecraft's own
        // tiles and replaces any other tile on any change of state.
        return oldState.func_177230_c() != newState.func_177230_c();
    }

    /**
     * Always the one-block cube at the position; Forge's default starts from an unbounded box and
     * narrows it by the block's kind or collision box.
     */
    public AxisAlignedBB getRenderBoundingBox() { return new AxisAlignedBB(field_174879_c, field_174879_c.func_177982_a(1, 1, 1)); }

    @Override public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) { return false; }
    @Override @Nullable public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) { return null; }
}
