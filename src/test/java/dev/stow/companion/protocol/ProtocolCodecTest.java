/*
 * Round-trips the companion payloads through the codecs Fabric has registered and checks their
 * size limits. codec picks the serverbound registry for classes named Request and the clientbound
 * one otherwise. badSize cuts an encoded payload at a byte offset, writes a new list length there
 * and pads with 300 zeros. Decoding must therefore reject the length itself, not merely run out of
 * bytes.
 */
package dev.stow.companion.protocol;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import java.util.*;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;
import standin.Host;

class ProtocolCodecTest {
  static final BlockPos P = new BlockPos(-5, 7, 1);

  static StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec(CustomPacketPayload p) {
    Host.launch();
    return (p.getClass().getSimpleName().equals("Request") ? PayloadTypeRegistry.serverboundPlay()
        : PayloadTypeRegistry.clientboundPlay()).codec(p.type().id());
  }

  static RegistryFriendlyByteBuf enc(CustomPacketPayload p) {
    var buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
    codec(p).encode(buf, p);
    return buf;
  }

  static Object rt(CustomPacketPayload p) { return codec(p).decode(enc(p)); }

  static void badSize(CustomPacketPayload p, int at, int size) {
    var buf = enc(p);
    buf.unwrap().writerIndex(at);
    buf.writeVarInt(size);
    buf.unwrap().writeZero(300);
    assertThrows(DecoderException.class, () -> codec(p).decode(buf));
  }

  static AreaClaimProtocol.Result area(int scanned, int total, int n) {
    return new AreaClaimProtocol.Result(7, "a:b", 0, scanned, total, 1, 2,
        new StorageOwnerProtocol.Owner("i", "n", true), Collections.nCopies(n, P));
  }

  static ChestSortProtocol.Request sort(int n) {
    var change = new ChestSortProtocol.Change(4, new ItemStack(Items.STONE, 5), ItemStack.EMPTY);
    return new ChestSortProtocol.Request(1, 2, 3, Collections.nCopies(n, change));
  }

  @Test
  void payloadsRoundTripAndRegisterOnce() {
    for (var p : List.of(new AreaClaimProtocol.Request(1, P, BlockPos.ZERO, true), area(3, 9, 2),
        new ChestSortProtocol.Result(1, 3), new MerchantTradeProtocol.Request(1, 2, 3, 4),
        new MerchantTradeProtocol.Result(5, 6), new StorageOwnerProtocol.Request(P, 2),
        new StorageOwnerProtocol.Result("c:d", P, area(0, 0, 0).owner(), false, 2))) {
      // These payloads compare by value, so decoding must give back an equal payload.
      assertEquals(p, rt(p));
    }
    // ItemStack equality is identity; the text shows count and item
    assertEquals(sort(54).toString(), rt(sort(54)).toString());
    // The codecs were already found, so the payloads are registered; calling register again must
    // not throw.
    AreaClaimProtocol.register();
    ChestSortProtocol.register();
    MerchantTradeProtocol.register();
    StorageOwnerProtocol.register();
  }

  @Test
  void codecLimits() {
    assertEquals(area(9, 9, 32), rt(area(9, 9, 32)));
    // 32 positions is the limit; 33 is refused at encoding.
    assertThrows(IllegalArgumentException.class, () -> enc(area(0, 0, 33)));
    // A scanned count above the total, or below zero, is refused at decoding.
    assertThrows(DecoderException.class, () -> rt(area(5, 4, 0)));
    assertThrows(DecoderException.class, () -> rt(area(-1, 4, 0)));
    // An empty position list ends with its one-byte length, 0. Overwriting that byte with 33 must
    // make decoding fail.
    badSize(area(0, 0, 0), enc(area(0, 0, 0)).readableBytes() - 1, 33);
    for (int n : new int[] {0, 55}) {
      // A sort request needs 1 to 54 changes. A count of 0 or 55 is refused at encoding, and also
      // at decoding when written at byte 3, just past the leading 1, 2 and 3.
      assertThrows(IllegalArgumentException.class, () -> enc(sort(n)));
      badSize(sort(1), 3, n);
    }
    var big = enc(sort(1));
    // Padding one byte past MAX_BYTES makes even a valid request fail to decode.
    big.unwrap().writeZero(ChestSortProtocol.MAX_BYTES + 1 - big.readableBytes());
    assertThrows(DecoderException.class, () -> codec(sort(1)).decode(big));
  }
}
