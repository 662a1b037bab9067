/*
 * A pipe block that takes on another block's look, light and drops, with each position's
 * TileFacadePipe holding the disguise state. getExtendedState puts that disguise into the unlisted
 * DISGUISE property for rendering, and getLightValue borrows its light. getDrops and getPickBlock
 * return the disguise's item with its meta. When no TileFacadePipe sits at the position, the state
 * from Blocks.field_150348_b is used instead. Breaking relies on a set order: removedByPlayer
 * leaves the block in place while harvesting so getDrops can still read the tile, and
 * func_180657_a removes the block afterwards.
 */
package com.valledor.foundry;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.property.ExtendedBlockState;
import net.minecraftforge.common.property.IExtendedBlockState;
import net.minecraftforge.common.property.IUnlistedProperty;

public class BlockFacadePipe extends Block {

    /**
     * Being unlisted, the disguise never enters metadata. isValid accepts every state, and
     * valueToString uses String.valueOf, so a null disguise prints as the text null.
     */
    public static final IUnlistedProperty<IBlockState> DISGUISE = new IUnlistedProperty<IBlockState>() {
        public String getName() { return "disguise"; }
        public boolean isValid(IBlockState value) { return true; }
        public Class<IBlockState> getType() { return IBlockState.class; }
        public String valueToString(IBlockState value) { return String.valueOf(value); }
    };

    public BlockFacadePipe() {
        super(Material.field_151573_f);
        setRegistryName("mechatronics", "facade_pipe");
        func_149663_c("mechatronics.facade_pipe");
        func_149711_c(1.2F);
        func_149752_b(6F);
    }

    @Override protected BlockStateContainer func_180661_e() {
        // With no listed properties the block has a single base state, and DISGUISE is filled per
        // position only through getExtendedState.
        return new ExtendedBlockState(this, new IProperty[0], new IUnlistedProperty[] {DISGUISE});
    }

    @Override public IBlockState getExtendedState(IBlockState state, IBlockAccess world, BlockPos pos) {
        IBlockState d = Blocks.field_150348_b.func_176223_P();
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TileFacadePipe) d = ((TileFacadePipe) te).disguise();
        // The cast holds because func_180661_e builds an ExtendedBlockState, whose states
        // implement IExtendedBlockState.
        return ((IExtendedBlockState) state).withProperty(DISGUISE, d);
    }

    @Override public boolean hasTileEntity(IBlockState state) { return true; }
    @Override @Nullable public TileEntity createTileEntity(World world, IBlockState state) { return new TileFacadePipe(); }

    /** Glows if its disguise does. */
    @Override public int getLightValue(IBlockState state, IBlockAccess world, BlockPos pos) {
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TileFacadePipe) {
            IBlockState d = ((TileFacadePipe) te).disguise();
            // Asks the disguise's own block for the light of that exact state, so the pipe reports
            // the same value; without a TileFacadePipe the result is 0.
            return d.func_177230_c().func_149750_m(d);
        }
        return 0;
    }

    @Override public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player, boolean willHarvest) {
        // Removal is deferred as on the tank: the tile stays for getDrops, and the harvest removes the block.
        return willHarvest || super.removedByPlayer(state, world, pos, player, false);
    }

    @Override public void func_180657_a(World world, EntityPlayer player, BlockPos pos, IBlockState state, @Nullable TileEntity te, ItemStack tool) {
        super.func_180657_a(world, player, pos, state, te, tool);
        // Runs after super has spawned drops from the still-present tile, and pairs with
        // removedByPlayer returning true while harvesting, which skips the usual removal.
        world.func_175698_g(pos);
    }

    @Override public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        TileEntity te = world.func_175625_s(pos);
        IBlockState d = (te instanceof TileFacadePipe) ? ((TileFacadePipe) te).disguise() : Blocks.field_150348_b.func_176223_P();
        Item it = Item.func_150898_a(d.func_177230_c());
        // A disguise whose block maps to the same item as Blocks.field_150350_a adds nothing, so
        // such a block leaves the drop list empty.
        if (it != Item.func_150898_a(Blocks.field_150350_a)) {
            drops.add(new ItemStack(it, 1, d.func_177230_c().func_180651_a(d)));
        }
    }

    @Override public ItemStack getPickBlock(IBlockState state, RayTraceResult t, World world, BlockPos pos, EntityPlayer p) {
        TileEntity te = world.func_175625_s(pos);
        IBlockState d = (te instanceof TileFacadePipe) ? ((TileFacadePipe) te).disguise() : Blocks.field_150348_b.func_176223_P();
        return new ItemStack(Item.func_150898_a(d.func_177230_c()), 1, d.func_177230_c().func_180651_a(d));
    }

    /**
     * Metadata is always 0 and func_176203_a ignores it, since the only per-position data lives in
     * the tile.
     */
    @Override public int func_176201_c(IBlockState state) { return 0; }
    @Override public IBlockState func_176203_a(int meta) { return func_176223_P(); }
}
