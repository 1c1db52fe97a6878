/*
 * Loads pages of watch faces for the home list and publishes them through LiveData fields the
 * screen observes. Construction may start the first load, and later pages come from further calls
 * to loadData. Each call checks connectivity and raises either the initial or the pagination flag.
 * It then reads filter and sort choices from PrefHelper, fetches on the IO dispatcher, posts the
 * items or an error, and lowers the same flag. currentPage and the stored TOTAL_PAGE and
 * LAST_REQUEST_PAGE values carry paging state between calls.
 */
package app.home.adapter

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.ads.Result
import app.ads.SingleLiveEvent
import app.network.WatchFaceSuspendApi
import app.BaseViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvorix.amazfitwatchface.gts2.R
import com.welvorix.amazfitwatchface.models.FilterRequest
import com.welvorix.amazfitwatchface.models.WatchFaceItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notice.toast.styled.StyledToast
import storage.prefs.PrefHelper

class PurchaseManager (private var repository: WatchFaceSuspendApi, var context: Context) : BaseViewModel() {
    @JvmField val initialLoading = MutableLiveData(true)
    @JvmField val paginationLoading = SingleLiveEvent<Boolean>()
    @JvmField val watchFaces = SingleLiveEvent<List<WatchFaceItem>?>()
    @JvmField val errorMessage = SingleLiveEvent<String?>()

    /**
     * Page last requested; loadData sets it before the fetch and saves it as LAST_REQUEST_PAGE
     * after a successful one.
     */
    var currentPage = 0

    init {
        // Watch types that need a stored path only load once such a path is set
        if (!("gts2" == "trex" || "gts2" == "bip" ||
                    "gts2" == "gts2" || "gts2" == "gtr3") ||
            PrefHelper.contains("TREX_PATH") || PrefHelper.contains("BIP_PATH") ||
            PrefHelper.contains("GTS2_PATH") || PrefHelper.contains("GTR3_PATH")) {
            if ("gts2" == "huawgt") {
                // When this branch applies, the first load resumes from the page saved by an
                // earlier successful request instead of 0.
                currentPage = PrefHelper.getInt("LAST_REQUEST_PAGE", 0)
            }
            loadData(currentPage, true)
        }
    }

    fun loadData(page: Int, isReset: Boolean?) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var isConnected: Boolean

