// Stand-in for the app's server: one handler per POST endpoint under ZhangShangYunShan/api/, each
// computing its answer from the state in Store and the request parameters.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

abstract class Api extends Store {

    interface Handler {
        JsonObject run(Map<String, String> params, JsonObject user) throws Exception;
    }

    /** Member levels 1..4 start at these amounts spent. */
    static final int[] LEVELS = {0, 1000, 5000, 20000, 100000};
    static final String[] COINS = {"comboPoints", "integral"};

    private final Map<String, Handler> routes = new HashMap<>();

    Api(String base) {
        super(base);
        users();
        home();
        tests();
        shop();
        orders();
        addresses();
        points();
        wallet();
        forum();
    }

    /** The answer for an endpoint path, or null when there is no such endpoint. */
    JsonObject call(String path, Map<String, String> q) throws Exception {
        Handler handler = routes.get(path);
        if (handler == null) {
            return null;
        }
        try {
            return handler.run(q, find("users", "id", q.get("uid")));
        } catch (Fail f) {
            return fail(f.getMessage());
        } catch (NumberFormatException e) {
            return fail("参数错误");
        }
    }

    private void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    static JsonObject need(JsonObject u) {
        if (u == null) {
            throw new Fail("请先登录");
        }
        return u;
    }

    /** The id of the logged-in user u; refuses a request without one. */
    static String id(JsonObject u) {
        return str(need(u), "id");
    }

    /** The items of list that belong to the logged-in user u and pass p. */
    List<JsonObject> mine(String list, JsonObject u, Predicate<JsonObject> p) {
        String me = id(u);
        return where(list, x -> str(x, "_uid").equals(me) && p.test(x));
    }

    /** The item of list with this id; refuses the request with message when there is none or it was deleted. */
    JsonObject get(String list, String id, String message) {
        JsonObject x = found(find(list, "id", id), message);
        check(!x.has("_deleted"), message);
        return x;
    }

    /** The item of list with this id owned by the logged-in user u (key _uid, or uid for orders). */
    JsonObject own(String list, String key, JsonObject u, String message) {
        JsonObject x = get(list, key, message);
        check(str(x, x.has("_uid") ? "_uid" : "uid").equals(id(u)), message);
        return x;
    }

    /** A text parameter that the app URL-encodes; refused when empty. */
    static String text(Map<String, String> q, String key, String message) throws Exception {
        String v = dec(q.get(key)).trim();
        check(!v.isEmpty(), message);
        return v;
    }

    static void check(boolean ok, String message) {
        if (!ok) {
            throw new Fail(message);
        }
    }

    void checkCode(String phone, int type, String code) {
        check(!empty(code) && code.equals(codes.get(phone + "/" + type)), "验证码错误");
        codes.remove(phone + "/" + type);
    }

    /** Changes the balance (tag 2) or a coin (tag 1 云币, 0 杉币) and writes the ledger. */
    void change(JsonObject u, int tag, int amount, String title) {
        String key = tag == 2 ? "blance" : COINS[tag];
        u.addProperty(key, num(u, key) + amount);
        add("ledger", obj("_uid", str(u, "id"), "_tag", tag, "title", title, "price", Math.abs(amount),
                "status", amount >= 0 ? 0 : 1, "createTime", now()));
    }

    /** An unused red packet within its dates. */
    boolean usable(JsonObject p) {
        String today = now().substring(0, 10);
        return !p.has("_used") && str(p, "startTime").compareTo(today) <= 0 && today.compareTo(str(p, "endTime")) <= 0;
    }

    static int level(int spent) {
        int lv = 1;
        while (lv < 4 && spent >= LEVELS[lv]) {
            lv++;
        }
        return lv;
    }

    /**
     * The returned text lacks the sign and biz_content fields that a real Alipay app-pay order
     * string has.
     */
    static String alipay(String no, int amount, String subject) throws Exception {
        return "app_id=local&method=alipay.trade.app.pay&out_trade_no=" + no + "&total_amount=" + amount
                + "&subject=" + URLEncoder.encode(subject, "UTF-8");
    }

    // ---- users ----

