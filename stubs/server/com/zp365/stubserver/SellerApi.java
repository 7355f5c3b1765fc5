/* Part of the shop API stand-in (see StubServer): the seller's shop, categories, goods, certification and orders. */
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
import static com.zp365.stubserver.StubServer.where;

import com.zp365.stubserver.StubServer.Req;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class SellerApi {
    private static final String[] SHOP_TEXT = {"ShopName", "Area", "Address", "Tel", "QQ", "BusinessTime", "Bulletin", "ShopInfo"};
    private static final List<String> OWNED = Arrays.asList("GetSellerClassifyManage", "AddSellerClassifyManage", "GetSellerProductList",
            "SaveSellerProduct", "GetSellerOrderInfo");
    private final StubServer s;

    SellerApi(StubServer s) {
        this.s = s;
    }

    JSONObject handle(Req r) throws JSONException {
        switch (r.action) {
            case "GetShopClassListForSelectClass": return classes(r.i("ClassID"));
            case "Get_Shop_Property": {
                JSONObject p = s.property(r.i("ClassID"));
                int n = p.getJSONArray("s_Shop_PropertyFeatureses").length() + p.getJSONArray("s_Shop_PropertyExtendeds").length();
                return env(n == 0 ? 5 : 0, n == 0 ? "该分类没有属性" : "成功", p);
            }
            case "GetEditSellerProduct": return editProduct(r);
            case "DoOnShelvesProduct": return eachProduct(r, "State", r.i("Status"));
            case "Recommend": return eachProduct(r, "ShopRec", r.i("IsShopRec") == 1);
            case "DeleteGoods": return eachProduct(r, "Deleted", true);
            case "UpProductImages":
            case "UpShopImage": {
                if (r.files.isEmpty()) return fail(1, "没有收到图片");
                JSONArray paths = new JSONArray();
                for (Object[] f : r.files) paths.put(s.store(f, r.action.equals("UpShopImage") ? "shop" : "product"));
                return ok("上传成功", r.action.equals("UpShopImage") ? paths.get(0) : paths);
            }
            case "SaveSellerShopInfo": return saveShop(r, s.shop(r.i("ShopID")));
            case "UpdateSellerClassifyManage":
            case "DelSellerClassifyManage": {
                JSONObject c = find(s.customCats, "CustomCatID", r.i("CustomCatID"));
                if (c == null) return fail(1, "分类不存在");
                if (r.action.startsWith("Del")) {
                    s.customCats.remove(c);
                    for (JSONObject g : where(s.goods, "CustomCatId", r.i("CustomCatID"))) g.put("CustomCatId", 0);
                    return ok("删除成功", null);
                }
                if (r.s("CustomCatName").isEmpty()) return fail(1, "分类名称不能为空");
                c.put("CustomCatName", r.s("CustomCatName"));
                return ok("修改成功", null);
            }
            case "DoDelivery": return orderStatus(r, 2, 3, "发货成功", "只有已付款的订单可以发货");
            case "DoCloseOrder": return orderStatus(r, 1, 5, "订单已关闭", "只能关闭待付款的订单");
            default:
        }
        JSONObject m = s.member(r), shop = m == null ? null : find(s.shops, "MemberID", m.optInt("MemberID"));
        switch (r.action) {
            case "ShopAuthentication":
                if (m == null) return fail(2, "请先登录");
                return shop == null ? env(5, "尚未申请开店", null) : ok(shop.optInt("Status") == 1 ? "已认证" : "审核中", shop.optInt("Status"));
            case "ShopAuthenticationApply": return m == null ? fail(2, "请先登录") : apply(r, m, shop);
            case "GetSellerShopInfo": return shop == null ? env(5, "尚未申请开店", null) : ok("成功", shopInfo(shop));
            case "GetShopCertificationImages":
                if (shop == null || shop.optString("IdentityPic").isEmpty()) return env(5, "尚未上传认证图片", null);
                return ok("成功", obj("IdentityPic", shop.optString("IdentityPic"), "LicencePic", shop.optString("LicencePic")));
            case "UpShopCertificationImages": {
                if (shop == null) return fail(2, "尚未申请开店");
                if (r.files.isEmpty()) return fail(1, "没有收到图片");
                shop.put("IdentityPic", s.store(r.files.get(0), "cert"));
                if (r.files.size() > 1) shop.put("LicencePic", s.store(r.files.get(1), "cert"));
                return ok("上传成功", null);
            }
            default:
        }
        if (shop == null) return OWNED.contains(r.action) ? fail(2, "尚未申请开店") : null;
        int shopId = shop.optInt("ShopID");
        switch (r.action) {
            case "GetSellerClassifyManage": return list(where(s.customCats, "ShopID", shopId), "暂无分类");
            case "AddSellerClassifyManage": {
                if (r.s("CustomCatName").isEmpty()) return fail(1, "分类名称不能为空");
                JSONObject c = obj("CustomCatID", s.seq++, "ShopID", shopId, "CustomCatName", r.s("CustomCatName"),
                        "DisplayOrder", where(s.customCats, "ShopID", shopId).size() + 1, "ParentID", 0);
                s.customCats.add(c);
                return ok("添加成功", c.optInt("CustomCatID"));
            }
            case "GetSellerProductList": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject g : reversed(where(s.goods, "ShopID", shopId))) {
                    if (!g.optBoolean("Deleted") && (r.i("State") == 0 || g.optInt("State") == r.i("State"))) l.add(product(g));
                }
                return page(l, r, "暂无商品");
            }
            case "SaveSellerProduct": return shop.optInt("Status") == 1 ? saveProduct(r, shopId) : fail(2, "店铺尚未通过认证");
            case "GetSellerOrderInfo": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject o : reversed(where(s.orders, "ShopID", shopId))) {
                    if (r.i("Status") == 0 || o.optInt("Status") == r.i("Status")) l.add(s.orderView(o));
                }
                return page(l, r, "暂无订单");
            }
            default:
                return null;
        }
    }

    private JSONObject classes(int parent) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : where(s.classes, "Parent_ClassID", parent)) {
            l.add(obj("ClassID", c.optInt("ClassID"), "ClassName", c.optString("ClassName"), "ClassDepth", c.optInt("ClassDepth"),
                    "ChildCount", where(s.classes, "Parent_ClassID", c.optInt("ClassID")).size()));
        }
        return list(l, "暂无分类");
    }

    private JSONObject apply(Req r, JSONObject m, JSONObject shop) throws JSONException {
        if (shop != null) return fail(1, "您已提交过开店申请");
        if (r.s("ShopName").isEmpty() || r.s("Tel").isEmpty() || find(s.farmers, "FarmerID", r.i("FarmerID")) == null) return fail(1, "请填写完整的店铺信息");
        shop = obj("ShopID", s.seq++, "MemberID", m.optInt("MemberID"), "FarmerID", r.i("FarmerID"), "CatID", r.i("CatID"), "Status", 0,
                "SaleCount", 0, "ShopLogo", "", "Province_AreaID", r.i("Province_AreaID"), "City_AreaID", r.i("City_AreaID"),
                "Region_AreaID", r.i("Region_AreaID"), "CreateDt", now());
        for (String k : SHOP_TEXT) shop.put(k, r.s(k));
        s.shops.add(shop);
        return ok("申请已提交，请等待审核", shop.optInt("ShopID"));
    }

    private JSONObject shopInfo(JSONObject sh) throws JSONException {
        JSONObject c = find(s.shopClasses, "CatID", sh.optInt("CatID"));
        JSONObject o = obj("ShopID", sh.optInt("ShopID"), "ShopClassifyName", c == null ? "" : c.optString("CatName"), "Pic", sh.optString("ShopLogo"),
                "Province_AreaID", sh.optInt("Province_AreaID"), "City_AreaID", sh.optInt("City_AreaID"), "Region_AreaID", sh.optInt("Region_AreaID"));
        for (String k : SHOP_TEXT) o.put(k, sh.optString(k));
        return o;
    }

    private JSONObject saveShop(Req r, JSONObject sh) throws JSONException {
        if (sh == null) return fail(1, "店铺不存在");
        if (r.has("ShopName") && r.s("ShopName").isEmpty()) return fail(1, "店铺名称不能为空");
        for (String k : SHOP_TEXT) if (r.has(k)) sh.put(k, r.s(k));
        for (String k : new String[]{"Province_AreaID", "City_AreaID", "Region_AreaID"}) if (r.i(k) > 0) sh.put(k, r.i(k));
        if (!r.s("Pic").isEmpty()) sh.put("ShopLogo", r.s("Pic"));
        JSONObject c = find(s.shopClasses, "CatName", r.s("ShopClassifyName"));
        if (c != null) sh.put("CatID", c.optInt("CatID"));
        return ok("保存成功", null);
    }

    private JSONObject product(JSONObject g) throws JSONException {
        JSONObject v = new JSONObject(), cc = find(s.customCats, "CustomCatID", g.optInt("CustomCatId"));
        for (String k : new String[]{"ProductID", "ProductName", "ClassID", "ShopID", "MarketPrice", "RealPrice", "Amount", "SaleAmount", "Pic", "State",
                "Weight", "Cubage", "Freight", "CustomCatId", "FreightType", "ShopRec"}) {
            v.putOpt(k, g.opt(k));
        }
        String path = "";
        for (JSONObject c = s.cls(g.optInt("ClassID")); c != null; c = s.cls(c.optInt("Parent_ClassID"))) path = c.optString("ClassName") + (path.isEmpty() ? "" : " " + path);
        return v.put("ClassPathName", path).put("CustomCatName", cc == null ? "" : cc.optString("CustomCatName")).put("CommonCount", 0);
    }

    private JSONObject editProduct(Req r) throws JSONException {
        JSONObject g = s.goods(r.i("ProductID"));
        int cls = r.i("ClassID") == 0 && g != null ? g.optInt("ClassID") : r.i("ClassID");
        JSONArray images = new JSONArray(), imgs = g == null ? new JSONArray() : g.optJSONArray("Images");
        for (int i = 0; i < imgs.length(); i++) images.put(obj("ImagePath", imgs.getString(i)));
        return ok("成功", obj("GoodsProperty", s.property(cls), "GetSelectedFeaturesValue", g == null ? new JSONArray() : g.getJSONArray("Features"),
                "GetSelectedExtendedValue", s.selectedExtValues(g), "GetSelectedExtendedSKUGroup", g == null ? new JSONArray() : g.getJSONArray("Setmeals"),
                "GetSelectedProductImages", images));
    }

    private JSONObject eachProduct(Req r, String key, Object value) throws JSONException {
        List<JSONObject> these = new ArrayList<>();
        for (String id : r.all("ProductID")) {
            JSONObject g = s.goods((int) Double.parseDouble(id.trim()));
            if (g != null) these.add(g);
        }
        if (these.isEmpty()) return fail(1, "请选择商品");
        for (JSONObject g : these) {
            g.put(key, value);
            if (key.equals("Deleted")) s.cart.removeAll(where(s.cart, "GoodsID", g.optInt("ProductID")));
        }
        return ok("操作成功", null);
    }

    private JSONObject saveProduct(Req r, int shopId) throws JSONException {
        JSONObject g = s.goods(r.i("ProductID"));
        if (r.i("ProductID") == 0) {
            if (r.s("ProductName").isEmpty() || r.i("ClassID") == 0 || r.d("RealPrice") <= 0) return fail(1, "请填写商品名称、分类和价格");
            g = obj("ProductID", s.seq++, "ShopID", shopId, "SaleAmount", 0, "ViewCount", 0, "State", 2, "Amount", 0, "Pic", "",
                    "Images", new JSONArray(), "Features", new JSONArray(), "Setmeals", new JSONArray(), "CreateDt", now());
            s.goods.add(g);
        } else if (g == null || g.optInt("ShopID") != shopId) {
            return fail(1, "商品不存在");
        }
        for (String k : new String[]{"ProductName", "Pic"}) if (r.has(k)) g.put(k, r.s(k));
        for (String k : new String[]{"ClassID", "Amount", "State", "Weight", "Cubage", "CustomCatId"}) if (r.has(k)) g.put(k, r.i(k));
        for (String k : new String[]{"MarketPrice", "RealPrice", "Freight"}) if (r.has(k)) g.put(k, r.d(k));
        for (String k : new String[]{"FreightType", "ShopRec"}) if (r.has(k)) g.put(k, r.i(k) == 1);
        JSONObject child = s.cls(g.optInt("CustomCatId"));
        if (child != null && child.optInt("Parent_ClassID") == g.optInt("ClassID")) g.put("ClassID", child.optInt("ClassID"));
        List<String> images = r.all("s_Shop_ProductImages");
        if (!images.isEmpty()) g.put("Images", new JSONArray(images));
        if (g.optString("Pic").isEmpty() && !images.isEmpty()) g.put("Pic", images.get(0));
        if (r.has("s_Shop_PropertyFeaturesValues")) g.put("Features", new JSONArray(r.s("s_Shop_PropertyFeaturesValues")));
        if (r.has("s_Shop_ProductSetmeals")) s.setSetmeals(g, new JSONArray(r.s("s_Shop_ProductSetmeals")));
        return ok("保存成功", g.optInt("ProductID"));
    }

    private JSONObject orderStatus(Req r, int from, int to, String done, String refused) throws JSONException {
        JSONObject o = find(s.orders, "SubOrderID", r.s("SubOrderID"));
        if (o == null) return fail(1, "订单不存在");
        if (o.optInt("Status") != from) return fail(1, refused);
        o.put("Status", to);
        if (to == 3) o.put("ShippingDt", now());
        return ok(done, null);
    }
}
