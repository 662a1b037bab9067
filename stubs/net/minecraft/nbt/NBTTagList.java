// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> tags = new ArrayList<>();
    private byte type = 0;

    public NBTTagList() {}

    /** Appends the tag; a tag of another type than the list's first is refused, as in the game. */
    public void func_74742_a(NBTBase tag) {
        // A null tag is dropped here, while the game's appendTag throws NullPointerException on
        // it.
        if (tag == null || tag.getId() == 0) return;
        if (type == 0) type = tag.getId();
        else if (type != tag.getId()) return;
        tags.add(tag);
    }

    public int func_74745_c() { return tags.size(); }

    /**
     * An index out of range gives null, where the game returns an end tag.
     */
    public NBTBase func_179238_g(int i) { return i >= 0 && i < tags.size() ? tags.get(i) : null; }

    public NBTTagCompound func_150305_b(int i) {
        NBTBase t = func_179238_g(i);
        return t instanceof NBTTagCompound ? (NBTTagCompound) t : new NBTTagCompound();
    }

    public String func_150307_f(int i) {
        NBTBase t = func_179238_g(i);
        return t instanceof NBTTagString ? ((NBTTagString) t).getString() : t == null ? "" : t.toString();
    }

    byte elementType() { return type; }

    @Override public byte getId() { return 9; }

    @Override public NBTBase copy() {
        NBTTagList l = new NBTTagList();
        l.type = type;
        for (NBTBase t : tags) l.tags.add(t.copy());
        return l;
    }

    @Override public boolean equals(Object o) {
        return o instanceof NBTTagList && ((NBTTagList) o).type == type && ((NBTTagList) o).tags.equals(tags);
    }
    @Override public int hashCode() { return tags.hashCode() ^ type; }
    @Override public String toString() { return tags.toString(); }
}
