// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.util.registry.IRegistry;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Fired after models are baked; listeners may read and replace the baked models. */
public class ModelBakeEvent extends Event {
    private final IRegistry<ModelResourceLocation, IBakedModel> modelRegistry;

    public ModelBakeEvent(IRegistry<ModelResourceLocation, IBakedModel> modelRegistry) {
        this.modelRegistry = modelRegistry;
    }

    public IRegistry<ModelResourceLocation, IBakedModel> getModelRegistry() { return modelRegistry; }
}
