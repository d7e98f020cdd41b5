// Stand-in for Minecraft's DataComponentType: the kind of one item component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {}
