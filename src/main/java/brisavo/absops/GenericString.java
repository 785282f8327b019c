/*
 * String leaf; toString prints its text as is, without quotes.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericPrimitive;

import net.minecraft.class_2519;

public class GenericString extends GenericPrimitive<String, class_2519> {
	public GenericString(String value) {
		super(value);
	}
}