    private void users() {
        on("user/sendCode", (q, u) -> {
            String phone = q.get("userName");
            int type = num(q, "type");
            check(!empty(phone), "请输入手机号");
            boolean known = byPhone(phone) != null;
            check(!known || type != 1 && type != 4, "该手机号已注册");
            check(known || type != 2 && type != 6, "该手机号未注册");
            String code = String.valueOf(100000 + rnd.nextInt(900000));
            codes.put(phone + "/" + type, code);
            return ok(obj("code", code), "发送成功");
        });
        on("user/register", (q, u) -> {
            String phone = q.get("userName");
            check(!empty(phone) && !empty(q.get("password")), "请输入手机号和密码");
            check(byPhone(phone) == null, "该手机号已注册");
            checkCode(phone, 1, q.get("code"));
            add("users", obj("phone", phone, "_pass", q.get("password"), "_pay", "",
                    "nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "headPic", base + "img/avatar.png",
                    "blance", 0, "integral", 0, "comboPoints", 0, "level", 1, "isGetRedPacket", 0, "realName", "", "_spent", 0));
            return ok(null, "注册成功");
        });
        on("user/login", (q, u) -> {
            JsonObject x = found(byPhone(q.get("userName")), "该手机号未注册");
            if (!empty(q.get("code"))) {
                checkCode(q.get("userName"), 6, q.get("code"));
            } else {
                check(str(x, "_pass").equals(q.get("password")), "密码错误");
            }
            return ok(x, "登录成功");
        });
        on("user/getMemberDetail", (q, u) -> ok(need(u)));
        on("user/loginOut", (q, u) -> {
            need(u).remove("_clientId");
            return ok(null, "退出成功");
        });
        on("user/updateNickName", (q, u) -> {
            String name = text(q, "nickName", "请输入昵称");
            need(u).addProperty("nickName", name);
            return ok(name, "修改成功");
        });
        on("user/forget", (q, u) -> {
            JsonObject x = found(byPhone(q.get("userName")), "该手机号未注册");
            check(!empty(q.get("password")), "请输入密码");
            checkCode(q.get("userName"), 2, q.get("code"));
            x.addProperty("2".equals(q.get("type")) ? "_pay" : "_pass", q.get("password"));
            return ok(null, "密码重置成功");
        });
        on("user/setPassword", (q, u) -> {
            JsonObject x = found(byPhone(q.get("userName")), "该手机号未注册");
            String key = "2".equals(q.get("type")) ? "_pay" : "_pass";
            check(str(x, key).equals(q.get("oldPassword")), "原密码错误");
            check(!empty(q.get("newPassword")), "请输入新密码");
            x.addProperty(key, q.get("newPassword"));
            return ok(null, "修改成功");
        });
        on("user/modifyPhone", (q, u) -> {
            String phone = q.get("userName");
            need(u);
            check(!empty(phone), "请输入手机号");
            check(byPhone(phone) == null, "该手机号已注册");
            checkCode(phone, 4, q.get("code"));
            u.addProperty("phone", phone);
            return ok(null, "修改成功");
        });
        on("user/realNameAuthentication", (q, u) -> {
            String name = text(q, "realName", "请输入姓名");
            check(!empty(q.get("idCard")), "请输入身份证号");
            need(u).addProperty("realName", name);
            u.addProperty("_idCard", q.get("idCard"));
            return ok(null, "认证成功");
        });
        on("user/updateClientId", (q, u) -> {
            need(u).addProperty("_clientId", q.get("clientId"));
            return ok(null);
        });
        on("user/getSalivaboxForUid", (q, u) -> ok(page(mine("boxes", u, b -> true), num(q, "pageIndex"))));
        on("user/searchRedPacketAndMessageIsLook", (q, u) -> ok(obj(
                "messageIsLook", !mine("messages", u, m -> num(m, "isLook") == 0).isEmpty(),
                "redPacketIsLook", u.has("_newPacket") && u.get("_newPacket").getAsBoolean())));
    }

    // ---- home, news, help ----

