// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block;

import java.util.function.Supplier;

import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * An age-staged field crop. A ripe one drops its crop and its seed (one seed at least); an unripe
 * one drops only its seed. Carrots and potatoes are their own seed.
 */
public class BlockCrops extends BlockBush implements IGrowable {
    private static PropertyInteger pendingAge;
    private final PropertyInteger age;
    private final int maxAge;
    private final Supplier<Item> seed, crop;

    public BlockCrops(int maxAge, Supplier<Item> seed, Supplier<Item> crop) {
        super();
        this.age = pendingAge;
        this.maxAge = maxAge;
        this.seed = seed;
        this.crop = crop;
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(age, 0));
    }

    public static BlockCrops create(int maxAge, Supplier<Item> seed, Supplier<Item> crop) {
        synchronized (BlockCrops.class) {
            pendingAge = PropertyInteger.func_177719_a("age", 0, maxAge);
            return new BlockCrops(maxAge, seed, crop);
        }
    }

    @Override protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, pendingAge); }

    @Override public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(age, Math.min(meta, maxAge)); }
    @Override public int func_176201_c(IBlockState state) { return state.func_177229_b(age); }

    @Override public boolean func_176473_a(World world, BlockPos pos, IBlockState state, boolean isClient) { return state.func_177229_b(age) < maxAge; }

    @Override public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        // The plainest harvest: a ripe crop gives one crop and one seed (two when it is its own seed).
        boolean ripe = state.func_177229_b(age) >= maxAge;
        if (seed.get() == crop.get()) {
            drops.add(new ItemStack(crop.get(), ripe ? 2 : 1));
            return;
        }
        if (ripe) drops.add(new ItemStack(crop.get(), 1));
        drops.add(new ItemStack(seed.get(), 1));
    }
}
