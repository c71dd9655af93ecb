// Stand-in backend: billing. The pay pages' orders are stored as they come and stay unpaid; the
// cashier page they open offers the WeChat/Alipay hand-off links, which no payment service
// answers here. Nothing the app can reach marks an order paid or a user VIP (only
// StandInServer.markVip, which tests call).
package standin.server;

import java.util.Map;

final class PayApi {

    static final String ORDERS = "orders";

    private PayApi() {
    }

    static void register(StandInServer server) {
        server.route("api/vip/createOrder", r -> {
            if (server.store.find(UserApi.USERS, r.user()) == null) {
                return Reply.fail(-1, "请先登录");
            }
            // VIP pages name a product key; the single report purchase names its service config.
            String productKey = r.get("productKey", r.get("serverConfigId", ""));
            if (productKey.isEmpty()) {
                return Reply.fail(0, "请选择商品");
            }
            String orderNo = "D" + server.store.nextId();
            server.store.insert(ORDERS, Obj.of("orderNo", orderNo, Store.OWNER, r.user(), "productKey", productKey,
                    "productName", r.get("productName", ""), "price", r.get("price", ""), "payType", r.get("payType", ""),
                    "pageType", r.get("pageType", ""), "couponVipType", r.get("couponVipType", ""), "state", "unpaid"));
            return Reply.obj(Obj.of("orderNo", orderNo, "orderUrl", AppApi.base(r) + "pay/cashier?orderNo=" + orderNo));
        });
        server.route("pay/cashier", r -> {
            String orderNo = r.get("orderNo", "");
            Map<String, Object> order = null;
            for (Map<String, Object> row : server.store.table(ORDERS)) {
                if (orderNo.equals(row.get("orderNo"))) {
                    order = row;
                }
            }
            if (order == null) {
                return Reply.html("<html><body><p>订单不存在</p></body></html>");
            }
            String link = "wxpay".equals(order.get("payType"))
                    ? "weixin://wap/pay?orderNo=" + orderNo
                    : "alipays://platformapi/startapp?orderNo=" + orderNo;
            return Reply.html("<html><head><meta charset=\"utf-8\"></head><body><h3>确认订单</h3>"
                    + "<p>" + order.get("productName") + " ¥" + order.get("price") + "</p>"
                    + "<p>订单号 " + orderNo + "：待支付</p>"
                    + "<a href=\"" + link + "\">去支付</a></body></html>");
        });
    }
}
