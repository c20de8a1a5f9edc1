/*
 * Immutable payment request; BaseProxySDK.getOrderId sends the price as is and the extension
 * URI-encoded to order/create.
 */
package com.axe233i.mixsdk.bean;

public class PayParams {
    private final int price; // fen
    private final String extension;

    public PayParams(int price, String extension) {
        this.price = price;
        this.extension = extension;
    }

    public int getPrice() {
        return price;
    }

    public String getExtension() {
        return extension;
    }
}
