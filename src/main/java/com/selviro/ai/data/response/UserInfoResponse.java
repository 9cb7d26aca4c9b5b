/*
 * Unwrapped in two steps, getData() and then getUserInfo(). Either step gives null if the reply
 * lacks that level.
 */
package com.selviro.ai.data.response;

// Reply to getUserInfo: data.userInfo.
public class UserInfoResponse extends CommonResponse<UserInfoResponse.UserInfoData> {

    public static class UserInfoData {
        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        @Override
        public String toString() {
            return "UserInfoData{userInfo=" + userInfo + '}';
        }
    }
}
