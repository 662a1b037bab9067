package com.valledor.foundry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

public class AutocrafterTest {

    /** copper_wire.json: three copper ingots in a row make six wire. */
    @Test
    public void lockedTemplateOfAModRecipeIsCrafted() throws Exception {
        World world = Started.world(Side.SERVER);
        BlockPos at = new BlockPos(20, 90, 20);
        world.func_180501_a(at, Registry.AUTOCRAFTER.func_176223_P(), 3);
        TileAutocrafter crafter = (TileAutocrafter) world.func_175625_s(at);
        for (int i = 0; i < 3; i++) crafter.inventory.setStackInSlot(i, new ItemStack(Registry.ingot(Materials.COPPER), 2));
        crafter.lock();
        crafter.energy.set(crafter.energy.getMaxEnergyStored());
        for (int t = 0; t < TileAutocrafter.CRAFT_TICKS; t++) crafter.func_73660_a();

        ItemStack out = crafter.inventory.getStackInSlot(TileAutocrafter.OUT);
        Item wire = ForgeRegistries.ITEMS.getValue(new ResourceLocation("mechatronics", "copper_wire"));
        assertEquals(wire, out.func_77973_b());
        assertEquals(6, out.func_190916_E());
        assertEquals(1, crafter.inventory.getStackInSlot(0).func_190916_E());
    }
}
