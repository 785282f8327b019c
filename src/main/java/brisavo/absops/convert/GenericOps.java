/*
 * Bridges GenericElement trees to the DynamicOps interface, so codecs can read and build them and
 * convertTo can translate them into any other DynamicOps format. Readers go through the get*
 * methods, which wrap their results in DataResult. Builders go through create*, merge* and remove,
 * and the merge and remove methods return new containers. Two per-instance flags change how
 * numbers travel: patchjson sends them as suffixed strings (jsontostr going out, jsontonum inside
 * createString coming in), and patchnbt maps the bytes 0 and 1 to booleans. Null stands for the
 * empty value throughout.
 */
package brisavo.absops.convert;

import brisavo.absops.GenericBoolean;
import brisavo.absops.GenericByte;
import brisavo.absops.GenericCompound;
import brisavo.absops.GenericDouble;
import brisavo.absops.GenericFloat;
import brisavo.absops.GenericInt;
import brisavo.absops.GenericList;
import brisavo.absops.GenericLong;
import brisavo.absops.GenericShort;
import brisavo.absops.GenericString;
import brisavo.absops.lib.GenericElement;
import brisavo.absops.lib.GenericNumber;
import brisavo.absops.lib.GenericPrimitive;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.nio.ByteBuffer;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

import net.minecraft.class_2481;

public class GenericOps implements DynamicOps<GenericElement<?,?>> {
	/**
	 * Shared instances: INSTANCE leaves numbers and booleans as they are, JSON turns on the
	 * suffixed-string form of numbers, and NBT turns on the byte/boolean mapping.
	 */
	public static GenericOps INSTANCE = new GenericOps(false, false);
	public static GenericOps JSON = new GenericOps(true, false);
	public static GenericOps NBT = new GenericOps(false, true);
	/**
	 * When set, numbers are written as strings with a type suffix and strings of that shape are
	 * read back as numbers, so a format with one number kind keeps byte, short, long, float and
	 * double apart.
	 */
	private boolean patchjson = false;
	/**
	 * When set, incoming bytes 0 and 1 become booleans, and booleans read as numbers give those
	 * bytes back.
	 */
	private boolean patchnbt = false;
	
	public GenericOps(boolean patchjson, boolean patchnbt) {
		this.patchjson = patchjson;
		this.patchnbt = patchnbt;
	}
	
	@Override
	public <U> U convertTo(DynamicOps<U> ops, GenericElement<?,?> gen) {
		// Null is this class's empty value, so it maps to the target's empty value.
		if (gen == null)
			return ops.empty();
		if (gen instanceof GenericNumber num) {
			// Under patchjson each of the six number types becomes a string: a GenericByte 5 is
			// sent as "5b" and a GenericInt 42 as plain "42". Without the flag attempt is null and
			// the typed branches below run.
			var attempt = jsontostr(num);
			if (attempt != null)
				return ops.createString(attempt.get());
			if (gen instanceof GenericByte byteGen) {
				return ops.createByte(byteGen.get());
			}
			if (gen instanceof GenericShort shortGen) {
				return ops.createShort(shortGen.get());
			}
			if (gen instanceof GenericInt intGen) {
				return ops.createInt(intGen.get());
			}
			if (gen instanceof GenericLong longGen) {
				return ops.createLong(longGen.get());
			}
			if (gen instanceof GenericFloat floatGen) {
				return ops.createFloat(floatGen.get());
			}
			if (gen instanceof GenericDouble doubleGen) {
				return ops.createDouble(doubleGen.get());
			}
		}
		if (gen instanceof GenericBoolean boolGen) {
			return ops.createBoolean(boolGen.get());
		}
		if (gen instanceof GenericString stringGen) {
			return ops.createString(stringGen.get());
		}
		if (gen instanceof GenericCompound compoundGen) {
			return convertMap(ops, compoundGen);
		}
		if (gen instanceof GenericList<?,?> listGen) {
			// BYTE, INT and LONG kinds go out as the target's packed list forms; any other kind is
			// converted element by element.
			var kind = listGen.kind();
			try {
				if (kind == GenericList.Kind.BYTE) {
					// Sized to the element count; each element is cast, so a BYTE list holding
					// anything else throws ClassCastException, which is rethrown below as
					// IllegalStateException.
					var buf = ByteBuffer.allocate(listGen.size());
					for(GenericElement<?,?> e : listGen) {
						buf.put(((GenericByte) e).get());
					}
					return ops.createByteList(buf);
				}
				if (kind == GenericList.Kind.INT) {
					return ops.createIntList(listGen.stream().map(x -> (GenericInt) x).map(GenericPrimitive::get).mapToInt(Integer::intValue));
				}
				if (kind == GenericList.Kind.LONG) {
					return ops.createLongList(listGen.stream().map(x -> (GenericLong) x).map(GenericPrimitive::get).mapToLong(Long::longValue));
				}
				return convertList(ops, listGen);
			} catch (ClassCastException e) {
				throw new IllegalStateException("GenericLists must be homogenous!", e);
			}
		} 
		// Reached for a non-null element of a type not handled above, including a GenericNumber
		// outside the six checked subtypes.
		throw new IllegalStateException("unrecognized GenericElement!");
	}
	
