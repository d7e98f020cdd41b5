// Stand-in for Mouse Tweaks' MouseButton: the button of a drag.
package yalter.mousetweaks;

public enum MouseButton {
    LEFT, RIGHT
}
