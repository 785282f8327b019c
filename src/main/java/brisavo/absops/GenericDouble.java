/*
 * Double-valued number leaf; a BigDecimal passed to createNumeric becomes one.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericNumber;

import net.minecraft.class_2489;

public class GenericDouble extends GenericNumber<Double, class_2489> {
	public GenericDouble(Double value) {
		super(value);
	}
}
