// Stand-in for Mojang authlib: only what the mod calls.
package com.mojang.authlib;

import java.util.UUID;

/** A player's identity: id and name. */
public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) { this.id = id; this.name = name; }

    public UUID getId() { return id; }
    public String getName() { return name; }

    @Override public boolean equals(Object o) {
        return o instanceof GameProfile && java.util.Objects.equals(id, ((GameProfile) o).id)
            && java.util.Objects.equals(name, ((GameProfile) o).name);
    }

    @Override public int hashCode() { return java.util.Objects.hash(id, name); }
}
