/*
 * Shows one watch face passed in through the fragment arguments: its thumbnail, tags, update time
 * and a favorite toggle kept in preferences. It also drives the download of that face. For free
 * users, onViewCreated gates the download button with a countdown of three downloads and a 24-hour
 * lockout, and can offer a rewarded ad instead. The button calls startDownload, which picks a URL
 * and calls saveFace. saveFace chooses a destination by build flavor and Android version, then
 * hands an output stream to runKtorDownload. runKtorDownload reports progress on the main thread
 * and, when done, either shows an interstitial first or calls onDownloadSucceeded directly; that
 * method updates the countdown and opens the install guide. face must be set in onCreate before
 * any other method runs, and treeUri must be set before saveFace runs on Android 10 and above.
 */
package com.welvorix.amazfitwatchface.ui.detail

import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentValues
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.google.android.material.transition.MaterialSharedAxis
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welvorix.amazfitwatchface.gts2.BuildConfig
import com.welvorix.amazfitwatchface.gts2.R
import com.welvorix.amazfitwatchface.models.WatchFaceItem
import com.welvorix.amazfitwatchface.ui.MainActivity
import app.ads.ClearWatchSkinClickListener
import app.ads.DismissDialogClickListener
import app.ads.DownloadUrlClickListener
import app.ads.InterstitialAdManager
import app.ads.OpenCompanionAppAltClickListener
import app.ads.OpenCompanionAppClickListener
import app.ads.OpenHuaweiHealthClickListener
import app.ads.RewardEarnedListener
import app.ads.RewardedAdCallback
import app.ads.RewardedAdManager
import app.ads.WatchVideoAltClickListener
import app.ads.WatchVideoClickListener
import app.ads.result.AdResult
import app.core.shared.ads.result.ktorDownloadFlow
import app.billing.AnalyticsLogger
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notice.toast.styled.StyledToast
import storage.prefs.PrefHelper
import unnamed.VideoLinkClickListener
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ExecutionException

class FaceDetailFragment : Fragment() {
    /**
     * Set in onCreate only when the arguments hold a "face" entry. onViewCreated, startDownload
     * and the companion accessors all read it, so the screen needs that argument before its view
     * is built.
     */
    private lateinit var face: WatchFaceItem
    /**
     * Becomes true only in the rewarded listener's onRewarded, just before startDownload runs. It
     * is never reset, so for the rest of this fragment instance every finished download skips the
     * interstitial and calls onDownloadSucceeded directly.
     */
    private var adRewarded = false
    /**
     * Remote config value cached once in onCreate. When true, updateFreeUserAlert hides the
     * counter, onViewCreated skips the 24-hour lockout and onDownloadSucceeded leaves the
     * countdown untouched.
     */
    private var removeFreeLimit = false
    /**
     * Stored by onCreateOptionsMenu.
     */
    private var menu: Menu? = null
    // The listener this screen gives the shared rewarded-ad manager.
    private var rewardedAdListener: RewardedAdManager.RewardedAdListener? = null

    // Document tree used for scoped storage writes
    private var treeUri: Uri? = null

