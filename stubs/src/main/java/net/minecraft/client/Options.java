// Stand-in for Minecraft's Options: the key mappings and settings that Stow reads.
package net.minecraft.client;

/**
 * Only these key mappings and settings are kept in this stub, and none load from a file, unlike
 * Minecraft's Options, which holds many more and reads options.txt.
 */
public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", 26, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", 4, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", 22, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", 7, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", 44, "key.categories.movement");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 225, "key.categories.movement");
    public final KeyMapping keySprint = new KeyMapping("key.sprint", 224, "key.categories.movement");
    public final KeyMapping keyToggleGui = new KeyMapping("key.toggleGui", 58, "key.categories.misc");
    private final OptionInstance<Boolean> discreteMouseScroll = new OptionInstance<>(false);
    private final OptionInstance<Double> mouseWheelSensitivity = new OptionInstance<>(1.0);
    private CameraType cameraType = CameraType.FIRST_PERSON;
    public OptionInstance<Boolean> discreteMouseScroll() { return discreteMouseScroll; }
    public OptionInstance<Double> mouseWheelSensitivity() { return mouseWheelSensitivity; }
    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType type) { cameraType = type; }
}
