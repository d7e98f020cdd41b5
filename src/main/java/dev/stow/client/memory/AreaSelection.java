/*
 * Runs a two-step area selection in which the client's camera becomes a local ArmorStand, flown
 * with the movement keys, while the real player is given an empty ClientInput and stays put. start
 * saves the player, its input, the camera entity and the perspective into static fields, and stop
 * restores them; the public tick, key, mouse, scroll and turn entry points do nothing, or return
 * false, unless active(). In the first step two corner blocks are picked by raycast, and in the
 * second a bottom and top Y are set. confirm passes the resulting box to the AreaClaimScreen that
 * started it, and hints and extractOutline draw the panel and world boxes from the same state.
 */
package dev.stow.client.memory;

import com.mojang.blaze3d.platform.InputConstants;

import dev.stow.client.mixin.KeyMappingAccessor;
import dev.stow.client.ui.UIIcons;
import dev.stow.companion.protocol.AreaClaimProtocol;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.ClientInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Camera-driven selection of an area claim: a client-side ArmorStand becomes the camera and is
 * flown with the movement keys while the player stays in place.
 */
public final class AreaSelection {

    /**
     * Maximum distance of the block raycast in hover, measured from the camera stand rather than
     * the player.
     */
    private static final double REACH = 32.0;
    private static final int GOLD = 0xFFFFD486;
    private static final int RED = 0xFFFFAA91;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int FIRST = 0xFF9EE6C4;
    private static final int SECOND = 0xFF8FC8FF;
    private static final int OK = 0xFF9EE6C4;

    /**
     * A non-null camera is the only flag behind active(); start assigns it near the end and stop
     * clears it first.
     */
    private static ArmorStand camera;
    /**
     * The camera entity to restore in stop, along with the saved player, input and perspective
     * fields below.
     */
    private static Entity previous;
    private static LocalPlayer player;
    private static ClientInput input;
    private static CameraType perspective;
    private static AreaClaimScreen parent;
    /**
     * Player position at start: tick ends the selection once the player is more than 4 blocks from
     * it, and both camera flight and height limits stay within 64 blocks of it per axis.
     */
    private static Vec3 origin;
    /**
     * Raw key values currently held, kept by key(); start and stop call KeyMapping.releaseAll, so
     * held, ctrl and alt read this set instead of the mappings.
     */
    private static final Set<Integer> keys = new HashSet<>();

    private static BlockPos first;
    private static BlockPos second;
    /**
     * False during the corner step, true during the height step; only nextStep sets it true.
     */
    private static boolean heightStep;
    /**
     * Inclusive Y range of the final box; adjust keeps bottom no greater than top.
     */
    private static int bottom;
    private static int top;
    /**
     * Corners that bottom and top were computed for; nextStep resets the range only when the
     * corners changed, so going back and forward again keeps the chosen heights.
     */
    private static BlockPos heightFirst;
    private static BlockPos heightSecond;
    private static double scrollRemainder;

    private static final int PAD = 8;
    private static final int ROW = 11;
    private static final int COLUMN_GAP = 14;
    private static final int KEY = 0xFFAAAAAA;
    private static final int DISABLED = 0xFF999999;
    private static final int ICON = 0xFFE7ECEF;

    public static boolean active() {
        return camera != null;
    }

