// Stand-in backend: the web pages the app opens: the book library (WebCommonActivity), the
// policy pages and the dictionary pages (data/pages/).
package standin.server;

final class PageApi {

    private PageApi() {
    }

    static void register(StandInServer server) {
        server.route("library/", r -> Reply.html(Data.text("pages/library.html")));
        server.route("library", r -> Reply.html(Data.text("pages/library.html")));
        for (String page : new String[]{"privacy", "sdk_list", "official", "yi_jing_64", "constellation_28"}) {
            server.route("page/" + page, r -> Reply.html(Data.text("pages/" + page + ".html")));
        }
    }
}
