// Stand-in backend: registers every endpoint module.
package standin.server;

final class Endpoints {

    private Endpoints() {
    }

    static void registerAll(StandInServer server) {
        AppApi.register(server);
        UserApi.register(server);
        VipApi.register(server);
        PayApi.register(server);
        SettingsApi.register(server);
        CaseApi.register(server);
        BaZiApi.register(server);
        ReportApi.register(server);
        CalendarApi.register(server);
        ReminderApi.register(server);
        SynastryApi.register(server);
        WealthApi.register(server);
        QimenApi.register(server);
        ZiweiApi.register(server);
        FeedbackApi.register(server);
        PageApi.register(server);
        OssApi.register(server);
    }
}
