/*
 * On each model bake, replaces the facade_pipe models for the normal and inventory variants with a
 * FacadeModel wrapped around whatever model was registered under that location. The subscriber is
 * an instance method, so an instance of this class must be registered on the event bus for it to
 * run.
 */
package com.valledor.foundry;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.ModelBakeEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class ClientModelEvents {
    @SubscribeEvent
    public void onModelBake(ModelBakeEvent event) {
        wrap(event, new ModelResourceLocation(new ResourceLocation("mechatronics", "facade_pipe"), "normal"));
        wrap(event, new ModelResourceLocation(new ResourceLocation("mechatronics", "facade_pipe"), "inventory"));
    }

    private void wrap(ModelBakeEvent event, ModelResourceLocation mrl) {
        IBakedModel base = event.getModelRegistry().func_82594_a(mrl);
        event.getModelRegistry().func_82595_a(mrl, new FacadeModel(base));
    }
}
