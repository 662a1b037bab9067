/*
 * Defines a battery block whose tile groups with touching cells, and keeps that grouping current
 * by invalidating the cached blob of every affected cell whenever this position or a neighbour
 * changes, and when the block is removed. Interaction, comparator output and drops all read the
 * TilePowercell at the position through cell() or directly. Harvesting works in a fixed order:
 * removedByPlayer leaves the block in place, getDrops then builds the item from the still-present
 * tile through withCharge, and func_180657_a removes the block last. tooltip reads back the same
 * "BlockEntityTag"/"FE" keys that withCharge writes.
 */
package com.valledor.foundry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * The Powercell -- a battery block. Cells that touch each other form one energy blob
 * (see {@link TilePowercell}); right-clicking any cell reports the charge of the whole blob.
 * A broken cell keeps its own stored energy on the dropped item.
 */
public class BlockPowercell extends Block {

        /**
         * The plain cell passes "powercell", which gives the registry name mechatronics:powercell
         * and the key mechatronics.powercell; a subclass only has to pass a different key to
         * register separately.
         */
        public BlockPowercell() {
                this("powercell");
        }

        /** Shared setup for the plain cell and its screen variant. */
        protected BlockPowercell(String key) {
                super(Material.field_151573_f);
                setRegistryName("mechatronics", key);
                func_149663_c("mechatronics." + key);
                func_149711_c(4.0F);
                func_149752_b(12.0F);
                setHarvestLevel("pickaxe", 1);
                func_149672_a(SoundType.field_185852_e);
                func_149647_a(Registry.TAB_MACHINES);
                func_149715_a(0.4F);
        }

        /**
         * Every state has a tile, but the methods below still fetch it through cell() or an
         * instanceof check, so a missing or foreign tile yields null, 0 or an uncharged item.
         */
        @Override
        public boolean hasTileEntity(IBlockState state) { return true; }

        @Override
        @Nullable
        public TileEntity createTileEntity(World world, IBlockState state) { return new TilePowercell(); }

        /** The battery at this position, or null if there is none. */
        private static TilePowercell cell(IBlockAccess world, BlockPos pos) {
                // The instanceof test also maps a null tile to null, so callers only have to check
                // for null.
                TileEntity te = world.func_175625_s(pos);
                return te instanceof TilePowercell ? (TilePowercell) te : null;
        }

        // ---------------------- connectivity invalidation ----------------------

        @Override
        public void func_189540_a(IBlockState state, World world, BlockPos pos, Block block, BlockPos fromPos) {
                // All six neighbours and then this cell are invalidated, because a change here can
                // join or split blobs that contain any of them; no cached blob touching this spot
                // is kept.
                for (EnumFacing face : EnumFacing.values()) {
                        TilePowercell c = cell(world, pos.func_177972_a(face));
                        if (c != null) c.invalidateBlob();
                }
                TilePowercell self = cell(world, pos);
                if (self != null) self.invalidateBlob();
        }

        /**
         * Only the neighbours are invalidated, since this position's own tile is going away; the
         * call to super comes after.
         */
        @Override
        public void func_180663_b(World world, BlockPos pos, IBlockState state) {
                // This cell is gone: neighbours re-discover their blob.
                for (EnumFacing face : EnumFacing.values()) {
                        TilePowercell c = cell(world, pos.func_177972_a(face));
                        if (c != null) c.invalidateBlob();
                }
                super.func_180663_b(world, pos, state);
        }

        // ---------------------- interaction ----------------------

        @Override
        public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
                        EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
                TilePowercell cell = cell(world, pos);
                // The message is built only where field_72995_K is false, and it shows the totals
                // of the whole blob plus its cell count, so three touching cells report one shared
                // figure followed by "(3 cells)".
                if (cell != null && !world.field_72995_K) {
                        String text = "\u00a7b" + ResearchRegistry.fmt(cell.blobEnergy())
                                        + "\u00a77 / \u00a7b" + ResearchRegistry.fmt(cell.blobCapacity())
                                        + "\u00a77 FE  (" + cell.blob().size() + " cells)";
                        player.func_146105_b(new TextComponentString(text), true);
                }
                // Returns true unconditionally, so the click is consumed even with no tile or on
                // the side that sends nothing.
                return true;
        }

        @Override
        public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player, boolean willHarvest) {
                // With willHarvest true, super is skipped and the block with its tile stays in the
                // world, so getDrops can still read the stored energy; with willHarvest false,
                // super removes it at once.
                return willHarvest || super.removedByPlayer(state, world, pos, player, false);
        }

        @Override
        public void func_180657_a(World world, EntityPlayer player, BlockPos pos, IBlockState state, @Nullable TileEntity te, ItemStack tool) {
                // Drops are produced inside super while the tile still exists; the removal that
                // removedByPlayer skipped happens only after that.
                super.func_180657_a(world, player, pos, state, te, tool);
                // Removal was deferred by removedByPlayer so the drops could still read the tile.
                world.func_175698_g(pos);
        }

        @Override
        public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
                // Reads the tile straight from the world, which only works because removal was
                // deferred; if the tile is already gone, withCharge returns a plain item.
                drops.add(withCharge(world.func_175625_s(pos)));
        }

        /** The cell's item, carrying its stored energy in the block entity tag. */
        public static ItemStack withCharge(TileEntity te) {
                // A TilePowercellScreen gives the screen item and any other tile, or null, gives
                // the plain cell, so each block drops its own kind.
                ItemStack out = new ItemStack(te instanceof TilePowercellScreen
                                ? Registry.POWERCELL_SCREEN : Registry.POWERCELL);
                // An empty cell gets no tag at all, so it yields a tagless item; one holding 500
                // FE gets BlockEntityTag with FE = 500.
                if (te instanceof TilePowercell && ((TilePowercell) te).energy() > 0) {
                        NBTTagCompound inner = new NBTTagCompound();
                        inner.func_74768_a("FE", ((TilePowercell) te).energy());
                        NBTTagCompound tag = new NBTTagCompound();
                        tag.func_74782_a("BlockEntityTag", inner);
                        out.func_77982_d(tag);
                }
                return out;
        }

        @Override
        public ItemStack getPickBlock(IBlockState state, RayTraceResult target,
                        World world, BlockPos pos, EntityPlayer player) {
                return withCharge(world.func_175625_s(pos));
        }

        /** Its charge, shown without having to place it. */
        public static void tooltip(ItemStack stack, List<String> tip) {
                NBTTagCompound tag = stack.func_77978_p();
                // Items without the tag show nothing, and a tag whose FE value is 0 or less adds
                // no line either.
                if (tag == null || !tag.func_74764_b("BlockEntityTag")) return;
                int fe = tag.func_74775_l("BlockEntityTag").func_74762_e("FE");
                if (fe > 0) tip.add("\u00a7b" + ResearchRegistry.fmt(fe) + " FE");
        }

        @Override
        public boolean func_149740_M(IBlockState state) { return true; }

        @Override
        public int func_180641_l(IBlockState state, World world, BlockPos pos) {
                // With no cell tile at the position the output is 0.
                TilePowercell cell = cell(world, pos);
                return cell == null ? 0 : cell.comparator();
        }
}
