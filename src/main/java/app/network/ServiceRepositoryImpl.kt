/*
 * Wraps each WatchFaceApi call as a suspend function that awaits the call and returns
 * Result.Success with the response. Any Exception thrown by the call or the await becomes
 * Result.Failure, so callers branch on the result instead of catching.
 */
package app.network

import app.ads.Result
import com.welvorix.amazfitwatchface.models.FavoritesFaceIdsRequest
import com.welvorix.amazfitwatchface.models.FilterRequest
import com.welvorix.amazfitwatchface.models.WatchFaceResponse

class ServiceRepositoryImpl(private val api: WatchFaceApi) : WatchFaceSuspendApi {

    override suspend fun fetchFavoritesSuspend(token: String, request: FavoritesFaceIdsRequest): Result<WatchFaceResponse> {
        return try {
            Result.Success(api.fetchFavorites(token, request).await())
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    override suspend fun fetchWatchFacesSuspend(
        token: String,
        page: Int,
        category: String?,
        deviceModel: String?,
        sortKey: String?,
        locale: String?,
        filter: FilterRequest,
        keyword: String?
    ): Result<WatchFaceResponse> {
        return try {
            // The arguments are passed to the api unchanged and in the same order, with null
            // values forwarded as given.
            Result.Success(api.fetchWatchFaces(token, page, category,deviceModel, sortKey, locale, filter, keyword).await())
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }
}
