package homeflow

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import files.FileUtils
import ixvelio.app.remove.screen.EXTRA_PATH
import ixvelio.app.remove.screen.FragmentHostActivity
import ixvelio.app.remove.screen.aiart.AiArtActivity
import ixvelio.app.remove.screen.aihair.AiHairActivity
import ixvelio.app.remove.screen.aiskin.AiSkinActivity
import ixvelio.app.remove.screen.editor.MainEditorActivity
import ixvelio.app.remove.screen.removebg.editbackground.EditBackgroundFragment
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment
import ixvelio.app.remove.screen.removeobj.RemoveObjectActivity
import ixvelio.app.remove.screen.removeobj.onboarding.SuperEraseResultFragment
import ixvelio.app.remove.screen.restyle.RestyleActivity
import ixvelio.app.remove.snapbg.screen.cutout.editor.SnapBgRemoveBackgroundMainEditorActivity

class ServiceRouter(val activity: ComponentActivity, val tracker: HomeLaunchTracker) {
    private var screen: Class<*>? = null
    private val picker = activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) open(activity, screen!!, FileUtils.copyToTemp(activity, uri, "png"))
    }

    fun openService(id: String) {
        screen = screens[id] ?: return
        if (tracker.tryLaunch()) picker.launch("image/*")
    }

    companion object {
        val screens = mapOf(
            "aiart" to AiArtActivity::class.java,
            "aihair" to AiHairActivity::class.java,
            "aiskin" to AiSkinActivity::class.java,
            "editor" to MainEditorActivity::class.java,
            "removebg" to RemoveBackgroundMainEditorFragment::class.java,
            "editbg" to EditBackgroundFragment::class.java,
            "removeobj" to RemoveObjectActivity::class.java,
            "supererase" to SuperEraseResultFragment::class.java,
            "snapbg" to SnapBgRemoveBackgroundMainEditorActivity::class.java,
            "restyle" to RestyleActivity::class.java,
        )

        fun open(context: Context, screen: Class<*>, path: String) = context.startActivity(
            (if (Fragment::class.java.isAssignableFrom(screen)) Intent(context, FragmentHostActivity::class.java).putExtra("fragment", screen.name)
            else Intent(context, screen)).putExtra(EXTRA_PATH, path)
        )
    }
}
