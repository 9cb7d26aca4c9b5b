// Stand-in for BubbleLayout's ArrowDirection (com.daasuu.bl), under the obfuscated name the code uses.
package z3;

public enum a_2 {
    TOP
}
