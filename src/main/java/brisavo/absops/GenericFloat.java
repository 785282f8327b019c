/*
 * Float-valued number leaf; the JSON preset writes it with suffix f.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericNumber;

import net.minecraft.class_2494;

public class GenericFloat extends GenericNumber<Float, class_2494> {
	public GenericFloat(Float value) {
		super(value);
	}
}
