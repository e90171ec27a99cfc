// Stand-in for Minecraft's SharedSuggestionProvider: just what Espiritual Magic calls.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(String[] values, SuggestionsBuilder builder) {
        String remaining = builder.getRemainingLowerCase();
        for (String value : values) {
            if (matchesSubStr(remaining, value.toLowerCase(Locale.ROOT))) {
                builder.suggest(value);
            }
        }
        return builder.buildFuture();
    }

    // "lu" matches "diosa_luna": the input may start at the beginning or after any '_'.
    static boolean matchesSubStr(String input, String candidate) {
        int index = 0;
        while (!candidate.startsWith(input, index)) {
            index = candidate.indexOf('_', index);
            if (index < 0) {
                return false;
            }
            index++;
        }
        return true;
    }
}
