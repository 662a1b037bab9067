// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.network;

/** A connection end; nothing travels over it here. */
public class NetworkManager {
    private final EnumPacketDirection direction;

    public NetworkManager(EnumPacketDirection direction) { this.direction = direction; }

}
