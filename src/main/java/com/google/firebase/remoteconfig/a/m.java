package com.google.firebase.remoteconfig.a;

import b.b.h.G;

/**
 * Accessor interface for l.
 */
public abstract interface m extends G {
}
