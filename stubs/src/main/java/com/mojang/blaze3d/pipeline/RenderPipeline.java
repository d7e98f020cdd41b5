// Stand-in for Minecraft's RenderPipeline: a named way of drawing.
package com.mojang.blaze3d.pipeline;

/**
 * Holds only a name, unlike Minecraft's RenderPipeline, which also carries shaders and draw state.
 */
public record RenderPipeline(String name) {}
