/*
 * Loads the saved favorite watch faces as soon as the view model is created. It reads the stored
 * id string from preferences, splits it into ids and asks the repository for those faces on the IO
 * dispatcher. Observers get the outcome through three LiveData fields: isLoading is set true
 * before the work and false on each outcome, faces receives the list, and errorMessage receives
 * the failure text.
 */
package app.favorite.observers

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.BaseViewModel
import app.Constants
import app.ads.Result
import app.network.WatchFaceSuspendApi
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvorix.amazfitwatchface.models.FavoritesFaceIdsRequest
import com.welvorix.amazfitwatchface.models.WatchFaceItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storage.prefs.PrefHelper

class FavoriteViewModel(private var serviceRepo: WatchFaceSuspendApi, context: Context) : BaseViewModel() {

    @JvmField val isLoading = MutableLiveData<Boolean>()
    @JvmField val faces = app.ads.SingleLiveEvent<List<WatchFaceItem>>()
    @JvmField val errorMessage = app.ads.SingleLiveEvent<String>()

    init {
        launch {
            isLoading.value = true
            val favoriteString = PrefHelper.getStringVal("FAVORITES_IDS", "")
            // stored ids are joined by this separator
            val favoriteList = TextUtils.split(favoriteString, "\u201a\u2017\u201a").toList()
            // TextUtils.split returns an empty array for empty text, so an empty stored string
            // ends here and publishes an empty list without any network call.
            if (favoriteList.isEmpty()) {
                isLoading.value = false
                faces.value = ArrayList()
                return@launch
            }
            val favoritesRequest = FavoritesFaceIdsRequest(favoriteList)
            // uiFW is sent as the token argument of fetchFavoritesSuspend.
            var uiFW = "gts2"
            if ("gts2" == "trex" && PrefHelper.hasVal(Constants.TREX_PATH)) {
                uiFW = PrefHelper.getStringVal(Constants.TREX_PATH)
            }
            if ("gts2" == "bip" && PrefHelper.hasVal(Constants.BIP_PATH)) {
                uiFW = PrefHelper.getStringVal(Constants.BIP_PATH)
            }
            // Only the request runs on the IO dispatcher. The result is handled back in the
            // launching coroutine's context, where the LiveData values are set directly.
            val response = withContext(Dispatchers.IO) {
                serviceRepo.fetchFavoritesSuspend(uiFW, favoritesRequest)
            }
            when (response) {
                is Result.Success -> {
                    // The list is published before loading is cleared, so observers have the faces
                    // by the time the loading state ends.
                    faces.value = response.data.items
                    isLoading.value = false
                }
                is Result.Failure -> {
                    // Failures are reported to Crashlytics and the message, or the exception itself
                    // when it has none, is shown; loading is cleared on every path.
                    FirebaseCrashlytics.getInstance().recordException(response.exception)
                    errorMessage.value = response.exception.message ?: response.exception.toString()
                    isLoading.value = false
                }
            }
        }
    }
}
