// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.nbt;

import java.util.Arrays;

/** Plain holder for the numeric and array tags the mod stores through NBTTagCompound. */
final class NBTTagValue extends NBTBase {
    final byte id;
    final Object value;

    NBTTagValue(int id, Object value) { this.id = (byte) id; this.value = value; }

    @Override public byte getId() { return id; }

    @Override public NBTBase copy() {
        if (value instanceof byte[]) return new NBTTagValue(id, ((byte[]) value).clone());
        if (value instanceof int[]) return new NBTTagValue(id, ((int[]) value).clone());
        return new NBTTagValue(id, value);
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof NBTTagValue)) return false;
        NBTTagValue v = (NBTTagValue) o;
        return v.id == id && Arrays.deepEquals(new Object[] {value}, new Object[] {v.value});
    }

    @Override public int hashCode() { return Arrays.deepHashCode(new Object[] {value}) ^ id; }

    /**
     * Unlike Minecraft, this prints bare values: numbers lack its b, s, f or d suffix, and arrays
     * lack its [B; or [I; form.
     */
    @Override public String toString() {
        if (value instanceof byte[]) return Arrays.toString((byte[]) value);
        if (value instanceof int[]) return Arrays.toString((int[]) value);
        return String.valueOf(value);
    }
}
