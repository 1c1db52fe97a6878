package com.welvorix.amazfitwatchface.models

data class WatchFaceResponse(val items: List<WatchFaceItem>, val pagination: Pagination)

/**
 * total may be null, and loading must still end then, as a test checks.
 */
data class Pagination(val total: Int?)

/** Each value is "" or the feature name that a face must have. */
data class FilterRequest(
    val digital: String,
    val analog: String,
    val date: String,
    val seconds: String,
    val steps: String,
    val heartrate: String,
    val distance: String,
    val calories: String
)

data class FavoritesFaceIdsRequest(val ids: List<String>)
