// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.common.property;

import net.minecraft.block.state.IBlockState;

public interface IExtendedBlockState extends IBlockState {
    <V> V getValue(IUnlistedProperty<V> property);
    <V> IExtendedBlockState withProperty(IUnlistedProperty<V> property, V value);
}
