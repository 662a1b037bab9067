package com.valledor.foundry;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;

/**
 * An interior block of the veinite reactor. It has no behaviour of its own; the
 * registry name tells the kinds apart.
 */
public class BlockReactorComponent extends Block {

	/**
	 * Each component kind is a separate instance. componentName gives both its registry name and
	 * its dotted name.
	 */
	public BlockReactorComponent(String componentName) {
		super(Material.field_151573_f);
		setRegistryName("mechatronics", componentName);
		func_149663_c("mechatronics." + componentName);
		func_149711_c(3.0F);
		func_149752_b(15.0F);
		setHarvestLevel("pickaxe", 2);
		func_149672_a(SoundType.field_185852_e);
	}
}
