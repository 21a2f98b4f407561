package com.kr.android.core.model.pay;

/** An order of the billing SDK (stand-in in stubs/). */
public class OrderInfo {
    private String cpOrderId;
    private String productId;
    private String callbackUrl;
    private double price;
    private String goodsName;
    private String goodsDesc;
    private String currency;
    private String extraParams;

    public String getCpOrderId() { return cpOrderId; }
    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setCallbackUrl(String callbackUrl) { this.callbackUrl = callbackUrl; }
    public void setPrice(double price) { this.price = price; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public void setGoodsDesc(String goodsDesc) { this.goodsDesc = goodsDesc; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getExtraParams() { return extraParams; }
    public void setExtraParams(String extraParams) { this.extraParams = extraParams; }
}
