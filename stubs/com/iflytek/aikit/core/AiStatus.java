// Stand-in for the iFlytek AIKit SDK: position of a payload in its stream.
package com.iflytek.aikit.core;

public enum AiStatus {
    BEGIN, CONTINUE, END
}
