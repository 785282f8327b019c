/*
 * Short-valued number leaf; the JSON preset writes it with suffix s.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericNumber;

import net.minecraft.class_2516;

public class GenericShort extends GenericNumber<Short, class_2516> {
	public GenericShort(Short value) {
		super(value);
	}
}
