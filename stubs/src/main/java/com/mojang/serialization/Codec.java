// Stand-in for DataFixerUpper's Codec: encodes to and decodes from Gson JSON (what JsonOps does in DFU).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import java.util.function.Function;

public interface Codec<A> {
    JsonElement encodeStart(A value);

    A parse(JsonElement json);

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public JsonElement encodeStart(S value) {
                return self.encodeStart(from.apply(value));
            }

            @Override
            public S parse(JsonElement json) {
                return to.apply(self.parse(json));
            }
        };
    }
}
