// Stand-in for the iFlytek SparkChain SDK: a window of the last n prompts of a conversation.
package com.iflytek.sparkchain.core;

import java.util.ArrayDeque;

public class Memory {
    final int window;
    final ArrayDeque<String> turns = new ArrayDeque<>();
    int count;

    private Memory(int window) {
        this.window = Math.max(0, window);
    }

    public static Memory windowMemory(int n) {
        return new Memory(n);
    }

    synchronized String remember(String prompt) {
        String last = turns.peekLast();
        turns.add(prompt);
        while (turns.size() > window) turns.poll();
        count++;
        return last;
    }
}
