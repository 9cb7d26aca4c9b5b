// Stand-in for the iFlytek AIKit SDK: SDK state listener (AUTH code 0 = authorised).
package com.iflytek.aikit.core;

public interface CoreListener {
    enum ErrType { AUTH, HTTP }

    void onAuthStateChange(ErrType type, int code);
}
