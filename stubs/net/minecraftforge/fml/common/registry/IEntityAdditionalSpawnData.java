// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common.registry;

import io.netty.buffer.ByteBuf;

/** Extra data sent with an entity's spawn to clients; read back in the same order. */
public interface IEntityAdditionalSpawnData {
    void writeSpawnData(ByteBuf buffer);

    void readSpawnData(ByteBuf buffer);
}
