/*
 * Retrofit declaration of two POST calls. One fetches a page of watch faces, the other the faces
 * for a list of favourite ids, and each returns a Deferred response.
 */
package app.network

import com.welvorix.amazfitwatchface.models.FavoritesFaceIdsRequest
import com.welvorix.amazfitwatchface.models.FilterRequest
import com.welvorix.amazfitwatchface.models.WatchFaceResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WatchFaceApi {
    /**
     * The path value is placed before /faces, and Retrofit leaves any null query value out of the
     * URL.
     */
    @POST("{path}/faces")
    fun fetchWatchFaces(
        @Path("path") path: String,
        @Query("page") page: Int,
        @Query("language") language: String?,
        @Query("clock_type") clockType: String?,
        @Query("search") search: String?,
        @Query("compatible") compatible: String?,
        @Body filter: FilterRequest,
        @Query("sort") sort: String?
    ): Deferred<WatchFaceResponse>

    @POST("{path}/favorites")
    fun fetchFavorites(@Path("path") path: String, @Body request: FavoritesFaceIdsRequest): Deferred<WatchFaceResponse>
}
