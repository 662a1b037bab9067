/*
 * Maps each GUI id to the object Forge opens for it. getServerGuiElement builds the container
 * holding the slots, and getClientGuiElement builds the matching screen. Both look up the tile
 * entity at the given position and check its type before casting, returning null for an unknown id
 * or a wrong or missing tile. The two switches must stay in step, because a container and a screen
 * built from different slot tables would disagree on slot positions; the shared static tables
 * serve both sides.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;

public class GuiHandler implements IGuiHandler {

    /**
     * Ids run from 0 to 24 with no gaps or repeats, and each one is handled in both methods; the
     * client and server must receive the same id for one opening.
     */
    public static final int PRESS = 0, SMELTER = 1, GENERATOR = 2, CIRCUIT = 3, INDUSTRIAL = 4, MOB_BAY = 5,
            ECU = 6, MINER = 7, FARMER = 8, SCANNER = 9, LAVA = 10, DRILL = 11, ASSEMBLER = 12,
            ELECTRONICS = 13, BOILER = 14, AUTOCRAFTER = 15, REACTOR = 16, PLANT = 17, DOOR = 18,
            CRATE = 19, REFINERY = 20, VEINITE_REACTOR = 21, SERVER = 22, RECONSTRUCTOR = 23,
            CYBER = 24;

    /** GUI texture location for the given base name. */
    private static ResourceLocation tex(String n) {
        // Builds a path under the mechatronics namespace; for example, plate_press becomes
        // textures/gui/plate_press.png.
        return new ResourceLocation("mechatronics", "textures/gui/" + n + ".png");
    }

    /** Slot tables, reused between server container and client layout. */
    public static final int[][] PRESS_SLOTS = {{30, 31}, {116, 31}};
    /**
     * Each pair is an x, y slot position. The refinery reuses the press's input and output
     * positions and, on the client, the press texture.
     */
    public static final int[][] REFINERY_SLOTS = {{30, 31}, {116, 31}};
    /**
     * Two inputs stacked 22 px apart at x = 30, and one output at x = 116.
     */
    public static final int[][] SMELTER_SLOTS = {{30, 22}, {30, 44}, {116, 31}};
    public static final int[][] GENERATOR_SLOTS = {{80, 40}};
    /**
     * Single x, y positions for the board and output slots. The six component slots form two rows
     * of three, 24 px apart, at y = 22 and y = 52.
     */
    public static final int[] CIRCUIT_BOARD = {8, 40};
    public static final int[][] CIRCUIT_COMPONENTS = {{38, 22}, {62, 22}, {86, 22}, {38, 52}, {62, 52}, {86, 52}};
    public static final int[] CIRCUIT_OUTPUT = {140, 40};

    @Override
    public Object getServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
        // The scanner and cyber station panels are built from the player alone, before any tile
        // lookup, so they open regardless of the block at x, y, z.
        if (id == SCANNER) {
            return new ContainerScanner(player.field_71071_by, player);
        }
        if (id == CYBER) {
            return new ContainerCyberStation(player);
        }
        // The crate is resolved before the TileMachine filter below, so it opens whether or not
        // TileCrate is a TileMachine; a missing tile fails the instanceof and yields null.
        if (id == CRATE) {
            TileEntity ct = world.func_175625_s(new BlockPos(x, y, z));
            return ct instanceof TileCrate ? new ContainerCrate(player.field_71071_by, (TileCrate) ct) : null;
        }
        TileEntity te = world.func_175625_s(new BlockPos(x, y, z));
        // A null or non-machine tile stops here, which also covers a machine id whose block has
        // since been removed.
        if (!(te instanceof TileMachine)) {
            return null;
        }
        TileMachine m = (TileMachine) te;
        switch (id) {
            // Press, smelter, generator and refinery accept any TileMachine and differ only in
            // their slot table. Every other case checks for a concrete subclass and returns null
            // on a mismatch.
            case PRESS:
                return new ContainerMachine(player.field_71071_by, m, PRESS_SLOTS);
            case SMELTER:
                return new ContainerMachine(player.field_71071_by, m, SMELTER_SLOTS);
            case GENERATOR:
                return new ContainerMachine(player.field_71071_by, m, GENERATOR_SLOTS);
            case CIRCUIT:
                return te instanceof TileCircuitTable
                        ? new ContainerCircuitTable(player.field_71071_by, (TileCircuitTable) te) : null;
            case INDUSTRIAL:
                return te instanceof TileIndustrialSmelter
                        ? new ContainerIndustrial(player.field_71071_by, (TileIndustrialSmelter) te) : null;
            case MOB_BAY:
                return te instanceof TileMobBay
                        ? new ContainerMobBay(player.field_71071_by, (TileMobBay) te) : null;
            case ECU:
                return te instanceof TileECUController
                        ? new ContainerECU(player.field_71071_by, (TileECUController) te) : null;
            case MINER:
                return te instanceof TileChunkMiner
                        ? new ContainerChunkMiner(player.field_71071_by, (TileChunkMiner) te) : null;
            case FARMER:
                return te instanceof TileCropFarmer
                        ? new ContainerCropFarmer(player.field_71071_by, (TileCropFarmer) te) : null;
            case LAVA:
                return te instanceof TileLavaGenerator
                        ? ContainerLava.create(player.field_71071_by, (TileMachine) te) : null;
            case DRILL:
                return te instanceof TileDrill
                        ? new ContainerDrill(player.field_71071_by, (TileDrill) te) : null;
            case ASSEMBLER:
                return te instanceof TileChipAssembler
                        ? new ContainerMachine(player.field_71071_by, m, ContainerChipAssembler.SLOTS) : null;
            case ELECTRONICS:
                return te instanceof TileAssemblerCore
                        ? new ContainerElectronicsAssembler(player.field_71071_by, (TileAssemblerCore) te) : null;
            case BOILER:
                return te instanceof TileBoilerBase
                        ? new ContainerBoiler(player.field_71071_by, (TileBoilerBase) te) : null;
            case AUTOCRAFTER:
                return te instanceof TileAutocrafter
                        ? new ContainerAutocrafter(player.field_71071_by, (TileAutocrafter) te) : null;
            case REACTOR:
                return te instanceof TileFusionReactor
                        ? new ContainerFusionReactor(player.field_71071_by, (TileFusionReactor) te) : null;
            case PLANT:
                return te instanceof TileFluidPlant
                        ? new ContainerFluidPlant(player.field_71071_by, (TileFluidPlant) te,
                        te instanceof com.valledor.foundry.TileBreederBlanket
                                ? ContainerFluidPlant.ONE_SLOT : ContainerFluidPlant.NO_SLOTS) : null;
            case DOOR:
                return te instanceof TileDoorController
                        ? new ContainerDoorController(player.field_71071_by, (TileDoorController) te) : null;
            case VEINITE_REACTOR:
                return te instanceof TileVeiniteReactor
                        ? new ContainerVeiniteReactor(player.field_71071_by, (TileVeiniteReactor) te) : null;
            case SERVER:
                return te instanceof TileServer
                        ? new ContainerServer(player.field_71071_by, (TileServer) te) : null;
            case RECONSTRUCTOR:
                return te instanceof TileDataReconstructor
                        ? new ContainerReconstructor(player.field_71071_by, (TileDataReconstructor) te) : null;
            case REFINERY:
                return new ContainerMachine(player.field_71071_by, m, REFINERY_SLOTS);
        }
        // Reached for any id the switch does not handle.
        return null;
    }

    /**
     * Mirrors getServerGuiElement case by case, with the same tile lookups and type checks, so a
     * screen is built exactly when its container would be.
     */
    @Override
    public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
        if (id == SCANNER) {
            return new GuiScanner(player.field_71071_by, player);
        }
        if (id == CYBER) {
            return new GuiCyberStation(player);
        }
        if (id == CRATE) {
            TileEntity ct = world.func_175625_s(new BlockPos(x, y, z));
            return ct instanceof TileCrate ? new GuiCrate(player.field_71071_by, (TileCrate) ct) : null;
        }
        TileEntity te = world.func_175625_s(new BlockPos(x, y, z));
        if (!(te instanceof TileMachine)) {
            return null;
        }
        TileMachine m = (TileMachine) te;
        switch (id) {
            case PRESS: {
                // The generic machines get a Layout carrying texture and title; hasRam and hasMelt
                // are Layout flags that GuiMachine reads for the press and smelter.
                GuiMachine.Layout l = new GuiMachine.Layout(tex("plate_press"), "Plate Press");
                l.hasRam = true;
                return new GuiMachine(player.field_71071_by, m, PRESS_SLOTS, l);
            }
            case SMELTER: {
                GuiMachine.Layout l = new GuiMachine.Layout(tex("alloy_smelter"), "Alloy Smelter");
                l.hasMelt = true;
                return new GuiMachine(player.field_71071_by, m, SMELTER_SLOTS, l);
            }
            case GENERATOR: {
                // The generator keeps the Layout's defaults.
                GuiMachine.Layout l = new GuiMachine.Layout(tex("coal_generator"), "Coal Generator");
                return new GuiMachine(player.field_71071_by, m, GENERATOR_SLOTS, l);
            }
            case CIRCUIT:
                return te instanceof TileCircuitTable
                        ? new GuiCircuitTable(player.field_71071_by, (TileCircuitTable) te) : null;
            case INDUSTRIAL:
                return te instanceof TileIndustrialSmelter
                        ? new GuiIndustrial(player.field_71071_by, (TileIndustrialSmelter) te) : null;
            case MOB_BAY:
                return te instanceof TileMobBay
                        ? new GuiMobBay(player.field_71071_by, (TileMobBay) te) : null;
            case ECU:
                return te instanceof TileECUController
                        ? new GuiECU(player.field_71071_by, (TileECUController) te) : null;
            case MINER:
                return te instanceof TileChunkMiner
                        ? new GuiChunkMiner(player.field_71071_by, (TileChunkMiner) te) : null;
            case FARMER:
                return te instanceof TileCropFarmer
                        ? new GuiCropFarmer(player.field_71071_by, (TileCropFarmer) te) : null;
            case LAVA:
                return te instanceof TileLavaGenerator
                        ? new GuiLava(player.field_71071_by, (TileLavaGenerator) te) : null;
            case DRILL:
                return te instanceof TileDrill
                        ? new GuiDrill(player.field_71071_by, (TileDrill) te) : null;
            case ASSEMBLER:
                return te instanceof TileChipAssembler
                        ? new GuiChipAssembler(player.field_71071_by, (TileChipAssembler) te) : null;
            case ELECTRONICS:
                return te instanceof TileAssemblerCore
                        ? new GuiElectronicsAssembler(player.field_71071_by, (TileAssemblerCore) te) : null;
            case BOILER:
                return te instanceof TileBoilerBase
                        ? new GuiBoiler(player.field_71071_by, (TileBoilerBase) te) : null;
            case AUTOCRAFTER:
                return te instanceof TileAutocrafter
                        ? new GuiAutocrafter(player.field_71071_by, (TileAutocrafter) te) : null;
            case REACTOR:
                return te instanceof TileFusionReactor
                        ? new GuiFusionReactor(player.field_71071_by, (TileFusionReactor) te) : null;
            case PLANT:
                return te instanceof TileFluidPlant
                        ? new GuiFluidPlant(player.field_71071_by, (TileFluidPlant) te,
                        te instanceof com.valledor.foundry.TileBreederBlanket
                                ? ContainerFluidPlant.ONE_SLOT : ContainerFluidPlant.NO_SLOTS) : null;
            case DOOR:
                return te instanceof TileDoorController
                        ? new GuiDoorController(player.field_71071_by, (TileDoorController) te) : null;
            case VEINITE_REACTOR:
                return te instanceof TileVeiniteReactor
                        ? new GuiVeiniteReactor(player.field_71071_by, (TileVeiniteReactor) te) : null;
            case SERVER:
                return te instanceof TileServer
                        ? new GuiServer(player.field_71071_by, (TileServer) te) : null;
            case RECONSTRUCTOR:
                return te instanceof TileDataReconstructor
                        ? new GuiReconstructor(player.field_71071_by, (TileDataReconstructor) te) : null;
            case REFINERY: {
                // Reuses the press texture and ram flag under its own title, matching the slot
                // table it shares with the press.
                GuiMachine.Layout l = new GuiMachine.Layout(tex("plate_press"), "Veinite Refinery");
                l.hasRam = true;
                return new GuiMachine(player.field_71071_by, m, REFINERY_SLOTS, l);
            }
        }
        // Unknown ids open nothing.
        return null;
    }
}