    /**
     * Created on first use, so the fragment must be attached to a context by then. Both the local
     * event logging and the static getAnalytics accessor share this single instance.
     */
    private val analytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(
            requireContext()
        )
    }


    /**
     * Returns the inflated layout as the fragment's root view. Every requireView lookup below
     * depends on it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_face_detail, container, false)

    /**
     * Sets shared-axis transitions along X: forward for enter and exit, backward for reenter and
     * return, so navigating back slides the other way. Then it caches configuration and the face
     * before the view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        // Read only here. Later checks use the cached field, so a remote change does not take
        // effect until the fragment is created again.
        removeFreeLimit = FirebaseRemoteConfig.getInstance().getBoolean("gts2_remove_free_user_limit")

        // saveFace builds every scoped-storage document URI from this tree URI on Android 10 and
        // above. It is read once, at creation.
        treeUri = (activity as MainActivity).documentTreeUri

        // Without a "face" argument the field stays uninitialised and only a crash-report key is
        // recorded.
        if (arguments != null && arguments?.containsKey("face") == true) {
            face = arguments?.getParcelable<WatchFaceItem>("face")!!
            activity?.title = face.name
        } else FirebaseCrashlytics.getInstance().setCustomKey("face-detail-null", "null")
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val mainActivity = activity as? MainActivity
        // The up arrow's click arrives as android.R.id.home in onOptionsItemSelected, which
        // navigates up.
        mainActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Without this call the framework would not route menu creation and item clicks to this
        // fragment's onCreateOptionsMenu and onOptionsItemSelected.
        setHasOptionsMenu(true)

        // Ads are set up only when the remote flag is on and the user has not activated the pro
        // version. Otherwise rewardedAdListener stays null and no ad is preloaded.
        if (FirebaseRemoteConfig.getInstance().getBoolean("gts2_enable_ads")) {
            if (!PrefHelper.getBoolean("PRO_VERSION_IS_ACTIVATED", false)) {
                // The interstitial is preloaded here so it can be shown when runKtorDownload
                // reaches its Done result.
                InterstitialAdManager.Companion.getInstance()?.loadAd(requireContext())
                rewardedAdListener = object : RewardedAdManager.RewardedAdListener {
                    // This is where a rewarded view turns into a download. adRewarded is set first
                    // so the Done branch skips the interstitial for this download.
                    override fun onRewarded() {
                        adRewarded = true
                        startDownload()
                    }

                    override fun onAdLoaded() {
                    }

                    override fun onLoadFailed() {
                    }

                    override fun onAdShown() {
                    }

                    override fun onShowFailed() {
                    }
                }
                // The manager is shared beyond this screen. The listener installed next is
                // detached again in onDestroyView, but only if it is still this one.
                RewardedAdManager.Companion.getInstance()?.loadAd(requireContext())
                RewardedAdManager.Companion.getInstance()?.listener = rewardedAdListener
            }
        }

        // Local midnight of the first day of the current month, added to the update time
        val cal = Calendar.getInstance()
        // These steps keep the current year and month but move to local midnight on day 1. The
        // timestamp below is then added to that base.
        cal[Calendar.HOUR_OF_DAY] = 0
        cal.clear(Calendar.MINUTE)
        cal.clear(Calendar.SECOND)
        cal.clear(Calendar.MILLISECOND)
        cal[Calendar.DAY_OF_MONTH] = 1
        // Any exception, such as a NumberFormatException from updatedAt.toLong, hides the label
        // instead of showing a wrong date. Worked example: updatedAt "3600000" added to midnight
        // of the 1st gives 01:00 AM on the 1st of the current month.
        try {
            val dateDisplayFormat =
                SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH)
            val date = dateDisplayFormat.format(face.updatedAt.toLong() + cal.timeInMillis)
            requireView().findViewById<TextView>(R.id.tv_updated_time).text = context?.getString(R.string.updated, date)
            requireView().findViewById<TextView>(R.id.tv_updated_time).visibility = View.VISIBLE
        } catch (e: Exception) {
            requireView().findViewById<TextView>(R.id.tv_updated_time).visibility = View.GONE
        }

        // A null tag list adds nothing and empty tags are skipped. A tag containing spaces becomes
        // one chip per piece, so "retro digital" adds two chips, "retro" and "digital".
        face.tags?.let { tagList ->
            for (tag in tagList) {
                if (tag != "") {
                    if (tag.contains(" ")) {
                        val tags: List<String> =
                            tag.split(" ")
                        for (subTag in tags) {
                            // Each chip is a plain TextView styled with the tag background and
                            // white text, appended to the flow layout in list order.
                            val textView = TextView(context)
                            textView.text = subTag
                            textView.setBackgroundResource(R.drawable.bg_tag_item)
                            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                            requireView().findViewById<com.nex3z.flowlayout.FlowLayout>(R.id.flow_layout)
                                .addView(textView)
                        }
                    } else {
                        val textView = TextView(context)
                        textView.text = tag
                        textView.setBackgroundResource(R.drawable.bg_tag_item)
                        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                        requireView().findViewById<com.nex3z.flowlayout.FlowLayout>(R.id.flow_layout)
                            .addView(textView)
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tv_description).text = face.description

        requireView().findViewById<TextView>(R.id.tv_description).visibility = View.GONE
        // Glide loads the normal-size thumbnail asynchronously into the header image. The request
        // is bound to the context, not to this view.
        val glide = Glide.with(requireContext())
        glide
            .load(face.thumb_normal)
            .into(requireView().findViewById<ImageView>(R.id.face_image))
        // The tags heading is hidden for the huawgt flavor and shown for every other flavor.
        requireView().findViewById<TextView>(R.id.tv_tags).visibility = if (BuildConfig.FLAVOR == "huawgt") View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_restore).visibility =
            if (BuildConfig.FLAVOR == "huawgt" || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_restore).visibility = View.GONE
        // The restore dialog has no title bar. Its OK button is handled by
        // ClearWatchSkinClickListener and its cancel button by DismissDialogClickListener, and
        // each receives the dialog.
        requireView().findViewById<ImageView>(R.id.iv_restore).setOnClickListener {
            val context = requireContext()
            val dialog = Dialog(context, R.style.AlertDialogCustom)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_restore_default_wf)
            val btnOk = dialog.findViewById<TextView>(R.id.btn_ok)
            val btnCancel = dialog.findViewById<TextView>(R.id.btn_cancel)
            btnOk.setOnClickListener(ClearWatchSkinClickListener(dialog, context))
            btnCancel.setOnClickListener(DismissDialogClickListener(dialog))
            dialog.show()
        }

        requireView().findViewById<ImageView>(R.id.iv_setting).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_setting).visibility = View.GONE
        // Installation-method picker. Each radio tap only updates the local selection; the
        // preference is written and the change logged only on OK. Dismissing the dialog any other
        // way keeps the stored value.
        requireView().findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            val previousSelection = PrefHelper.getInt("SELECTED_INSTALLATION_METHOD", 0)
            var selection = PrefHelper.getInt("SELECTED_INSTALLATION_METHOD", previousSelection)
            val options = resources.getStringArray(R.array.installation_method)
            val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogCustom))
            builder.setTitle(getString(R.string.installation_method))
            builder.setSingleChoiceItems(options, selection) { _, which ->
                selection = which
            }
            builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                dialog.dismiss()
                PrefHelper.putInt("SELECTED_INSTALLATION_METHOD", selection)
                AnalyticsLogger.logEvent(analytics, "change_installation_method", "method_selected", selection.toString())
            }
            builder.create().show()
        }

        // Favorite button
        val favoriteFaces: ArrayList<String?> = ArrayList<String?>(TextUtils.split(PrefHelper.getStringVal("FAVORITES_IDS", ""), "\u201a\u2017\u201a").toList())
        // Favorites are one preference string of face ids joined by a fixed separator.
        // TextUtils.split returns an empty array for the empty default, so a fresh install starts
        // with no favorites and the outline icon.
        if (favoriteFaces.contains(face.id)) {
            requireView().findViewById<ImageView>(R.id.ivFavorite).setImageDrawable(requireContext().getDrawable(R.drawable.ic_favorites_selected))
            requireView().findViewById<ImageView>(R.id.ivFavorite).setBackgroundResource(R.drawable.bg_favorite_selected)
        } else {
            requireView().findViewById<ImageView>(R.id.ivFavorite).setImageDrawable(requireContext().getDrawable(R.drawable.ic_favorites_normal))
            requireView().findViewById<ImageView>(R.id.ivFavorite).setBackgroundResource(R.drawable.bg_favorite)
        }
        requireView().findViewById<ImageView>(R.id.ivFavorite).setOnClickListener {
            // The list is read again on every tap, so changes saved elsewhere since the view was
            // built are respected. The whole list is then written back as one joined string.
            val favoriteFaces: ArrayList<String?> = ArrayList<String?>(TextUtils.split(PrefHelper.getStringVal("FAVORITES_IDS", ""), "\u201a\u2017\u201a").toList())
            if (favoriteFaces.contains(face.id)) {
                favoriteFaces.remove(face.id)
                requireView().findViewById<ImageView>(R.id.ivFavorite).setImageDrawable(requireContext().getDrawable(R.drawable.ic_favorites_normal))
                requireView().findViewById<ImageView>(R.id.ivFavorite).setBackgroundResource(R.drawable.bg_favorite)
            } else {
                // A toast confirms only additions. Removing a favorite just switches the icon
                // back.
                favoriteFaces.add(face.id)
                requireView().findViewById<ImageView>(R.id.ivFavorite).setImageDrawable(requireContext().getDrawable(R.drawable.ic_favorites_selected))
                requireView().findViewById<ImageView>(R.id.ivFavorite).setBackgroundResource(R.drawable.bg_favorite_selected)
                StyledToast.success(requireContext(), getString(R.string.added_to_favorites)).show()
            }
            PrefHelper.putString("FAVORITES_IDS", TextUtils.join("\u201a\u2017\u201a", favoriteFaces.toTypedArray()))
        }


        // Both of these flavors tint the progress bar blue. Other flavors keep the layout's tint.
        if (BuildConfig.FLAVOR == "huawgt" || BuildConfig.FLAVOR == "huawband") requireView().findViewById<ProgressBar>(R.id.progressBar)
            .progressTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.blue_dark))
        // These two calls set the default state: the remaining-downloads text and a download
        // button wired to startDownload. The free-user checks below may then replace the button's
        // text and click action.
        updateFreeUserAlert()
        setupDownloadButton()
        // Free users only. lastDownloadTime is the start of the current lockout and defaults to 0,
        // so with nothing stored the elapsed time is the full epoch time and far beyond one day.
        if (!PrefHelper.getBoolean("PRO_VERSION_IS_ACTIVATED")) {
            val lastDownloadTime =
                PrefHelper.preferences().getLong("FREE_USER_LAST_DOWNLOAD_TIME_IN_MILLI", 0)
            val remainingTime = System.currentTimeMillis() - lastDownloadTime
            // Premium faces always send free users to the upgrade screen. Unless the remote flag
            // enables a rewarded ad as an alternative, the method ends here without offering the
            // ad.
            if (face.isPremiumFace) {
                requireView().findViewById<TextView>(R.id.tv_free_user_description).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_free_user_alert).text = getString(R.string.face_for_premium)
                requireView().findViewById<Button>(R.id.btn_download).text = getString(R.string.go_pro_to_unlimited)
                requireView().findViewById<Button>(R.id.btn_download).setOnClickListener {
                    mainActivity?.openProUpgrade()
                }
                if (!FirebaseRemoteConfig.getInstance().getBoolean("enable_reward_vs_premium_ads")) {
                    return
                }
            } else if (remainingTime < 86400000L && !removeFreeLimit) {
                val dateDisplayFormat =
                    SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH)
                val date = dateDisplayFormat.format(lastDownloadTime + 86400000L)
                requireView().findViewById<TextView>(R.id.tv_free_user_alert).text = resources.getString(R.string.free_download_limit_reached, date)
                requireView().findViewById<Button>(R.id.btn_download).text = getString(R.string.go_pro_to_unlimited)
                requireView().findViewById<Button>(R.id.btn_download).setOnClickListener {
                    mainActivity?.openProUpgrade()
                    AnalyticsLogger.logEvent(analytics, "go_pro_by_free_limit")
                }
            } else {
                // The lockout has expired or was never set, so its stamp is cleared. Returning
                // keeps the normal download button and does not offer the rewarded ad.
                PrefHelper.remove("FREE_USER_LAST_DOWNLOAD_TIME_IN_MILLI")
                return
            }
            // Reached only for premium faces with the reward flag on, or for users still inside
            // the lockout.
            setupRewardAd()
        }
    }

    private fun setupRewardAd() {
        // The ad row shows only when the shared manager already holds a loaded ad and reports
        // rewarded ads as enabled. The row is not updated later if an ad finishes loading
        // afterwards.
        requireView().findViewById<LinearLayout>(R.id.adReward).visibility = if (RewardedAdManager.Companion.getInstance()?.rewardedAd != null && RewardedAdManager
                .Companion.getInstance()?.isRewardAdsEnabled == true) View.VISIBLE else View.GONE
        // A click only shows the ad. startDownload is called from onRewarded of the listener
        // registered in onViewCreated, not from here.
        requireView().findViewById<LinearLayout>(R.id.adReward).setOnClickListener {
            val rewardedAdManager = RewardedAdManager.Companion.getInstance()
            if (rewardedAdManager != null) {
                val activity = requireActivity()
                rewardedAdManager.rewardedAd?.fullScreenContentCallback = RewardedAdCallback(rewardedAdManager, activity)
                rewardedAdManager.rewardedAd?.show(activity, RewardEarnedListener(rewardedAdManager))
            }
        }
    }

    private fun updateFreeUserAlert() {
        // The counter defaults to 3 when nothing is stored. onDownloadSucceeded counts it down and
        // refills it.
        if (!PrefHelper.getBoolean("PRO_VERSION_IS_ACTIVATED") && !removeFreeLimit) {
            requireView().findViewById<TextView>(R.id.tv_free_user_alert).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_free_user_description).visibility = View.VISIBLE
            val countDown = PrefHelper.getInt("FREE_USER_DOWNLOAD_COUNTDOWN", 3)
            requireView().findViewById<TextView>(R.id.tv_free_user_alert).text = resources.getString(R.string.download_times_left, countDown)
        } else {
            requireView().findViewById<TextView>(R.id.tv_free_user_alert).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_free_user_description).visibility = View.GONE
        }
    }

    private fun setupDownloadButton() {
        requireView().findViewById<Button>(R.id.btn_download).text = getString(R.string.download)
        // This wiring can be replaced in onViewCreated by the upgrade action, and in
        // runKtorDownload by the install-guide action after a finished download.
        requireView().findViewById<Button>(R.id.btn_download).setOnClickListener { startDownload() }
    }

    private fun startDownload() {
        // With several URLs the user picks one from a dialog. Otherwise the first URL is used, so
        // the list needs at least one entry, because downloadUrls[0] throws on an empty list.
        if (face.downloadUrls.size > 1) {
            val context = requireContext()
            val alertDialogBuilder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
            // Each choice is labelled with the last path segment of its URL. For example,
            // "a/b/face_v2.bin" is shown as "face_v2.bin", and saveFace receives "face_v2.bin" and
            // "bin".
            val versions = Array(face.downloadUrls.size) {
                java.io.File(face.downloadUrls[it]).name
            }
            alertDialogBuilder.setTitle(context.getString(R.string.choose_version))
            alertDialogBuilder.setItems(
                versions, DownloadUrlClickListener({ url: String ->
                    AnalyticsLogger.logEvent(
                        analytics, "down_face_multi", "face_url",
                        url
                    )
                    // The chosen URL is logged under its own event and then saved, with the name
                    // and extension derived from it the same way as the labels.
                    saveFace(
                        url,
                        java.io.File(url).name,
                        java.io.File(url).extension,
                        face.thumb_normal
                    )
                }, face)
            )
            val dialog: AlertDialog = alertDialogBuilder.create()
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        } else {
            AnalyticsLogger.logEvent(
                analytics, "down_face_single", "face_url",
                face.downloadUrls[0]
            )
            saveFace(
                face.downloadUrls[0],
                java.io.File(face.downloadUrls[0]).name,
                java.io.File(face.downloadUrls[0]).extension,
                face.thumb_normal
            )
        }
        // The rating counter goes up on every call, including when the chooser is shown but later
        // dismissed without a choice.
        val ratingCount =
            PrefHelper.getInt("RATING_COUNT")
        PrefHelper.putInt("RATING_COUNT", ratingCount + 1)
    }


    private fun showInstallGuide(name: String) {
        // There are three guide variants by flavor, and each is a title-less dialog whose
        // companion-app and video buttons use the imported listeners.
        if (BuildConfig.FLAVOR == "huawgt" || BuildConfig.FLAVOR == "huawband") {
            val context = requireContext()
            // Drops the last four characters, so "face01.bin" becomes "face01" in the step-3 text.
            // A name shorter than four characters would make substring throw.
            val viewName = name.substring(0, name.length - 4)
            val dialog = Dialog(context, R.style.AlertDialogCustom)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_guide_sync_huawgt)
            val tvGuideStep3 = dialog.findViewById<TextView>(R.id.tv_guide_step_3)
            tvGuideStep3.text = context.getString(R.string.sync_gt_step_3, viewName)
            val btnOpenMiFit = dialog.findViewById<Button>(R.id.btn_open_mifit)
            val tvOpenYouTube = dialog.findViewById<TextView>(R.id.tv_open_youtube)
            AnalyticsLogger.underline(tvOpenYouTube)
            tvOpenYouTube.setOnClickListener(WatchVideoClickListener(context))
            btnOpenMiFit.setOnClickListener(OpenHuaweiHealthClickListener(dialog, context))
            dialog.show()
        } else if (BuildConfig.FLAVOR == "haylofaces") {
            val context = requireContext()
            val dialog = Dialog(context, R.style.AlertDialogCustom)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_guide_haylou_guide_sync)
            val tvOpenYouTube = dialog.findViewById<TextView>(R.id.tv_open_youtube)
            AnalyticsLogger.underline(tvOpenYouTube)
            tvOpenYouTube.setOnClickListener(WatchVideoAltClickListener(context))
            val btnOpenMiFit = dialog.findViewById<Button>(R.id.btn_open_mifit)
            btnOpenMiFit.setOnClickListener(OpenCompanionAppAltClickListener(dialog, context))
            dialog.show()
        } else {
            val context = requireContext()
            val dialog = Dialog(context, R.style.AlertDialogCustom)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_guide_sync_android11)
            val tvOpenYouTube = dialog.findViewById<TextView>(R.id.tv_open_youtube)
            val btnOpenMiFit = dialog.findViewById<Button>(R.id.btn_open_mifit)
            val btnCancel = dialog.findViewById<Button>(R.id.btn_cancel)
            val imageView: ImageView = dialog.findViewById(R.id.iv_base)
            val rlNotice: RelativeLayout = dialog.findViewById(R.id.rlNotice)
            val tvNotice: TextView = dialog.findViewById(R.id.tv_notice)
            // A stored folder number on the trex flavor swaps only the guide image.
            if (BuildConfig.FLAVOR == "trex" && PrefHelper.getInt("TREX_FOLDER_NUMBER", -1) == 200) {
                imageView.setImageResource(R.drawable.install_guide_dialog_trexpro)
            }
            // On the bip flavor this stored folder number shows a notice, a different guide image
            // and a different button label, and it also selects its own video below.
            if (BuildConfig.FLAVOR == "bip" && PrefHelper.getInt("BIP_FOLDER_NUMBER", -1) == 69) {
                rlNotice.visibility = View.VISIBLE
                tvNotice.text = context.getString(R.string.reset_to_stock_wf_first)
                imageView.setImageResource(R.drawable.installation_guide_bipuupro)
                btnOpenMiFit.text = context.getString(R.string.open_zepp)
            }
            // videoId only decides whether the video link is shown. The click listener receives
            // the index 0 and the context, not the id itself.
            var videoId = ""
            if (BuildConfig.FLAVOR == "gtr2") videoId = "4gyO-5pSPtM"
            if (BuildConfig.FLAVOR == "gts") videoId = "9TUrDuvM5ZQ"
            if (BuildConfig.FLAVOR == "trex") videoId = "yoWaQTgkVLU"
            if (BuildConfig.FLAVOR == "huawgt") videoId = "uce3qe-BKeM"
            if (BuildConfig.FLAVOR == "haylofaces") videoId = "CwXE_hnm2PY"
            if (BuildConfig.FLAVOR == "huawband") videoId = "sTADXBZEu6Y"
            if (BuildConfig.FLAVOR == "bip" && PrefHelper.getInt("BIP_FOLDER_NUMBER", -1) == 69) videoId = "z2U0N3GtmsM"
            // With an empty id the link keeps the layout's visibility and gets no click listener.
            if (videoId != "") {
                tvOpenYouTube.visibility = View.VISIBLE
                AnalyticsLogger.underline(tvOpenYouTube)
                tvOpenYouTube.setOnClickListener(VideoLinkClickListener(0, context))
            }
            btnOpenMiFit.setOnClickListener(OpenCompanionAppClickListener(dialog, context))
            // Cancel uses the same listener class with index 1 and is given the dialog rather than
            // the context.
            btnCancel.setOnClickListener(VideoLinkClickListener(1, dialog))
            dialog.show()
        }
    }

    // Returns the document inside the tree, creating it when it does not exist yet
    private fun createDocumentUri(
        parentDocumentId: String?,
        documentName: String?,
        mimeType: String?
    ): Uri? {
        // Assumes the provider's document ids are paths, so a child's id is the parent's id plus
        // "/name". Both the existence check and the returned URI rely on this.
        val documentId = "$parentDocumentId/$documentName"
        val parentDocumentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId)
        val contentResolver = requireContext().contentResolver

        // A null cursor makes the !! throw inside the try. That, and any query failure, counts as
        // "does not exist", so the code falls through to creating the document.
        val documentExists: Boolean = try {
            contentResolver.query(parentDocumentUri, arrayOf(
                DocumentsContract.Document.COLUMN_DOCUMENT_ID), null, null, null).use { cursor ->
                cursor!!.count > 0
            }
        } catch (e: Exception) {
            Log.w("DocumentFile", "Failed query: $e")
            false
        }

        // Creation happens under the parent's tree URI. A failure returns null, which every caller
        // in saveFace treats as a reason to stop that branch, and shows an error toast on Android
        // 10 and above.
        return if (!documentExists) {
            try {

                DocumentsContract.createDocument(
                    requireContext().contentResolver,
                    DocumentsContract.buildDocumentUriUsingTree(
                        treeUri,
                        parentDocumentId
                    ), mimeType, documentName
                )


            } catch (e: Exception) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    StyledToast.error(requireContext(), getString(R.string.save_file_error)).show()

                null
            }
        } else {

            // An existing document is returned without being touched. Callers that need fresh
            // content open it with mode "rwt".
            parentDocumentUri
        }
    }

    private fun getZeppPackageName(): String {
        // Only the bip flavor can override the package name, through a stored preference. Every
        // other case returns the fixed default.
        return if (BuildConfig.FLAVOR == "bip" && PrefHelper.contains("BIP_ZEPP_PACKAGE_NAME")) {
            PrefHelper.getStringVal("BIP_ZEPP_PACKAGE_NAME").toString()
        } else {
            "com.huami.watch.hmwatchmanager"
        }
    }

    /**
     * Picks the destination by flavor and by whether Android is 10 or above. Scoped-storage paths
     * go through MediaStore or the document tree; older versions write absolute paths. Every
     * branch passes an open stream to runKtorDownload, which only launches the transfer and
     * returns at once.
     */
    fun saveFace(url: String, name: String, ext: String, thumbNail: String) {
        if (BuildConfig.FLAVOR == "huawgt" || BuildConfig.FLAVOR == "huawband") {
            val viewName = AnalyticsLogger.shortId(name, 4)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Write the file to the MediaStore
                val context = requireContext()
                val resolver = context.contentResolver
                val contentValues = ContentValues()
                contentValues.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS + "/Huawfaces/" + viewName
                )
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "$viewName.$ext")
                // While IS_PENDING is set, the MediaStore entry is hidden from other apps. It is
                // cleared below once the write has been started.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, true)

                // First, save the face file
                val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
                    ?: throw RuntimeException("MediaStore failed for some reason")

                val binOutputStream: OutputStream? = resolver.openOutputStream(uri)
                if (binOutputStream != null) {
                    // runKtorDownload returns as soon as its coroutine is launched, so the pending
                    // flag below is cleared while bytes may still be arriving.
                    runKtorDownload(binOutputStream, url, viewName)
                }

                // Clear the pending flag of the face file
                contentValues.clear()
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, false)
                resolver.update(uri, contentValues, null, null)

                // Now, save the thumbnail image
                val thumbnailValues = ContentValues()
                thumbnailValues.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS + "/Huawfaces/" + viewName
                )
                thumbnailValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "$viewName.png")
                thumbnailValues.put(MediaStore.MediaColumns.IS_PENDING, true)

                // The thumbnail goes into the same Download subfolder as the face, named after
                // viewName with a .png extension. A failed insert only skips the thumbnail.
                val thumbnailUri =
                    resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, thumbnailValues)
                if (thumbnailUri != null) {
                    val thumbOutputStream: OutputStream? =
                        resolver.openOutputStream(thumbnailUri)
                    if (thumbOutputStream != null) {
                        // saveBitmapToStream writes on a background coroutine and closes the
                        // stream itself.
                        saveBitmapToStream(thumbOutputStream, thumbNail)
                    }

                    // Clear the pending flag of the thumbnail
                    thumbnailValues.clear()
                    thumbnailValues.put(MediaStore.MediaColumns.IS_PENDING, false)
                    resolver.update(thumbnailUri, thumbnailValues, null, null)
                }
            } else {
                // Before Android 10 the face is written to a fixed absolute path. For a viewName v
                // and ext "bin" that is Download/Huawfaces/v/v.bin under the primary storage root.
                val destPath = "/storage/emulated/0/Download/Huawfaces/" + viewName
                val destFile = File("$destPath/$viewName.$ext")

                Log.e("wfdev", "Destpath: " + destFile.path)
                val fileUri: Uri?
                try {

                    // Missing parent folders and an empty file are created first, and an existing
                    // file is reused. File URIs are opened through the content resolver like
                    // content URIs.
                    if (!destFile.exists()) {
                        destFile.parentFile?.mkdirs()
                        destFile.createNewFile()
                    }
                    fileUri = Uri.fromFile(destFile)

                    // First, save the file to the specified location
                    val context = requireContext()
                    val outputStream: OutputStream? = context.contentResolver.openOutputStream(fileUri)
                    if (outputStream != null) {
                        runKtorDownload(outputStream, url, viewName)
                    }
                    // Then, save the thumbnail
                    val thumbnailPath = destFile.parentFile!!.path
                    // The thumbnail goes into the same folder as the face file, written
                    // asynchronously by saveThumbnail.
                    saveThumbnail(viewName, thumbNail, thumbnailPath)
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        } else if (BuildConfig.FLAVOR == "haylofaces") {
            // On Android 10 and above this flavor writes into the companion package's files folder
            // through the granted document tree. The path is treeRoot/package/files/wfID.ext.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                val packageName = getZeppPackageName()
                val rootUri = DocumentsContract.getTreeDocumentId(treeUri)
                val watchSkinPath = "$rootUri/$packageName"

                // The files folder is created or found first. If that fails, nothing is
                // downloaded.
                val confDir = createDocumentUri(watchSkinPath, "files", "vnd.android.document/directory")

                if (confDir != null) {
                    val wfID = getWatchFaceId(name)
                    val binName = "$wfID.$ext"
                    val binUri = createDocumentUri("$watchSkinPath/files", binName, "*/*")
                    val resolver = requireContext().contentResolver

                    if (binUri != null) {
                        // "rwt" truncates an existing file, so a shorter download does not leave
                        // old bytes at the end.
                        resolver.openOutputStream(binUri, "rwt")?.let { stream ->
                            runKtorDownload(stream, url, name)
                        }
                    }
                }

            }
            else {
                // Build path to sdcard/.../files
                val packageName = getZeppPackageName()
                val wfID = getWatchFaceId(name)
                // Before Android 10 the same files folder is reached by its absolute path and the
                // file is named wfID.ext.
                val filesDirPath = "/storage/emulated/0/Android/data/$packageName/files"
                val destFile = File("$filesDirPath/$wfID.$ext")

                Log.e("wfdev", "Destpath: " + destFile.path)
                val fileUri: Uri?

                try {
                    // Ensure directories exist
                    if (!destFile.exists()) {
                        destFile.parentFile?.mkdirs()
                        destFile.createNewFile()
                    }

                    fileUri = Uri.fromFile(destFile)
                    val context = requireContext()
                    val outputStream: OutputStream? = context.contentResolver.openOutputStream(fileUri)
                    if (outputStream != null) {
                        runKtorDownload(outputStream, url, name)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()

                }

            }

        }else {
            // For all other flavors the target on Android 10 and above is
            // package/files/watch_skin_local/[folder]/wfID/, holding the face file, an optional
            // infos.xml and a thumbnail. Each level is created in order, and a null at any level
            // stops the save.
            var folderNumber = ""

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val packageName = getZeppPackageName()
                val rootUri = DocumentsContract.getTreeDocumentId(treeUri)
                val watchSkinPath = "$rootUri/$packageName"

                val filesDir = createDocumentUri(watchSkinPath, "files", "vnd.android.document/directory")

                if (filesDir != null && createDocumentUri("$watchSkinPath/files", "watch_skin_local", "vnd.android.document/directory") != null) {
                    folderNumber = getFolderNumber()
                    // getFolderNumber returns "" when no folder level is wanted. For example, "78"
                    // gives the segment "/78" and "" gives no segment.
                    val folderSegment = if (folderNumber != "") "/$folderNumber" else ""

                    // When there is no folder number, the folder-level creation is skipped and the
                    // face folder sits directly under watch_skin_local.
                    if (folderNumber == "" ||
                        createDocumentUri(
                            "$watchSkinPath/files/watch_skin_local",
                            folderNumber,
                            "vnd.android.document/directory"
                        ) != null) {

                        val wfID = getWatchFaceId(name)

                        // delete existing watch_skin
                        val removeTarget = DocumentsContract.buildDocumentUriUsingTree(
                            treeUri,
                            "$watchSkinPath/files/watch_skin_local$folderSegment/$wfID"
                        )
                        val resolver = requireContext().contentResolver
                        // Any existing face folder is deleted first so no files from an earlier
                        // download remain. A failed delete is ignored and the folder is then found
                        // or created as usual.
                        if (DocumentFile.fromSingleUri(requireContext(), removeTarget)!!.exists()) {
                            try {
                                DocumentsContract.deleteDocument(resolver, removeTarget)
                            } catch (e: Exception) { /* ignore */ }
                        }

                        // create watch_skin dir
                        val wsDir = createDocumentUri(
                            "$watchSkinPath/files/watch_skin_local$folderSegment",
                            wfID,
                            "vnd.android.document/directory"
                        )

                        if (wsDir != null) {
                            // create bin file
                            val binName = "$wfID.$ext"
                            val binUri = createDocumentUri("$watchSkinPath/files/watch_skin_local$folderSegment/$wfID", binName, "*/*")

                            if (binUri != null) {
                                resolver.openOutputStream(binUri, "rwt")?.let { stream ->
                                    runKtorDownload(stream, url, name)
                                }
                            }

                            // The bip flavor can use a stored image name. Otherwise the fixed name
                            // is used, the same one saveThumbnail uses before Android 10.
                            var thumbNailFileName = if (BuildConfig.FLAVOR == "bip" && PrefHelper.contains("BIP_IMAGE_ID")) PrefHelper.getStringVal(
                                "BIP_IMAGE_ID").toString() else "6738b4b57e566f14a91365309c92448e"

                            // Only miband6 names its thumbnail after shortId of the file name and
                            // writes an info file holding that name and the current time in
                            // milliseconds.
                            if (BuildConfig.FLAVOR == "miband6") {
                                thumbNailFileName = AnalyticsLogger.shortId(name, 4)

                                // create info file
                                val infoFile = createDocumentUri(
                                    "$watchSkinPath/files/watch_skin_local$folderSegment/$wfID",
                                    "infos.xml",
                                    "*/xml"
                                )

                                if (infoFile != null) {
                                    resolver.openOutputStream(infoFile, "rwt")?.let { s ->
                                        val fileContent = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                                                "<watch_skin_info><name>$thumbNailFileName</name>" +
                                                "<time_stamp>${System.currentTimeMillis()}</time_stamp></watch_skin_info>"
                                        // This write is synchronous and closes its stream right
                                        // away, unlike the face and thumbnail writes.
                                        s.write(fileContent.toByteArray(Charsets.UTF_8))
                                        s.close()
                                    }
                                }
                            }

                            // create thumbnail
                            val thumbUri = createDocumentUri(
                                "$watchSkinPath/files/watch_skin_local$folderSegment/$wfID",
                                "$thumbNailFileName.png",
                                "*/*"
                            )

                            if (thumbUri != null) {
                                // The thumbnail is opened with truncation and written
                                // asynchronously by saveBitmapToStream, which closes the stream.
                                resolver.openOutputStream(thumbUri, "rwt")?.let { s ->
                                    saveBitmapToStream(s, thumbNail)
                                }
                            }
                        }
                    }
                }
            } else {

                // Below Android 10, write directly to the file system
                val packageName = getZeppPackageName()
                folderNumber = getFolderNumber()
                // The leading slash lets one path expression work with or without a folder.
                // destPath already ends in "/", and java.io.File collapses the doubled slash, so
                // "78" gives watch_skin_local/78/wfID/wfID.ext and "" gives
                // watch_skin_local/wfID/wfID.ext.
                if (folderNumber != "") folderNumber = "/$folderNumber"
                val wfID = getWatchFaceId(name)

                val destPath =
                    "/storage/emulated/0/Android/data/" + packageName + "/files/watch_skin_local/"
                val destFile = File("$destPath$folderNumber/$wfID/$wfID.$ext")

                Log.e("wfdev", "Destpath: " + destFile.path)
                val fileUri: Uri?
                try {
                    if (!destFile.exists()) {
                        destFile.parentFile?.mkdirs()
                        destFile.createNewFile()
                    }
                    fileUri = Uri.fromFile(destFile)
                    val context = requireContext()
                    context.contentResolver.openOutputStream(fileUri)?.let { stream ->
                        runKtorDownload(stream, url, name)
                    }
                    val thumbnailPath = destFile.parentFile!!.path
                    // The thumbnail is written beside the face file. Outside huawgt, saveThumbnail
                    // ignores the name passed here and uses its fixed file name.
                    saveThumbnail(name, thumbNail, thumbnailPath)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun saveBitmapToStream(outputStream: OutputStream, imageUrl: String) {
        // Glide's submit().get() blocks, so the load runs on the IO dispatcher. PNG compression is
        // lossless and ignores the quality argument. The finally block closes the stream whether
        // or not the image loaded.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val bitmap = Glide.with(requireContext())
                    .asBitmap()
                    .load(imageUrl)
                    .submit()
                    .get()
                val fileOutputStream: OutputStream = outputStream
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream)
            } catch (ex: FileNotFoundException) {
                ex.printStackTrace()
            } catch (ex: IOException) {
                ex.printStackTrace()
            } catch (ex: ExecutionException) {
                // The image could not be loaded.
                ex.printStackTrace()
            } finally {
                outputStream.close()
            }
        }
    }

    /**
     * Starts from a fixed id and lets the current flavor's stored preference replace it. The
     * flavors are mutually exclusive, so at most one override applies. miband6 always uses the
     * name it is given.
     */
    private fun getWatchFaceId(defaultID: String): String {
        var wfID = "6738b4b57e566f14a91365309c92448e"
        if (BuildConfig.FLAVOR == "gtr" && PrefHelper.contains("GTR_WATCH_FACE_ID")) {
            wfID = PrefHelper.getStringVal("GTR_WATCH_FACE_ID")
        }
        if (BuildConfig.FLAVOR == "gts2" && PrefHelper.contains("GTS2_WATCH_FACE_ID")) {
            wfID = PrefHelper.getStringVal("GTS2_WATCH_FACE_ID").toString()
        }
        if (BuildConfig.FLAVOR == "trex" && PrefHelper.contains("TREX_WF_ID")) {
            wfID = PrefHelper.getStringVal("TREX_WF_ID").toString()
        }
        if (BuildConfig.FLAVOR == "bip" && PrefHelper.contains("BIP_WF_ID")) wfID = PrefHelper.getStringVal("BIP_WF_ID").toString()
        if (BuildConfig.FLAVOR == "miband6") {
            wfID = defaultID
        }
        return wfID
    }

    private fun saveThumbnail(
        fileName: String,
        imageUrl: String,
        dirPath: String
    ) {
        // Runs on the IO dispatcher because the Glide load blocks. If the folder cannot be
        // created, nothing is written and no error is reported.
        CoroutineScope(Dispatchers.IO).launch {
            val myDir = File(dirPath)
            myDir.mkdirs()
            // Only huawgt names the thumbnail after the given file name. Every other flavor uses
            // the fixed name.
            val imgName =
                if (BuildConfig.FLAVOR == "huawgt") "$fileName.png" else "6738b4b57e566f14a91365309c92448e" + ".png"
            if (myDir.exists()) {
                val file = File(myDir, imgName)
                try {
                    val bitmap = Glide.with(requireContext())
                        .asBitmap()
                        .load(imageUrl)
                        .submit()
                        .get()
                    val fileOutputStream: FileOutputStream = FileOutputStream(file)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                    fileOutputStream.flush()
                    fileOutputStream.close()
                } catch (e1: FileNotFoundException) {
                    e1.printStackTrace()
                } catch (e2: IOException) {
                    e2.printStackTrace()
                } catch (e3: ExecutionException) {
                    // The image could not be loaded.
                    e3.printStackTrace()
                }
            }
        }
    }

    private fun getFolderNumber(): String {
        // The default folder is "78" unless the current flavor has a stored number. A stored 0
        // becomes "", which both callers treat as "no folder level".
        var defaultNumber = "78"
        if (BuildConfig.FLAVOR == "trex" && PrefHelper.contains("TREX_FOLDER_NUMBER")) {
            defaultNumber = PrefHelper.getInt("TREX_FOLDER_NUMBER").toString()
        }
        if (BuildConfig.FLAVOR == "bip" && PrefHelper.contains("BIP_FOLDER_NUMBER")) {
            defaultNumber = PrefHelper.getInt("BIP_FOLDER_NUMBER").toString()
        }
        if (BuildConfig.FLAVOR == "gtr2" && PrefHelper.contains("GTR2_FOLDER_NUMBER")) {
            defaultNumber = PrefHelper.getInt("GTR2_FOLDER_NUMBER").toString()
        }
        if (BuildConfig.FLAVOR == "gtr3" && PrefHelper.contains("GTR3_FOLDER_NUMBER")) {
            defaultNumber = PrefHelper.getInt("GTR3_FOLDER_NUMBER").toString()
        }
        if (BuildConfig.FLAVOR == "gts2" && PrefHelper.contains("GTS2_FOLDER_NUMBER")) {
            defaultNumber = PrefHelper.getInt("GTS2_FOLDER_NUMBER").toString()
        }
        if (defaultNumber == "0") {
            defaultNumber = ""
        }
        return defaultNumber
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The fragment inflates no menu of its own. It hides the first three items the host
        // already supplied while this screen is shown.
        this.menu = menu
        menu.getItem(0)?.setVisible(false)
        menu.getItem(1)?.setVisible(false)
        menu.getItem(2)?.setVisible(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the up arrow is handled here. Returning false for other items lets the host handle
        // them.
        return if (item.itemId == android.R.id.home) {
            NavHostFragment.findNavController(this).navigateUp()
            true
        } else false
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The shared manager outlives this screen, so the listener that holds it is released.
        val rewardedAdManager = RewardedAdManager.INSTANCE
        // The identity check keeps a listener registered by a newer instance of this screen from
        // being cleared.
        if (rewardedAdManager != null && rewardedAdManager.listener === rewardedAdListener) rewardedAdManager.listener = null
    }

    private fun runKtorDownload(writeStream: OutputStream, downloadUrl: String, name: String) {
        // A new HttpClient is created for each download.
        val client = HttpClient(Android)
        // The download runs on the IO dispatcher and hops to Main for every emitted result,
        // because all view updates below must happen on the main thread. Results that arrive
        // after the fragment's view is gone are not shown.
        CoroutineScope(Dispatchers.IO).launch {
            // The flow writes into writeStream and emits Idle, Progress, Done or Error results.
            ktorDownloadFlow(client, downloadUrl, writeStream).collect { result ->
                withContext(Dispatchers.Main) {
                    if (view == null) return@withContext
                    when (result) {
                        is AdResult.Idle -> {
                            // Idle swaps the download button for the progress row, starting at
                            // "0%".
                            requireView().findViewById<Button>(R.id.btn_download).visibility = View.GONE
                            requireView().findViewById<RelativeLayout>(R.id.rlProgressBar).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvPercentCount).text = "0%"
                        }

                        is AdResult.Progress -> {
                            requireView().findViewById<ProgressBar>(R.id.progressBar).progress = result.progress
                            requireView().findViewById<TextView>(R.id.tvPercentCount).text = result.progress.toString() + "%"
                        }

                        is AdResult.Done -> {
                            // Done resets the progress row and restores the button before any ad
                            // or guide appears.
                            requireView().findViewById<Button>(R.id.btn_download).visibility = View.VISIBLE
                            requireView().findViewById<RelativeLayout>(R.id.rlProgressBar).visibility = View.GONE
                            requireView().findViewById<ProgressBar>(R.id.progressBar).progress = 0
                            requireView().findViewById<TextView>(R.id.tvPercentCount).text = "0%"
                            // Without a rewarded view, the interstitial is shown and
                            // onDownloadSucceeded runs from the manager's close callback. After a
                            // reward it runs immediately.
                            if (!adRewarded) {
                                // showing full screen ads
                                InterstitialAdManager.Companion.getInstance()?.setOnClosed { onDownloadSucceeded(name) }
                                InterstitialAdManager.Companion.getInstance()?.showAds(requireActivity())
                            } else {
                                onDownloadSucceeded(name)
                            }
                            // After a successful download the button turns green and opens the
                            // install guide instead of downloading again.
                            requireView().findViewById<Button>(R.id.btn_download).setBackgroundResource(R.drawable.btn_green_rounded)
                            requireView().findViewById<Button>(R.id.btn_download).text = getString(R.string.download_succeed)
                            requireView().findViewById<Button>(R.id.btn_download).setOnClickListener {
                                showInstallGuide(name)
                            }
                        }

                        is AdResult.Error -> {
                            // On error the button comes back with its previous action, so the user
                            // can retry.
                            requireView().findViewById<Button>(R.id.btn_download).visibility = View.VISIBLE
                            requireView().findViewById<RelativeLayout>(R.id.rlProgressBar).visibility = View.GONE
                            StyledToast.error(requireContext(), getString(R.string.download_error_try_again)).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Worked example: a stored count of 3 becomes 2, then 1, then 0. At 0 the time is stamped and
     * the count is refilled to 3, so the next onViewCreated within 24 hours shows the lockout.
     */
    fun onDownloadSucceeded(name: String) {
        StyledToast.success(requireContext(), getString(R.string.download_succeed)).show()
        if (!removeFreeLimit) {
            val newCountDown = PrefHelper.getInt(
                "FREE_USER_DOWNLOAD_COUNTDOWN",
                3
            ) - 1
            PrefHelper.putInt("FREE_USER_DOWNLOAD_COUNTDOWN", newCountDown)
            if (newCountDown == 0) {
                val downloadTime = System.currentTimeMillis()
                // The stamp is written with the SharedPreferences editor because it is a long.
                // onViewCreated reads it back through preferences().getLong.
                PrefHelper.preferences().edit().putLong(
                    "FREE_USER_LAST_DOWNLOAD_TIME_IN_MILLI",
                    downloadTime
                ).apply()
                PrefHelper.putInt(
                    "FREE_USER_DOWNLOAD_COUNTDOWN",
                    3
                )
            }
        }
        // The guide opens after every successful download, whether or not the counter changed.
        showInstallGuide(name)
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Gives Java-side callers access to this instance's lazily created analytics object.
         */
        @JvmStatic
        fun getAnalytics(fragment: FaceDetailFragment) = fragment.analytics

        /**
         * Returns the private face field. Reading it throws if onCreate never set it.
         */
        @JvmStatic
        fun getFace(fragment: FaceDetailFragment) = fragment.face
    }
}
