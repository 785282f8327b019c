/*
 * Primitive whose value is a boxed Number; each of the six number leaves extends it.
 */
package brisavo.absops.lib;

public abstract class GenericNumber<T extends Number, N> extends GenericPrimitive<T, N> {
	protected GenericNumber(T value) {
		super(value);
	}
}
