package brisavo.absops.lib;

/**
 * A node of a generic data tree. T is the Java value it holds, N the Minecraft NBT tag class it
 * stands for.
 */
public interface GenericElement<T, N> {
}
