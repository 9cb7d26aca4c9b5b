package app.dialog;

import java.io.Serializable;

/// An empty serializable marker class.
public final class SerializableStub implements Serializable {}
