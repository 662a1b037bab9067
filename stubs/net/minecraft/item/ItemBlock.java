// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.item;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ItemBlock extends Item {
    protected final Block field_150939_a;

    public ItemBlock(Block block) {
        this.field_150939_a = block;
        BLOCK_TO_ITEM.put(block, this);
    }

    @Override public String func_77658_a() { return field_150939_a.func_149739_a(); }
    @Override String unlocalizedName(ItemStack stack) { return field_150939_a.func_149739_a(); }

    /**
     * Places the block in the clicked block when that is replaceable, else on the clicked face: the state for
     * placement, the stack's BlockEntityTag loaded into the new tile, onBlockPlacedBy; the stack shrinks by one.
     */
    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing side,
                                          float hitX, float hitY, float hitZ) {
        if (!world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos)) pos = pos.func_177972_a(side);
        ItemStack stack = player.func_184586_b(hand);
        if (stack.func_190926_b() || !world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos)) return EnumActionResult.FAIL;
        // Unlike vanilla, this passes metadata 0 rather than the stack's, plays no place sound,
        // and skips the edit-permission and entity-collision checks.
        IBlockState state = field_150939_a.getStateForPlacement(world, pos, side, hitX, hitY, hitZ, 0, player, hand);
        if (!world.func_180501_a(pos, state, 11)) return EnumActionResult.SUCCESS;
        state = world.func_180495_p(pos);
        if (state.func_177230_c() == field_150939_a) {
            TileEntity te = world.func_175625_s(pos);
            NBTTagCompound tag = stack.func_77978_p();
            // Vanilla drops this tag for op-only tiles when the player is not an operator, but
            // this stub makes no such check.
            if (te != null && tag != null && tag.func_74764_b("BlockEntityTag")) {
                NBTTagCompound merged = te.func_189515_b(new NBTTagCompound());
                merged.func_179237_a(tag.func_74775_l("BlockEntityTag"));
                merged.func_74768_a("x", pos.func_177958_n());
                merged.func_74768_a("y", pos.func_177956_o());
                merged.func_74768_a("z", pos.func_177952_p());
                te.func_145839_a(merged);
                te.func_70296_d();
            }
            field_150939_a.func_180633_a(world, pos, state, player, stack);
        }
        stack.func_190918_g(1);
        return EnumActionResult.SUCCESS;
    }

    @Override
    public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag) {
        super.func_77624_a(stack, world, tooltip, flag);
    }
}
