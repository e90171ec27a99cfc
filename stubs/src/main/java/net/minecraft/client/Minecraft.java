// Stand-in for Minecraft's Minecraft: the local client (player, screen, font, task queue, frames)
// plus the hooks the typed console drives it with (keys, mouse, screen description, screenshots).
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.SlimeRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Slime;

public class Minecraft implements Executor {
    /**
     * Every screen and frame gets this fixed GUI size, where the game derives it from the window
     * size and the GUI scale.
     */
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();

    private MinecraftServer singleplayerServer;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private double mouseX;
    private double mouseY;
    private boolean frameStale = true;
    private BufferedImage lastFrame;
    private List<DrawnText> hudTexts = List.of();
    private List<DrawnText> screenTexts = List.of();
    private List<SubmitNodeStorage.Submit> submits = List.of();
    private AvatarRenderer<Avatar> avatarRenderer;
    private SlimeRenderer slimeRenderer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(MinecraftServer server) {
        this.singleplayerServer = server;
    }

    @Override
    public void execute(Runnable task) {
        // Tasks are always queued until the next tick() in this stub, whereas the game runs a task
        // at once when execute is called on its own thread.
        tasks.add(task);
    }

    public void setScreen(Screen newScreen) {
        Screen old = screen;
        if (old != null) old.removed();
        // A null screen just clears it here, whereas the game puts a title screen in its place
        // when no world is loaded, or a death screen when the player is dead.
        screen = newScreen;
        frameStale = true;
        if (newScreen != null) {
            System.out.println("[screen] open " + newScreen.getClass().getSimpleName() + " \"" + newScreen.getTitle().getString() + "\"");
            newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
        } else if (old != null) {
            System.out.println("[screen] closed");
        }
    }

    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (screen != null) screen.tick();
        frameStale = true;
    }

    // ---- console hooks: input ----

    public void pressKey(int keyCode) {
        frameStale = true;
        if (keyCode == InputConstants.KEY_ESCAPE) {
            pressEscape();
        } else if (screen == null) {
            KeyMapping.click(keyCode);
        }
    }

    public void pressEscape() {
        frameStale = true;
        // With no screen open Escape does nothing here; in a world the game would open its pause
        // menu.
        if (screen != null && screen.shouldCloseOnEsc()) screen.onClose();
    }

    public void mouseClick(double x, double y) {
        moveMouse(x, y);
        // Clicks are always the left button and never count as a double click, whereas the game
        // detects double clicks.
        if (screen != null) screen.mouseClicked(leftButton(x, y), false);
    }

    public void mouseRelease(double x, double y) {
        moveMouse(x, y);
        if (screen != null) screen.mouseReleased(leftButton(x, y));
    }

    public void mouseScroll(double x, double y, double amount) {
        moveMouse(x, y);
        if (screen != null) screen.mouseScrolled(x, y, 0.0, amount);
        frameStale = true;
    }

    private static MouseButtonEvent leftButton(double x, double y) {
        return new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0));
    }

    // The real game draws frames while the pointer moves, so a screen sees the new position before the click.
    private void moveMouse(double x, double y) {
        frameStale = true;
        if (x == mouseX && y == mouseY) return;
        mouseX = x;
        mouseY = y;
        if (screen != null) renderFrame();
    }

    // ---- frames ----

    public void renderFrame() {
        frameStale = false;
        submits = renderEntities();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
        graphics.fill(0, 0, GUI_WIDTH, GUI_HEIGHT, 0xFF7A9CC6); // backdrop where the world would be
        if (player != null) HudElementRegistry.extractAll(graphics, DeltaTracker.ZERO);
        int hudCount = graphics.drawnTexts().size();
        if (screen != null) screen.extractRenderState(graphics, (int) mouseX, (int) mouseY, 0.0F);
        List<DrawnText> texts = graphics.drawnTexts();
        hudTexts = List.copyOf(texts.subList(0, hudCount));
        screenTexts = List.copyOf(texts.subList(hudCount, texts.size()));
        lastFrame = graphics.image();
    }

    private List<SubmitNodeStorage.Submit> renderEntities() {
        if (player == null) return List.of();
        createRenderers();
        SubmitNodeStorage collector = new SubmitNodeStorage();
        boolean localSeen = false;
        if (singleplayerServer != null) {
            // Only avatars and slimes are submitted and other entity types are skipped, whereas
            // the game draws every visible entity with its own renderer.
            for (Entity entity : singleplayerServer.overworld().getAllEntities()) {
                if (entity instanceof Avatar avatar) {
                    localSeen |= avatar.getId() == player.getId();
                    submitAvatar(avatar, collector);
                } else if (entity instanceof Slime slime) {
                    SlimeRenderState state = slimeRenderer.createRenderState();
                    slimeRenderer.extractRenderState(slime, state, 0.0F);
                    collector.setSubject("slime #" + slime.getId());
                    slimeRenderer.submit(state, new PoseStack(), collector, FULL_BRIGHT);
                }
            }
        }
        if (!localSeen) submitAvatar(player, collector);
        return List.copyOf(collector.submits());
    }

    private void submitAvatar(Avatar avatar, SubmitNodeStorage collector) {
        AvatarRenderState state = avatarRenderer.createRenderState();
        avatarRenderer.extractRenderState(avatar, state, 0.0F);
        collector.setSubject("player #" + avatar.getId());
        avatarRenderer.submit(state, new PoseStack(), collector, FULL_BRIGHT);
    }

    private void createRenderers() {
        if (avatarRenderer != null) return;
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        avatarRenderer = new AvatarRenderer<>(context, false);
        slimeRenderer = new SlimeRenderer(context);
        registerLayers(EntityType.PLAYER, avatarRenderer, context);
        registerLayers(EntityType.SLIME, slimeRenderer, context);
    }

    private static void registerLayers(EntityType<? extends LivingEntity> type, LivingEntityRenderer<?, ?, ?> renderer,
                                       EntityRendererProvider.Context context) {
        LivingEntityRenderLayerRegistrationCallback.RegistrationHelper helper = new LivingEntityRenderLayerRegistrationCallback.RegistrationHelper() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public <T extends EntityRenderState> void register(RenderLayer<T, ? extends EntityModel<T>> layer) {
                ((LivingEntityRenderer) renderer).addLayer(layer);
            }
        };
        LivingEntityRenderLayerRegistrationCallback.EVENT.invoker().registerLayers(type, renderer, helper, context);
    }

    private void ensureFrame() {
        if (frameStale || lastFrame == null) renderFrame();
    }

    // ---- console hooks: output ----

    public String describeScreen() {
        ensureFrame();
        StringBuilder out = new StringBuilder();
        if (screen == null) {
            out.append("no screen\n");
        } else {
            out.append("screen ").append(screen.getClass().getSimpleName())
                .append(" \"").append(screen.getTitle().getString()).append("\"\n");
            for (GuiEventListener child : screen.children()) {
                if (child instanceof AbstractWidget widget) {
                    out.append(String.format("  button \"%s\" [%d,%d %dx%d] %s%n", widget.getMessage().getString(),
                        widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight(),
                        !widget.visible ? "hidden" : widget.active ? "active" : "inactive"));
                }
            }
            screenTexts.forEach(text -> out.append(describe("  text", text)));
        }
        hudTexts.forEach(text -> out.append(describe("  hud", text)));
        return out.toString().stripTrailing();
    }

    private static String describe(String prefix, DrawnText text) {
        return String.format("%s \"%s\" at %d,%d%n", prefix, text.text(), text.x(), text.y());
    }

    public void saveScreenshot(Path file) {
        ensureFrame();
        try {
            if (file.toAbsolutePath().getParent() != null) Files.createDirectories(file.toAbsolutePath().getParent());
            ImageIO.write(lastFrame, "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String describeSubmits() {
        ensureFrame();
        if (submits.isEmpty()) return "nothing submitted";
        return submits.stream().map(Object::toString).collect(Collectors.joining("\n"));
    }
}
