/*
 * Shared block for machines whose tile entities come from a supplied factory. The state holds a
 * horizontal FACING and an ACTIVE flag packed into metadata; setActive toggles ACTIVE, and
 * getLightValue gives 10 while it is set. Placement sets FACING from the placer, then sets up a
 * TileMachine's default ports and, for a TileAssemblerCore placed by a player, records the
 * placer's id. Right-click either cycles a port or opens the GUI given by guiId, and breaking
 * spills the item-handler contents before the usual removal.
 */
package com.valledor.foundry;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

/**
 * Base for block-entity machines. Right-click opens the machine's GUI; sneak + right-click with an
 * empty hand cycles the port of the side clicked.
 */
public class BlockMachine extends Block {
    public static final PropertyDirection FACING = PropertyDirection.func_177712_a("facing", EnumFacing.Plane.HORIZONTAL);
    public static final PropertyBool ACTIVE = PropertyBool.func_177716_a("active");

    /**
     * Called once for each tile created, so it must return a fresh TileEntity every time.
     */
    private final Supplier<TileEntity> factory;
    /**
     * Passed as the id to openGui; BlockMultiblockController reads it and treats a negative value
     * as having no screen.
     */
    protected final int guiId;

    public BlockMachine(String name, Supplier<TileEntity> factory, int guiId) {
        super(Material.field_151573_f);
        this.factory = factory;
        this.guiId = guiId;
        setRegistryName("mechatronics", name);
        func_149663_c("mechatronics." + name);
        func_149711_c(3.5F);
        func_149752_b(12F);
        setHarvestLevel("pickaxe", 1);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(FACING, EnumFacing.NORTH).func_177226_a(ACTIVE, Boolean.FALSE));
    }

    /** Set the lit/unlit state, only touching the world when it changes. */
    public static void setActive(World world, BlockPos pos, boolean active) {
        IBlockState state = world.func_180495_p(pos);
        // Checks the block type as well, so callers at a position that no longer holds a machine
        // change nothing; the equality test skips writes when ACTIVE already matches.
        if (state.func_177230_c() instanceof BlockMachine && state.func_177229_b(ACTIVE) != active) {
            world.func_180501_a(pos, state.func_177226_a(ACTIVE, active), 3);
        }
    }

    @Override public boolean hasTileEntity(IBlockState state) { return true; }
    @Override @Nullable public TileEntity createTileEntity(World world, IBlockState state) { return factory.get(); }

    @Override protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, FACING, ACTIVE);
    }

    @Override public IBlockState func_176203_a(int meta) {
        // Bits 0 to 1 hold the horizontal index and bit 2 holds ACTIVE. Example: meta 6 gives
        // index 6 & 3 = 2, and ACTIVE is true because 6 & 4 = 4.
        return func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(meta & 3))
            .func_177226_a(ACTIVE, (meta & 4) != 0);
    }

    @Override public int func_176201_c(IBlockState state) {
        // This is the inverse of func_176203_a: for example, horizontal index 3 with ACTIVE set
        // packs to 3 | 4 = 7.
        return state.func_177229_b(FACING).func_176736_b() | (state.func_177229_b(ACTIVE) ? 4 : 0);
    }

    @Override public IBlockState getStateForPlacement(World world, BlockPos pos, EnumFacing face,
            float hx, float hy, float hz, int meta, EntityLivingBase placer, EnumHand hand) {
        // The hit face, hit point and meta are ignored; FACING comes only from the placer,
        // reversed by func_176734_d.
        return func_176223_P().func_177226_a(FACING, placer.func_174811_aO().func_176734_d());
    }

    @Override public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
        super.func_180633_a(world, pos, state, placer, stack);
        TileEntity te = world.func_175625_s(pos);
        // Ports are laid out relative to the placed FACING; other tile types skip this step.
        if (te instanceof TileMachine) {
            ((TileMachine) te).initDefaultPorts(state.func_177229_b(FACING));
        }
        if (te instanceof TileAssemblerCore && placer instanceof EntityPlayer) {
            ((TileAssemblerCore) te).setPlacer(placer.func_110124_au());
        }
    }

    @Override public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
            EnumHand hand, EnumFacing side, float hx, float hy, float hz) {
        TileEntity te = world.func_175625_s(pos);
        // Sneak + right-click with an empty hand cycles the port on the side struck.
        if (player.func_70093_af() && player.func_184586_b(hand).func_190926_b() && te instanceof TileMachine) {
            // The port change and message happen only when field_72995_K is false, but true is
            // returned on both sides so the click counts as handled.
            if (!world.field_72995_K) {
                TileMachine m = (TileMachine) te;
                int mode = m.cyclePort(side);
                // PORT_NAME is indexed by the mode that cyclePort returns, so the array must cover
                // every mode it can give.
                player.func_146105_b(new TextComponentString(
                    side.func_176610_l().toUpperCase() + " port: " + TileMachine.PORT_NAME[mode]), true);
            }
            return true;
        }
        // Every other click opens guiId, even when the tile is not a TileMachine.
        if (!world.field_72995_K) {
            player.openGui(Foundry.instance, guiId, world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        }
        return true;
    }

    @Override public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        TileEntity te = world.func_175625_s(pos);
        // Spills every non-empty stack from the tile's item-handler capability; this has to happen
        // before super, which removes the tile entity.
        if (te != null) {
            IItemHandler inv = te.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
            if (inv != null) {
                for (int i = 0; i < inv.getSlots(); i++) {
                    ItemStack s = inv.getStackInSlot(i);
                    if (!s.func_190926_b()) {
                        InventoryHelper.func_180173_a(world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(), s);
                    }
                }
            }
        }
        super.func_180663_b(world, pos, state);
    }

    @Override public int getLightValue(IBlockState state, IBlockAccess world, BlockPos pos) {
        // Reads the state stored at pos rather than the argument, and returns 0 when some other
        // block stands there.
        IBlockState actual = world.func_180495_p(pos);
        return actual.func_177230_c() == this && actual.func_177229_b(ACTIVE) ? 10 : 0;
    }

    @Override public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

}
