/*
 * Map of elements keyed by string. As a LinkedHashMap it keeps insertion order, which the tests
 * compare. The copy constructor shares the element objects rather than copying them.
 */
package brisavo.absops;

import brisavo.absops.lib.GenericElement;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2487;

public class GenericCompound extends LinkedHashMap<String, GenericElement<?, ?>>
		implements GenericElement<Map<String, GenericElement<?, ?>>, class_2487> {
	public GenericCompound() {
	}

	public GenericCompound(Map<String, ? extends GenericElement<?, ?>> map) {
		super(map);
	}
}
