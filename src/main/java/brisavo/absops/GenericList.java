package brisavo.absops;

import brisavo.absops.lib.GenericElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A list of elements; N is the tag class of its elements. */
public class GenericList<E extends GenericElement<?, ?>, N> extends ArrayList<E> implements GenericElement<List<E>, N> {
	public enum Kind {
		BYTE, INT, LONG, OTHER
	}

	public GenericList() {
	}

	public GenericList(Collection<? extends E> elements) {
		super(elements);
	}

	// Taken from the first element only; an empty list is of the OTHER kind.
	public Kind kind() {
		// Later elements are never checked, so a list that starts with a byte and then holds a
		// string still reports BYTE.
		var first = isEmpty() ? null : get(0);
		return first instanceof GenericByte ? Kind.BYTE
				: first instanceof GenericInt ? Kind.INT
				: first instanceof GenericLong ? Kind.LONG
				: Kind.OTHER;
	}
}
