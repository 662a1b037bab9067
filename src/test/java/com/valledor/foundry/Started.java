package com.valledor.foundry;

import java.io.File;

import host.Launcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;

/** Starts the mod once per test JVM (Surefire forks one per test class) through the host's launcher. */
final class Started {

    private static MinecraftServer server;

    private Started() {
    }

    static synchronized MinecraftServer server(Side side) throws Exception {
        if (server == null) server = Launcher.start(side, new File("target/test-run"));
        return server;
    }

    static World world(Side side) throws Exception {
        return server(side).func_71218_a(0);
    }
}
