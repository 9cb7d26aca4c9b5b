// Stand-in for the iFlytek AIKit SDK: log level.
package com.iflytek.aikit.core;

public enum LogLvl {
    DEBUG
}
