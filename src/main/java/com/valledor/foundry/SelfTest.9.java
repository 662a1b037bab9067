package com.valledor.foundry;
import java.util.List;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;

public final class SelfTest {

    /**
     * Every node that grants an item has a bill of materials that fits the
     * input bays, and a reconstructor that lacks its parts sits in NO_PARTS
     * until the bill is met, then builds and consumes exactly the bill.
     */
    private static void reconstructorBills(World world, TileDataReconstructor probe) {
        for (ResearchNode n : ResearchRegistry.all()) {
            if (!n.grantsItem()) {
                // A node that grants no item must have an empty bill. Line 36 checks the reverse:
                // no bill may name a node that does not exist.
                check(n.id + " builds nothing, so has no bill", ReconstructorCosts.of(n.id).isEmpty());
                continue;
            }
            List<ReconstructorCosts.Cost> bill = ReconstructorCosts.of(n.id);
            check(n.id + " has a bill of materials", !bill.isEmpty());
            check(n.id + " bill fits the six input bays", bill.size() <= 6);
            for (ReconstructorCosts.Cost c : bill) {
                check(n.id + " part " + c.item + " is a real item", c.resolve() != null);
                // The null test comes first so that a missing item fails this check instead of
                // throwing while the stack is built.
                check(n.id + " part " + c.item + " count fits one stack",
                        c.resolve() != null && c.count > 0 && c.count <= new ItemStack(c.resolve()).func_77976_d());
            }
        }
        for (String id : ReconstructorCosts.nodes()) {
            check("bill " + id + " belongs to a real node", ResearchRegistry.get(id) != null);
        }
        // A bay takes a bill part and nothing else, and the output bay takes nothing.
        Item plate = (Item) net.minecraft.item.Item.field_150901_e
                .func_82594_a(new net.minecraft.util.ResourceLocation("mechatronics", "steel_plate"));
        // simulate is true, so nothing is stored in the probe. An empty remainder means the whole
        // stack would be accepted.
        check("an input bay takes a bill part",
                probe.inventory.insertItem(1, new ItemStack(plate), true).func_190926_b());
        check("an input bay refuses a non-part",
                !probe.inventory.insertItem(1, new ItemStack(net.minecraft.init.Blocks.field_150346_d), true).func_190926_b());
        check("the output bay refuses everything",
                !probe.inventory.insertItem(0, new ItemStack(plate), true).func_190926_b());
        // An old one-slot save loads with seven slots and keeps what its output held.
        TileDataReconstructor old = new TileDataReconstructor();
        // The tag starts as a fresh reconstructor's save. Only "Inv" is swapped for a one-slot
        // handler, so the read-back tests just the slot migration.
        net.minecraft.nbt.NBTTagCompound tag = old.func_189515_b(new net.minecraft.nbt.NBTTagCompound());
        net.minecraftforge.items.ItemStackHandler one = new net.minecraftforge.items.ItemStackHandler(1);
        one.setStackInSlot(0, new ItemStack(plate, 3));
        tag.func_74782_a("Inv", one.serializeNBT());
        old.func_145839_a(tag);
        eq("an old one-slot reconstructor loads with seven slots", old.inventory.getSlots(), 7);
        eq("and keeps what was in its output", old.inventory.getStackInSlot(0).func_190916_E(), 3);
        // In-world: a reconstructor with empty bays parks in NO_PARTS,
        // and when the bill is met it builds.
        BlockPos at = new BlockPos(24, 120, 220);
        // This clears a 5x3x3 box around the test site. It covers the reconstructor, cable and
        // server row and the extra cables above and south of the cable, so leftovers from an
        // earlier run cannot link in.
        for (int dx = -1; dx <= 3; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    world.func_175698_g(at.func_177982_a(dx, dy, dz));
                }
            }
        }
        world.func_175656_a(at, Registry.DATA_RECONSTRUCTOR.func_176223_P());
        // A server cable beside the reconstructor, and the server beyond it.
        world.func_175656_a(at.func_177974_f(), Registry.SERVER_CABLE.func_176223_P());
        world.func_175656_a(at.func_177965_g(2), Registry.SERVER.func_176223_P());
        TileEntity te = world.func_175625_s(at);
        check("the reconstructor has its tile", te instanceof TileDataReconstructor);
        if (!(te instanceof TileDataReconstructor)) {
            return;
        }
        TileDataReconstructor rec = (TileDataReconstructor) te;
        check("it sees the server over the cable", ServerNet.hasServer(world, at));
        check("server cable is a conduit", Registry.SERVER_CABLE instanceof BlockConduit);
        check("server cable is not a full cube",
                !Registry.SERVER_CABLE.func_176223_P().func_185917_h());
        // Cable arms are resolved from the neighbours, so the stored state must go through
        // getActualState before its SIDE properties mean anything.
        IBlockState cs = world.func_180495_p(at.func_177974_f()).func_185899_b(world, at.func_177974_f());
        check("server cable arms toward the reconstructor",
                cs.func_177229_b(BlockConduit.SIDE[net.minecraft.util.EnumFacing.WEST.func_176745_a()]));
        check("server cable arms toward the server",
                cs.func_177229_b(BlockConduit.SIDE[net.minecraft.util.EnumFacing.EAST.func_176745_a()]));
        check("server cable grows no arm into thin air",
                !cs.func_177229_b(BlockConduit.SIDE[net.minecraft.util.EnumFacing.UP.func_176745_a()]));
        // Cables of different families do not graft onto each other: a second server
        // cable above joins, an RF cable to the south does not.
        world.func_175656_a(at.func_177974_f().func_177984_a(), Registry.SERVER_CABLE.func_176223_P());
        world.func_175656_a(at.func_177974_f().func_177968_d(), Registry.RF_CABLE.func_176223_P());
        cs = world.func_180495_p(at.func_177974_f()).func_185899_b(world, at.func_177974_f());
        check("two server cables join",
                cs.func_177229_b(BlockConduit.SIDE[net.minecraft.util.EnumFacing.UP.func_176745_a()]));
        check("a server cable crosses an RF cable instead of joining it",
                !cs.func_177229_b(BlockConduit.SIDE[net.minecraft.util.EnumFacing.SOUTH.func_176745_a()]));
        world.func_175698_g(at.func_177974_f().func_177984_a());
        world.func_175698_g(at.func_177974_f().func_177968_d());
        java.util.UUID who = java.util.UUID.randomUUID();
        rec.setPlacer(who);
        ResearchData.get(world).grant(who, "ore_scan");
        rec.select("ore_scan");
        // Energy is full and the research is granted, so a lack of parts is the only thing left to
        // hold the machine at NO_PARTS.
        rec.energy.set(rec.energy.getMaxEnergyStored());
        for (int i = 0; i < 5; i++) {
            rec.func_73660_a();
        }
        eq("with empty bays it waits for parts", rec.status.name(), "NO_PARTS");
        eq("and makes no progress", rec.progress, 0);
        List<ReconstructorCosts.Cost> bill = ReconstructorCosts.of("ore_scan");
        // Slot 0 is the output, so the bill fills bays 1 to 6 in order. At most six entries are
        // checked above.
        int slot = 1;
        for (ReconstructorCosts.Cost c : bill) {
            // Stock one steel plate fewer than the bill asks for: still no parts.
            int n = c.item.equals("steel_plate") ? c.count - 1 : c.count;
            rec.inventory.setStackInSlot(slot++, new ItemStack(c.resolve(), n));
        }
        rec.func_73660_a();
        eq("one part short is still no parts", rec.status.name(), "NO_PARTS");
        // Now stock two more of everything than the bill asks: the bill is met.
        slot = 1;
        for (ReconstructorCosts.Cost c : bill) {
            // Each bay gets the bill count plus two, so after exactly one build every part should
            // show two left.
            rec.inventory.setStackInSlot(slot++, new ItemStack(c.resolve(), c.count + 2));
        }
        for (int i = 0; i < 100; i++) {
            rec.func_73660_a();
        }
        net.minecraft.item.ItemStack made = rec.inventory.getStackInSlot(0);
        eq("the full bill builds one ore scanner", made.func_190916_E(), 1);
        check("and it is the ore scanner", idOf(made) != null
                && idOf(made).equals("mechatronics:ore_scanner"));
        // It consumed exactly the bill: two of each part remain.
        boolean ate = true;
        for (ReconstructorCosts.Cost c : bill) {
            if (rec.stocked(c.resolve()) != 2) {
                ate = false;
            }
        }
        check("it ate exactly the bill (two of each left)", ate);
        // Clear the reconstructor, the cable and the server placed for this test.
        for (int dx = 0; dx <= 2; dx++) {
            world.func_175698_g(at.func_177965_g(dx));
        }
    }

    /**
     * Every plating block of a formed multiblock is a port in its own right:
     * an untouched one is Auto (power and fluid both), an RF cable on it
     * connects, and the wrench cycles its modes. Tested with a real assembled
     * boiler and real RF cables offered to the shell.
     */
    private static void shellPortsTakeCables(World world) {
        check("boiler plating is a port shell",
                TileMultiblockController.isShellPort(Registry.decor("boiler_plating")));
        for (String tier : new String[]{"boiler_plating", "boiler_plating_t2", "boiler_plating_t3",
                "lava_boiler_plating", "breeder_plating", "assembler_plating"}) {
            check(tier + " is a port shell", TileMultiblockController.isShellPort(Registry.decor(tier)));
        }
        check("centrifuge plating is a port shell",
                TileMultiblockController.isShellPort(Registry.decor("centrifuge_plating")));
        check("a decorative steel panel is not",
                !TileMultiblockController.isShellPort(Registry.decor("steel_panel")));
        // Build a real boiler, then assemble it.
        BlockPos ctrl = new BlockPos(8, 140, 160);
        net.minecraft.util.EnumFacing face = net.minecraft.util.EnumFacing.NORTH;
        for (int dx = -6; dx <= 6; dx++) {
            for (int dy = -3; dy <= 8; dy++) {
                for (int dz = -6; dz <= 8; dz++) {
                    world.func_175698_g(ctrl.func_177982_a(dx, dy, dz));
                }
            }
        }
        // Flag 3 both notifies neighbours and sends the change to clients.
        world.func_180501_a(ctrl, Registry.ELECTRIC_BOILER.func_176223_P()
                .func_177226_a(BlockMachine.FACING, face), 3);
        TileEntity cte = world.func_175625_s(ctrl);
        check("boiler controller tile", cte instanceof TileBoilerBase);
        if (!(cte instanceof TileBoilerBase)) {
            return;
        }
        TileBoilerBase boiler = (TileBoilerBase) cte;
        MultiblockAssembler.assemble(world, ctrl, face, boiler.pattern(), null);
        // recheck runs after assembly so that isFormed reflects the blocks just placed.
        boiler.recheck();
        check("the boiler forms", boiler.isFormed());
        List<BlockPos> ports = boiler.portPositions();
        // Every pattern position must turn into a port. The controller is not in the pattern list,
        // so it is not counted.
        check("every plating block of the boiler is a port (" + ports.size() + ")",
                ports.size() == boiler.pattern().positions(ctrl, face).size());
        check("so no bounding-box markers are laid out", boiler.portCells().isEmpty());
        // Offer RF cables to up to four shell blocks and test that they connect.
        java.util.Set<BlockPos> structure = new java.util.HashSet<>(boiler.pattern().positions(ctrl, face));
        structure.add(ctrl);
        int tried = 0;
        int joined = 0;
        for (BlockPos at : ports) {
            TileEntity te = world.func_175625_s(at);
            check("shell block has a port tile", te instanceof TileECUPort);
            if (!(te instanceof TileECUPort)) {
                continue;
            }
            TileECUPort port = (TileECUPort) te;
            check("an untouched shell port is Auto", port.isAuto());
            check("an Auto port takes power", port.hasCapability(
                    net.minecraftforge.energy.CapabilityEnergy.ENERGY, null));
            check("an Auto port takes fluid", port.hasCapability(
                    net.minecraftforge.fluids.capability.CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, null));
            // Capabilities are checked on every shell port. Cables are offered to only the first
            // four, which limits world edits.
            if (tried >= 4) {
                continue;
            }
            // Offer a cable to the first free face of this shell block.
            for (net.minecraft.util.EnumFacing f : net.minecraft.util.EnumFacing.field_82609_l) {
                BlockPos out = at.func_177972_a(f);
                if (!structure.contains(out) && world.func_175623_d(out)) {
                    tried++;
                    world.func_180501_a(out, Registry.RF_CABLE.func_176223_P(), 3);
                    // The connection is asked from the cable's side, facing back toward the shell
                    // block.
                    if (BlockConduit.connects(world, out, f.func_176734_d())) {
                        joined++;
                    }
                    // Each cable is removed at once so it cannot affect the next port's result.
                    world.func_175698_g(out);
                    break;
                }
            }
        }
        // tried > 0 stops the check from passing with nothing tested when no shell block had a
        // free face.
        check("RF cables attach to the shell (" + joined + "/" + tried + ")", tried > 0 && joined == tried);
        // Wrench walk: the first port cycles through Energy and Fluid Out and back to Auto.
        TileECUPort firstPort = (TileECUPort) world.func_175625_s(ports.get(0));
        java.util.List<String> seen = new java.util.ArrayList<>();
        // Eight presses are taken to be enough to go all the way round the mode cycle and back to
        // Auto.
        for (int i = 0; i < 8; i++) {
            firstPort.cyclePort(net.minecraft.util.EnumFacing.UP, true);
            seen.add(firstPort.portName(firstPort.mode()));
        }
        check("the wrench reaches Energy (" + seen + ")", seen.contains("Energy"));
        check("the wrench reaches Fluid Out (" + seen + ")", seen.contains("Fluid Out"));
        check("the wrench comes back round to Auto (" + seen + ")", seen.contains("Auto (in)"));
        // And a sneak-wrench from Auto goes straight to None.
        while (!firstPort.isAuto()) {
            firstPort.cyclePort(net.minecraft.util.EnumFacing.UP, true);
        }
        // false is the sneak press. From Auto it must land on mode 0, which the check treats as
        // None.
        firstPort.cyclePort(net.minecraft.util.EnumFacing.UP, false);
        check("sneak-wrenching Auto goes back to None",
                !firstPort.isAuto() && firstPort.mode() == 0);
        // Dismantle to keep the world clean.
        for (BlockPos at : boiler.pattern().positions(ctrl, face)) {
            world.func_175698_g(at);
        }
        world.func_175698_g(ctrl);
    }

    /** Implants fit their slots, strain is paid, psychosis plays out, and the second heart saves once. */
    private static void cybernetics(World world) {
        eq("twelve implant slots", CyberData.SLOTS, 12);
        check("at least twenty implants", Cyberware.values().length >= 20);
        eq("an item per implant", Registry.CYBERWARE.size(), Cyberware.values().length);
        for (Cyberware c : Cyberware.values()) {
            check(c.path() + " ships a texture", resourceExists("textures/items/" + c.path() + ".png"));
            check(c.path() + " ships a model", resourceExists("models/item/" + c.path() + ".json"));
            ResearchNode rn = ResearchRegistry.get(c.path());
            // The research node shares the implant's path as its id and must grant that same path.
            check(c.path() + " is researched", rn != null && c.path().equals(rn.grants));
            // Implants come from the reconstructor: they have a bill and no bench recipe.
            check(c.path() + " is built at a reconstructor, not a bench",
                    !ReconstructorCosts.of(c.path()).isEmpty()
                            && !resourceExists("recipes/" + c.path() + ".json"));
            check(c.path() + " costs humanity", c.strain > 0);
        }
        // The cybernetics station is granted by the cybernetics research, which needs research_t2.
        check("station registered", Registry.CYBER_STATION != null);
        ResearchNode station = ResearchRegistry.get("cybernetics");
        check("the station is researched", station != null
                && "cyber_station".equals(station.grants)
                && station.prereq.contains("research_t2"));
        for (Cyberware c : Cyberware.values()) {
            ResearchNode rn = ResearchRegistry.get(c.path());
            if (rn != null) {
                // Every implant's prerequisites lead back to the cybernetics research.
                java.util.Set<String> seen = new java.util.HashSet<>();
                // This is a breadth-first walk over prerequisites, starting from the node's
                // prereqs. The seen set stops cycles from looping forever, and unknown ids are
                // skipped.
                java.util.Deque<String> q = new java.util.ArrayDeque<>(rn.prereq);
                boolean reaches = false;
                while (!q.isEmpty()) {
                    String id = q.poll();
                    if (!seen.add(id)) {
                        continue;
                    }
                    if ("cybernetics".equals(id)) {
                        reaches = true;
                        break;
                    }
                    ResearchNode pn = ResearchRegistry.get(id);
                    if (pn != null) {
                        q.addAll(pn.prereq);
                    }
                }
                check(c.path() + " needs the cybernetics research first", reaches);
            }
        }
        check("neuroblocker registered", Registry.NEUROBLOCKER != null);
        // The rest needs a server world for a fake player.
        if (!(world instanceof net.minecraft.world.WorldServer)) {
            return;
        }
        FakePlayer p = FakePlayerFactory.get((net.minecraft.world.WorldServer) world,
                new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "chrome_test"));
        if (p.field_71135_a == null) {
            // A fake player may carry no connection; give it one.
            p.field_71135_a = new net.minecraft.network.NetHandlerPlayServer(world.func_73046_m(),
                    new net.minecraft.network.NetworkManager(net.minecraft.network.EnumPacketDirection.SERVERBOUND), p);
        }
        BlockPos at = new BlockPos(20, 130, 120);
        for (int dx = -6; dx <= 6; dx++) {
            for (int dy = -1; dy <= 3; dy++) {
                for (int dz = -6; dz <= 6; dz++) {
                    world.func_175698_g(at.func_177982_a(dx, dy, dz));
                }
            }
        }
        world.func_175656_a(at.func_177977_b(), net.minecraft.init.Blocks.field_150348_b.func_176223_P());
        p.func_70107_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 0.5);
        CyberData d = CyberData.get(p);
        // Slotting is guarded by compatibility.
        net.minecraft.item.ItemStack plate = new net.minecraft.item.ItemStack(
                Registry.CYBERWARE.get(Cyberware.STEEL_PLATING.ordinal()));
        net.minecraft.item.ItemStack arms = new net.minecraft.item.ItemStack(
                Registry.CYBERWARE.get(Cyberware.GORILLA_ARMS.ordinal()));
        int skin = Cyberware.Limb.SKIN.first();
        int arm = Cyberware.Limb.ARMS.first();
        check("plating fits the skin slot", CyberData.fits(skin, plate));
        check("plating does not fit a brain slot", !CyberData.fits(Cyberware.Limb.BRAIN.first(), plate));
        d.implants.setStackInSlot(skin, plate);
        d.implants.setStackInSlot(arm, arms);
        // Tick so the implants' effects are applied.
        CyberEvents.tick(p, d);
        double armor = p.func_110148_a(net.minecraft.entity.SharedMonsterAttributes.field_188791_g).func_111126_e();
        check("steel plating adds armour (" + armor + ")", armor >= 5.0);
        double dmg = p.func_110148_a(net.minecraft.entity.SharedMonsterAttributes.field_111264_e).func_111126_e();
        check("gorilla arms add damage (" + dmg + ")", dmg >= 5.0);
        // Strain is paid in humanity.
        eq("humanity is 100 minus the strain", d.humanity(),
                100 - Cyberware.STEEL_PLATING.strain - Cyberware.GORILLA_ARMS.strain);
        // Risk is real only for a depleted soul.
        check("no risk while humanity is high", CyberData.riskAt(d.humanity()) == 0f);
        check("real risk when it is low", CyberData.riskAt(20) > 0.2f);
        // Implants are saved to the player's persisted data.
        d.save();
        check("implants are saved to the persisted tag",
                p.getEntityData().func_74775_l("PlayerPersisted").func_74775_l("mechatronics_cyber")
                        .func_74764_b("Implants"));
        // --- A psycho fixates on what is alive nearby. ---
        net.minecraft.entity.passive.EntityPig pig = new net.minecraft.entity.passive.EntityPig(world);
        // The pig and the creeper both stand three blocks from the player, one east and one west,
        // so picking the pig cannot come down to distance alone.
        pig.func_70107_b(at.func_177958_n() + 3.5, at.func_177956_o(), at.func_177952_p() + 0.5);
        world.func_72838_d(pig);
        net.minecraft.entity.monster.EntityCreeper creeper = new net.minecraft.entity.monster.EntityCreeper(world);
        creeper.func_70107_b(at.func_177958_n() - 2.5, at.func_177956_o(), at.func_177952_p() + 0.5);
        world.func_72838_d(creeper);
        // The first episode is a burst, not a life sentence: one to two kills.
        CyberEvents.startPsycho(p, d);
        check("the episode starts", d.psycho());
        // At 20 ticks a second, 600 ticks is thirty seconds.
        check("the first episode is a short burst", d.psychoTicks <= 600);
        check("that wants one or two kills", d.quota >= 1 && d.quota <= 2);
        // Targeting picks the living thing nearby, and a creeper will not target the psycho.
        EntityLivingBase t = CyberEvents.pickTarget(p);
        check("a psycho hunts what is alive nearby", t == pig);
        // The creeper is told to target the player directly. The check expects its target to still
        // be null.
        creeper.func_70624_b(p);
        check("a creeper will not target a cyberpsycho", creeper.func_70638_az() == null);
        // Within 40 ticks it locks onto the pig.
        for (int i = 0; i < 40; i++) {
            CyberEvents.tick(p, d);
        }
        eq("and it has locked onto the pig", d.targetId, pig.func_145782_y());
        check("the creeper's fuse stays cold", creeper.func_70832_p() <= 0);
        // Feeding the quota ends it soon after.
        int quota = d.quota;
        // The quota is read once up front, since the kills below may change it.
        for (int k = 0; k < quota; k++) {
            net.minecraft.entity.passive.EntityChicken prey = new net.minecraft.entity.passive.EntityChicken(world);
            prey.func_70107_b(at.func_177958_n() + 1.5, at.func_177956_o(), at.func_177952_p() + 0.5);
            world.func_72838_d(prey);
            // The death is posted by hand with the player as the damage source, so the kill counts
            // without a real fight. Each chicken is removed right after.
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
                    new net.minecraftforge.event.entity.living.LivingDeathEvent(
                            prey, net.minecraft.util.DamageSource.func_76365_a(p)));
            prey.func_70106_y();
        }
        // The upper bound of 30 ticks is a second and a half, inside the two seconds in the
        // message.
        check("a fed burst lets go within two seconds (" + d.psychoTicks + ")",
                d.psychoTicks > 0 && d.psychoTicks <= 30);
        // A neuroblocker ends it at once and buys calm.
        ((ItemNeuroblocker) Registry.NEUROBLOCKER).func_77654_b(
                new net.minecraft.item.ItemStack(Registry.NEUROBLOCKER), world, p);
        check("a neuroblocker ends the episode", !d.psycho());
        // 24000 ticks is one in-game day. One tick of slack is allowed.
        check("and buys calm", d.calmTicks >= 24000 - 1);
        // --- The second heart: fatal damage, saved once. ---
        d.implants.setStackInSlot(Cyberware.Limb.TORSO.first(),
                new net.minecraft.item.ItemStack(Registry.CYBERWARE.get(Cyberware.SECOND_HEART.ordinal())));
        // The heart has to be applied by a tick before the death event can see it.
        CyberEvents.tick(p, d);
        // The player is left at 1 health, so the restore to about half below is a real change.
        p.func_70606_j(1f);
        net.minecraftforge.event.entity.living.LivingDeathEvent death =
                new net.minecraftforge.event.entity.living.LivingDeathEvent(p,
                        net.minecraft.util.DamageSource.field_76377_j);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(death);
        check("the second heart cancels a death", death.isCanceled());
        // The 0.45 factor leaves slack under an exact half.
        check("and brings you back at half health", p.func_110143_aJ() >= p.func_110138_aP() * 0.45f);
        // A second death right after is not cancelled.
        net.minecraftforge.event.entity.living.LivingDeathEvent again =
                new net.minecraftforge.event.entity.living.LivingDeathEvent(p,
                        net.minecraft.util.DamageSource.field_76377_j);
        // The second death follows with no tick in between, so the heart has had no chance to
        // recover.
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(again);
        check("but not twice in a row", !again.isCanceled());
        // Tidy up the actors spawned for this test and empty the implant slots.
        pig.func_70106_y();
        creeper.func_70106_y();
        // The implant slots are emptied so this fake player carries nothing into later tests.
        for (int i = 0; i < CyberData.SLOTS; i++) {
            d.implants.setStackInSlot(i, net.minecraft.item.ItemStack.field_190927_a);
        }
    }

    /**
     * Cyberpsycho pathfinding: from a floor, over a two-block gap with a
     * sprint jump, up a one-block step, and down to the target.
     */
    private static void psychoParkour(World world) {
        BlockPos o = new BlockPos(20, 150, 180);
        // An air gap in a stone floor has no standable cells: walking alone
        // cannot cross it, so the path must be a jump.
        for (int dx = -2; dx <= 16; dx++) {
            for (int dy = -4; dy <= 5; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    world.func_175698_g(o.func_177982_a(dx, dy, dz));
                }
            }
        }
        net.minecraft.block.state.IBlockState stone = net.minecraft.init.Blocks.field_150348_b.func_176223_P();
        // Take-off runs from x0 to x3 with the floor at y-1. x4 and x5 are the air gap, the
        // landing runs from x6 to x8, the step from x9 to x11 is one block higher, and the floor
        // from x12 to x14 is four blocks below the step top.
        for (int x = 0; x <= 3; x++) {
            world.func_175656_a(o.func_177982_a(x, -1, 0), stone);   // take-off ledge
        }
        for (int x = 6; x <= 8; x++) {
            world.func_175656_a(o.func_177982_a(x, -1, 0), stone);   // landing ledge (2-block gap)
        }
        for (int x = 9; x <= 11; x++) {
            world.func_175656_a(o.func_177982_a(x, 0, 0), stone);    // a block higher
        }
        for (int x = 12; x <= 14; x++) {
            world.func_175656_a(o.func_177982_a(x, -3, 0), stone);   // and back down, to the target
        }
        // The target is the standing cell just above the last floor block.
        java.util.List<PsychoPath.Node> path = PsychoPath.find(world, o, o.func_177982_a(14, -2, 0));
        check("the psycho finds a parkour route (" + path.size() + " steps)", !path.isEmpty());
        boolean gap = false;
        boolean up = false;
        boolean reached = false;
        // The first step is measured from the start cell o.
        BlockPos prev = o;
        for (PsychoPath.Node n : path) {
            // A jump that covers three or more in x is taken as the gap crossing, for example from
            // x3 to x6.
            if (n.jump && Math.abs(n.pos.func_177958_n() - prev.func_177958_n()) >= 3) {
                gap = true;
            }
            if (n.pos.func_177956_o() > prev.func_177956_o()) {
                up = true;
            }
            prev = n.pos;
            // The path counts as arriving when a node is within 1.6 blocks of the target cell.
            if (n.pos.func_185332_f(o.func_177958_n() + 14, o.func_177956_o() - 2, o.func_177952_p()) < 1.6) {
                reached = true;
            }
        }
        check("it sprint-jumps the two-block gap", gap);
        check("it jumps up the step", up);
        check("and gets to the target", reached);
    }
}