    private void home() {
        on("index/getBannerList", (q, u) -> ok(array("banners")));
        on("index/publicDetailUrl", (q, u) -> ok(array("params")));
        on("index/appVersion", (q, u) -> ok(db.get("version")));
        on("index/helpCenter", (q, u) -> ok(array("help")));
        on("index/getProblemPic", (q, u) -> ok(db.get("topPic")));
        on("index/getNewsList", (q, u) -> {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject n : page(all("news"), num(q, "pageIndex"))) {
                r.add(with(n, "isCollect", in(n, "_fans", q.get("uid"))));
            }
            return ok(r);
        });
        on("user/myCollectNews", (q, u) -> {
            String me = id(u);
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject n : page(where("news", n -> in(n, "_fans", me)), num(q, "pageIndex"))) {
                r.add(with(n, "otherId", str(n, "id"), "collect", true));
            }
            return ok(r);
        });
        // Collect, praise and follow: the user's id joins or leaves the item's set.
        for (String[] row : new String[][]{
                {"index/collectNews", "news", "nid", "_fans", "1", "收藏成功", "已收藏"},
                {"index/cancleCollectNews", "news", "nid", "_fans", "", "取消收藏成功", "未收藏"},
                {"forum/clickZanAnswer", "answers", "answerId", "_zan", "1", "点赞成功", "您已点过赞"},
                {"forum/cancelClickZanAnswer", "answers", "answerId", "_zan", "", "取消点赞成功", "您还没有点赞"},
                {"forum/facusProblem", "questions", "fid", "_fans", "1", "关注成功", "您已关注"},
                {"forum/cancleFacusProblem", "questions", "fid", "_fans", "", "取消关注成功", "您还没有关注"}}) {
            on(row[0], (q, u) -> {
                JsonObject x = get(row[1], q.get(row[2]), "内容不存在");
                check(!row[1].equals("answers") || str(x, "fid").equals(q.get("fid")), "内容不存在");
                check(mark(x, row[3], id(u), !row[4].isEmpty()), row[6]);
                return ok(null, row[5]);
            });
        }
    }

    // ---- examples and free tests ----

    private void tests() {
        on("sample/getSampleList", (q, u) -> ok(page(where("samples", x -> str(x, "_insId").equals(q.get("insId"))), num(q, "pageIndex"))));
        on("sample/getSampleSonList", (q, u) -> ok(get("samples", q.get("sid"), "示例不存在").get("_items")));
        on("evaluate/getEvaluateList", (q, u) -> ok(page(all("evaluates"), num(q, "pageIndex"))));
        on("evaluate/getEvaluateProblemAndAnswerList", (q, u) -> {
            JsonObject e = get("evaluates", q.get("eid"), "测评不存在");
            return ok(obj("problemList", e.get("_problems"), "result", obj("answers", str(e, "_result"))));
        });
    }

    // ---- shop ----

    private void shop() {
        on("product/getProductSortList", (q, u) -> ok(array("sorts")));
        on("product/getProductList", (q, u) -> {
            String bid = q.get("bid"), sid = q.get("sid"), px = q.get("px");
            List<JsonObject> r = where("products", p -> (empty(bid) || str(p, "_bid").equals(bid))
                    && (empty(sid) || "0".equals(sid) || str(p, "_sid").equals(sid)));
            if ("1".equals(px)) {
                r.sort(Comparator.comparingInt(p -> -num(p, "salesVolume")));
            } else if ("2".equals(px)) {
                r.sort(Comparator.comparingInt(p -> num(p, "vipPrice")));
            }
            return ok(page(r, num(q, "pageIndex")));
        });
        on("product/getProductDetail", (q, u) -> ok(get("products", q.get("pid"), "商品不存在")));
    }

    // ---- orders ----

    JsonObject newOrder(int uid, int type, JsonObject product, int price, int num, int all, int sf, JsonObject addr, JsonObject packet) {
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + rnd.nextInt(9000));
        return add("orders", obj("onumber", no, "uid", uid, "_type", type, "zfStyle", 0, "allPrice", all, "sfPrice", sf,
                "redPacketPrice", packet == null ? 0 : num(packet, "price"), "status", 0, "createTime", now(),
                "courierCompany", "", "CourierNumber", "", "buyCourierCompany", "", "buyCourierNumber", "",
                "orderSonList", json(Collections.singletonList(obj("pid", num(product, "id"), "title", str(product, "title"),
                        "pic", str(product, "pic"), "price", price, "num", num))),
                "_addr", addr.deepCopy(), "_rp", packet == null ? null : packet.deepCopy()));
    }

    /** The user's order oid, of the orderType the app sends. */
    JsonObject order(JsonObject u, Map<String, String> q) {
        JsonObject o = own("orders", q.get("oid"), u, "订单不存在");
        check(str(o, "_type").equals(q.get("orderType")), "订单不存在");
        return o;
    }

    /** The order with this number, placed by uid ("0" for a guest). */
    JsonObject byNumber(Map<String, String> q) {
        JsonObject o = found(find("orders", "onumber", q.get("onumber")), "订单不存在");
        check(str(o, "uid").equals(q.get("uid")) && !o.has("_deleted"), "订单不存在");
        return o;
    }

    /** Refuses a balance payment unless the MD5 pay password matches and the balance covers it. */
    static void checkPay(JsonObject u, String password, int amount) {
        check(u != null, "请先登录");
        check(!str(u, "_pay").isEmpty() && str(u, "_pay").equals(password), "支付密码错误");
        check(num(u, "blance") >= amount, "余额不足");
    }

    /** Pays order o: by balance (3) at once; by Alipay (1) or WeChat (2) only the order string, unpaid. */
    JsonObject pay(JsonObject o, int style, String password) throws Exception {
        JsonObject u = find("users", "id", str(o, "uid"));
        int sf = num(o, "sfPrice");
        if (style == 3) {
            checkPay(u, password, sf);
            change(u, 2, -sf, "订单支付 " + str(o, "onumber"));
            u.addProperty("_spent", num(u, "_spent") + sf);
            u.addProperty("level", level(num(u, "_spent")));
            o.addProperty("status", 1);
            o.addProperty("zfStyle", 3);
            return ok("", "支付成功");
        }
        check(style == 1 || style == 2, "请选择支付方式");
        o.addProperty("zfStyle", style);
        return ok(alipay(str(o, "onumber"), sf, str(o.getAsJsonArray("orderSonList").get(0).getAsJsonObject(), "title")));
    }

    static void step(JsonObject o, String key, String remark) {
        o.getAsJsonArray(key).add(obj("datetime", now(), "remark", remark));
    }

    JsonObject courier(JsonObject o) {
        boolean back = !str(o, "buyCourierNumber").isEmpty();
        String com = str(o, back ? "buyCourierCompany" : "courierCompany");
        JsonObject c = find("couriers", "introduce", com);
        return com.isEmpty() ? null : obj("result", obj("com", com, "company", c == null ? com : str(c, "title"),
                "no", str(o, back ? "buyCourierNumber" : "CourierNumber"), "list", o.get(back ? "_bsteps" : "_steps")));
    }

    private void orders() {
        on("order/createOrder", (q, u) -> {
            JsonObject p = get("products", q.get("productId"), "商品不存在");
            int n = num(q, "num");
            check(n > 0, "请选择购买数量");
            JsonObject addr;
            if (u != null) {
                addr = own("addresses", q.get("aid"), u, "请选择地址");
            } else {
                check(!empty(q.get("userName")) && !empty(q.get("phone")) && !region(q.get("did")).isEmpty() && !empty(q.get("addressDetail")), "请填写收货信息");
                addr = obj("userName", q.get("userName"), "phone", q.get("phone"), "pid", q.get("pid"), "cid", q.get("cid"), "did", q.get("did"),
                        "provinceName", region(q.get("pid")), "cityName", region(q.get("cid")), "districtName", region(q.get("did")),
                        "addressDetail", q.get("addressDetail"));
            }
            int price = num(p, "vipPrice"), all = price * n;
            JsonObject rp = null;
            if (u != null && !empty(q.get("rid")) && !"0".equals(q.get("rid"))) {
                rp = found(find("packets", "rid", q.get("rid")), "红包不可用");
                check(str(rp, "_uid").equals(str(u, "id")) && usable(rp), "红包不可用");
                check(all >= num(rp, "fullPrice"), "未达到红包使用门槛");
                rp.addProperty("_used", true);
            }
            JsonObject o = newOrder(u == null ? 0 : num(u, "id"), 1, p, price, n, all, all - (rp == null ? 0 : num(rp, "price")), addr, rp);
            return ok(obj("uid", str(o, "uid"), "onumber", str(o, "onumber")), "下单成功");
        });
        on("order/selectZfStyle", (q, u) -> {
            JsonObject o = byNumber(q);
            return ok(obj("onumber", str(o, "onumber"), "sfprice", num(o, "sfPrice"), "orderSonList", o.get("orderSonList")));
        });
        on("order/submitZfStyle", (q, u) -> {
            JsonObject o = byNumber(q);
            check(num(o, "status") == 0, "订单已支付");
            return pay(o, num(q, "zfStyle"), q.get("payPassword"));
        });
        on("order/myOderList", (q, u) -> ok(page(newest(where("orders", o -> str(o, "uid").equals(id(u))
                && str(o, "_type").equals(q.get("orderType")) && !o.has("_deleted")
                && (empty(q.get("status")) || str(o, "status").equals(q.get("status"))))), num(q, "pageIndex"))));
        on("order/orderDetail", (q, u) -> {
            JsonObject o = order(u, q);
            return ok(obj("orderDetail", o, "addressDetail", o.get("_addr"), "redPacketDetail", o.get("_rp"), "courierDetail", courier(o)));
        });
        on("order/searchCourier", (q, u) -> ok(found(courier(order(u, q)), "暂无物流信息")));
        on("order/getCourierCompanyCode", (q, u) -> ok(array("couriers")));
        on("order/cancelOrder", (q, u) -> {
            JsonObject o = order(u, q);
            int st = num(o, "status");
            if (num(q, "tag") == 1) {
                check(st == 6 || st >= 8, "该订单不能删除");
                o.addProperty("_deleted", true);
                return ok(null, "删除成功");
            }
            check(st == 0 || st == 1 && num(o, "_type") == 2, "该订单不能取消");
            if (o.has("_coins")) {
                change(u, num(o, "_tag"), num(o, "_coins"), "取消兑换 " + str(o, "onumber"));
            }
            if (st == 1 && num(o, "zfStyle") == 3 && num(o, "sfPrice") > 0) {
                change(u, 2, num(o, "sfPrice"), "取消订单退款 " + str(o, "onumber"));
            }
            if (o.get("_rp").isJsonObject()) {
                find("packets", "rid", str(o.getAsJsonObject("_rp"), "rid")).remove("_used");
            }
            o.addProperty("status", 8);
            return ok(null, "取消成功");
        });
        on("order/toApplyForRefund", (q, u) -> {
            JsonObject o = order(u, q);
            check(num(o, "status") == 1, "该订单不能申请退款");
            o.addProperty("status", 5);
            return ok(null, "申请成功，等待审核");
        });
        on("order/ConfirmTheGoods", (q, u) -> {
            JsonObject o = order(u, q);
            check(num(o, "status") == 2, "该订单不能确认收货");
            o.addProperty("status", 3);
            step(o, "_steps", "已签收");
            return ok(null, "收货成功");
        });
        on("order/fillInTheLogistics", (q, u) -> {
            JsonObject o = order(u, q);
            int st = num(o, "status");
            check(st == 3 || st == 4, "该订单不能填写物流");
            JsonObject c = found(find("couriers", "introduce", q.get("buyCourierCom")), "请选择快递公司");
            check(!empty(q.get("buyCourierNumber")), "请输入快递单号");
            o.addProperty("buyCourierCompany", q.get("buyCourierCom"));
            o.addProperty("buyCourierNumber", q.get("buyCourierNumber"));
            o.addProperty("status", 4);
            o.add("_bsteps", new JsonArray());
            step(o, "_bsteps", (st == 4 ? "物流信息已修改：" : "买家已寄出：") + str(c, "title") + " " + q.get("buyCourierNumber"));
            return ok(null, "提交成功");
        });
    }

    // ---- addresses ----

    String region(String serial) {
        for (JsonObject r : all("regions")) {
            if (str(r, "serialId").equals(serial)) {
                return str(r, "name");
            }
        }
        return "";
    }

    private void addresses() {
        on("address/getPCD", (q, u) -> {
            int type = num(q, "type");
            String[] names = {"provinceName", "cityName", "districtName"};
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject x : where("regions", x -> num(x, "type") == type && (type == 1 || str(x, "parentId").equals(q.get("parentId"))))) {
                r.add(obj("serialId", str(x, "serialId"), "parentId", str(x, "parentId"), "type", type, names[type - 1], str(x, "name")));
            }
            return ok(r);
        });
        on("user/getShipAddress", (q, u) -> ok(mine("addresses", u, x -> true)));
        on("user/getIsDefaultAddress", (q, u) -> {
            List<JsonObject> r = mine("addresses", u, x -> num(x, "isDefault") == 1);
            return ok(r.isEmpty() ? null : r.get(0));
        });
        on("user/addShipAddress", (q, u) -> {
            String name = text(q, "userName", "请输入收货人姓名"), detail = text(q, "addressDetail", "请输入详细地址");
            check(!empty(q.get("phone")), "请输入收货人电话");
            check(!region(q.get("did")).isEmpty(), "请选择地址");
            JsonObject x = num(q, "aid") == 0 ? add("addresses", obj("_uid", id(u))) : own("addresses", q.get("aid"), u, "地址不存在");
            x.addProperty("userName", name);
            x.addProperty("phone", q.get("phone"));
            x.addProperty("addressDetail", detail);
            for (String[] k : new String[][]{{"pid", "provinceName"}, {"cid", "cityName"}, {"did", "districtName"}}) {
                x.addProperty(k[0], q.get(k[0]));
                x.addProperty(k[1], region(q.get(k[0])));
            }
            setDefault(u, x, "1".equals(q.get("isDefult")) || mine("addresses", u, y -> true).size() == 1);
            return ok(null, "保存成功");
        });
        on("user/setIsDefaultlAddress", (q, u) -> {
            JsonObject x = own("addresses", q.get("aid"), u, "地址不存在");
            setDefault(u, x, num(x, "isDefault") == 0);
            return ok(null, "默认地址设置成功");
        });
        on("user/delAddress", (q, u) -> {
            JsonObject x = own("addresses", q.get("aid"), u, "地址不存在");
            array("addresses").remove(x);
            return ok(null, "删除成功");
        });
    }

    // ---- points exchange ----

    private void points() {
        on("integralShop/getIntegarShopProductList", (q, u) -> {
            String tag = "1".equals(q.get("tag")) ? "1" : "0";
            List<JsonObject> list = where("points", p -> str(p, "_tag").equals(tag));
            return ok(obj("integral", u == null ? 0 : num(u, COINS["0".equals(tag) ? 1 : 0]),
                    "recommendedList", where("points", p -> str(p, "_tag").equals(tag) && p.has("_rec")),
                    "shopList", page(list, num(q, "pageIndex"))));
        });
        on("integralShop/getIntegralProductDetail", (q, u) -> ok(get("points", q.get("pid"), "商品不存在")));
        on("integralShop/ImmediatelyChange", (q, u) -> {
            JsonObject p = get("points", q.get("pid"), "商品不存在");
            JsonObject addr = own("addresses", q.get("aid"), u, "请选择收货地址");
            int n = Math.max(1, num(q, "num")), tag = "0".equals(str(p, "_tag")) ? 1 : 0, zf = num(q, "zfStyle");
            int cost = num(p, "integral") * n, money = num(p, "price") * n;
            check(num(u, COINS[tag]) >= cost, tag == 1 ? "云币不足" : "杉币不足");
            check(money == 0 || zf >= 1 && zf <= 3, "请选择支付方式");
            if (money > 0 && zf == 3) {
                checkPay(u, q.get("blancePsw"), money);
            }
            JsonObject o = newOrder(num(u, "id"), 2, p, num(p, "integral"), n, cost, money, addr, null);
            o.addProperty("_coins", cost);
            o.addProperty("_tag", tag);
            change(u, tag, -cost, "兑换 " + str(p, "title"));
            if (money == 0) {
                o.addProperty("status", 1);
                return ok(null, "兑换成功");
            }
            JsonObject r = pay(o, zf, q.get("blancePsw"));
            return zf == 3 ? ok(null, "兑换成功") : r;
        });
    }

    // ---- wallet and red packets ----

    /** Makes x the user's one default address (on), or clears it. */
    void setDefault(JsonObject u, JsonObject x, boolean on) {
        for (JsonObject y : mine("addresses", u, y -> on)) {
            y.addProperty("isDefault", 0);
        }
        x.addProperty("isDefault", on ? 1 : 0);
    }

    private void wallet() {
        on("recharge/getRechargeList", (q, u) -> ok(array("recharges")));
        on("recharge/toRecharge", (q, u) -> {
            need(u);
            int price = empty(q.get("price")) ? 0 : (int) Double.parseDouble(q.get("price"));
            check(price > 0, "请输入充值金额");
            check(num(q, "zfStyle") == 1, "请选择支付方式");
            String no = "CZ" + System.currentTimeMillis();
            add("charges", obj("_uid", str(u, "id"), "onumber", no, "price", price, "activityId", q.get("activityId"), "paid", false));
            return ok(alipay(no, price, "余额充值"));
        });
        on("user/getBlanceOfPay", (q, u) -> ok(page(newest(mine("ledger", u, x -> str(x, "_tag").equals(q.get("tag")))), num(q, "pageIndex"))));
        on("user/getMyRedPacket", (q, u) -> {
            need(u).addProperty("_newPacket", false);
            return ok(page(newest(mine("packets", u, this::usable)), num(q, "pageIndex")));
        });
        on("order/getUseRedPacket", (q, u) -> {
            int price = empty(q.get("price")) ? 0 : (int) Double.parseDouble(q.get("price"));
            JsonObject best = null;
            for (JsonObject p : mine("packets", u, p -> usable(p) && num(p, "fullPrice") <= price)) {
                best = best == null || num(p, "price") > num(best, "price") ? p : best;
            }
            return ok(best == null ? obj("price", 0) : obj("id", str(best, "rid"), "price", num(best, "price"), "fullPrice", num(best, "fullPrice")));
        });
        on("user/searchNewMemberRedPacket", (q, u) -> ok(db.get("newPacket")));
        on("user/getRedPacket", (q, u) -> {
            JsonObject offer = db.getAsJsonObject("newPacket");
            check(str(offer, "id").equals(q.get("rid")), "红包不存在");
            check(num(need(u), "isGetRedPacket") == 0, "您已领取过新人红包");
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            long start = System.currentTimeMillis();
            JsonObject p = add("packets", obj("_uid", id(u), "title", str(offer, "title"), "price", num(offer, "price"), "fullPrice", num(offer, "fullPrice"),
                    "startTime", day.format(new Date(start)), "endTime", day.format(new Date(start + num(offer, "period") * 86400000L))));
            p.addProperty("rid", num(p, "id"));
            u.addProperty("_newPacket", true);
            u.addProperty("isGetRedPacket", 1);
            return ok(null, "领取成功");
        });
        on("user/getMemberLevel", (q, u) -> {
            int spent = num(need(u), "_spent"), lv = level(spent);
            return ok(obj("level", lv, "startPrice", LEVELS[lv - 1], "endPrice", LEVELS[lv], "nowPrice", spent,
                    "remainingPrice", String.valueOf(LEVELS[lv] - spent), "productList", page(all("products"), num(q, "pageIndex"))));
        });
    }

    // ---- forum ----

    JsonObject author(JsonObject x) {
        JsonObject writer = find("users", "id", str(x, "_uid"));
        return with(x, "nickName", writer == null ? "" : str(writer, "nickName"), "headPic", writer == null ? "" : str(writer, "headPic"));
    }

    JsonObject question(JsonObject x, String uid) {
        JsonObject r = author(x);
        r.addProperty("fid", num(x, "id"));
        r.addProperty("answerNum", where("answers", y -> str(y, "fid").equals(str(x, "id"))).size());
        r.addProperty("focusNum", x.has("_fans") ? x.getAsJsonArray("_fans").size() : 0);
        r.addProperty("isFocus", in(x, "_fans", uid));
        return r;
    }

    List<JsonObject> questions(Map<String, String> q, String uid, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : page(newest(where("questions", y -> !y.has("_deleted") && p.test(y))), num(q, "pageIndex"))) {
            r.add(question(x, uid));
        }
        return r;
    }

    void message(String to, JsonObject from, JsonObject x, String first, String second) {
        if (!to.equals(str(from, "id"))) {
            JsonObject m = add("messages", obj("_uid", to, "fid", num(x, "id"), "replier", str(from, "id"), "nickName", str(from, "nickName"),
                    "fristContent", first, "secondContent", second, "createTime", now(), "isLook", 0));
            m.addProperty("mid", num(m, "id"));
        }
    }

    JsonObject reply(JsonObject r) {
        JsonObject by = find("users", "id", str(r, "_by"));
        return with(author(r), "byReplyNickName", by == null ? "" : str(by, "nickName"));
    }

    private void forum() {
        on("forum/forumList", (q, u) -> ok(questions(q, q.get("uid"), x -> true)));
        on("user/myProblem", (q, u) -> ok(questions(q, q.get("uid"), x -> str(x, "_uid").equals(id(u)))));
        on("user/myCollect", (q, u) -> ok(questions(q, q.get("uid"), x -> in(x, "_fans", id(u)))));
        on("user/deleteProblem", (q, u) -> {
            own("questions", q.get("fid"), u, "只能删除自己的提问").addProperty("_deleted", true);
            return ok(null, "删除成功");
        });
        on("forum/releaseProblem", (q, u) -> {
            String content = text(q, "content", "请输入内容");
            add("questions", obj("_uid", id(u), "content", content, "createTime", now(), "lookNum", 0));
            return ok(null, "发布成功");
        });
        on("forum/FacusProblemDetail", (q, u) -> {
            JsonObject x = get("questions", q.get("fid"), "问题不存在");
            x.addProperty("lookNum", num(x, "lookNum") + 1);
            JsonObject m = find("messages", "id", q.get("mid"));
            if (m != null && u != null && str(m, "_uid").equals(str(u, "id"))) {
                m.addProperty("isLook", 1);
            }
            String uid = q.get("uid");
            JsonArray answers = new JsonArray();
            for (JsonObject y : where("answers", y -> str(y, "fid").equals(str(x, "id")))) {
                JsonArray replies = new JsonArray();
                for (JsonObject r : where("replies", r -> str(r, "answerId").equals(str(y, "id")))) {
                    replies.add(reply(r));
                }
                answers.add(with(author(y), "replier", num(y, "_uid"), "zanNum", y.has("_zan") ? y.getAsJsonArray("_zan").size() : 0,
                        "isDz", in(y, "_zan", uid), "forumLevelTwoList", replies));
            }
            JsonObject r = question(x, uid);
            r.addProperty("focus", r.get("isFocus").getAsBoolean());
            r.add("answersList", answers);
            return ok(r);
        });
        on("forum/replyProblem", (q, u) -> {
            JsonObject x = get("questions", q.get("fid"), "问题不存在");
            String content = text(q, "content", "请输入内容");
            add("answers", obj("fid", num(x, "id"), "_uid", id(u), "content", content, "createTime", now()));
            message(str(x, "_uid"), u, x, str(x, "content"), content);
            return ok(null, "回复成功");
        });
        on("forum/replyProblemAnswer", (q, u) -> {
            JsonObject x = get("questions", q.get("fid"), "问题不存在");
            JsonObject y = get("answers", q.get("answerId"), "回答不存在");
            check(str(y, "fid").equals(str(x, "id")), "回答不存在");
            JsonObject by = found(find("users", "id", empty(q.get("byReplyId")) ? str(y, "_uid") : q.get("byReplyId")), "回复对象不存在");
            String content = text(q, "content", "请输入内容");
            JsonObject r = add("replies", obj("fid", num(x, "id"), "answerId", num(y, "id"), "_uid", id(u),
                    "_by", str(by, "id"), "content", content, "createTime", now()));
            message(str(r, "_by"), u, x, str(y, "content"), content);
            return ok(reply(r), "回复成功");
        });
        on("user/messageCenter", (q, u) -> ok(page(newest(mine("messages", u, m -> true)), num(q, "pageIndex"))));
    }
}
