// Stand-in for Minecraft's ArmorStand: an entity with the armor stand's eye height.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ArmorStand extends Entity {
    public ArmorStand(Level level, double x, double y, double z) {
        super(level, 1.7775F);
        setPos(x, y, z);
    }
}
