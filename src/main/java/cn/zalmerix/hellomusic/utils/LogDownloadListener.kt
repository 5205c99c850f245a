/*
 * Download listener that DownloadManager registers on each new task under the music id; every
 * callback is empty, so progress, errors and completion trigger nothing here.
 */
package cn.zalmerix.hellomusic.utils

import com.lzy.okgo.model.Progress
import com.lzy.okserver.download.DownloadListener
import java.io.File

class LogDownloadListener(tag: Any) : DownloadListener(tag) {

    override fun onStart(progress: Progress) {
    }

    override fun onProgress(progress: Progress) {
    }

    override fun onError(progress: Progress) {

    }

    override fun onFinish(t: File, progress: Progress) {

    }

    override fun onRemove(progress: Progress) {

    }

}
