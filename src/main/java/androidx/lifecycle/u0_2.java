package androidx.lifecycle;

/** ViewModel under its obfuscated name. */
public abstract class u0_2 extends ViewModel {
}
