// Stand-in for BubbleLayout's ArrowDirection (com.daasuu.bl).
package com.daasuu.bl;

public enum ArrowDirection {
    TOP
}
