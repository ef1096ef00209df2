/*
 * Screen navigation helpers that start activities from a given activity, plus builders of explicit
 * intents for content screens. Open methods ignore a null activity, report a screen name when the
 * activity implements `ScreenTrackable`, and some finish the caller. The intent builders use the
 * application context, so they can be called without an activity.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.zennovex.R
import com.zennovex.application.RootApplication
import com.zennovex.cm.CoverageMapMain
import com.zennovex.cm.ui.adjunct.CmAdjunctContentActivity
import com.zennovex.cm.ui.adjunct.support.CmSupportActivity
import com.zennovex.cm.ui.base.ScreenTrackable
import com.zennovex.cm.ui.launcher.LauncherActivity

object Navigator {
    /**
     * Exposed as a plain static field for Java callers.
     */
    @JvmField
    val NO_ID = -1

    /**
     * Sends an explicit [Intent] to open the launcher view. This basically
     * closes other activities.
     */
    fun openLauncher(activity: Activity?) {
        activity ?: return

        // CLEAR_TOP removes activities above an existing launcher instance, and NEW_TASK lets it
        // start in a new task; the caller is then finished.
        activity.startActivity(Intent(activity, LauncherActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addCategory(Intent.CATEGORY_LAUNCHER)
        })

        activity.finish()
    }

    /**
     * Opens the main coverage map view.
     */
    @JvmStatic
    fun openHome(activity: Activity?) {
        activity ?: return

        (activity as? ScreenTrackable)?.trackScreen("Home")

        // `overridePendingTransition` must follow `startActivity` so the custom animation applies
        // to this transition. The caller is finished afterwards, so back does not return to it.
        activity.apply {
            startActivity(Intent(this, CoverageMapMain::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
            overridePendingTransition(R.anim.contract_from_xlarge, R.anim.contract_to_center)
            finish()
        }
    }

    /**
     * Opens the settings view.
     */
    @JvmStatic
    fun openSettings(activity: Activity?) {
        activity ?: return

        (activity as? ScreenTrackable)?.trackScreen("Settings")

        // Unlike the other open methods, this one leaves the calling activity running.
        activity.startActivity(createSettingsIntent())
    }

    /**
     * Constructs an intent for the contents settings list.
     */
    @JvmStatic
    fun createSettingsIntent(): Intent =
        Intent(RootApplication.getInstance().applicationContext, CmAdjunctContentActivity::class.java).apply {
            // Each builder passes a layout resource under "content_rsc_id" and a title string
            // resource under "title_rsc_id"; the support screen uses a different activity class
            // from the others.
            putExtra(
                "content_rsc_id",
                R.layout.settings_content_view
            )
            putExtra(
                "title_rsc_id",
                R.string.settings_main_view_title
            )
        }

    /**
     * Builds the usage screen intent; nothing here starts it.
     */
    @JvmStatic
    fun createUsageIntent(): Intent =
        Intent(RootApplication.getInstance().applicationContext, CmAdjunctContentActivity::class.java).apply {
            putExtra(
                "content_rsc_id",
                R.layout.cm_usage_content_view
            )
            putExtra(
                "title_rsc_id",
                R.string.usage_view_title
            )
        }

    @JvmStatic
    fun createSupportIntent(): Intent =
        Intent(RootApplication.getInstance().applicationContext, CmSupportActivity::class.java).apply {
            putExtra(
                "content_rsc_id",
                R.layout.cm_support_content
            )
            putExtra(
                "title_rsc_id",
                R.string.support_view_title
            )
        }


    @JvmStatic
    fun createAboutIntent(): Intent =
        Intent(RootApplication.getInstance().applicationContext, CmAdjunctContentActivity::class.java).apply {
            putExtra(
                "content_rsc_id",
                R.layout.about_content_view
            )
            putExtra(
                "title_rsc_id",
                R.string.about_view_title
            )
        }
}
