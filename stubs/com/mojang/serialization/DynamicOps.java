// Stand-in for DataFixerUpper's DynamicOps, which no registry reachable here serves: only the
// members that GenericOps overrides or calls, written from those callers.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.nio.ByteBuffer;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public interface DynamicOps<T> {
	T empty();

	<U> U convertTo(DynamicOps<U> outOps, T input);

	T createNumeric(Number i);

	default T createByte(byte value) {
		return createNumeric(value);
	}

	default T createShort(short value) {
		return createNumeric(value);
	}

	default T createInt(int value) {
		return createNumeric(value);
	}

	default T createLong(long value) {
		return createNumeric(value);
	}

	default T createFloat(float value) {
		return createNumeric(value);
	}

	default T createDouble(double value) {
		return createNumeric(value);
	}

	T createBoolean(boolean value);

	T createString(String value);

	T createList(Stream<T> input);

	T createByteList(ByteBuffer input);

	T createIntList(IntStream input);

	T createLongList(LongStream input);

	T createMap(Stream<Pair<T, T>> map);

	DataResult<Number> getNumberValue(T input);

	DataResult<Boolean> getBooleanValue(T input);

	DataResult<String> getStringValue(T input);

	DataResult<Stream<T>> getStream(T input);

	DataResult<Stream<Pair<T, T>>> getMapValues(T input);

	DataResult<T> get(T input, String key);

	DataResult<T> getGeneric(T input, T key);

	DataResult<T> mergeToList(T list, T value);

	DataResult<T> mergeToMap(T map, T key, T value);

	T remove(T input, String key);

	default <U> U convertMap(DynamicOps<U> outOps, T input) {
		// In this stub, input that is not a map makes orElseThrow throw NoSuchElementException,
		// unlike DataFixerUpper, which converts it as an empty stream.
		return outOps.createMap(getMapValues(input).result().orElseThrow()
				.map(e -> Pair.of(convertTo(outOps, e.getFirst()), convertTo(outOps, e.getSecond()))));
	}

	default <U> U convertList(DynamicOps<U> outOps, T input) {
		// Likewise, input that is not a list throws here, where DataFixerUpper uses an empty
		// stream.
		return outOps.createList(getStream(input).result().orElseThrow().map(e -> convertTo(outOps, e)));
	}
}
