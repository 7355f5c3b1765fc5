/* Part of the shop API stand-in (see StubServer): browsing, account, addresses, favourites, history, cart and buyer orders. */
package com.zp365.stubserver;

import static com.zp365.stubserver.StubServer.env;
import static com.zp365.stubserver.StubServer.fail;
import static com.zp365.stubserver.StubServer.find;
import static com.zp365.stubserver.StubServer.list;
import static com.zp365.stubserver.StubServer.now;
import static com.zp365.stubserver.StubServer.obj;
import static com.zp365.stubserver.StubServer.ok;
import static com.zp365.stubserver.StubServer.page;
import static com.zp365.stubserver.StubServer.reversed;
import static com.zp365.stubserver.StubServer.round;
import static com.zp365.stubserver.StubServer.where;

import com.zp365.stubserver.StubServer.Req;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class BuyerApi {
    private final StubServer s;
    private final SecureRandom random = new SecureRandom();

    BuyerApi(StubServer s) {
        this.s = s;
    }

    JSONObject handle(Req r) throws JSONException {
        switch (r.action) {
            case "GetGoodsList": return goodsList(r);
            case "GetGoodsType": return classes(0);
            case "GetGoodsTypeList": return classes(r.i("Parent_ClassID"));
            case "Adv": return adv(r);
            case "GetGoodsDetail": return detail(r);
            case "GetShopClassList": return list(s.shopClasses, "暂无店铺分类");
            case "GetShopList": return shopList(r);
            case "GetMainShopClassType": return list(r.i("ShopID") > 0 ? where(s.customCats, "ShopID", r.i("ShopID")) : s.customCats, "暂无分类");
            case "GetMainShopProductList": return shopProducts(r);
            case "FarmerList": return farmers(r, true);
            case "CityFarmerList": return farmers(r, false);
            case "GetNewsList": return page(r.i("TypeId") > 0 ? where(s.news, "TypeId", r.i("TypeId")) : s.news, r, "没有更多资讯了");
            case "GetProvinceList": return list(where(s.regions, "PID", 0), "暂无数据");
            case "GetCityList":
            case "GetDistrictList": return list(where(s.regions, "PID", r.i("pid")), "暂无数据");
            case "VerificationCode": return verificationCode(r);
            case "Registered": return register(r);
            case "UserLogin": return login(r);
            default:
        }
        JSONObject m = s.member(r);
        switch (r.action) {
            case "UpUserInfo": return m == null ? fail(2, "请先登录") : userInfo(r, m);
            case "GetMemberOrders": return m == null ? fail(2, "请先登录") : memberOrders(m);
            case "GetAllShippingAddr": return m == null ? fail(2, "请先登录") : addrList(m);
            case "AddShippingAddr": return m == null ? fail(2, "请先登录") : saveAddr(r, m, null);
            case "UpdateShippingAddr": {
                JSONObject a = find(s.addresses, "AddrID", r.s("AddrID"));
                return a == null ? fail(1, "收货地址不存在") : saveAddr(r, null, a);
            }
            case "SetDefaultAddr": return setDefault(find(s.addresses, "AddrID", r.s("AddrID")));
            case "DeleteShippingAddr": return deleteAddr(find(s.addresses, "AddrID", r.s("AddrID")));
            case "GetShippingAddress": {
                JSONObject a = find(s.addresses, "AddrID", r.s("AddrID"));
                return a == null ? fail(1, "收货地址不存在") : ok("成功", a);
            }
            case "AddCollectedGoods": return m == null ? fail(2, "请先登录") : collect(r, m);
            case "GetCollectedGoodsDetail": return m == null ? fail(2, "请先登录") : page(views(where(s.favourites, "MemberID", m.optInt("MemberID"))), r, "暂无收藏");
            case "DeleteCollectedGoods": return remove(s.favourites, where(s.favourites, "ID", r.s("ID")), "收藏不存在");
            case "DeleteAllCollectedGoods": return m == null ? fail(2, "请先登录") : remove(s.favourites, where(s.favourites, "MemberID", m.optInt("MemberID")), null);
            case "AddBrowsedGoodsRecord": return m == null ? fail(2, "请先登录") : browse(r, m);
            case "GetBrowsedGoodsDetail": return m == null ? fail(2, "请先登录") : page(views(where(s.history, "MemberID", m.optInt("MemberID"))), r, "暂无浏览记录");
            case "DeleteAllBrowsedGoodsDetail": return m == null ? fail(2, "请先登录") : remove(s.history, where(s.history, "MemberID", m.optInt("MemberID")), null);
            case "AddToMyShoppingCart": return m == null ? fail(2, "请先登录") : addToCart(r, m);
            case "GetShoppingCart": return m == null ? fail(2, "请先登录") : cart(m);
            case "DeleteFromMyShoppingCart": return deleteFromCart(r);
            case "CreateConfirmOrderByCart": return m == null ? fail(2, "请先登录") : createConfirm(r, m);
            case "GetConfirmOrder": return getConfirm(r);
            case "OrderAddrDeliveryFee": return deliveryFee(r);
            case "PayCreateConfirmOrderByCart": return submit(r, true);
            case "SubmitOrder": return submit(r, false);
            case "GetOrderList": return m == null ? fail(2, "请先登录") : orderList(r, m);
            case "CloseOrder": return orderStatus(r, 1, 5, "订单已取消", "只能取消待付款的订单");
            case "SuccessOrder": return orderStatus(r, 3, 4, "已确认收货", "订单尚未发货");
            case "PayOrder": {
                JSONObject o = find(s.orders, "SubOrderID", r.s("subOrderId"));
                if (o == null) return fail(1, "订单不存在");
                if (o.optInt("Status") != 1) return fail(1, "订单不是待付款状态");
                return ok("请完成支付", StubServer.payRequest(o.optString("SubOrderID"), o.optDouble("TotalAmount", 0)));
            }
            default:
                return null;
        }
    }

    private JSONObject goodsList(Req r) {
        int city = r.i("CityID"), farmer = r.i("FarmerID");
        final int sort = r.i("SearchSortEnum");
        String name = r.s("ProductName").toLowerCase(Locale.ROOT), path = r.s("ClassPath");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : s.goods) {
            JSONObject shop = s.shop(g.optInt("ShopID")), f = shop == null ? null : find(s.farmers, "FarmerID", shop.optInt("FarmerID"));
            JSONObject c = s.cls(g.optInt("ClassID"));
            if (g.optInt("State") != 1 || g.optBoolean("Deleted") || shop == null || shop.optInt("Status") != 1) continue;
            if ((city > 0 && (f == null || f.optInt("CityID") != city)) || (farmer > 0 && shop.optInt("FarmerID") != farmer)) continue;
            if (!g.optString("ProductName").toLowerCase(Locale.ROOT).contains(name)) continue;
            if (!path.isEmpty() && (c == null || !c.optString("ClassPath").startsWith(path))) continue;
            l.add(g);
        }
        if (sort > 0) {
            Collections.sort(l, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    switch (sort) {
                        case 1: return b.optInt("SaleAmount") - a.optInt("SaleAmount");
                        case 2: return Double.compare(a.optDouble("RealPrice", 0), b.optDouble("RealPrice", 0));
                        case 3: return Double.compare(b.optDouble("RealPrice", 0), a.optDouble("RealPrice", 0));
                        default: return b.optInt("ProductID") - a.optInt("ProductID");
                    }
                }
            });
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : l) out.add(s.goodsItem(g));
        return page(out, r, "没有更多商品了");
    }

    private JSONObject classes(int parent) {
        return list(where(s.classes, "Parent_ClassID", parent), "暂无分类");
    }

    private JSONObject adv(Req r) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : where(s.ads, "AdvID", r.i("advid"))) {
            if (a.optInt("CityID") == 0 || a.optInt("CityID") == r.i("cityid")) l.add(a);
        }
        return l.isEmpty() ? env(5, "暂无广告", null) : ok("成功", obj("s_Common_AdvsCon", new JSONArray(l)));
    }

    private JSONObject detail(Req r) throws JSONException {
        JSONObject g = s.goods(r.i("GoodsID"));
        if (g == null) return fail(1, "商品不存在");
        g.put("ViewCount", g.optInt("ViewCount") + 1);
        JSONObject c = new JSONObject();
        for (String k : new String[]{"ProductID", "ProductName", "MarketPrice", "RealPrice", "Amount", "SaleAmount", "ViewCount", "Info", "ShopID", "State"}) {
            c.put(k, g.opt(k));
        }
        JSONArray groups = new JSONArray(), skus = new JSONArray(), sm = g.optJSONArray("Setmeals");
        JSONArray ext = s.property(g.optInt("ClassID")).getJSONArray("s_Shop_PropertyExtendeds");
        List<Integer> used = new ArrayList<>(s.usedExtValues(g));
        for (int i = 0; i < ext.length(); i++) {
            JSONObject e = ext.getJSONObject(i);
            JSONArray vals = new JSONArray(), all = e.getJSONArray("s_Shop_PropertyExtendedValues");
            for (int j = 0; j < all.length(); j++) {
                if (used.contains(all.getJSONObject(j).getInt("PEVID"))) vals.put(all.getJSONObject(j));
            }
            if (vals.length() > 0) groups.put(obj("ExtendedID", e.getInt("ExtendedID"), "ExtendedName", e.getString("ExtendedName"), "ShowName", e.getString("ShowName"), "Values", vals));
        }
        for (int i = 0; i < sm.length(); i++) {
            JSONObject m = sm.getJSONObject(i);
            skus.put(obj("SkuID", m.getInt("SetmealID"), "Properties", m.getString("Properties"), "SkuDesc", m.getString("SetmealName").replace(';', ' '),
                    "Price", m.getDouble("Price"), "Quantity", m.getInt("Quantity")));
        }
        JSONObject m = s.member(r);
        return ok("成功", c.put("DefaultPic", g.optString("Pic")).put("PicList", g.optJSONArray("Images")).put("EvaluationCount", 0)
                .put("DistributionPrice", g.optBoolean("FreightType") ? 0 : g.optDouble("Freight", 0))
                .put("IsGoodsCollected", m != null && find(s.favourites, "MemberID", m.optInt("MemberID"), "GoodsID", g.optInt("ProductID")) != null)
                .put("ProductSkuList", groups).put("ProductSkuDetailList", skus).put("ProductShop", s.shopBrief(s.shop(g.optInt("ShopID"))))
                .put("MemberEvaluation", obj("EvaluationCount", 0, "List", new JSONArray())));
    }

    private JSONObject shopList(Req r) {
        int farmer = r.i("FarmerID"), cat = r.i("CatID"), sort = r.i("SearchShopListSortEnum");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject sh : s.shops) {
            if (sh.optInt("Status") == 1 && (farmer == 0 || sh.optInt("FarmerID") == farmer) && (cat == 0 || sh.optInt("CatID") == cat)) l.add(s.shopBrief(sh));
        }
        if (sort == 1) {
            Collections.sort(l, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.optInt("SaleCount") - a.optInt("SaleCount");
                }
            });
        } else if (sort == 2) {
            Collections.reverse(l);
        }
        return page(l, r, "没有更多店铺了");
    }

    private JSONObject shopProducts(Req r) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : where(s.goods, "ShopID", r.i("ShopID"), "State", 1)) {
            if (!g.optBoolean("Deleted") && (r.i("CustomCatId") == 0 || g.optInt("CustomCatId") == r.i("CustomCatId"))) l.add(s.goodsItem(g));
        }
        return page(l, r, "没有更多商品了");
    }

    private JSONObject farmers(Req r, boolean near) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject f : near ? s.farmers : where(s.farmers, "CityID", r.i("cityID"))) {
            JSONObject v = new JSONObject(f.toString());
            if (near) v.put("Distance", (int) distance(r.d("lat"), r.d("lng"), f.optDouble("Lat_baidu", 0), f.optDouble("Lng_baidu", 0)));
            l.add(v);
        }
        Collections.sort(l, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.optInt("Distance") - b.optInt("Distance");
            }
        });
        return list(l, "该城市暂无市场");
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double k = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * k / 2), 2)
                + Math.cos(lat1 * k) * Math.cos(lat2 * k) * Math.pow(Math.sin((lng2 - lng1) * k / 2), 2);
        return 12742000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private JSONObject verificationCode(Req r) {
        String phone = r.s("phoneNo");
        if (!phone.matches("1\\d{10}")) return fail(1, "手机号码格式不正确");
        if (find(s.members, "PhoneNo", phone) != null) return env(4, "该手机号已注册", null);
        s.sms(phone, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
        return ok("验证码已发送", null);
    }

    private JSONObject register(Req r) {
        String phone = r.s("PhoneNo"), pwd = r.s("Pwd");
        if (find(s.members, "PhoneNo", phone) != null) return env(4, "该手机号已注册", null);
        if (r.s("Code").isEmpty() || !r.s("Code").equals(s.codeFor(phone))) return fail(1, "验证码错误");
        if (pwd.isEmpty()) return fail(1, "密码不能为空");
        if (!pwd.equals(r.s("Pwd_c"))) return fail(1, "两次输入的密码不一致");
        JSONObject m = obj("MemberID", s.seq++, "PhoneNo", phone, "Password", pwd, "RealName", "", "Sex", "", "HeadImgPath", "");
        s.members.add(m);
        return ok("注册成功", obj("MemberID", m.optInt("MemberID")));
    }

    private JSONObject login(Req r) throws JSONException {
        JSONObject m = find(s.members, "PhoneNo", r.s("PhoneNo"));
        if (m == null || r.s("Password").isEmpty() || !m.optString("Password").equals(r.s("Password"))) return fail(1, "手机号或密码错误");
        m.put("Token", UUID.randomUUID().toString().replace("-", ""));
        return ok("登录成功", obj("Token", m.getString("Token"), "MemberID", m.optInt("MemberID"), "LoginMessage", "欢迎回来",
                "RealName", m.optString("RealName"), "HeadImgPath", m.optString("HeadImgPath"), "Sex", m.optString("Sex")));
    }

    private JSONObject userInfo(Req r, JSONObject m) throws JSONException {
        if (r.has("RealName")) m.put("RealName", r.s("RealName"));
        if (r.has("Sex")) m.put("Sex", r.s("Sex"));
        if (!r.files.isEmpty()) m.put("HeadImgPath", s.store(r.files.get(0), "head"));
        return ok("保存成功", m.optString("HeadImgPath"));
    }

    private JSONObject memberOrders(JSONObject m) throws JSONException {
        JSONObject c = new JSONObject();
        String[] keys = {"NoPay", "Paid", "Delivered", "Done", "Closed"};
        for (int st = 1; st <= 5; st++) c.put(keys[st - 1], where(s.orders, "MemberID", m.optInt("MemberID"), "Status", st).size());
        return ok("成功", c);
    }

    private JSONObject addrList(JSONObject m) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : where(s.addresses, "MemberID", m.optInt("MemberID"))) {
            if (a.optInt("IsDefaultAddr") > 0) l.add(0, a);
            else l.add(a);
        }
        return list(l, "暂无收货地址");
    }

    private JSONObject saveAddr(Req r, JSONObject m, JSONObject a) throws JSONException {
        for (String k : new String[]{"ReceiverName", "ReceiverMobileNo", "DetailAddr"}) {
            if ((a == null || r.has(k)) && r.s(k).isEmpty()) return fail(1, "请填写完整的收货信息");
        }
        if (a == null) {
            a = obj("AddrID", s.seq++, "MemberID", m.optInt("MemberID"), "IsDefaultAddr", 0);
            for (String k : StubServer.ADDR) a.put(k, r.s(k));
            s.addresses.add(a);
            if (where(s.addresses, "MemberID", m.optInt("MemberID")).size() == 1) r.add("IsDefaultAddr", "1");
        } else {
            for (String k : StubServer.ADDR) if (r.has(k)) a.put(k, r.s(k));
        }
        if (r.i("IsDefaultAddr") == 1) setDefault(a);
        return ok("保存成功", a.optInt("AddrID"));
    }

    private JSONObject setDefault(JSONObject a) throws JSONException {
        if (a == null) return fail(1, "收货地址不存在");
        for (JSONObject o : where(s.addresses, "MemberID", a.optInt("MemberID"))) o.put("IsDefaultAddr", o == a ? 1 : 0);
        return env(4, "设置默认地址成功", null);
    }

    private JSONObject deleteAddr(JSONObject a) throws JSONException {
        if (a == null) return fail(1, "收货地址不存在");
        s.addresses.remove(a);
        List<JSONObject> rest = where(s.addresses, "MemberID", a.optInt("MemberID"));
        if (a.optInt("IsDefaultAddr") > 0 && !rest.isEmpty()) rest.get(0).put("IsDefaultAddr", 1);
        return ok("删除成功", null);
    }

    private JSONObject collect(Req r, JSONObject m) throws JSONException {
        JSONObject g = s.goods(r.i("GoodsID"));
        if (g == null) return fail(1, "商品不存在");
        JSONObject f = find(s.favourites, "MemberID", m.optInt("MemberID"), "GoodsID", g.optInt("ProductID"));
        if (f == null) {
            f = obj("ID", s.seq++, "MemberID", m.optInt("MemberID"), "GoodsID", g.optInt("ProductID"), "ShopID", g.optInt("ShopID"));
            s.favourites.add(f);
        }
        f.put("SkuID", r.i("SkuID")).put("CollectedDt", now());
        return ok("收藏成功", f.optInt("ID"));
    }

    private JSONObject browse(Req r, JSONObject m) throws JSONException {
        JSONObject g = s.goods(r.i("GoodsID"));
        if (g == null) return fail(1, "商品不存在");
        JSONObject h = find(s.history, "MemberID", m.optInt("MemberID"), "GoodsID", g.optInt("ProductID"));
        if (h == null) h = obj("ID", s.seq++, "MemberID", m.optInt("MemberID"), "GoodsID", g.optInt("ProductID"), "ShopID", g.optInt("ShopID"), "FirstBrowsedDt", now());
        s.history.remove(h);
        s.history.add(h);
        h.put("SkuID", r.i("SkuID")).put("LastBrowsedDt", now()).put("BrowseCount", h.optInt("BrowseCount") + 1);
        return ok("成功", h.optInt("ID"));
    }

    private List<JSONObject> views(List<JSONObject> records) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : reversed(records)) {
            JSONObject g = s.goods(f.optInt("GoodsID"));
            if (g == null) continue;
            JSONObject v = s.item(g, f.optInt("SkuID"), 1).put("SaleAmount", g.optInt("SaleAmount"));
            for (Object k : Arrays.asList("ID", "MemberID", "CollectedDt", "FirstBrowsedDt", "LastBrowsedDt", "BrowseCount")) v.putOpt((String) k, f.opt((String) k));
            out.add(v);
        }
        return out;
    }

    private JSONObject remove(List<JSONObject> from, List<JSONObject> these, String none) {
        if (none != null && these.isEmpty()) return fail(1, none);
        from.removeAll(these);
        return ok("删除成功", null);
    }

    // AddToMyShoppingCart   POST MemberID, GoodsID, SkuID (SetmealID; required when the goods has SKUs), Quantity (default 1) -> Content cart line ID
    // GetShoppingCart       GET  MemberID -> Content [{ShopID, ShopName, ShopLogo, SaleCount, Tel, TotalAmount,
    //                           CartItems:[{ID, GoodsID, ShopID, SkuID, GoodsName, SkuDesc, Pic, PicPath, PerPrice, MarketPrice, Quantity, TotalAmount, Amount}]}], 5 when empty
    // DeleteFromMyShoppingCart POST ID (cart line ID, or several joined by ",") [, MemberID]
    // CreateConfirmOrderByCart POST MemberID [, CartIDs "1,2"; default the whole cart] -> Content ConfirmOrderID (string), 5 when nothing to order
    // GetConfirmOrder       GET  ConfirmOrderID, OrderType, MemberID -> Content {ConfirmOrderID, TotalAmount, Sign ("" when a goods is off shelf), OrderShopsJson (text),
    //                           ShippingAddrID (only when known), ConfirmOrderShops:[{ShopID, ShopName, ShopLogo, SaleCount, TotalAmount, ConfirmOrderItems:[as CartItems]}]}
    // OrderAddrDeliveryFee  GET  AddrID, FarmerID, MemberID -> Content {DeliveryMoney, DeliveryInfo} (5 per shop under 39, for the member's open confirm order)
    // PayCreateConfirmOrderByCart / SubmitOrder POST Sign, OrderShopsJson, AddrID -> unpaid orders (status 1), one per shop;
    //                           Content: the pay request text (PayCreate...) or the OrderID (SubmitOrder)

    private JSONObject addToCart(Req r, JSONObject m) throws JSONException {
        JSONObject g = s.goods(r.i("GoodsID"));
        if (g == null || g.optInt("State") != 1) return fail(1, "商品已下架");
        int sku = g.getJSONArray("Setmeals").length() == 0 ? 0 : r.i("SkuID"), qty = Math.max(1, r.i("Quantity"));
        if (sku == 0 && g.getJSONArray("Setmeals").length() > 0 || sku != 0 && s.setmeal(g, sku) == null) return fail(1, "请选择商品规格");
        JSONObject line = find(s.cart, "MemberID", m.optInt("MemberID"), "GoodsID", g.optInt("ProductID"), "SkuID", sku);
        int total = qty + (line == null ? 0 : line.optInt("Quantity"));
        if (total > s.stock(g, sku)) return fail(1, "库存不足");
        if (line == null) {
            line = obj("ID", s.seq++, "MemberID", m.optInt("MemberID"), "GoodsID", g.optInt("ProductID"), "SkuID", sku);
            s.cart.add(line);
        }
        line.put("Quantity", total);
        return ok("已加入购物车", line.optInt("ID"));
    }

    private JSONArray byShop(List<JSONObject> lines, String key) throws JSONException {
        Map<Integer, JSONObject> shops = new LinkedHashMap<>();
        for (JSONObject l : lines) {
            JSONObject g = s.goods(l.optInt("GoodsID"));
            if (g == null) continue;
            JSONObject sh = shops.get(g.optInt("ShopID"));
            if (sh == null) {
                sh = s.shopBrief(s.shop(g.optInt("ShopID"))).put(key, new JSONArray()).put("TotalAmount", 0);
                shops.put(g.optInt("ShopID"), sh);
            }
            JSONObject it = s.item(g, l.optInt("SkuID"), l.optInt("Quantity")).put("ID", l.optInt("ID")).put("Amount", s.stock(g, l.optInt("SkuID")));
            sh.getJSONArray(key).put(it);
            sh.put("TotalAmount", round(sh.optDouble("TotalAmount", 0) + it.optDouble("TotalAmount", 0)));
        }
        return new JSONArray(shops.values());
    }

    private JSONObject cart(JSONObject m) throws JSONException {
        JSONArray a = byShop(where(s.cart, "MemberID", m.optInt("MemberID")), "CartItems");
        return a.length() == 0 ? env(5, "购物车是空的", null) : ok("成功", a);
    }

    private JSONObject deleteFromCart(Req r) {
        List<JSONObject> these = new ArrayList<>();
        for (String id : r.s("ID").split(",")) {
            JSONObject l = find(s.cart, "ID", id.trim());
            if (l != null && (r.s("MemberID").isEmpty() || l.optString("MemberID").equals(r.s("MemberID")))) these.add(l);
        }
        return remove(s.cart, these, "商品不在购物车中");
    }

    private List<JSONObject> confirmLines(JSONObject c) {
        List<JSONObject> lines = new ArrayList<>();
        JSONArray ids = c.optJSONArray("CartIDs");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject l = find(s.cart, "ID", ids.optInt(i));
            if (l != null) lines.add(l);
        }
        return lines;
    }

    private JSONObject createConfirm(Req r, JSONObject m) throws JSONException {
        List<String> wanted = Arrays.asList(r.s("CartIDs").replace(" ", "").split(","));
        JSONArray ids = new JSONArray();
        for (JSONObject l : where(s.cart, "MemberID", m.optInt("MemberID"))) {
            JSONObject g = s.goods(l.optInt("GoodsID"));
            if (g != null && g.optInt("State") == 1 && (r.s("CartIDs").isEmpty() || wanted.contains(l.optString("ID")))) ids.put(l.optInt("ID"));
        }
        if (ids.length() == 0) return env(5, "购物车中没有可结算的商品", null);
        JSONObject c = obj("ConfirmOrderID", "C" + (s.seq++), "MemberID", m.optInt("MemberID"), "CartIDs", ids);
        JSONObject a = find(s.addresses, "MemberID", m.optInt("MemberID"), "IsDefaultAddr", 1);
        if (a != null) c.put("ShippingAddrID", a.optString("AddrID"));
        s.confirms.add(c);
        return ok("成功", c.getString("ConfirmOrderID"));
    }

    private JSONObject getConfirm(Req r) throws JSONException {
        JSONObject c = find(s.confirms, "ConfirmOrderID", r.s("ConfirmOrderID"));
        if (c == null || c.optBoolean("Used")) return fail(1, "订单不存在或已提交");
        JSONArray shops = byShop(confirmLines(c), "ConfirmOrderItems"), json = new JSONArray();
        if (shops.length() == 0) return env(5, "购物车中没有可结算的商品", null);
        double total = 0;
        boolean onSale = true;
        for (int i = 0; i < shops.length(); i++) {
            JSONObject sh = shops.getJSONObject(i);
            JSONArray items = new JSONArray(), src = sh.getJSONArray("ConfirmOrderItems");
            for (int j = 0; j < src.length(); j++) {
                JSONObject it = src.getJSONObject(j);
                onSale &= s.goods(it.getInt("GoodsID")).optInt("State") == 1;
                items.put(obj("CartID", it.getInt("ID"), "GoodsID", it.getInt("GoodsID"), "SkuID", it.getInt("SkuID"), "Quantity", it.getInt("Quantity")));
            }
            json.put(obj("ShopID", sh.getInt("ShopID"), "Messages", "", "Items", items));
            total += sh.getDouble("TotalAmount");
        }
        c.put("OrderShopsJson", json.toString()).put("Sign", onSale ? StubServer.sha(c.getString("ConfirmOrderID") + json + "farmshop-stub") : "");
        JSONObject out = obj("ConfirmOrderID", c.getString("ConfirmOrderID"), "TotalAmount", round(total), "Sign", c.getString("Sign"),
                "OrderShopsJson", c.getString("OrderShopsJson"), "ConfirmOrderShops", shops);
        return ok("成功", out.putOpt("ShippingAddrID", c.opt("ShippingAddrID")));
    }

    private JSONObject deliveryFee(Req r) throws JSONException {
        JSONObject a = find(s.addresses, "AddrID", r.s("AddrID"));
        if (a == null) return fail(1, "请选择收货地址");
        JSONObject f = find(s.farmers, "FarmerID", r.i("FarmerID"));
        if (f != null && !f.optString("CityID").equals(a.optString("CityID"))) return fail(1, "该地址超出" + f.optString("FarmerName") + "的配送范围");
        JSONObject c = null;
        for (JSONObject o : where(s.confirms, "MemberID", a.optInt("MemberID"))) if (!o.optBoolean("Used")) c = o;
        double money = 0;
        if (c != null) {
            c.put("ShippingAddrID", a.optString("AddrID"));
            JSONArray shops = byShop(confirmLines(c), "Items");
            for (int i = 0; i < shops.length(); i++) money += StubServer.fee(shops.getJSONObject(i).getDouble("TotalAmount"));
        }
        return ok("成功", obj("DeliveryMoney", money, "DeliveryInfo", money > 0 ? "每家店铺满39元免配送费" : "已免配送费"));
    }

    private JSONObject submit(Req r, boolean pay) throws JSONException {
        JSONObject c = r.s("Sign").isEmpty() ? null : find(s.confirms, "Sign", r.s("Sign"));
        if (c == null || c.optBoolean("Used")) return fail(1, "订单已失效，请重新确认");
        if (r.has("OrderShopsJson") && !r.s("OrderShopsJson").equals(c.optString("OrderShopsJson"))) return fail(1, "订单信息已变更，请重新确认");
        JSONObject a = find(s.addresses, "AddrID", r.s("AddrID"), "MemberID", c.optInt("MemberID"));
        if (a == null) return fail(1, "请选择收货地址");
        JSONArray shops = new JSONArray(c.getString("OrderShopsJson"));
        List<JSONArray> items = new ArrayList<>();
        for (int i = 0; i < shops.length(); i++) {
            JSONArray src = shops.getJSONObject(i).getJSONArray("Items"), its = new JSONArray();
            for (int j = 0; j < src.length(); j++) {
                JSONObject x = src.getJSONObject(j), g = s.goods(x.getInt("GoodsID"));
                if (g == null || g.optInt("State") != 1) return fail(1, "有商品已下架，请重新确认");
                its.put(s.item(g, x.getInt("SkuID"), x.getInt("Quantity")));
            }
            items.add(its);
        }
        String orderId = "O" + (s.seq++), dt = now();
        double total = 0;
        for (int i = 0; i < shops.length(); i++) {
            total += s.makeOrder(orderId, c.getInt("MemberID"), shops.getJSONObject(i).getInt("ShopID"), a, items.get(i),
                    shops.getJSONObject(i).optString("Messages"), 1, dt).getDouble("TotalAmount");
        }
        s.cart.removeAll(confirmLines(c));
        c.put("Used", true);
        return pay ? ok("订单已创建，等待支付", StubServer.payRequest(orderId, total)) : ok("订单已创建，等待支付", orderId);
    }

    private JSONObject orderList(Req r, JSONObject m) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : reversed(where(s.orders, "MemberID", m.optInt("MemberID")))) {
            if ((r.i("Status") == 0 || o.optInt("Status") == r.i("Status")) && (r.s("OrderID").isEmpty() || r.s("OrderID").equals(o.optString("OrderID")))) {
                l.add(s.orderView(o));
            }
        }
        return page(l, r, "暂无订单");
    }

    private JSONObject orderStatus(Req r, int from, int to, String done, String refused) throws JSONException {
        JSONObject o = find(s.orders, "SubOrderID", r.s("subOrderId"));
        if (o == null) return fail(1, "订单不存在");
        if (!r.s("MemberID").isEmpty() && !r.s("MemberID").equals(o.optString("MemberID"))) return fail(2, "无权操作该订单");
        if (o.optInt("Status") != from) return fail(1, refused);
        o.put("Status", to);
        if (to == 4) {
            JSONArray items = o.getJSONArray("OrderItemObjs");
            for (int i = 0; i < items.length(); i++) {
                JSONObject g = find(s.goods, "ProductID", items.getJSONObject(i).getInt("GoodsID")), sh = s.shop(o.getInt("ShopID"));
                int q = items.getJSONObject(i).getInt("Quantity");
                if (g != null) g.put("SaleAmount", g.optInt("SaleAmount") + q);
                sh.put("SaleCount", sh.optInt("SaleCount") + q);
            }
        }
        return ok(done, null);
    }
}
