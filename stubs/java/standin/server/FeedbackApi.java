// Stand-in backend: feedback the user sends, stored and listed back page by page.
package standin.server;

final class FeedbackApi {

    static final String FEEDBACK = "feedback";

    private FeedbackApi() {
    }

    static void register(StandInServer server) {
        server.route("api/baZi/saveUserContact", r -> {
            String text = r.get("contactData", "").trim();
            if (text.isEmpty()) {
                return Reply.fail(0, "请填写反馈内容");
            }
            server.store.insert(FEEDBACK, Obj.of("contactType", r.getInt("contactType", 3), "contactData", text,
                    "imgSrc", r.get("imgSrc", ""), "createTime", ReportApi.now(), "replyData", "",
                    Store.OWNER, r.user(), "_username", r.get("username", ""), "_channel", r.get("channel", "")));
            return Reply.obj(null);
        });
        server.route("api/baZi/getUserContactOnPage", r -> Reply.page(Store.view(server.store.own(FEEDBACK, r.user())), r.page(), r.limit()));
    }
}
