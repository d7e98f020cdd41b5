// Stand-in for Minecraft's ClientPacketListener: the connection to a server and the channels it registered.
package net.minecraft.client.multiplayer;

import io.netty.buffer.ByteBuf;

import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.Identifier;

public class ClientPacketListener {
    private final Set<Identifier> serverChannels;
    private final BiConsumer<Identifier, ByteBuf> server;
    private final Runnable serverTick;

    public ClientPacketListener(Set<Identifier> serverChannels, BiConsumer<Identifier, ByteBuf> server, Runnable serverTick) {
        this.serverChannels = serverChannels;
        this.server = server;
        this.serverTick = serverTick;
    }

    public Set<Identifier> serverChannels() { return serverChannels; }
    /**
     * The bytes go straight to the constructor's consumer, with no packet or connection involved.
     */
    public void send(Identifier channel, ByteBuf bytes) { server.accept(channel, bytes); }
    public void tick() { serverTick.run(); }
}
