// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.nbt;

public class NBTTagLong extends NBTBase {
    private final long data;

    public NBTTagLong(long data) { this.data = data; }

    public long func_150291_c() { return data; }

    @Override public byte getId() { return 4; }
    @Override public NBTBase copy() { return new NBTTagLong(data); }
    @Override public boolean equals(Object o) { return o instanceof NBTTagLong && ((NBTTagLong) o).data == data; }
    /**
     * Minecraft's hash also XORs in the tag id 4.
     */
    @Override public int hashCode() { return Long.hashCode(data); }
    @Override public String toString() { return data + "L"; }
}
