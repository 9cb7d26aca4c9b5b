// Stand-in for the iFlytek SparkChain SDK: service region.
package com.iflytek.sparkchain.core.common;

public enum ApiType {
    TYPE_CH, TYPE_SG
}
