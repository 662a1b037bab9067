// Stand-in for Minecraft 1.12.2's client and Forge's client loader: the client half of the one-process launcher.
package host;

import java.util.HashMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.StandInCanvas;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.block.model.EmptyBakedModel;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.color.ItemColors;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.network.EnumPacketDirection;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.registry.IRegistry;
import net.minecraft.world.World;
import net.minecraftforge.client.event.ColorHandlerEvent;
import net.minecraftforge.client.event.ModelBakeEvent;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * What the client does around the launcher's steps: loads its resources, joins the server as a side of
 * its own (a client world over the server's world with tile entities of its own, kept in step from
 * the server tiles' update tag and update packets), opens the screens the server asks for, whose
 * container gets the server container's slots and properties. Its tick is Minecraft.func_71407_l.
 */
public final class Client {
    private Client() {}

    /** After the registry events, as the client's resource load: models, item colours, the block atlas, the baked models. */
    public static void loadResources() {
        MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
        MinecraftForge.EVENT_BUS.post(new ColorHandlerEvent.Item(new ItemColors()));
        TextureMap atlas = Minecraft.func_71410_x().func_147117_R();
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Pre(atlas));
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Post(atlas));
        final Map<ModelResourceLocation, IBakedModel> baked = new HashMap<ModelResourceLocation, IBakedModel>();
        // Every block's plain variant and every item's inventory model, baked without geometry.
        for (Block b : ForgeRegistries.BLOCKS) baked.put(new ModelResourceLocation(b.getRegistryName(), "normal"), EmptyBakedModel.INSTANCE);
        for (Item i : ForgeRegistries.ITEMS) baked.put(new ModelResourceLocation(i.getRegistryName(), "inventory"), EmptyBakedModel.INSTANCE);
        MinecraftForge.EVENT_BUS.post(new ModelBakeEvent(new IRegistry<ModelResourceLocation, IBakedModel>() {
            public IBakedModel func_82594_a(ModelResourceLocation key) { return baked.get(key); }

            public void func_82595_a(ModelResourceLocation key, IBakedModel value) { baked.put(key, value); }
        }));
        // The entity renderers are made once the render manager exists.
        for (IRenderFactory<?> f : RenderingRegistry.factories().values()) f.createRenderFor(new RenderManager());
    }

    /**
     * The local player joins the running server. Its world is a client world over the server player's
     * world in this one process (blocks and entities read from it, tile entities its own); its player
     * shares the server player's inventory.
     */
    public static void join(MinecraftServer server, EntityPlayerMP player) {
        Minecraft mc = Minecraft.func_71410_x();
        mc.field_71441_e = new WorldClient(player.func_71121_q());
        EntityPlayerSP sp = new EntityPlayerSP(mc.field_71441_e, new GameProfile(player.func_110124_au(), player.func_70005_c_()));
        sp.field_71071_by = player.field_71071_by;
        sp.func_70107_b(player.field_70165_t, player.field_70163_u, player.field_70161_v);
        mc.field_71439_g = sp;
        FMLCommonHandler.instance().setClientToServerConnection(
                new NetHandlerPlayServer(server, new NetworkManager(EnumPacketDirection.SERVERBOUND), player));
    }

    /**
     * The server opened a container with this window id for the local player: the client opens the
     * mod's matching screen, whose container takes the window id (a frame is drawn).
     */
    public static void openGui(Object mod, int id, int windowId, int x, int y, int z) {
        Minecraft mc = Minecraft.func_71410_x();
        Object gui = NetworkRegistry.INSTANCE.getClientGuiElement(id, mc.field_71439_g, mod, mc.field_71441_e, x, y, z);
        if (!(gui instanceof GuiScreen)) return;
        mc.func_147108_a((GuiScreen) gui);
        if (mc.field_71462_r == gui && gui instanceof GuiContainer) {
            mc.field_71439_g.field_71070_bA = ((GuiContainer) gui).field_147002_h;
            mc.field_71439_g.field_71070_bA.field_75152_c = windowId;
        }
    }

    /** The window's contents arrived: a frame of the open screen is drawn again. */
    public static void frame() {
        GuiScreen open = Minecraft.func_71410_x().field_71462_r;
        if (open != null) StandInCanvas.frame(open);
    }

    /** A tile's update packet reached the client: the client tile at its place (made if need be) loads it. */
    public static void tileUpdate(NetworkManager connection, SPacketUpdateTileEntity packet) {
        World world = Minecraft.func_71410_x().field_71441_e;
        TileEntity te = world == null ? null : world.func_175625_s(packet.func_179823_a());
        if (te != null) te.onDataPacket(connection, packet);
    }

    /** The server closed the local player's container: the client closes its screen, as the game's close-window packet makes it. */
    public static void closeScreen() {
        Minecraft mc = Minecraft.func_71410_x();
        mc.func_147108_a(null);
        mc.field_71439_g.field_71070_bA = null;
    }
}
