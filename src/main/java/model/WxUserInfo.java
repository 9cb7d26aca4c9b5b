package model;

/**
 * WeChat user read from sns/userinfo (TaggedAdapter builds it with kind 15).
 */
public final class WxUserInfo {
    public final String openId;
    public final String nickname;
    public final String headImgUrl;
    public final int kind;

    public WxUserInfo(String openId, String nickname, String headImgUrl, int kind) {
        this.openId = openId;
        this.nickname = nickname;
        this.headImgUrl = headImgUrl;
        this.kind = kind;
    }
}
