// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** A single chest: its tile holds 27 slots, spilled when the chest is broken. */
public class BlockChest extends BlockHorizontal {
    public BlockChest() { super(Material.field_151575_d); field_149789_z = false; }

    @Override protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_185512_D); }
    @Override public IBlockState func_176203_a(int meta) {
        EnumFacing f = EnumFacing.func_82600_a(meta);
        return func_176223_P().func_177226_a(field_185512_D, f.func_176740_k() == EnumFacing.Axis.Y ? EnumFacing.NORTH : f);
    }
    @Override public int func_176201_c(IBlockState state) { return state.func_177229_b(field_185512_D).func_176745_a(); }
    @Override public boolean func_149686_d(IBlockState state) { return false; }
    @Override public boolean hasTileEntity(IBlockState state) { return true; }
    @Override public TileEntity createTileEntity(World world, IBlockState state) { return new TileEntityChest(); }

    /**
     * Each non-empty stack spawns whole at pos and no comparator update follows, unlike Minecraft,
     * which scatters stacks in random pieces of 10 to 30 and updates comparators.
     */
    @Override public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof IInventory) {
            IInventory inv = (IInventory) te;
            for (int i = 0; i < inv.func_70302_i_(); i++) {
                ItemStack s = inv.func_70301_a(i);
                if (!s.func_190926_b()) func_180635_a(world, pos, s);
            }
        }
        super.func_180663_b(world, pos, state);
    }
}
