/*
 * A machine block whose tile, a TileMultiblockController, checks a multiblock pattern around it.
 * Right-click branches by case: sneaking hands the build to MultiblockAssembler and reports the
 * result. An unformed controller first prints its missing blocks grouped by name, and a controller
 * with a negative guiId then prints a one-line status instead of a GUI. Every other click goes to
 * BlockMachine, which opens the GUI. Placement and neighbour changes call recheck so the formed
 * state follows the world.
 */
package com.valledor.foundry;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/**
 * A machine that acts as a multiblock controller. Sneak + right-click assembles the structure from
 * the player's inventory; a plain right-click on an incomplete controller lists the missing blocks.
 */
public class BlockMultiblockController extends BlockMachine {
    public BlockMultiblockController(String name, Supplier<TileEntity> factory, int guiId) {
        super(name, factory, guiId);
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
            EnumHand hand, EnumFacing side, float hx, float hy, float hz) {
        TileEntity te = world.func_175625_s(pos);
        // Any held item is allowed here, so sneak-clicks on a controller tile never reach
        // BlockMachine's port cycling.
        if (player.func_70093_af() && te instanceof TileMultiblockController) {
            if (!world.field_72995_K) {
                TileMultiblockController c = (TileMultiblockController) te;
                MultiblockAssembler.Result r = MultiblockAssembler.assemble(
                    world, pos, c.facing(), c.pattern(), player);
                MultiblockAssembler.report(player, r);
                // recheck runs after assembly so a structure just completed counts as formed at
                // once.
                c.recheck();
            }
            return true;
        }
        // A plain right-click on an incomplete controller first lists what is missing, grouped by block.
        if (!world.field_72995_K && te instanceof TileMultiblockController) {
            TileMultiblockController c = (TileMultiblockController) te;
            if (!c.isFormed()) {
                List<MultiblockPattern.Missing> missing = c.pattern().missing(world, pos, c.facing());
                // LinkedHashMap keeps first-seen order, so the listing follows the order of
                // missing, and entries with the same name add up. Example: three missing entries
                // of one name give a single line with count 3.
                Map<String, Integer> byBlock = new LinkedHashMap<String, Integer>();
                for (MultiblockPattern.Missing m : missing) {
                    String n = m.want.func_149732_F();
                    Integer had = byBlock.get(n);
                    byBlock.put(n, (had == null ? 0 : had) + 1);
                }
                player.func_145747_a(new TextComponentString(
                    "\u00a7cIncomplete: \u00a7f" + missing.size() + "\u00a7c blocks missing"));
                for (Map.Entry<String, Integer> e : byBlock.entrySet()) {
                    player.func_145747_a(new TextComponentString(
                        "  \u00a77- \u00a7f" + e.getValue() + "\u00a77 x " + e.getKey()));
                }
                player.func_145747_a(new TextComponentString(
                    "\u00a77Sneak + right-click to build it from your inventory."));
            }
        }
        // A controller with no GUI (guiId < 0) answers with a status line instead of opening a screen.
        if (guiId < 0 && te instanceof TileMultiblockController) {
            if (!world.field_72995_K) {
                TileMultiblockController c = (TileMultiblockController) te;
                // The count is recomputed rather than reused, so it runs even for a formed
                // controller, whose message ignores it. An unformed controller here prints both
                // the grouped list and this line.
                int short_ = c.pattern().missing(world, pos, c.facing()).size();
                player.func_145747_a(new TextComponentString(c.isFormed()
                    ? "\u00a7aStructure complete." : "\u00a77Incomplete: \u00a7f" + short_
                    + "\u00a77 blocks short. Sneak + right-click to build."));
            }
            return true;
        }
        // Reached for a controller that has a GUI, or for a tile that is not a controller; an
        // unformed controller with a GUI opens it after the listing.
        return super.func_180639_a(world, pos, state, player, hand, side, hx, hy, hz);
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, IBlockState state,
            EntityLivingBase placer, ItemStack stack) {
        // recheck runs after super has set up the tile's default ports.
        super.func_180633_a(world, pos, state, placer, stack);
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TileMultiblockController) {
            ((TileMultiblockController) te).recheck();
        }
    }

    @Override
    public void func_189540_a(IBlockState state, World world, BlockPos pos, Block block, BlockPos from) {
        super.func_189540_a(state, world, pos, block, from);
        TileEntity te = world.func_175625_s(pos);
        // Runs only when field_72995_K is false, so any neighbour change, such as a structure
        // block being broken, re-evaluates formation.
        if (!world.field_72995_K && te instanceof TileMultiblockController) {
            ((TileMultiblockController) te).recheck();
        }
    }
}
