/*
 * Builds a compound with an entry for each number width, a string, a boolean, a byte list and a
 * nested compound, then prints it after each of two conversions.
 */
import brisavo.absops.*;
import brisavo.absops.convert.GenericOps;

import java.util.List;

// Writes a hand-built tree through the JSON preset, reads it back, and shows the NBT preset's rule.
public class RoundTrip {
	public static void main(String[] args) {
		var inner = new GenericCompound();
		inner.put("name", new GenericString("inner"));
		var tree = new GenericCompound();
		tree.put("byte", new GenericByte((byte) 12));
		tree.put("short", new GenericShort((short) 300));
		tree.put("int", new GenericInt(7));
		tree.put("long", new GenericLong(5L));
		tree.put("float", new GenericFloat(1.5f));
		tree.put("double", new GenericDouble(2.0));
		tree.put("string", new GenericString("hello"));
		tree.put("boolean", new GenericBoolean(true));
		tree.put("bytes", new GenericList<>(List.of(new GenericByte((byte) 1), new GenericByte((byte) 2))));
		tree.put("nested", inner);

		// With JSON as the source ops, every number comes out as a string carrying a width suffix,
		// such as 12b for the byte.
		var written = GenericOps.JSON.convertTo(GenericOps.INSTANCE, tree);
		System.out.println("written by JSON (numbers as suffixed strings): " + written);
		// With JSON as the target ops, those suffixed strings are parsed back into typed number
		// elements, so the printed class names match the originals.
		var read = (GenericCompound) GenericOps.INSTANCE.convertTo(GenericOps.JSON, written);
		System.out.println("read back by JSON (typed numbers again): " + read);
		read.forEach((key, value) -> System.out.println("  " + key + " = " + value + " (" + value.getClass().getSimpleName() + ")"));
		// Only the NBT preset turns byte 1 into a boolean, so this prints GenericBoolean.
		var nbt = GenericOps.NBT.createNumeric((byte) 1);
		System.out.println("NBT reads byte 1 as " + nbt + " (" + nbt.getClass().getSimpleName() + ")");
	}
}