        // From API 23 the active network counts as connected only if its capabilities include a
        // Wi-Fi, cellular, Ethernet or Bluetooth transport; older versions fall back to
        // NetworkInfo.isConnected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = cm.activeNetwork
            isConnected = if (network != null) {
                val nc = cm.getNetworkCapabilities(network)
                nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
            } else {
                false
            }
        } else {
            val activeNetwork = cm.activeNetworkInfo
            isConnected = activeNetwork?.isConnected ?: false
        }

        // This returns before a request is made; the initial loading flag, true from the start,
        // is cleared so its indicator stops.
        if (!isConnected) {
            StyledToast.error(context, context.getString(R.string.no_network_connection)).show()
            initialLoading.value = false
            return
        }
        currentPage = page
        if ("gts2" == "huawgt") {
            val totalPage = PrefHelper.getInt("TOTAL_PAGE", 0)
            // Pages past the stored TOTAL_PAGE wrap to 0; with no stored total the limit is 0, so
            // any page above 0 wraps.
            if (currentPage > totalPage) {
                currentPage = 0
            }
        }

        // A null isReset is handled like false and shows the pagination indicator.
        if (isReset == true) {
            initialLoading.value = true
        } else {
            paginationLoading.value = true
        }

        launch {
            val filterLanguage = PrefHelper.getString("SELECTED_LANGUAGE_VALUE", null)
            val filterClockHand = PrefHelper.getString("FILTER_CLOCK_TYPE", null)
            val filterSearchValue = PrefHelper.getString("FILTER_SEARCH_VALUE", null)
            // Compatible values are stored as one string joined by a separator; a filter is sent
            // only when exactly one value is stored, and an empty preference splits to no entries,
            // leaving it null.
            val listAllCompatible = TextUtils.split(PrefHelper.getString("LIST_FILTER_COMPATIBLE", ""), "‚‗‚").toMutableList()
            var filterCompatible: String? = null
            if (listAllCompatible.size == 1) {
                filterCompatible = listAllCompatible[0]
            }
            if ("gts2" == "huawgt" || "gts2" == "gtr") {
                filterCompatible = if (PrefHelper.getBoolean("CONPATIBLE_42MM")) "42mm" else "47mm"
            }
            var selectedSortOption: String? = PrefHelper.getString("SELECTED_SORT_METHOD_VALUE", "random")
            val isEnableSearchMode = PrefHelper.getBoolean("IS_ENABLE_SEARCH_MOD")
            // Search mode drops sorting by sending a null sort option in place of the default
            // random.
            if (isEnableSearchMode) {
                selectedSortOption = null
            }
            // The request path starts as the fixed "gts2" and is replaced by the stored path whose
            // name check matches, when that path exists.
            var filterWatchPath: String = "gts2"
            if ("gts2" == "trex" && PrefHelper.contains("TREX_PATH") == true) {
                filterWatchPath = PrefHelper.getString("TREX_PATH")
            }
            if ("gts2" == "bip" && PrefHelper.contains("BIP_PATH") == true) {
                filterWatchPath = PrefHelper.getString("BIP_PATH")
            }
            if ("gts2" == "gts2" && PrefHelper.contains("GTS2_PATH") == true) {
                filterWatchPath = PrefHelper.getString("GTS2_PATH")
            }
            if ("gts2" == "gtr3" && PrefHelper.contains("GTR3_PATH") == true) {
                filterWatchPath = PrefHelper.getString("GTR3_PATH")
            }

            val result = withContext(Dispatchers.IO) {
                // Each enabled feature filter becomes its keyword and each disabled one an empty
                // string, giving the eight fields of FilterRequest.
                val showDigital = if (PrefHelper.getBoolean("FILTER_DIGITAL", false)) "digital" else ""
                val showAnalog = if (PrefHelper.getBoolean("FILTER_ANALOG", false)) "analog" else ""
                val showDate = if (PrefHelper.getBoolean("FILTER_DATE", false)) "date" else ""
                val showSeconds = if (PrefHelper.getBoolean("FILTER_SECONDS", false)) "seconds" else ""
                val showSteps = if (PrefHelper.getBoolean("FILTER_STEPS", false)) "steps" else ""
                val showHeartRate = if (PrefHelper.getBoolean("FILTER_PULSE", false)) "heartrate" else ""
                val showDistance = if (PrefHelper.getBoolean("FILTER_DISTANCE", false)) "distance" else ""
                val showCalories = if (PrefHelper.getBoolean("FILTER_CALORIES", false)) "calories" else ""
                val filterEntries = FilterRequest(
                    showDigital, showAnalog, showDate, showSeconds, showSteps, showHeartRate,
                    showDistance, showCalories
                )

                repository.fetchWatchFacesSuspend(filterWatchPath, page, filterLanguage, filterClockHand,
                    filterSearchValue, filterCompatible, filterEntries, selectedSortOption)
            }

            // On success the items are posted, and the server's page total is stored only when
            // present, so a missing total keeps the earlier one.
            when (result) {
                is Result.Success -> {
                    watchFaces.value = result.data.items
                    result.data.pagination.total?.let { PrefHelper.putInt("TOTAL_PAGE", it) }
                    PrefHelper.putInt("LAST_REQUEST_PAGE", currentPage)
                }
                is Result.Failure -> {
                    // The exception itself stands in for a missing message.
                    FirebaseCrashlytics.getInstance().recordException(result.exception)
                    errorMessage.value = result.exception.message ?: result.exception.toString()
                }
            }

            // The flag cleared here matches the one raised before the launch, so the indicator
            // turned on is turned off after either outcome.
            if (isReset == true) {
                initialLoading.value = false
            } else {
                paginationLoading.value = false
            }
        }
    }
}
