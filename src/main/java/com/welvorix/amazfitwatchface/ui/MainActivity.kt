/*
 * Hosts the navigation screens and gathers first-run setup. From API 29 it needs a persisted
 * document tree and asks until one is granted. While no GTS2_PATH is stored, it shows a
 * confirmation that cannot be cancelled; confirming saves folder number, path and face id, then
 * reloads the home list. Free users get app open ads, loaded in onCreate and shown on each resume
 * through one shared AppOpenAdManager. The menu opens favourites, a filter dialog backed by
 * preferences, or the billing flow.
 */
package com.welvorix.amazfitwatchface.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import app.ads.AppOpenAdCompleteHandler
import app.ads.AppOpenAdManager
import app.ads.ConfirmClickListener
import app.billing.KoinContextHelper
import com.welvorix.amazfitwatchface.gts2.R
import com.welvorix.amazfitwatchface.ui.home.HomeFragment
import kotlin.jvm.internal.Ref
import storage.prefs.PrefHelper
import u.x.c.u_2
import u.x.c.w_2
import unnamed.ToggleFieldClickListener
import unnamed.VideoLinkClickListener

class MainActivity : AppCompatActivity() {
    // Tree of the companion app's data folder, granted by the user once and kept in the prefs
    var documentTreeUri: Uri? = null

    /**
     * Created on the first go-pro tap, so no billing client is built otherwise; later taps reuse
     * the same instance.
     */
    private val billingRepository by lazy { KoinContextHelper(applicationContext) }

    /**
     * Registered as a property so it exists before the activity starts, which the result API
     * requires.
     */
    private val openDocumentTree = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) {
            // The persistable grant keeps the stored URI string usable after a restart; without
            // it, onCreate would read back a URI with no access.
            contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            PrefHelper.putString(DOCUMENT_TREE_URI, uri.toString())
            documentTreeUri = uri
        } else {
            // A cancelled picker gives null and reopens at once, so it keeps coming back until a
            // tree is chosen.
            askForDocumentTree()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Below API 29 both the read of the stored tree and the picker are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            documentTreeUri = PrefHelper.getString(DOCUMENT_TREE_URI, null)?.let { Uri.parse(it) }
            if (documentTreeUri == null) askForDocumentTree()
        }
        if (!PrefHelper.contains("GTS2_PATH")) confirmWatchModel()
        // The pro flag is read on each call, so once it is set, the next onCreate or onResume
        // skips the ad.
        if (!PrefHelper.getBoolean("PRO_VERSION_IS_ACTIVATED")) appOpenAdManager().loadAd(this)
    }

    // Asked again until a tree is granted: the detail screen's download writes through it
    private fun askForDocumentTree() {
        openDocumentTree.launch(DocumentsContract.buildDocumentUri(EXTERNAL_STORAGE_AUTHORITY, "primary:Android/data"))
    }

    override fun onResume() {
        super.onResume()
        if (!PrefHelper.getBoolean("PRO_VERSION_IS_ACTIVATED")) appOpenAdManager().showAdIfAvailable(this, AppOpenAdCompleteHandler())
    }

    private fun appOpenAdManager(): AppOpenAdManager {
        // Creates the shared manager on first use, so loadAd here and showAdIfAvailable in
        // onResume act on the same instance.
        if (AppOpenAdManager.instance == null) AppOpenAdManager.instance = AppOpenAdManager()
        return AppOpenAdManager.instance
    }

    // Asked once: the folder number, path and watch face id of the GTS 2 go to onWatchModelConfirmed
    private fun confirmWatchModel() {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.confirm_watch_model)
            .setMessage(R.string.confirm_watch_model_message)
            .setPositiveButton(R.string.confirm, null)
            .setCancelable(false)
            .create()
        // show() must come before getButton, since an AlertDialog's buttons exist only once it is
        // shown; called earlier, getButton returns null.
        dialog.show()
        val folderNumber = w_2().apply { c = 78 }
        val path = Ref.ObjectRef<String>().apply { element = "gts2" }
        val watchFaceId = Ref.ObjectRef<String>().apply { element = "6738b4b57e566f14a91365309c92448e" }
        // The button's own listener is set after show, instead of through setPositiveButton, which
        // would dismiss the dialog on any tap. The dialog is handed over together with the three
        // values.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
            ConfirmClickListener({ number: Int, watchPath: String, faceId: String ->
                onWatchModelConfirmed(number, watchPath, faceId)
            }, folderNumber, path, watchFaceId, dialog)
        )
    }

    private fun onWatchModelConfirmed(folderNumber: Int, path: String, watchFaceId: String) {
        PrefHelper.putInt("GTS2_FOLDER_NUMBER", folderNumber)
        PrefHelper.putString("GTS2_PATH", path)
        PrefHelper.putString("GTS2_WATCH_FACE_ID", watchFaceId)
        homeFragment()?.reload()
    }

    private fun homeFragment(): HomeFragment? {
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Returns null when the first child fragment is not a HomeFragment, so callers skip the
        // reload. The non-null cast throws if nav_host_fragment is missing or of another type.
        return navHost.childFragmentManager.fragments.firstOrNull() as? HomeFragment
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorite -> homeFragment()?.navController?.navigate(R.id.action_homeFragment_to_favoriteFragment)
            R.id.action_filter -> showFilterDialog()
            R.id.action_go_pro -> openProUpgrade()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    // Eight feature toggles, preselected from the prefs; OK stores them and reloads the home list
    private fun showFilterDialog() {
        val dialog = Dialog(this, R.style.AlertDialogCustom)
        dialog.setContentView(R.layout.dialog_filter)
        // states, FILTER_KEYS and FILTER_VIEWS share their order, so index i of each names the
        // same feature; a missing key reads as false.
        val states = FILTER_KEYS.map { key -> u_2().apply { c = PrefHelper.getBoolean(key, false) } }
        FILTER_VIEWS.forEachIndexed { kind, id ->
            val view = dialog.findViewById<TextView>(id)
            view.isSelected = states[kind].c
            view.setOnClickListener(ToggleFieldClickListener(kind, states[kind], view))
        }
        dialog.findViewById<TextView>(R.id.btn_ok).setOnClickListener {
            // The prefs are written only here, so closing the dialog any other way keeps the
            // stored filter.
            FILTER_KEYS.forEachIndexed { i, key -> PrefHelper.putBoolean(key, states[i].c) }
            dialog.dismiss()
            homeFragment()?.reload()
        }
        dialog.findViewById<TextView>(R.id.btn_cancel).setOnClickListener(VideoLinkClickListener(1, dialog))
        dialog.show()
    }

    fun openProUpgrade() {
        billingRepository.upgrade(this)
    }

    companion object {
        const val DOCUMENT_TREE_URI = "DOCUMENT_TREE_URI"
        const val EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents"
        val FILTER_KEYS = listOf(
            "FILTER_DIGITAL", "FILTER_ANALOG", "FILTER_DATE", "FILTER_SECONDS",
            "FILTER_STEPS", "FILTER_PULSE", "FILTER_DISTANCE", "FILTER_CALORIES"
        )
        val FILTER_VIEWS = listOf(
            R.id.chkDigital, R.id.chkAnalog, R.id.chkDate, R.id.chkSeconds,
            R.id.chkSteps, R.id.chkPulse, R.id.chkDistance, R.id.chkCalories
        )
    }
}
