/*
 * Watch face record that can travel in a Bundle or Intent through a hand-written Parcelable.
 * writeToParcel and CREATOR must handle the twelve fields in the same order and with the same
 * types.
 */
package com.welvorix.amazfitwatchface.models

import android.os.Parcel
import android.os.Parcelable

data class WatchFaceItem(
    val id: String,
    val name: String,
    val thumb_normal: String,
    val downloadUrls: List<String>,
    val compatible: String?,
    val downloads: String?,
    val views: String?,
    val favourites: Int,
    val isPremiumFace: Boolean,
    val updatedAt: String,
    val tags: List<String>?,
    val description: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(thumb_normal)
        parcel.writeStringList(downloadUrls)
        parcel.writeString(compatible)
        parcel.writeString(downloads)
        parcel.writeString(views)
        parcel.writeInt(favourites)
        // Stored as an int, 1 for true and 0 for false, matching the == 1 check on read.
        parcel.writeInt(if (isPremiumFace) 1 else 0)
        parcel.writeString(updatedAt)
        parcel.writeStringList(tags)
        parcel.writeString(description)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WatchFaceItem> {
            // The !! reads throw if a non-null field comes back null; nullable fields such as
            // compatible and tags are read without it.
            override fun createFromParcel(parcel: Parcel) = WatchFaceItem(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.createStringArrayList()!!, parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readInt(), parcel.readInt() == 1, parcel.readString()!!,
                parcel.createStringArrayList(), parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<WatchFaceItem>(size)
        }
    }
}
