// Stand-in for Minecraft's GuiGraphicsExtractor: paints flat 2D shapes, plain text and PNG textures into an image.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    private static final Map<String, BufferedImage> TEXTURES = new HashMap<>();
    private static java.awt.Font awtFont;
    private static boolean awtFontFailed;

    private final BufferedImage image;
    private final Graphics2D g;
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<DrawnText> texts = new ArrayList<>();

    public record DrawnText(String text, int x, int y, int color) {
    }

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        image = new BufferedImage(guiWidth, guiHeight, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    public BufferedImage image() {
        return image;
    }

    public List<DrawnText> drawnTexts() {
        return texts;
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        int left = Math.min(x1, x2);
        int top = Math.min(y1, y2);
        g.setColor(new Color(argb, true));
        g.fillRect(left, top, Math.max(x1, x2) - left, Math.max(y1, y2) - top);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        int rows = y2 - y1;
        for (int row = 0; row < rows; row++) {
            fill(x1, y1 + row, x2, y1 + row + 1, mix(colorTop, colorBottom, rows <= 1 ? 0 : row / (float) (rows - 1)));
        }
    }

    public void outline(int x, int y, int width, int height, int argb) {
        fill(x, y, x + width, y + 1, argb);
        fill(x, y + height - 1, x + width, y + height, argb);
        fill(x, y + 1, x + 1, y + height - 1, argb);
        fill(x + width - 1, y + 1, x + width, y + height - 1, argb);
    }

    public void horizontalLine(int minX, int maxX, int y, int argb) {
        if (maxX < minX) {
            int swap = minX;
            minX = maxX;
            maxX = swap;
        }
        fill(minX, y, maxX + 1, y + 1, argb);
    }

    public void text(Font font, String text, int x, int y, int argb) {
        if ((argb >>> 24) == 0 || text.isEmpty()) return;
        Rectangle box = new Rectangle(x, y, font.width(text), font.lineHeight);
        Rectangle clip = scissors.isEmpty() ? new Rectangle(0, 0, guiWidth(), guiHeight()) : scissors.peek();
        if (!clip.intersects(box)) return;
        // Only text that overlaps the image or the current scissor area is recorded, and
        // Minecraft.renderFrame splits this list into HUD and screen texts.
        texts.add(new DrawnText(text, x, y, argb));
        g.setColor(new Color(argb, true));
        java.awt.Font awt = awtFont();
        if (awt != null) g.setFont(awt);
        // Each character takes a fixed 6-pixel cell, drawn in an 8-point monospaced system font or
        // as a solid 4x7 block when no AWT font is available, unlike the game's font with glyphs
        // of varying width.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int cx = x + i * Font.CHAR_WIDTH;
            if (c == ' ') continue;
            if (awt != null) {
                g.drawString(String.valueOf(c), cx, y + 7);
            } else {
                g.fillRect(cx + 1, y + 1, 4, 7);
            }
        }
    }

    public void centeredText(Font font, String text, int centerX, int y, int argb) {
        text(font, text, centerX - font.width(text) / 2, y, argb);
    }

    public void centeredText(Font font, Component text, int centerX, int y, int argb) {
        centeredText(font, text.getString(), centerX, y, argb);
    }

    public void textWithWordWrap(Font font, Component text, int x, int y, int lineWidth, int argb) {
        for (String line : wrap(font, text.getString(), lineWidth)) {
            text(font, line, x, y, argb);
            y += font.lineHeight;
        }
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle area = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        if (!scissors.isEmpty()) area = area.intersection(scissors.peek());
        scissors.push(area);
        g.setClip(area);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
        g.setClip(scissors.isEmpty() ? null : scissors.peek());
    }

    /**
     * In this stub the pipeline and color arguments are ignored: the texture region is copied
     * untinted with plain alpha compositing, where the game draws through the given pipeline and
     * tints by the color.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int uWidth, int vHeight, int textureWidth, int textureHeight, int color) {
        BufferedImage source = texture(texture);
        float sx = source.getWidth() / (float) textureWidth;
        float sy = source.getHeight() / (float) textureHeight;
        g.drawImage(source, x, y, x + width, y + height,
            Math.round(u * sx), Math.round(v * sy), Math.round((u + uWidth) * sx), Math.round((v + vHeight) * sy), null);
    }

    private static synchronized BufferedImage texture(Identifier id) {
        return TEXTURES.computeIfAbsent(id.toString(), key -> {
            int colon = key.indexOf(':');
            String path = "assets/" + key.substring(0, colon) + "/" + key.substring(colon + 1);
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = GuiGraphicsExtractor.class.getClassLoader();
            try (InputStream in = loader.getResourceAsStream(path)) {
                BufferedImage loaded = in == null ? null : ImageIO.read(in);
                if (loaded != null) return loaded;
            } catch (IOException ignored) {
                // falls through to the missing texture
            }
            BufferedImage missing = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
            for (int px = 0; px < 16; px++) {
                for (int py = 0; py < 16; py++) {
                    missing.setRGB(px, py, (px < 8) == (py < 8) ? 0xFFF800F8 : 0xFF000000);
                }
            }
            return missing;
        });
    }

    private static synchronized java.awt.Font awtFont() {
        if (awtFont == null && !awtFontFailed) {
            try {
                java.awt.Font font = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
                new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font).charWidth('a');
                awtFont = font;
            } catch (Throwable noFonts) {
                awtFontFailed = true;
            }
        }
        return awtFont;
    }

    private static List<String> wrap(Font font, String text, int lineWidth) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && font.width(candidate) > lineWidth) {
                    lines.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(candidate);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }

    private static int mix(int from, int to, float t) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xFF;
            int b = (to >>> shift) & 0xFF;
            result |= Math.round(a + (b - a) * t) << shift;
        }
        return result;
    }
}
