/*
 * Int-valued number leaf; the only width that JSON writes without a suffix.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericNumber;

import net.minecraft.class_2497;

public class GenericInt extends GenericNumber<Integer, class_2497> {
	public GenericInt(Integer value) {
		super(value);
	}
}
