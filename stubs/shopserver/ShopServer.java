package shopserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the shop's server, which cannot be had: answers the app's calls (POST /methodName,
 * JSON in and out) on 127.0.0.1 from in-memory data loaded from seed.json.
 */
public final class ShopServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] ADDRESS_FIELDS = {"receiverName", "receiverMobile", "provinceName", "cityName",
            "regionName", "provinceCode", "cityCode", "regionCode", "detailAdress"};

    private final JsonObject businesses, records, dynamics;
    private final JsonArray news, areaList;
    private final Map<Integer, LocalDate> signedIn = new HashMap<>();
    private final List<JsonObject> stores, customers, guiders, goods, addresses, cart, evaluations, refunds,
            homeBanners, saleBanners, comments, replies;
    private int nextDeliveryId, nextCommentId; // comments and replies share one id sequence
    private int customerId, total; // of the request being answered

    private ShopServer(JsonObject s) {
        businesses = s.getAsJsonObject("businesses");
        records = s.getAsJsonObject("records");
        dynamics = s.getAsJsonObject("isEnabledComment"); // dynamicId -> 1 if open
        news = s.getAsJsonArray("news");
        areaList = s.getAsJsonArray("areaList");
        stores = table(s, "stores");
        customers = table(s, "customers");
        guiders = table(s, "guiders");
        goods = table(s, "goods");
        addresses = table(s, "addresses");
        cart = table(s, "cart");
        evaluations = table(s, "evaluations");
        refunds = table(s, "refunds");
        homeBanners = table(s, "homeBanners");
        saleBanners = table(s, "saleBanners");
        comments = table(s, "comments");
        replies = table(s, "replies");
        nextDeliveryId = maxId(addresses, "deliveryId") + 1;
        nextCommentId = Math.max(maxId(comments, "commentId"), maxId(replies, "replyId")) + 1;
    }

    /** Loads the seed, serves on 127.0.0.1:port (0 = any free port) and returns the port. */
    public static int start(int port, String seedPath) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of(seedPath))).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new ShopServer(seed)::handle);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        try {
            pool.submit(server::start).get(); // so its dispatcher thread is a daemon too
        } catch (InterruptedException | ExecutionException e) {
            throw new IOException(e);
        }
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, "stubs/shopserver/seed.json");
        System.out.println("Shop server on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            JsonElement e = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            JsonObject p = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            customerId = num(p, "customerId");
            total = 0;
            JsonObject result = switch (ex.getRequestURI().getPath().substring(1)) {
                case "getBusinessInfoByCode" -> businessInfoByCode(p);
                case "getRefundInfo" -> strip(find(mine(refunds), r -> same(r, p, "tid") && same(r, p, "goodsId"),
                        "退款信息不存在"), "customerId", "tid", "goodsId");
                case "getAreaList" -> obj("areaList", areaList);
                case "saveDeliveryAddress" -> saveDeliveryAddress(p);
                case "getDeliveryAddressList" -> deliveryAddressList(p);
                case "setDefaultDeliveryAddress" -> setDefault(address(p), num(p, "isDefault"));
                case "deleteDeliveryAddress" -> remove(addresses, a -> own(a) && Arrays.asList(str(p, "deliveryIds")
                        .replace(" ", "").split(",")).contains(str(a, "deliveryId")), "地址不存在");
                case "getApplyStoreList" -> storeList(filter(stores, s -> records.has(str(p, "recordId"))
                        && records.getAsJsonArray(str(p, "recordId")).contains(s.get("storeId"))), p);
                case "getAllStoreList" -> storeList(filter(stores, s -> same(s, p, "businessId")), p);
                case "getOrderEvaluationList" -> orderEvaluationList(p);
                case "getDynamicCommentList" -> dynamicCommentList(p);
                case "submitDynamicComment" -> submitDynamicComment(p);
                case "submitDynamicReply" -> submitDynamicReply(p);
                case "deleteDynamicComment" -> {
                    remove(comments, c -> same(c, p, "commentId") && own(c), "只能删除自己的评论");
                    yield remove(replies, r -> same(r, p, "commentId"), null);
                }
                case "deleteDynamicReply" -> remove(replies, r -> same(r, p, "replyId") && own(r), "只能删除自己的回复");
                case "likeItem" -> likeItem(p);
                case "getCustomerHome" -> customerHome(p);
                case "getCustomerInfoHome" -> customerInfoHome(p);
                case "signIn" -> {
                    JsonObject points = obj("pointNum", business().get("signPointNum"));
                    if (LocalDate.now().equals(signedIn.put(customerId, LocalDate.now()))) {
                        throw new Refusal("今天已经签到过了");
                    }
                    yield points;
                }
                case "getShopCartCount" -> obj("count", mine(cart).stream().mapToInt(c -> num(c, "num")).sum());
                default -> null;
            };
            reply = result == null ? obj("Code", "404", "Message", "未知方法")
                    : obj("Code", "000", "Message", "", "Total", total, "Result", result);
        } catch (Refusal r) {
            reply = obj("Code", "001", "Message", r.getMessage());
        } catch (RuntimeException e) {
            reply = obj("Code", "500", "Message", "服务器错误");
        }
        byte[] out = GSON.toJson(reply).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject businessInfoByCode(JsonObject p) {
        JsonObject s = find(stores, x -> str(x, "code").equalsIgnoreCase(str(p, "code")), "门店码不存在");
        boolean added = guest().getAsJsonArray("stores").contains(s.get("storeId"));
        return obj("isAdd", added ? 1 : 0, "tmallShopId", str(s, "storeId"), "tmallShopName", s.get("storeName"),
                "tmallShopLogo", s.get("logo"), "tmallShopSignature", s.get("signature"), "storeId", s.get("storeId"));
    }

    /** The stores, nearest first. */
    private JsonObject storeList(List<JsonObject> list, JsonObject p) {
        for (JsonObject s : list) s.addProperty("distance", distance(p, s)); // for sorting
        list.sort(Comparator.comparingInt(s -> num(s, "distance")));
        total = list.size();
        return obj("storeList", list.stream()
                .map(s -> pick(s, "storeId", "storeName", "address", "latitude", "longitude", "distance")).toList());
    }

    /** Great-circle metres from the request's position; 0 without one. */
    private static long distance(JsonObject p, JsonObject s) {
        if (dbl(p, "lat") == 0 && dbl(p, "lng") == 0) return 0;
        double f1 = Math.toRadians(dbl(p, "lat")), f2 = Math.toRadians(dbl(s, "latitude"));
        double a = Math.pow(Math.sin((f2 - f1) / 2), 2) + Math.cos(f1) * Math.cos(f2)
                * Math.pow(Math.sin(Math.toRadians(dbl(s, "longitude") - dbl(p, "lng")) / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    private JsonObject saveDeliveryAddress(JsonObject p) {
        boolean create = num(p, "deliveryId") == 0;
        JsonObject a = create ? obj("deliveryId", nextDeliveryId++, "customerId", customerId) : address(p);
        if (create) addresses.add(a);
        for (String k : ADDRESS_FIELDS) a.addProperty(k, str(p, k));
        setDefault(a, num(p, "isDefault"));
        return obj("deliveryId", a.get("deliveryId"));
    }

    private JsonObject address(JsonObject p) {
        return find(mine(addresses), a -> same(a, p, "deliveryId"), "地址不存在");
    }

    /** Sets the address's isDefault; a new default clears the customer's others. */
    private JsonObject setDefault(JsonObject a, int isDefault) {
        for (JsonObject o : mine(addresses)) if (isDefault == 1) o.addProperty("isDefault", 0);
        a.addProperty("isDefault", isDefault);
        return new JsonObject();
    }

    private JsonObject deliveryAddressList(JsonObject p) {
        List<JsonObject> list = mine(addresses);
        total = list.size();
        return obj("total", total, "deliveryDetailList", page(list, p).stream().map(a -> strip(a, "customerId"))
                .toList());
    }

    private JsonObject orderEvaluationList(JsonObject p) {
        List<JsonObject> all = mine(evaluations), open = filter(all, e -> num(e, "evaluated") == 0);
        List<JsonObject> list = filter(all, e -> num(e, "evaluated") == num(p, "dataType"));
        total = list.size();
        JsonObject b = business(), o = obj("itemOrderEvaluationList",
                page(list, p).stream().map(e -> strip(e, "customerId", "evaluated")).toList(),
                "maxPointNum", open.stream().mapToInt(e -> num(e, "pointNum")).max().orElse(0),
                "alreadyEvaluationItemNum", all.size() - open.size());
        for (String k : List.of("isEnabledEvaluation", "isOpenPicComment", "picCommentPointNum")) o.add(k, b.get(k));
        return o;
    }

    private JsonObject dynamicCommentList(JsonObject p) {
        if (!dynamics.has(str(p, "dynamicId"))) throw new Refusal("动态不存在");
        List<JsonObject> list = filter(comments, c -> same(c, p, "dynamicId"));
        Collections.reverse(list); // newest first
        List<JsonObject> out = page(list, p).stream().map(c -> strip(c, "dynamicId")).toList();
        out.forEach(c -> c.add("replyList", GSON.toJsonTree(filter(replies, r -> same(r, c, "commentId"))
                .stream().map(r -> strip(r, "commentId")).toList())));
        return obj("commentTotal", list.size(), "commentList", out);
    }

    private JsonObject submitDynamicComment(JsonObject p) {
        if (num(dynamics, str(p, "dynamicId")) != 1) throw new Refusal("商家已关闭评论功能");
        int id = nextCommentId++;
        comments.add(obj("commentId", id, "dynamicId", str(p, "dynamicId"), "customerId", customerId,
                "commentName", str(customer(), "nick"), "commentType", 1, "content", str(p, "content")));
        return obj("commentId", id);
    }

    /** Replies to a comment, or to a reply (then under its comment). */
    private JsonObject submitDynamicReply(JsonObject p) {
        int id = num(p, "commentId");
        JsonObject c = find(comments, x -> num(x, "commentId") == id, null);
        JsonObject r = c != null ? null : find(replies, x -> num(x, "replyId") == id, "评论不存在");
        JsonObject reply = obj("replyId", nextCommentId++, "commentId", c != null ? id : num(r, "commentId"),
                "customerId", customerId, "fromName", str(customer(), "nick"),
                "toName", c != null ? str(c, "commentName") : str(r, "fromName"), "content", str(p, "content"));
        replies.add(reply);
        return strip(reply, "commentId");
    }

    /** The request's customer; an unknown one is a refusal. */
    private JsonObject customer() {
        return find(customers, this::own, "顾客不存在");
    }

    /** The request's customer, or one with no data. */
    private JsonObject guest() {
        return Objects.requireNonNullElseGet(find(customers, this::own, null),
                () -> obj("stores", new JsonArray(), "likes", new JsonArray()));
    }

    private JsonObject guider(int id) {
        return find(guiders, g -> num(g, "guiderId") == id, "导购不存在");
    }

    private JsonObject likeItem(JsonObject p) {
        JsonObject g = find(goods, x -> same(x, p, "localItemId"), "商品不存在");
        JsonArray liked = customer().getAsJsonArray("likes");
        boolean had = liked.remove(g.get("localItemId")), like = num(p, "status") == 1;
        if (like) liked.add(g.get("localItemId"));
        g.addProperty("likeNum", num(g, "likeNum") + (like == had ? 0 : like ? 1 : -1));
        return obj("likeNum", g.get("likeNum"), "hasLike", like ? 1 : 0);
    }

    private JsonObject customerHome(JsonObject p) {
        JsonObject c = guest();
        JsonObject g = guider(num(p, "guiderId") != 0 ? num(p, "guiderId") : num(c, "guiderId"));
        JsonObject s = find(stores, x -> num(x, "storeId") == num(g, "storeId"), "门店不存在");
        JsonObject b = businesses.getAsJsonObject(str(g, "businessId")), o = g.deepCopy();
        for (String k : List.of("businessName", "businessLogo")) o.add(k, b.get(k));
        for (String k : List.of("shopActiveNum", "couponNum", "dynmaicNum")) o.addProperty(k, num(c, k));
        o.add("storeName", s.get("storeName"));
        o.add("hotStoreActiveList", news);
        o.add("storeBannerListModel", GSON.toJsonTree(homeBanners));
        o.addProperty("signPointNum", LocalDate.now().equals(signedIn.get(customerId)) ? -1 : num(b, "signPointNum"));
        o.addProperty("distance", dbl(p, "lat") == 0 && dbl(p, "lng") == 0 ? "" : String.valueOf(distance(p, s)));
        return o;
    }

    private JsonObject customerInfoHome(JsonObject p) {
        JsonArray liked = guest().getAsJsonArray("likes");
        List<JsonObject> fresh = filter(goods, g -> num(g, "new") == 1), hot = filter(goods, g -> num(g, "hot") == 1);
        List<JsonObject> items = page(goods, p).stream().map(g -> strip(g, "hot", "new")).toList();
        items.forEach(o -> o.addProperty("hasLike", liked.contains(o.get("localItemId")) ? 1 : 0));
        return obj("newLocalItems", fresh.stream().map(g -> pick(g, "localItemId", "picUrl", "title")).toList(),
                "bannerUrlList", saleBanners, "hotSaleProductList", hot.stream().limit(3)
                        .map(g -> pick(g, "localItemId", "title", "picUrl", "price", "memberPrice")).toList(),
                "totalhotSaleProduct", hot.size(), "isNewProduct", fresh.isEmpty() ? 0 : 1,
                "localItems", items, "localItemsTotal", goods.size());
    }

    private JsonObject business() {
        return businesses.getAsJsonObject(str(guider(num(customer(), "guiderId")), "businessId"));
    }

    /** A refusal, answered with Code "001" and its message. */
    private static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.get(k));
        return o;
    }

    /** A copy without the given (internal) fields. */
    private static JsonObject strip(JsonObject src, String... keys) {
        JsonObject o = src.deepCopy();
        for (String k : keys) o.remove(k);
        return o;
    }

    /** A seed table {"cols":[...],"rows":[[...],...]} as one object per row. */
    private static List<JsonObject> table(JsonObject seed, String name) {
        JsonArray cols = seed.getAsJsonObject(name).getAsJsonArray("cols");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement row : seed.getAsJsonObject(name).getAsJsonArray("rows")) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < cols.size(); i++) o.add(cols.get(i).getAsString(), row.getAsJsonArray().get(i));
            list.add(o);
        }
        return list;
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> test) {
        return new ArrayList<>(list.stream().filter(test).toList());
    }

    private List<JsonObject> mine(List<JsonObject> list) {
        return filter(list, this::own);
    }

    private boolean own(JsonObject o) {
        return num(o, "customerId") == customerId;
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        return str(a, key).equals(str(b, key));
    }

    /** The first match; none is the refusal, or null without one. */
    private static JsonObject find(List<JsonObject> list, Predicate<JsonObject> test, String refusal) {
        for (JsonObject o : list) if (test.test(o)) return o;
        if (refusal != null) throw new Refusal(refusal);
        return null;
    }

    /** Removes the matches; none is the refusal, if one is given. */
    private static JsonObject remove(List<JsonObject> list, Predicate<JsonObject> test, String refusal) {
        if (!list.removeIf(test) && refusal != null) throw new Refusal(refusal);
        return new JsonObject();
    }

    /** One page; pageIndex counts from 1, a missing pageSize means 20. */
    private static <T> List<T> page(List<T> all, JsonObject p) {
        int size = num(p, "pageSize") > 0 ? num(p, "pageSize") : 20, index = Math.max(1, num(p, "pageIndex"));
        int from = (int) Math.min(all.size(), (index - 1L) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static int maxId(List<JsonObject> list, String key) {
        return list.stream().mapToInt(o -> num(o, key)).max().orElse(0);
    }

    // Lenient reads: values may be JSON numbers or strings; a missing one is 0 or "".

    private static int num(JsonObject o, String k) {
        return (int) dbl(o, k);
    }

    private static double dbl(JsonObject o, String k) {
        try {
            return o.get(k).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String k) {
        return o.get(k) instanceof JsonPrimitive v ? v.getAsString() : "";
    }
}
