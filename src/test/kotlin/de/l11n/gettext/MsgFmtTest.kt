package de.l11n.gettext

import de.l11n.gettext.nativeparams.msgfmt.DesktopMode
import de.l11n.gettext.nativeparams.msgfmt.QtMode
import de.l11n.gettext.nativeparams.msgfmt.TclMode
import de.l11n.gettext.nativeparams.msgfmt.XmlMode
import de.l11n.gettext.plugin.XGettextExtension
import de.l11n.gettext.plugin.configs.MsgFmtConfig
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedConfig
import java.io.File
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

class MsgFmtTest {
    @TempDir
    lateinit var dir: File

    /**
     * The header entry declares UTF-8, so msgfmt reads the files with that charset.
     */
    private fun po(vararg entries: String) =
        "msgid \"\"\nmsgstr \"Content-Type: text/plain; charset=UTF-8\\n\"\n\n" + entries.joinToString("\n\n") + "\n"

    /** de translates all but a fuzzy "Bye"; fr leaves "Later" untranslated. Returns the compiled files' directory. */
    private fun compiled(name: String, configure: XGettextExtension.() -> Unit = {}): File {
        val root = dir.resolve(name)
        root.write("src/main/a.c", "_(\"Hello\");\n_(\"Bye\");\n_(\"Later\");\n")
        // In de, "Bye" is fuzzy but translated; in fr, "Later" has an empty msgstr.
        root.write("localization/de/messages.po", po("msgid \"Hello\"\nmsgstr \"Hallo\"",
            "#, fuzzy\nmsgid \"Bye\"\nmsgstr \"Tschuess\"", "msgid \"Later\"\nmsgstr \"Spaeter\""))
        root.write("localization/fr/messages.po", po("msgid \"Hello\"\nmsgstr \"Bonjour\"",
            "msgid \"Bye\"\nmsgstr \"Salut\"", "msgid \"Later\"\nmsgstr \"\""))
        gettextProject(root) {
            translatableLanguages.set(listOf("de", "fr"))
            xGettextConfig.set(C_SOURCES)
            configure()
        }.runTask("msgfmtMain")
        return root.resolve("build/localization")
    }

    /**
     * Needs msgunfmt on the PATH; it prints the mo file back as po text.
     */
    private fun msgunfmt(mo: File) = ProcessBuilder("msgunfmt", mo.path).start().inputStream.reader().readText()

    @Test
    fun `msgfmt compiles mo files, leaving fuzzy entries out unless msgFmtUseFuzzy`() {
        val de = msgunfmt(compiled("plain").resolve("de/messages.mo"))
        assertTrue("msgid \"Hello\"\nmsgstr \"Hallo\"" in de, de)
        // Without `msgFmtUseFuzzy`, the fuzzy "Bye" is left out of the mo file.
        assertFalse("Bye" in de, de)
        val fuzzy = compiled("fuzzy") { msgFmtConfig.set(MsgFmtConfig { msgFmtUseFuzzy = true }) }
        assertTrue("msgid \"Bye\"\nmsgstr \"Tschuess\"" in msgunfmt(fuzzy.resolve("de/messages.mo")))
    }

    @Test
    fun `an untranslated message fails a critical language, not another`() {
        // de passes as a critical language: its fuzzy entry still has a msgstr, so nothing counts
        // as missing.
        compiled("lenient") { criticalLanguages.set(listOf("de")) }
        // fr has one empty msgstr ("Later"), which fails the build as "1 missing translations".
        val error = assertThrows<Exception> { compiled("critical") { criticalLanguages.set(listOf("fr")) } }
        assertTrue("1 missing translations found in critical language" in error.messages(), error.messages())
    }

    @Test
    fun `qt, tcl, desktop and xml modes write a file per language with its translation`() {
        val desktop = dir.resolve("hello.desktop").apply { writeText("[Desktop Entry]\nType=Application\nName=Hello\n") }
        val xml = dir.resolve("hello.metainfo.xml").apply {
            writeText("<?xml version=\"1.0\"?>\n<component><id>org.example.hello</id><name>Hello</name></component>\n")
        }
        val out = compiled("modes") {
            msgFmtConfig.set(MsgFmtConfig {
                outputModes = { listOf(QtMode(it), TclMode(project = it), DesktopMode(desktop, project = it), XmlMode(null, xml, it)) }
            })
        }
        // The qm file stores strings as UTF-16BE, so the test searches its bytes for that encoding
        // of "Hallo".
        assertTrue("Hallo".toByteArray(Charsets.UTF_16BE).let { out.resolve("de/messages.qm").readBytes().toList().windowed(it.size).contains(it.toList()) })
        assertTrue("::msgcat::mcset fr \"Hello\" \"Bonjour\"" in out.resolve("tcl/fr.msg").readText())
        assertTrue("Name[de]=Hallo" in out.resolve("de/messages.desktop").readText())
        assertTrue("<name xml:lang=\"fr\">Bonjour</name>" in out.resolve("fr/messages.xml").readText())
    }

    @Test
    fun `properties output runs through xgettext, msginit and msgfmt, and not together with string tables`() {
        dir.write("src/main/a.c", "_(\"Hello\");\n")
        val project = gettextProject(dir) {
            translatableLanguages.set(listOf("de"))
            xGettextConfig.set(C_SOURCES)
            xGettextMsgInitMsgMergeSharedConfig.set(XGettextMsgInitMsgMergeSharedConfig { propertiesOutput = true })
        }
        project.runTask("msginitMain")
        assertTrue("Hello=" in dir.resolve("localization/messages.properties").readText())
        val de = dir.resolve("localization/de/messages.properties")
        // Untranslated entries appear as `!Hello=`, so replacing that line with `Hello=Hallo`
        // gives the entry a translation.
        de.writeText(de.readText().replace("!Hello=", "Hello=Hallo"))
        project.runTask("msgfmtMain")
        assertTrue("msgid \"Hello\"\nmsgstr \"Hallo\"" in msgunfmt(dir.resolve("build/localization/de/messages.mo")))

        val error = assertThrows<Exception> {
            // Enabling both output formats fails when the project is evaluated, before any task
            // runs.
            gettextProject(dir.resolve("both")) {
                xGettextMsgInitMsgMergeSharedConfig.set(XGettextMsgInitMsgMergeSharedConfig {
                    propertiesOutput = true
                    stringTableOutput = true
                })
            }
        }
        assertTrue("only enable one of properties output or stringtableoutput" in error.messages())
    }
}
