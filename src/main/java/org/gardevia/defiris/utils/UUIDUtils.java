/*
 * Converts integer ids to UUIDs and back, parses UUID strings without throwing, and reads epoch
 * milliseconds from time-based UUIDs. An id maps to a UUID whose high 64 bits are the hash of the
 * class's simple name and whose low bits are the sign-extended integer. The reverse step keeps
 * only the low 32 bits and drops the class part. The collection overloads convert each element and
 * return null for null input.
 */
package org.gardevia.defiris.utils;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class UUIDUtils {

    /**
     * Offset in 100 ns units between the UUID timestamp origin and the Unix epoch, as named. It is
     * subtracted before scaling to milliseconds.
     */
    private static final long NUM_100NS_INTERVALS_SINCE_UUID_EPOCH = 0x01B21DD213814000L;

    public static UUID fromIntegerToUUID(Class<?> clazz, Integer integer) {
		// Example: id 5 for class Car gives new UUID("Car".hashCode(), 5). Id -1 sign-extends to
		// low bits of all ones, and the cast back yields -1.
		return integer != null ? new UUID(clazz.getSimpleName().hashCode(), integer):null;
	}

	/**
	 * The Set collapses ids that map to the same UUID, and null elements become null entries.
	 */
	public static Set<UUID> fromIntegerToUUID(Class<?> clazz, Collection<Integer> integer) {
		return integer != null ? integer.stream().map(i -> fromIntegerToUUID(clazz, i)).collect(Collectors.toSet()):null;
	}

	public static List<UUID> fromIntegerToUUID(Class<?> clazz, List<Integer> integer) {
		return integer != null ? integer.stream().map(i -> fromIntegerToUUID(clazz, i)).collect(Collectors.toList()):null;
	}

	public static Integer fromUUIDToInteger(UUID uuid) {
		return uuid != null ? (int) uuid.getLeastSignificantBits():null;
	}

	public static Set<Integer> fromUUIDToInteger(Collection<UUID> uuid) {
		return uuid != null ? uuid.stream().map(UUIDUtils::fromUUIDToInteger).collect(Collectors.toSet()):null;
	}

	public static List<Integer> fromUUIDToInteger(List<UUID> uuid) {
		return uuid != null ? uuid.stream().map(UUIDUtils::fromUUIDToInteger).collect(Collectors.toList()):null;
	}

	/**
	 * Returns null for null or malformed input instead of throwing.
	 */
	public static UUID tryParse(String uuidAsString) {
		if (uuidAsString != null) {
			try {
				return UUID.fromString(uuidAsString);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	public static long getEpochFromUuid(UUID uuid) {
        // timestamp() throws UnsupportedOperationException for UUIDs that are not version 1.
        // Dividing by 10000 turns 100 ns units into milliseconds.
        return ((uuid.timestamp() - NUM_100NS_INTERVALS_SINCE_UUID_EPOCH)/10000);
	}
}
