/*
 * Long-valued number leaf; the JSON preset writes it with suffix l.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericNumber;

import net.minecraft.class_2503;

public class GenericLong extends GenericNumber<Long, class_2503> {
	public GenericLong(Long value) {
		super(value);
	}
}
