// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.nbt;

public class NBTTagString extends NBTBase {
    private final String data;

    public NBTTagString(String data) {
        if (data == null) throw new NullPointerException("Null string not allowed");
        this.data = data;
    }

    public String getString() { return data; }

    @Override public byte getId() { return 8; }
    @Override public NBTBase copy() { return new NBTTagString(data); }
    @Override public boolean equals(Object o) { return o instanceof NBTTagString && ((NBTTagString) o).data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
    /**
     * Unlike the game, quotes and backslashes inside the text are not escaped.
     */
    @Override public String toString() { return "\"" + data + "\""; }
}
