#include <libintl.h>
#include <stdio.h>
#define _(String) gettext(String)

int main(void) {
    puts(_("Hello, world!"));
    puts(_("Goodbye."));
    puts(_("See you soon."));
    return 0;
}
