/*
 * Maps source languages to the `--language=` option of gettext tools, spelled as given per
 * constant or as the enum name.
 */
package de.l11n.gettext.nativeparams

/**
 * SourceLang to be used with the `--language` cmd flag of gettext utility.
 */
enum class SourceLang(langString: String? = "") : CmdParameterized {
    CPP("C++"), C,
    OBJECTIVE_C("ObjectiveC"), PO,
    SHELL("Shell"), PYTHON("Python"),
    LISP("Lisp"), EMACS_LISP("EmacsLisp"),
    LIBREP("librep"), SCHEME("Scheme"),
    SMALLTALK("Smalltalk"), JAVA("Java"),
    JAVA_PROPERTIES("JavaProperties"), CS("C#"),
    AWK("awk"), YCP,
    TCL("Tcl"), PERL("Perl"),
    PHP, RUBY("Ruby"),
    GCC_SOURCE("GCC-source"), NX_STRING_TABLE("NXStringTable"),
    RST, RSJ,
    GLADE("Glade"), LUA("Lua"),
    JAVA_SCRIPT("JavaScript"), VALA("Vala"),
    /**
     * RECOGNIZE adds no option.
     */
    DESKTOP("Desktop"), RECOGNIZE(null) {
        override val cmdString: String
            get() = ""
    };

    /**
     * The default blank argument falls back to the name, e.g. PHP gives `--language=PHP`; null is
     * kept, and only RECOGNIZE passes it.
     */
    private val langString: String? = if (langString == null) null else if (langString.isBlank()) name else langString

    override val cmdString: String
        get() = "--language=${langString}"
}
