/*
 * Shows release-note entries as a vertically scrolling column of cards, between a fixed top margin
 * and a button row. init sizes the dialog and adds the changelog and dismiss buttons. layoutText
 * then turns every entry into positioned Line records and per-section Card boxes, with y values in
 * content coordinates. The mouse wheel and the up/down keys move a scroll offset that is clamped
 * to the content height. Rendering subtracts that offset inside a scissor region. When the screen
 * was opened automatically, closing it records the running version as seen before returning to the
 * parent screen.
 */
package dev.stow.client.ui;

import dev.stow.client.memory.MemoryScreenBase;
import dev.stow.client.memory.PlannerButton;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Scrolling release-notes screen with a link to the full changelog. */
public final class WhatsNewScreen extends MemoryScreenBase {
    /**
     * Opened behind a confirmation screen by the changelog button.
     */
    public static final String RELEASES = "https://changelog.example/releases";

    /**
     * Top edge of the scrolled viewport in screen pixels; content y values are measured down from
     * here.
     */
    private static final int TOP = 44;
    private static final int ACCENT = 0xFFFFD486;
    private static final int BODY = 0xFFB8C6CC;
    private static final int HINT = 0xFFAAAAAA;
    private static final int STEP = 0xFFFFFFFF;

    private record Line(FormattedCharSequence text, int x, int y, int color) {
    }

    private record Card(int y, int height) {
    }

    private final List<WhatsNew.Entry> entries;
    /**
     * True when opened by the update check; only then does closing mark the version seen.
     */
    private final boolean automatic;
    /**
     * Both lists are rebuilt on every layout, with y relative to the content top before scrolling.
     */
    private final List<Line> lines = new ArrayList<>();
    private final List<Card> cards = new ArrayList<>();

    private int left;
    private int bodyWidth;
    private int bottom;
    private int contentHeight;
    /**
     * Pixel offset, kept within 0..maxScroll by clampScroll.
     */
    private double scroll;

    public WhatsNewScreen(Screen parent, List<WhatsNew.Entry> entries, boolean automatic) {
        super(Component.translatable("stow.whatsnew.title"), parent, null);
        this.entries = entries;
        this.automatic = automatic;
    }

    @Override
    protected void init() {
        layoutDialog(height);
        left = contentLeft();
        bodyWidth = contentWidth();
        // Leaves 38 pixels under the viewport for the button row drawn at height - 30.
        bottom = height - 38;

        // Each button is capped and held under half the body width, which keeps the two apart.
        // Example: bodyWidth 300 gives 138 for changelog and 110 for got-it.
        int changelogW = Math.min(180, bodyWidth / 2 - 12);
        int gotItW = Math.min(110, bodyWidth / 2 - 12);
        addRenderableWidget(new PlannerButton(Component.translatable("stow.whatsnew.changelog"),
                b -> ConfirmLinkScreen.confirmLinkNow(this, URI.create(RELEASES)),
                left + 8, height - 30, changelogW, 22, false));
        addRenderableWidget(new PlannerButton(Component.translatable("stow.whatsnew.got-it"),
                b -> onClose(), left + bodyWidth - 8 - gotItW, height - 30, gotItW, 22, true));

        // Runs after bodyWidth is known, because the wrap width depends on it.
        layoutText();
    }

