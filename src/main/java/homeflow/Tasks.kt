package homeflow

import android.content.Intent
import core.AppLifecycleObserver
import core.RemoteSettings
import core.StoragePaths
import files.FileUtils
import intents.IntentParser
import ixvelio.app.remove.screen.editor.MainEditorActivity
import ixvelio.app.remove.screen.home.HomeComposeActivity
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class HomeStartupTask(val arity: Int, val completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = RemoteSettings.fetch()
}

class ExternalIntentTask(val intent: Intent, val activity: HomeComposeActivity, val completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val uri = IntentParser.parseSharedMedia(intent) ?: return
        ServiceRouter.open(activity, MainEditorActivity::class.java, FileUtils.copyToTemp(activity, uri, "png"))
    }
}

class VideoPickerTask(val activity: HomeComposeActivity, val completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val picked = File(StoragePaths.tempDirectory()).listFiles()?.any { it.name.startsWith("temp_") && it.name.endsWith(".mp4") }
        if (picked != true) HomeComposeActivity.callSuperLaunchVideoPicker(activity)
    }
}

class HomeInjection(val activity: HomeComposeActivity, val variant: Int) : () -> Any {
    override fun invoke(): Any = if (variant == 1) AppLifecycleObserver() else activity
}
