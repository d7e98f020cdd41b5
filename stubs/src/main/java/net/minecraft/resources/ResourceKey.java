// Stand-in for Minecraft's ResourceKey: a typed identifier.
package net.minecraft.resources;

/**
 * Keeps no registry name, unlike Minecraft's ResourceKey.
 */
public record ResourceKey<T>(Identifier identifier) {
    public static <T> ResourceKey<T> create(String id) { return new ResourceKey<>(Identifier.parse(id)); }
}
