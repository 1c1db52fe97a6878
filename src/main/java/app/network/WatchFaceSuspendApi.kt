/*
 * Suspending form of the watch face calls, wrapping the response in Result. BrowseTest implements
 * it from Java, where each method takes a trailing Continuation parameter.
 */
package app.network

import app.ads.Result
import com.welvorix.amazfitwatchface.models.FavoritesFaceIdsRequest
import com.welvorix.amazfitwatchface.models.FilterRequest
import com.welvorix.amazfitwatchface.models.WatchFaceResponse

interface WatchFaceSuspendApi {
    suspend fun fetchFavoritesSuspend(token: String, request: FavoritesFaceIdsRequest): Result<WatchFaceResponse>

    suspend fun fetchWatchFacesSuspend(
        token: String,
        page: Int,
        category: String?,
        deviceModel: String?,
        sortKey: String?,
        locale: String?,
        filter: FilterRequest,
        keyword: String?
    ): Result<WatchFaceResponse>
}
