/*
 * Boolean leaf, paired with class_2481, the tag class GenericByte also uses.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericPrimitive;

import net.minecraft.class_2481;

public class GenericBoolean extends GenericPrimitive<Boolean, class_2481> {
	public GenericBoolean(Boolean value) {
		super(value);
	}
}
