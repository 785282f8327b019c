// Stand-in for Minecraft's NbtDouble (intermediary name), a host program not rebuilt here; used only as a type argument.
package net.minecraft;

public class class_2489 {
}
