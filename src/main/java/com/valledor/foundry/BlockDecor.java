package com.valledor.foundry;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Generic ornamental / utility block for the machine interiors.
 *
 * Opaque ones render solid; cutout ones (grates, lattices, windows) render as cutout and hide
 * faces against their own kind. Parameterised by material, hardness, a light level and an
 * optional ambient sound. Names that {@link Decor} marks as machine parts carry an ECU port.
 */
public class BlockDecor extends Block {

    /**
     * Also decides opacity and full-cube answers, and therefore face culling against neighbours.
     */
    public final boolean cutout; // render + face-cull as cutout, not opaque

    /**
     * Set from Decor.machinePart(name); when true, the block carries a TileECUPort.
     */
    public final boolean port;

    /** Light level emitted, 0-15. */
    private final int light;
    private final String ambient; // ambient sound played while present, or null

    public BlockDecor(String name, Material material, float hardness, boolean cutout) {
        this(name, material, hardness, cutout, 0, null);
    }

    public BlockDecor(String name, Material material, float hardness, boolean cutout, int light) {
        this(name, material, hardness, cutout, light, null);
    }

    public BlockDecor(String name, Material material, float hardness, boolean cutout, int light, String ambient) {
        super(material);
        this.cutout = cutout;
        this.light = light;
        this.ambient = ambient;
        this.port = Decor.machinePart(name);
        setRegistryName("mechatronics", name);
        func_149663_c("mechatronics." + name);
        func_149711_c(hardness);
        // Resistance is always three times hardness; hardness 2 gives 6.
        func_149752_b(hardness * 3f);
        setHarvestLevel("pickaxe", 0);
        // Scales 0 to 15 into the 0 to 1 light value; 15 gives 1.0 and 7 gives about 0.47.
        if (light > 0) func_149715_a(light / 15f);
    }

    /** The configured light level. */
    @Override
    public int func_149750_m(IBlockState state) {
        return light;
    }

    @Override
    public boolean hasTileEntity(IBlockState state) {
        return port;
    }

    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return port ? new TileECUPort() : null;
    }

    /** Empty-handed use on a port block reports its mode and machine state; anything held is passed on. */
    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state,
                                    EntityPlayer player, EnumHand hand, EnumFacing side,
                                    float hx, float hy, float hz) {
        if (!port) return false;
        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof TileECUPort)) return false;
        // A held item returns false, so the item's own use still runs.
        if (!player.func_184586_b(hand).func_190926_b()) return false;
        if (!world.field_72995_K) {
            TileECUPort p = (TileECUPort) te;
            TileMultiblockController c = p.controller();
            // Empty suffix when the port's machine is formed.
            String state0 = c == null ? " §8(not part of a machine)"
                    : (!c.isFormed() ? " §8(machine incomplete)" : "");
            player.func_146105_b(new TextComponentString(
                    "§7Port: §f" + p.portName(p.mode()) + state0 + " §8- wrench to change"), true);
        }
        // True on both sides, so the client also treats the use as handled.
        return true;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand) {
        if (ambient != null) {
            Foundry.proxy.ambientLoop(world, pos, ambient);
        }
    }

    @SideOnly(Side.CLIENT)
    @Override
    public BlockRenderLayer func_180664_k() {
        // Cutout blocks use the mipped cutout layer; opaque ones use the solid layer.
        return cutout ? BlockRenderLayer.CUTOUT_MIPPED : BlockRenderLayer.SOLID;
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        return !cutout;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return !cutout;
    }

    /* Cutout blocks hide faces against the same block, like glass; opaque ones use the vanilla rule */
    @SideOnly(Side.CLIENT)
    @Override
    public boolean func_176225_a(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) {
        if (!cutout) return super.func_176225_a(state, world, pos, side);
        IBlockState other = world.func_180495_p(pos.func_177972_a(side));
        // Only the same block instance culls; a different cutout decor block still shows the face
        // between them.
        if (other.func_177230_c() == this) return false;
        return true;
    }

}