    /** Wraps every line once; scrolling then only offsets the pre-laid-out list. */
    private void layoutText() {
        lines.clear();
        cards.clear();
        int y = 0;
        final int indent = 12;
        // Leaves room for the indent and the card's right inset inside the bodyWidth-wide scissor.
        final int wrap = bodyWidth - 18 - indent;
        if (entries.isEmpty()) {
            // placeholder text when there are no notes to list
            for (FormattedCharSequence line : font.split(
                    Component.translatable("stow.whatsnew.empty"), wrap)) {
                lines.add(new Line(line, 8, y, HINT));
                y += 10;
            }
        }
        for (WhatsNew.Entry entry : entries) {
            lines.add(new Line(Component.translatable("stow.whatsnew.version", entry.version())
                    .getVisualOrderText(), 8, y, ACCENT));
            // The version header takes 14px, more than a 10px body line, to set it apart from its
            // cards.
            y += 14;
            for (WhatsNew.Section section : entry.sections()) {
                int cardTop = y;
                y += 6;
                for (FormattedCharSequence line : font.split(Component.translatable(section.title()), wrap)) {
                    lines.add(new Line(line, indent, y, STEP));
                    y += 11;
                }
                for (FormattedCharSequence line : font.split(Component.translatable(section.text()), wrap)) {
                    lines.add(new Line(line, indent, y, BODY));
                    y += 10;
                }
                if (!section.how().isEmpty()) {
                    y += 3;
                    lines.add(new Line(Component.translatable("stow.whatsnew.how").getVisualOrderText(), indent, y, ACCENT));
                    y += 11;
                    // Step text starts 10px right of the bullet, so it wraps 10px narrower.
                    final int stepWrap = wrap - 10;
                    for (String step : section.how()) {
                        boolean first = true;
                        for (FormattedCharSequence line : font.split(Component.translatable(step), stepWrap)) {
                            // bullet marks the step's first line; wrapped
                            // continuations align under the step text
                            if (first) {
                                lines.add(new Line(Component.literal("•").getVisualOrderText(),
                                        indent, y, HINT));
                            }
                            lines.add(new Line(line, indent + 10, y, STEP));
                            y += 10;
                            first = false;
                        }
                    }
                }
                y += 5;
                // Example: one title line and two body lines give a height of 6 + 11 + 20 + 5 =
                // 42. The 4px added next is a gap outside the card.
                cards.add(new Card(cardTop, y - cardTop));
                y += 4;
            }
            // Extra spacing after an entry's last card.
            y += 8;
        }
        contentHeight = y;
        // A new layout can be shorter than the old position, so the offset is pulled back into
        // range.
        clampScroll();
    }

    private int viewHeight() {
        return bottom - TOP;
    }

    private int maxScroll() {
        // Zero when everything fits. Example: content 500 in a 300px view allows 200px of
        // scrolling.
        return Math.max(0, contentHeight - viewHeight());
    }

    private void clampScroll() {
        scroll = Math.clamp(scroll, 0, maxScroll());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (scrollY != 0) {
            // Negating scrollY makes wheel-down move the content up. Steps are scaled by 20px,
            // matching the arrow keys.
            scroll += listMotion.wheelSteps(-scrollY) * 20;
            clampScroll();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.isUp() || event.isDown()) {
            scroll += event.isDown() ? 20 : -20;
            clampScroll();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        extractMenuBackdrop(g, partialTick);

        // Rounding once keeps cards and text on the same integer offset.
        int offset = (int) Math.round(scroll);
        g.enableScissor(left, TOP, left + bodyWidth, bottom);
        for (Card card : cards) {
            int cy = TOP + card.y() - offset;
            // Cards fully outside the viewport are skipped; partly visible ones are cut by the
            // scissor.
            if (cy + card.height() >= TOP && cy <= bottom) {
                rowBackdrop(g, left + 4, cy, bodyWidth - 14, card.height(), ACCENT);
            }
        }
        for (Line line : lines) {
            int ly = TOP + line.y() - offset;
            // The 12px allowance lets a line starting just above TOP still draw its visible lower
            // part.
            if (ly >= TOP - 12 && ly <= bottom) {
                g.text(font, line.text(), left + line.x(), ly, line.color());
            }
        }
        g.disableScissor();

        // The scrollbar appears only when the content is taller than the view.
        if (maxScroll() > 0) {
            listScrollbar(g, offset, viewHeight(), contentHeight, TOP, bottom);
        }
        // super draws the buttons
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        // Manual opens leave the stored last-seen version untouched.
        if (automatic) {
            WhatsNew.markSeen();
        }
        setFocused(null);
        minecraft.gui.setScreen(parent);
    }
}