	// Parses strings with a type suffix (b, s, f, d, l) back into typed numbers; no suffix means int.
	private GenericNumber<?,?> jsontonum(String in) {
		// Needs patchjson and a non-empty string. The last character, lowercased, picks the type
		// and the rest is parsed: "5b" gives byte 5, "1.5f" gives float 1.5, "7L" gives long 7.
		// Any other last character falls to default, which parses the whole string, so "42" gives
		// int 42.
		if (patchjson && in.length() > 0) {
			char c = Character.toLowerCase(in.charAt(in.length() - 1));
			String rest = in.substring(0, in.length() - 1);
			// A failed parse, as for "hello" (parseInt fails) or "300b" (out of byte range), makes
			// the method return null so the caller keeps the text.
			try {
				switch (c) {
					case 'b':
						return new GenericByte(Byte.parseByte(rest));
					case 's':
						return new GenericShort(Short.parseShort(rest));
					case 'f':
						return new GenericFloat(Float.parseFloat(rest));
					case 'd':
						return new GenericDouble(Double.parseDouble(rest));
					case 'l':
						return new GenericLong(Long.parseLong(rest));
					default:
						return new GenericInt(Integer.parseInt(in));
				}
			} catch (NumberFormatException e) {
				// not a number, treated as a plain string
			}
		}
		return null;
	}
	
	/**
	 * Inverse of jsontonum: returns the suffixed text under patchjson and null otherwise. Ints
	 * carry no suffix, matching the default branch there.
	 */
	private GenericString jsontostr(GenericNumber<?,?> num) {
		String ret = null;
		if (patchjson) {
			if (num instanceof GenericByte byteGen) {
				ret = String.valueOf(byteGen.get()) + 'b';
			}
			if (num instanceof GenericShort shortGen) {
				ret = String.valueOf(shortGen.get()) + 's';
			}
			if (num instanceof GenericInt intGen) {
				ret = intGen.get().toString();
			}
			if (num instanceof GenericLong longGen) {
				ret = String.valueOf(longGen.get()) + 'l';
			}
			if (num instanceof GenericFloat floatGen) {
				ret = String.valueOf(floatGen.get()) + 'f';
			}
			if (num instanceof GenericDouble doubleGen) {
				ret = String.valueOf(doubleGen.get()) + 'd';
			}
		}
		return ret != null ? new GenericString(ret) : null;
	}

	@Override
	public GenericElement<?, ?> createList(Stream<GenericElement<?, ?>> in) {
		// Nulls, which represent empty values, are dropped rather than stored.
		return new GenericList<>(in.filter(x -> x != null).toList());
	}

	@Override
	public GenericElement<?, ?> createByteList(ByteBuffer in) {
		GenericList<GenericByte, class_2481> list = new GenericList<>();
		// Copies the whole backing array, whatever the buffer's position and limit; a buffer
		// without an accessible array makes array() throw.
		for(byte b : in.array()) {
			list.add(new GenericByte(b));
		}
		return list;
	}

	@Override
	public GenericElement<?, ?> createIntList(IntStream in) {
		return new GenericList<>(in.mapToObj(GenericInt::new).toList());
	}

	@Override
	public GenericElement<?, ?> createLongList(LongStream in) {
		return new GenericList<>(in.mapToObj(GenericLong::new).toList());
	}

	@Override
	public GenericElement<?, ?> createMap(Stream<Pair<GenericElement<?, ?>, GenericElement<?, ?>>> in) {
		// Keys must be GenericString; any other key aborts with IllegalArgumentException instead
		// of a DataResult error.
		final var gen = new GenericCompound();
		in.forEach(p -> {
			if (p.getFirst() instanceof GenericString str) {
				gen.put(str.get(), p.getSecond());
			} else throw new IllegalArgumentException("only string keys are supported");
		});
		return gen;
	}

	@Override
	public GenericElement<?, ?> createBoolean(boolean b) {
		return new GenericBoolean(b);
	}

	@Override
	public GenericElement<?, ?> createNumeric(Number in) {
		// NBT stores booleans as the bytes 0 and 1
		if (patchnbt && in instanceof Byte b && (b.byteValue() == 0 || b.byteValue() == 1)) {
			return new GenericBoolean(b.byteValue() != 0);
		}
		if (in instanceof Byte byteIn) {
			return new GenericByte(byteIn);
		}
		if (in instanceof Short shortIn) {
			return new GenericShort(shortIn);
		}
		if (in instanceof Integer intIn) {
			return new GenericInt(intIn);
		}
		if (in instanceof Long longIn) {
			return new GenericLong(longIn);
		}
		if (in instanceof Float floatIn) {
			return new GenericFloat(floatIn);
		}
		// Any other Number type, such as BigDecimal, is widened to a double.
		return new GenericDouble(in.doubleValue());
	}

