/*
 * Unit tests pin down how GenericOps builds, reads, edits and converts element trees, and how its
 * JSON and NBT presets differ from the plain instance. A sample tree from tree() holds every
 * number width, three typed lists and a nested compound. assertSameTree walks two trees side by
 * side to check that a conversion kept classes, key order, list kinds and values while building
 * new containers. Read failures are checked through DataResult, and the message helper pulls out
 * their text for exact comparison. tree() builds a fresh tree on each call, so one test's edits
 * never reach another.
 */
package brisavo.absops.convert;

import static org.junit.jupiter.api.Assertions.*;

import brisavo.absops.*;
import brisavo.absops.lib.GenericElement;
import brisavo.absops.lib.GenericPrimitive;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class GenericOpsTest {
	static final GenericOps OPS = GenericOps.INSTANCE;

	/**
	 * Unwraps a leaf to its boxed Java value; passing a compound or list here throws
	 * ClassCastException.
	 */
	static Object value(GenericElement<?, ?> e) {
		return ((GenericPrimitive<?, ?>) e).get();
	}

	/**
	 * Gets the error text of a result; on a success, error() is empty and orElseThrow fails the
	 * test with NoSuchElementException.
	 */
	static String message(DataResult<?> r) {
		return r.error().orElseThrow().message();
	}

	/**
	 * The typed lists come from OPS's own factories, so their kinds are BYTE, INT and LONG. The
	 * inner list starts with a string, so its kind is OTHER.
	 */
	static GenericCompound tree() {
		var inner = new GenericCompound();
		inner.put("list", new GenericList<>(List.of(new GenericString("a"), new GenericBoolean(false))));
		var tree = new GenericCompound();
		tree.put("b", new GenericByte((byte) 12));
		tree.put("s", new GenericShort((short) 300));
		tree.put("i", new GenericInt(7));
		tree.put("l", new GenericLong(5L));
		tree.put("f", new GenericFloat(1.5f));
		tree.put("d", new GenericDouble(2.5));
		tree.put("str", new GenericString("hello"));
		tree.put("bool", new GenericBoolean(true));
		tree.put("bytes", OPS.createByteList(ByteBuffer.wrap(new byte[] { 1, 2 })));
		tree.put("ints", OPS.createIntList(IntStream.of(3, 4)));
		tree.put("longs", OPS.createLongList(LongStream.of(5, 6)));
		tree.put("inner", inner);
		return tree;
	}

	// Same element classes, kinds and values at every depth, in new containers
	static void assertSameTree(GenericElement<?, ?> expected, GenericElement<?, ?> actual) {
		// The class check comes first, so the casts to actual below cannot fail.
		assertEquals(expected.getClass(), actual.getClass());
		if (expected instanceof GenericCompound map) {
			// assertNotSame proves that the conversion built a new container. Leaves are compared
			// only by value, so a shared leaf passes.
			assertNotSame(expected, actual);
			// Keys are compared as ordered lists, so a conversion that reorders entries fails
			// here.
			assertEquals(List.copyOf(map.keySet()), List.copyOf(((GenericCompound) actual).keySet()));
			map.forEach((k, v) -> assertSameTree(v, ((GenericCompound) actual).get(k)));
		} else if (expected instanceof GenericList<?, ?> list) {
			var other = (GenericList<?, ?>) actual;
			assertNotSame(list, other);
			// kind() looks only at the first element, so the size check and the per-element
			// recursion are needed to cover the rest.
			assertEquals(list.kind(), other.kind());
			assertEquals(list.size(), other.size());
			for (int i = 0; i < list.size(); i++)
				assertSameTree(list.get(i), other.get(i));
		} else {
			assertEquals(value(expected), value(actual));
		}
	}

	@Test
	void writesValues() {
		assertInstanceOf(GenericByte.class, OPS.createNumeric((byte) 1));
		assertInstanceOf(GenericShort.class, OPS.createNumeric((short) 1));
		assertInstanceOf(GenericInt.class, OPS.createNumeric(1));
		assertInstanceOf(GenericLong.class, OPS.createNumeric(1L));
		assertInstanceOf(GenericFloat.class, OPS.createNumeric(1f));
		// BigDecimal has no element class of its own and is expected to become a GenericDouble
		// holding 2.5.
		var big = OPS.createNumeric(new BigDecimal("2.5"));
		assertInstanceOf(GenericDouble.class, big);
		assertEquals(2.5, value(big));
		assertEquals(true, value(OPS.createBoolean(true)));
		// OPS keeps a suffixed string such as 12b as a string; only the JSON preset parses it (see
		// jsonReadsOnlyNumbersFromStrings).
		assertEquals("12b", value(OPS.createString("12b")));
		// OPS.empty() in the stream is dropped, so three inputs give the two values 1 and 2.
		var list = (GenericList<?, ?>) OPS.createList(Stream.of(new GenericInt(1), OPS.empty(), new GenericInt(2)));
		assertEquals(List.of(1, 2), list.stream().map(GenericOpsTest::value).toList());
		var bytes = (GenericList<?, ?>) OPS.createByteList(ByteBuffer.wrap(new byte[] { 1, 2 }));
		assertEquals(GenericList.Kind.BYTE, bytes.kind());
		assertEquals(List.of((byte) 1, (byte) 2), bytes.stream().map(GenericOpsTest::value).toList());
		assertEquals(GenericList.Kind.INT, ((GenericList<?, ?>) OPS.createIntList(IntStream.of(1))).kind());
		assertEquals(GenericList.Kind.LONG, ((GenericList<?, ?>) OPS.createLongList(LongStream.of(1))).kind());
		// The key element built by createString is stored under the plain key k.
		var map = (GenericCompound) OPS.createMap(Stream.of(Pair.of(OPS.createString("k"), new GenericInt(1))));
		assertEquals(1, value(map.get("k")));
		// createMap returns no DataResult, so a non-string key surfaces as an
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class,
				() -> OPS.createMap(Stream.of(Pair.of(new GenericInt(1), new GenericInt(2)))));
	}

	@Test
	void readsValues() {
		var tree = tree();
		// The held box comes back unchanged, so 300 stays a Short; it equals (short) 300 but would
		// not equal int 300.
		assertEquals((short) 300, OPS.getNumberValue(tree.get("s")).result().orElseThrow());
		assertEquals(true, OPS.getBooleanValue(tree.get("bool")).result().orElseThrow());
		assertEquals("hello", OPS.getStringValue(tree.get("str")).result().orElseThrow());
		assertEquals(List.of(3, 4), OPS.getStream(tree.get("ints")).result().orElseThrow().map(GenericOpsTest::value).toList());
		// The map pairs carry string elements as keys, in insertion order.
		assertEquals(List.copyOf(tree.keySet()),
				OPS.getMapValues(tree).result().orElseThrow().map(p -> value(p.getFirst())).toList());
		assertEquals(7, value(OPS.get(tree, "i").result().orElseThrow()));
		assertEquals(5L, value(OPS.getGeneric(tree, new GenericString("l")).result().orElseThrow()));
	}

	@Test
	void readersAnswerErrorsForWrongInput() {
		var str = new GenericString("x");
		// Each reader answers wrong input with an error result carrying a fixed message instead of
		// throwing. Key lookups tell apart a non-map input, a non-string key and a missing key,
		// and the last message ends with the key.
		assertEquals("not a number", message(OPS.getNumberValue(str)));
		assertEquals("not a boolean", message(OPS.getBooleanValue(str)));
		assertEquals("not a string", message(OPS.getStringValue(new GenericInt(1))));
		assertEquals("not a list", message(OPS.getStream(str)));
		assertEquals("not a map", message(OPS.getMapValues(str)));
		assertEquals("not a map", message(OPS.get(str, "k")));
		assertEquals("not a map", message(OPS.getGeneric(str, str)));
		assertEquals("only string keys are supported", message(OPS.getGeneric(tree(), new GenericInt(1))));
		assertEquals("no such key: none", message(OPS.get(tree(), "none")));
		assertEquals("no such key: none", message(OPS.getGeneric(tree(), new GenericString("none"))));
	}

	@Test
	void editsCopyTheirInput() {
		var list = new GenericList<>(List.of(new GenericInt(1)));
		// mergeToList returns a new list with the value appended; the input keeps its single
		// element.
		var merged = (GenericList<?, ?>) OPS.mergeToList(list, new GenericInt(2)).result().orElseThrow();
		assertEquals(List.of(1, 2), merged.stream().map(GenericOpsTest::value).toList());
		assertEquals(1, list.size());
		// A non-list first argument, here int 0, is no error: the result is a fresh list holding
		// only the value.
		var fresh = (GenericList<?, ?>) OPS.mergeToList(new GenericInt(0), new GenericInt(2)).result().orElseThrow();
		assertEquals(List.of(2), fresh.stream().map(GenericOpsTest::value).toList());

		var map = new GenericCompound();
		map.put("a", new GenericInt(1));
		// mergeToMap likewise returns a new map with the entry added after the existing keys, and
		// map itself stays unchanged.
		var put = (GenericCompound) OPS.mergeToMap(map, new GenericString("b"), new GenericInt(2)).result().orElseThrow();
		assertEquals(List.of("a", "b"), List.copyOf(put.keySet()));
		assertEquals(List.of("a"), List.copyOf(map.keySet()));
		var started = (GenericCompound) OPS.mergeToMap(new GenericInt(0), new GenericString("b"), new GenericInt(2)).result().orElseThrow();
		assertEquals(List.of("b"), List.copyOf(started.keySet()));
		// A non-string key gives an error result here, where createMap throws instead.
		assertEquals("only string keys are supported", message(OPS.mergeToMap(map, new GenericInt(1), new GenericInt(2))));

		// remove returns a copy without the key and leaves map unchanged.
		assertTrue(((GenericCompound) OPS.remove(map, "a")).isEmpty());
		assertEquals(List.of("a"), List.copyOf(map.keySet()));
		var str = new GenericString("x");
		// A non-map input is handed back as the very same object.
		assertSame(str, OPS.remove(str, "a"));
	}

	@Test
	void convertsToAnotherOps() {
		var tree = tree();
		// Converting OPS to itself must rebuild every container, and a null input gives null
		// instead of throwing.
		assertSameTree(tree, OPS.convertTo(OPS, tree));
		assertNull(OPS.convertTo(OPS, null));
	}

	@Test
	void convertRefusesMixedTypedLists() {
		// A byte, int or long first element gives the list a typed kind. A string after it must
		// make the conversion throw with this exact message.
		for (var first : List.of(new GenericByte((byte) 1), new GenericInt(1), new GenericLong(1L))) {
			var mixed = new GenericList<>(List.of(first, new GenericString("x")));
			var e = assertThrows(IllegalStateException.class, () -> OPS.convertTo(OPS, mixed));
			assertEquals("GenericLists must be homogenous!", e.getMessage());
		}
	}

	@Test
	void jsonKeepsNumberWidthsThroughStrings() {
		var tree = tree();
		// Numbers become strings with a width suffix; for example, byte 12 becomes 12b, while int
		// 7 stays a bare 7.
		var written = (GenericCompound) GenericOps.JSON.convertTo(OPS, tree);
		assertEquals(List.of("12b", "300s", "7", "5l", "1.5f", "2.5d"),
				Stream.of("b", "s", "i", "l", "f", "d").map(k -> value(written.get(k))).toList());
		// Reading those strings back with JSON as the target restores every class and value.
		assertSameTree(tree, OPS.convertTo(GenericOps.JSON, written));
	}

	@Test
	void jsonReadsOnlyNumbersFromStrings() {
		// Suffix matching ignores case, so 12B still becomes a GenericByte.
		assertInstanceOf(GenericByte.class, GenericOps.JSON.createString("12B"));
		// Text that does not parse as a number stays a GenericString.
		assertEquals("hello", value(GenericOps.JSON.createString("hello")));
		assertEquals("", value(GenericOps.JSON.createString("")));
	}

	@Test
	void nbtReadsBytesZeroAndOneAsBooleans() {
		// Under the NBT preset, bytes 0 and 1 become booleans; byte 2 and wider types keep their
		// number classes.
		assertEquals(false, value(GenericOps.NBT.createNumeric((byte) 0)));
		assertEquals(true, value(GenericOps.NBT.createNumeric((byte) 1)));
		assertInstanceOf(GenericByte.class, GenericOps.NBT.createNumeric((byte) 2));
		assertInstanceOf(GenericInt.class, GenericOps.NBT.createNumeric(1));
		// Byte 1 comes back as a boolean element, yet getNumberValue on the NBT preset still reads
		// it as (byte) 1.
		assertEquals((byte) 1, GenericOps.NBT.getNumberValue(GenericOps.NBT.createByte((byte) 1)).result().orElseThrow());
	}
}
