/*
 * Unix executor for msgmerge; every exePath read repeats the directory lookup and fails if
 * msgmerge is absent.
 */
package de.l11n.gettext.executor.os.unix

import de.l11n.gettext.executor.MsgMergeExecutor
import de.l11n.gettext.plugin.XGettextExtension

import java.nio.file.Path

internal class UnixMsgMergeExecutor(
    extension: XGettextExtension
) : UnixExecutor(extension), MsgMergeExecutor {
    override val exePath: Path
        get() = resolvePath("msgmerge")
}
