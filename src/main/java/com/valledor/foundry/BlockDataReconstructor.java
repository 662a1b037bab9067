/*
 * Registers the data reconstructor machine, passing BlockMachine a factory for its
 * TileDataReconstructor and its GUI id, and records who placed each one on its tile entity.
 */
package com.valledor.foundry;

import java.util.function.Supplier;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockDataReconstructor extends BlockMachine {

    public BlockDataReconstructor() {
        // The supplier builds a new tile each time it is called, so no two blocks share a tile
        // entity.
        super("data_reconstructor", new Supplier<TileEntity>() {
            @Override public TileEntity get() { return new TileDataReconstructor(); }
        }, GuiHandler.RECONSTRUCTOR);
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
        // The superclass runs first, so any placement handling it has is done before the placer is
        // recorded.
        super.func_180633_a(world, pos, state, placer, stack);
        TileEntity te = world.func_175625_s(pos);
        // Only a player placer is recorded, by UUID; for any other entity the tile's placer is
        // left unchanged.
        if (te instanceof TileDataReconstructor && placer instanceof EntityPlayer) {
            ((TileDataReconstructor) te).setPlacer(placer.func_110124_au());
        }
    }
}