	@Override
	public GenericElement<?, ?> createString(String in) {
		// Under patchjson, a string shaped like a suffixed number, such as "3s", becomes that
		// number rather than text, matching what convertTo writes out.
		var attempt = jsontonum(in);
		if (attempt != null)
			return attempt;
		return new GenericString(in);
	}

	@Override
	public GenericElement<?, ?> empty() {
		// Null stands for empty; convertTo maps it back to the target's empty value and createList
		// drops it.
		return null;
	}

	@Override
	public DataResult<Stream<Pair<GenericElement<?, ?>, GenericElement<?, ?>>>> getMapValues(GenericElement<?, ?> in) {
		if (in instanceof GenericCompound map) {
			// Keys are wrapped back into GenericString, the only key type this class accepts.
			return DataResult.success(map.entrySet().stream().map(e -> Pair.of(new GenericString(e.getKey()), e.getValue())));
		}
		return DataResult.error(() -> "not a map");
	}

	@Override
	public DataResult<GenericElement<?, ?>> get(GenericElement<?, ?> in, String key) {
		if (in instanceof GenericCompound map) {
			var val = map.get(key);
			// A null lookup result is reported as an error naming the key.
			return val != null ? DataResult.success(val) : DataResult.error(() -> "no such key: " + key);
		}
		return DataResult.error(() -> "not a map");
	}

	@Override
	public DataResult<GenericElement<?, ?>> getGeneric(GenericElement<?, ?> in, GenericElement<?, ?> key) {
		if (in instanceof GenericCompound map) {
			if (key instanceof GenericString str) {
				// Delegates so string-key lookups share one error path.
				return get(map, str.get());
			}
			return DataResult.error(() -> "only string keys are supported");
		}
		return DataResult.error(() -> "not a map");
	}

	@Override
	public DataResult<Stream<GenericElement<?, ?>>> getStream(GenericElement<?, ?> in) {
		if (in instanceof GenericList<?, ?> l) {
			// The identity map only widens the stream's element type.
			return DataResult.success(l.stream().map(x -> x));
		}
		return DataResult.error(() -> "not a list");
	}

	@Override
	public DataResult<Boolean> getBooleanValue(GenericElement<?, ?> in) {
		if (in instanceof GenericBoolean b) {
			return DataResult.success(b.get());
		}
		return DataResult.error(() -> "not a boolean");
	}

	@Override
	public DataResult<Number> getNumberValue(GenericElement<?, ?> in) {
		if (in instanceof GenericNumber<?,?> num) {
			return DataResult.success(num.get());
		}
		// Booleans made from the bytes 0 and 1 still read back as those bytes
		if (patchnbt && in instanceof GenericBoolean b) {
			// true reads as byte 1 and false as byte 0.
			return DataResult.success((byte) (b.get() ? 1 : 0));
		}
		return DataResult.error(() -> "not a number");
	}

	@Override
	public DataResult<String> getStringValue(GenericElement<?, ?> in) {
		if (in instanceof GenericString str) {
			return DataResult.success(str.get());
		}
		return DataResult.error(() -> "not a string");
	}

	@Override
	public DataResult<GenericElement<?, ?>> mergeToList(GenericElement<?, ?> list, GenericElement<?, ?> val) {
		GenericList l;
		if (list instanceof GenericList ins) {
			// val is added to a new GenericList built from the input list; input that is not a
			// list is dropped, so the result holds only val.
			l = new GenericList<>(ins);
		} else {
			l = new GenericList<>();
		}
		l.add(val);
		return DataResult.success(l);
	}

	@Override
	public DataResult<GenericElement<?, ?>> mergeToMap(GenericElement<?, ?> map, GenericElement<?, ?> key,
			GenericElement<?, ?> val) {
		GenericCompound m;
		if (map instanceof GenericCompound ins) {
			// A new compound is built from the input, and a non-map input is dropped; a non-string
			// key gives an error result rather than the exception createMap throws.
			m = new GenericCompound(ins);
		} else {
			m = new GenericCompound();
		}
		if (key instanceof GenericString str) {
			m.put(str.get(), val);
			return DataResult.success(m);
		}
		return DataResult.error(() -> "only string keys are supported");
	}

	@Override
	public GenericElement<?, ?> remove(GenericElement<?, ?> in, String key) {
		if (in instanceof GenericCompound map) {
			// The key is removed from a new compound built from the input; anything that is not a
			// compound is returned unchanged.
			var copy = new GenericCompound(map);
			copy.remove(key);
			return copy;
		}
		return in;
	}
}
