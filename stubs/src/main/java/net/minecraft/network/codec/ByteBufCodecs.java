// Stand-in for Minecraft's ByteBufCodecs: the four codecs Espiritual Magic uses, same wire format as the game.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public interface ByteBufCodecs {
    int MAX_STRING_LENGTH = 32767;

    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(
            (buf, value) -> {
                int v = value;
                while ((v & -128) != 0) {
                    buf.writeByte(v & 127 | 128);
                    v >>>= 7;
                }
                buf.writeByte(v);
            },
            buf -> {
                int result = 0;
                int shift = 0;
                byte b;
                do {
                    b = buf.readByte();
                    result |= (b & 127) << shift;
                    shift += 7;
                    if (shift > 35) {
                        throw new IllegalStateException("VarInt too big");
                    }
                } while ((b & 128) != 0);
                return result;
            });

    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(
            (buf, value) -> {
                if (value.length() > MAX_STRING_LENGTH) {
                    // IllegalArgumentException here, where Minecraft throws EncoderException.
                    throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + MAX_STRING_LENGTH + ")");
                }
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                VAR_INT.encode(buf, bytes.length);
                buf.writeBytes(bytes);
            },
            buf -> {
                int length = VAR_INT.decode(buf);
                // Throws IllegalStateException here, where Minecraft throws DecoderException, and
                // unlike the game it does not check the decoded string's character count against
                // MAX_STRING_LENGTH.
                if (length < 0 || length > MAX_STRING_LENGTH * 3 || length > buf.readableBytes()) {
                    throw new IllegalStateException("Bad string length " + length + " (readable " + buf.readableBytes() + ")");
                }
                String value = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
                buf.skipBytes(length);
                return value;
            });

    StreamCodec<ByteBuf, Integer> RGB_COLOR = StreamCodec.of(
            (buf, value) -> {
                buf.writeByte(value >> 16 & 255);
                buf.writeByte(value >> 8 & 255);
                buf.writeByte(value & 255);
            },
            buf -> 0xFF000000 | (buf.readByte() & 255) << 16 | (buf.readByte() & 255) << 8 | buf.readByte() & 255);
}
