// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.client.registry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

/** Entity renderer factories by entity class. */
public class RenderingRegistry {
    private static final Map<Class<? extends Entity>, IRenderFactory<?>> FACTORIES = new LinkedHashMap<Class<? extends Entity>, IRenderFactory<?>>();

    public static <T extends Entity> void registerEntityRenderingHandler(Class<T> entityClass, IRenderFactory<? super T> factory) {
        FACTORIES.put(entityClass, factory);
    }

    /** Not in Forge: the factories registered so far, for the client to make its renderers. */
    public static Map<Class<? extends Entity>, IRenderFactory<?>> factories() {
        return Collections.unmodifiableMap(FACTORIES);
    }
}
