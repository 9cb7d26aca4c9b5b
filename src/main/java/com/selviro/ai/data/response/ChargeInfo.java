package com.selviro.ai.data.response;

// One purchasable licence option: id (sent back with the pay request), name and price.
public class ChargeInfo {
    private String id;
    private String name;
    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "ChargeInfo{id='" + id + "', name='" + name + "', price='" + price + "'}";
    }
}
