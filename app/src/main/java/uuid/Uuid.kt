/*
 * Top-level entry points that hand UUID byte packing and hex parsing to UuidCodec, and wrap a
 * Uuid's two Long halves for serialization.
 */
package uuid

// Delegates to [UuidCodec.putLong].
public fun putLong(src: Long, dst: ByteArray, index: Int, start: Int, end: Int): Unit =
    UuidCodec.putLong(src, dst, index, start, end)

public fun toSerialized(uuid: Uuid): Any = SerializedUuid(uuid.mostSignificantBits, uuid.leastSignificantBits)
public fun fromHexString(hexString: String): Uuid = UuidCodec.fromHexString(hexString)
public fun fromHexDashString(hexDashString: String): Uuid =
    UuidCodec.fromHexDashString(hexDashString)
