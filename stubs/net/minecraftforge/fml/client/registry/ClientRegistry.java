// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.client.registry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;

/** Tile entity renderers by tile entity class. */
public class ClientRegistry {
    private static final Map<Class<? extends TileEntity>, TileEntitySpecialRenderer<?>> RENDERERS =
            new LinkedHashMap<Class<? extends TileEntity>, TileEntitySpecialRenderer<?>>();

    public static <T extends TileEntity> void bindTileEntitySpecialRenderer(Class<T> tileClass, TileEntitySpecialRenderer<? super T> renderer) {
        RENDERERS.put(tileClass, renderer);
    }

    /** Not in Forge: the bindings made so far. */
    public static Map<Class<? extends TileEntity>, TileEntitySpecialRenderer<?>> bindings() {
        return Collections.unmodifiableMap(RENDERERS);
    }
}
