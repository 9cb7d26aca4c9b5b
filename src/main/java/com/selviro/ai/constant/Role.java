package com.selviro.ai.constant;

/** Speaker of a translated utterance: A (left/source side) or B. */
public enum Role {
    A, B
}
