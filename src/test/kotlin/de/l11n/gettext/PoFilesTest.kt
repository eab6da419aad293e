/*
 * Checks the po files that msginit creates and that msgmerge updates, using real projects.
 * `merged` translates one message, changes the sources and merges again, so the tests can inspect
 * previous msgids and backups.
 */
package de.l11n.gettext

import de.l11n.gettext.plugin.configs.MsgInitMsgMergeConfig
import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class PoFilesTest {
    @TempDir
    lateinit var dir: File

    @Test
    fun `msginit creates a po file with its Language header only for languages that had none`() {
        dir.write("src/main/a.c", "_(\"Hello\");\n")
        // An existing po file, even an invalid one, is left untouched; only de is created.
        dir.write("localization/fr/messages.po", "kept")
        gettextProject(dir) {
            translatableLanguages.set(listOf("de", "fr"))
            xGettextConfig.set(C_SOURCES)
        }.runTask("msginitMain")

        val de = dir.resolve("localization/de/messages.po").readText()
        assertTrue("\"Language: de\\n\"" in de && "msgid \"Hello\"" in de, de)
        assertEquals("kept", dir.resolve("localization/fr/messages.po").readText())
    }

    /** Creates and translates the de po file, then changes the sources and merges again. */
    private fun merged(name: String, config: MsgInitMsgMergeConfig): File {
        val root = dir.resolve(name)
        root.write("src/main/a.c", "_(\"Hello\");\n")
        val project = gettextProject(root) {
            translatableLanguages.set(listOf("de"))
            xGettextConfig.set(C_SOURCES)
            msgInitMsgMergeConfig.set(config)
        }
        // `msgmergeMain` depends on xgettext and msginit, so the first run also creates the po
        // file.
        project.runTask("msgmergeMain")
        val po = root.resolve("localization/de/messages.po")
        // Filling in the empty msgstr marks "Hello" as translated before the sources change.
        po.writeText(po.readText().replace("msgid \"Hello\"\nmsgstr \"\"", "msgid \"Hello\"\nmsgstr \"Hallo\""))
        // "Hello" becomes "Hello!" and "New" is added, so the second merge has one changed and one
        // new msgid.
        root.write("src/main/a.c", "_(\"Hello!\");\n_(\"New\");\n")
        project.runTask("msgmergeMain")
        return po.parentFile
    }

    @Test
    fun `msgmerge brings new msgids into the po file, keeps previous msgids and makes no backup unasked`() {
        val de = merged("plain", MsgInitMsgMergeConfig { keepPreviousMsgIds = true })
        val po = de.resolve("messages.po").readText()
        assertTrue("msgid \"New\"" in po, po)
        // msgmerge carries the "Hallo" translation over to "Hello!" and, since
        // `keepPreviousMsgIds` is set, records the old msgid as a `#|` line.
        assertTrue("#| msgid \"Hello\"\nmsgid \"Hello!\"\nmsgstr \"Hallo\"" in po, po)
        // Only the po file is in the directory, so no backup was written.
        assertEquals(listOf("messages.po"), de.list()!!.sorted())
    }

    @Test
    fun `msgmerge backs the po file up with the given suffix when asked`() {
        val de = merged("backup", MsgInitMsgMergeConfig { backupPoFile = true; backupSuffix = ".bak" })
        assertEquals(listOf("messages.po", "messages.po.bak"), de.list()!!.sorted())
        // The backup holds the file as it was before the second merge, with its "Hallo"
        // translation.
        assertTrue("msgstr \"Hallo\"" in de.resolve("messages.po.bak").readText())
    }
}
