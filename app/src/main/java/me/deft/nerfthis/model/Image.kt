/*
 * Wraps an image URL with owner and optional size data, derives sized variants by swapping the
 * thumb token in the normalized URL, and writes to a parcel with flag ints so null width and
 * height survive the round trip.
 */
package me.deft.nerfthis.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Image(private val url: String = "", val ownerId: Long = 0,
                 val cloudinariId: String? = null, val width: Int? = null, val height: Int? = null) : Parcelable {
    @get:JvmName("get1080p")
    val p1080p: String
        get() = getInSize("1080p")
    @get:JvmName("get720p")
    val p720p: String
        get() = getInSize("720p")

    // Swaps the "thumb" size token in the image URL for the requested size.
    private fun getInSize(size: String): String {
        return imageUrl.replace("thumb", size, false)
    }

    val coverBig: String
        get() = getInSize("cover_big")
    val coverSmall: String
        get() = getInSize("cover_small")
    val screenshotMed: String
        get() = getInSize("screenshot_med")
    /**
     * A protocol-relative URL starting with // gets an https: prefix, and every sized getter
     * builds on this value.
     */
    val imageUrl: String
        get() = if (url.startsWith("//")) "https:$url" else url

    /**
     * Reads width and height as Long and narrows them to Int; a missing imageUrl or ownerId, or a
     * value of another type, makes a cast throw.
     */
    constructor(map: Map<String, Any?>) : this(
            map["imageUrl"] as String, map["ownerId"] as Long,
            map["cloudinariId"] as String?,
            (map["width"] as Long?)?.toInt(),
            (map["height"] as Long?)?.toInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeLong(ownerId)
        dest.writeString(cloudinariId)
        // Each nullable size is written as a lone 0 flag, or as a 1 flag followed by the value,
        // and createFromParcel must read in this same order.
        if (width == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(width)
        }
        if (height == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(height)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Image> = ImageCreator()
    }

    class ImageCreator : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            // Each size reads its flag first, then reads the value only when the flag is nonzero.
            return Image(parcel.readString()!!, parcel.readLong(), parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }
}