    /**
     * The HUD layer is drawn before vanilla chat and only while active and the HUD is not hidden,
     * so the hide toggle in key() also hides this panel.
     */
    public static void register() {
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT,
                Identifier.fromNamespaceAndPath("stow", "area_selection"), (g, dt) -> {
                    if (!active())
                        return;
                    Minecraft mc = Minecraft.getInstance();
                    if (!mc.gui.hud.isHidden())
                        hints(mc, g);
                });
    }

    /**
     * One hint entry: action label and its color, an optional icon drawn just left of the key
     * text, and the key label.
     */
    private record Cell(Component action, int color, UIIcons.Kind icon, Component key) {
    }

    private record Status(Component text, int color) {
    }

    /** Draws the key hint panel and the current selection status. */
    private static void hints(Minecraft mc, GuiGraphicsExtractor g) {
        Font font = mc.font;
        Options o = mc.options;
        List<Cell> cells = new ArrayList<>();
        List<Status> status = new ArrayList<>();
        // Labels follow the player's current bindings; keyName substitutes the paired fallback
        // code when a binding is unbound or not a keyboard key.
        Component wasd = Component.empty()
                .append(keyName(o.keyUp, 26)).append(" ")
                .append(keyName(o.keyLeft, 4)).append(" ")
                .append(keyName(o.keyDown, 22)).append(" ")
                .append(keyName(o.keyRight, 7));
        cells.add(
                new Cell(Component.translatable("stow.area.act.move"), WHITE, null, wasd));
        cells.add(new Cell(Component.translatable("stow.area.act.faster"), WHITE, null,
                keyName(o.keySprint, 224)));
        cells.add(new Cell(Component.translatable("stow.area.act.up"), WHITE, null,
                keyName(o.keyJump, 44)));
        cells.add(new Cell(Component.translatable("stow.area.act.down"), WHITE, null,
                keyName(o.keyShift, 225)));

        boolean both = first != null && second != null;
        if (heightStep) {
            // heightStep is only true after nextStep saw both corners set, and mouse and undo
            // cannot clear them during this step, so heightBox has both corners here.
            BlockPos[] box = heightBox();
            Component problem = problem(box);
            cells.add(new Cell(Component.translatable("stow.area.act.top"), WHITE,
                    UIIcons.Kind.MOUSE_WHEEL,
                    Component.translatable("stow.area.key.wheel-arrows")));
            cells.add(new Cell(Component.translatable("stow.area.act.bottom"), WHITE,
                    UIIcons.Kind.MOUSE_WHEEL,
                    Component.translatable("stow.area.key.with", Component.translatable("stow.area.key.alt"))));
            cells.add(new Cell(Component.translatable("stow.area.act.fine"), WHITE,
                    UIIcons.Kind.MOUSE_WHEEL,
                    Component.translatable("stow.area.key.with", keyName(o.keySprint, 224))));
            cells.add(new Cell(Component.translatable("stow.area.act.confirm"),
                    problem == null ? GOLD : DISABLED,
                    UIIcons.Kind.MOUSE_LEFT,
                    Component.translatable("stow.area.key.or", Component.translatable("stow.area.key.left-click"),
                            Component.translatable("stow.area.key.enter"))));
            cells.add(new Cell(Component.translatable("stow.area.act.back"), WHITE, null,
                    Component.translatable("stow.area.key.backspace")));
            // Row count is inclusive: bottom 60 and top 70 give 11.
            status.add(new Status(Component.translatable("stow.area.height-range",
                    top - bottom + 1, bottom, top), WHITE));
            status.add(new Status(Component.translatable("stow.area.box-size",
                    size(box, 0), size(box, 1), size(box, 2),
                    AreaClaimProtocol.volume(box[0], box[1])), problem == null ? OK : RED));
            if (problem != null)
                status.add(new Status(problem, RED));
        } else {
            BlockPos hover = hover();
            // The problem is checked only once both corners exist, on the footprint flattened to
            // the lower corner's Y, so only the X/Z extent counts.
            Component problem = both ? problem(footprint(first, second)) : null;
            cells.add(new Cell(Component.translatable("stow.area.act.corner1"), FIRST,
                    UIIcons.Kind.MOUSE_LEFT, Component.translatable("stow.area.key.left-click")));
            cells.add(new Cell(Component.translatable("stow.area.act.corner2"), SECOND,
                    UIIcons.Kind.MOUSE_RIGHT, Component.translatable("stow.area.key.right-click")));
            cells.add(new Cell(Component.translatable("stow.area.act.next"),
                    both && problem == null ? GOLD : DISABLED,
                    null, Component.translatable("stow.area.key.enter")));
            cells.add(new Cell(Component.translatable("stow.area.act.undo"), WHITE, null,
                    Component.translatable("stow.area.key.backspace")));
            status.add(new Status(Component.translatable("stow.area.corner1", corner(first)),
                    first == null ? KEY : FIRST));
            status.add(new Status(Component.translatable("stow.area.corner2", corner(second)),
                    second == null ? KEY : SECOND));
            // While only one corner is set, the hovered block stands in for the other as a live
            // preview: first (0,64,0) with hover (4,70,-2) shows 5 by 3.
            BlockPos a = first != null ? first : hover;
            BlockPos b = second != null ? second : hover;
            if ((first != null || second != null) && a != null && b != null)
                status.add(new Status(Component.translatable("stow.area.footprint-size",
                        Math.abs(a.getX() - b.getX()) + 1, Math.abs(a.getZ() - b.getZ()) + 1), WHITE));
            if (problem != null)
                status.add(new Status(problem, RED));
            else if (both)
                status.add(new Status(Component.translatable("stow.area.next-hint"), GOLD));
            else if (hover == null)
                status.add(new Status(Component.translatable("stow.area.aim"), KEY));
        }
        cells.add(new Cell(Component.translatable("stow.area.act.cancel"), WHITE, null,
                Component.translatable("stow.area.key.esc")));
        cells.add(new Cell(Component.translatable("stow.area.act.hide"), WHITE, null,
                keyName(o.keyToggleGui, 58)));

        // Each cell must fit action text, a 10-pixel gap, 10 more for an icon if any, and the key
        // text; the widest cell sets the width for all.
        int cell = 0;
        for (Cell c : cells)
            cell = Math.max(cell, font.width(c.action()) + 10 + (c.icon() == null ? 0 : 10) + font.width(c.key()));
        // Content width is capped at 380 pixels of panel or the screen less 12, minus padding, but
        // never below 140: a 320-wide GUI gives min(308, 380) - 16 = 292.
        int maxInner = Math.max(140, Math.min(g.guiWidth() - 12, 380) - 2 * PAD);
        // Two columns only when two cells plus the gap fit: cells of 120 need 254, which fits 292.
        int columns = 2 * cell + COLUMN_GAP <= maxInner ? 2 : 1;
        int inner = columns == 2 ? 2 * cell + COLUMN_GAP : Math.min(maxInner, cell);
        Component header = Component.translatable("stow.area.step",
                heightStep ? 2 : 1, 2,
                Component.translatable(heightStep ? "stow.area.step-name.height" : "stow.area.step-name.footprint"));
        String progress = (heightStep ? 2 : 1) + " / 2";
        // The header and the right-aligned progress text with a 12-pixel gap can widen the panel
        // beyond the cells.
        inner = Math.max(inner, font.width(header) + 12 + font.width(progress));

        List<List<FormattedCharSequence>> wrapped = new ArrayList<>();
        int statusH = 0;
        for (Status line : status) {
            // Status lines wrap to the final inner width, and each wrapped line takes 10 pixels.
            List<FormattedCharSequence> split = font.split(line.text(), inner);
            wrapped.add(split);
            statusH += split.size() * 10;
        }
        // Ceiling division: 11 cells in 2 columns give 6 rows.
        int rows = (cells.size() + columns - 1) / columns;
        int w = inner + 2 * PAD;
        // 8 * 3 covers the top pad, header line and divider spacing (8 + 10 + 6), matching the cy
        // increments below; the bottom pad is 2 less than PAD.
        int h = 8 * 3 + rows * ROW + 5 + statusH + PAD - 2;
        int x = 6;
        // The panel sits bottom-left when its right edge stays at least 95 pixels left of the
        // screen center, otherwise at the top-left.
        int y = 6 + w <= g.guiWidth() / 2 - 91 - 4 ? g.guiHeight() - 6 - h : 6;

        // A 32 by 32 background texture is tiled over the panel and tinted dark.
        g.blit(RenderPipelines.GUI_TEXTURED,
                Identifier.withDefaultNamespace("textures/gui/menu_list_background.png"),
                x, y, 0.0F, 0.0F, w, h, w, h, 32, 32, 0xFF444444);
        g.outline(x, y, w, h, 0xFF666666);
        int cx = x + PAD;
        int cy = y + PAD;
        g.text(font, header, cx, cy, WHITE);
        g.text(font, progress, x + w - PAD - font.width(progress), cy, KEY);
        cy += 10;
        g.fill(cx, cy + 2, x + w - PAD, cy + 3, 0xFF666666);
        cy += 6;
        for (int i = 0; i < cells.size(); i++) {
            Cell c = cells.get(i);
            int col = i % columns;
            int row = i / columns;
            int left = cx + col * (cell + COLUMN_GAP);
            int top = cy + row * ROW;
            // In two columns each cell ends at its own width; a single column runs to the panel's
            // inner right edge.
            int right = columns == 2 ? left + cell : x + w - PAD;
            g.text(font, c.action(), left, top, c.color());
            // Key text is right-aligned in its cell and the icon goes 10 pixels to its left.
            int keyX = right - font.width(c.key());
            g.text(font, c.key(), keyX, top, KEY);
            if (c.icon() != null) {
                int iconX = keyX - 10;
                // Icons use a neutral tint on white or disabled rows and the row color otherwise.
                UIIcons.symbol(g, c.icon(), iconX, top, c.color() == WHITE || c.color() == DISABLED
                        ? ICON : c.color());
            }
        }
        cy += rows * ROW + 5;
        // wrapped and status share indices, so each wrapped block is drawn in its own status
        // color.
        for (int i = 0; i < wrapped.size(); i++) {
            for (FormattedCharSequence part : wrapped.get(i)) {
                g.text(font, part, cx, cy, status.get(i).color());
                cy += 10;
            }
        }
    }

    /** Checks the keys tracked by {@link #key}, falling back to the defaults for non-keyboard bindings. */
    private static boolean held(KeyMapping binding, int... defaults) {
        // A bound keyboard key is the only key checked; any other binding falls back to the
        // defaults, where any one of them counts as held.
        InputConstants.Key key = ((KeyMappingAccessor) binding).stow_key();
        if (!binding.isUnbound() && key.getType() == InputConstants.Type.KEYBOARD)
            return keys.contains(key.getValue());
        for (int d : defaults)
            if (keys.contains(d))
                return true;
        return false;
    }

    private static Component keyName(KeyMapping binding, int fallback) {
        InputConstants.Key key = ((KeyMappingAccessor) binding).stow_key();
        return binding.isUnbound() || key.getType() != InputConstants.Type.KEYBOARD
                ? InputConstants.Type.KEYBOARD.getOrCreate(fallback).getDisplayName()
                : key.getDisplayName();
    }

    /**
     * Boxes are drawn through ChestGlow from the camera render state's eye position and
     * projection, and nothing is drawn until the level and camera state are initialized.
     */
    public static void extractOutline(GuiGraphicsExtractor g) {
        if (!active())
            return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !mc.gameRenderer.mainCamera().isInitialized())
            return;
        CameraRenderState state = mc.gameRenderer.gameRenderState().levelRenderState.cameraRenderState;
        if (!state.initialized)
            return;
        Matrix4f projection = ChestGlow.worldProjection(mc.gameRenderer);
        Vec3 eye = state.pos;

        // The height step draws only the full box, labelled with its volume, gold when valid and
        // red otherwise.
        if (heightStep) {
            BlockPos[] box = heightBox();
            ChestGlow.drawBox(g, area(box[0], box[1]), Component.translatable("stow.area.selection",
                    AreaClaimProtocol.volume(box[0], box[1])).getString(),
                    eye, projection, problem(box) == null ? GOLD : RED);
            return;
        }

        BlockPos hover = hover();
        BlockPos a = first != null ? first : hover;
        BlockPos b = second != null ? second : hover;
        // Drawn when at least one corner is set and the missing one can be filled by the hovered
        // block; red only when both real corners are set and the footprint fails problem, so a
        // hover preview stays gold.
        if ((first != null || second != null) && a != null && b != null) {
            BlockPos[] flat = footprint(a, b);
            ChestGlow.drawBox(g, area(flat[0], flat[1]),
                    Component.translatable("stow.area.footprint-label",
                            Math.abs(a.getX() - b.getX()) + 1,
                            Math.abs(a.getZ() - b.getZ()) + 1).getString(),
                    eye, projection, first != null && second != null && problem(flat) != null ? RED : GOLD);
        }
        // Inflations grow from 0.002 for the area to 0.004 for corners and 0.008 for the hover
        // box, so overlapping outlines stay apart.
        if (first != null)
            ChestGlow.drawBox(g, new AABB(first).inflate(0.004), null, eye, projection, FIRST);
        if (second != null)
            ChestGlow.drawBox(g, new AABB(second).inflate(0.004), null, eye, projection, SECOND);
        if (hover != null)
            ChestGlow.drawBox(g, new AABB(hover).inflate(0.008), null, eye, projection, WHITE);
    }

    /**
     * Refuses while already active, without a level or player, or when AreaClaims.available() is
     * false; all selection state is reset before the camera swap.
     */
    public static void start(AreaClaimScreen screen) {
        Minecraft mc = Minecraft.getInstance();
        if (active() || mc.level == null || mc.player == null || !AreaClaims.available())
            return;
        parent = screen;
        first = null;
        second = null;
        heightStep = false;
        heightFirst = null;
        heightSecond = null;
        scrollRemainder = 0;
        keys.clear();
        player = mc.player;
        input = player.input;
        previous = mc.getCameraEntity();
        perspective = mc.options.getCameraType();
        origin = player.position();
        // Any open container menu is closed before the screen is cleared and control moves to the
        // camera.
        if (player.containerMenu != player.inventoryMenu)
            player.closeContainer();
        mc.gui.setScreen(null);
        // Clear held key states before handing control to the camera.
        KeyMapping.releaseAll();
        // A fresh ClientInput means the player's own movement receives no input while the camera
        // flies; stop puts the saved one back.
        player.input = new ClientInput();
        camera = new ArmorStand(mc.level, player.getX(), player.getEyeY(), player.getZ());
        // Searches downward from -1 for an id no loaded entity uses, so the local stand does not
        // collide with a known entity id.
        int cameraId = -1;
        while (mc.level.getEntity(cameraId) != null)
            --cameraId;
        camera.setId(cameraId);
        // The stand is lowered by its own eye height so its eye matches the player's eye.
        camera.setPos(player.getX(), player.getEyeY() - camera.getEyeHeight(), player.getZ());
        camera.setYRot(player.getYRot());
        camera.setXRot(player.getXRot());
        camera.setYHeadRot(player.getYRot());
        // Setting the old position and rotation equal to the new ones means the first frame has
        // nothing to interpolate from.
        camera.setOldPosAndRot();
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        mc.setCameraEntity(camera);
    }

    /**
     * back reopens the parent screen; confirm passes false and opens it itself after storing the
     * selection.
     */
    public static void stop(boolean back) {
        if (!active())
            return;
        Minecraft mc = Minecraft.getInstance();
        // camera is cleared first so active() is false for the rest of this call and a second stop
        // returns immediately.
        camera = null;
        keys.clear();
        KeyMapping.releaseAll();
        if (player != null)
            player.input = input;
        // If mc.player is no longer the saved player, the camera goes to the current mc.player
        // instead of the saved entity.
        if (mc.player == player)
            mc.setCameraEntity(previous == null ? player : previous);
        else
            mc.setCameraEntity(mc.player);
        mc.options.setCameraType(perspective);
        AreaClaimScreen screen = parent;
        parent = null;
        previous = null;
        player = null;
        input = null;
        first = null;
        second = null;
        heightStep = false;
        heightFirst = null;
        heightSecond = null;
        scrollRemainder = 0;
        if (back && screen != null && mc.level != null)
            mc.gui.setScreen(screen);
    }

    /**
     * Each call ends the selection without reopening the screen when the level, player or camera
     * entity changed, a screen opened, the player died, or the player is more than 4 blocks from
     * origin (squared distance 16).
     */
    public static void tick(Minecraft mc) {
        if (!active())
            return;
        if (mc.level != camera.level() || mc.player != player || !player.isAlive()
                || mc.gui.screen() != null || mc.getCameraEntity() != camera
                || player.position().distanceToSqr(origin) > 16) {
            stop(false);
            return;
        }
        // Records the last position so rendering interpolates between ticks.
        camera.setOldPosAndRot();
        Options o = mc.options;
        // forward, side and up are each -1, 0 or 1; opposite keys cancel out.
        double forward = (held(o.keyUp, 26) ? 1 : 0) - (held(o.keyDown, 22) ? 1 : 0);
        double side = (held(o.keyRight, 7) ? 1 : 0) - (held(o.keyLeft, 4) ? 1 : 0);
        double up = (held(o.keyJump, 44) ? 1 : 0) - (held(o.keyShift,
                225, 229) ? 1 : 0);
        // The camera is moved directly by position, without entity physics.
        double yaw = Math.toRadians(camera.getYRot());
        // The forward part follows the full view vector, pitch included, so the camera flies where
        // it looks; the side part is horizontal from yaw alone: at yaw 0 it is (-side, 0, 0).
        Vec3 direction = Entity.calculateViewVector(camera.getXRot(), camera.getYRot())
                .scale(forward)
                .add(-Math.cos(yaw) * side, up, -Math.sin(yaw) * side);
        if (direction.lengthSqr() > 0) {
            // Normalizing gives diagonals the same speed: 0.4 blocks per tick, or 1.5 while ctrl()
            // holds.
            Vec3 next = camera.position().add(direction.normalize().scale(ctrl() ? 1.5 : 0.4));
            // A step that would leave the 64-block box around origin or enter an unloaded chunk is
            // dropped whole and the camera stays put.
            if (Math.abs(next.x - origin.x) <= 64 && Math.abs(next.y - origin.y) <= 64
                    && Math.abs(next.z - origin.z) <= 64
                    && mc.level.hasChunkAt(BlockPos.containing(next)))
                camera.setPos(next);
        }
    }

    /**
     * While active every key event is consumed (true); outside a selection false lets it through.
     */
    public static boolean key(int mode, KeyEvent event) {
        if (!active())
            return false;
        Minecraft mc = Minecraft.getInstance();
        int key = event.key();
        // The hide toggle is checked before everything else, and when it is unbound the same
        // fallback code shown in the hints is used.
        if (mc.options.keyToggleGui.matches(event) || (mc.options.keyToggleGui.isUnbound() && key == 58)) {
            if (mode == 1) // Toggle only on the initial press, not on repeats.
                mc.gui.hud.toggle();
            return true;
        }
        // Mode 0 only removes the key from the held set.
        if (mode == 0) {
            keys.remove(key);
            return true;
        }
        boolean upKey = key == 82 || key == 75;
        boolean downKey = key == 81 || key == 78;
        // Mode 2 only repeats height adjustment; step, cancel and undo actions never repeat.
        if (mode == 2) {
            if (heightStep && (upKey || downKey))
                adjust(upKey ? 1 : -1);
            return true;
        }
        if (mode != 1)
            return true;
        // The key is recorded before any action runs; stop clears the set, so a cancel or confirm
        // leaves it empty.
        keys.add(key);
        // Code 41 cancels and reopens the parent screen; 40 or 88 advance or confirm; 42 goes back
        // a step or undoes a corner.
        if (key == 41)
            stop(true);
        else if (key == 40 || key == 88)
            if (heightStep)
                confirm();
            else
                nextStep();
        else if (key == 42)
            if (heightStep)
                backStep();
            else
                undo();
        else if (heightStep && (upKey || downKey))
            adjust(upKey ? 1 : -1);
        return true;
    }

    public static boolean mouse(int mode, int button) {
        if (!active())
            return false;
        if (mode != 1)
            return true;
        // During the height step only button 1 does anything, and it confirms.
        if (heightStep) {
            if (button == 1)
                confirm();
            return true;
        }
        if (button != 1 && button != 3)
            return true;
        BlockPos hit = hover();
        if (hit == null) {
            sound(false);
            return true;
        }
        // Button 1 sets the first corner; button 3 sets the second and, when a first exists, tries
        // nextStep at once, which stays put with a failure sound if the footprint is invalid.
        if (button == 1) {
            first = hit.immutable();
            sound(true);
        } else {
            second = hit.immutable();
            if (first == null)
                sound(true);
            else
                nextStep();
        }
        return true;
    }

    /**
     * Applies the client's scroll options; fractional wheel values are carried over between calls
     * so no scroll movement is discarded.
     */
    public static boolean scroll(double amount) {
        if (!active())
            return false;
        if (!heightStep)
            return true;
        Options options = Minecraft.getInstance().options;
        // In discrete mode only the sign of the wheel value counts, then sensitivity scales it.
        double scaled = (options.discreteMouseScroll().get() ? Math.signum(amount) : amount)
                * options.mouseWheelSensitivity().get();
        scrollRemainder += scaled;
        // The cast truncates toward zero, so remainders carry in both directions: 0.6 then 0.6
        // gives one notch with 0.2 left, and -0.7 gives none with -0.7 kept.
        int notches = (int) scrollRemainder;
        scrollRemainder -= notches;
        if (notches != 0)
            adjust(notches);
        return true;
    }

    /**
     * Mouse look rotates the stand, and the head yaw is set to match the body yaw.
     */
    public static boolean turn(double dx, double dy) {
        if (!active())
            return false;
        camera.turn(dx, dy);
        camera.setYHeadRot(camera.getYRot());
        return true;
    }

    private static void nextStep() {
        if (first == null || second == null || problem(footprint(first, second)) != null) {
            sound(false);
            return;
        }
        // heightFirst is null on the first call, so equals is false and the range is initialized
        // from the corners' Y values.
        if (!first.equals(heightFirst) || !second.equals(heightSecond)) {
            bottom = Math.min(first.getY(), second.getY());
            top = Math.max(first.getY(), second.getY());
            heightFirst = first;
            heightSecond = second;
        }
        heightStep = true;
        scrollRemainder = 0;
        sound(true);
    }

    /**
     * Corners and the height range are kept, so nextStep returns to the same heights.
     */
    private static void backStep() {
        heightStep = false;
        scrollRemainder = 0;
        sound(true);
    }

    /**
     * Clears the second corner first, then the first; with neither set it only plays the failure
     * sound.
     */
    private static void undo() {
        if (second != null)
            second = null;
        else if (first != null)
            first = null;
        else {
            sound(false);
            return;
        }
        sound(true);
    }

    /**
     * Ctrl multiplies each notch by 5; alt moves bottom within [low, top], otherwise top moves
     * within [bottom, high]. With origin Y 70.5, low is at least 6 and high at most 134.
     */
    private static void adjust(int notches) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null)
            return;
        int delta = notches * (ctrl() ? 5 : 1);
        int low = Math.max(mc.level.getMinY(), (int) Math.floor(origin.y) - 64);
        int high = Math.min(mc.level.getMaxY(), (int) Math.floor(origin.y) + 64);
        if (alt())
            bottom = Math.max(low, Math.min(top, bottom + delta));
        else
            top = Math.min(high, Math.max(bottom, top + delta));
    }

    /**
     * parent is captured before stop clears it, and the selection is stored on the screen before
     * it is reopened.
     */
    private static void confirm() {
        BlockPos[] box = heightBox();
        if (problem(box) != null) {
            sound(false);
            return;
        }
        AreaClaimScreen target = parent;
        stop(false);
        sound(true);
        if (target != null) {
            target.selection(box[0], box[1]);
            Minecraft.getInstance().gui.setScreen(target);
        }
    }

    /**
     * Raycast from the camera stand, not the player; a miss gives null.
     */
    private static BlockPos hover() {
        if (camera == null)
            return null;
        HitResult hit = camera.pick(REACH, 1F, false);
        return hit instanceof BlockHitResult b && b.getType() != HitResult.Type.MISS ? b.getBlockPos() : null;
    }

    /**
     * Returns min and max X/Z corners both at the lower Y: (5,70,-3) and (1,64,2) give (1,64,-3)
     * and (5,64,2).
     */
    private static BlockPos[] footprint(BlockPos a, BlockPos b) {
        int y = Math.min(a.getY(), b.getY());
        return new BlockPos[] {
                new BlockPos(Math.min(a.getX(), b.getX()), y, Math.min(a.getZ(), b.getZ())),
                new BlockPos(Math.max(a.getX(), b.getX()), y, Math.max(a.getZ(), b.getZ()))
        };
    }

    /**
     * Needs both corners set; the footprint's X/Z corners take bottom and top as Y.
     */
    private static BlockPos[] heightBox() {
        BlockPos[] flat = footprint(first, second);
        return new BlockPos[] { flat[0].atY(bottom), flat[1].atY(top) };
    }

    /**
     * Union of both blocks' unit boxes, inflated slightly so the outline sits just outside the
     * block faces.
     */
    private static AABB area(BlockPos a, BlockPos b) {
        return new AABB(a).minmax(new AABB(b)).inflate(0.002);
    }

    /**
     * Inclusive block count along an axis: X from 1 to 5 gives 5.
     */
    private static int size(BlockPos[] box, int axis) {
        return axis == 0 ? box[1].getX() - box[0].getX() + 1
                : axis == 1 ? box[1].getY() - box[0].getY() + 1 : box[1].getZ() - box[0].getZ() + 1;
    }

    /**
     * Volume is checked against AreaClaimProtocol.MAX_VOLUME before AreaClaims.validSelection;
     * null means the box is acceptable.
     */
    private static Component problem(BlockPos[] box) {
        if (AreaClaimProtocol.volume(box[0], box[1]) > AreaClaimProtocol.MAX_VOLUME)
            return Component.translatable("stow.area.too-large");
        if (!AreaClaims.validSelection(box[0], box[1]))
            return Component.translatable("stow.area.out-of-range");
        return null;
    }

    private static Component corner(BlockPos pos) {
        return pos == null ? Component.translatable("stow.area.unset") : Component.literal(pos.toShortString());
    }

    /**
     * The sprint binding doubles as the fast modifier, with two fallback codes.
     */
    private static boolean ctrl() {
        return held(Minecraft.getInstance().options.keySprint, 224, 228);
    }

    /**
     * Alt has no binding and only checks two fixed codes in the held set.
     */
    private static boolean alt() {
        return keys.contains(226) || keys.contains(230);
    }

    /**
     * Success plays a raised-pitch click, failure a lowered-pitch bass note.
     */
    private static void sound(boolean ok) {
        Minecraft.getInstance().getSoundManager().play(ok ? SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.2F)
                : SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BASS, 0.7F));
    }
}
