/*
 * Byte-valued number leaf; shares its tag class with GenericBoolean.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericNumber;

import net.minecraft.class_2481;

public class GenericByte extends GenericNumber<Byte, class_2481> {
	public GenericByte(Byte value) {
		super(value);
	}
}
