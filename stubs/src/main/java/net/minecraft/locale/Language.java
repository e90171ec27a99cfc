// Stand-in for Minecraft's Language: en_us only, read from assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.network.chat.Component;

public class Language {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private static final Language INSTANCE = new Language();

    private final Map<String, String> translations = new HashMap<>();
    private final Set<String> loadedNamespaces = new HashSet<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    // Keys name their namespace as one of their dot-separated parts (item.espiritual_magic.x), so load those lazily.
    public synchronized String getOrDefault(String key, String defaultValue) {
        if (!translations.containsKey(key)) {
            for (String part : key.split("\\.")) {
                loadNamespace(part);
            }
        }
        return translations.getOrDefault(key, defaultValue);
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String format(String key, Object[] args) {
        String pattern = getOrDefault(key);
        Matcher matcher = FORMAT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        int end = 0;
        while (matcher.find()) {
            out.append(pattern, end, matcher.start());
            end = matcher.end();
            if (matcher.group(2).equals("%")) {
                out.append('%');
                continue;
            }
            // Any conversion letter is treated like %s, and an index outside args inserts nothing;
            // Minecraft's translatable text accepts only %s and %%, and on any other letter or a
            // missing argument it shows the raw pattern instead.
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            if (index >= 0 && index < args.length) {
                Object arg = args[index];
                out.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
            }
        }
        return out.append(pattern.substring(end)).toString();
    }

    private void loadNamespace(String namespace) {
        if (namespace.isEmpty() || !loadedNamespaces.add(namespace)) {
            return;
        }
        String path = "assets/" + namespace + "/lang/en_us.json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Language.class.getClassLoader();
        }
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) {
                return;
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            json.entrySet().forEach(entry -> translations.putIfAbsent(entry.getKey(), entry.getValue().getAsString()));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + path, e);
        }
    }
}
