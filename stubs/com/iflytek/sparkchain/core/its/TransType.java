// Stand-in for the iFlytek SparkChain SDK: machine translation engine.
package com.iflytek.sparkchain.core.its;

public enum TransType {
    ITRANS
}
