/*
 * Carries a Uuid through Java object serialization as two longs, which are written and read most
 * significant half first, and readResolve turns the restored holder back into a Uuid.
 */
package uuid

import java.io.Externalizable
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

@OptIn(ExperimentalUuidApi::class)
internal class SerializedUuid(private var mostSigBits: Long, private var leastSigBits: Long) : Externalizable {
    /** Required for serialization support.  */
    constructor() : this(0, 0)

    // Restores the Uuid instance on deserialization.
    private fun readResolve(): Any = Uuid.fromLongs(mostSigBits, leastSigBits)

    @Throws(IOException::class)
    override fun writeExternal(output: ObjectOutput) {
        // Write order must match readExternal: most significant half first.
        output.writeLong(mostSigBits)

        output.writeLong(leastSigBits)
    }

    @Throws(IOException::class)
    override fun readExternal(input: ObjectInput) {
        // Fills the fields the no-argument constructor left at zero, in the order writeExternal
        // wrote them, before readResolve builds the Uuid.
        mostSigBits = input.readLong()
        leastSigBits = input.readLong()
    }

    public companion object {
        private val serialVersionUID: Long = 0L
    }
}
