// Stand-in for Minecraft's InputConstants: the GLFW key codes Espiritual Magic binds.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_G = 71;
    public static final int KEY_H = 72;
    public static final int KEY_J = 74;
    public static final int KEY_K = 75;
    public static final int KEY_R = 82;
    public static final int KEY_ESCAPE = 256;

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE
    }
}
