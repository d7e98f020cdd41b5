// Stand-in for Minecraft's EditBox: a text field that shows its hint while unfocused and empty.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private boolean bordered = true;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setHint(Component hint) { this.hint = hint; }
    public String getValue() { return value; }
    /**
     * The value is stored as given, while the game's EditBox cuts it to its maximum length (32 by
     * default) and checks its filter.
     */
    public void setValue(String value) { this.value = value; }
    public boolean isBordered() { return bordered; }
    public void setBordered(boolean bordered) { this.bordered = bordered; }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mx, int my, float partial) {
        int pad = bordered ? 4 : 0;
        if (bordered) {
            graphics.fill(x, y, x + width, y + height, 0xFF000000);
            graphics.outline(x, y, width, height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        }
        int textY = bordered ? y + (height - 8) / 2 : y;
        if (!value.isEmpty()) {
            graphics.text(font, font.plainSubstrByWidth(value, width - 2 * pad), x + pad, textY, 0xFFE0E0E0);
        } else if (hint != null && !isFocused()) {
            graphics.text(font, font.plainSubstrByWidth(hint.getString(), width - 2 * pad), x + pad, textY, 0xFF707070);
        }
    }
}
