/*
 * Leaf holding one value in a final field; toString uses String.valueOf, so null prints as null.
 */
package brisavo.absops.lib;

public abstract class GenericPrimitive<T, N> implements GenericElement<T, N> {
	private final T value;

	protected GenericPrimitive(T value) {
		this.value = value;
	}

	public T get() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
