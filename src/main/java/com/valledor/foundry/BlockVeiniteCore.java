/*
 * Handles clicks on the reactor core block. With player.func_70093_af() true and a
 * TileVeiniteReactor at pos, it runs MultiblockAssembler.assemble using the tile's facing and
 * pattern, reports the result, and adds a follow-up message on BUILT or ALREADY_FORMED. Otherwise
 * it opens the guiId screen. The tile comes from the supplier passed to the parent constructor.
 */
package com.valledor.foundry;

import java.util.function.Supplier;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/** The Veinite reactor core. Right-click to open the control GUI; shift-right-click assembles the rest. */
public class BlockVeiniteCore extends BlockMultiblockController {

    public BlockVeiniteCore() {
        super("veinite_core", new Supplier<TileEntity>() { public TileEntity get() { return new TileVeiniteReactor(); } }, GuiHandler.VEINITE_REACTOR);
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
                                 EnumHand hand, EnumFacing side, float hx, float hy, float hz) {
        TileEntity te = world.func_175625_s(pos);
        if (player.func_70093_af() && te instanceof TileVeiniteReactor) {
            if (!world.field_72995_K) {
                TileVeiniteReactor r = (TileVeiniteReactor) te;
                // Assembly and its report run only when world.field_72995_K is false.
                MultiblockAssembler.Result res = MultiblockAssembler.assemble(world, pos, r.facing(), r.pattern(), player);
                MultiblockAssembler.report(player, res);
                if (res.status == MultiblockAssembler.Status.BUILT || res.status == MultiblockAssembler.Status.ALREADY_FORMED) {
                    player.func_145747_a(new TextComponentString("§7Put fuel and cooling rods inside, then open the core and SCAN."));
                }
            }
            // Returns true even when the guard skipped assembly, so this branch never falls
            // through to opening the GUI.
            return true;
        }
        if (!world.field_72995_K) player.openGui(Foundry.instance, guiId, world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        return true;
    }
}
