/*
 * Shows a dialog where the player picks two corners and asks the server, through AreaClaims, to
 * claim the storage inside that box. The fly button hands this screen to AreaSelection, and
 * selection() takes in the chosen corners. The claim and cancel buttons forward to AreaClaims.
 * tick() enables each button from AreaClaims state and the current corners. Rendering shows either
 * the selected box or the progress of the running claim, which is read from AreaClaims.result().
 */
package dev.stow.client.memory;

import dev.stow.companion.protocol.AreaClaimProtocol;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public final class AreaClaimScreen extends MemoryScreenBase {
    private final ChestMemoryStore store;
    private BlockPos first;
    private BlockPos second;
    private PlannerButton fly;
    private PlannerButton claim;
    private PlannerButton cancel;
    /**
     * Starts true when a claim is already running, so reopening the dialog shows that claim's
     * progress instead of an empty box.
     */
    private boolean progress = AreaClaims.running();

    public AreaClaimScreen(Screen parent, ChestMemoryStore store) {
        super(Component.translatable("stow.area.title"), parent, store);
        this.store = store;
    }

    /**
     * New corners reset progress so the box summary replaces any earlier result text.
     */
    public void selection(BlockPos a, BlockPos b) {
        first = a;
        second = b;
        progress = false;
    }

    @Override
    protected void init() {
        layoutDialog(height);
        // The buttons are at most 300 wide and centred in the content area; with contentWidth 200,
        // w is 184 and x is contentLeft plus 8.
        int w = Math.min(300, contentWidth() - 16), x = contentLeft() + (contentWidth() - w) / 2;
        // Puts the button column at half the screen height, but never above 132, which leaves room
        // for the summary text that starts at 44.
        int y = Math.max(132, height / 2);
        fly = addRenderableWidget(new PlannerButton(Component.translatable("stow.area.fly"), b -> AreaSelection.start(this), x, y, w, 22, false));
        claim = addRenderableWidget(new PlannerButton(Component.translatable("stow.area.claim"), b -> {
            AreaClaims.start(store, first, second);
            // Switches the text area from the box summary to the claim progress that AreaClaims
            // reports.
            progress = true;
        }, x, y + 26, w, 22, false));
        cancel = addRenderableWidget(new PlannerButton(Component.translatable("stow.area.cancel"), b -> AreaClaims.cancel(), x, y + 52, w, 22, false));
        addRenderableWidget(new PlannerButton(Component.translatable("gui.back"), b -> onClose(), contentLeft() + 8, height - 30, 66, 22, false));
        fly.setTooltip(Tooltip.create(Component.translatable("stow.area.info")));
        // Sets the button states once at setup so they are right before the first tick.
        tick();
    }

    @Override
    public void tick() {
        boolean running = AreaClaims.running();
        fly.active = AreaClaims.available() && !running;
        // Claiming needs the server channel, no claim already in progress, both corners set, and a
        // selection that passes the volume and distance checks.
        claim.active = AreaClaims.available() && !running && first != null && second != null
                && AreaClaims.validSelection(first, second);
        cancel.active = running;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float delta) {
        extractMenuBackdrop(g, delta);
        int x = contentLeft() + 8, y = Math.max(132, height / 2);
        g.textWithWordWrap(font, Component.translatable(AreaClaims.available() ? "stow.area.summary" : "stow.area.requires"),
                x, 44, contentWidth() - 16, 0xFFB8C6CC);
        // The box text and the progress text share the same spot, and progress decides which one
        // is drawn.
        if (!progress && first != null && second != null) {
            g.textWithWordWrap(font, Component.translatable("stow.area.box", first.toShortString(), second.toShortString(), AreaClaimProtocol.volume(first, second)),
                    x, y - 40, contentWidth() - 16, claim.active ? 0xFFFFD486 : 0xFFB8C6CC);
        }
        AreaClaimProtocol.Result r = AreaClaims.result();
        if (progress && r != null) {
            g.textWithWordWrap(font, Component.translatable("stow.area.progress",
                    Component.translatable("stow.area.status." + r.status()),
                    r.total() == 0 ? 0 : (int) (100L * r.scanned() / r.total()), r.claimed(), r.skipped()),
                    x, y - 40, contentWidth() - 16, 0xFFB8C6CC);
        }
        // The base call runs after the text and draws the added widgets.
        super.extractRenderState(g, mx, my, delta);
    }
}
