package com.selviro.ai.data;

/** A country and its dialling code (assets/phoneCode.json: chineseName, englishName, phoneCode without "+"). */
public class CountryCodeAndPhoneCode {
    private String chineseName;
    private String englishName;
    private String phoneCode;

    public String getChineseName() {
        return chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
