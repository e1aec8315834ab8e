/*
 * Holds the server base addresses for the app's web and API endpoints. Gson fills them from JSON
 * whose keys are given in each SerializedName annotation, and plain getters and setters read or
 * override them. Field names differ from the JSON keys, so the annotation string, not the field
 * name, must match the payload; for example, the key domian_base_api fills domainBaseApi. A key
 * missing from the JSON leaves its String field null and isOpen false, and nothing here checks or
 * normalises the values.
 */
package com.common.android.library_common.app;

import com.google.gson.annotations.SerializedName;

/**
 * Describe： 地址
 */
public class DomainConfig {

    /**
     * h5域名
     */
    @SerializedName("h5_domian_api")
    private String h5DomainApi;

    /**
     * aspnet接口
     */
    @SerializedName("domian_api_asp_net")
    private String domainAspNetApi;
    /**
     * aspnet用户接口
     */
    @SerializedName("domian_user_api_asp_net")
    private String domainUserApiAspNet;

    /**
     * news 新闻
     */
    @SerializedName("domian_news_api")
    private String domainNewsApi;

    /**
     * res 资源
     */
    @SerializedName("domian_res_api")
    private String domainResApi;


    /**
     * Base address read from domian_base_api; like every other address here, it stays null until
     * it is parsed or set.
     */
    @SerializedName("domian_base_api")
    private String domainBaseApi;

    /**
     * master
     */
    @SerializedName("domian_master_api")
    private String domainMasterApi;

    /**
     * trade 交易
     */
    @SerializedName("domian_trade_api")
    private String domainTradeApi;


    /**
     * live 直播
     */
    @SerializedName("domian_live_api")
    private String domainLiveApi;

    /**
     * Filled from the domian_m_api key and reached only through getDomainMApi and setDomainMApi.
     */
    @SerializedName("domian_m_api")
    private String domainMApi;

    /**
     * hd 活动
     */
    @SerializedName("domian_hd_api")
    private String domainHdApi;

    /**
     * shop 商城
     */
    @SerializedName("domian_shop_api")
    private String domainShopApi;

    /**
     * h5shop
     */
    @SerializedName("domian_h5_shop_api")
    private String domainH5ShopApi;
    /**
     * 积分接口
     */
    @SerializedName("domian_score_api")
    private String domainScoreApi;

    /**
     * 聊天接口
     */
    @SerializedName("domian_liao_api")
    private String domainLiaoApi;

    /**
     * Flag read from the isOpen key; it is the only non-String field and is false when the key is
     * absent.
     */
    @SerializedName("isOpen")
    private boolean isOpen;

    /**
     * Setter for the flag; the matching getter is isOpen, which follows the boolean naming pattern
     * rather than getOpen.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getDomainBaseApi() {
        return domainBaseApi;
    }

    public String getDomainH5ShopApi() {
        return domainH5ShopApi;
    }

    public String getDomainHdApi() {
        return domainHdApi;
    }

    public String getDomainLiaoApi() {
        return domainLiaoApi;
    }

    public String getDomainLiveApi() {
        return domainLiveApi;
    }

    public String getDomainMApi() {
        return domainMApi;
    }

    public String getDomainMasterApi() {
        return domainMasterApi;
    }

    public String getDomainNewsApi() {
        return domainNewsApi;
    }

    public String getDomainResApi() {
        return domainResApi;
    }

    public String getDomainScoreApi() {
        return domainScoreApi;
    }

    public String getDomainShopApi() {
        return domainShopApi;
    }

    public String getDomainTradeApi() {
        return domainTradeApi;
    }

    public String getDomainUserApiAspNet() {
        return domainUserApiAspNet;
    }

    /**
     * Returns the field filled from h5_domian_api; the accessor pair is named DomainH5Api while
     * the field is h5DomainApi.
     */
    public String getDomainH5Api() {
        return h5DomainApi;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public String getDomainAspNetApi() {
        return domainAspNetApi;
    }

    /**
     * The setters replace a single address in place, so code can change one endpoint after parsing
     * without rebuilding the object.
     */
    public void setDomainBaseApi(String domainBaseApi) {
        this.domainBaseApi = domainBaseApi;
    }

    public void setDomainH5ShopApi(String domainH5ShopApi) {
        this.domainH5ShopApi = domainH5ShopApi;
    }

    public void setDomainHdApi(String domainHdApi) {
        this.domainHdApi = domainHdApi;
    }

    public void setDomainLiaoApi(String domainLiaoApi) {
        this.domainLiaoApi = domainLiaoApi;
    }

    public void setDomainLiveApi(String domainLiveApi) {
        this.domainLiveApi = domainLiveApi;
    }

    public void setDomainMApi(String domainMApi) {
        this.domainMApi = domainMApi;
    }

    public void setDomainMasterApi(String domainMasterApi) {
        this.domainMasterApi = domainMasterApi;
    }

    public void setDomainNewsApi(String domainNewsApi) {
        this.domainNewsApi = domainNewsApi;
    }

    public void setDomainResApi(String domainResApi) {
        this.domainResApi = domainResApi;
    }

    public void setDomainScoreApi(String domainScoreApi) {
        this.domainScoreApi = domainScoreApi;
    }

    public void setDomainShopApi(String domainShopApi) {
        this.domainShopApi = domainShopApi;
    }

    public void setDomainTradeApi(String domainTradeApi) {
        this.domainTradeApi = domainTradeApi;
    }

    public void setDomainUserApiAspNet(String domainUserApiAspNet) {
        this.domainUserApiAspNet = domainUserApiAspNet;
    }

    public void setDomainH5Api(String h5DomainApi) {
        this.h5DomainApi = h5DomainApi;
    }

    public void setDomainAspNetApi(String domainAspNetApi) {
        this.domainAspNetApi = domainAspNetApi;
    }

}
