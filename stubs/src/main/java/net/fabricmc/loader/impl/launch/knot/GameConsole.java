// Stand-in for the game's window and input: the typed console that plays the stand-in game
// (an integrated server and the local client in one JVM, driven tick by tick).
package net.fabricmc.loader.impl.launch.knot;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class GameConsole {
    private final Path world;
    private MinecraftServer server;

    public GameConsole(Path world) {
        this.world = world;
        start();
    }

    private void start() {
        server = new MinecraftServer(world);
        Minecraft.getInstance().setSingleplayerServer(server);
    }

    public void stop() {
        server.stopServer();
    }

    public MinecraftServer server() {
        return server;
    }

    /** Runs one console line and returns what the game printed while doing it. */
    public String run(String line) {
        PrintStream original = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new TeeStream(original, captured), true, StandardCharsets.UTF_8));
        try {
            String trimmed = line.stripLeading().replaceAll("[\\r\\n]+$", "");
            if (!trimmed.isBlank() && !trimmed.startsWith("#")) {
                System.out.println("> " + trimmed);
                execute(null, trimmed);
                server.overworld().flushParticles();
            }
        } catch (RuntimeException e) {
            System.out.println("[error] " + e);
        } finally {
            System.out.flush();
            System.setOut(original);
        }
        return captured.toString(StandardCharsets.UTF_8);
    }

    private void execute(ServerPlayer actor, String line) {
        String[] words = line.split("\\s+");
        ServerLevel level = server.overworld();
        Minecraft client = Minecraft.getInstance();
        switch (words[0]) {
            case "tick" -> {
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks; i++) {
                    server.tickServer();
                    client.tick();
                    client.renderFrame();
                }
            }
            case "join" -> server.getPlayerList().placeNewPlayer(words[1], !(words.length > 2 && words[2].equals("vanilla")));
            case "leave" -> server.getPlayerList().remove(byName(words[1]));
            case "op" -> {
                server.getPlayerList().op(byName(words[1]).getGameProfile());
                System.out.println("[op] Made " + words[1] + " a server operator");
            }
            case "restart" -> {
                server.stopServer();
                start();
            }
            case "as" -> execute(byName(words[1]), line.substring(line.indexOf(words[2], words[0].length() + words[1].length())));
            case "suggest" -> System.out.println("[suggest] " + String.join(", ",
                    server.getCommands().suggest(player(actor).createCommandSourceStack(), line.substring(line.indexOf('/')))));
            case "key" -> client.pressKey(Character.toUpperCase(words[1].charAt(0)));
            case "click" -> client.mouseClick(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
            case "release" -> client.mouseRelease(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
            case "scroll" -> client.mouseScroll(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "esc" -> client.pressEscape();
            case "screen" -> System.out.println(client.describeScreen());
            case "screenshot" -> client.saveScreenshot(Path.of(words[1]));
            case "submits" -> System.out.println(client.describeSubmits());
            // Adding to the field leaves the experience level and progress unchanged, unlike the
            // game's /xp command, which goes through giveExperiencePoints.
            case "xp" -> player(actor).totalExperience += Integer.parseInt(words[1]);
            case "give" -> {
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(words[1])), words.length > 2 ? Integer.parseInt(words[2]) : 1);
                // The stack replaces whatever the main hand held, whereas the game's /give adds it
                // to the inventory.
                player(actor).setItemInHand(InteractionHand.MAIN_HAND, stack);
                System.out.println("[give] " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount());
            }
            case "tp" -> player(actor).teleportTo(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "kill" -> {
                ServerPlayer victim = player(actor);
                victim.kill(level);
                // The player is respawned at once; in the game a dead player stays on the death
                // screen until the client asks to respawn.
                server.getPlayerList().respawn(victim, false);
            }
            case "spawn" -> {
                Entity entity = EntityType.byString(words[1]).orElseThrow().create(level, EntitySpawnReason.MOB_SUMMONED);
                entity.setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                if (entity instanceof Slime slime && words.length > 6 && words[5].equals("size")) {
                    slime.setSize(Integer.parseInt(words[6]), true);
                }
                level.addFreshEntity(entity);
                System.out.println("[spawn] " + entity.describe());
            }
            case "entities" -> level.getAllEntities().forEach(entity -> System.out.println(entity.describe()));
            case "use" -> System.out.println("[use] " + level.getEntity(Integer.parseInt(words[1])).interact(player(actor), InteractionHand.MAIN_HAND));
            case "hurt" -> {
                LivingEntity target = (LivingEntity) level.getEntity(Integer.parseInt(words[1]));
                Entity attacker = words.length > 4 ? level.getEntity(Integer.parseInt(words[4])) : null;
                boolean hurt = target.hurtServer(level, attacker instanceof LivingEntity living
                        ? level.damageSources().mobAttack(living) : level.damageSources().generic(), Float.parseFloat(words[2]));
                System.out.println("[hurt] " + hurt + " " + target.describe());
            }
            case "setblock" -> level.setBlockAndUpdate(pos(words), BuiltInRegistries.BLOCK.getValue(Identifier.parse(words[4])).defaultBlockState());
            case "useblock" -> {
                BlockPos pos = pos(words);
                BlockState state = level.getBlockState(pos);
                System.out.println("[useblock] " + state.useWithoutItem(level, player(actor), new BlockHitResult(pos.getCenter(), Direction.UP, pos, false)));
            }
            case "block" -> System.out.println("[block] " + BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos(words)).getBlock()));
            case "status" -> System.out.println(player(actor).describe());
            default -> {
                if (!line.startsWith("/")) {
                    throw new IllegalArgumentException("unknown action: " + words[0]);
                }
                server.getCommands().performPrefixedCommand(player(actor).createCommandSourceStack(), line);
            }
        }
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private ServerPlayer byName(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    private ServerPlayer player(ServerPlayer actor) {
        if (actor != null) {
            return actor;
        }
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        return players.stream().filter(ServerPlayer::isLocalClient).findFirst()
                .orElseGet(() -> players.stream().findFirst().orElseThrow(() -> new IllegalStateException("no player joined")));
    }

    private static final class TeeStream extends OutputStream {
        private final PrintStream first;
        private final ByteArrayOutputStream second;

        TeeStream(PrintStream first, ByteArrayOutputStream second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void write(int b) {
            write(new byte[] {(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] bytes, int offset, int length) {
            second.write(bytes, offset, length);
            if (!Boolean.getBoolean("standin.quiet")) {
                first.write(bytes, offset, length);
            }
        }
    }
}
