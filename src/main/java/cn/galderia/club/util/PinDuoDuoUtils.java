/*
 * Wraps calls to the Pinduoduo open API. Each public method puts its API name under the "type" key
 * of the caller's map and passes the map to postApi. postApi adds the client id, a timestamp and a
 * signature, posts the map, and parses the reply as JSON. The caller's map is changed in place, so
 * it must be non-null and mutable, and it still holds the added keys after the call. A null result
 * means the response body was blank.
 */
package cn.galderia.club.util;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PinDuoDuoUtils {


    /**
     * Credentials sent with every request: the id goes into the map as client_id, while the secret
     * is passed only to the signing call and is not added to the map here.
     */
    private static final String CLIENT_ID="YOUR_CLIENT_ID";
    private static final String CLIENT_KEY="YOUR_CLIENT_SECRET";

    // 获取拼多多商品类目：pdd.goods.cats.get
    public static JSONObject getCates(Map<String, String> params){
        // Every wrapper has this shape: it overwrites "type" with the API name and then delegates.
        // An earlier "type" in a reused map is replaced, and the other entries must already hold
        // that API's own request fields.
        params.put("type","pdd.goods.cats.get");
        return postApi(params);
    }

    // 商品查询接口：pdd.ddk.goods.search
    public static JSONObject searchList(Map<String, String> params){
        params.put("type","pdd.ddk.goods.search");
        return postApi(params);
    }

    // 商品详情查询接口：pdd.ddk.goods.detail
    public static JSONObject getGoodsDetail(Map<String, String> params){
        params.put("type","pdd.ddk.goods.detail");
        return postApi(params);
    }

    // 新增订单列表获取接口：pdd.ddk.order.list.increment.get
    public static JSONObject getIncrementOrderList(Map<String, String> params){
        params.put("type","pdd.ddk.order.list.increment.get");
        return postApi(params);
    }

    // 生成商品 推广链接接口：pdd.ddk.goods.promotion.url.generate
    public static JSONObject genPromotionUrl(Map<String, String> params){
        params.put("type","pdd.ddk.goods.promotion.url.generate");
        return postApi(params);
    }

    // 获取主题列表接口：pdd.ddk.theme.list.get
    public static JSONObject getThemeList(Map<String, String> params){
        params.put("type","pdd.ddk.theme.list.get");
        return postApi(params);
    }

    // 主题商品搜索接口：pdd.ddk.theme.goods.search
    public static JSONObject themeGoodsSearch(Map<String, String> params){
        params.put("type","pdd.ddk.theme.goods.search");
        return postApi(params);
    }

    // 生成主题推广链接接口：pdd.ddk.theme.prom.url.generate
    public static JSONObject genThemePromotionUrl(Map<String, String> params){
        params.put("type","pdd.ddk.theme.prom.url.generate");
        return postApi(params);
    }

    // 获取拼多多商品推荐接口：pdd.ddk.goods.recommend.get
    public static JSONObject getRecommendGoods(Map<String, String> params){
        params.put("type","pdd.ddk.goods.recommend.get");
        return postApi(params);
    }

    // 生成CMS推广链接接口：pdd.ddk.cms.prom.url.generate
    public static JSONObject genCmsPromUrl(Map<String, String> params){
        params.put("type","pdd.ddk.cms.prom.url.generate");
        return postApi(params);
    }

    // 资源类链接生成接口：pdd.ddk.resource.url.gen
    public static JSONObject genResourceUrl(Map<String, String> params){
        params.put("type","pdd.ddk.resource.url.gen");
        return postApi(params);
    }

    // 生成红包推广接口：pdd.ddk.rp.prom.url.generate
    public static JSONObject genRpPromUrl(Map<String, String> params){
        params.put("type","pdd.ddk.rp.prom.url.generate");
        return postApi(params);
    }

    // 账单查询接口：pdd.ddk.app.new.bill.list.get
    public static JSONObject AppNewBillList(Map<String, String> params){
        params.put("type","pdd.ddk.app.new.bill.list.get");
        return postApi(params);
    }

    // 查询备案信息接口：pdd.ddk.goods.pid.query
    public static JSONObject queryPid(Map<String, String> params){
        params.put("type","pdd.ddk.goods.pid.query");
        return postApi(params);
    }

    // 生成备案pid：pdd.ddk.goods.pid.generate
    public static JSONObject genPid(Map<String, String> params){
        params.put("type","pdd.ddk.goods.pid.generate");
        return postApi(params);
    }

    // 查询专属商品接口：pdd.ddk.direct.goods.query
    public static JSONObject queryDirectGoods(Map<String, String> params){
        params.put("type","pdd.ddk.direct.goods.query");
        return postApi(params);
    }

    // 生成招商单位推广链接接口：pdd.ddk.goods.zs.unit.url.gen
    public static JSONObject genZSUnitUrl(Map<String, String> params){
        params.put("type","pdd.ddk.goods.zs.unit.url.gen");
        return postApi(params);
    }

    // 查询招商单位商品列表接口：pdd.ddk.zs.unit.goods.query
    public static JSONObject queryZSUnitGoods(Map<String, String> params){
        params.put("type","pdd.ddk.zs.unit.goods.query");
        return postApi(params);
    }

    // 获取商品推广二维码接口：pdd.ddk.weapp.qrcode.url.gen
    public static JSONObject genGoodsWeQRcode(Map<String, String> params){
        params.put("type","pdd.ddk.weapp.qrcode.url.gen");
        return postApi(params);
    }

    /**
     * 商品基础信息查询接口
     * @param params goodsIdList【goods_id_list】，商品ID，多个ID用英文逗号分隔()
     */
    public static JSONObject getGoodsBasicInfo(Map<String, String> params){
        // goods_id_list is sent exactly as the caller put it; this method neither splits nor
        // checks the comma-separated ids.
        params.put("type","pdd.ddk.goods.basic.info.get");
        return postApi(params);
    }

    /**
     * 查询订单详情接口
     */
    public static JSONObject getOrderDetail(Map<String, String> params){
        params.put("type", "pdd.ddk.order.detail.get");
        return postApi(params);
    }

    /**
     * 招商多多进宝商城商品查询接口
     */
    public static JSONObject getMallGoodsList(Map<String, String> params){
        params.put("type", "pdd.ddk.mall.goods.list.get");
        return postApi(params);
    }

    /**
     * 生成招商进宝商城推广链接接口
     */
    public static JSONObject genMallUrl(Map<String, String> params){
        params.put("type", "pdd.ddk.mall.url.gen");
        return postApi(params);
    }

    /**
     * 生成拼多多签约商家刮刮卡的推广链接接口
     */
    public static JSONObject genLotteryUrl(Map<String, String> params){
        params.put("type", "pdd.ddk.lottery.url.gen");
        return postApi(params);
    }

    /**
     * 最新刮刮卡抽奖记录查询接口
     */
    public static JSONObject getLotteryNewList(Map<String, String> params){
        params.put("type", "pdd.ddk.lottery.new.list.get");
        return postApi(params);
    }

    /**
     * 查询多多进宝可推广的商城列表接口
     */
    public static JSONObject getMallList(Map<String, String> params){
        // The type sent here is the merchant list API, even though the method name says mall.
        params.put("type", "pdd.ddk.merchant.list.get");
        return postApi(params);
    }





    /**
     * The order of steps matters: client_id and timestamp go into the map before signing so the
     * signature can cover them, and sign is added only after it has been computed.
     */
    private static JSONObject postApi(Map<String, String> params){
        // 拼装参数
        params.put("client_id",CLIENT_ID);
        // The timestamp is in seconds since the epoch, not milliseconds; for example, 1234567890
        // ms becomes "1234567" after integer division.
        params.put("timestamp",String.valueOf(System.currentTimeMillis()/1000));

        // 获取签名后的参数
        String sign = SignUtil.pddCreateSign(params,CLIENT_KEY);
        // The signature is stored in the same map, so it is posted alongside the parameters it was
        // computed from.
        params.put("sign",sign);

        JSONObject json = null;
        // Setting the pdd.api.url system property replaces the endpoint; otherwise the built-in
        // gateway address is used.
        String result = HttpClientUtils.post(System.getProperty("pdd.api.url", "http://gw-api.pinduoduo.com/api/router"),params);
        // A null or blank body leaves json as null instead of being parsed, so callers must check
        // the result for null.
        if(!StringUtils.isBlank(result)){
            json = JSONObject.parseObject(result);
        }

        // The parsed reply is returned as is; any error information the API reports stays inside
        // the JSON for the caller to inspect.
        return json;
    }

    /**
     * Manual run that sends one category request through the full signing and posting path, then
     * prints the parsed reply, or null if the body was blank.
     */
    public static void main(String[] args) {
        Map<String,String> params = new HashMap<>();
        params.put("parent_cat_id","0");
        System.out.println( getCates(params));

    }

}
