package com.selviro.ai.data;

/** An entry of the host's auth-code limit list (FeatureAi.setAuthCodeLimitList); the library only keeps the list. */
public class AuthCodeLimit {
}
