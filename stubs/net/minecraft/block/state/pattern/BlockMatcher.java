// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block.state.pattern;

import java.util.function.Predicate;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;

/** Matches states of one block. */
public class BlockMatcher implements Predicate<IBlockState> {
    private final Block block;

    private BlockMatcher(Block block) { this.block = block; }

    public static BlockMatcher func_177642_a(Block block) { return new BlockMatcher(block); }

    @Override public boolean test(IBlockState state) { return state != null && state.func_177230_c() == block; }
}
