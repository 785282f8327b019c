// Stand-in for Minecraft's NbtCompound (intermediary name), a host program not rebuilt here; used only as a type argument.
package net.minecraft;

public class class_2487 {
}
