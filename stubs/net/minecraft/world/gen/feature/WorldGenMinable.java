// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.world.gen.feature;

import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** An ore vein: a random walk of up to count blocks from the start, replacing the blocks the target accepts. */
public class WorldGenMinable {
    private final IBlockState ore;
    private final int count;
    private final Predicate<IBlockState> target;

    public WorldGenMinable(IBlockState ore, int count, Predicate<IBlockState> target) { this.ore = ore; this.count = count; this.target = target; }

    public boolean func_180709_b(World world, Random rand, BlockPos pos) {
        BlockPos at = pos;
        boolean placed = false;
        for (int i = 0; i < count; i++) {
            if (at.func_177956_o() > 0 && at.func_177956_o() < 256 && target.test(world.func_180495_p(at))) {
                world.func_180501_a(at, ore, 2);
                placed = true;
            }
            at = at.func_177972_a(EnumFacing.field_82609_l[rand.nextInt(6)]);
        }
        return placed;
    }
}
