// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common.network;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

/** Channels by name and gui handlers by mod object; EntityPlayer.openGui asks getServerGuiElement / getClientGuiElement. */
public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, SimpleNetworkWrapper> channels = new HashMap<String, SimpleNetworkWrapper>();
    private final Map<Object, IGuiHandler> guiHandlers = new IdentityHashMap<Object, IGuiHandler>();

    public synchronized SimpleNetworkWrapper newSimpleChannel(String name) {
        if (channels.containsKey(name)) throw new IllegalStateException("channel " + name + " already exists");
        SimpleNetworkWrapper ch = new SimpleNetworkWrapper(name);
        channels.put(name, ch);
        return ch;
    }

    public synchronized void registerGuiHandler(Object mod, IGuiHandler handler) {
        guiHandlers.put(mod, handler);
    }

    public synchronized IGuiHandler getGuiHandler(Object mod) { return guiHandlers.get(mod); }

    /** The container the mod's handler gives for this id, or null (no handler, or no gui). */
    public Object getServerGuiElement(int id, EntityPlayer player, Object mod, World world, int x, int y, int z) {
        IGuiHandler h = getGuiHandler(mod);
        return h == null ? null : h.getServerGuiElement(id, player, world, x, y, z);
    }

    /** The screen the mod's handler gives for this id, or null. */
    public Object getClientGuiElement(int id, EntityPlayer player, Object mod, World world, int x, int y, int z) {
        IGuiHandler h = getGuiHandler(mod);
        return h == null ? null : h.getClientGuiElement(id, player, world, x, y, z);
    }
}
